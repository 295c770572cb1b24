package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * The key is tenant, POS, terminal and session id; the start, end and sessionCd fields can change
 * without changing the key.
 */
public class EcashSession extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private String posCd;
  private String ecashTerminalCd;
  private Integer ecashSessionId;
  private Date sessionStartTs;
  private Date sessionEndTs;
  private String sessionCd;

  /**
   * Getter for member tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * Setter for member tenantNo
   */
  public void setTenantNo(final Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /**
   * Getter for member posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * Setter for member posCd
   */
  public void setPosCd(final String pPosCd) {
    this.posCd = pPosCd;
  }

  /**
   * Getter for member ecashTerminalCd
   */
  public String getEcashTerminalCd() {
    return this.ecashTerminalCd;
  }

  /**
   * Setter for member ecashTerminalCd
   */
  public void setEcashTerminalCd(final String pEcashTerminalCd) {
    this.ecashTerminalCd = pEcashTerminalCd;
  }

  /**
   * Getter for member ecashSessionId
   */
  public Integer getEcashSessionId() {
    return this.ecashSessionId;
  }

  /**
   * Setter for member ecashSessionId
   */
  public void setEcashSessionId(final Integer pEcashSessionId) {
    this.ecashSessionId = pEcashSessionId;
  }

  /**
   * Getter for member sessionStartTs
   */
  public Date getSessionStartTs() {
    return this.sessionStartTs;
  }

  /**
   * Setter for member sessionStartTs
   */
  public void setSessionStartTs(final Date pSessionStartTs) {
    this.sessionStartTs = pSessionStartTs;
  }

  /**
   * Getter for member sessionEndTs
   */
  public Date getSessionEndTs() {
    return this.sessionEndTs;
  }

  /**
   * Setter for member sessionEndTs
   */
  public void setSessionEndTs(final Date pSessionEndTs) {
    this.sessionEndTs = pSessionEndTs;
  }

  /**
   * Getter for member sessionCd
   */
  public String getSessionCd() {
    return this.sessionCd;
  }

  /**
   * Setter for member sessionCd
   */
  public void setSessionCd(final String pSessionCd) {
    this.sessionCd = pSessionCd;
  }

  /** 
   * Clone
   */
  public Object clone() throws CloneNotSupportedException {
        // Shallow copy from TRow: the clone holds the same Date objects for sessionStartTs and
        // sessionEndTs.
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(EcashSession another) {
    // Covers all seven fields, so two sessions with the same key but different end timestamps are
    // not equal here. A null argument throws NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(),another.getPosCd())) return false;
    if (!Utils.equals(getEcashTerminalCd(),another.getEcashTerminalCd())) return false;
    if (!Utils.equals(getEcashSessionId(),another.getEcashSessionId())) return false;
    if (!Utils.equals(getSessionStartTs(),another.getSessionStartTs())) return false;
    if (!Utils.equals(getSessionEndTs(),another.getSessionEndTs())) return false;
    if (!Utils.equals(getSessionCd(),another.getSessionCd())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(EcashSession to, EcashSession from) {
    // Date fields are copied by reference; changing sessionEndTs in place on either row also
    // changes it on the other.
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashSessionId(from.getEcashSessionId());
    to.setSessionStartTs(from.getSessionStartTs());
    to.setSessionEndTs(from.getSessionEndTs());
    to.setSessionCd(from.getSessionCd());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key order is tenant;posCd;ecashTerminalCd;ecashSessionId. The session id is only unique
    // inside one terminal of one POS, so all four are needed to tell sessions apart.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getPosCd());
    str += ";" + getKeyMember(getEcashTerminalCd());
    str += ";" + getKeyMember(getEcashSessionId());
    return str;
  }

}

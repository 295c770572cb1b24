package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Keyed by tenant, POS and ecashTerminalCd; the name and terminalCd are left out of the key and
 * can be changed on the same row.
 */
public class EcashTerminal extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private String posCd;
  private String ecashTerminalCd;
  private String ecashTerminalNm;
  private String terminalCd;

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
   * Getter for member ecashTerminalNm
   */
  public String getEcashTerminalNm() {
    return this.ecashTerminalNm;
  }

  /**
   * Setter for member ecashTerminalNm
   */
  public void setEcashTerminalNm(final String pEcashTerminalNm) {
    this.ecashTerminalNm = pEcashTerminalNm;
  }

  /**
   * Getter for member terminalCd
   */
  public String getTerminalCd() {
    return this.terminalCd;
  }

  /**
   * Setter for member terminalCd
   */
  public void setTerminalCd(final String pTerminalCd) {
    this.terminalCd = pTerminalCd;
  }

  /** 
   * Clone
   */
  public Object clone() throws CloneNotSupportedException {
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(EcashTerminal another) {
    // Compares all five fields, not just the key. A null argument throws NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(),another.getPosCd())) return false;
    if (!Utils.equals(getEcashTerminalCd(),another.getEcashTerminalCd())) return false;
    if (!Utils.equals(getEcashTerminalNm(),another.getEcashTerminalNm())) return false;
    if (!Utils.equals(getTerminalCd(),another.getTerminalCd())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(EcashTerminal to, EcashTerminal from) {
    // Copies the key fields too, so afterwards the target has the source's key.
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setEcashTerminalCd(from.getEcashTerminalCd());
    to.setEcashTerminalNm(from.getEcashTerminalNm());
    to.setTerminalCd(from.getTerminalCd());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key is tenant;posCd;ecashTerminalCd, the same first three parts used by the EcashSession and
    // EcashSessionNote keys.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getPosCd());
    str += ";" + getKeyMember(getEcashTerminalCd());
    return str;
  }

}

/*
 * Represents one session row for a point of sale, identified by tenant, posCd, drawer number and
 * session id. The row also carries a session code, start and end timestamps, an employee name and
 * a cash protocol amount. Accessors read and write the fields directly, isEqual compares all nine,
 * and copy transfers all nine. getKey uses only the four identifying fields. Nothing here links
 * start to end or checks that the end follows the start.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosSession extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  private Integer posSessionId;

  private String posSessionCd;

  /**
   * Both timestamps are mutable java.util.Date objects stored by reference. The setter keeps the
   * caller's instance and the getter hands back that same instance, so changing a returned Date
   * changes this row.
   */
  private java.util.Date sessionStartTs;

  private java.util.Date sessionEndTs;

  private String employeeNm;

  /**
   * Nullable Double with no rounding or range check when it is set.
   */
  private Double cashProtocolAmount;

  /** Getter getTenantNo */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /** Setter setTenantNo */
  public void setTenantNo(
    Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /** Getter getPosCd */
  public String getPosCd() {
    return this.posCd;
  }

  /** Setter setPosCd */
  public void setPosCd(
    String pPosCd) {
    this.posCd = pPosCd;
  }

  /** Getter getDrawerNo */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /** Setter setDrawerNo */
  public void setDrawerNo(
    Integer pDrawerNo) {
    this.drawerNo = pDrawerNo;
  }

  /** Getter getPosSessionId */
  public Integer getPosSessionId() {
    return this.posSessionId;
  }

  /** Setter setPosSessionId */
  public void setPosSessionId(
    Integer pPosSessionId) {
    this.posSessionId = pPosSessionId;
  }

  /** Getter getPosSessionCd */
  public String getPosSessionCd() {
    return this.posSessionCd;
  }

  /** Setter setPosSessionCd */
  public void setPosSessionCd(
    String pPosSessionCd) {
    this.posSessionCd = pPosSessionCd;
  }

  /** Getter getSessionStartTs */
  public java.util.Date getSessionStartTs() {
    return this.sessionStartTs;
  }

  /** Setter setSessionStartTs */
  public void setSessionStartTs(
    java.util.Date pSessionStartTs) {
    this.sessionStartTs = pSessionStartTs;
  }

  /** Getter getSessionEndTs */
  public java.util.Date getSessionEndTs() {
    return this.sessionEndTs;
  }

  /** Setter setSessionEndTs */
  public void setSessionEndTs(
    java.util.Date pSessionEndTs) {
    this.sessionEndTs = pSessionEndTs;
  }

  /** Getter getEmployeeNm */
  public String getEmployeeNm() {
    return this.employeeNm;
  }

  /** Setter setEmployeeNm */
  public void setEmployeeNm(
    String pEmployeeNm) {
    this.employeeNm = pEmployeeNm;
  }

  /** Getter getCashProtocolAmount */
  public Double getCashProtocolAmount() {
    return this.cashProtocolAmount;
  }

  /** Setter setCashProtocolAmount */
  public void setCashProtocolAmount(
    Double pCashProtocolAmount) {
    this.cashProtocolAmount = pCashProtocolAmount;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all nine fields, including both Dates and the Double, and stops at the first
   * mismatch. The argument must be non-null, since its getters are called unguarded.
   */
  public boolean isEqual(
    PosSession pPosSession) {
    if (!Utils.equals(this.getTenantNo(), pPosSession.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), pPosSession.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), pPosSession.getDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosSessionId(), pPosSession.getPosSessionId())) {
      return false;
    }
    if (!Utils.equals(this.getPosSessionCd(), pPosSession.getPosSessionCd())) {
      return false;
    }
    if (!Utils.equals(this.getSessionStartTs(), pPosSession.getSessionStartTs())) {
      return false;
    }
    if (!Utils.equals(this.getSessionEndTs(), pPosSession.getSessionEndTs())) {
      return false;
    }
    if (!Utils.equals(this.getEmployeeNm(), pPosSession.getEmployeeNm())) {
      return false;
    }
    if (!Utils.equals(this.getCashProtocolAmount(), pPosSession.getCashProtocolAmount())) {
      return false;
    }
    return true;
  }

  /**
   * Copies references, so after the call pSave and pLoad share the same Date objects for start and
   * end. The receiver itself is neither read nor changed.
   */
  public void copy(
    PosSession pSave,
    PosSession pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPosCd(pLoad.getPosCd());
    pSave.setDrawerNo(pLoad.getDrawerNo());
    pSave.setPosSessionId(pLoad.getPosSessionId());
    pSave.setPosSessionCd(pLoad.getPosSessionCd());
    pSave.setSessionStartTs(pLoad.getSessionStartTs());
    pSave.setSessionEndTs(pLoad.getSessionEndTs());
    pSave.setEmployeeNm(pLoad.getEmployeeNm());
    pSave.setCashProtocolAmount(pLoad.getCashProtocolAmount());
  }

  /**
   * Builds four ';'-joined parts from the identifying fields. Two sessions that differ only in
   * session code, times, employee or amount produce the same key, so the key alone cannot tell
   * such rows apart.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPosCd());
    key = key + ";" + getKeyMember(getDrawerNo());
    key = key + ";" + getKeyMember(getPosSessionId());
    return key;
  }
}

/*
 * Holds one terminal row belonging to a point of sale. tenantNo, posCd and terminalCd are the
 * identifying fields, and terminalNm and detectionHint are the payload. Plain accessors set each
 * nullable field. isEqual checks all five fields, copy moves all five, and getKey joins the three
 * identifying fields with ';'.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosTerminal extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private String terminalCd;

  private String terminalNm;

  private String detectionHint;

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

  /** Getter getTerminalCd */
  public String getTerminalCd() {
    return this.terminalCd;
  }

  /** Setter setTerminalCd */
  public void setTerminalCd(
    String pTerminalCd) {
    this.terminalCd = pTerminalCd;
  }

  /** Getter getTerminalNm */
  public String getTerminalNm() {
    return this.terminalNm;
  }

  /** Setter setTerminalNm */
  public void setTerminalNm(
    String pTerminalNm) {
    this.terminalNm = pTerminalNm;
  }

  /** Getter getDetectionHint */
  public String getDetectionHint() {
    return this.detectionHint;
  }

  /** Setter setDetectionHint */
  public void setDetectionHint(
    String pDetectionHint) {
    this.detectionHint = pDetectionHint;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Short-circuits at the first differing field. Because the name and the detection hint are
   * compared too, isEqual can be false for two rows that share the same getKey.
   */
  public boolean isEqual(
    PosTerminal pPosTerminal) {
    if (!Utils.equals(this.getTenantNo(), pPosTerminal.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), pPosTerminal.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getTerminalCd(), pPosTerminal.getTerminalCd())) {
      return false;
    }
    if (!Utils.equals(this.getTerminalNm(), pPosTerminal.getTerminalNm())) {
      return false;
    }
    if (!Utils.equals(this.getDetectionHint(), pPosTerminal.getDetectionHint())) {
      return false;
    }
    return true;
  }

  /**
   * Copies from pLoad into pSave without using the receiver, and the copied Strings are shared
   * references.
   */
  public void copy(
    PosTerminal pSave,
    PosTerminal pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPosCd(pLoad.getPosCd());
    pSave.setTerminalCd(pLoad.getTerminalCd());
    pSave.setTerminalNm(pLoad.getTerminalNm());
    pSave.setDetectionHint(pLoad.getDetectionHint());
  }

  /**
   * Three parts with two separators, so terminalNm and detectionHint can change without changing
   * the key.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPosCd());
    key = key + ";" + getKeyMember(getTerminalCd());
    return key;
  }
}

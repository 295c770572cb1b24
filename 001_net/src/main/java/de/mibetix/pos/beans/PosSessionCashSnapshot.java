/*
 * Stores one cash-count line within a session as a TRow. It holds the four session identifying
 * fields plus a snapshot id, then a note count, a note unit and a cash amount. Each accessor sets
 * its field independently, so cashAmount is not computed here from the count and unit. isEqual
 * compares all eight fields, copy moves all eight, and getKey joins the five identifying fields
 * with ';'.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosSessionCashSnapshot extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer drawerNo;

  private Integer posSessionId;

  private Integer posCashSnapshotId;

  /**
   * An Integer count, unlike the two Double fields that follow. The three values are not checked
   * against each other when set.
   */
  private Integer cashNoteAmount;

  private Double cashNoteUnit;

  private Double cashAmount;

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

  /** Getter getPosCashSnapshotId */
  public Integer getPosCashSnapshotId() {
    return this.posCashSnapshotId;
  }

  /** Setter setPosCashSnapshotId */
  public void setPosCashSnapshotId(
    Integer pPosCashSnapshotId) {
    this.posCashSnapshotId = pPosCashSnapshotId;
  }

  /** Getter getCashNoteAmount */
  public Integer getCashNoteAmount() {
    return this.cashNoteAmount;
  }

  /** Setter setCashNoteAmount */
  public void setCashNoteAmount(
    Integer pCashNoteAmount) {
    this.cashNoteAmount = pCashNoteAmount;
  }

  /** Getter getCashNoteUnit */
  public Double getCashNoteUnit() {
    return this.cashNoteUnit;
  }

  /** Setter setCashNoteUnit */
  public void setCashNoteUnit(
    Double pCashNoteUnit) {
    this.cashNoteUnit = pCashNoteUnit;
  }

  /** Getter getCashAmount */
  public Double getCashAmount() {
    return this.cashAmount;
  }

  /** Setter setCashAmount */
  public void setCashAmount(
    Double pCashAmount) {
    this.cashAmount = pCashAmount;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Returns false at the first unequal field in declaration order. The three amount fields take
   * part, so a row with the same key but a recounted amount is not equal. Passing null throws
   * NullPointerException.
   */
  public boolean isEqual(
    PosSessionCashSnapshot pPosSessionCashSnapshot) {
    if (!Utils.equals(this.getTenantNo(), pPosSessionCashSnapshot.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), pPosSessionCashSnapshot.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), pPosSessionCashSnapshot.getDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosSessionId(), pPosSessionCashSnapshot.getPosSessionId())) {
      return false;
    }
    if (!Utils.equals(this.getPosCashSnapshotId(), pPosSessionCashSnapshot.getPosCashSnapshotId())) {
      return false;
    }
    if (!Utils.equals(this.getCashNoteAmount(), pPosSessionCashSnapshot.getCashNoteAmount())) {
      return false;
    }
    if (!Utils.equals(this.getCashNoteUnit(), pPosSessionCashSnapshot.getCashNoteUnit())) {
      return false;
    }
    if (!Utils.equals(this.getCashAmount(), pPosSessionCashSnapshot.getCashAmount())) {
      return false;
    }
    return true;
  }

  /**
   * Copies pLoad into pSave field by field and leaves the receiver alone. A new field added to the
   * class must also be added here and in isEqual, or copy will drop it and isEqual will ignore it.
   */
  public void copy(
    PosSessionCashSnapshot pSave,
    PosSessionCashSnapshot pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPosCd(pLoad.getPosCd());
    pSave.setDrawerNo(pLoad.getDrawerNo());
    pSave.setPosSessionId(pLoad.getPosSessionId());
    pSave.setPosCashSnapshotId(pLoad.getPosCashSnapshotId());
    pSave.setCashNoteAmount(pLoad.getCashNoteAmount());
    pSave.setCashNoteUnit(pLoad.getCashNoteUnit());
    pSave.setCashAmount(pLoad.getCashAmount());
  }

  /**
   * Five parts with four separators, extending the session key with posCashSnapshotId so that
   * snapshots of one session differ by that id. The note and amount fields never enter the key.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPosCd());
    key = key + ";" + getKeyMember(getDrawerNo());
    key = key + ";" + getKeyMember(getPosSessionId());
    key = key + ";" + getKeyMember(getPosCashSnapshotId());
    return key;
  }
}

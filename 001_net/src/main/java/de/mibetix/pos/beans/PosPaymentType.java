/*
 * Holds one payment-type row as a TRow: seven nullable fields with plain accessors, plus code
 * numbers for payment kinds and for the in/out direction. isEqual compares all seven fields, and
 * copy moves all seven from one instance to another. getKey builds a semicolon-joined key from
 * only the first five fields. As a result, two rows that differ only in reportNm or receiptNm
 * share a key but are not isEqual.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PosPaymentType extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * Payment-kind codes run from 1 to 11 with no gaps. Nothing in this class checks paymentType
   * against them, so any Integer, or null, can be stored.
   */
  public static final int CASH = 1;

  public static final int VOUCHER = 2;

  public static final int CHANGE = 3;

  public static final int EC = 4;

  public static final int CREDITCARD = 5;

  public static final int CASHDISCOUNT = 6;

  public static final int CREDITNOTE = 7;

  public static final int TRANSFER = 8;

  public static final int EXPENSES = 9;

  public static final int SALESCREDITPOINTS = 10;

  public static final int GENERATEDVOUCHER = 11;

  /**
   * IN and OUT reuse the values 1 and 2, the same numbers as CASH and VOUCHER, so an int alone
   * does not tell which set of codes it comes from.
   */
  public static final int IN = 1;

  public static final int OUT = 2;

  private Integer tenantNo;

  private Integer paymentType;

  private Integer salesInv;

  private Integer purchaseInv;

  private Integer paymentDirection;

  private String reportNm;

  private String receiptNm;

  /** Getter getTenantNo */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /** Setter setTenantNo */
  public void setTenantNo(
    Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /** Getter getPaymentType */
  public Integer getPaymentType() {
    return this.paymentType;
  }

  /** Setter setPaymentType */
  public void setPaymentType(
    Integer pPaymentType) {
    this.paymentType = pPaymentType;
  }

  /** Getter getSalesInv */
  public Integer getSalesInv() {
    return this.salesInv;
  }

  /** Setter setSalesInv */
  public void setSalesInv(
    Integer pSalesInv) {
    this.salesInv = pSalesInv;
  }

  /** Getter getPurchaseInv */
  public Integer getPurchaseInv() {
    return this.purchaseInv;
  }

  /** Setter setPurchaseInv */
  public void setPurchaseInv(
    Integer pPurchaseInv) {
    this.purchaseInv = pPurchaseInv;
  }

  /** Getter getPaymentDirection */
  public Integer getPaymentDirection() {
    return this.paymentDirection;
  }

  /** Setter setPaymentDirection */
  public void setPaymentDirection(
    Integer pPaymentDirection) {
    this.paymentDirection = pPaymentDirection;
  }

  /** Getter getReportNm */
  public String getReportNm() {
    return this.reportNm;
  }

  /** Setter setReportNm */
  public void setReportNm(
    String pReportNm) {
    this.reportNm = pReportNm;
  }

  /** Getter getReceiptNm */
  public String getReceiptNm() {
    return this.receiptNm;
  }

  /** Setter setReceiptNm */
  public void setReceiptNm(
    String pReceiptNm) {
    this.receiptNm = pReceiptNm;
  }

  /**
   * Delegates straight to the superclass clone, and its signature passes
   * CloneNotSupportedException on to callers.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Checks field by field in declaration order and returns false at the first mismatch under
   * Utils.equals. The argument must not be null, because its getters are called without a guard.
   */
  public boolean isEqual(
    PosPaymentType pPosPaymentType) {
    if (!Utils.equals(this.getTenantNo(), pPosPaymentType.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentType(), pPosPaymentType.getPaymentType())) {
      return false;
    }
    if (!Utils.equals(this.getSalesInv(), pPosPaymentType.getSalesInv())) {
      return false;
    }
    if (!Utils.equals(this.getPurchaseInv(), pPosPaymentType.getPurchaseInv())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentDirection(), pPosPaymentType.getPaymentDirection())) {
      return false;
    }
    if (!Utils.equals(this.getReportNm(), pPosPaymentType.getReportNm())) {
      return false;
    }
    if (!Utils.equals(this.getReceiptNm(), pPosPaymentType.getReceiptNm())) {
      return false;
    }
    return true;
  }

  /**
   * Writes each field of pLoad into pSave and neither reads nor changes the instance it is called
   * on. The Strings end up shared between the two objects, and passing the same object twice
   * leaves it unchanged.
   */
  public void copy(
    PosPaymentType pSave,
    PosPaymentType pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setPaymentType(pLoad.getPaymentType());
    pSave.setSalesInv(pLoad.getSalesInv());
    pSave.setPurchaseInv(pLoad.getPurchaseInv());
    pSave.setPaymentDirection(pLoad.getPaymentDirection());
    pSave.setReportNm(pLoad.getReportNm());
    pSave.setReceiptNm(pLoad.getReceiptNm());
  }

  /**
   * Joins five parts with ';' in fixed order, giving four separators for five parts. Each part is
   * whatever getKeyMember returns for that field. The two name fields are left out, and reordering
   * these lines would change every key produced.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getPaymentType());
    key = key + ";" + getKeyMember(getSalesInv());
    key = key + ";" + getKeyMember(getPurchaseInv());
    key = key + ";" + getKeyMember(getPaymentDirection());
    return key;
  }
}

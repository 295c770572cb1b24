/*
 * Holds one payment row of a sales invoice as twenty-five nullable fields on top of TRow, together
 * with two sets of int constants. The constants hold payment kinds numbered 1 to 11 and directions
 * 1 and 2. The fields carry the amount and change, currency, kind, direction and reference, plus
 * voucher, credit and points data, a pair of invoice and payment ids, and reporting code and name.
 * isEqual compares all twenty-five fields with another payment, copy moves all twenty-five from
 * one payment to another, and getKey identifies the row by tenant, POS code, invoice id and
 * payment id. None of the voucher, credit, deletion or reporting fields affect that key.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DSalesInvPayment extends TRow {
  private static final long serialVersionUID = 1L;

  /**
   * The payment kind constants run from 1 to 11 without gaps or repeats, so a further kind would
   * take 12 unless the sequence is changed on purpose.
   */
  static public final int CASH = 1;

  static public final int VOUCHER = 2;

  static public final int CHANGE = 3;

  static public final int EC = 4;

  static public final int CREDITCARD = 5;

  static public final int CASHDISCOUNT = 6;

  static public final int CREDITNOTE = 7;

  static public final int TRANSFER = 8;

  static public final int EXPENSES = 9;

  static public final int SALESCREDITPOINTS = 10;

  static public final int GENERATEDVOUCHER = 11;

  /**
   * IN and OUT reuse the values 1 and 2, the same numbers as CASH and VOUCHER. A raw int alone
   * therefore does not tell which set it came from; only the field holding it does.
   */
  static public final int IN = 1;

  static public final int OUT = 2;

  private Integer tenantNo;

  private String posCd;

  private Integer salesInvId;

  private Integer salesInvPaymentId;

  /**
   * The setter stores the caller's Date reference unchanged. Changing that Date object later also
   * changes this payment's timestamp and what isEqual sees.
   */
  private Date paymentTs;

  private Double payment;

  private Double paymentChange;

  private String currencyCd;

  /**
   * Held as Integer rather than int, so it can be null. Comparing getPaymentType() with one of the
   * int constants via == unboxes it and throws NullPointerException when it is null.
   */
  private Integer paymentType;

  /**
   * This field is also a boxed Integer, with the same NullPointerException on unboxing when null.
   */
  private Integer paymentDirection;

  private String paymentRef;

  private String salesVoucherPosCd;

  private Integer salesVoucherId;

  /**
   * The validity bounds are Date references kept as given, like paymentTs. No method here checks
   * that the from date precedes the to date.
   */
  private Date salesCreditValidFrom;

  private Date salesCreditValidTo;

  private String salesCreditCardNo;

  private String salesCreditCardNm;

  /**
   * The points rate, credit rate and point count are stored side by side. No method in this class
   * combines them, so any calculation from them happens elsewhere.
   */
  private Double pointsPerRevenue;

  private Double creditPerPoint;

  private Integer salesCreditPoints;

  private String salesCreditCd;

  /**
   * This invoice and payment id pair is outside getKey. Setting or clearing it never changes the
   * identity of this row, only the result of isEqual.
   */
  private Integer deleteForSalesInvId;

  private Integer deleteForSalesInvPaymentId;

  private String reportingCd;

  private String reportingNm;

  public DSalesInvPayment() {
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesInvId() {
    return salesInvId;
  }

  public void setSalesInvId(final Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public Integer getSalesInvPaymentId() {
    return salesInvPaymentId;
  }

  public void setSalesInvPaymentId(final Integer salesInvPaymentId) {
    this.salesInvPaymentId = salesInvPaymentId;
  }

  public Date getPaymentTs() {
    return paymentTs;
  }

  public void setPaymentTs(final Date paymentTs) {
    this.paymentTs = paymentTs;
  }

  public Double getPayment() {
    return payment;
  }

  public void setPayment(final Double payment) {
    this.payment = payment;
  }

  public Double getPaymentChange() {
    return paymentChange;
  }

  public void setPaymentChange(final Double paymentChange) {
    this.paymentChange = paymentChange;
  }

  public String getCurrencyCd() {
    return currencyCd;
  }

  public void setCurrencyCd(final String currencyCd) {
    this.currencyCd = currencyCd;
  }

  public Integer getPaymentType() {
    return paymentType;
  }

  public void setPaymentType(final Integer paymentType) {
    this.paymentType = paymentType;
  }

  public Integer getPaymentDirection() {
    return paymentDirection;
  }

  public void setPaymentDirection(final Integer paymentDirection) {
    this.paymentDirection = paymentDirection;
  }

  public String getPaymentRef() {
    return paymentRef;
  }

  public void setPaymentRef(final String paymentRef) {
    this.paymentRef = paymentRef;
  }

  public String getSalesVoucherPosCd() {
    return salesVoucherPosCd;
  }

  public void setSalesVoucherPosCd(final String salesVoucherPosCd) {
    this.salesVoucherPosCd = salesVoucherPosCd;
  }

  public Integer getSalesVoucherId() {
    return salesVoucherId;
  }

  public void setSalesVoucherId(final Integer salesVoucherId) {
    this.salesVoucherId = salesVoucherId;
  }

  public Date getSalesCreditValidFrom() {
    return salesCreditValidFrom;
  }

  public void setSalesCreditValidFrom(final Date salesCreditValidFrom) {
    this.salesCreditValidFrom = salesCreditValidFrom;
  }

  public Date getSalesCreditValidTo() {
    return salesCreditValidTo;
  }

  public void setSalesCreditValidTo(final Date salesCreditValidTo) {
    this.salesCreditValidTo = salesCreditValidTo;
  }

  public String getSalesCreditCardNo() {
    return salesCreditCardNo;
  }

  public void setSalesCreditCardNo(final String salesCreditCardNo) {
    this.salesCreditCardNo = salesCreditCardNo;
  }

  public String getSalesCreditCardNm() {
    return salesCreditCardNm;
  }

  public void setSalesCreditCardNm(final String salesCreditCardNm) {
    this.salesCreditCardNm = salesCreditCardNm;
  }

  public Double getPointsPerRevenue() {
    return pointsPerRevenue;
  }

  public void setPointsPerRevenue(final Double pointsPerRevenue) {
    this.pointsPerRevenue = pointsPerRevenue;
  }

  public Double getCreditPerPoint() {
    return creditPerPoint;
  }

  public void setCreditPerPoint(final Double creditPerPoint) {
    this.creditPerPoint = creditPerPoint;
  }

  public Integer getSalesCreditPoints() {
    return salesCreditPoints;
  }

  public void setSalesCreditPoints(final Integer salesCreditPoints) {
    this.salesCreditPoints = salesCreditPoints;
  }

  public String getSalesCreditCd() {
    return salesCreditCd;
  }

  public void setSalesCreditCd(final String salesCreditCd) {
    this.salesCreditCd = salesCreditCd;
  }

  public Integer getDeleteForSalesInvId() {
    return deleteForSalesInvId;
  }

  public void setDeleteForSalesInvId(final Integer deleteForSalesInvId) {
    this.deleteForSalesInvId = deleteForSalesInvId;
  }

  public Integer getDeleteForSalesInvPaymentId() {
    return deleteForSalesInvPaymentId;
  }

  public void setDeleteForSalesInvPaymentId(final Integer deleteForSalesInvPaymentId) {
    this.deleteForSalesInvPaymentId = deleteForSalesInvPaymentId;
  }

  public String getReportingCd() {
    return reportingCd;
  }

  public void setReportingCd(final String reportingCd) {
    this.reportingCd = reportingCd;
  }

  public String getReportingNm() {
    return reportingNm;
  }

  public void setReportingNm(final String reportingNm) {
    this.reportingNm = reportingNm;
  }

  /**
   * Delegates to the inherited clone and keeps the checked CloneNotSupportedException in its
   * signature, so callers must handle it.
   */
  public Object clone()
      throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Compares all twenty-five fields in declaration order and stops at the first pair that
   * Utils.equals rejects. For example, two payments equal in every field except reportingNm run
   * all twenty-four earlier checks before returning false. A null argument throws
   * NullPointerException on the first getter call.
   */
  public boolean isEqual(final DSalesInvPayment newBean) {
    if (!Utils.equals(getTenantNo(), newBean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), newBean.getPosCd())) return false;
    if (!Utils.equals(getSalesInvId(), newBean.getSalesInvId())) return false;
    if (!Utils.equals(getSalesInvPaymentId(), newBean.getSalesInvPaymentId())) return false;
    if (!Utils.equals(getPaymentTs(), newBean.getPaymentTs())) return false;
    if (!Utils.equals(getPayment(), newBean.getPayment())) return false;
    if (!Utils.equals(getPaymentChange(), newBean.getPaymentChange())) return false;
    if (!Utils.equals(getCurrencyCd(), newBean.getCurrencyCd())) return false;
    if (!Utils.equals(getPaymentType(), newBean.getPaymentType())) return false;
    if (!Utils.equals(getPaymentDirection(), newBean.getPaymentDirection())) return false;
    if (!Utils.equals(getPaymentRef(), newBean.getPaymentRef())) return false;
    if (!Utils.equals(getSalesVoucherPosCd(), newBean.getSalesVoucherPosCd())) return false;
    if (!Utils.equals(getSalesVoucherId(), newBean.getSalesVoucherId())) return false;
    if (!Utils.equals(getSalesCreditValidFrom(), newBean.getSalesCreditValidFrom())) return false;
    if (!Utils.equals(getSalesCreditValidTo(), newBean.getSalesCreditValidTo())) return false;
    if (!Utils.equals(getSalesCreditCardNo(), newBean.getSalesCreditCardNo())) return false;
    if (!Utils.equals(getSalesCreditCardNm(), newBean.getSalesCreditCardNm())) return false;
    if (!Utils.equals(getPointsPerRevenue(), newBean.getPointsPerRevenue())) return false;
    if (!Utils.equals(getCreditPerPoint(), newBean.getCreditPerPoint())) return false;
    if (!Utils.equals(getSalesCreditPoints(), newBean.getSalesCreditPoints())) return false;
    if (!Utils.equals(getSalesCreditCd(), newBean.getSalesCreditCd())) return false;
    if (!Utils.equals(getDeleteForSalesInvId(), newBean.getDeleteForSalesInvId())) return false;
    if (!Utils.equals(getDeleteForSalesInvPaymentId(), newBean.getDeleteForSalesInvPaymentId())) return false;
    if (!Utils.equals(getReportingCd(), newBean.getReportingCd())) return false;
    if (!Utils.equals(getReportingNm(), newBean.getReportingNm())) return false;
    return true;
  }

  /**
   * Copies every field from oldBean into newBean and leaves the receiving instance alone. The
   * three Date fields are passed by reference, so after the call both records hold the same Date
   * objects, and mutating one is visible through the other.
   */
  public void copy(final DSalesInvPayment newBean, final DSalesInvPayment oldBean) {
    newBean.setTenantNo(oldBean.getTenantNo());
    newBean.setPosCd(oldBean.getPosCd());
    newBean.setSalesInvId(oldBean.getSalesInvId());
    newBean.setSalesInvPaymentId(oldBean.getSalesInvPaymentId());
    newBean.setPaymentTs(oldBean.getPaymentTs());
    newBean.setPayment(oldBean.getPayment());
    newBean.setPaymentChange(oldBean.getPaymentChange());
    newBean.setCurrencyCd(oldBean.getCurrencyCd());
    newBean.setPaymentType(oldBean.getPaymentType());
    newBean.setPaymentDirection(oldBean.getPaymentDirection());
    newBean.setPaymentRef(oldBean.getPaymentRef());
    newBean.setSalesVoucherPosCd(oldBean.getSalesVoucherPosCd());
    newBean.setSalesVoucherId(oldBean.getSalesVoucherId());
    newBean.setSalesCreditValidFrom(oldBean.getSalesCreditValidFrom());
    newBean.setSalesCreditValidTo(oldBean.getSalesCreditValidTo());
    newBean.setSalesCreditCardNo(oldBean.getSalesCreditCardNo());
    newBean.setSalesCreditCardNm(oldBean.getSalesCreditCardNm());
    newBean.setPointsPerRevenue(oldBean.getPointsPerRevenue());
    newBean.setCreditPerPoint(oldBean.getCreditPerPoint());
    newBean.setSalesCreditPoints(oldBean.getSalesCreditPoints());
    newBean.setSalesCreditCd(oldBean.getSalesCreditCd());
    newBean.setDeleteForSalesInvId(oldBean.getDeleteForSalesInvId());
    newBean.setDeleteForSalesInvPaymentId(oldBean.getDeleteForSalesInvPaymentId());
    newBean.setReportingCd(oldBean.getReportingCd());
    newBean.setReportingNm(oldBean.getReportingNm());
  }

  /**
   * Produces four parts joined by three semicolons: tenant, POS code, invoice id and payment id.
   * Two payments of one invoice differ only in the last part, and the rendering of each part comes
   * from the inherited getKeyMember.
   */
  public String getKey() {
    String myKey = "";
    myKey += getKeyMember(getTenantNo());
    myKey += ";" + getKeyMember(getPosCd());
    myKey += ";" + getKeyMember(getSalesInvId());
    myKey += ";" + getKeyMember(getSalesInvPaymentId());
    return myKey;
  }
}

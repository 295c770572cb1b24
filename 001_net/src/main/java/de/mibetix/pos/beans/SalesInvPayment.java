/*
 * Holds one sales invoice payment row as nullable wrapper fields with plain getters and setters,
 * on top of the TRow base it extends. Callers fill the bean through the setters, and three helpers
 * then work on it. isEqual compares two beans field by field. copy moves every field from one bean
 * to another. getKey builds the row identity from four key fields through the inherited
 * getKeyMember. No method checks or converts a value, so any null or range rule is left to the
 * callers.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One payment made against a finalized sales invoice (table sales_inv_payments). Same fields as
 * DSalesInvPayment; paymentType and paymentDirection hold the codes defined there.
 */
public class SalesInvPayment extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * First of the four key fields read by getKey. Together with posCd, salesInvId and
   * salesInvPaymentId it identifies the row, and every other field is left out of the key.
   */
  private Integer tenantNo;

  private String posCd;

  private Integer salesInvId;

  /**
   * Last key member, so two payments on the same invoice differ in getKey only through this value.
   */
  private Integer salesInvPaymentId;

  /**
   * Stored by reference: the setter, the getter and copy all pass the same Date object along, so
   * changing it in place changes every bean that holds it.
   */
  private Date paymentTs;

  /**
   * payment and paymentChange are Double objects, so an unset amount stays null rather than zero,
   * and no method in this class computes with either of them.
   */
  private Double payment;

  private Double paymentChange;

  private String currencyCd;

  private Integer paymentType;

  private Integer paymentDirection;

  private String paymentRef;

  private String salesVoucherPosCd;

  private Integer salesVoucherId;

  /**
   * salesCreditValidFrom and salesCreditValidTo are shared by reference like paymentTs, and no
   * code here checks that one comes before the other.
   */
  private Date salesCreditValidFrom;

  private Date salesCreditValidTo;

  private String salesCreditCardNo;

  private String salesCreditCardNm;

  /**
   * pointsPerRevenue, creditPerPoint and salesCreditPoints are stored as given. Nothing in this
   * class derives one from the others, so any consistency between them is left to callers.
   */
  private Double pointsPerRevenue;

  private Double creditPerPoint;

  private Integer salesCreditPoints;

  private String salesCreditCd;

  /**
   * deleteForSalesInvId and deleteForSalesInvPaymentId are compared and copied like the other
   * fields but are not part of getKey.
   */
  private Integer deleteForSalesInvId;

  private Integer deleteForSalesInvPaymentId;

  private String reportingCd;

  private String reportingNm;

  /**
   * Leaves every field null, so getKey on a fresh bean passes null to getKeyMember for all four
   * members.
   */
  public SalesInvPayment() {
    super();
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * Each setter stores the value exactly as passed, without validation and without copying mutable
   * objects such as Date.
   */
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
   * Flat copy from TRow; Date fields are shared with the original.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to TRow, so callers must cast the Object result back to SalesInvPayment.
    return super.clone();
  }

  /**
   * Compares all 25 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final SalesInvPayment bean) {
    // Returns false at the first differing field and true only after all 25 comparisons pass. A
    // field added to the class is ignored here until a line for it is added.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), bean.getPosCd())) return false;
    if (!Utils.equals(getSalesInvId(), bean.getSalesInvId())) return false;
    if (!Utils.equals(getSalesInvPaymentId(), bean.getSalesInvPaymentId())) return false;
    if (!Utils.equals(getPaymentTs(), bean.getPaymentTs())) return false;
    // Amounts go through Utils.equals like every other field, with no tolerance added in this
    // method.
    if (!Utils.equals(getPayment(), bean.getPayment())) return false;
    if (!Utils.equals(getPaymentChange(), bean.getPaymentChange())) return false;
    if (!Utils.equals(getCurrencyCd(), bean.getCurrencyCd())) return false;
    if (!Utils.equals(getPaymentType(), bean.getPaymentType())) return false;
    if (!Utils.equals(getPaymentDirection(), bean.getPaymentDirection())) return false;
    if (!Utils.equals(getPaymentRef(), bean.getPaymentRef())) return false;
    if (!Utils.equals(getSalesVoucherPosCd(), bean.getSalesVoucherPosCd())) return false;
    if (!Utils.equals(getSalesVoucherId(), bean.getSalesVoucherId())) return false;
    if (!Utils.equals(getSalesCreditValidFrom(), bean.getSalesCreditValidFrom())) return false;
    if (!Utils.equals(getSalesCreditValidTo(), bean.getSalesCreditValidTo())) return false;
    if (!Utils.equals(getSalesCreditCardNo(), bean.getSalesCreditCardNo())) return false;
    if (!Utils.equals(getSalesCreditCardNm(), bean.getSalesCreditCardNm())) return false;
    if (!Utils.equals(getPointsPerRevenue(), bean.getPointsPerRevenue())) return false;
    if (!Utils.equals(getCreditPerPoint(), bean.getCreditPerPoint())) return false;
    if (!Utils.equals(getSalesCreditPoints(), bean.getSalesCreditPoints())) return false;
    if (!Utils.equals(getSalesCreditCd(), bean.getSalesCreditCd())) return false;
    if (!Utils.equals(getDeleteForSalesInvId(), bean.getDeleteForSalesInvId())) return false;
    if (!Utils.equals(getDeleteForSalesInvPaymentId(), bean.getDeleteForSalesInvPaymentId())) return false;
    if (!Utils.equals(getReportingCd(), bean.getReportingCd())) return false;
    if (!Utils.equals(getReportingNm(), bean.getReportingNm())) return false;
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final SalesInvPayment dest, final SalesInvPayment src) {
    // References are copied, not values, so afterwards dest and src share the same Date instances.
    // A null dest or src throws NullPointerException here, before any field is changed.
    dest.setTenantNo(src.getTenantNo());
    dest.setPosCd(src.getPosCd());
    dest.setSalesInvId(src.getSalesInvId());
    dest.setSalesInvPaymentId(src.getSalesInvPaymentId());
    dest.setPaymentTs(src.getPaymentTs());
    dest.setPayment(src.getPayment());
    dest.setPaymentChange(src.getPaymentChange());
    dest.setCurrencyCd(src.getCurrencyCd());
    dest.setPaymentType(src.getPaymentType());
    dest.setPaymentDirection(src.getPaymentDirection());
    dest.setPaymentRef(src.getPaymentRef());
    dest.setSalesVoucherPosCd(src.getSalesVoucherPosCd());
    dest.setSalesVoucherId(src.getSalesVoucherId());
    dest.setSalesCreditValidFrom(src.getSalesCreditValidFrom());
    dest.setSalesCreditValidTo(src.getSalesCreditValidTo());
    dest.setSalesCreditCardNo(src.getSalesCreditCardNo());
    dest.setSalesCreditCardNm(src.getSalesCreditCardNm());
    dest.setPointsPerRevenue(src.getPointsPerRevenue());
    dest.setCreditPerPoint(src.getCreditPerPoint());
    dest.setSalesCreditPoints(src.getSalesCreditPoints());
    dest.setSalesCreditCd(src.getSalesCreditCd());
    dest.setDeleteForSalesInvId(src.getDeleteForSalesInvId());
    dest.setDeleteForSalesInvPaymentId(src.getDeleteForSalesInvPaymentId());
    dest.setReportingCd(src.getReportingCd());
    // As with isEqual, a field added to the class is not copied until a line for it is added to
    // this list.
    dest.setReportingNm(src.getReportingNm());
  }

  /**
   * The primary key tenantNo, posCd, salesInvId, salesInvPaymentId, joined by ";".
   */
  public String getKey() {
    // Starting empty means the first member has no separator in front of it. Each later member is
    // preceded by ";", giving three separators for four members.
    String key = "";
    key += getKeyMember(getTenantNo());
    // The order tenantNo, posCd, salesInvId, salesInvPaymentId is fixed, and reordering these
    // lines yields a different string for the same row.
    key += ";" + getKeyMember(getPosCd());
    key += ";" + getKeyMember(getSalesInvId());
    key += ";" + getKeyMember(getSalesInvPaymentId());
    return key;
  }

}

package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One money movement at a drawer within a POS session. Voucher, credit-point, cancellation and
 * reporting data ride along in optional fields.
 */
public class PosPayment extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * Values for paymentType. They run 1 to 11 and must stay distinct. Stored rows hold the number,
   * so renumbering changes the meaning of existing data.
   */
  public static final int   CASH                 = 1;

  public static final int   VOUCHER              = 2;                  // Gutschein

  public static final int   CHANGE               = 3;                  // Rückgeld

  public static final int   EC                   = 4;                  // EC

  public static final int   CREDITCARD           = 5;                  // CreditCard

  public static final int   CASHDISCOUNT         = 6;                  // Skonto

  public static final int   CREDITNOTE           = 7;                  // Gutschrift

  public static final int   TRANSFER             = 8;                  // Überweisung

  public static final int   EXPENSES             = 9;                  // Ausgaben aus der Kasse

  /**
   * Sales credit points and generated vouchers have their own type codes. They are not variants of
   * VOUCHER, which is 2.
   */
  public static final int   SALESCREDITPOINTS    = 10;

  public static final int   GENERATEDVOUCHER     = 11;

  /**
   * Values for paymentDirection, kept in a separate field from paymentType. IN and OUT numerically
   * match CASH and VOUCHER, so the two sets of constants must never be compared against each
   * other's field.
   */
  public static final int   IN                   = 1;

  public static final int   OUT                  = 2;

  private Integer           tenantNo;

  private String            posCd;

  private Integer           drawerNo;

  /**
   * posSessionId and posPaymentId complete the key after tenantNo, posCd and drawerNo. A
   * posPaymentId identifies a payment only together with those four.
   */
  private Integer           posSessionId;

  private Integer           posPaymentId;

  private Date              paymentTs;

  /**
   * salesInvId and purchaseInvId are separate references. Which one is set is left to the callers.
   */
  private Integer           salesInvId;

  private Integer           purchaseInvId;

  /**
   * salesVoucherPosCd and salesVoucherId together reference a voucher. The POS code is kept with
   * the id, so the voucher may belong to a different POS than posCd.
   */
  private String            salesVoucherPosCd;

  private Integer           salesVoucherId;

  private Integer           salesCreditPoints;

  /**
   * Date fields are mutable. The setters store the caller's object, and copy shares it, so
   * changing it afterwards alters every row that holds it.
   */
  private Date              salesCreditValidFrom;

  private Date              salesCreditValidTo;

  private String            salesCreditCardNo;

  private String            salesCreditCardNm;

  /**
   * pointsPerRevenue and creditPerPoint are stored on the payment itself, not looked up. Later
   * changes to the rates elsewhere do not affect this row.
   */
  private Double            pointsPerRevenue;

  private Double            creditPerPoint;

  private String            salesCreditCd;

  /**
   * payment and paymentChange are separate values. Whether change is netted into payment is left
   * to the code that fills them.
   */
  private Double            payment;

  private Double            paymentChange;

  private Integer           posCashSnapshotId;

  private String            currencyCd;

  private Integer           paymentType;

  private Integer           paymentDirection;

  private String            paymentRef;

  private String            cancelReason;

  private String            employeeNm;

  /**
   * cancelForPosSessionId, cancelForDrawerNo and cancelForPosPaymentId mirror the last three key
   * parts. They point a cancelling payment at the payment it cancels.
   */
  private Integer           cancelForPosSessionId;

  private Integer           cancelForDrawerNo;

  private Integer           cancelForPosPaymentId;

  private String            reportingCd;

  private String            reportingNm;
  
private String contraAcctCd;

  /**
   * getter for tenantNo
   * 
   * @return the current value of tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * setter for tenantNo
   * 
   * @param tenantNo
   *          the new value for tenantNo
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * getter for posCd
   * 
   * @return the current value of posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * setter for posCd
   * 
   * @param posCd
   *          the new value for posCd
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * getter for drawerNo
   * 
   * @return the current value of drawerNo
   */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /**
   * setter for drawerNo
   * 
   * @param drawerNo
   *          the new value for drawerNo
   */
  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  /**
   * getter for posSessionId
   * 
   * @return the current value of posSessionId
   */
  public Integer getPosSessionId() {
    return this.posSessionId;
  }

  /**
   * setter for posSessionId
   * 
   * @param posSessionId
   *          the new value for posSessionId
   */
  public void setPosSessionId(Integer posSessionId) {
    this.posSessionId = posSessionId;
  }

  /**
   * getter for posPaymentId
   * 
   * @return the current value of posPaymentId
   */
  public Integer getPosPaymentId() {
    return this.posPaymentId;
  }

  /**
   * setter for posPaymentId
   * 
   * @param posPaymentId
   *          the new value for posPaymentId
   */
  public void setPosPaymentId(Integer posPaymentId) {
    this.posPaymentId = posPaymentId;
  }

  /**
   * getter for paymentTs
   * 
   * @return the current value of paymentTs
   */
  public Date getPaymentTs() {
    return this.paymentTs;
  }

  /**
   * setter for paymentTs
   * 
   * @param paymentTs
   *          the new value for paymentTs
   */
  public void setPaymentTs(Date paymentTs) {
    this.paymentTs = paymentTs;
  }

  /**
   * getter for salesInvId
   * 
   * @return the current value of salesInvId
   */
  public Integer getSalesInvId() {
    return this.salesInvId;
  }

  /**
   * setter for salesInvId
   * 
   * @param salesInvId
   *          the new value for salesInvId
   */
  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  /**
   * getter for purchaseInvId
   * 
   * @return the current value of purchaseInvId
   */
  public Integer getPurchaseInvId() {
    return this.purchaseInvId;
  }

  /**
   * setter for purchaseInvId
   * 
   * @param purchaseInvId
   *          the new value for purchaseInvId
   */
  public void setPurchaseInvId(Integer purchaseInvId) {
    this.purchaseInvId = purchaseInvId;
  }

  /**
   * getter for salesVoucherPosCd
   * 
   * @return the current value of salesVoucherPosCd
   */
  public String getSalesVoucherPosCd() {
    return this.salesVoucherPosCd;
  }

  /**
   * setter for salesVoucherPosCd
   * 
   * @param salesVoucherPosCd
   *          the new value for salesVoucherPosCd
   */
  public void setSalesVoucherPosCd(String salesVoucherPosCd) {
    this.salesVoucherPosCd = salesVoucherPosCd;
  }

  /**
   * getter for salesVoucherId
   * 
   * @return the current value of salesVoucherId
   */
  public Integer getSalesVoucherId() {
    return this.salesVoucherId;
  }

  /**
   * setter for salesVoucherId
   * 
   * @param salesVoucherId
   *          the new value for salesVoucherId
   */
  public void setSalesVoucherId(Integer salesVoucherId) {
    this.salesVoucherId = salesVoucherId;
  }

  /**
   * getter for salesCreditPoints
   * 
   * @return the current value of salesCreditPoints
   */
  public Integer getSalesCreditPoints() {
    return this.salesCreditPoints;
  }

  /**
   * setter for salesCreditPoints
   * 
   * @param salesCreditPoints
   *          the new value for salesCreditPoints
   */
  public void setSalesCreditPoints(Integer salesCreditPoints) {
    this.salesCreditPoints = salesCreditPoints;
  }

  /**
   * getter for salesCreditValidFrom
   * 
   * @return the current value of salesCreditValidFrom
   */
  public Date getSalesCreditValidFrom() {
    return this.salesCreditValidFrom;
  }

  /**
   * setter for salesCreditValidFrom
   * 
   * @param salesCreditValidFrom
   *          the new value for salesCreditValidFrom
   */
  public void setSalesCreditValidFrom(Date salesCreditValidFrom) {
    this.salesCreditValidFrom = salesCreditValidFrom;
  }

  /**
   * getter for salesCreditValidTo
   * 
   * @return the current value of salesCreditValidTo
   */
  public Date getSalesCreditValidTo() {
    return this.salesCreditValidTo;
  }

  /**
   * setter for salesCreditValidTo
   * 
   * @param salesCreditValidTo
   *          the new value for salesCreditValidTo
   */
  public void setSalesCreditValidTo(Date salesCreditValidTo) {
    this.salesCreditValidTo = salesCreditValidTo;
  }

  /**
   * getter for salesCreditCardNo
   * 
   * @return the current value of salesCreditCardNo
   */
  public String getSalesCreditCardNo() {
    return this.salesCreditCardNo;
  }

  /**
   * setter for salesCreditCardNo
   * 
   * @param salesCreditCardNo
   *          the new value for salesCreditCardNo
   */
  public void setSalesCreditCardNo(String salesCreditCardNo) {
    this.salesCreditCardNo = salesCreditCardNo;
  }

  /**
   * getter for salesCreditCardNm
   * 
   * @return the current value of salesCreditCardNm
   */
  public String getSalesCreditCardNm() {
    return this.salesCreditCardNm;
  }

  /**
   * setter for salesCreditCardNm
   * 
   * @param salesCreditCardNm
   *          the new value for salesCreditCardNm
   */
  public void setSalesCreditCardNm(String salesCreditCardNm) {
    this.salesCreditCardNm = salesCreditCardNm;
  }

  /**
   * getter for pointsPerRevenue
   * 
   * @return the current value of pointsPerRevenue
   */
  public Double getPointsPerRevenue() {
    return this.pointsPerRevenue;
  }

  /**
   * setter for pointsPerRevenue
   * 
   * @param pointsPerRevenue
   *          the new value for pointsPerRevenue
   */
  public void setPointsPerRevenue(Double pointsPerRevenue) {
    this.pointsPerRevenue = pointsPerRevenue;
  }

  /**
   * getter for creditPerPoint
   * 
   * @return the current value of creditPerPoint
   */
  public Double getCreditPerPoint() {
    return this.creditPerPoint;
  }

  /**
   * setter for creditPerPoint
   * 
   * @param creditPerPoint
   *          the new value for creditPerPoint
   */
  public void setCreditPerPoint(Double creditPerPoint) {
    this.creditPerPoint = creditPerPoint;
  }

  /**
   * getter for salesCreditCd
   * 
   * @return the current value of salesCreditCd
   */
  public String getSalesCreditCd() {
    return this.salesCreditCd;
  }

  /**
   * setter for salesCreditCd
   * 
   * @param salesCreditCd
   *          the new value for salesCreditCd
   */
  public void setSalesCreditCd(String salesCreditCd) {
    this.salesCreditCd = salesCreditCd;
  }

  /**
   * getter for payment
   * 
   * @return the current value of payment
   */
  public Double getPayment() {
    return this.payment;
  }

  /**
   * setter for payment
   * 
   * @param payment
   *          the new value for payment
   */
  public void setPayment(Double payment) {
    this.payment = payment;
  }

  /**
   * getter for paymentChange
   * 
   * @return the current value of paymentChange
   */
  public Double getPaymentChange() {
    return this.paymentChange;
  }

  /**
   * setter for paymentChange
   * 
   * @param paymentChange
   *          the new value for paymentChange
   */
  public void setPaymentChange(Double paymentChange) {
    this.paymentChange = paymentChange;
  }

  /**
   * getter for posCashSnapshotId
   * 
   * @return the current value of posCashSnapshotId
   */
  public Integer getPosCashSnapshotId() {
    return this.posCashSnapshotId;
  }

  /**
   * setter for posCashSnapshotId
   * 
   * @param posCashSnapshotId
   *          the new value for posCashSnapshotId
   */
  public void setPosCashSnapshotId(Integer posCashSnapshotId) {
    this.posCashSnapshotId = posCashSnapshotId;
  }

  /**
   * getter for currencyCd
   * 
   * @return the current value of currencyCd
   */
  public String getCurrencyCd() {
    return this.currencyCd;
  }

  /**
   * setter for currencyCd
   * 
   * @param currencyCd
   *          the new value for currencyCd
   */
  public void setCurrencyCd(String currencyCd) {
    this.currencyCd = currencyCd;
  }

  /**
   * getter for paymentType
   * 
   * @return the current value of paymentType
   */
  public Integer getPaymentType() {
    return this.paymentType;
  }

  /**
   * setter for paymentType
   * 
   * @param paymentType
   *          the new value for paymentType
   */
  public void setPaymentType(Integer paymentType) {
    this.paymentType = paymentType;
  }

  /**
   * getter for paymentDirection
   * 
   * @return the current value of paymentDirection
   */
  public Integer getPaymentDirection() {
    return this.paymentDirection;
  }

  /**
   * setter for paymentDirection
   * 
   * @param paymentDirection
   *          the new value for paymentDirection
   */
  public void setPaymentDirection(Integer paymentDirection) {
    this.paymentDirection = paymentDirection;
  }

  /**
   * getter for paymentRef
   * 
   * @return the current value of paymentRef
   */
  public String getPaymentRef() {
    return this.paymentRef;
  }

  /**
   * setter for paymentRef
   * 
   * @param paymentRef
   *          the new value for paymentRef
   */
  public void setPaymentRef(String paymentRef) {
    this.paymentRef = paymentRef;
  }

  /**
   * getter for cancelReason
   * 
   * @return the current value of cancelReason
   */
  public String getCancelReason() {
    return this.cancelReason;
  }

  /**
   * setter for cancelReason
   * 
   * @param cancelReason
   *          the new value for cancelReason
   */
  public void setCancelReason(String cancelReason) {
    this.cancelReason = cancelReason;
  }

  /**
   * getter for employeeNm
   * 
   * @return the current value of employeeNm
   */
  public String getEmployeeNm() {
    return this.employeeNm;
  }

  /**
   * setter for employeeNm
   * 
   * @param employeeNm
   *          the new value for employeeNm
   */
  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  /**
   * getter for cancelForPosSessionId
   * 
   * @return the current value of cancelForPosSessionId
   */
  public Integer getCancelForPosSessionId() {
    return this.cancelForPosSessionId;
  }

  /**
   * setter for cancelForPosSessionId
   * 
   * @param cancelForPosSessionId
   *          the new value for cancelForPosSessionId
   */
  public void setCancelForPosSessionId(Integer cancelForPosSessionId) {
    this.cancelForPosSessionId = cancelForPosSessionId;
  }

  /**
   * getter for cancelForDrawerNo
   * 
   * @return the current value of cancelForDrawerNo
   */
  public Integer getCancelForDrawerNo() {
    return this.cancelForDrawerNo;
  }

  /**
   * setter for cancelForDrawerNo
   * 
   * @param cancelForDrawerNo
   *          the new value for cancelForDrawerNo
   */
  public void setCancelForDrawerNo(Integer cancelForDrawerNo) {
    this.cancelForDrawerNo = cancelForDrawerNo;
  }

  /**
   * getter for cancelForPosPaymentId
   * 
   * @return the current value of cancelForPosPaymentId
   */
  public Integer getCancelForPosPaymentId() {
    return this.cancelForPosPaymentId;
  }

  /**
   * setter for cancelForPosPaymentId
   * 
   * @param cancelForPosPaymentId
   *          the new value for cancelForPosPaymentId
   */
  public void setCancelForPosPaymentId(Integer cancelForPosPaymentId) {
    this.cancelForPosPaymentId = cancelForPosPaymentId;
  }

  /**
   * getter for reportingCd
   * 
   * @return the current value of reportingCd
   */
  public String getReportingCd() {
    return this.reportingCd;
  }

  /**
   * setter for reportingCd
   * 
   * @param reportingCd
   *          the new value for reportingCd
   */
  public void setReportingCd(String reportingCd) {
    this.reportingCd = reportingCd;
  }

  /**
   * getter for reportingNm
   * 
   * @return the current value of reportingNm
   */
  public String getReportingNm() {
    return this.reportingNm;
  }

  /**
   * setter for reportingNm
   * 
   * @param reportingNm
   *          the new value for reportingNm
   */
  public void setReportingNm(String reportingNm) {
    this.reportingNm = reportingNm;
  }

  /**
   * getter for contraAcctCd
   * 
   * @return the current value of contraAcctCd
   */
  public String getContraAcctCd() {
    return this.contraAcctCd;
  }

  /**
   * setter for contraAcctCd
   * 
   * @param contraAcctCd
   *          the new value for contraAcctCd
   */
  public void setContraAcctCd(String contraAcctCd) {
    this.contraAcctCd = contraAcctCd;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all thirty-three fields, not only the key, so any difference in amounts, dates or
   * notes makes rows unequal. Equal keys do not imply isEqual. A null other throws
   * NullPointerException. When adding a field, extend this, copy and the field list together.
   */
  public boolean isEqual(PosPayment other) {
    if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosCd(), other.getPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getDrawerNo(), other.getDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getPosSessionId(), other.getPosSessionId())) {
      return false;
    }
    if (!Utils.equals(this.getPosPaymentId(), other.getPosPaymentId())) {
      return false;
    }
    // Dates are compared through Utils.equals like every other field. The comparison runs on the
    // Date objects, not on a formatted form.
    if (!Utils.equals(this.getPaymentTs(), other.getPaymentTs())) {
      return false;
    }
    if (!Utils.equals(this.getSalesInvId(), other.getSalesInvId())) {
      return false;
    }
    if (!Utils.equals(this.getPurchaseInvId(), other.getPurchaseInvId())) {
      return false;
    }
    if (!Utils.equals(this.getSalesVoucherPosCd(), other.getSalesVoucherPosCd())) {
      return false;
    }
    if (!Utils.equals(this.getSalesVoucherId(), other.getSalesVoucherId())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditPoints(), other.getSalesCreditPoints())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditValidFrom(), other.getSalesCreditValidFrom())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditValidTo(), other.getSalesCreditValidTo())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditCardNo(), other.getSalesCreditCardNo())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditCardNm(), other.getSalesCreditCardNm())) {
      return false;
    }
    if (!Utils.equals(this.getPointsPerRevenue(), other.getPointsPerRevenue())) {
      return false;
    }
    if (!Utils.equals(this.getCreditPerPoint(), other.getCreditPerPoint())) {
      return false;
    }
    if (!Utils.equals(this.getSalesCreditCd(), other.getSalesCreditCd())) {
      return false;
    }
    // The Double amounts are passed as objects to Utils.equals, the same way as the other fields.
    if (!Utils.equals(this.getPayment(), other.getPayment())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentChange(), other.getPaymentChange())) {
      return false;
    }
    if (!Utils.equals(this.getPosCashSnapshotId(), other.getPosCashSnapshotId())) {
      return false;
    }
    if (!Utils.equals(this.getCurrencyCd(), other.getCurrencyCd())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentType(), other.getPaymentType())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentDirection(), other.getPaymentDirection())) {
      return false;
    }
    if (!Utils.equals(this.getPaymentRef(), other.getPaymentRef())) {
      return false;
    }
    if (!Utils.equals(this.getCancelReason(), other.getCancelReason())) {
      return false;
    }
    if (!Utils.equals(this.getEmployeeNm(), other.getEmployeeNm())) {
      return false;
    }
    if (!Utils.equals(this.getCancelForPosSessionId(), other.getCancelForPosSessionId())) {
      return false;
    }
    if (!Utils.equals(this.getCancelForDrawerNo(), other.getCancelForDrawerNo())) {
      return false;
    }
    if (!Utils.equals(this.getCancelForPosPaymentId(), other.getCancelForPosPaymentId())) {
      return false;
    }
    if (!Utils.equals(this.getReportingCd(), other.getReportingCd())) {
      return false;
    }
    if (!Utils.equals(this.getReportingNm(), other.getReportingNm())) {
      return false;
    }
    if (!Utils.equals(this.getContraAcctCd(), other.getContraAcctCd())) {
      return false;
    }

    return true;
  }

  /**
   * Copies every field from casFrom to casTo, ignoring this. Date objects end up shared between
   * the two rows rather than duplicated.
   */
  public void copy(PosPayment casTo, PosPayment casFrom) {
    casTo.setTenantNo(casFrom.getTenantNo());
    casTo.setPosCd(casFrom.getPosCd());
    casTo.setDrawerNo(casFrom.getDrawerNo());
    casTo.setPosSessionId(casFrom.getPosSessionId());
    casTo.setPosPaymentId(casFrom.getPosPaymentId());
    casTo.setPaymentTs(casFrom.getPaymentTs());
    casTo.setSalesInvId(casFrom.getSalesInvId());
    casTo.setPurchaseInvId(casFrom.getPurchaseInvId());
    casTo.setSalesVoucherPosCd(casFrom.getSalesVoucherPosCd());
    casTo.setSalesVoucherId(casFrom.getSalesVoucherId());
    casTo.setSalesCreditPoints(casFrom.getSalesCreditPoints());
    casTo.setSalesCreditValidFrom(casFrom.getSalesCreditValidFrom());
    casTo.setSalesCreditValidTo(casFrom.getSalesCreditValidTo());
    casTo.setSalesCreditCardNo(casFrom.getSalesCreditCardNo());
    casTo.setSalesCreditCardNm(casFrom.getSalesCreditCardNm());
    casTo.setPointsPerRevenue(casFrom.getPointsPerRevenue());
    casTo.setCreditPerPoint(casFrom.getCreditPerPoint());
    casTo.setSalesCreditCd(casFrom.getSalesCreditCd());
    casTo.setPayment(casFrom.getPayment());
    casTo.setPaymentChange(casFrom.getPaymentChange());
    casTo.setPosCashSnapshotId(casFrom.getPosCashSnapshotId());
    casTo.setCurrencyCd(casFrom.getCurrencyCd());
    casTo.setPaymentType(casFrom.getPaymentType());
    casTo.setPaymentDirection(casFrom.getPaymentDirection());
    casTo.setPaymentRef(casFrom.getPaymentRef());
    casTo.setCancelReason(casFrom.getCancelReason());
    casTo.setEmployeeNm(casFrom.getEmployeeNm());
    casTo.setCancelForPosSessionId(casFrom.getCancelForPosSessionId());
    casTo.setCancelForDrawerNo(casFrom.getCancelForDrawerNo());
    casTo.setCancelForPosPaymentId(casFrom.getCancelForPosPaymentId());
    casTo.setReportingCd(casFrom.getReportingCd());
    casTo.setReportingNm(casFrom.getReportingNm());
    casTo.setContraAcctCd(casFrom.getContraAcctCd());
  }

  /**
   * The key is tenantNo;posCd;drawerNo;posSessionId;posPaymentId, joined by ";". Type, amount and
   * the cancellation references are not part of it, so editing them keeps the row's key.
   */
  public String getKey() {
    String k = "";
    k += this.getKeyMember(this.getTenantNo());
    k += ";" + this.getKeyMember(this.getPosCd());
    k += ";" + this.getKeyMember(this.getDrawerNo());
    k += ";" + this.getKeyMember(this.getPosSessionId());
    k += ";" + this.getKeyMember(this.getPosPaymentId());
    return k;
  }

}

/*
 * Holds one payment row of a sales invoice as a serializable bean and copies it to and from
 * DSalesInvPayment field by field. The two converters and setDSalesInvPaymentValues carry only the
 * typed fields and never the four *Desc strings. Those strings are kept in step with the Double
 * fields by two separate methods: doubleToString fills the text from the numbers, and
 * stringToDouble writes the numbers back from the text. Edited text therefore reaches a
 * DSalesInvPayment only if stringToDouble runs before toDSalesInvPayment. The first four fields
 * also form the composite key returned by getKey.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesInvPayment;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSDSalesInvPayment implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Payment-kind codes 1 to 11. paymentType is a plain Integer that no method here checks
	 * against these values, so the converters carry any value, including null, through unchanged.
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
	 * Direction codes. Like the kind codes, they are not enforced on paymentDirection inside this
	 * class.
	 */
	public static final int IN = 1;
	public static final int OUT = 2;

	/**
	 * tenantNo, posCd, salesInvId and salesInvPaymentId together identify the row; getKey joins
	 * them in that order.
	 */
	private Integer tenantNo;
	private String posCd;
	private Integer salesInvId;
	private Integer salesInvPaymentId;
	private java.util.Date paymentTs;
	private Double payment;
	private Double paymentChange;
	private String currencyCd;
	private Integer paymentType;
	private Integer paymentDirection;
	private String paymentRef;
	private String salesVoucherPosCd;
	private Integer salesVoucherId;
	private java.util.Date salesCreditValidFrom;
	private java.util.Date salesCreditValidTo;
	private String salesCreditCardNo;
	private String salesCreditCardNm;
	private Double pointsPerRevenue;
	private Double creditPerPoint;
	private Integer salesCreditPoints;
	private String salesCreditCd;
	private Integer deleteForSalesInvId;
	private Integer deleteForSalesInvPaymentId;

	// Reporting
	private String reportingCd;
	private String reportingNm;

	// Stringvaluen
	private String paymentDesc;
	private String paymentChangeDesc;
	private String pointsPerRevenueDesc;
	private String creditPerPointDesc;

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return this.posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getSalesInvId() {
		return this.salesInvId;
	}

	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}

	public Integer getSalesInvPaymentId() {
		return this.salesInvPaymentId;
	}

	public void setSalesInvPaymentId(Integer salesInvPaymentId) {
		this.salesInvPaymentId = salesInvPaymentId;
	}

	public java.util.Date getPaymentTs() {
		return this.paymentTs;
	}

	public void setPaymentTs(java.util.Date paymentTs) {
		this.paymentTs = paymentTs;
	}

	public Double getPayment() {
		return this.payment;
	}

	public void setPayment(Double payment) {
		this.payment = payment;
	}

	public String getPaymentDesc() {
		return this.paymentDesc;
	}

	/**
	 * Sets only the text mirror, despite the parameter name; the Double payment field keeps its
	 * value until stringToDouble runs.
	 */
	public void setPaymentDesc(String payment) {
		this.paymentDesc = payment;
	}

	public Double getPaymentChange() {
		return this.paymentChange;
	}

	public void setPaymentChange(Double paymentChange) {
		this.paymentChange = paymentChange;
	}

	public String getPaymentChangeDesc() {
		return this.paymentChangeDesc;
	}

	public void setPaymentChangeDesc(String paymentChange) {
		this.paymentChangeDesc = paymentChange;
	}

	public String getCurrencyCd() {
		return this.currencyCd;
	}

	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	public Integer getPaymentType() {
		return this.paymentType;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}

	public Integer getPaymentDirection() {
		return this.paymentDirection;
	}

	public void setPaymentDirection(Integer paymentDirection) {
		this.paymentDirection = paymentDirection;
	}

	public String getPaymentRef() {
		return this.paymentRef;
	}

	public void setPaymentRef(String paymentRef) {
		this.paymentRef = paymentRef;
	}

	public String getSalesVoucherPosCd() {
		return this.salesVoucherPosCd;
	}

	public void setSalesVoucherPosCd(String salesVoucherPosCd) {
		this.salesVoucherPosCd = salesVoucherPosCd;
	}

	public Integer getSalesVoucherId() {
		return this.salesVoucherId;
	}

	public void setSalesVoucherId(Integer salesVoucherId) {
		this.salesVoucherId = salesVoucherId;
	}

	public java.util.Date getSalesCreditValidFrom() {
		return this.salesCreditValidFrom;
	}

	public void setSalesCreditValidFrom(java.util.Date salesCreditValidFrom) {
		this.salesCreditValidFrom = salesCreditValidFrom;
	}

	public java.util.Date getSalesCreditValidTo() {
		return this.salesCreditValidTo;
	}

	public void setSalesCreditValidTo(java.util.Date salesCreditValidTo) {
		this.salesCreditValidTo = salesCreditValidTo;
	}

	public String getSalesCreditCardNo() {
		return this.salesCreditCardNo;
	}

	public void setSalesCreditCardNo(String salesCreditCardNo) {
		this.salesCreditCardNo = salesCreditCardNo;
	}

	public String getSalesCreditCardNm() {
		return this.salesCreditCardNm;
	}

	public void setSalesCreditCardNm(String salesCreditCardNm) {
		this.salesCreditCardNm = salesCreditCardNm;
	}

	public Double getPointsPerRevenue() {
		return this.pointsPerRevenue;
	}

	public void setPointsPerRevenue(Double pointsPerRevenue) {
		this.pointsPerRevenue = pointsPerRevenue;
	}

	public String getPointsPerRevenueDesc() {
		return this.pointsPerRevenueDesc;
	}

	public void setPointsPerRevenueDesc(String pointsPerRevenue) {
		this.pointsPerRevenueDesc = pointsPerRevenue;
	}

	public Double getCreditPerPoint() {
		return this.creditPerPoint;
	}

	public void setCreditPerPoint(Double creditPerPoint) {
		this.creditPerPoint = creditPerPoint;
	}

	public String getCreditPerPointDesc() {
		return this.creditPerPointDesc;
	}

	public void setCreditPerPointDesc(String creditPerPoint) {
		this.creditPerPointDesc = creditPerPoint;
	}

	public Integer getSalesCreditPoints() {
		return this.salesCreditPoints;
	}

	public void setSalesCreditPoints(Integer salesCreditPoints) {
		this.salesCreditPoints = salesCreditPoints;
	}

	public String getSalesCreditCd() {
		return this.salesCreditCd;
	}

	public void setSalesCreditCd(String salesCreditCd) {
		this.salesCreditCd = salesCreditCd;
	}

	public Integer getDeleteForSalesInvId() {
		return this.deleteForSalesInvId;
	}

	public void setDeleteForSalesInvId(Integer deleteForSalesInvId) {
		this.deleteForSalesInvId = deleteForSalesInvId;
	}

	public Integer getDeleteForSalesInvPaymentId() {
		return this.deleteForSalesInvPaymentId;
	}

	public void setDeleteForSalesInvPaymentId(Integer deleteForSalesInvPaymentId) {
		this.deleteForSalesInvPaymentId = deleteForSalesInvPaymentId;
	}

	public String getReportingCd() {
		return this.reportingCd;
	}

	public void setReportingCd(String reportingCd) {
		this.reportingCd = reportingCd;
	}

	public String getReportingNm() {
		return this.reportingNm;
	}

	public void setReportingNm(String reportingNm) {
		this.reportingNm = reportingNm;
	}

	/**
	 * Builds the key by string concatenation, and a null part appears as the text "null". For
	 * example, tenant 1, POS "P1", invoice 42 and payment 3 give "1;P1;42;3", while a null posCd
	 * gives "1;null;42;3". The separator is ";", so a posCd that itself contains ";" can produce
	 * the same key as a different set of parts.
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getPosCd();
		key += ";" + this.getSalesInvId();
		key += ";" + this.getSalesInvPaymentId();
		return key;
	}

	/**
	 * Creates a new bean from the typed fields of the source; a null argument fails with a
	 * NullPointerException on the first getter. The *Desc fields stay null, so call doubleToString
	 * on the result before anything reads the text forms.
	 */
	public static GJSDSalesInvPayment toJsDSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
		GJSDSalesInvPayment jsDSalesInvPayment = new GJSDSalesInvPayment();
		jsDSalesInvPayment.setTenantNo(dSalesInvPayment.getTenantNo());
		jsDSalesInvPayment.setPosCd(dSalesInvPayment.getPosCd());
		jsDSalesInvPayment.setSalesInvId(dSalesInvPayment.getSalesInvId());
		jsDSalesInvPayment.setSalesInvPaymentId(dSalesInvPayment.getSalesInvPaymentId());
		jsDSalesInvPayment.setPaymentTs(dSalesInvPayment.getPaymentTs());
		jsDSalesInvPayment.setPayment(dSalesInvPayment.getPayment());
		jsDSalesInvPayment.setPaymentChange(dSalesInvPayment.getPaymentChange());
		jsDSalesInvPayment.setCurrencyCd(dSalesInvPayment.getCurrencyCd());
		jsDSalesInvPayment.setPaymentType(dSalesInvPayment.getPaymentType());
		jsDSalesInvPayment.setPaymentDirection(dSalesInvPayment.getPaymentDirection());
		jsDSalesInvPayment.setPaymentRef(dSalesInvPayment.getPaymentRef());
		jsDSalesInvPayment.setSalesVoucherPosCd(dSalesInvPayment.getSalesVoucherPosCd());
		jsDSalesInvPayment.setSalesVoucherId(dSalesInvPayment.getSalesVoucherId());
		jsDSalesInvPayment.setSalesCreditValidFrom(dSalesInvPayment.getSalesCreditValidFrom());
		jsDSalesInvPayment.setSalesCreditValidTo(dSalesInvPayment.getSalesCreditValidTo());
		jsDSalesInvPayment.setSalesCreditCardNo(dSalesInvPayment.getSalesCreditCardNo());
		jsDSalesInvPayment.setSalesCreditCardNm(dSalesInvPayment.getSalesCreditCardNm());
		jsDSalesInvPayment.setPointsPerRevenue(dSalesInvPayment.getPointsPerRevenue());
		jsDSalesInvPayment.setCreditPerPoint(dSalesInvPayment.getCreditPerPoint());
		jsDSalesInvPayment.setSalesCreditPoints(dSalesInvPayment.getSalesCreditPoints());
		jsDSalesInvPayment.setSalesCreditCd(dSalesInvPayment.getSalesCreditCd());
		jsDSalesInvPayment.setDeleteForSalesInvId(dSalesInvPayment.getDeleteForSalesInvId());
		jsDSalesInvPayment.setDeleteForSalesInvPaymentId(dSalesInvPayment.getDeleteForSalesInvPaymentId());
		jsDSalesInvPayment.setReportingCd(dSalesInvPayment.getReportingCd());
		jsDSalesInvPayment.setReportingNm(dSalesInvPayment.getReportingNm());
		return jsDSalesInvPayment;
	}

	/**
	 * Overwrites every typed field of this instance in place, including with nulls from the
	 * source, while leaving the *Desc strings untouched. Any text set earlier then no longer
	 * matches the numbers until doubleToString is called again.
	 */
	public void setDSalesInvPaymentValues(DSalesInvPayment dSalesInvPayment) {
		this.setTenantNo(dSalesInvPayment.getTenantNo());
		this.setPosCd(dSalesInvPayment.getPosCd());
		this.setSalesInvId(dSalesInvPayment.getSalesInvId());
		this.setSalesInvPaymentId(dSalesInvPayment.getSalesInvPaymentId());
		this.setPaymentTs(dSalesInvPayment.getPaymentTs());
		this.setPayment(dSalesInvPayment.getPayment());
		this.setPaymentChange(dSalesInvPayment.getPaymentChange());
		this.setCurrencyCd(dSalesInvPayment.getCurrencyCd());
		this.setPaymentType(dSalesInvPayment.getPaymentType());
		this.setPaymentDirection(dSalesInvPayment.getPaymentDirection());
		this.setPaymentRef(dSalesInvPayment.getPaymentRef());
		this.setSalesVoucherPosCd(dSalesInvPayment.getSalesVoucherPosCd());
		this.setSalesVoucherId(dSalesInvPayment.getSalesVoucherId());
		this.setSalesCreditValidFrom(dSalesInvPayment.getSalesCreditValidFrom());
		this.setSalesCreditValidTo(dSalesInvPayment.getSalesCreditValidTo());
		this.setSalesCreditCardNo(dSalesInvPayment.getSalesCreditCardNo());
		this.setSalesCreditCardNm(dSalesInvPayment.getSalesCreditCardNm());
		this.setPointsPerRevenue(dSalesInvPayment.getPointsPerRevenue());
		this.setCreditPerPoint(dSalesInvPayment.getCreditPerPoint());
		this.setSalesCreditPoints(dSalesInvPayment.getSalesCreditPoints());
		this.setSalesCreditCd(dSalesInvPayment.getSalesCreditCd());
		this.setDeleteForSalesInvId(dSalesInvPayment.getDeleteForSalesInvId());
		this.setDeleteForSalesInvPaymentId(dSalesInvPayment.getDeleteForSalesInvPaymentId());
		this.setReportingCd(dSalesInvPayment.getReportingCd());
		this.setReportingNm(dSalesInvPayment.getReportingNm());
	}

	/**
	 * The reverse of toJsDSalesInvPayment: a new DSalesInvPayment gets the same typed fields. It
	 * reads the Double fields and not the *Desc text, so pending edits to the text are lost unless
	 * stringToDouble ran first.
	 */
	public DSalesInvPayment toDSalesInvPayment() {
		DSalesInvPayment jsDSalesInvPayment = new DSalesInvPayment();
		jsDSalesInvPayment.setTenantNo(this.getTenantNo());
		jsDSalesInvPayment.setPosCd(this.getPosCd());
		jsDSalesInvPayment.setSalesInvId(this.getSalesInvId());
		jsDSalesInvPayment.setSalesInvPaymentId(this.getSalesInvPaymentId());
		jsDSalesInvPayment.setPaymentTs(this.getPaymentTs());
		jsDSalesInvPayment.setPayment(this.getPayment());
		jsDSalesInvPayment.setPaymentChange(this.getPaymentChange());
		jsDSalesInvPayment.setCurrencyCd(this.getCurrencyCd());
		jsDSalesInvPayment.setPaymentType(this.getPaymentType());
		jsDSalesInvPayment.setPaymentDirection(this.getPaymentDirection());
		jsDSalesInvPayment.setPaymentRef(this.getPaymentRef());
		jsDSalesInvPayment.setSalesVoucherPosCd(this.getSalesVoucherPosCd());
		jsDSalesInvPayment.setSalesVoucherId(this.getSalesVoucherId());
		jsDSalesInvPayment.setSalesCreditValidFrom(this.getSalesCreditValidFrom());
		jsDSalesInvPayment.setSalesCreditValidTo(this.getSalesCreditValidTo());
		jsDSalesInvPayment.setSalesCreditCardNo(this.getSalesCreditCardNo());
		jsDSalesInvPayment.setSalesCreditCardNm(this.getSalesCreditCardNm());
		jsDSalesInvPayment.setPointsPerRevenue(this.getPointsPerRevenue());
		jsDSalesInvPayment.setCreditPerPoint(this.getCreditPerPoint());
		jsDSalesInvPayment.setSalesCreditPoints(this.getSalesCreditPoints());
		jsDSalesInvPayment.setSalesCreditCd(this.getSalesCreditCd());
		jsDSalesInvPayment.setDeleteForSalesInvId(this.getDeleteForSalesInvId());
		jsDSalesInvPayment.setDeleteForSalesInvPaymentId(this.getDeleteForSalesInvPaymentId());
		jsDSalesInvPayment.setReportingCd(this.getReportingCd());
		jsDSalesInvPayment.setReportingNm(this.getReportingNm());
		return jsDSalesInvPayment;
	}

	/**
	 * Refreshes all four text mirrors from their Double fields through DoubleUtils.defaultIfNull,
	 * passing "0,00" (comma decimal separator) as the fallback text.
	 */
	public void doubleToString() {
		this.setPaymentDesc(DoubleUtils.defaultIfNull(this.getPayment(), "0,00"));
		this.setPaymentChangeDesc(DoubleUtils.defaultIfNull(this.getPaymentChange(), "0,00"));
		this.setPointsPerRevenueDesc(DoubleUtils.defaultIfNull(this.getPointsPerRevenue(), "0,00"));
		this.setCreditPerPointDesc(DoubleUtils.defaultIfNull(this.getCreditPerPoint(), "0,00"));
	}

	/**
	 * Writes all four Double fields from their text mirrors through DoubleUtils.defaultIfNull,
	 * with 0.0 as the fallback. The fields are set one after another, so if a later field throws
	 * ParseException, the earlier ones have already been overwritten.
	 */
	public void stringToDouble() throws ParseException {
		this.setPayment(DoubleUtils.defaultIfNull(this.getPaymentDesc(), 0.0));
		this.setPaymentChange(DoubleUtils.defaultIfNull(this.getPaymentChangeDesc(), 0.0));
		this.setPointsPerRevenue(DoubleUtils.defaultIfNull(this.getPointsPerRevenueDesc(), 0.0));
		this.setCreditPerPoint(DoubleUtils.defaultIfNull(this.getCreditPerPointDesc(), 0.0));
	}
}

/*
 * Carries one point-of-sale payment between the PosPayment bean and a serializable form that also
 * holds text versions of four of its decimal values. toJsPosPayment builds a new instance from a
 * PosPayment, setPosPaymentValues overwrites an existing one, and toPosPayment copies back the
 * other way; none of the three touches the text fields. doubleToString fills the text fields from
 * the numbers and stringToDouble does the reverse, so an edit made only to the text reaches a
 * PosPayment only if stringToDouble runs before toPosPayment. getKey joins the five identifying
 * fields into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPayment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Every field is a wrapper or reference type, so a value that was never set stays null rather than
 * becoming zero, and getKey and the copy methods pass that null on.
 */
public class GJSPosPayment implements Serializable {
	/**
	 * Fixed at 1, so serialized instances still match after fields are added or removed; change it
	 * only when old serialized data must be rejected.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Codes for the kind of payment; setPaymentType takes any Integer and never checks it against
	 * this list.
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
	 * Direction codes; their values 1 and 2 are the same numbers as CASH and VOUCHER, so a bare
	 * number does not tell which list it came from.
	 */
	public static final int IN = 1;
	public static final int OUT = 2;
	    
    /**
     * This field and the four below form the identity that getKey joins; GJSPosPaymentNote keeps
     * the same five, so a payment and its note with equal values give equal keys.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer drawerNo;
    private Integer posSessionId;
    private Integer posPaymentId;
    private Date paymentTs;
    private Integer salesInvId;
    private Integer purchaseInvId;
    private String salesVoucherPosCd;
    private Integer salesVoucherId;
    private Integer salesCreditPoints;
    private Date salesCreditValidFrom;
    private Date salesCreditValidTo;
    private String salesCreditCardNo;
    private String salesCreditCardNm;
    /**
     * Numeric twin of pointsPerRevenueDesc; creditPerPoint, payment and paymentChange are paired
     * with their Desc fields the same way, and only these four have text twins.
     */
    private Double pointsPerRevenue;
    private Double creditPerPoint;
    private String salesCreditCd;
    private Double payment;
    private Double paymentChange;
    private Integer posCashSnapshotId;
    private String currencyCd;
    private Integer paymentType;
    private Integer paymentDirection;
    private String paymentRef;
    private String cancelReason;
    private String employeeNm;
    /**
     * Holds a session, drawer and payment id next to the record's own; no method in this class
     * reads or resolves them, they are only copied.
     */
    private Integer cancelForPosSessionId;
    private Integer cancelForDrawerNo;
    private Integer cancelForPosPaymentId;
    private String reportingCd;
    private String reportingNm;
    private String contraAcctCd;

    // Display-Felder
    private String pointsPerRevenueDesc;
    /**
     * The Desc strings are left null by toJsPosPayment, keep their old values through
     * setPosPaymentValues and are dropped by toPosPayment; only doubleToString and stringToDouble
     * tie them to the numbers.
     */
    private String creditPerPointDesc;
    private String paymentDesc;
    private String paymentChangeDesc;

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getPosSessionId() {
        return posSessionId;
    }

    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }

    public Integer getPosPaymentId() {
        return posPaymentId;
    }

    public void setPosPaymentId(Integer posPaymentId) {
        this.posPaymentId = posPaymentId;
    }

    public Date getPaymentTs() {
        return paymentTs;
    }

    public void setPaymentTs(Date paymentTs) {
        this.paymentTs = paymentTs;
    }

    public Integer getSalesInvId() {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Integer getPurchaseInvId() {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public String getSalesVoucherPosCd() {
        return salesVoucherPosCd;
    }

    public void setSalesVoucherPosCd(String salesVoucherPosCd) {
        this.salesVoucherPosCd = salesVoucherPosCd;
    }

    public Integer getSalesVoucherId() {
        return salesVoucherId;
    }

    public void setSalesVoucherId(Integer salesVoucherId) {
        this.salesVoucherId = salesVoucherId;
    }

    public Integer getSalesCreditPoints() {
        return salesCreditPoints;
    }

    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }

    public Date getSalesCreditValidFrom() {
        return salesCreditValidFrom;
    }

    public void setSalesCreditValidFrom(Date salesCreditValidFrom) {
        this.salesCreditValidFrom = salesCreditValidFrom;
    }

    public Date getSalesCreditValidTo() {
        return salesCreditValidTo;
    }

    public void setSalesCreditValidTo(Date salesCreditValidTo) {
        this.salesCreditValidTo = salesCreditValidTo;
    }

    public String getSalesCreditCardNo() {
        return salesCreditCardNo;
    }

    public void setSalesCreditCardNo(String salesCreditCardNo) {
        this.salesCreditCardNo = salesCreditCardNo;
    }

    public String getSalesCreditCardNm() {
        return salesCreditCardNm;
    }

    public void setSalesCreditCardNm(String salesCreditCardNm) {
        this.salesCreditCardNm = salesCreditCardNm;
    }

    public Double getPointsPerRevenue() {
        return pointsPerRevenue;
    }

    public void setPointsPerRevenue(Double pointsPerRevenue) {
        this.pointsPerRevenue = pointsPerRevenue;
    }

    public String getPointsPerRevenueDesc() {
    	return pointsPerRevenueDesc;
    }

    /**
     * The parameter has the numeric field's name, but the unqualified assignment goes to
     * pointsPerRevenueDesc, so the Double is left as it was.
     */
    public void setPointsPerRevenueDesc(String pointsPerRevenue) {
    	pointsPerRevenueDesc = pointsPerRevenue;
    }

    public Double getCreditPerPoint() {
        return creditPerPoint;
    }

    public void setCreditPerPoint(Double creditPerPoint) {
        this.creditPerPoint = creditPerPoint;
    }

    public String getCreditPerPointDesc() {
    	return creditPerPointDesc;
    }

    /**
     * Writes only creditPerPointDesc; the Double creditPerPoint keeps its value until
     * stringToDouble runs.
     */
    public void setCreditPerPointDesc(String creditPerPoint) {
    	creditPerPointDesc = creditPerPoint;
    }

    public String getSalesCreditCd() {
        return salesCreditCd;
    }

    public void setSalesCreditCd(String salesCreditCd) {
        this.salesCreditCd = salesCreditCd;
    }

    public Double getPayment() {
        return payment;
    }

    public void setPayment(Double payment) {
        this.payment = payment;
    }

    public String getPaymentDesc() {
    	return paymentDesc;
    }

    /**
     * Writes only paymentDesc despite the parameter name; the numeric payment is untouched.
     */
    public void setPaymentDesc(String payment) {
    	paymentDesc = payment;
    }

    public Double getPaymentChange() {
        return paymentChange;
    }

    public void setPaymentChange(Double paymentChange) {
        this.paymentChange = paymentChange;
    }

    public String getPaymentChangeDesc() {
    	return paymentChangeDesc;
    }

    /**
     * Writes only paymentChangeDesc; the numeric paymentChange changes only through
     * stringToDouble.
     */
    public void setPaymentChangeDesc(String paymentChange) {
    	paymentChangeDesc = paymentChange;
    }

    public Integer getPosCashSnapshotId() {
        return posCashSnapshotId;
    }

    public void setPosCashSnapshotId(Integer posCashSnapshotId) {
        this.posCashSnapshotId = posCashSnapshotId;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public Integer getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(Integer paymentType) {
        this.paymentType = paymentType;
    }

    public Integer getPaymentDirection() {
        return paymentDirection;
    }

    public void setPaymentDirection(Integer paymentDirection) {
        this.paymentDirection = paymentDirection;
    }

    public String getPaymentRef() {
        return paymentRef;
    }

    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public Integer getCancelForPosSessionId() {
        return cancelForPosSessionId;
    }

    public void setCancelForPosSessionId(Integer cancelForPosSessionId) {
        this.cancelForPosSessionId = cancelForPosSessionId;
    }

    public Integer getCancelForDrawerNo() {
        return cancelForDrawerNo;
    }

    public void setCancelForDrawerNo(Integer cancelForDrawerNo) {
        this.cancelForDrawerNo = cancelForDrawerNo;
    }

    public Integer getCancelForPosPaymentId() {
        return cancelForPosPaymentId;
    }

    public void setCancelForPosPaymentId(Integer cancelForPosPaymentId) {
        this.cancelForPosPaymentId = cancelForPosPaymentId;
    }

    public String getReportingCd() {
        return reportingCd;
    }

    public void setReportingCd(String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public String getReportingNm() {
        return reportingNm;
    }

    public void setReportingNm(String reportingNm) {
        this.reportingNm = reportingNm;
    }

    public String getContraAcctCd() {
        return contraAcctCd;
    }

    public void setContraAcctCd(String contraAcctCd) {
        this.contraAcctCd = contraAcctCd;
    }

    /**
     * String concatenation turns a null part into the text "null" instead of failing, so tenant 1,
     * POS "A", drawer 2, session 3, payment 4 gives "1;A;2;3;4", and an unset payment id gives
     * "1;A;2;3;null".
     */
    public String getKey() {
        String s = "";
        s += getTenantNo();
        s += ";" + getPosCd();
        s += ";" + getDrawerNo();
        s += ";" + getPosSessionId();
        s += ";" + getPosPaymentId();
        return s;
    }

    /**
     * Throws NullPointerException on a null argument at the first getter call; the four Desc
     * fields of the result stay null until doubleToString is called on it.
     */
    public static GJSPosPayment toJsPosPayment(PosPayment posPayment)  {
        GJSPosPayment jsPosPayment = new GJSPosPayment();
        jsPosPayment.setTenantNo(posPayment.getTenantNo());
        jsPosPayment.setPosCd(posPayment.getPosCd());
        jsPosPayment.setDrawerNo(posPayment.getDrawerNo());
        jsPosPayment.setPosSessionId(posPayment.getPosSessionId());
        jsPosPayment.setPosPaymentId(posPayment.getPosPaymentId());
        jsPosPayment.setPaymentTs(posPayment.getPaymentTs());
        jsPosPayment.setSalesInvId(posPayment.getSalesInvId());
        jsPosPayment.setPurchaseInvId(posPayment.getPurchaseInvId());
        jsPosPayment.setSalesVoucherPosCd(posPayment.getSalesVoucherPosCd());
        jsPosPayment.setSalesVoucherId(posPayment.getSalesVoucherId());
        jsPosPayment.setSalesCreditPoints(posPayment.getSalesCreditPoints());
        jsPosPayment.setSalesCreditValidFrom(posPayment.getSalesCreditValidFrom());
        jsPosPayment.setSalesCreditValidTo(posPayment.getSalesCreditValidTo());
        jsPosPayment.setSalesCreditCardNo(posPayment.getSalesCreditCardNo());
        jsPosPayment.setSalesCreditCardNm(posPayment.getSalesCreditCardNm());
        jsPosPayment.setPointsPerRevenue(posPayment.getPointsPerRevenue());
        jsPosPayment.setCreditPerPoint(posPayment.getCreditPerPoint());
        jsPosPayment.setSalesCreditCd(posPayment.getSalesCreditCd());
        jsPosPayment.setPayment(posPayment.getPayment());
        jsPosPayment.setPaymentChange(posPayment.getPaymentChange());
        jsPosPayment.setPosCashSnapshotId(posPayment.getPosCashSnapshotId());
        jsPosPayment.setCurrencyCd(posPayment.getCurrencyCd());
        jsPosPayment.setPaymentType(posPayment.getPaymentType());
        jsPosPayment.setPaymentDirection(posPayment.getPaymentDirection());
        jsPosPayment.setPaymentRef(posPayment.getPaymentRef());
        jsPosPayment.setCancelReason(posPayment.getCancelReason());
        jsPosPayment.setEmployeeNm(posPayment.getEmployeeNm());
        jsPosPayment.setCancelForPosSessionId(posPayment.getCancelForPosSessionId());
        jsPosPayment.setCancelForDrawerNo(posPayment.getCancelForDrawerNo());
        jsPosPayment.setCancelForPosPaymentId(posPayment.getCancelForPosPaymentId());
        jsPosPayment.setReportingCd(posPayment.getReportingCd());
        jsPosPayment.setReportingNm(posPayment.getReportingNm());
        jsPosPayment.setContraAcctCd(posPayment.getContraAcctCd());
        return jsPosPayment;
    }

    /**
     * Overwrites every non-text field, including with nulls from the source, while the Desc
     * strings keep their old values and can disagree with the new numbers until doubleToString
     * runs again.
     */
    public void setPosPaymentValues(PosPayment posPayment) {
        setTenantNo(posPayment.getTenantNo());
        setPosCd(posPayment.getPosCd());
        setDrawerNo(posPayment.getDrawerNo());
        setPosSessionId(posPayment.getPosSessionId());
        setPosPaymentId(posPayment.getPosPaymentId());
        setPaymentTs(posPayment.getPaymentTs());
        setSalesInvId(posPayment.getSalesInvId());
        setPurchaseInvId(posPayment.getPurchaseInvId());
        setSalesVoucherPosCd(posPayment.getSalesVoucherPosCd());
        setSalesVoucherId(posPayment.getSalesVoucherId());
        setSalesCreditPoints(posPayment.getSalesCreditPoints());
        setSalesCreditValidFrom(posPayment.getSalesCreditValidFrom());
        setSalesCreditValidTo(posPayment.getSalesCreditValidTo());
        setSalesCreditCardNo(posPayment.getSalesCreditCardNo());
        setSalesCreditCardNm(posPayment.getSalesCreditCardNm());
        setPointsPerRevenue(posPayment.getPointsPerRevenue());
        setCreditPerPoint(posPayment.getCreditPerPoint());
        setSalesCreditCd(posPayment.getSalesCreditCd());
        setPayment(posPayment.getPayment());
        setPaymentChange(posPayment.getPaymentChange());
        setPosCashSnapshotId(posPayment.getPosCashSnapshotId());
        setCurrencyCd(posPayment.getCurrencyCd());
        setPaymentType(posPayment.getPaymentType());
        setPaymentDirection(posPayment.getPaymentDirection());
        setPaymentRef(posPayment.getPaymentRef());
        setCancelReason(posPayment.getCancelReason());
        setEmployeeNm(posPayment.getEmployeeNm());
        setCancelForPosSessionId(posPayment.getCancelForPosSessionId());
        setCancelForDrawerNo(posPayment.getCancelForDrawerNo());
        setCancelForPosPaymentId(posPayment.getCancelForPosPaymentId());
        setReportingCd(posPayment.getReportingCd());
        setReportingNm(posPayment.getReportingNm());
        setContraAcctCd(posPayment.getContraAcctCd());
    }
    
    /**
     * Copies only the numeric and other non-text fields, so values typed into the Desc strings are
     * lost unless stringToDouble was called first; the result is a new PosPayment each time.
     */
    public PosPayment toPosPayment() {
    	PosPayment posPayment = new PosPayment();
    	posPayment.setTenantNo(getTenantNo());
    	posPayment.setPosCd(getPosCd());
    	posPayment.setDrawerNo(getDrawerNo());
    	posPayment.setPosSessionId(getPosSessionId());
    	posPayment.setPosPaymentId(getPosPaymentId());
    	posPayment.setPaymentTs(getPaymentTs());
    	posPayment.setSalesInvId(getSalesInvId());
    	posPayment.setPurchaseInvId(getPurchaseInvId());
    	posPayment.setSalesVoucherPosCd(getSalesVoucherPosCd());
    	posPayment.setSalesVoucherId(getSalesVoucherId());
    	posPayment.setSalesCreditPoints(getSalesCreditPoints());
    	posPayment.setSalesCreditValidFrom(getSalesCreditValidFrom());
    	posPayment.setSalesCreditValidTo(getSalesCreditValidTo());
    	posPayment.setSalesCreditCardNo(getSalesCreditCardNo());
    	posPayment.setSalesCreditCardNm(getSalesCreditCardNm());
    	posPayment.setPointsPerRevenue(getPointsPerRevenue());
    	posPayment.setCreditPerPoint(getCreditPerPoint());
    	posPayment.setSalesCreditCd(getSalesCreditCd());
    	posPayment.setPayment(getPayment());
    	posPayment.setPaymentChange(getPaymentChange());
    	posPayment.setPosCashSnapshotId(getPosCashSnapshotId());
    	posPayment.setCurrencyCd(getCurrencyCd());
    	posPayment.setPaymentType(getPaymentType());
    	posPayment.setPaymentDirection(getPaymentDirection());
    	posPayment.setPaymentRef(getPaymentRef());
    	posPayment.setCancelReason(getCancelReason());
    	posPayment.setEmployeeNm(getEmployeeNm());
    	posPayment.setCancelForPosSessionId(getCancelForPosSessionId());
    	posPayment.setCancelForDrawerNo(getCancelForDrawerNo());
    	posPayment.setCancelForPosPaymentId(getCancelForPosPaymentId());
    	posPayment.setReportingCd(getReportingCd());
    	posPayment.setReportingNm(getReportingNm());
    	posPayment.setContraAcctCd(getContraAcctCd());
        return posPayment;
    }
    
	/**
	 * Each numeric field is passed to DoubleUtils.defaultIfNull with "0,00" as fallback text,
	 * written with a comma as decimal separator.
	 */
	public void doubleToString() {
        setPointsPerRevenueDesc(DoubleUtils.defaultIfNull(getPointsPerRevenue(), "0,00"));
        setCreditPerPointDesc(DoubleUtils.defaultIfNull(getCreditPerPoint(), "0,00"));
        setPaymentDesc(DoubleUtils.defaultIfNull(getPayment(), "0,00"));
        setPaymentChangeDesc(DoubleUtils.defaultIfNull(getPaymentChange(), "0,00"));
		
	}

	/**
	 * Each Desc string is passed to DoubleUtils.defaultIfNull with 0.0 as fallback; if a call
	 * throws ParseException, fields set by earlier lines keep their new values while later ones
	 * keep their old.
	 */
	public void stringToDouble() throws ParseException {
        setPointsPerRevenue(DoubleUtils.defaultIfNull(getPointsPerRevenueDesc(), 0.0));
        setCreditPerPoint(DoubleUtils.defaultIfNull(getCreditPerPointDesc(), 0.0));
        setPayment(DoubleUtils.defaultIfNull(getPaymentDesc(), 0.0));
        setPaymentChange(DoubleUtils.defaultIfNull(getPaymentChangeDesc(), 0.0));
	}

}

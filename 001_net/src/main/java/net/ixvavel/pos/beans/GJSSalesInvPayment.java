/*
 * Holds one payment of a sales invoice as a serializable bean, keyed by tenant, POS code, salesInv
 * id and payment id, with amounts, type and direction codes, voucher, credit and reporting fields.
 * toJsSalesInvPayment, setSalesInvPaymentValues and toSalesInvPayment copy the same twenty-five
 * data fields one by one to or from a SalesInvPayment and leave the four text fields alone. The
 * Doubles payment, paymentChange, pointsPerRevenue and creditPerPoint each have a text twin.
 * doubleToString fills the four texts and stringToDouble parses them back, so the order is: load,
 * call doubleToString, edit, call stringToDouble, convert out.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesInvPayment implements Serializable {

    private static final long serialVersionUID = 1L;


    /**
     * Payment kind codes 1 to 11, each distinct; paymentType is a plain Integer, so it can also
     * hold values outside this set.
     */
    public static final int    CASH                         = 1;
    public static final int    VOUCHER                      = 2;
    public static final int    CHANGE                       = 3;
    public static final int    EC                           = 4;
    public static final int    CREDITCARD                   = 5;
    public static final int    CASHDISCOUNT                 = 6;
    public static final int    CREDITNOTE                   = 7;
    public static final int    TRANSFER                     = 8;
    public static final int    EXPENSES                     = 9;
    public static final int    SALESCREDITPOINTS            = 10;
    public static final int    GENERATEDVOUCHER             = 11;
    
    /**
     * Direction codes 1 and 2 share their numbers with CASH and VOUCHER, so a value only has
     * meaning together with the field that holds it, paymentDirection or paymentType.
     */
    public static final int    IN                           = 1;
    public static final int    OUT                          = 2;    
    
    private Integer tenantNo; 
    private String posCd; 
    /**
     * salesInvId and salesInvPaymentId, with tenantNo and posCd, are the four fields getKey joins;
     * no other field affects the key.
     */
    private Integer salesInvId;
    private Integer salesInvPaymentId;
    private Date paymentTs;
    /**
     * payment and paymentChange are nullable Doubles; their text twins are paymentDesc and
     * paymentChangeDesc.
     */
    private Double payment;
    private Double paymentChange;
    private String currencyCd;
    private Integer paymentType;
    private Integer paymentDirection;
    private String paymentRef;
    private String salesVoucherPosCd;
    private Integer salesVoucherId;
    private Date salesCreditValidFrom;
    private Date salesCreditValidTo;
    private String salesCreditCardNo;
    private String salesCreditCardNm;
    /**
     * pointsPerRevenue and creditPerPoint have text twins, while salesCreditPoints is an Integer
     * with none, so the two conversion methods leave the point count untouched.
     */
    private Double pointsPerRevenue;
    private Double creditPerPoint;
    private Integer salesCreditPoints;
    private String salesCreditCd;
    private Integer deleteForSalesInvId;
    private Integer deleteForSalesInvPaymentId;
    private String reportingCd;
    private String reportingNm;
    
    // for double fields
    private String paymentDesc;
    /**
     * Text twins of paymentChange, pointsPerRevenue and creditPerPoint, next to paymentDesc. They
     * are set through their setters or by doubleToString and read back by stringToDouble.
     */
    private String paymentChangeDesc;
    private String pointsPerRevenueDesc;
    private String creditPerPointDesc;

    
    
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
    public Integer getSalesInvId() {
        return salesInvId;
    }
    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }
    public Integer getSalesInvPaymentId() {
        return salesInvPaymentId;
    }
    public void setSalesInvPaymentId(Integer salesInvPaymentId) {
        this.salesInvPaymentId = salesInvPaymentId;
    }
    public Date getPaymentTs() {
        return paymentTs;
    }
    public void setPaymentTs(Date paymentTs) {
        this.paymentTs = paymentTs;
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
     * The parameter named payment holds the text form and sets paymentDesc only; the Double
     * payment is not changed.
     */
    public void setPaymentDesc(String payment) {
        this.paymentDesc = payment;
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
     * As with setPaymentDesc, the parameter name matches the Double field, but only
     * paymentChangeDesc is set.
     */
    public void setPaymentChangeDesc(String paymentChange) {
        this.paymentChangeDesc = paymentChange;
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
     * Sets the text twin only; pointsPerRevenue keeps its value until stringToDouble runs.
     */
    public void setPointsPerRevenueDesc(String pointsPerRevenue) {
        this.pointsPerRevenueDesc = pointsPerRevenue;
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
     * Sets the text twin only; creditPerPoint keeps its value until stringToDouble runs.
     */
    public void setCreditPerPointDesc(String creditPerPoint) {
        this.creditPerPointDesc = creditPerPoint;
    }
    public Integer getSalesCreditPoints() {
        return salesCreditPoints;
    }
    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }
    public String getSalesCreditCd() {
        return salesCreditCd;
    }
    public void setSalesCreditCd(String salesCreditCd) {
        this.salesCreditCd = salesCreditCd;
    }
    public Integer getDeleteForSalesInvId() {
        return deleteForSalesInvId;
    }
    public void setDeleteForSalesInvId(Integer deleteForSalesInvId) {
        this.deleteForSalesInvId = deleteForSalesInvId;
    }
    public Integer getDeleteForSalesInvPaymentId() {
        return deleteForSalesInvPaymentId;
    }
    public void setDeleteForSalesInvPaymentId(Integer deleteForSalesInvPaymentId) {
        this.deleteForSalesInvPaymentId = deleteForSalesInvPaymentId;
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
    
    /**
     * Joins the four key fields with semicolons: tenant 3, POS "A", salesInv 10 and payment 1 give
     * "3;A;10;1". A null field becomes the text "null". Two payments that differ only in other
     * fields, such as amount or type, get the same key.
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
     * Copies all twenty-five data fields from p into a new bean; p must not be null, since its
     * getters are called directly. The four text fields stay null until doubleToString is called.
     */
    public static GJSSalesInvPayment toJsSalesInvPayment(SalesInvPayment p) {
        
        GJSSalesInvPayment js = new GJSSalesInvPayment();
        
        js.setTenantNo(p.getTenantNo());
        js.setPosCd(p.getPosCd());
        js.setSalesInvId(p.getSalesInvId());
        js.setSalesInvPaymentId(p.getSalesInvPaymentId());
        js.setPaymentTs(p.getPaymentTs());
        js.setPayment(p.getPayment());
        js.setPaymentChange(p.getPaymentChange());
        js.setCurrencyCd(p.getCurrencyCd());
        js.setPaymentType(p.getPaymentType());
        js.setPaymentDirection(p.getPaymentDirection());
        js.setPaymentRef(p.getPaymentRef());
        js.setSalesVoucherPosCd(p.getSalesVoucherPosCd());
        js.setSalesVoucherId(p.getSalesVoucherId());
        js.setSalesCreditValidFrom(p.getSalesCreditValidFrom());
        js.setSalesCreditValidTo(p.getSalesCreditValidTo());
        js.setSalesCreditCardNo(p.getSalesCreditCardNo());
        js.setSalesCreditCardNm(p.getSalesCreditCardNm());
        js.setPointsPerRevenue(p.getPointsPerRevenue());
        js.setCreditPerPoint(p.getCreditPerPoint());
        js.setSalesCreditPoints(p.getSalesCreditPoints());
        js.setSalesCreditCd(p.getSalesCreditCd());
        js.setDeleteForSalesInvId(p.getDeleteForSalesInvId());
        js.setDeleteForSalesInvPaymentId(p.getDeleteForSalesInvPaymentId());
        js.setReportingCd(p.getReportingCd());
        js.setReportingNm(p.getReportingNm());
        
        return js;
    }
    

    /**
     * Overwrites the same twenty-five fields on this existing bean and leaves the four text fields
     * as they were, so call doubleToString afterwards if they must match the new numbers.
     */
    public void setSalesInvPaymentValues(SalesInvPayment p) {
    
        this.setTenantNo(p.getTenantNo());
        this.setPosCd(p.getPosCd());
        this.setSalesInvId(p.getSalesInvId());
        this.setSalesInvPaymentId(p.getSalesInvPaymentId());
        
        this.setPaymentTs(p.getPaymentTs());
        this.setPayment(p.getPayment());
        this.setPaymentChange(p.getPaymentChange());
        this.setCurrencyCd(p.getCurrencyCd());
        this.setPaymentType(p.getPaymentType());
        this.setPaymentDirection(p.getPaymentDirection());
        this.setPaymentRef(p.getPaymentRef());
        this.setSalesVoucherPosCd(p.getSalesVoucherPosCd());
        this.setSalesVoucherId(p.getSalesVoucherId());
        this.setSalesCreditValidFrom(p.getSalesCreditValidFrom());
        this.setSalesCreditValidTo(p.getSalesCreditValidTo());
        this.setSalesCreditCardNo(p.getSalesCreditCardNo());
        this.setSalesCreditCardNm(p.getSalesCreditCardNm());
        this.setPointsPerRevenue(p.getPointsPerRevenue());
        this.setCreditPerPoint(p.getCreditPerPoint());
        this.setSalesCreditPoints(p.getSalesCreditPoints());
        this.setSalesCreditCd(p.getSalesCreditCd());
        this.setDeleteForSalesInvId(p.getDeleteForSalesInvId());
        this.setDeleteForSalesInvPaymentId(p.getDeleteForSalesInvPaymentId());
        this.setReportingCd(p.getReportingCd());
        this.setReportingNm(p.getReportingNm());
    }
    
    /**
     * Copies the four Doubles as they are and ignores their text twins, so call stringToDouble
     * first if any text was edited, or those edits are lost.
     */
    public SalesInvPayment toSalesInvPayment() {
    
        SalesInvPayment s = new SalesInvPayment();
        
        s.setTenantNo(this.getTenantNo());
        s.setPosCd(this.getPosCd());
        s.setSalesInvId(this.getSalesInvId());
        s.setSalesInvPaymentId(this.getSalesInvPaymentId());
        
        s.setPaymentTs(this.getPaymentTs());
        s.setPayment(this.getPayment());
        s.setPaymentChange(this.getPaymentChange());
        s.setCurrencyCd(this.getCurrencyCd());
        s.setPaymentType(this.getPaymentType());
        s.setPaymentDirection(this.getPaymentDirection());
        s.setPaymentRef(this.getPaymentRef());
        s.setSalesVoucherPosCd(this.getSalesVoucherPosCd());
        s.setSalesVoucherId(this.getSalesVoucherId());
        s.setSalesCreditValidFrom(this.getSalesCreditValidFrom());
        s.setSalesCreditValidTo(this.getSalesCreditValidTo());
        s.setSalesCreditCardNo(this.getSalesCreditCardNo());
        s.setSalesCreditCardNm(this.getSalesCreditCardNm());
        s.setPointsPerRevenue(this.getPointsPerRevenue());
        s.setCreditPerPoint(this.getCreditPerPoint());
        s.setSalesCreditPoints(this.getSalesCreditPoints());
        s.setSalesCreditCd(this.getSalesCreditCd());
        s.setDeleteForSalesInvId(this.getDeleteForSalesInvId());
        s.setDeleteForSalesInvPaymentId(this.getDeleteForSalesInvPaymentId());
        s.setReportingCd(this.getReportingCd());
        s.setReportingNm(this.getReportingNm());
        
        return s;
    }
    
    
    /**
     * Each of the four Doubles goes through DoubleUtils.defaultIfNull with "0,00" as the default
     * text into its own text twin. The four calls are independent, so their order does not matter.
     */
    public void doubleToString() {
        this.setPaymentDesc(DoubleUtils.defaultIfNull(this.getPayment(), "0,00"));
        this.setPaymentChangeDesc(DoubleUtils.defaultIfNull(this.getPaymentChange(), "0,00"));
        this.setPointsPerRevenueDesc(DoubleUtils.defaultIfNull(this.getPointsPerRevenue(), "0,00"));
        this.setCreditPerPointDesc(DoubleUtils.defaultIfNull(this.getCreditPerPoint(), "0,00"));
    }
    
    /**
     * The texts are parsed in the order payment, paymentChange, pointsPerRevenue, creditPerPoint.
     * If one throws ParseException, the fields before it are already updated and the rest keep
     * their old values, so the bean can end up partly converted.
     */
    public void stringToDouble() throws ParseException {
        this.setPayment(DoubleUtils.defaultIfNull(this.getPaymentDesc(), 0.0d));
        this.setPaymentChange(DoubleUtils.defaultIfNull(this.getPaymentChangeDesc(), 0.0d));
        this.setPointsPerRevenue(DoubleUtils.defaultIfNull(this.getPointsPerRevenueDesc(), 0.0d));
        this.setCreditPerPoint(DoubleUtils.defaultIfNull(this.getCreditPerPointDesc(), 0.0d));
    }
}

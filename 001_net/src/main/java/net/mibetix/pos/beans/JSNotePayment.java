/*
 * Carries one payment on a note between three payment beans and a string-based form. Three static
 * factories copy a DSalesInvPayment, SalesInvPayment or PosPayment into a new instance and tag it
 * with notePaymentType 0, 1 or 2. They also set removeable, cancelable and isStorno according to
 * the source kind. Three getAs methods copy the shared fields back into a fresh bean of each kind.
 * Amounts are held both as Double fields and as matching Desc strings, and doubleValuesToString
 * and stringValuesToDouble move the three amounts between those forms, so after changing one side
 * the matching method has to be run.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInvPayment;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class JSNotePayment implements Serializable {


    private static final long serialVersionUID = 1L;

    /**
     * Holds whichever id the factory copied: the sales invoice payment id for both invoice kinds,
     * or the POS payment id for PosPayment. Each getAs method writes it back into the same kind of
     * id field.
     */
    private Integer notePaymentId;
    /**
     * Set only by the factories: 0 by dSalesInvPaymentToJSNotePayment, 1 by
     * salesInvPaymentToJSNotePayment, 2 by posPaymentToJSNotePayment. It stays null on an instance
     * built with the constructor, and no getAs method copies it out.
     */
    private Integer notePaymentType;
    private Date paymentTs;
    /**
     * All three factories fill noteId from getSalesInvId. purchaseNoteId is filled only from a
     * PosPayment.
     */
    private Integer noteId;
    private Integer drawerNo;
    private Integer purchaseNoteId;
    private Double payment;
    private Double paymentChange;
    private Integer posSessionId;
    /**
     * The Desc fields are the string forms of payment, paymentChange and openPayment. The
     * factories fill only paymentDesc; doubleValuesToString fills all three.
     */
    private String paymentDesc;
    private String paymentChangeDesc;
    private String currencyCd;
    private String currencySymbol;
    private String currencyNm;
    private Integer paymentType;
    private Integer paymentDirection;
    private String paymentRef;
    private String employeeNm;
    private String salesVoucherPosCd;
    private Integer salesVoucherId;
    /**
     * A constructor-built payment starts removable, not cancelable, not canceled and not storno.
     * The invoice factories overwrite removeable; posPaymentToJSNotePayment also overwrites
     * cancelable, and overwrites isStorno when the source cancels another payment.
     */
    private Boolean removeable = new Boolean(true);
    private Boolean cancelable = new Boolean(false);
    private Boolean isCanceled = new Boolean(false);
    private Boolean isStorno = new Boolean(false);
    private Integer salesCreditPoints;
    /**
     * currentPoints is not set or copied by any converter in this class; it changes only through
     * its setter.
     */
    private Integer currentPoints;
    private Double openPayment;
    private String openPaymentDesc;
    private String reportingCd;
    private String reportingNm;
    private String contraAcctCd;
    


    public JSNotePayment() {
    	super();
    }


    public Integer getNotePaymentId() {
        return notePaymentId;
    }
    public void setNotePaymentId(Integer posPaymentId) {
        this.notePaymentId = posPaymentId;
    }
    public Date getPaymentTs() {
        return paymentTs;
    }
    public void setPaymentTs(Date paymentTs) {
        this.paymentTs = paymentTs;
    }
    public Integer getNoteId() {
        return noteId;
    }
    public void setNoteId(Integer salesInvId) {
        this.noteId = salesInvId;
    }
    public Double getPayment() {
        return payment;
    }
    public void setPayment(Double payment) {
        this.payment = payment;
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
    public String getPaymentRef() {
        return paymentRef;
    }
    public void setPaymentRef(String paymentRef) {
        this.paymentRef = paymentRef;
    }
    
    /**
     * Copies a DSalesInvPayment into a new instance tagged 0. The source's payment type must be
     * non-null, because intValue is called on it below.
     */
    public static JSNotePayment dSalesInvPaymentToJSNotePayment(DSalesInvPayment sipay) {
        
        JSNotePayment payment = new JSNotePayment();
        payment.setNotePaymentType(new Integer(0));
        payment.setCurrencyCd(sipay.getCurrencyCd());
        payment.setPayment(sipay.getPayment());
        payment.setPaymentRef(sipay.getPaymentRef());
        payment.setPaymentTs(sipay.getPaymentTs());
        payment.setPaymentType(sipay.getPaymentType());
        payment.setNotePaymentId(sipay.getSalesInvPaymentId());
        payment.setNoteId(sipay.getSalesInvId());        
        payment.setPaymentDirection(sipay.getPaymentDirection());
        // paymentDesc comes from Double.toString, so 12.5 gives "12.5" with a dot separator; a
        // null payment gives "0.00".
        if (payment.getPayment() != null) {
            payment.setPaymentDesc(payment.getPayment().toString());
        }
        else {
            payment.setPaymentDesc("0.00");
        }
        // Only GENERATEDVOUCHER payments become non-removable; every other type is marked
        // removable.
        if (payment.getPaymentType().intValue() == PosPaymentType.GENERATEDVOUCHER) {
            payment.setRemoveable(new Boolean(false));
        }
        else {
            payment.setRemoveable(new Boolean(true));
        }
        payment.setSalesVoucherId(sipay.getSalesVoucherId());
        payment.setSalesVoucherPosCd(sipay.getSalesVoucherPosCd());
        payment.setSalesCreditPoints(sipay.getSalesCreditPoints());
        payment.setPaymentChange(sipay.getPaymentChange());
        payment.setReportingCd(sipay.getReportingCd());
        payment.setReportingNm(sipay.getReportingNm());
        return payment;

    }
    
    
    
/**
 * Maps the same fields as dSalesInvPaymentToJSNotePayment, with the same paymentDesc and
 * removeable rules, but tags the result 1.
 */
public static JSNotePayment salesInvPaymentToJSNotePayment(SalesInvPayment sipay) {
        
        JSNotePayment payment = new JSNotePayment();
        payment.setNotePaymentType(new Integer(1));
        payment.setCurrencyCd(sipay.getCurrencyCd());
        payment.setPayment(sipay.getPayment());
        payment.setPaymentRef(sipay.getPaymentRef());
        payment.setPaymentTs(sipay.getPaymentTs());
        payment.setPaymentType(sipay.getPaymentType());
        payment.setNotePaymentId(sipay.getSalesInvPaymentId());
        payment.setNoteId(sipay.getSalesInvId());        
        payment.setPaymentDirection(sipay.getPaymentDirection());
        if (payment.getPayment() != null) {
            payment.setPaymentDesc(payment.getPayment().toString());
        }
        else {
            payment.setPaymentDesc("0.00");
        }
        if (payment.getPaymentType().intValue() == PosPaymentType.GENERATEDVOUCHER) {
            payment.setRemoveable(new Boolean(false));
        }
        else {
            payment.setRemoveable(new Boolean(true));
        }
        payment.setPaymentChange(sipay.getPaymentChange());
        payment.setSalesVoucherId(sipay.getSalesVoucherId());
        payment.setSalesVoucherPosCd(sipay.getSalesVoucherPosCd());
        payment.setSalesCreditPoints(sipay.getSalesCreditPoints());   
        payment.setReportingCd(sipay.getReportingCd());
        payment.setReportingNm(sipay.getReportingNm());     
        return payment;

    }    
    
    
    /**
     * Unlike the invoice factories, this one also copies the purchase note, POS session, employee,
     * drawer and contra account. It never reads the payment type, so a null type is accepted here.
     */
    public static JSNotePayment posPaymentToJSNotePayment(PosPayment posPay) {
        
        JSNotePayment payment = new JSNotePayment();
        payment.setNotePaymentType(new Integer(2));
        payment.setCurrencyCd(posPay.getCurrencyCd());
        payment.setPayment(posPay.getPayment());
        payment.setPaymentRef(posPay.getPaymentRef());
        payment.setPaymentTs(posPay.getPaymentTs());
        payment.setPaymentType(posPay.getPaymentType());
        payment.setNotePaymentId(posPay.getPosPaymentId());
        payment.setNoteId(posPay.getSalesInvId());        
        payment.setPurchaseNoteId(posPay.getPurchaseInvId());        
        payment.setPaymentDirection(posPay.getPaymentDirection());
        payment.setPosSessionId(posPay.getPosSessionId());
        payment.setEmployeeNm(posPay.getEmployeeNm());        
        if (payment.getPayment() != null) {
            payment.setPaymentDesc(payment.getPayment().toString());
        }
        else {
            payment.setPaymentDesc("0.00");
        }
        payment.setSalesVoucherId(posPay.getSalesVoucherId());
        payment.setSalesVoucherPosCd(posPay.getSalesVoucherPosCd());
        payment.setSalesCreditPoints(posPay.getSalesCreditPoints());
        // Every PosPayment becomes non-removable and cancelable, whatever its payment type.
        payment.setRemoveable(new Boolean(false));
        payment.setCancelable(new Boolean(true));
        payment.setDrawerNo(posPay.getDrawerNo());
        payment.setPaymentChange(posPay.getPaymentChange());
        payment.setReportingCd(posPay.getReportingCd());
        payment.setReportingNm(posPay.getReportingNm());
        // A source that names a payment it cancels is marked as storno; otherwise the default
        // false is kept.
        if (posPay.getCancelForPosPaymentId() != null) {
            payment.setIsStorno(new Boolean(true));
        }
        payment.setContraAcctCd(posPay.getContraAcctCd());
        return payment;
        
    }

    
    /**
     * Builds a fresh PosPayment in which noteId becomes salesInvId and notePaymentId becomes
     * posPaymentId. notePaymentType, the flags and the Desc strings are not part of the result.
     */
    public PosPayment getAsPosPayment() {
        
        PosPayment posPay = new PosPayment();
        posPay.setCurrencyCd(this.getCurrencyCd());
        posPay.setPayment(this.getPayment());
        posPay.setPaymentRef(this.getPaymentRef());
        posPay.setPaymentTs(this.getPaymentTs());
        posPay.setPaymentType(this.getPaymentType());
        posPay.setPosPaymentId(this.getNotePaymentId());
        posPay.setSalesInvId(this.getNoteId());
        posPay.setPaymentDirection(this.getPaymentDirection());
        posPay.setEmployeeNm(this.getEmployeeNm());
        posPay.setPosSessionId(this.getPosSessionId());
        posPay.setDrawerNo(this.getDrawerNo());
        posPay.setSalesVoucherId(this.getSalesVoucherId());
        posPay.setSalesVoucherPosCd(this.getSalesVoucherPosCd());
        posPay.setSalesCreditPoints(this.getSalesCreditPoints());
        posPay.setPaymentChange(this.getPaymentChange());
        posPay.setReportingCd(this.getReportingCd());
        posPay.setReportingNm(this.getReportingNm());
        posPay.setContraAcctCd(this.getContraAcctCd());
        return posPay;
    }
    

    /**
     * Copies only the fields shared with invoice payments. POS-only values such as session, drawer
     * and employee are left unset on the returned bean.
     */
    public DSalesInvPayment getAsDSalesInvPayment() {
        
        DSalesInvPayment posPay = new DSalesInvPayment();
        posPay.setCurrencyCd(this.getCurrencyCd());
        posPay.setPayment(this.getPayment());
        posPay.setPaymentRef(this.getPaymentRef());
        posPay.setPaymentTs(this.getPaymentTs());
        posPay.setPaymentType(this.getPaymentType());
        posPay.setSalesInvPaymentId(this.getNotePaymentId());
        posPay.setSalesInvId(this.getNoteId());
        posPay.setPaymentDirection(this.getPaymentDirection());
        posPay.setPaymentChange(this.getPaymentChange());
        posPay.setSalesVoucherId(this.getSalesVoucherId());
        posPay.setSalesVoucherPosCd(this.getSalesVoucherPosCd());
        posPay.setSalesCreditPoints(this.getSalesCreditPoints());
        posPay.setReportingCd(this.getReportingCd());
        posPay.setReportingNm(this.getReportingNm());
        return posPay;
    }

    
    /**
     * Uses the same field mapping as getAsDSalesInvPayment, but fills a SalesInvPayment.
     */
    public SalesInvPayment getAsSalesInvPayment() {
        
        SalesInvPayment posPay = new SalesInvPayment();
        posPay.setCurrencyCd(this.getCurrencyCd());
        posPay.setPayment(this.getPayment());
        posPay.setPaymentRef(this.getPaymentRef());
        posPay.setPaymentTs(this.getPaymentTs());
        posPay.setPaymentType(this.getPaymentType());
        posPay.setSalesInvPaymentId(this.getNotePaymentId());
        posPay.setSalesInvId(this.getNoteId());
        posPay.setPaymentDirection(this.getPaymentDirection());
        posPay.setSalesVoucherId(this.getSalesVoucherId());
        posPay.setSalesVoucherPosCd(this.getSalesVoucherPosCd());
        posPay.setSalesCreditPoints(this.getSalesCreditPoints());
        posPay.setPaymentChange(this.getPaymentChange());
        posPay.setReportingCd(this.getReportingCd());
        posPay.setReportingNm(this.getReportingNm());
        return posPay;
    }
    
    
    /**
     * Passes each Double amount to DoubleUtils.defaultIfNull with "0,00" as the default and stores
     * the result in the matching Desc field. This overwrites any paymentDesc a factory set from
     * Double.toString.
     */
    public void doubleValuesToString() {      
        this.setPaymentDesc(DoubleUtils.defaultIfNull(this.getPayment(), "0,00"));
        this.setPaymentChangeDesc(DoubleUtils.defaultIfNull(this.getPaymentChange(), "0,00"));
        this.setOpenPaymentDesc(DoubleUtils.defaultIfNull(this.getOpenPayment(), "0,00"));
    }
    
    /**
     * The reverse of doubleValuesToString, with 0.0 as the default for each field. Assignments run
     * in the order payment, paymentChange, openPayment, so if a later field throws ParseException,
     * the earlier fields have already been replaced.
     */
    public void stringValuesToDouble() throws ParseException {
        this.setPayment(DoubleUtils.defaultIfNull(this.getPaymentDesc(), new Double(0.0)));
        this.setPaymentChange(DoubleUtils.defaultIfNull(this.getPaymentChangeDesc(), new Double(0.0)));
        this.setOpenPayment(DoubleUtils.defaultIfNull(this.getOpenPaymentDesc(), new Double(0.0)));
    }
    
    
    
    
    public Boolean getRemoveable() {
        return this.removeable;
    }
    public void setRemoveable(Boolean removeable) {
        this.removeable = removeable;
    }
    
    
    public Integer getPaymentDirection() {
        return this.paymentDirection;
    }
    public void setPaymentDirection(Integer paymentDirection) {
        this.paymentDirection = paymentDirection;
    }
    
    
    public String getEmployeeNm() {
        return this.employeeNm;
    }
    public void setEmployeeNm(String userNm) {
        this.employeeNm = userNm;
    }
    
    
    public String getPaymentDesc() {
        return this.paymentDesc;
    }
    public void setPaymentDesc(String paymentDesc) {
        this.paymentDesc = paymentDesc;
    }
    
    
    public Integer getPosSessionId() {
        return this.posSessionId;
    }
    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }
    
    
    public Integer getPurchaseNoteId() {
        return this.purchaseNoteId;
    }
    public void setPurchaseNoteId(Integer purchaseNoteId) {
        this.purchaseNoteId = purchaseNoteId;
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
    
    
    public Integer getDrawerNo() {
        return this.drawerNo;
    }
    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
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
    public void setPaymentChangeDesc(String paymentChangeDesc) {
        this.paymentChangeDesc = paymentChangeDesc;
    }
    
    
    public Integer getSalesCreditPoints() {
        return this.salesCreditPoints;
    }
    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }
    
    
    public Integer getCurrentPoints() {
        return this.currentPoints;
    }
    public void setCurrentPoints(Integer currentPoints) {
        this.currentPoints = currentPoints;
    }
    
    
    public Integer getNotePaymentType() {
        return this.notePaymentType;
    }
    public void setNotePaymentType(Integer notePaymentType) {
        this.notePaymentType = notePaymentType;
    }
    
    
    public Boolean getCancelable() {
        return this.cancelable;
    }
    public void setCancelable(Boolean cancelable) {
        this.cancelable = cancelable;
    }
    
    
    /**
     * No converter fills openPayment; it changes only through this setter and
     * stringValuesToDouble.
     */
    public Double getOpenPayment() {
        return this.openPayment;
    }
    public void setOpenPayment(Double openPayment) {
        this.openPayment = openPayment;
    }
    
    
    public String getOpenPaymentDesc() {
        return this.openPaymentDesc;
    }
    public void setOpenPaymentDesc(String openPaymentDesc) {
        this.openPaymentDesc = openPaymentDesc;
    }
    
    
    public Boolean getIsCanceled() {
        return this.isCanceled;
    }
    public void setIsCanceled(Boolean isCanceled) {
        this.isCanceled = isCanceled;
    }
    
    
    /**
     * Set to true only by posPaymentToJSNotePayment, when the source has a cancelForPosPaymentId.
     * No getAs method copies it back.
     */
    public Boolean getIsStorno() {
        return this.isStorno;
    }
    public void setIsStorno(Boolean isStorno) {
        this.isStorno = isStorno;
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
     * Exchanged only with PosPayment: it is read in posPaymentToJSNotePayment and written in
     * getAsPosPayment. The invoice converters do not use it.
     */
    public String getContraAcctCd() {
        return this.contraAcctCd;
    }
    public void setContraAcctCd(String contraAcctCd) {
        this.contraAcctCd = contraAcctCd;
    }
    
    
    /**
     * currencySymbol and currencyNm are never read or written by the converters; they change only
     * through these setters.
     */
    public String getCurrencySymbol() {
        return this.currencySymbol;
    }
    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }
    
    
    public String getCurrencyNm() {
        return this.currencyNm;
    }
    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }
    
    
}

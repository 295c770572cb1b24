/*
 * Holds a purchase note for a client-side view: header data, a list of JSPurchaseNotePosition
 * lines and a Vector of JSNotePayment entries. Two static converters build a note from a
 * DPurchaseInv (typed DRAFT) or a PurchaseInv (typed BOOKED). They copy identifiers and dates and
 * set the money fields to 0.0. Each money amount is kept twice, as a Double and as a display
 * String ending in Desc, and doubleValuesToString and stringValuesToDouble copy one form into the
 * other through DoubleUtils. The converters fill the Desc strings with fixed placeholders, so
 * doubleValuesToString or convertAllDoubleToString must run before the strings reflect the copied
 * total.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PurchaseInv;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * A mutable bean with no constructor logic; the getters return the live positions list and
 * payments Vector, so changes a caller makes to them show up in this note.
 */
public class JSPurchaseNote {

    /**
     * Values for purchaseNoteType; dPurchaseInvToJSPurchaseNote sets DRAFT and
     * purchaseInvToJSPurchaseNote sets BOOKED.
     */
    public final static int DRAFT = 0;
    public final static int UNPAID = 1;
    public final static int BOOKED = 2;

    private String supplierContactNmDesc;
    private Integer supplierContactId;
    private Integer supplierNo;
    private Integer purchaseNoteType;
    private Date purchaseInvTs;
    private Date pricingTs;
    private Date bookingTs;
    private Date stockDlnTs;
    private Integer stockNo;
    private String employeeNmDesc;
    private Integer employeeNo;
    private String currencyCd;
    private String currencySymbol;
    private String currencyNm;
    /**
     * The Double fields from here to percentage pair with the Desc strings below, and
     * invRebateRatePercent pairs likewise; the setters do not keep a pair in step, only
     * doubleValuesToString and stringValuesToDouble do.
     */
    private Double totalGrossPrice;
    private Double tax;
    private Double change;
    private Double open;
    private Double alreadyPaidValue;
    private Double percentage;
    private String totalGrossPriceDesc;
    private String taxDesc;
    private String changeDesc;
    private String openDesc;
    private String alreadyPaidValueDesc;
    private String percentageDesc;
    /**
     * Stays null after dPurchaseInvToJSPurchaseNote; only purchaseInvToJSPurchaseNote copies it
     * from its source.
     */
    private Boolean canceled;
    private Boolean isCreditNote;
    private Integer purchaseInvId;
    private String purchaseInvCd;
    private String paymentTypeDesc;
    private Double invRebateRatePercent;
    private String invRebateRatePercentDesc;
    private String accountNms;
    /**
     * Starts as an empty ArrayList, but setPositions may replace it with any List, including null.
     */
    private List<JSPurchaseNotePosition> positions = new ArrayList<JSPurchaseNotePosition>();
    /**
     * Neither converter fills this Vector, and none of the conversion methods here touch payments.
     */
    private Vector<JSNotePayment> jsNotePayments = new Vector<JSNotePayment>();
    private Date paymentTs;
    private String accountNos;
    
    public String getAccountNos() {
        return this.accountNos;
    }

    public void setAccountNos(String accountNos) {
        this.accountNos = accountNos;
    }
    
    public Date getPaymentTs() {
        return this.paymentTs;
    }

    public void setPaymentTs(Date paymentTs) {
        this.paymentTs = paymentTs;
    }
    
    /**
     * Returns the live Vector, the same object that addJsNotePayment appends to.
     */
    public Vector<JSNotePayment> getJsNotePayments() {
        return jsNotePayments;
    }

    public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments) {
        this.jsNotePayments = jsNotePayments;
    }

    public void addJsNotePayment(JSNotePayment jsNotePayment) {
        jsNotePayments.add(jsNotePayment);
    }
    public Double getTax() {
        return tax;
    }

    public void setTax(Double tax) {
        this.tax = tax;
    }

    public Double getChange() {
        return change;
    }

    public void setChange(Double change) {
        this.change = change;
    }

    public Double getOpen() {
        return open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public List<JSPurchaseNotePosition> getPositions() {
        return positions;
    }

    public void setPositions(List<JSPurchaseNotePosition> positions) {
        this.positions = positions;
    }

    /**
     * Creates a new Vector only when setPositions(null) has left the list null, so adding still
     * works after that; otherwise it appends to the current List, which may be the one a caller
     * passed to setPositions.
     */
    public void addPositions(JSPurchaseNotePosition position) {
        if (positions == null) {
            positions = new Vector<JSPurchaseNotePosition>();
        }
        positions.add(position);
    }

    public Integer getPurchaseInvId() {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public String getEmployeeNmDesc() {
        return employeeNmDesc;
    }

    public void setEmployeeNmDesc(String employeeNmDesc) {
        this.employeeNmDesc = employeeNmDesc;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getSupplierContactNmDesc() {
        return supplierContactNmDesc;
    }

    public void setSupplierContactNmDesc(String supplierContactNmDesc) {
        this.supplierContactNmDesc = supplierContactNmDesc;
    }

    public Integer getSupplierContactId() {
        return supplierContactId;
    }

    public void setSupplierContactId(Integer supplierContactId) {
        this.supplierContactId = supplierContactId;
    }

    public Date getPurchaseInvTs() {
        return purchaseInvTs;
    }

    public void setPurchaseInvTs(Date purchaseInvTs) {
        this.purchaseInvTs = purchaseInvTs;
    }

    public String getPurchaseInvCd() {
        return purchaseInvCd;
    }

    public void setPurchaseInvCd(String purchaseInvCd) {
        this.purchaseInvCd = purchaseInvCd;
    }

    public String getPaymentTypeDesc() {
        return paymentTypeDesc;
    }

    public void setPaymentTypeDesc(String paymentTypeDesc) {
        this.paymentTypeDesc = paymentTypeDesc;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currency) {
        this.currencyCd = currency;
    }

    public Double getPercentage() {
        return percentage;
    }

    public void setPercentage(Double percentage) {
        this.percentage = percentage;
    }

    public Date getPricingTs() {
        return pricingTs;
    }

    public void setPricingTs(Date pricingTs) {
        this.pricingTs = pricingTs;
    }

    public Integer getPurchaseNoteType() {
        return purchaseNoteType;
    }

    public void setPurchaseNoteType(Integer purchaseNoteType) {
        this.purchaseNoteType = purchaseNoteType;
    }

    // Converter
    public static JSPurchaseNote dPurchaseInvToJSPurchaseNote(DPurchaseInv si) {
        JSPurchaseNote jsNote = new JSPurchaseNote();
        jsNote.setPurchaseInvId(si.getPurchaseInvId());
        jsNote.setPurchaseInvCd(si.getPurchaseInvCd());
        jsNote.setPurchaseInvTs(si.getPurchaseInvTs());
        jsNote.setBookingTs(si.getBookingTs());
        jsNote.setSupplierContactNmDesc(si.getSupplierContactNm());
        jsNote.setSupplierContactId(si.getSupplierNo());
        jsNote.setSupplierNo(si.getSupplierNo());
        jsNote.setPurchaseNoteType(new Integer(JSPurchaseNote.DRAFT));
        jsNote.setTotalGrossPrice(si.getTotalGrossPrice());
        jsNote.setTax(new Double(0.0));
        jsNote.setChange(new Double(0.0));
        jsNote.setOpen(new Double(0.0));
        jsNote.setAlreadyPaidValue(new Double(0.0));
        jsNote.setPercentage(new Double(0.0));
        // This placeholder ignores the total copied a few lines above; doubleValuesToString
        // derives the real display string from that total.
        jsNote.setTotalGrossPriceDesc("0,00");
        jsNote.setIsCreditNote(false);
        jsNote.setTaxDesc("0,00");
        jsNote.setChangeDesc("0,00");
        jsNote.setPercentageDesc("0,00");
        jsNote.setOpenDesc("0,00");
        jsNote.setAlreadyPaidValueDesc("0,00");
        jsNote.setInvRebateRatePercentDesc("0,00");
        jsNote.setStockDlnTs(si.getStockDlnTs());
        jsNote.setStockNo(si.getStockNo());
        return jsNote;
    }

    /**
     * Follows the same pattern for a stored invoice: it types the note BOOKED, copies canceled and
     * derives the credit-note flag. It does not copy the supplier number, supplier contact id,
     * stock date or stock number, so those stay null.
     */
    public static JSPurchaseNote purchaseInvToJSPurchaseNote(PurchaseInv si) {
        JSPurchaseNote jsNote = new JSPurchaseNote();
        jsNote.setPurchaseInvId(si.getPurchaseInvId());
        jsNote.setPurchaseInvCd(si.getPurchaseInvCd());
        jsNote.setPurchaseInvTs(si.getPurchaseInvTs());
        jsNote.setBookingTs(si.getBookingTs());
        jsNote.setSupplierContactNmDesc(si.getSupplierContactNm());
        jsNote.setPurchaseNoteType(new Integer(JSPurchaseNote.BOOKED));
        jsNote.setCanceled(si.getCanceled());
        // purchase invoice type 2 marks a credit note
        if (si.getPurchaseInvType() != null && si.getPurchaseInvType().intValue() == PurchaseInv.CREDIT_NOTE) {
            jsNote.setIsCreditNote(true);
        } else {
            jsNote.setIsCreditNote(false);
        }
        jsNote.setTotalGrossPrice(si.getTotalGrossPrice());
        jsNote.setTax(new Double(0.0));
        jsNote.setChange(new Double(0.0));
        jsNote.setPercentage(new Double(0.0));
        jsNote.setOpen(new Double(0.0));
        jsNote.setAlreadyPaidValue(new Double(0.0));
        jsNote.setTotalGrossPriceDesc("0,00");
        jsNote.setTaxDesc("0,00");
        jsNote.setChangeDesc("0,00");
        jsNote.setPercentageDesc("0,00");
        jsNote.setOpenDesc("0,00");
        jsNote.setAlreadyPaidValueDesc("0,00");
        // The rebate placeholder is "0" here but "0,00" in the draft converter;
        // doubleValuesToString also uses "0" as its rebate fallback.
        jsNote.setInvRebateRatePercentDesc("0");
        return jsNote;
    }

    public Double getTotalGrossPrice() {
        return totalGrossPrice;
    }

    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    public Double getAlreadyPaidValue() {
        return alreadyPaidValue;
    }

    public void setAlreadyPaidValue(Double alreadyPaidValue) {
        this.alreadyPaidValue = alreadyPaidValue;
    }

    public String getTotalGrossPriceDesc() {
        return totalGrossPriceDesc;
    }

    public void setTotalGrossPriceDesc(String totalGrossPriceDesc) {
        this.totalGrossPriceDesc = totalGrossPriceDesc;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public String getChangeDesc() {
        return changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getOpenDesc() {
        return openDesc;
    }

    public void setOpenDesc(String openDesc) {
        this.openDesc = openDesc;
    }

    public String getAlreadyPaidValueDesc() {
        return alreadyPaidValueDesc;
    }

    public void setAlreadyPaidValueDesc(String alreadyPaidValueDesc) {
        this.alreadyPaidValueDesc = alreadyPaidValueDesc;
    }

    public String getPercentageDesc() {
        return percentageDesc;
    }

    public void setPercentageDesc(String percentageDesc) {
        this.percentageDesc = percentageDesc;
    }

    /**
     * Rebuilds every Desc string from its Double and passes a fallback for each. The six money
     * values use defaultIfNull with "0,00", while the rebate rate goes through
     * percentDefaultIfNull with "0". Positions are not touched here; convertAllDoubleToString
     * covers them.
     */
    public void doubleValuesToString() {
        setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
        setTaxDesc(DoubleUtils.defaultIfNull(this.getTax(), "0,00"));
        setChangeDesc(DoubleUtils.defaultIfNull(this.getChange(), "0,00"));
        setPercentageDesc(DoubleUtils.defaultIfNull(this.getPercentage(), "0,00"));
        setOpenDesc(DoubleUtils.defaultIfNull(this.getOpen(), "0,00"));
        setAlreadyPaidValueDesc(DoubleUtils.defaultIfNull(this.getAlreadyPaidValue(), "0,00"));
        setInvRebateRatePercentDesc(DoubleUtils.percentDefaultIfNull(this.getInvRebateRatePercent(), "0"));
    }

    /**
     * Does the reverse of doubleValuesToString and passes Double 0 as each fallback. Each setter
     * runs before the next parse, so if parsing taxDesc throws ParseException, totalGrossPrice has
     * already been replaced while tax and every later field keep their old values. Positions are
     * not converted; call stringValuesToDouble on each JSPurchaseNotePosition.
     */
    public void stringValuesToDouble() throws ParseException {
        setTotalGrossPrice(DoubleUtils.defaultIfNull(getTotalGrossPriceDesc(), new Double(0)));
        setTax(DoubleUtils.defaultIfNull(getTaxDesc(), new Double(0)));
        setChange(DoubleUtils.defaultIfNull(getChangeDesc(), new Double(0)));
        setPercentage(DoubleUtils.defaultIfNull(getPercentageDesc(), new Double(0)));
        setOpen(DoubleUtils.defaultIfNull(getOpenDesc(), new Double(0)));
        setAlreadyPaidValue(DoubleUtils.defaultIfNull(getAlreadyPaidValueDesc(), new Double(0)));
        setInvRebateRatePercent(DoubleUtils.defaultIfNull(getInvRebateRatePercentDesc(), new Double(0)));
    }

    /**
     * Converts the header first, then each position in list order; payments are left alone. Unlike
     * addPositions, this does not allow for a null positions list, so positions must be non-null
     * when it is called.
     */
    public void convertAllDoubleToString() {
        doubleValuesToString();
        for (Iterator<JSPurchaseNotePosition> i = this.positions.iterator(); i.hasNext();) {
            JSPurchaseNotePosition jsNotePos = i.next();
            jsNotePos.doubleValuesToString();
        }
    }

    public Double getInvRebateRatePercent() {
        return invRebateRatePercent;
    }

    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getInvRebateRatePercentDesc() {
        return invRebateRatePercentDesc;
    }

    public void setInvRebateRatePercentDesc(String invRebateRatePercentDesc) {
        this.invRebateRatePercentDesc = invRebateRatePercentDesc;
    }

    public Boolean getCanceled() {
        return canceled;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public Boolean getIsCreditNote() {
        return isCreditNote;
    }

    public void setIsCreditNote(Boolean isCreditNote) {
        this.isCreditNote = isCreditNote;
    }

    public Date getBookingTs() {
        return bookingTs;
    }

    public void setBookingTs(Date bookingTs) {
        this.bookingTs = bookingTs;
    }

    public Integer getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    public Date getStockDlnTs() {
        return stockDlnTs;
    }

    public void setStockDlnTs(Date stockDlnTs) {
        this.stockDlnTs = stockDlnTs;
    }

    public Integer getStockNo() {
        return stockNo;
    }

    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    public String getAccountNms() {
        return accountNms;
    }

    public void setAccountNms(String accountNms) {
        this.accountNms = accountNms;
    }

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

/*
 * Turns a draft or booked sales invoice into a serializable bean for the script client. Each of
 * the two static converters copies the invoice header, sets the note type and the credit-note
 * flag, zeroes the payment figures and fills every display string. Callers then append positions,
 * payments and tax totals to the shared vectors and overwrite payment figures. The Double and
 * string fields are kept apart, so after any amount changes, doubleValuesToString or
 * convertAllDoubleToString must run again for the strings to match.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

/**
 * Bean mirroring a sales invoice, draft or final, for the script client: each amount is held both
 * as a Double and as a display string, and the pair is synced only by doubleValuesToString. The
 * positions, payments and tax totals are added by the view records.
 */
public class JSNote implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Values for noteType; dSalesInvToJSNote sets DRAFT and salesInvToJSNote sets FINAL.
     */
    public final static int DRAFT = 0;
    public final static int FINAL = 1;

    /**
     * Holds DRAFT or FINAL when the note was built by a converter, and stays null on a note made
     * with the plain constructor.
     */
    private Integer noteType;
    private Integer salesInvId;
    private String salesInvCd;
    private Date salesInvTs;
    private Date bookingTs;
    private Integer customerNo;
    private String customerContactNmDesc;
    private String ccConditionCardNo;
    /**
     * Neither converter sets this field, creditVoucherIsUsed or the three currency fields, so they
     * stay null unless a caller sets them.
     */
    private String employeeNms;
    private Boolean canceled;
    private Boolean isCreditNote;
    private Boolean creditVoucherIsUsed;
    private String currencyCd;
    private String currencySymbol;
    private String currencyNm;
    /**
     * Copied from the invoice as it is, without rounding; the payment amounts below are set to
     * zero by both converters instead of being copied.
     */
    private Double totalGrossPrice;
    private Double change;
    private Double open;
    private Double alreadyPaidValue;
    private Double vouchersValue;
    private Double vouchersSoldValue;
    private Double invRebateRatePercent;
    /**
     * These strings start null and are first filled by the initPaymentValues call inside a
     * converter; setting a string never changes its Double.
     */
    private String totalGrossPriceDesc;
    private String changeDesc;
    private String openDesc;
    private String alreadyPaidValueDesc;
    private String vouchersValueDesc;
    private String vouchersSoldValueDesc;
    private String invRebateRatePercentDesc;
    /**
     * The lists start empty and are shared by reference through their getters.
     */
    private Vector<JSNotePosition> positions = new Vector<JSNotePosition>();
    private Vector<JSNotePayment> jsNotePayments = new Vector<JSNotePayment>();
    private Vector<JSNoteTaxTotal> jsNoteTaxTotals = new Vector<JSNoteTaxTotal>();

    // Converter
    public static JSNote dSalesInvToJSNote(DSalesInv si) {
        JSNote jsNote = new JSNote();
        jsNote.setNoteType(Integer.valueOf(JSNote.DRAFT));
        jsNote.setSalesInvId(si.getSalesInvId());
        jsNote.setSalesInvCd(si.getSalesInvCd());
        jsNote.setSalesInvTs(si.getSalesInvTs());
        jsNote.setBookingTs(si.getBookingTs());
        jsNote.setCustomerNo(si.getCustomerNo());
        // The name comes from the helper of the draft view record, not from a single field of the
        // invoice.
        jsNote.setCustomerContactNmDesc(VRDSalesInv.getCustomerNm(si));
        jsNote.setCcConditionCardNo(si.getCcConditionCardNo());
        jsNote.setCanceled(si.getCanceled());
        jsNote.setIsCreditNote(isCreditNoteType(si.getSalesInvType()));
        jsNote.setTotalGrossPrice(si.getTotalGrossPrice());
        jsNote.setInvRebateRatePercent(si.getInvRebateRatePercent());
        // This must come after setTotalGrossPrice and setInvRebateRatePercent, because its
        // doubleValuesToString call also formats those two values; called any earlier, their
        // strings would show the null defaults.
        jsNote.initPaymentValues();
        return jsNote;
    }

    /**
     * Takes the same steps as dSalesInvToJSNote but reads a booked invoice and sets FINAL. A field
     * added to one converter has to be added to the other as well, or the two note types will
     * differ.
     */
    public static JSNote salesInvToJSNote(SalesInv si) {
        JSNote jsNote = new JSNote();
        jsNote.setNoteType(Integer.valueOf(JSNote.FINAL));
        jsNote.setSalesInvId(si.getSalesInvId());
        jsNote.setSalesInvCd(si.getSalesInvCd());
        jsNote.setSalesInvTs(si.getSalesInvTs());
        jsNote.setBookingTs(si.getBookingTs());
        jsNote.setCustomerNo(si.getCustomerNo());
        // Uses the name helper of the booked view record, as the draft variant uses its own.
        jsNote.setCustomerContactNmDesc(VRSalesInv.getCustomerNm(si));
        jsNote.setCcConditionCardNo(si.getCcConditionCardNo());
        jsNote.setCanceled(si.getCanceled());
        jsNote.setIsCreditNote(isCreditNoteType(si.getSalesInvType()));
        jsNote.setTotalGrossPrice(si.getTotalGrossPrice());
        jsNote.setInvRebateRatePercent(si.getInvRebateRatePercent());
        jsNote.initPaymentValues();
        return jsNote;
    }

    /**
     * Sales invoice type 2 marks a credit note; a null type counts as an invoice.
     */
    private static Boolean isCreditNoteType(Integer salesInvType) {
        // Example: type 2 gives TRUE, while types 1 and 0 and a null type give FALSE.
        return Boolean.valueOf(salesInvType != null && salesInvType.intValue() == 2);
    }

    /**
     * The payment figures start at 0.0 and "0,00"; the view records overwrite them with the
     * calculated values.
     */
    private void initPaymentValues() {
        // Zero rather than null, so the getters return 0.0 until a view record writes the real
        // value.
        setChange(Double.valueOf(0.0));
        setOpen(Double.valueOf(0.0));
        setAlreadyPaidValue(Double.valueOf(0.0));
        setVouchersValue(Double.valueOf(0.0));
        setVouchersSoldValue(Double.valueOf(0.0));
        // Needed because the setters above change only the Doubles; without this call every
        // display string would stay null.
        doubleValuesToString();
    }

    /**
     * Rewrites every display string of the note from its Double; a null amount becomes "0,00", and
     * a null rebate rate becomes "0". Positions, payments and tax totals are not touched; use
     * convertAllDoubleToString for those.
     */
    public void doubleValuesToString() {
        setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(getTotalGrossPrice(), "0,00"));
        setChangeDesc(DoubleUtils.defaultIfNull(getChange(), "0,00"));
        setOpenDesc(DoubleUtils.defaultIfNull(getOpen(), "0,00"));
        setAlreadyPaidValueDesc(DoubleUtils.defaultIfNull(getAlreadyPaidValue(), "0,00"));
        setVouchersValueDesc(DoubleUtils.defaultIfNull(getVouchersValue(), "0,00"));
        setVouchersSoldValueDesc(DoubleUtils.defaultIfNull(getVouchersSoldValue(), "0,00"));
        setInvRebateRatePercentDesc(DoubleUtils.percentDefaultIfNull(getInvRebateRatePercent(), "0"));
    }

    /**
     * Converts the note first, then each position, payment and tax total in list order.
     */
    public void convertAllDoubleToString() {
        // The note's own strings come first, then each element of the three lists formats its own
        // fields, so an element added after this call needs another call.
        doubleValuesToString();
        for (JSNotePosition jsNotePos : this.positions) {
            jsNotePos.doubleValuesToString();
        }
        for (JSNotePayment jsNotePay : this.jsNotePayments) {
            jsNotePay.doubleValuesToString();
        }
        for (JSNoteTaxTotal jsNoteTaxTotal : this.jsNoteTaxTotals) {
            jsNoteTaxTotal.doubleValuesToString();
        }
    }

    /**
     * Appends to the end with no null or duplicate check, so a position added twice is listed
     * twice.
     */
    public void addPositions(JSNotePosition position) {
        this.positions.add(position);
    }

    public void addJsNotePayment(JSNotePayment jsNotePayment) {
        this.jsNotePayments.add(jsNotePayment);
    }

    public void addJsNoteTaxTotal(JSNoteTaxTotal jsNoteTaxTotal) {
        this.jsNoteTaxTotals.add(jsNoteTaxTotal);
    }

    public Vector<JSNotePosition> getPositions() {
        // Changes made through the returned vector change this note, and convertAllDoubleToString
        // walks the same vector.
        return this.positions;
    }

    public Vector<JSNotePayment> getJsNotePayments() {
        return this.jsNotePayments;
    }

    public Vector<JSNoteTaxTotal> getJsNoteTaxTotals() {
        return this.jsNoteTaxTotals;
    }

    public Integer getNoteType() {
        return this.noteType;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public String getSalesInvCd() {
        return this.salesInvCd;
    }

    public void setSalesInvCd(String salesInvCd) {
        this.salesInvCd = salesInvCd;
    }

    public Date getSalesInvTs() {
        return this.salesInvTs;
    }

    public void setSalesInvTs(Date salesInvTs) {
        this.salesInvTs = salesInvTs;
    }

    public Date getBookingTs() {
        return this.bookingTs;
    }

    public void setBookingTs(Date bookingTs) {
        this.bookingTs = bookingTs;
    }

    public Integer getCustomerNo() {
        return this.customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerContactNmDesc() {
        return this.customerContactNmDesc;
    }

    public void setCustomerContactNmDesc(String customerContactNmDesc) {
        this.customerContactNmDesc = customerContactNmDesc;
    }

    public String getCcConditionCardNo() {
        return this.ccConditionCardNo;
    }

    public void setCcConditionCardNo(String ccConditionCardNo) {
        this.ccConditionCardNo = ccConditionCardNo;
    }

    public String getEmployeeNms() {
        return this.employeeNms;
    }

    /**
     * Neither converter calls this setter, so the field is null unless a caller sets it.
     */
    public void setEmployeeNms(String employeeNms) {
        this.employeeNms = employeeNms;
    }

    public Boolean getCanceled() {
        return this.canceled;
    }

    public void setCanceled(Boolean canceled) {
        this.canceled = canceled;
    }

    public Boolean getIsCreditNote() {
        return this.isCreditNote;
    }

    public void setIsCreditNote(Boolean isCreditNote) {
        this.isCreditNote = isCreditNote;
    }

    public Boolean getCreditVoucherIsUsed() {
        return this.creditVoucherIsUsed;
    }

    public void setCreditVoucherIsUsed(Boolean creditVoucherIsUsed) {
        this.creditVoucherIsUsed = creditVoucherIsUsed;
    }

    public String getCurrencyCd() {
        return this.currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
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

    public Double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    /**
     * Changing the total after conversion leaves totalGrossPriceDesc at its old text until the
     * strings are rebuilt.
     */
    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    public Double getChange() {
        return this.change;
    }

    public void setChange(Double change) {
        this.change = change;
    }

    public Double getOpen() {
        return this.open;
    }

    public void setOpen(Double open) {
        this.open = open;
    }

    public Double getAlreadyPaidValue() {
        return this.alreadyPaidValue;
    }

    public void setAlreadyPaidValue(Double alreadyPaidValue) {
        this.alreadyPaidValue = alreadyPaidValue;
    }

    public Double getVouchersValue() {
        return this.vouchersValue;
    }

    public void setVouchersValue(Double vouchersValue) {
        this.vouchersValue = vouchersValue;
    }

    public Double getVouchersSoldValue() {
        return this.vouchersSoldValue;
    }

    public void setVouchersSoldValue(Double vouchersSoldValue) {
        this.vouchersSoldValue = vouchersSoldValue;
    }

    public Double getInvRebateRatePercent() {
        return this.invRebateRatePercent;
    }

    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getTotalGrossPriceDesc() {
        return this.totalGrossPriceDesc;
    }

    /**
     * Text set here directly is replaced at the next doubleValuesToString call, which derives it
     * again from totalGrossPrice.
     */
    public void setTotalGrossPriceDesc(String totalGrossPriceDesc) {
        this.totalGrossPriceDesc = totalGrossPriceDesc;
    }

    public String getChangeDesc() {
        return this.changeDesc;
    }

    public void setChangeDesc(String changeDesc) {
        this.changeDesc = changeDesc;
    }

    public String getOpenDesc() {
        return this.openDesc;
    }

    public void setOpenDesc(String openDesc) {
        this.openDesc = openDesc;
    }

    public String getAlreadyPaidValueDesc() {
        return this.alreadyPaidValueDesc;
    }

    public void setAlreadyPaidValueDesc(String alreadyPaidValueDesc) {
        this.alreadyPaidValueDesc = alreadyPaidValueDesc;
    }

    public String getVouchersValueDesc() {
        return this.vouchersValueDesc;
    }

    public void setVouchersValueDesc(String vouchersValueDesc) {
        this.vouchersValueDesc = vouchersValueDesc;
    }

    public String getVouchersSoldValueDesc() {
        return this.vouchersSoldValueDesc;
    }

    public void setVouchersSoldValueDesc(String vouchersSoldValueDesc) {
        this.vouchersSoldValueDesc = vouchersSoldValueDesc;
    }

    public String getInvRebateRatePercentDesc() {
        return this.invRebateRatePercentDesc;
    }

    /**
     * As with the other display setters, a value written here lasts only until the next
     * doubleValuesToString or convertAllDoubleToString call.
     */
    public void setInvRebateRatePercentDesc(String invRebateRatePercentDesc) {
        this.invRebateRatePercentDesc = invRebateRatePercentDesc;
    }

}

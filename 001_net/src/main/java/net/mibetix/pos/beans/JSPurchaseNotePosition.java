/*
 * Holds one purchase note line for a client-side view, with item, account, tax and booking codes,
 * an amount and three prices. Two overloaded static converters copy the same fields from a
 * PurchaseInvPosition or a DPurchaseInvPosition, and Java picks the overload from the argument's
 * declared type. Each price is kept as a Double and as a Desc String, and doubleValuesToString and
 * stringValuesToDouble copy between the two through DoubleUtils.
 * JSPurchaseNote.convertAllDoubleToString calls doubleValuesToString on every line of a note, but
 * the reverse conversion has to be called on each line.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.beans.PurchaseInvPosition;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Every field starts null, and a line built by either converter still has null Desc strings and a
 * null unitCd until they are set separately.
 */
public class JSPurchaseNotePosition {

    private Integer purchaseInvId;
    private Integer purchaseInvPositionId;
    private String itemCd;
    private String itemNm;
    /**
     * The converters copy this as is; it has no Desc twin, so it takes no part in either string
     * conversion.
     */
    private Double amount;
    /**
     * This and positionNetPrice and netItemPurchasePrice each pair with a Desc string; only
     * doubleValuesToString and stringValuesToDouble keep each pair in step.
     */
    private Double positionGrossPrice;
    private String positionGrossPriceDesc;
    private Double positionNetPrice;
    private String positionNetPriceDesc;
    private String acctCd;
    private String taxCd;
    private String taxHint;
    private String remarks;
    private String simpleAcctCd;
    private String bookingCd;
    private Double netItemPurchasePrice;
    private String netItemPurchasePriceDesc;
    /**
     * Set only through setUnitCd, since neither converter copies it.
     */
    private String unitCd;

    public Integer getPurchaseInvId() {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public Integer getPurchaseInvPositionId() {
        return purchaseInvPositionId;
    }

    public void setPurchaseInvPositionId(Integer purchaseInvPositionId) {
        this.purchaseInvPositionId = purchaseInvPositionId;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Copies fourteen fields from a stored line: both ids, amount, item code and name, gross and
     * net position prices, account code, tax code and hint, remarks, simple account code, booking
     * code and net item purchase price. The Desc strings stay null, so call doubleValuesToString
     * before the prices are shown as text.
     */
    public static JSPurchaseNotePosition purchaseInvPositionToJSPurchaseNotePosition(PurchaseInvPosition sip) {
        JSPurchaseNotePosition jsNotePosition = new JSPurchaseNotePosition();
        jsNotePosition.setPurchaseInvId(sip.getPurchaseInvId());
        jsNotePosition.setPurchaseInvPositionId(sip.getPurchaseInvPositionId());
        jsNotePosition.setAmount(sip.getAmount());
        jsNotePosition.setItemCd(sip.getItemCd());
        jsNotePosition.setItemNm(sip.getItemNm());
        jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
        jsNotePosition.setPositionNetPrice(sip.getPositionNetPrice());
        jsNotePosition.setAcctCd(sip.getAcctCd());
        jsNotePosition.setTaxCd(sip.getTaxCd());
        jsNotePosition.setTaxHint(sip.getTaxHint());
        jsNotePosition.setRemarks(sip.getRemarks());
        jsNotePosition.setSimpleAcctCd(sip.getSimpleAcctCd());
        jsNotePosition.setBookingCd(sip.getBookingCd());
        jsNotePosition.setNetItemPurchasePrice(sip.getNetItemPurchasePrice());
        return jsNotePosition;
    }

    /**
     * Copies the same fourteen fields from a draft line; a field added to one overload has to be
     * added to the other. A bare null argument does not compile, because it matches both parameter
     * types.
     */
    public static JSPurchaseNotePosition purchaseInvPositionToJSPurchaseNotePosition(DPurchaseInvPosition sip) {
        JSPurchaseNotePosition jsNotePosition = new JSPurchaseNotePosition();
        jsNotePosition.setPurchaseInvId(sip.getPurchaseInvId());
        jsNotePosition.setPurchaseInvPositionId(sip.getPurchaseInvPositionId());
        jsNotePosition.setAmount(sip.getAmount());
        jsNotePosition.setItemCd(sip.getItemCd());
        jsNotePosition.setItemNm(sip.getItemNm());
        jsNotePosition.setPositionGrossPrice(sip.getPositionGrossPrice());
        jsNotePosition.setPositionNetPrice(sip.getPositionNetPrice());
        jsNotePosition.setAcctCd(sip.getAcctCd());
        jsNotePosition.setTaxCd(sip.getTaxCd());
        jsNotePosition.setTaxHint(sip.getTaxHint());
        jsNotePosition.setRemarks(sip.getRemarks());
        jsNotePosition.setSimpleAcctCd(sip.getSimpleAcctCd());
        jsNotePosition.setBookingCd(sip.getBookingCd());
        jsNotePosition.setNetItemPurchasePrice(sip.getNetItemPurchasePrice());
        return jsNotePosition;
    }

    /**
     * Fills the three Desc strings and passes "0,00" as the fallback for each price; amount is not
     * converted.
     */
    public void doubleValuesToString() {
        setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(this.getPositionGrossPrice(), "0,00"));
        setPositionNetPriceDesc(DoubleUtils.defaultIfNull(this.getPositionNetPrice(), "0,00"));
        setNetItemPurchasePriceDesc(DoubleUtils.defaultIfNull(this.getNetItemPurchasePrice(), "0,00"));
    }

    /**
     * Parses the Desc strings back with Double 0 as the fallback, in the order gross, net, then
     * item price. If the net string throws ParseException, the gross price has already been
     * replaced and the item price keeps its old value.
     */
    public void stringValuesToDouble() throws ParseException {
        setPositionGrossPrice(DoubleUtils.defaultIfNull(getPositionGrossPriceDesc(), new Double(0)));
        setPositionNetPrice(DoubleUtils.defaultIfNull(getPositionNetPriceDesc(), new Double(0)));
        setNetItemPurchasePrice(DoubleUtils.defaultIfNull(getNetItemPurchasePriceDesc(), new Double(0)));
    }

    /**
     * @return Returns the positionGrossPrice.
     */
    public Double getPositionGrossPrice() {
        return positionGrossPrice;
    }

    /**
     * @param totalPrice The positionGrossPrice to set.
     */
    public void setPositionGrossPrice(Double totalPrice) {
        this.positionGrossPrice = totalPrice;
    }

    /**
     * @return Returns the positionGrossPriceDesc.
     */
    public String getPositionGrossPriceDesc() {
        return positionGrossPriceDesc;
    }

    /**
     * @param positionGrossPriceDesc The positionGrossPriceDesc to set.
     */
    public void setPositionGrossPriceDesc(String positionGrossPriceDesc) {
        this.positionGrossPriceDesc = positionGrossPriceDesc;
    }

    /**
     * @return Returns the taxCd.
     */
    public String getTaxCd() {
        return taxCd;
    }

    /**
     * @param taxCd The taxCd to set.
     */
    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    /**
     * @return Returns the remarks.
     */
    public String getRemarks() {
        return remarks;
    }

    /**
     * @param remarks The remarks to set.
     */
    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * @return Returns the acctCd.
     */
    public String getAcctCd() {
        return acctCd;
    }

    /**
     * @param acctCd The acctCd to set.
     */
    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    /**
     * @return Returns the simpleAcctCd.
     */
    public String getSimpleAcctCd() {
        return simpleAcctCd;
    }

    /**
     * @param simpleAcctCd The simpleAcctCd to set.
     */
    public void setSimpleAcctCd(String simpleAcctCd) {
        this.simpleAcctCd = simpleAcctCd;
    }

    /**
     * @return Returns the bookingCd.
     */
    public String getBookingCd() {
        return bookingCd;
    }

    /**
     * @param bookingCd The bookingCd to set.
     */
    public void setBookingCd(String bookingCd) {
        this.bookingCd = bookingCd;
    }

    public String getPositionNetPriceDesc() {
        return positionNetPriceDesc;
    }

    public void setPositionNetPriceDesc(String positionNetPriceDesc) {
        this.positionNetPriceDesc = positionNetPriceDesc;
    }

    public Double getPositionNetPrice() {
        return positionNetPrice;
    }

    public void setPositionNetPrice(Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public Double getNetItemPurchasePrice() {
        return netItemPurchasePrice;
    }

    public void setNetItemPurchasePrice(Double netItemPurchasePrice) {
        this.netItemPurchasePrice = netItemPurchasePrice;
    }

    public String getNetItemPurchasePriceDesc() {
        return netItemPurchasePriceDesc;
    }

    public void setNetItemPurchasePriceDesc(String netItemPurchasePriceDesc) {
        this.netItemPurchasePriceDesc = netItemPurchasePriceDesc;
    }

    public String getTaxHint() {
        return taxHint;
    }

    public void setTaxHint(String taxHint) {
        this.taxHint = taxHint;
    }
}

/*
 * Holds the input for booking one purchase invoice position to an account, at item level or at
 * position-detail level as chosen by level. Prices are carried both as Double and as text.
 * doubleValuesToString fills the three text fields from the numbers, and stringValuesToDouble does
 * the reverse, so callers pick the direction that matches where the data came from. The calc text
 * fields, remarks, account code and tax code are plain values that neither conversion touches.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Request für die Kontierung einer Eingangsrechnungs-Position
 * 
 */
public class JSPurchaseInvPositionRatingRequest {

    /** Kontierung auf Artikel-Ebene */
    public final static int LEVEL_ITEM = 0;
    /** Kontierung auf Positions-Detail-Ebene */
    public final static int LEVEL_DETAIL = 1;
    /** Ebene der Request (einer von LEVEL_ITEM, LEVEL_DETAIL) */
    private Integer level;
    /** Eingangsrechnungs-ID */
    private Integer purchaseInvId;
    /** Eingangsrechnungs-Positions-ID */
    private Integer purchaseInvPositionId;
    /** Artikel-Code */
    private String itemCd;
    /** Anzahl dieser Artikel */
    private Double amount;
    /** Bruttopreis */
    private Double grossPrice;
    /** Bruttopreis (String-Format) */
    private String grossPriceDesc;
    /** Nettopreis */
    private Double netPrice;
    /** Nettopreis (String-Format) */
    private String netPriceDesc;
    /** Einkaufsnettopreis */
    private Double netItemPurchasePrice;
    /** Einkaufsnettopreis (String-Format) */
    private String netItemPurchasePriceDesc;
    /** Berechneter/gewünschter Einkaufsnettopreis (String) */
    private String calcItemPurchasePriceDesc;
    /** Berechneter/gewünschter Bruttopreis/Ursprungspreis (String) */
    private String calcGrossPriceDesc;

    /** Position-Kommentar */
    private String remarks;

    /** Kontierungscode */
    private String simpleAcctCd;
    /** Steuersatzcode */
    private String taxCd;

    public Integer getLevel() {
        return this.level;
    }

    /**
     * Any Integer, including null, is accepted; nothing in this class checks the value against
     * LEVEL_ITEM or LEVEL_DETAIL.
     */
    public void setLevel(Integer level) {
        this.level = level;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    /**
     * Quantity of the item; neither conversion method reads it.
     */
    public Double getAmount() {
        return this.amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Writes grossPrice, netPrice and netItemPurchasePrice into their text fields through
     * DoubleUtils.defaultIfNull, with "0,00" as the fallback, overwriting any text set earlier.
     * calcGrossPriceDesc and calcItemPurchasePriceDesc are left unchanged.
     */
    public void doubleValuesToString() {
        this.setGrossPriceDesc(DoubleUtils.defaultIfNull((this.getGrossPrice()), "0,00"));
        this.setNetPriceDesc(DoubleUtils.defaultIfNull((this.getNetPrice()), "0,00"));
        this.setNetItemPurchasePriceDesc(DoubleUtils.defaultIfNull((this.getNetItemPurchasePrice()), "0,00"));
    }

    /**
     * Parses the three text fields back into numbers with 0 as the fallback, in the order gross,
     * net, purchase. A ParseException stops the call at the failing field, so fields handled
     * before it already hold their new values. For example, a bad net text leaves grossPrice
     * updated while netPrice and netItemPurchasePrice keep their old values.
     */
    public void stringValuesToDouble() throws ParseException {
        this.setGrossPrice(DoubleUtils.defaultIfNull(this.getGrossPriceDesc(), new Double(0d)));
        this.setNetPrice(DoubleUtils.defaultIfNull(this.getNetPriceDesc(), new Double(0d)));
        this.setNetItemPurchasePrice(DoubleUtils.defaultIfNull(this.getNetItemPurchasePriceDesc(), new Double(0d)));
    }

    public Integer getPurchaseInvId() {
        return this.purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public Integer getPurchaseInvPositionId() {
        return this.purchaseInvPositionId;
    }

    public void setPurchaseInvPositionId(Integer purchaseInvPositionId) {
        this.purchaseInvPositionId = purchaseInvPositionId;
    }

    /**
     * Null until it is set directly or stringValuesToDouble runs.
     */
    public Double getGrossPrice() {
        return this.grossPrice;
    }

    public void setGrossPrice(Double grossPrice) {
        this.grossPrice = grossPrice;
    }

    /**
     * Set directly or filled by doubleValuesToString; this is the text stringValuesToDouble
     * parses.
     */
    public String getGrossPriceDesc() {
        return this.grossPriceDesc;
    }

    public void setGrossPriceDesc(String grossPriceDesc) {
        this.grossPriceDesc = grossPriceDesc;
    }

    public String getTaxCd() {
        return this.taxCd;
    }

    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    public String getRemarks() {
        return this.remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getSimpleAcctCd() {
        return this.simpleAcctCd;
    }

    public void setSimpleAcctCd(String simpleAcctCd) {
        this.simpleAcctCd = simpleAcctCd;
    }

    public Double getNetPrice() {
        return this.netPrice;
    }

    public void setNetPrice(Double netPrice) {
        this.netPrice = netPrice;
    }

    public String getNetPriceDesc() {
        return this.netPriceDesc;
    }

    public void setNetPriceDesc(String netPriceDesc) {
        this.netPriceDesc = netPriceDesc;
    }

    public Double getNetItemPurchasePrice() {
        return this.netItemPurchasePrice;
    }

    public void setNetItemPurchasePrice(Double netItemPurchasePrice) {
        this.netItemPurchasePrice = netItemPurchasePrice;
    }

    public String getNetItemPurchasePriceDesc() {
        return this.netItemPurchasePriceDesc;
    }

    public void setNetItemPurchasePriceDesc(String netItemPurchasePriceDesc) {
        this.netItemPurchasePriceDesc = netItemPurchasePriceDesc;
    }

    public String getCalcGrossPriceDesc() {
        return this.calcGrossPriceDesc;
    }

    public void setCalcGrossPriceDesc(String calcGrossPriceDesc) {
        this.calcGrossPriceDesc = calcGrossPriceDesc;
    }

    public String getCalcItemPurchasePriceDesc() {
        return this.calcItemPurchasePriceDesc;
    }

    public void setCalcItemPurchasePriceDesc(String calcItemPurchasePriceDesc) {
        this.calcItemPurchasePriceDesc = calcItemPurchasePriceDesc;
    }

}

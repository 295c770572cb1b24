/*
 * Represents a supplier's purchase price for one item, scoped by tenant, contact, company,
 * department, supplier and stock, and dated by priceTs. toJSPurchaseItemPrice copies a
 * PurchaseItemPrice into this form. The price texts stay null until doubleValuesToString fills
 * them, which addPurchaseItemPrices in the pricelist result does before reading them. getKey joins
 * the scope, item code and date into one string that identifies the price.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PurchaseItemPrice;

import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Einkaufspreis eines Artikels
 */
public class JSPurchaseItemPrice {

    /** Mandant-Nummer */
    private Integer tenantNo;
    /** Kundennummer */
    private Integer contactNo;
    /** Firmen-Nummer */
    private Integer companyNo;
    /** Kostenstelle */
    private Integer departmentNo;
    /** Lieferant-Nummer */
    private Integer supplierNo;
    /** Lager-Nummer */
    private Integer stockNo;
    /** Artikel-Code */
    private String itemCd;
    /** Preisdatum */
    private Date priceTs;
    /** Währung */
    private String currencyCd;
    /** Währungsymbol */
    private String currencySymbol;
    /** Währungsname */
    private String currencyNm;
    /** Nettopreis des Lieferanten */
    private Double itemNetPrice;
    /** Bruttopreis (Preisauszeichnung) */
    private Boolean grossPrice;
    /** Bruttopreis des Lieferanten */
    private Double itemGrossPrice;

    /** Nettopreis des Lieferanten */
    private String itemNetPriceDesc;
    /** Bruttopreis des Lieferanten  */
    private String itemGrossPriceDesc;

    /**
     * Fills the gross and net text fields from the numbers, with "0,00" as the fallback,
     * overwriting any earlier text.
     */
    public void doubleValuesToString() {
        this.setItemGrossPriceDesc(DoubleUtils.defaultIfNull((this.getItemGrossPrice()), "0,00"));
        this.setItemNetPriceDesc(DoubleUtils.defaultIfNull((this.getItemNetPrice()), "0,00"));
    }

    /**
     * Parses both texts back into numbers with 0 as the fallback, gross first. A ParseException on
     * the net text leaves itemGrossPrice already updated.
     */
    public void stringValuesToDouble() throws ParseException {
        this.setItemGrossPrice(DoubleUtils.defaultIfNull(this.getItemGrossPriceDesc(), new Double(0d)));
        this.setItemNetPrice(DoubleUtils.defaultIfNull(this.getItemNetPriceDesc(), new Double(0d)));
    }

    /**
     * Copies twelve fields from pItemPrice, which must be non-null because its getters are called
     * at once. currencySymbol, currencyNm and both text fields stay null, so a caller that needs
     * display text or currency names must fill them afterwards.
     */
    public static JSPurchaseItemPrice toJSPurchaseItemPrice(PurchaseItemPrice pItemPrice) {
        JSPurchaseItemPrice jsPItemPrice = new JSPurchaseItemPrice();
        jsPItemPrice.setCurrencyCd(pItemPrice.getCurrencyCd());
        jsPItemPrice.setGrossPrice(pItemPrice.getGrossPrice());
        jsPItemPrice.setItemCd(pItemPrice.getItemCd());
        jsPItemPrice.setItemGrossPrice(pItemPrice.getItemGrossPrice());
        jsPItemPrice.setItemNetPrice(pItemPrice.getItemNetPrice());
        jsPItemPrice.setPriceTs(pItemPrice.getPriceTs());
        jsPItemPrice.setStockNo(pItemPrice.getStockNo());
        jsPItemPrice.setSupplierNo(pItemPrice.getSupplierNo());
        jsPItemPrice.setTenantNo(pItemPrice.getTenantNo());
        jsPItemPrice.setContactNo(pItemPrice.getContactNo());
        jsPItemPrice.setCompanyNo(pItemPrice.getCompanyNo());
        jsPItemPrice.setDepartmentNo(pItemPrice.getDepartmentNo());
        return jsPItemPrice;
    }

    /**
     * Joins tenant, contact, company, department, supplier, stock, item code and price date with
     * semicolons. String concatenation turns null parts into the text "null" and writes the date
     * in Date.toString form. Example: tenant 1, contact null, company 2, department 3, supplier 4,
     * stock 5 and item A7 give "1;null;2;3;4;5;A7;" followed by the date text. Prices and currency
     * are not part of the key, so two entries that differ only there share one key.
     */
    public String getKey() {
        String s = "";
        s += this.getTenantNo();
        s += ";" + this.getContactNo();
        s += ";" + this.getCompanyNo();
        s += ";" + this.getDepartmentNo();
        s += ";" + this.getSupplierNo();
        s += ";" + this.getStockNo();
        s += ";" + this.getItemCd();
        s += ";" + this.getPriceTs();
        return s;
    }

    public Integer getSupplierNo() {
        return this.supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    public Integer getStockNo() {
        return this.stockNo;
    }

    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public Date getPriceTs() {
        return this.priceTs;
    }

    /**
     * The date is stored by reference and is part of getKey, so changing the passed Date object
     * afterwards also changes the key.
     */
    public void setPriceTs(Date priceTs) {
        this.priceTs = priceTs;
    }

    public String getCurrencyCd() {
        return this.currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public Double getItemNetPrice() {
        return this.itemNetPrice;
    }

    public void setItemNetPrice(Double itemNetPrice) {
        this.itemNetPrice = itemNetPrice;
    }

    public Boolean getGrossPrice() {
        return this.grossPrice;
    }

    /**
     * Flag that chooses whether the gross or the net text is shown; itemGrossPrice holds the
     * amount itself.
     */
    public void setGrossPrice(Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    public Double getItemGrossPrice() {
        return this.itemGrossPrice;
    }

    public void setItemGrossPrice(Double itemGrossPrice) {
        this.itemGrossPrice = itemGrossPrice;
    }

    public String getItemNetPriceDesc() {
        return this.itemNetPriceDesc;
    }

    public void setItemNetPriceDesc(String itemNetPriceDesc) {
        this.itemNetPriceDesc = itemNetPriceDesc;
    }

    public String getItemGrossPriceDesc() {
        return this.itemGrossPriceDesc;
    }

    public void setItemGrossPriceDesc(String itemGrossPriceDesc) {
        this.itemGrossPriceDesc = itemGrossPriceDesc;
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

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getContactNo() {
        return this.contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

}

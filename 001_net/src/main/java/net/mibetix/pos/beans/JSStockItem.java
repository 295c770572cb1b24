/*
 * Holds one stock item with its quantity, purchase and sales prices, and the note positions it is
 * linked to, plus a display text for each price. The two conversion methods keep the Double prices
 * and their text fields in step. doubleValuesToString fills the texts from the numbers, and
 * stringValuesToDouble parses the purchase texts back, so a caller converts before showing the
 * item and parses again before using edited values. The remaining members read or write single
 * fields or append a position.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSStockItem {

    private String itemCd;
    private String itemNm;
    private Boolean sellable;
    private Date lastDlnTs;
    private Double amount;
    private Double purchaseItemPrice;
    private String purchaseItemPriceDesc;
    private Double itemPurchaseTotalPrice;
    private String itemPurchaseTotalPriceDesc;
    private Double salesItemPrice;
    private String salesItemPriceDesc;
    private String currencyCd;
    private String itemEan;

    /**
     * Package-private and starts as an empty Vector, so addPosition works on a fresh item.
     * setPositions stores the caller's Vector object itself, so later additions go into that same
     * object.
     */
    Vector<JSStockNotePosition> positions = new Vector<JSStockNotePosition>();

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

    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public Vector<JSStockNotePosition> getPositions() {
        return positions;
    }

    public void setPositions(Vector<JSStockNotePosition> positions) {
        this.positions = positions;
    }

    public void addPosition(JSStockNotePosition position) {
        this.positions.add(position);
    }

    public Date getLastDlnTs() {
        return lastDlnTs;
    }

    public void setLastDlnTs(Date lastDlnTs) {
        this.lastDlnTs = lastDlnTs;
    }

    /**
     * Rewrites all three price texts from their Double values, giving "0,00" as the default
     * argument to DoubleUtils.defaultIfNull. Each call overwrites whatever text is held, so text
     * edits are lost if this runs before stringValuesToDouble.
     */
    public void doubleValuesToString() {
        this.setPurchaseItemPriceDesc(DoubleUtils.defaultIfNull(this.getPurchaseItemPrice(), "0,00"));
        this.setSalesItemPriceDesc(DoubleUtils.defaultIfNull(this.getSalesItemPrice(), "0,00"));
        this.setItemPurchaseTotalPriceDesc(DoubleUtils.defaultIfNull(this.getItemPurchaseTotalPrice(), "0,00"));
    }

    /**
     * Parses the purchase price text and then the purchase total text into their Double fields,
     * with 0 as the default argument. Because the setter runs only after its parse returns, a
     * ParseException from the first call leaves both fields unchanged, and one from the second
     * leaves only the purchase price updated.
     */
    public void stringValuesToDouble() throws ParseException {
        this.setPurchaseItemPrice(DoubleUtils.defaultIfNull(this.getPurchaseItemPriceDesc(), 0d));
        this.setItemPurchaseTotalPrice(DoubleUtils.defaultIfNull(this.getItemPurchaseTotalPriceDesc(), 0d));
    }

    public Double getItemPurchaseTotalPrice() {
        return itemPurchaseTotalPrice;
    }

    public void setItemPurchaseTotalPrice(Double itemPurchaseTotalPrice) {
        this.itemPurchaseTotalPrice = itemPurchaseTotalPrice;
    }

    public String getItemPurchaseTotalPriceDesc() {
        return itemPurchaseTotalPriceDesc;
    }

    public void setItemPurchaseTotalPriceDesc(String itemPurchaseTotalPriceDesc) {
        this.itemPurchaseTotalPriceDesc = itemPurchaseTotalPriceDesc;
    }

    public Double getPurchaseItemPrice() {
        return purchaseItemPrice;
    }

    public void setPurchaseItemPrice(Double purchaseItemPrice) {
        this.purchaseItemPrice = purchaseItemPrice;
    }

    public String getPurchaseItemPriceDesc() {
        return purchaseItemPriceDesc;
    }

    public void setPurchaseItemPriceDesc(String purchaseItemPriceDesc) {
        this.purchaseItemPriceDesc = purchaseItemPriceDesc;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public Boolean getSellable() {
        return sellable;
    }

    public void setSellable(Boolean sellable) {
        this.sellable = sellable;
    }

    public String getItemEan() {
        return itemEan;
    }

    public void setItemEan(String itemEan) {
        this.itemEan = itemEan;
    }

    public Double getSalesItemPrice() {
        return salesItemPrice;
    }

    public void setSalesItemPrice(Double salesItemPrice) {
        this.salesItemPrice = salesItemPrice;
    }

    public String getSalesItemPriceDesc() {
        return salesItemPriceDesc;
    }

    public void setSalesItemPriceDesc(String salesItemPriceDesc) {
        this.salesItemPriceDesc = salesItemPriceDesc;
    }

}

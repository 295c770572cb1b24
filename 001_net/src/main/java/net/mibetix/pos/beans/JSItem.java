/*
 * Carries an article between the Item bean and the client: toJsItem and toItem copy the same
 * twenty master-data fields in opposite directions. The purchase price and its text form, the
 * currency fields, and the supplier and purchase price lists are in neither copy, so the caller
 * must fill or read them. allDoubleToString derives the price text from the numeric price.
 * addSupplier and addPurchaseItemPrice create their lists on first use.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Item;

import java.util.Vector;

import net.ixvavel.tools.DoubleUtils;

public class JSItem {

	
	private String itemCd;
	private String itemEan;
	private String itemEan2;
	private String itemNm;
 
	private String itemNm2;
	private String itemNm3;
	private String unitCd;
	private String taxCd;
	private String itemAccountCd;
	private String itemGroupCd;
	private Boolean sellable;
	private Boolean stockable;
	private Boolean employee;
	private Boolean operatingEmployee;
	private Integer itemAmountRule;
	private String itemStyle;
	private Integer itemRevenueAcctNo;
	private String itemRevenueAcctCd;
	private String itemPurchaseGroupCd;
	private Boolean unselectable;
	
	/**
	 * Numeric last purchase price. Its display text is in lastPurchasePriceDesc and is only
	 * refreshed by allDoubleToString or its own setter.
	 */
	private Double lastPurchasePrice;
	private String lastPurchasePriceDesc;
	
	private String currencyCd;
	
	/**
	 * Stays null until setSupplierList or addSupplier is called, so readers must expect null as
	 * well as an empty list.
	 */
	private Vector<JSItemSupplier> supplierList;
	
	/**
	 * Like supplierList, this is null until it is first set or added to.
	 */
	private Vector<JSPurchaseItemPrice> purchaseItemPriceList;
	
	//Zusätzliche Variablen um die lokale Währung zu speichern
	private String currencySymbol;
	private String currencyNm;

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

	

	
	/**
	 * Reads each getter of item once, so item must not be null. Every field outside the twenty
	 * copied ones stays null.
	 */
	public static JSItem toJsItem(Item item){
		JSItem jsItem = new JSItem();
		jsItem.setEmployee(item.getEmployee());
		jsItem.setItemAccountCd(item.getItemAccountCd());
		jsItem.setItemAmountRule(item.getItemAmountRule());
		jsItem.setItemCd(item.getItemCd());
		jsItem.setItemEan(item.getItemEan());
		jsItem.setItemEan2(item.getItemEan2());
		jsItem.setItemGroupCd(item.getItemGroupCd());
		jsItem.setItemNm(item.getItemNm());
		jsItem.setItemNm2(item.getItemNm2());
		jsItem.setItemNm3(item.getItemNm3());
		jsItem.setItemStyle(item.getItemStyle());
		jsItem.setOperatingEmployee(item.getOperatingEmployee());
 		jsItem.setSellable(item.getSellable());
 		jsItem.setStockable(item.getStockable());
 		jsItem.setTaxCd(item.getTaxCd());
 		jsItem.setUnitCd(item.getUnitCd());
 		jsItem.setUnselectable(item.getUnselectable());
 		jsItem.setItemPurchaseGroupCd(item.getItemPurchaseGroupCd());
 		jsItem.setItemRevenueAcctNo(item.getItemRevenueAcctNo());
		jsItem.setItemRevenueAcctCd(item.getItemRevenueAcctCd());
 		
 		return jsItem;
	}
	
	/**
	 * Builds a new Item from the same twenty fields that toJsItem reads, so a round trip keeps
	 * them. Supplier, price and currency data set on this object is dropped.
	 */
	public Item toItem(){
		Item item = new Item();
		item.setEmployee(getEmployee());
		item.setItemAccountCd(getItemAccountCd());
		item.setItemAmountRule(getItemAmountRule());
		item.setItemCd(getItemCd());
		item.setItemEan(getItemEan());
		item.setItemEan2(getItemEan2());
		item.setItemGroupCd(getItemGroupCd());
		item.setItemNm(getItemNm());
		item.setItemNm2(getItemNm2());
		item.setItemNm3(getItemNm3());
		item.setItemStyle(getItemStyle());
		item.setOperatingEmployee(getOperatingEmployee());
		item.setSellable(getSellable());
		item.setStockable(getStockable());
		item.setTaxCd(getTaxCd());
		item.setUnitCd(getUnitCd());
		item.setUnselectable(getUnselectable());
		item.setItemPurchaseGroupCd(getItemPurchaseGroupCd());
		item.setItemRevenueAcctNo(getItemRevenueAcctNo());
		item.setItemRevenueAcctCd(getItemRevenueAcctCd());
 		
 		return item;
	}
	
	//konvertiert die Double-Werte in die String-Repräsentationen
	public void allDoubleToString(){
		// Only the last purchase price is converted, with "0,00" handed to the helper as the
		// fallback text. Call this after setLastPurchasePrice, or the text shows the earlier
		// value.
		setLastPurchasePriceDesc(DoubleUtils.defaultIfNull(getLastPurchasePrice(),"0,00"));
	}

	public String getItemEan() {
		return itemEan;
	}

	public void setItemEan(String itemEan) {
		this.itemEan = itemEan;
	}

	public String getItemEan2() {
		return itemEan2;
	}

	public void setItemEan2(String itemEan2) {
		this.itemEan2 = itemEan2;
	}

	public String getItemNm2() {
		return itemNm2;
	}

	public void setItemNm2(String itemNm2) {
		this.itemNm2 = itemNm2;
	}

	public String getItemNm3() {
		return itemNm3;
	}

	public void setItemNm3(String itemNm3) {
		this.itemNm3 = itemNm3;
	}

	public String getUnitCd() {
		return unitCd;
	}

	public void setUnitCd(String unitCd) {
		this.unitCd = unitCd;
	}

	public String getTaxCd() {
		return taxCd;
	}

	public void setTaxCd(String taxCd) {
		this.taxCd = taxCd;
	}

	public String getItemAccountCd() {
		return itemAccountCd;
	}

	public void setItemAccountCd(String itemAccountCd) {
		this.itemAccountCd = itemAccountCd;
	}

	public String getItemGroupCd() {
		return itemGroupCd;
	}

	public void setItemGroupCd(String itemGroupCd) {
		this.itemGroupCd = itemGroupCd;
	}

	public Boolean getSellable() {
		return sellable;
	}

	public void setSellable(Boolean sellable) {
		this.sellable = sellable;
	}

	public Boolean getStockable() {
		return stockable;
	}

	public void setStockable(Boolean stockable) {
		this.stockable = stockable;
	}

	public Boolean getEmployee() {
		return employee;
	}

	public void setEmployee(Boolean employee) {
		this.employee = employee;
	}

	public Boolean getOperatingEmployee() {
		return operatingEmployee;
	}

	public void setOperatingEmployee(Boolean operatingEmployee) {
		this.operatingEmployee = operatingEmployee;
	}

	public Integer getItemAmountRule() {
		return itemAmountRule;
	}

	public void setItemAmountRule(Integer itemAmountRule) {
		this.itemAmountRule = itemAmountRule;
	}

	public String getItemStyle() {
		return itemStyle;
	}

	public void setItemStyle(String itemStyle) {
		this.itemStyle = itemStyle;
	}

	public Boolean getUnselectable() {
		return unselectable;
	}

	public void setUnselectable(Boolean unselectable) {
		this.unselectable = unselectable;
	}

	public Vector<JSItemSupplier> getSupplierList() {
		return supplierList;
	}

	public void setSupplierList(Vector<JSItemSupplier> supplierList) {
		this.supplierList = supplierList;
	}
	
	/**
	 * Creates the vector on first use. After setSupplierList the stored vector is the caller's own
	 * object, so adding here also changes the vector the caller holds.
	 */
	public void addSupplier(JSItemSupplier supplier){
		if (supplierList == null){
			supplierList = new Vector<JSItemSupplier>();
		}
		supplierList.add(supplier);
	}

	public Vector<JSPurchaseItemPrice> getPurchaseItemPriceList() {
		return purchaseItemPriceList;
	}

	/**
	 * Stores the given vector itself. Passing null returns the list to its unset state, and the
	 * next addPurchaseItemPrice starts a new one.
	 */
	public void setPurchaseItemPriceList(Vector<JSPurchaseItemPrice> purchaseItemPriceList) {
		this.purchaseItemPriceList = purchaseItemPriceList;
	}
	
	/**
	 * Creates the list on first use, like addSupplier. Duplicates are not checked, so adding the
	 * same price twice lists it twice.
	 */
	public void addPurchaseItemPrice(JSPurchaseItemPrice purchaseItemPrice){
		if (purchaseItemPriceList == null){
			purchaseItemPriceList = new Vector<JSPurchaseItemPrice>();
		}
		purchaseItemPriceList.add(purchaseItemPrice);
	}

	public Integer getItemRevenueAcctNo() {
		return itemRevenueAcctNo;
	}

	public void setItemRevenueAcctNo(Integer itemRevenueAcctNo) {
		this.itemRevenueAcctNo = itemRevenueAcctNo;
	}

	public String getItemPurchaseGroupCd() {
		return itemPurchaseGroupCd;
	}

	public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
		this.itemPurchaseGroupCd = itemPurchaseGroupCd;
	}

	public Double getLastPurchasePrice() {
		return lastPurchasePrice;
	}

	public void setLastPurchasePrice(Double lastPurchasePrice) {
		this.lastPurchasePrice = lastPurchasePrice;
	}

	/**
	 * Text form of the price; it stays null until allDoubleToString or this setter fills it.
	 */
	public String getLastPurchasePriceDesc() {
		return lastPurchasePriceDesc;
	}

	public void setLastPurchasePriceDesc(String lastPurchasePriceDesc) {
		this.lastPurchasePriceDesc = lastPurchasePriceDesc;
	}

	public String getCurrencyCd() {
		return currencyCd;
	}

	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	public String getItemRevenueAcctCd() {
		return itemRevenueAcctCd;
	}

	public void setItemRevenueAcctCd(String itemRevenueAcctCd) {
		this.itemRevenueAcctCd = itemRevenueAcctCd;
	}

	/**
	 * Local currency symbol and name are plain fields set by the caller. No method of this class
	 * fills them.
	 */
	public String getCurrencySymbol() {
		return currencySymbol;
	}

	public void setCurrencySymbol(String currencySymbol) {
		this.currencySymbol = currencySymbol;
	}

	public String getCurrencyNm() {
		return currencyNm;
	}

	public void setCurrencyNm(String currencyNm) {
		this.currencyNm = currencyNm;
	}
	
}

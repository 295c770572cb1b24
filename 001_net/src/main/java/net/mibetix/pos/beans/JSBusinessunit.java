/*
 * Flat client-side copy of a Businessunit. It holds identifiers, market, price list and stock
 * references, name lines, address, contact, tax and bank details, and logo, note form and note
 * text values. The static BusinessunitToJSBusinessunit builds a new instance and copies every
 * field one to one through the source's getters. Plain getters and setters carry the values out;
 * nothing is checked or derived here.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Businessunit;

/**
 * javascript Businessunit bean zur Nutzung von Client Site
 */
public class JSBusinessunit {

	/**
	 * The numeric fields are boxed, so each can be null and must be checked before unboxing.
	 */
	private Integer businessunitNo;
	private String businessunitNm;
	private Integer marketNo;
	private Integer salesPricelistId;
	private Integer stockNo;
	private String stockNm;
	private String buNm1;
	private String buNm2;
	private String buStreet;
	private String buCountryCd;
	private String buPostalCd;
	private String buCity;
	private String buEmail;
	private String buPhone;
	private String buWeb;
	private String buTaxId;
	private String buEuTaxId;
	private String buIban;
	private String buBankAcctHolder;
	private String buBankNm;
	private String buBic;
	/**
	 * Copied as plain strings; nothing here checks or resolves them.
	 */
	private String buLogoUrl;
	private String buNoteFormUrl;
	private String buNoteTxt;

	public String getBusinessunitNm() {
		return businessunitNm;
	}

	public void setBusinessunitNm(String businessunitNm) {
		this.businessunitNm = businessunitNm;
	}

	public Integer getMarketNo() {
		return marketNo;
	}

	public void setMarketNo(Integer marketNo) {
		this.marketNo = marketNo;
	}

	public Integer getSalesPricelistId() {
		return salesPricelistId;
	}

	public void setSalesPricelistId(Integer salesPricelistId) {
		this.salesPricelistId = salesPricelistId;
	}

	public Integer getStockNo() {
		return stockNo;
	}

	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}

	public String getStockNm() {
		return stockNm;
	}

	public void setStockNm(String stockNm) {
		this.stockNm = stockNm;
	}

	public String getBuNm1() {
		return buNm1;
	}

	public void setBuNm1(String buNm1) {
		this.buNm1 = buNm1;
	}

	public String getBuNm2() {
		return buNm2;
	}

	public void setBuNm2(String buNm2) {
		this.buNm2 = buNm2;
	}

	public String getBuStreet() {
		return buStreet;
	}

	public void setBuStreet(String buStreet) {
		this.buStreet = buStreet;
	}

	public String getBuCountryCd() {
		return buCountryCd;
	}

	public void setBuCountryCd(String buCountryCd) {
		this.buCountryCd = buCountryCd;
	}

	public String getBuPostalCd() {
		return buPostalCd;
	}

	public void setBuPostalCd(String buPostalCd) {
		this.buPostalCd = buPostalCd;
	}

	public String getBuCity() {
		return buCity;
	}

	public void setBuCity(String buCity) {
		this.buCity = buCity;
	}

	public String getBuEmail() {
		return buEmail;
	}

	public void setBuEmail(String buEmail) {
		this.buEmail = buEmail;
	}

	public String getBuPhone() {
		return buPhone;
	}

	public void setBuPhone(String buPhone) {
		this.buPhone = buPhone;
	}

	public String getBuWeb() {
		return buWeb;
	}

	public void setBuWeb(String buWeb) {
		this.buWeb = buWeb;
	}

	public String getBuTaxId() {
		return buTaxId;
	}

	public void setBuTaxId(String buTaxId) {
		this.buTaxId = buTaxId;
	}

	public String getBuEuTaxId() {
		return buEuTaxId;
	}

	public void setBuEuTaxId(String buEuTaxId) {
		this.buEuTaxId = buEuTaxId;
	}

	public String getBuIban() {
		return buIban;
	}

	public void setBuIban(String buIban) {
		this.buIban = buIban;
	}

	public String getBuBankAcctHolder() {
		return buBankAcctHolder;
	}

	public void setBuBankAcctHolder(String buBankAcctHolder) {
		this.buBankAcctHolder = buBankAcctHolder;
	}

	public String getBuBankNm() {
		return buBankNm;
	}

	public void setBuBankNm(String buBankNm) {
		this.buBankNm = buBankNm;
	}

	public String getBuBic() {
		return buBic;
	}

	public void setBuBic(String buBic) {
		this.buBic = buBic;
	}

	public String getBuLogoUrl() {
		return buLogoUrl;
	}

	public void setBuLogoUrl(String buLogoUrl) {
		this.buLogoUrl = buLogoUrl;
	}

	public String getBuNoteFormUrl() {
		return buNoteFormUrl;
	}

	public void setBuNoteFormUrl(String buNoteFormUrl) {
		this.buNoteFormUrl = buNoteFormUrl;
	}

	public String getBuNoteTxt() {
		return buNoteTxt;
	}

	public void setBuNoteTxt(String buNoteTxt) {
		this.buNoteTxt = buNoteTxt;
	}

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}
	
	/**
	 * Each call builds a new instance and sets all 24 fields from bu. The setter calls are
	 * independent assignments, so their order does not matter. A null bu throws
	 * NullPointerException at the first getter, before anything is returned. A field added to this
	 * class needs a matching line here, or it stays null after conversion.
	 */
	public static JSBusinessunit BusinessunitToJSBusinessunit(Businessunit bu) {
		JSBusinessunit jsBu = new JSBusinessunit();
		jsBu.setBuBankAcctHolder(bu.getBuBankAcctHolder());
		jsBu.setBuBankNm(bu.getBuBankNm());
		jsBu.setBuBic(bu.getBuBic());
		jsBu.setBuCity(bu.getBuCity());
		jsBu.setBuCountryCd(bu.getBuCountryCd());
		jsBu.setBuEmail(bu.getBuEmail());
		jsBu.setBuEuTaxId(bu.getBuEuTaxId());
		jsBu.setBuIban(bu.getBuIban());
		jsBu.setBuLogoUrl(bu.getBuLogoUrl());
		jsBu.setBuNm1(bu.getBuNm1());
		jsBu.setBuNm2(bu.getBuNm2());
		jsBu.setBuNoteFormUrl(bu.getBuNoteFormUrl());
		jsBu.setBuNoteTxt(bu.getBuNoteTxt());
		jsBu.setBuPhone(bu.getBuPhone());
		jsBu.setBuPostalCd(bu.getBuPostalCd());
		jsBu.setBusinessunitNm(bu.getBusinessunitNm());
		jsBu.setBusinessunitNo(bu.getBusinessunitNo());
		jsBu.setBuStreet(bu.getBuStreet());
		jsBu.setBuTaxId(bu.getBuTaxId());
		jsBu.setBuWeb(bu.getBuWeb());
		jsBu.setMarketNo(bu.getMarketNo());
		jsBu.setSalesPricelistId(bu.getSalesPricelistId());
		jsBu.setStockNm(bu.getStockNm());
		jsBu.setStockNo(bu.getStockNo());
		// The copied Strings and Integers are shared with the source, which does no harm because
		// both types are immutable.
		return jsBu;
		
	}
}

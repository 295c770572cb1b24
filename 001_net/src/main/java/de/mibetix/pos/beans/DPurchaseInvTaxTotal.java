/*
 * Holds one row of ten boxed fields: three identifying fields, a tax code with its name,
 * description and rate, and three Double totals, each with a plain getter and setter. isEqual and
 * copy each cover all ten fields, and clone hands the work to TRow. getKey joins tenantNo, posCd,
 * purchaseInvId and taxCd, so two rows that differ only in taxCd get different keys. The first
 * three of those key members open DPurchaseInvPosition's key in the same order.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DPurchaseInvTaxTotal extends TRow {

	private static final long serialVersionUID = 1L;


	
	private Integer tenantNo;
	

	private String posCd;
	

	private Integer purchaseInvId;
	

	/**
	 * Fourth and last key member. Here taxCd is part of the key, whereas DPurchaseInvPosition
	 * keeps taxCd only as payload.
	 */
	private String taxCd;
	

	private String taxNm;
	

	private String taxDesc;
	

	private Double taxRatePercent;
	

	/**
	 * The three totals are stored exactly as set. Nothing in this class derives one from the
	 * others or from any position rows.
	 */
	private Double totalNetPrice;
	

	private Double totalTaxPrice;
	

	private Double totalGrossPrice;
	

	

	

	

	

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer value) {
		this.tenantNo = value;
	}
	

	public String getPosCd() {
		return this.posCd;
	}

	public void setPosCd(String value) {
		this.posCd = value;
	}
	

	public Integer getPurchaseInvId() {
		return this.purchaseInvId;
	}

	public void setPurchaseInvId(Integer value) {
		this.purchaseInvId = value;
	}
	

	public String getTaxCd() {
		return this.taxCd;
	}

	public void setTaxCd(String value) {
		this.taxCd = value;
	}
	

	public String getTaxNm() {
		return this.taxNm;
	}

	public void setTaxNm(String value) {
		this.taxNm = value;
	}
	

	public String getTaxDesc() {
		return this.taxDesc;
	}

	public void setTaxDesc(String value) {
		this.taxDesc = value;
	}
	

	public Double getTaxRatePercent() {
		return this.taxRatePercent;
	}

	public void setTaxRatePercent(Double value) {
		this.taxRatePercent = value;
	}
	

	public Double getTotalNetPrice() {
		return this.totalNetPrice;
	}

	public void setTotalNetPrice(Double value) {
		this.totalNetPrice = value;
	}
	

	public Double getTotalTaxPrice() {
		return this.totalTaxPrice;
	}

	public void setTotalTaxPrice(Double value) {
		this.totalTaxPrice = value;
	}
	

	public Double getTotalGrossPrice() {
		return this.totalGrossPrice;
	}

	public void setTotalGrossPrice(Double value) {
		this.totalGrossPrice = value;
	}
	
	


	/**
	 * Delegates to TRow's clone and returns Object, so callers must cast the result.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	/**
	 * Checks the ten fields in declaration order through Utils.equals and stops at the first
	 * mismatch. A null comp throws NullPointerException. Object.equals is not overridden, so
	 * hash-based collections ignore this method.
	 */
	public boolean isEqual(DPurchaseInvTaxTotal comp) {
		if (!Utils.equals(this.getTenantNo(), comp.getTenantNo())) return false;
		if (!Utils.equals(this.getPosCd(), comp.getPosCd())) return false;
		if (!Utils.equals(this.getPurchaseInvId(), comp.getPurchaseInvId())) return false;
		if (!Utils.equals(this.getTaxCd(), comp.getTaxCd())) return false;
		if (!Utils.equals(this.getTaxNm(), comp.getTaxNm())) return false;
		if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc())) return false;
		if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent())) return false;
		if (!Utils.equals(this.getTotalNetPrice(), comp.getTotalNetPrice())) return false;
		if (!Utils.equals(this.getTotalTaxPrice(), comp.getTotalTaxPrice())) return false;
		if (!Utils.equals(this.getTotalGrossPrice(), comp.getTotalGrossPrice())) return false;
		return true;
	}
	
	
	/**
	 * Copies all ten fields from orig into dest by reference and ignores this. A field added to
	 * the class must be added here and in isEqual too.
	 */
	public void copy(DPurchaseInvTaxTotal dest, DPurchaseInvTaxTotal orig) {
		dest.setTenantNo(orig.getTenantNo());
		dest.setPosCd(orig.getPosCd());
		dest.setPurchaseInvId(orig.getPurchaseInvId());
		dest.setTaxCd(orig.getTaxCd());
		dest.setTaxNm(orig.getTaxNm());
		dest.setTaxDesc(orig.getTaxDesc());
		dest.setTaxRatePercent(orig.getTaxRatePercent());
		dest.setTotalNetPrice(orig.getTotalNetPrice());
		dest.setTotalTaxPrice(orig.getTotalTaxPrice());
		dest.setTotalGrossPrice(orig.getTotalGrossPrice());
	}
	
	
	/**
	 * Four key members joined by semicolons, each passed through the inherited getKeyMember. For
	 * example, tenant 1, posCd A, invoice 5 and taxCd V give four parts and three separators.
	 */
	public String getKey() {
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getPurchaseInvId());
		key += ";" + this.getKeyMember(this.getTaxCd());
		return key;
	}


}

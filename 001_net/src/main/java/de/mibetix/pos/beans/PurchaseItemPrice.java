/*
 * Holds one purchase price row for an item as a TRow: tenant, contact, company, department,
 * supplier and stock numbers, item code, price timestamp, currency, net and gross prices, and a
 * gross-price flag. Callers fill it through the setters. isEqual compares all twelve fields, and
 * copy moves all twelve from one instance to another. getKey builds an identifier from only the
 * first eight fields, so two rows that differ only in currency or prices share a key while isEqual
 * still reports them as different.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PurchaseItemPrice extends TRow {

	private static final long	serialVersionUID	= 1L;

	private Integer				tenantNo;

	private Integer				contactNo;

	private Integer				companyNo;

	private Integer				departmentNo;

	private Integer				supplierNo;

	private Integer				stockNo;

	private String				itemCd;

	/**
	 * Part of the key, so the same item with two different timestamps gives two different keys.
	 */
	private Date				priceTs;

	private String				currencyCd;

	private Double				itemNetPrice;

	/**
	 * Stored independently of itemNetPrice and itemGrossPrice; nothing in this class keeps the
	 * flag consistent with the two price values.
	 */
	private Boolean				grossPrice;

	private Double				itemGrossPrice;

	public PurchaseItemPrice() {
		super();
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getContactNo() {
		return contactNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	public Integer getStockNo() {
		return stockNo;
	}

	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public Date getPriceTs() {
		return priceTs;
	}

	public void setPriceTs(Date priceTs) {
		this.priceTs = priceTs;
	}

	public String getCurrencyCd() {
		return currencyCd;
	}

	public void setCurrencyCd(String currencyCd) {
		this.currencyCd = currencyCd;
	}

	public Double getItemNetPrice() {
		return itemNetPrice;
	}

	public void setItemNetPrice(Double itemNetPrice) {
		this.itemNetPrice = itemNetPrice;
	}

	public Boolean getGrossPrice() {
		return grossPrice;
	}

	public void setGrossPrice(Boolean grossPrice) {
		this.grossPrice = grossPrice;
	}

	public Double getItemGrossPrice() {
		return itemGrossPrice;
	}

	public void setItemGrossPrice(Double itemGrossPrice) {
		this.itemGrossPrice = itemGrossPrice;
	}

	/**
	 * Delegates entirely to the TRow clone; no field of this class is copied here.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks the fields in declaration order and returns false at the first mismatch, so later
	 * fields are not read. Unlike getKey, it includes currency, both prices and the gross flag. A
	 * null other throws NullPointerException on the first getter call.
	 */
	public boolean isEqual(final PurchaseItemPrice other) {
		if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) {
			return false;
		}
		if (!Utils.equals(this.getContactNo(), other.getContactNo())) {
			return false;
		}
		if (!Utils.equals(this.getCompanyNo(), other.getCompanyNo())) {
			return false;
		}
		if (!Utils.equals(this.getDepartmentNo(), other.getDepartmentNo())) {
			return false;
		}
		if (!Utils.equals(this.getSupplierNo(), other.getSupplierNo())) {
			return false;
		}
		if (!Utils.equals(this.getStockNo(), other.getStockNo())) {
			return false;
		}
		if (!Utils.equals(this.getItemCd(), other.getItemCd())) {
			return false;
		}
		if (!Utils.equals(this.getPriceTs(), other.getPriceTs())) {
			return false;
		}
		if (!Utils.equals(this.getCurrencyCd(), other.getCurrencyCd())) {
			return false;
		}
		if (!Utils.equals(this.getItemNetPrice(), other.getItemNetPrice())) {
			return false;
		}
		if (!Utils.equals(this.getGrossPrice(), other.getGrossPrice())) {
			return false;
		}
		if (!Utils.equals(this.getItemGrossPrice(), other.getItemGrossPrice())) {
			return false;
		}
		return true;
	}

	/**
	 * Ignores the instance it is called on and writes every field of from into to. The priceTs
	 * Date is passed by reference, so both rows then hold the same Date object, and changing it
	 * through one row shows in the other.
	 */
	public void copy(final PurchaseItemPrice to, final PurchaseItemPrice from) {
		to.setTenantNo(from.getTenantNo());
		to.setContactNo(from.getContactNo());
		to.setCompanyNo(from.getCompanyNo());
		to.setDepartmentNo(from.getDepartmentNo());
		to.setSupplierNo(from.getSupplierNo());
		to.setStockNo(from.getStockNo());
		to.setItemCd(from.getItemCd());
		to.setPriceTs(from.getPriceTs());
		to.setCurrencyCd(from.getCurrencyCd());
		to.setItemNetPrice(from.getItemNetPrice());
		to.setGrossPrice(from.getGrossPrice());
		to.setItemGrossPrice(from.getItemGrossPrice());
	}

	/**
	 * Each of the eight members goes through the inherited getKeyMember and is joined with ";", so
	 * the key always has seven separators. The order is fixed, and reordering it would change
	 * every key already built.
	 */
	public String getKey() {
		String key = "";
		key += getKeyMember(this.getTenantNo());
		key += ";" + getKeyMember(this.getContactNo());
		key += ";" + getKeyMember(this.getCompanyNo());
		key += ";" + getKeyMember(this.getDepartmentNo());
		key += ";" + getKeyMember(this.getSupplierNo());
		key += ";" + getKeyMember(this.getStockNo());
		key += ";" + getKeyMember(this.getItemCd());
		key += ";" + getKeyMember(this.getPriceTs());
		return key;
	}
}

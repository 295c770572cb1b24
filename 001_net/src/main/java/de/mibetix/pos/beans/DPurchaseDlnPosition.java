/*
 * Holds one row as a TRow: nullable boxed fields with getters and setters, plus three helpers that
 * walk the same field list. isEqual compares every field, copy moves every field from one instance
 * to another, and getKey joins only the four identifying fields. Two rows can therefore share a
 * key while isEqual still reports them as different.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DPurchaseDlnPosition extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared public and returns Object, so callers cast the result back to this type; nothing
	 * beyond the superclass clone is done here.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * All fields start as null. isEqual and copy visit them in this order, so a new field must be
	 * added to both methods, and also to getKey if it identifies the row.
	 */
	private java.lang.Integer tenantNo;
	private java.lang.String posCd;
	private java.lang.Integer purchaseDlnId;
	private java.lang.Integer purchaseDlnPositionId;
	private java.lang.Integer companyNo;
	private java.lang.Integer departmentNo;
	private java.lang.String itemCd;
	private java.lang.String itemNm;
	private java.lang.String unitCd;
	private java.lang.Boolean stockable;
	/**
	 * Nullable Double, so arithmetic on getAmount() must test for null first, because unboxing
	 * null throws NullPointerException.
	 */
	private java.lang.Double amount;

	public java.lang.Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(java.lang.Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public java.lang.String getPosCd() {
		return this.posCd;
	}

	public void setPosCd(java.lang.String posCd) {
		this.posCd = posCd;
	}

	public java.lang.Integer getPurchaseDlnId() {
		return this.purchaseDlnId;
	}

	public void setPurchaseDlnId(java.lang.Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
	}

	public java.lang.Integer getPurchaseDlnPositionId() {
		return this.purchaseDlnPositionId;
	}

	public void setPurchaseDlnPositionId(java.lang.Integer purchaseDlnPositionId) {
		this.purchaseDlnPositionId = purchaseDlnPositionId;
	}

	public java.lang.Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(java.lang.Integer companyNo) {
		this.companyNo = companyNo;
	}

	public java.lang.Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(java.lang.Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public java.lang.String getItemCd() {
		return this.itemCd;
	}

	public void setItemCd(java.lang.String itemCd) {
		this.itemCd = itemCd;
	}

	public java.lang.String getItemNm() {
		return this.itemNm;
	}

	public void setItemNm(java.lang.String itemNm) {
		this.itemNm = itemNm;
	}

	public java.lang.String getUnitCd() {
		return this.unitCd;
	}

	public void setUnitCd(java.lang.String unitCd) {
		this.unitCd = unitCd;
	}

	public java.lang.Boolean getStockable() {
		return this.stockable;
	}

	public void setStockable(java.lang.Boolean stockable) {
		this.stockable = stockable;
	}

	public java.lang.Double getAmount() {
		return this.amount;
	}

	public void setAmount(java.lang.Double amount) {
		this.amount = amount;
	}

	/**
	 * Returns false at the first field that differs, so later getters are not reached. A null bean
	 * throws NullPointerException at the first comparison.
	 */
	public boolean isEqual(DPurchaseDlnPosition bean) {

		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo()))
			return false;
		if (!Utils.equals(this.getPosCd(), bean.getPosCd()))
			return false;
		if (!Utils.equals(this.getPurchaseDlnId(), bean.getPurchaseDlnId()))
			return false;
		if (!Utils.equals(this.getPurchaseDlnPositionId(), bean.getPurchaseDlnPositionId()))
			return false;
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo()))
			return false;
		if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo()))
			return false;
		if (!Utils.equals(this.getItemCd(), bean.getItemCd()))
			return false;
		if (!Utils.equals(this.getItemNm(), bean.getItemNm()))
			return false;
		if (!Utils.equals(this.getUnitCd(), bean.getUnitCd()))
			return false;
		if (!Utils.equals(this.getStockable(), bean.getStockable()))
			return false;
		if (!Utils.equals(this.getAmount(), bean.getAmount()))
			return false;
		return true;
	}

	/**
	 * Works only on its two arguments and never reads this. Fields are assigned by reference, so
	 * dest and src share the same String and boxed objects afterwards.
	 */
	public void copy(DPurchaseDlnPosition dest, DPurchaseDlnPosition src) {

		dest.setTenantNo(src.getTenantNo());
		dest.setPosCd(src.getPosCd());
		dest.setPurchaseDlnId(src.getPurchaseDlnId());
		dest.setPurchaseDlnPositionId(src.getPurchaseDlnPositionId());
		dest.setCompanyNo(src.getCompanyNo());
		dest.setDepartmentNo(src.getDepartmentNo());
		dest.setItemCd(src.getItemCd());
		dest.setItemNm(src.getItemNm());
		dest.setUnitCd(src.getUnitCd());
		dest.setStockable(src.getStockable());
		dest.setAmount(src.getAmount());
	}

	/**
	 * Joins getKeyMember of tenantNo, posCd, purchaseDlnId and purchaseDlnPositionId in that order
	 * with ';', giving four parts and three separators. Changing any other field leaves the key
	 * unchanged.
	 */
	public String getKey() {
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getPurchaseDlnId());
		key += ";" + this.getKeyMember(this.getPurchaseDlnPositionId());
		return key;
	}
}

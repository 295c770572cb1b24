/*
 * Carries one purchase record as a serializable bean of seventeen boxed fields and copies it to
 * and from a DPurchaseDln. toJsDPurchaseDln creates a new bean, setDPurchaseDlnValues overwrites
 * the current one, and toDPurchaseDln builds a new DPurchaseDln. The three methods move exactly
 * the same seventeen fields, so they have to be changed together whenever a field is added or
 * renamed. getKey identifies a record by tenant, posCd and purchaseDlnId only.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DPurchaseDln;

import java.io.Serializable;
import java.text.ParseException;

public class GJSDPurchaseDln implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * tenantNo, posCd and purchaseDlnId are the only fields that make up the text returned by
	 * getKey; no other field affects it.
	 */
	private Integer tenantNo;

	private String posCd;

	private Integer purchaseDlnId;

	/**
	 * A Boolean wrapper, so deleted, like canceled, can be true, false or null, and callers that
	 * unbox it must handle null first.
	 */
	private Boolean deleted;

	/**
	 * A plain Integer kept apart from purchaseDlnId; no code in this class compares or links the
	 * two values.
	 */
	private Integer finalPurchaseDlnId;

	private Integer companyNo;

	private Integer departmentNo;

	private Integer businessunitNo;

	/**
	 * The setter stores and the getter returns the same Date reference, so changing that Date
	 * object after setting it also changes what this bean holds.
	 */
	private java.util.Date purchaseDlnTs;

	private String purchaseDlnCd;

	private Boolean canceled;

	private String cancelReason;

	private Integer supplierNo;

	private String supplierNm;

	private String supplierContractDesc;

	private Integer stockNo;

	private String stockNm;

	// Getter and Setter
	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getPurchaseDlnId() {
		return purchaseDlnId;
	}

	public void setPurchaseDlnId(Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
	}

	public Boolean getDeleted() {
		return deleted;
	}

	public void setDeleted(Boolean deleted) {
		this.deleted = deleted;
	}

	public Integer getFinalPurchaseDlnId() {
		return finalPurchaseDlnId;
	}

	public void setFinalPurchaseDlnId(Integer finalPurchaseDlnId) {
		this.finalPurchaseDlnId = finalPurchaseDlnId;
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

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public  java.util.Date getPurchaseDlnTs() {
		return purchaseDlnTs;
	}

	public void setPurchaseDlnTs(java.util.Date purchaseDlnTs) {
		this.purchaseDlnTs = purchaseDlnTs;
	}

	public String getPurchaseDlnCd() {
		return purchaseDlnCd;
	}

	public void setPurchaseDlnCd(String purchaseDlnCd) {
		this.purchaseDlnCd = purchaseDlnCd;
	}

	public Boolean getCanceled() {
		return canceled;
	}

	public void setCanceled(Boolean canceled) {
		this.canceled = canceled;
	}

	public String getCancelReason() {
		return cancelReason;
	}

	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public Integer getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	public String getSupplierNm() {
		return supplierNm;
	}

	public void setSupplierNm(String supplierNm) {
		this.supplierNm = supplierNm;
	}

	public String getSupplierContractDesc() {
		return supplierContractDesc;
	}

	public void setSupplierContractDesc(String supplierContractDesc) {
		this.supplierContractDesc = supplierContractDesc;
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

	/**
	 * Joins tenantNo, posCd and purchaseDlnId with semicolons; for example 3, "K1" and 42 give
	 * "3;K1;42". A null part is written as the text "null", so two beans with the same nulls
	 * produce equal keys.
	 */
	public String getKey() {
		String key = "";
		key = key + getTenantNo();
		key = key + ";" + getPosCd();
		key = key + ";" + getPurchaseDlnId();
		return key;
	}

	/**
	 * Has no effect, because this bean has no Double field with a text counterpart to fill.
	 */
	public void doubleToString() {

	}

	/**
	 * Also has no effect, and never throws the declared ParseException.
	 */
	public void stringToDouble() throws ParseException {

	}

	/**
	 * Throws NullPointerException at the first getter call when dPurchaseDln is null. All
	 * seventeen values, including nulls and the flags, are taken over unchanged.
	 */
	public static GJSDPurchaseDln toJsDPurchaseDln(DPurchaseDln dPurchaseDln) {
		GJSDPurchaseDln jsDPurchaseDln = new GJSDPurchaseDln();

		jsDPurchaseDln.setTenantNo(dPurchaseDln.getTenantNo());
		jsDPurchaseDln.setPosCd(dPurchaseDln.getPosCd());
		jsDPurchaseDln.setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
		jsDPurchaseDln.setDeleted(dPurchaseDln.getDeleted());
		jsDPurchaseDln.setFinalPurchaseDlnId(dPurchaseDln.getFinalPurchaseDlnId());
		jsDPurchaseDln.setCompanyNo(dPurchaseDln.getCompanyNo());
		jsDPurchaseDln.setDepartmentNo(dPurchaseDln.getDepartmentNo());
		jsDPurchaseDln.setBusinessunitNo(dPurchaseDln.getBusinessunitNo());
		jsDPurchaseDln.setPurchaseDlnTs(dPurchaseDln.getPurchaseDlnTs());
		jsDPurchaseDln.setPurchaseDlnCd(dPurchaseDln.getPurchaseDlnCd());
		jsDPurchaseDln.setCanceled(dPurchaseDln.getCanceled());
		jsDPurchaseDln.setCancelReason(dPurchaseDln.getCancelReason());
		jsDPurchaseDln.setSupplierNo(dPurchaseDln.getSupplierNo());
		jsDPurchaseDln.setSupplierNm(dPurchaseDln.getSupplierNm());
		jsDPurchaseDln.setSupplierContractDesc(dPurchaseDln.getSupplierContractDesc());
		jsDPurchaseDln.setStockNo(dPurchaseDln.getStockNo());
		jsDPurchaseDln.setStockNm(dPurchaseDln.getStockNm());

		return jsDPurchaseDln;
	}

	/**
	 * Writes into this instance rather than a new one, so every holder of the bean sees the
	 * change; every field is replaced, even by null values from dPurchaseDln.
	 */
	public void setDPurchaseDlnValues(DPurchaseDln dPurchaseDln) {
		this.setTenantNo(dPurchaseDln.getTenantNo());
		this.setPosCd(dPurchaseDln.getPosCd());
		this.setPurchaseDlnId(dPurchaseDln.getPurchaseDlnId());
		this.setDeleted(dPurchaseDln.getDeleted());
		this.setFinalPurchaseDlnId(dPurchaseDln.getFinalPurchaseDlnId());
		this.setCompanyNo(dPurchaseDln.getCompanyNo());
		this.setDepartmentNo(dPurchaseDln.getDepartmentNo());
		this.setBusinessunitNo(dPurchaseDln.getBusinessunitNo());
		this.setPurchaseDlnTs(dPurchaseDln.getPurchaseDlnTs());
		this.setPurchaseDlnCd(dPurchaseDln.getPurchaseDlnCd());
		this.setCanceled(dPurchaseDln.getCanceled());
		this.setCancelReason(dPurchaseDln.getCancelReason());
		this.setSupplierNo(dPurchaseDln.getSupplierNo());
		this.setSupplierNm(dPurchaseDln.getSupplierNm());
		this.setSupplierContractDesc(dPurchaseDln.getSupplierContractDesc());
		this.setStockNo(dPurchaseDln.getStockNo());
		this.setStockNm(dPurchaseDln.getStockNm());
	}

	/**
	 * Builds a new DPurchaseDln on each call, so changes made to the returned object later do not
	 * reach this bean.
	 */
	public DPurchaseDln toDPurchaseDln() {

		DPurchaseDln dPurchaseDln = new DPurchaseDln();

		dPurchaseDln.setTenantNo(this.getTenantNo());
		dPurchaseDln.setPosCd(this.getPosCd());
		dPurchaseDln.setPurchaseDlnId(this.getPurchaseDlnId());
		dPurchaseDln.setDeleted(this.getDeleted());
		dPurchaseDln.setFinalPurchaseDlnId(this.getFinalPurchaseDlnId());
		dPurchaseDln.setCompanyNo(this.getCompanyNo());
		dPurchaseDln.setDepartmentNo(this.getDepartmentNo());
		dPurchaseDln.setBusinessunitNo(this.getBusinessunitNo());
		dPurchaseDln.setPurchaseDlnTs(this.getPurchaseDlnTs());
		dPurchaseDln.setPurchaseDlnCd(this.getPurchaseDlnCd());
		dPurchaseDln.setCanceled(this.getCanceled());
		dPurchaseDln.setCancelReason(this.getCancelReason());
		dPurchaseDln.setSupplierNo(this.getSupplierNo());
		dPurchaseDln.setSupplierNm(this.getSupplierNm());
		dPurchaseDln.setSupplierContractDesc(this.getSupplierContractDesc());
		dPurchaseDln.setStockNo(this.getStockNo());
		dPurchaseDln.setStockNm(this.getStockNm());

		return dPurchaseDln;

	}

}

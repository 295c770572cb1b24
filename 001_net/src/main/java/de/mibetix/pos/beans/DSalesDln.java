/*
 * Holds one row of twenty boxed fields: identifying numbers, deleted and canceled flags,
 * organisational numbers, a timestamp, a running number, and customer, contract and stock
 * references, each with a plain getter and setter. isEqual checks all twenty fields in order and
 * copy transfers all twenty, while clone hands the work to TRow. getKey joins only tenantNo, posCd
 * and salesDlnId, so every other field is payload that leaves the key unchanged. The timestamp is
 * a mutable Date passed by reference, so getters, setters and copy share one Date object rather
 * than duplicating it.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DSalesDln extends TRow {

	private static final long serialVersionUID = 1L;


	
	private Integer tenantNo;
	

	private String posCd;
	

	/**
	 * Third and last key member. salesDlnNo and finalSalesDlnId take no part in getKey, so
	 * changing them never changes the key.
	 */
	private Integer salesDlnId;
	

	/**
	 * A Boolean object, so it has three states: true, false and null. Reading it in an if unboxes
	 * it and throws NullPointerException when it is null; the same applies to canceled.
	 */
	private Boolean deleted;
	

	private Integer finalSalesDlnId;
	

	private Integer companyNo;
	

	private Integer departmentNo;
	

	private Integer businessunitNo;
	

	private Integer marketNo;
	

	/**
	 * A plain Integer with no constants or range check in this class, so any value, including
	 * null, is accepted and stored.
	 */
	private Integer salesBusinessType;
	

	/**
	 * java.util.Date is mutable. The getter returns and the setter stores the same reference, so a
	 * caller that calls setTime on the returned Date also changes this row.
	 */
	private Date salesDlnTs;
	

	private Integer salesDlnNo;
	

	private Boolean canceled;
	

	private String cancelReason;
	

	private Integer customerNo;
	

	private String customerNm;
	

	private Integer customerContractNo;
	

	private String customerContractNm;
	

	private Integer stockNo;
	

	private String stockNm;
	

	

	

	

	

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
	

	public Integer getSalesDlnId() {
		return this.salesDlnId;
	}

	public void setSalesDlnId(Integer value) {
		this.salesDlnId = value;
	}
	

	public Boolean getDeleted() {
		return this.deleted;
	}

	public void setDeleted(Boolean value) {
		this.deleted = value;
	}
	

	public Integer getFinalSalesDlnId() {
		return this.finalSalesDlnId;
	}

	public void setFinalSalesDlnId(Integer value) {
		this.finalSalesDlnId = value;
	}
	

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer value) {
		this.companyNo = value;
	}
	

	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(Integer value) {
		this.departmentNo = value;
	}
	

	public Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	public void setBusinessunitNo(Integer value) {
		this.businessunitNo = value;
	}
	

	public Integer getMarketNo() {
		return this.marketNo;
	}

	public void setMarketNo(Integer value) {
		this.marketNo = value;
	}
	

	public Integer getSalesBusinessType() {
		return this.salesBusinessType;
	}

	public void setSalesBusinessType(Integer value) {
		this.salesBusinessType = value;
	}
	

	public Date getSalesDlnTs() {
		return this.salesDlnTs;
	}

	public void setSalesDlnTs(Date value) {
		this.salesDlnTs = value;
	}
	

	public Integer getSalesDlnNo() {
		return this.salesDlnNo;
	}

	public void setSalesDlnNo(Integer value) {
		this.salesDlnNo = value;
	}
	

	public Boolean getCanceled() {
		return this.canceled;
	}

	public void setCanceled(Boolean value) {
		this.canceled = value;
	}
	

	public String getCancelReason() {
		return this.cancelReason;
	}

	public void setCancelReason(String value) {
		this.cancelReason = value;
	}
	

	public Integer getCustomerNo() {
		return this.customerNo;
	}

	public void setCustomerNo(Integer value) {
		this.customerNo = value;
	}
	

	public String getCustomerNm() {
		return this.customerNm;
	}

	public void setCustomerNm(String value) {
		this.customerNm = value;
	}
	

	public Integer getCustomerContractNo() {
		return this.customerContractNo;
	}

	public void setCustomerContractNo(Integer value) {
		this.customerContractNo = value;
	}
	

	public String getCustomerContractNm() {
		return this.customerContractNm;
	}

	public void setCustomerContractNm(String value) {
		this.customerContractNm = value;
	}
	

	public Integer getStockNo() {
		return this.stockNo;
	}

	public void setStockNo(Integer value) {
		this.stockNo = value;
	}
	

	public String getStockNm() {
		return this.stockNm;
	}

	public void setStockNm(String value) {
		this.stockNm = value;
	}
	
	


	/**
	 * Delegates to TRow's clone and returns Object, so callers must cast the result. Whether
	 * salesDlnTs is shared with the clone depends on TRow's clone.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	/**
	 * Compares all twenty fields in declaration order through Utils.equals and returns false at
	 * the first mismatch. A null comp throws NullPointerException. Object.equals is not
	 * overridden, so collections never call this method.
	 */
	public boolean isEqual(DSalesDln comp) {
		if (!Utils.equals(this.getTenantNo(), comp.getTenantNo())) return false;
		if (!Utils.equals(this.getPosCd(), comp.getPosCd())) return false;
		if (!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId())) return false;
		if (!Utils.equals(this.getDeleted(), comp.getDeleted())) return false;
		if (!Utils.equals(this.getFinalSalesDlnId(), comp.getFinalSalesDlnId())) return false;
		if (!Utils.equals(this.getCompanyNo(), comp.getCompanyNo())) return false;
		if (!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo())) return false;
		if (!Utils.equals(this.getBusinessunitNo(), comp.getBusinessunitNo())) return false;
		if (!Utils.equals(this.getMarketNo(), comp.getMarketNo())) return false;
		if (!Utils.equals(this.getSalesBusinessType(), comp.getSalesBusinessType())) return false;
		if (!Utils.equals(this.getSalesDlnTs(), comp.getSalesDlnTs())) return false;
		if (!Utils.equals(this.getSalesDlnNo(), comp.getSalesDlnNo())) return false;
		if (!Utils.equals(this.getCanceled(), comp.getCanceled())) return false;
		if (!Utils.equals(this.getCancelReason(), comp.getCancelReason())) return false;
		if (!Utils.equals(this.getCustomerNo(), comp.getCustomerNo())) return false;
		if (!Utils.equals(this.getCustomerNm(), comp.getCustomerNm())) return false;
		if (!Utils.equals(this.getCustomerContractNo(), comp.getCustomerContractNo())) return false;
		if (!Utils.equals(this.getCustomerContractNm(), comp.getCustomerContractNm())) return false;
		if (!Utils.equals(this.getStockNo(), comp.getStockNo())) return false;
		if (!Utils.equals(this.getStockNm(), comp.getStockNm())) return false;
		return true;
	}
	
	
	/**
	 * Copies all twenty fields from orig into dest by reference and ignores this. Afterwards dest
	 * and orig hold the same Date instance, so mutating the timestamp through one row also changes
	 * the other. A null argument throws NullPointerException.
	 */
	public void copy(DSalesDln dest, DSalesDln orig) {
		dest.setTenantNo(orig.getTenantNo());
		dest.setPosCd(orig.getPosCd());
		dest.setSalesDlnId(orig.getSalesDlnId());
		dest.setDeleted(orig.getDeleted());
		dest.setFinalSalesDlnId(orig.getFinalSalesDlnId());
		dest.setCompanyNo(orig.getCompanyNo());
		dest.setDepartmentNo(orig.getDepartmentNo());
		dest.setBusinessunitNo(orig.getBusinessunitNo());
		dest.setMarketNo(orig.getMarketNo());
		dest.setSalesBusinessType(orig.getSalesBusinessType());
		dest.setSalesDlnTs(orig.getSalesDlnTs());
		dest.setSalesDlnNo(orig.getSalesDlnNo());
		dest.setCanceled(orig.getCanceled());
		dest.setCancelReason(orig.getCancelReason());
		dest.setCustomerNo(orig.getCustomerNo());
		dest.setCustomerNm(orig.getCustomerNm());
		dest.setCustomerContractNo(orig.getCustomerContractNo());
		dest.setCustomerContractNm(orig.getCustomerContractNm());
		dest.setStockNo(orig.getStockNo());
		dest.setStockNm(orig.getStockNm());
	}
	
	
	/**
	 * Joins three members with semicolons, each passed through the inherited getKeyMember. For
	 * tenant 1, posCd A and delivery id 7 the result has three parts and two separators, such as
	 * 1;A;7 if getKeyMember renders those values plainly.
	 */
	public String getKey() {
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getSalesDlnId());
		return key;
	}


}

/*
 * Holds one row of 25 boxed fields: identifying numbers and codes, item and unit data, quantity
 * and price Doubles, tax data and account codes, each with a plain getter and setter. isEqual
 * compares every field in turn and stops at the first difference. copy moves every field from one
 * instance to another, and clone hands the work to TRow. getKey joins tenantNo, posCd,
 * purchaseInvId and purchaseInvPositionId, so those four fields identify a row and the rest are
 * payload. A field added to the class must also be added to isEqual and copy, or comparisons and
 * copies will silently skip it.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DPurchaseInvPosition extends TRow {

	/**
	 * Java serialization checks this value when it reads a stored instance back, so changing it
	 * makes instances written earlier unreadable.
	 */
	private static final long serialVersionUID = 1L;


	/**
	 * Two distinct int codes, 1 and 2, that callers can refer to by name. No field or method in
	 * this class stores or reads them, so nothing here checks that a stored value is one of them.
	 */
	public static final int SOURCE_LIST_PRICE = 1;
	public static final int SOURCE_USER_SUPPLIED = 2;

	
	/**
	 * First key member. tenantNo, posCd, purchaseInvId and purchaseInvPositionId are the four
	 * fields getKey joins, in this order. The first three also open DPurchaseInvTaxTotal's key in
	 * the same order.
	 */
	private Integer tenantNo;
	

	private String posCd;
	

	private Integer purchaseInvId;
	

	private Integer purchaseInvPositionId;
	

	private Integer companyNo;
	

	private Integer departmentNo;
	

	private Integer purchaseDlnId;
	

	private String itemCd;
	

	private String itemNm;
	

	private String unitCd;
	

	/**
	 * Like every field here this is a wrapper type, so it can be null. Reading it in a condition
	 * unboxes it and throws NullPointerException when it is null.
	 */
	private Boolean stockable;
	

	/**
	 * Quantities and prices are Doubles, so they carry binary floating-point rounding. This class
	 * computes none of them from the others; each is stored exactly as set and compared as stored
	 * in isEqual.
	 */
	private Double amount;
	

	private Double netItemPurchasePrice;
	

	private Double positionNetPrice;
	

	private String taxCd;
	

	private String taxNm;
	

	private String taxDesc;
	

	private Double taxRatePercent;
	

	private Double positionTaxPrice;
	

	private Double positionGrossPrice;
	

	private String simpleAcctCd;
	

	private String bookingCd;
	

	private String acctCd;
	

	private String taxHint;
	

	private String remarks;
	

	

	

	

	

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
	

	public Integer getPurchaseInvPositionId() {
		return this.purchaseInvPositionId;
	}

	public void setPurchaseInvPositionId(Integer value) {
		this.purchaseInvPositionId = value;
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
	

	public Integer getPurchaseDlnId() {
		return this.purchaseDlnId;
	}

	public void setPurchaseDlnId(Integer value) {
		this.purchaseDlnId = value;
	}
	

	public String getItemCd() {
		return this.itemCd;
	}

	public void setItemCd(String value) {
		this.itemCd = value;
	}
	

	public String getItemNm() {
		return this.itemNm;
	}

	public void setItemNm(String value) {
		this.itemNm = value;
	}
	

	public String getUnitCd() {
		return this.unitCd;
	}

	public void setUnitCd(String value) {
		this.unitCd = value;
	}
	

	public Boolean getStockable() {
		return this.stockable;
	}

	public void setStockable(Boolean value) {
		this.stockable = value;
	}
	

	public Double getAmount() {
		return this.amount;
	}

	public void setAmount(Double value) {
		this.amount = value;
	}
	

	public Double getNetItemPurchasePrice() {
		return this.netItemPurchasePrice;
	}

	public void setNetItemPurchasePrice(Double value) {
		this.netItemPurchasePrice = value;
	}
	

	public Double getPositionNetPrice() {
		return this.positionNetPrice;
	}

	public void setPositionNetPrice(Double value) {
		this.positionNetPrice = value;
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
	

	public Double getPositionTaxPrice() {
		return this.positionTaxPrice;
	}

	public void setPositionTaxPrice(Double value) {
		this.positionTaxPrice = value;
	}
	

	public Double getPositionGrossPrice() {
		return this.positionGrossPrice;
	}

	public void setPositionGrossPrice(Double value) {
		this.positionGrossPrice = value;
	}
	

	public String getSimpleAcctCd() {
		return this.simpleAcctCd;
	}

	public void setSimpleAcctCd(String value) {
		this.simpleAcctCd = value;
	}
	

	public String getBookingCd() {
		return this.bookingCd;
	}

	public void setBookingCd(String value) {
		this.bookingCd = value;
	}
	

	public String getAcctCd() {
		return this.acctCd;
	}

	public void setAcctCd(String value) {
		this.acctCd = value;
	}
	

	public String getTaxHint() {
		return this.taxHint;
	}

	public void setTaxHint(String value) {
		this.taxHint = value;
	}
	

	public String getRemarks() {
		return this.remarks;
	}

	public void setRemarks(String value) {
		this.remarks = value;
	}
	
	


	/**
	 * Delegates entirely to TRow's clone and returns Object, so callers must cast the result. No
	 * field is copied explicitly here.
	 */
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}


	/**
	 * Walks all 25 fields in declaration order through Utils.equals and returns false at the first
	 * mismatch; it returns true only when every pair matches. A null comp throws
	 * NullPointerException at the first getter call. This method does not override Object.equals,
	 * so hash-based collections and equals calls never use it.
	 */
	public boolean isEqual(DPurchaseInvPosition comp) {
		if (!Utils.equals(this.getTenantNo(), comp.getTenantNo())) return false;
		if (!Utils.equals(this.getPosCd(), comp.getPosCd())) return false;
		if (!Utils.equals(this.getPurchaseInvId(), comp.getPurchaseInvId())) return false;
		if (!Utils.equals(this.getPurchaseInvPositionId(), comp.getPurchaseInvPositionId())) return false;
		if (!Utils.equals(this.getCompanyNo(), comp.getCompanyNo())) return false;
		if (!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo())) return false;
		if (!Utils.equals(this.getPurchaseDlnId(), comp.getPurchaseDlnId())) return false;
		if (!Utils.equals(this.getItemCd(), comp.getItemCd())) return false;
		if (!Utils.equals(this.getItemNm(), comp.getItemNm())) return false;
		if (!Utils.equals(this.getUnitCd(), comp.getUnitCd())) return false;
		if (!Utils.equals(this.getStockable(), comp.getStockable())) return false;
		if (!Utils.equals(this.getAmount(), comp.getAmount())) return false;
		if (!Utils.equals(this.getNetItemPurchasePrice(), comp.getNetItemPurchasePrice())) return false;
		if (!Utils.equals(this.getPositionNetPrice(), comp.getPositionNetPrice())) return false;
		if (!Utils.equals(this.getTaxCd(), comp.getTaxCd())) return false;
		if (!Utils.equals(this.getTaxNm(), comp.getTaxNm())) return false;
		if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc())) return false;
		if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent())) return false;
		if (!Utils.equals(this.getPositionTaxPrice(), comp.getPositionTaxPrice())) return false;
		if (!Utils.equals(this.getPositionGrossPrice(), comp.getPositionGrossPrice())) return false;
		if (!Utils.equals(this.getSimpleAcctCd(), comp.getSimpleAcctCd())) return false;
		if (!Utils.equals(this.getBookingCd(), comp.getBookingCd())) return false;
		if (!Utils.equals(this.getAcctCd(), comp.getAcctCd())) return false;
		if (!Utils.equals(this.getTaxHint(), comp.getTaxHint())) return false;
		if (!Utils.equals(this.getRemarks(), comp.getRemarks())) return false;
		return true;
	}
	
	
	/**
	 * Copies all 25 fields from orig into dest, as references, through the setters. It never reads
	 * or changes this, so it can be called on any instance, and passing the same object as both
	 * arguments leaves that object unchanged. A null dest or orig throws NullPointerException on
	 * the first line.
	 */
	public void copy(DPurchaseInvPosition dest, DPurchaseInvPosition orig) {
		dest.setTenantNo(orig.getTenantNo());
		dest.setPosCd(orig.getPosCd());
		dest.setPurchaseInvId(orig.getPurchaseInvId());
		dest.setPurchaseInvPositionId(orig.getPurchaseInvPositionId());
		dest.setCompanyNo(orig.getCompanyNo());
		dest.setDepartmentNo(orig.getDepartmentNo());
		dest.setPurchaseDlnId(orig.getPurchaseDlnId());
		dest.setItemCd(orig.getItemCd());
		dest.setItemNm(orig.getItemNm());
		dest.setUnitCd(orig.getUnitCd());
		dest.setStockable(orig.getStockable());
		dest.setAmount(orig.getAmount());
		dest.setNetItemPurchasePrice(orig.getNetItemPurchasePrice());
		dest.setPositionNetPrice(orig.getPositionNetPrice());
		dest.setTaxCd(orig.getTaxCd());
		dest.setTaxNm(orig.getTaxNm());
		dest.setTaxDesc(orig.getTaxDesc());
		dest.setTaxRatePercent(orig.getTaxRatePercent());
		dest.setPositionTaxPrice(orig.getPositionTaxPrice());
		dest.setPositionGrossPrice(orig.getPositionGrossPrice());
		dest.setSimpleAcctCd(orig.getSimpleAcctCd());
		dest.setBookingCd(orig.getBookingCd());
		dest.setAcctCd(orig.getAcctCd());
		dest.setTaxHint(orig.getTaxHint());
		dest.setRemarks(orig.getRemarks());
	}
	
	
	/**
	 * Passes each of the four key fields through the inherited getKeyMember and puts a semicolon
	 * before every member except the first. The result is therefore always four parts with three
	 * separators; for tenant 1, posCd A, invoice 5 and position 2 it reads 1;A;5;2 if getKeyMember
	 * renders those values plainly.
	 */
	public String getKey() {
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getPurchaseInvId());
		key += ";" + this.getKeyMember(this.getPurchaseInvPositionId());
		return key;
	}


}

/*
 * Holds one record as a TRow: header fields, a copy of supplier address fields, totals and stock
 * data, all as nullable boxed values, plus two pairs of int constants. The three helpers share one
 * field list. isEqual compares every field in declaration order, copy moves every field from one
 * instance to another, and getKey reduces the row to tenantNo, posCd and purchaseInvId. A row's
 * key therefore stays fixed while its other fields change, and isEqual is what tells a changed row
 * apart from an unchanged one with the same key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DPurchaseInv extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * Declared public and returns Object, so callers must cast the result back to this type; no
	 * field is copied here beyond what the superclass clone does.
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Every field starts as null. isEqual and copy list the fields in this same order, so a new
	 * field has to be added to both methods, and to getKey only if it is part of the row's
	 * identity.
	 */
	private java.lang.Integer tenantNo;
	private java.lang.String posCd;
	private java.lang.Integer purchaseInvId;
	/**
	 * deleted, canceled and archived are Boolean, so each can be null as well as true or false,
	 * and using one directly in an if throws NullPointerException when it is null.
	 */
	private java.lang.Boolean deleted;
	private java.lang.Integer finalPurchaseInvId;
	private java.lang.Integer companyNo;
	private java.lang.Integer departmentNo;
	private java.lang.Integer businessunitNo;
	/**
	 * The Date fields keep the reference the setter received, and the getters and copy hand out
	 * that same object. Mutating a Date obtained from one row therefore changes this row too, and
	 * also any row it was copied to.
	 */
	private java.util.Date purchaseInvTs;
	private java.lang.String purchaseInvCd;
	private java.lang.Integer purchaseInvType;
	private java.lang.Boolean canceled;
	private java.lang.String cancelReason;
	private java.util.Date bookingTs;
	private java.lang.Integer bookingState;
	private java.util.Date archivedTs;
	private java.lang.Boolean archived;
	/**
	 * The supplier fields are plain values stored on the row. Changing supplierNo does not update
	 * them, and nothing here reloads them from it.
	 */
	private java.lang.Integer supplierNo;
	private java.lang.String supplierSalutation;
	private java.lang.String supplierTitle;
	private java.lang.String supplierFirstNm;
	private java.lang.String supplierContactNm;
	private java.lang.String supplierStreet;
	private java.lang.String supplierCountryCd;
	private java.lang.String supplierPostalCd;
	private java.lang.String supplierCity;
	private java.lang.String supplierContractDesc;
	private java.lang.Integer purchaseDlnId;
	/**
	 * Net and gross totals are independent nullable Doubles; no code here derives one from the
	 * other or checks them against each other.
	 */
	private java.lang.Double totalNetPrice;
	private java.lang.Double totalGrossPrice;
	private java.lang.Integer stockNo;
	private java.lang.String stockNm;
	private java.util.Date stockDlnTs;

	/**
	 * Comparing a plain int constant with an Integer getter by == unboxes the Integer, so
	 * getPurchaseInvType() == INVOICE throws NullPointerException when the type is null.
	 */
	public final static int INVOICE = 1;
	public final static int CREDIT_NOTE = 2;

	/**
	 * setBookingState accepts any Integer, including null and values other than these two, so the
	 * same unboxing caution applies to getBookingState().
	 */
	public final static int BOOKING_STATE_UNPAID = 1;
	public final static int BOOKING_STATE_BOOKABLE = 2;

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

	public java.lang.Integer getPurchaseInvId() {
		return this.purchaseInvId;
	}

	public void setPurchaseInvId(java.lang.Integer purchaseInvId) {
		this.purchaseInvId = purchaseInvId;
	}

	public java.lang.Boolean getDeleted() {
		return this.deleted;
	}

	public void setDeleted(java.lang.Boolean deleted) {
		this.deleted = deleted;
	}

	public java.lang.Integer getFinalPurchaseInvId() {
		return this.finalPurchaseInvId;
	}

	public void setFinalPurchaseInvId(java.lang.Integer finalPurchaseInvId) {
		this.finalPurchaseInvId = finalPurchaseInvId;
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

	public java.lang.Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	public void setBusinessunitNo(java.lang.Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public java.util.Date getPurchaseInvTs() {
		return this.purchaseInvTs;
	}

	public void setPurchaseInvTs(java.util.Date purchaseInvTs) {
		this.purchaseInvTs = purchaseInvTs;
	}

	public java.lang.String getPurchaseInvCd() {
		return this.purchaseInvCd;
	}

	public void setPurchaseInvCd(java.lang.String purchaseInvCd) {
		this.purchaseInvCd = purchaseInvCd;
	}

	public java.lang.Integer getPurchaseInvType() {
		return this.purchaseInvType;
	}

	public void setPurchaseInvType(java.lang.Integer purchaseInvType) {
		this.purchaseInvType = purchaseInvType;
	}

	public java.lang.Boolean getCanceled() {
		return this.canceled;
	}

	public void setCanceled(java.lang.Boolean canceled) {
		this.canceled = canceled;
	}

	public java.lang.String getCancelReason() {
		return this.cancelReason;
	}

	public void setCancelReason(java.lang.String cancelReason) {
		this.cancelReason = cancelReason;
	}

	public java.util.Date getBookingTs() {
		return this.bookingTs;
	}

	public void setBookingTs(java.util.Date bookingTs) {
		this.bookingTs = bookingTs;
	}

	public java.lang.Integer getBookingState() {
		return this.bookingState;
	}

	public void setBookingState(java.lang.Integer bookingState) {
		this.bookingState = bookingState;
	}

	/**
	 * archivedTs and archived are set independently; setting one leaves the other as it was.
	 */
	public java.util.Date getArchivedTs() {
		return this.archivedTs;
	}

	public void setArchivedTs(java.util.Date archivedTs) {
		this.archivedTs = archivedTs;
	}

	public java.lang.Boolean getArchived() {
		return this.archived;
	}

	public void setArchived(java.lang.Boolean archived) {
		this.archived = archived;
	}

	public java.lang.Integer getSupplierNo() {
		return this.supplierNo;
	}

	public void setSupplierNo(java.lang.Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	public java.lang.String getSupplierSalutation() {
		return this.supplierSalutation;
	}

	public void setSupplierSalutation(java.lang.String supplierSalutation) {
		this.supplierSalutation = supplierSalutation;
	}

	public java.lang.String getSupplierTitle() {
		return this.supplierTitle;
	}

	public void setSupplierTitle(java.lang.String supplierTitle) {
		this.supplierTitle = supplierTitle;
	}

	public java.lang.String getSupplierFirstNm() {
		return this.supplierFirstNm;
	}

	public void setSupplierFirstNm(java.lang.String supplierFirstNm) {
		this.supplierFirstNm = supplierFirstNm;
	}

	public java.lang.String getSupplierContactNm() {
		return this.supplierContactNm;
	}

	public void setSupplierContactNm(java.lang.String supplierContactNm) {
		this.supplierContactNm = supplierContactNm;
	}

	public java.lang.String getSupplierStreet() {
		return this.supplierStreet;
	}

	public void setSupplierStreet(java.lang.String supplierStreet) {
		this.supplierStreet = supplierStreet;
	}

	public java.lang.String getSupplierCountryCd() {
		return this.supplierCountryCd;
	}

	public void setSupplierCountryCd(java.lang.String supplierCountryCd) {
		this.supplierCountryCd = supplierCountryCd;
	}

	public java.lang.String getSupplierPostalCd() {
		return this.supplierPostalCd;
	}

	public void setSupplierPostalCd(java.lang.String supplierPostalCd) {
		this.supplierPostalCd = supplierPostalCd;
	}

	public java.lang.String getSupplierCity() {
		return this.supplierCity;
	}

	public void setSupplierCity(java.lang.String supplierCity) {
		this.supplierCity = supplierCity;
	}

	public java.lang.String getSupplierContractDesc() {
		return this.supplierContractDesc;
	}

	public void setSupplierContractDesc(java.lang.String supplierContractDesc) {
		this.supplierContractDesc = supplierContractDesc;
	}

	public java.lang.Integer getPurchaseDlnId() {
		return this.purchaseDlnId;
	}

	public void setPurchaseDlnId(java.lang.Integer purchaseDlnId) {
		this.purchaseDlnId = purchaseDlnId;
	}

	/**
	 * Returns null when no total was set, so callers must test it before doing arithmetic.
	 */
	public java.lang.Double getTotalNetPrice() {
		return this.totalNetPrice;
	}

	public void setTotalNetPrice(java.lang.Double totalNetPrice) {
		this.totalNetPrice = totalNetPrice;
	}

	public java.lang.Double getTotalGrossPrice() {
		return this.totalGrossPrice;
	}

	public void setTotalGrossPrice(java.lang.Double totalGrossPrice) {
		this.totalGrossPrice = totalGrossPrice;
	}

	public java.lang.Integer getStockNo() {
		return this.stockNo;
	}

	public void setStockNo(java.lang.Integer stockNo) {
		this.stockNo = stockNo;
	}

	public java.lang.String getStockNm() {
		return this.stockNm;
	}

	public void setStockNm(java.lang.String stockNm) {
		this.stockNm = stockNm;
	}

	public java.util.Date getStockDlnTs() {
		return this.stockDlnTs;
	}

	public void setStockDlnTs(java.util.Date stockDlnTs) {
		this.stockDlnTs = stockDlnTs;
	}

	/**
	 * Returns false at the first field that differs, so later getters are not reached. A null bean
	 * throws NullPointerException at the first comparison.
	 */
	public boolean isEqual(DPurchaseInv bean) {

		if (!Utils.equals(this.getTenantNo(), bean.getTenantNo()))
			return false;
		if (!Utils.equals(this.getPosCd(), bean.getPosCd()))
			return false;
		if (!Utils.equals(this.getPurchaseInvId(), bean.getPurchaseInvId()))
			return false;
		// deleted is part of equality but not of the key, so marking a row deleted makes isEqual
		// report a change while getKey stays the same.
		if (!Utils.equals(this.getDeleted(), bean.getDeleted()))
			return false;
		if (!Utils.equals(this.getFinalPurchaseInvId(), bean.getFinalPurchaseInvId()))
			return false;
		if (!Utils.equals(this.getCompanyNo(), bean.getCompanyNo()))
			return false;
		if (!Utils.equals(this.getDepartmentNo(), bean.getDepartmentNo()))
			return false;
		if (!Utils.equals(this.getBusinessunitNo(), bean.getBusinessunitNo()))
			return false;
		if (!Utils.equals(this.getPurchaseInvTs(), bean.getPurchaseInvTs()))
			return false;
		if (!Utils.equals(this.getPurchaseInvCd(), bean.getPurchaseInvCd()))
			return false;
		if (!Utils.equals(this.getPurchaseInvType(), bean.getPurchaseInvType()))
			return false;
		if (!Utils.equals(this.getCanceled(), bean.getCanceled()))
			return false;
		if (!Utils.equals(this.getCancelReason(), bean.getCancelReason()))
			return false;
		if (!Utils.equals(this.getBookingTs(), bean.getBookingTs()))
			return false;
		if (!Utils.equals(this.getBookingState(), bean.getBookingState()))
			return false;
		if (!Utils.equals(this.getArchivedTs(), bean.getArchivedTs()))
			return false;
		if (!Utils.equals(this.getArchived(), bean.getArchived()))
			return false;
		if (!Utils.equals(this.getSupplierNo(), bean.getSupplierNo()))
			return false;
		if (!Utils.equals(this.getSupplierSalutation(), bean.getSupplierSalutation()))
			return false;
		if (!Utils.equals(this.getSupplierTitle(), bean.getSupplierTitle()))
			return false;
		if (!Utils.equals(this.getSupplierFirstNm(), bean.getSupplierFirstNm()))
			return false;
		if (!Utils.equals(this.getSupplierContactNm(), bean.getSupplierContactNm()))
			return false;
		if (!Utils.equals(this.getSupplierStreet(), bean.getSupplierStreet()))
			return false;
		if (!Utils.equals(this.getSupplierCountryCd(), bean.getSupplierCountryCd()))
			return false;
		if (!Utils.equals(this.getSupplierPostalCd(), bean.getSupplierPostalCd()))
			return false;
		if (!Utils.equals(this.getSupplierCity(), bean.getSupplierCity()))
			return false;
		if (!Utils.equals(this.getSupplierContractDesc(), bean.getSupplierContractDesc()))
			return false;
		if (!Utils.equals(this.getPurchaseDlnId(), bean.getPurchaseDlnId()))
			return false;
		if (!Utils.equals(this.getTotalNetPrice(), bean.getTotalNetPrice()))
			return false;
		if (!Utils.equals(this.getTotalGrossPrice(), bean.getTotalGrossPrice()))
			return false;
		if (!Utils.equals(this.getStockNo(), bean.getStockNo()))
			return false;
		if (!Utils.equals(this.getStockNm(), bean.getStockNm()))
			return false;
		if (!Utils.equals(this.getStockDlnTs(), bean.getStockDlnTs()))
			return false;
		return true;
	}

	/**
	 * Uses only its two arguments and never reads this, so any instance can copy between two
	 * others. Each field is assigned by reference, not duplicated.
	 */
	public void copy(DPurchaseInv dest, DPurchaseInv src) {

		dest.setTenantNo(src.getTenantNo());
		dest.setPosCd(src.getPosCd());
		dest.setPurchaseInvId(src.getPurchaseInvId());
		dest.setDeleted(src.getDeleted());
		dest.setFinalPurchaseInvId(src.getFinalPurchaseInvId());
		dest.setCompanyNo(src.getCompanyNo());
		dest.setDepartmentNo(src.getDepartmentNo());
		dest.setBusinessunitNo(src.getBusinessunitNo());
		// Only the Date reference is passed on, so dest and src share one Date object after the
		// copy.
		dest.setPurchaseInvTs(src.getPurchaseInvTs());
		dest.setPurchaseInvCd(src.getPurchaseInvCd());
		dest.setPurchaseInvType(src.getPurchaseInvType());
		dest.setCanceled(src.getCanceled());
		dest.setCancelReason(src.getCancelReason());
		dest.setBookingTs(src.getBookingTs());
		dest.setBookingState(src.getBookingState());
		dest.setArchivedTs(src.getArchivedTs());
		dest.setArchived(src.getArchived());
		dest.setSupplierNo(src.getSupplierNo());
		dest.setSupplierSalutation(src.getSupplierSalutation());
		dest.setSupplierTitle(src.getSupplierTitle());
		dest.setSupplierFirstNm(src.getSupplierFirstNm());
		dest.setSupplierContactNm(src.getSupplierContactNm());
		dest.setSupplierStreet(src.getSupplierStreet());
		dest.setSupplierCountryCd(src.getSupplierCountryCd());
		dest.setSupplierPostalCd(src.getSupplierPostalCd());
		dest.setSupplierCity(src.getSupplierCity());
		dest.setSupplierContractDesc(src.getSupplierContractDesc());
		dest.setPurchaseDlnId(src.getPurchaseDlnId());
		dest.setTotalNetPrice(src.getTotalNetPrice());
		dest.setTotalGrossPrice(src.getTotalGrossPrice());
		dest.setStockNo(src.getStockNo());
		dest.setStockNm(src.getStockNm());
		dest.setStockDlnTs(src.getStockDlnTs());
	}

	/**
	 * Joins getKeyMember of tenantNo, posCd and purchaseInvId with ';', giving three parts and two
	 * separators. deleted, finalPurchaseInvId and every other field leave the key unchanged.
	 */
	public String getKey() {
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getPurchaseInvId());
		return key;
	}
}

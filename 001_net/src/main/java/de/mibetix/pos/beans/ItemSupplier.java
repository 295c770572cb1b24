package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a per-item supplier entry; the first six fields form the key, while supplierNo,
 * minStockAmount and orderAmount are payload that getKey leaves out.
 */
public class ItemSupplier extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer stockNo;
	private String itemCd;
	private Integer supplierNo;
	private Double minStockAmount;
	private Double orderAmount;

	/**
	 * Mandator, Schluessel #1
	 * @return Integer
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * Mandator, Schluessel #1
	 * 
	 * @param tenantNo   value to set
	 */
	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Kontaktdaten, Schluessel #2
	 * @return Integer
	 */
	public Integer getContactNo() {
		return this.contactNo;
	}

	/**
	 * Kontaktdaten, Schluessel #2
	 * 
	 * @param contactNo   value to set
	 */
	public void setContactNo(final Integer contactNo) {
		this.contactNo = contactNo;
	}

	/**
	 * Kunde, Schluessel #3
	 * @return Integer
	 */
	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * Kunde, Schluessel #3
	 * 
	 * @param companyNo   value to set
	 */
	public void setCompanyNo(final Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * Kundenbereich, Schluessel #4
	 * @return Integer
	 */
	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	/**
	 * Kundenbereich, Schluessel #4
	 * 
	 * @param departmentNo   value to set
	 */
	public void setDepartmentNo(final Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * Filiale, Schluessel #5
	 * @return Integer
	 */
	public Integer getStockNo() {
		return this.stockNo;
	}

	/**
	 * Filiale, Schluessel #5
	 * 
	 * @param stockNo   value to set
	 */
	public void setStockNo(final Integer stockNo) {
		this.stockNo = stockNo;
	}

	/**
	 * Artikel, Schluessel #6
	 * @return String
	 */
	public String getItemCd() {
		return this.itemCd;
	}

	/**
	 * Artikel, Schluessel #6
	 * 
	 * @param itemCd   value to set
	 */
	public void setItemCd(final String itemCd) {
		this.itemCd = itemCd;
	}

	/**
	 * Lieferant
	 * @return Integer
	 */
	public Integer getSupplierNo() {
		return this.supplierNo;
	}

	/**
	 * Lieferant
	 * 
	 * @param supplierNo   value to set
	 */
	public void setSupplierNo(final Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	/**
	 * Mindestbestand
	 * @return Double
	 */
	public Double getMinStockAmount() {
		return this.minStockAmount;
	}

	/**
	 * Mindestbestand
	 * 
	 * @param minStockAmount   value to set
	 */
	public void setMinStockAmount(final Double minStockAmount) {
		this.minStockAmount = minStockAmount;
	}

	/**
	 * Bestellmenge
	 * @return Double
	 */
	public Double getOrderAmount() {
		return this.orderAmount;
	}

	/**
	 * Bestellmenge
	 * 
	 * @param orderAmount   value to set
	 */
	public void setOrderAmount(final Double orderAmount) {
		this.orderAmount = orderAmount;
	}

	/**
	 * Just calls the clone() method of the parent class
	 * @return Object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks, if all members of both ItemSupplier objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final ItemSupplier o) {

		// Every field is compared here, payload included, so two rows with the same getKey can
		// still differ; o must be non-null or the first getter call throws.
		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getContactNo(), o.getContactNo())) {return false;}
		if (!Utils.equals(this.getCompanyNo(), o.getCompanyNo())) {return false;}
		if (!Utils.equals(this.getDepartmentNo(), o.getDepartmentNo())) {return false;}
		if (!Utils.equals(this.getStockNo(), o.getStockNo())) {return false;}
		if (!Utils.equals(this.getItemCd(), o.getItemCd())) {return false;}
		if (!Utils.equals(this.getSupplierNo(), o.getSupplierNo())) {return false;}
		if (!Utils.equals(this.getMinStockAmount(), o.getMinStockAmount())) {return false;}
		if (!Utils.equals(this.getOrderAmount(), o.getOrderAmount())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final ItemSupplier target, final ItemSupplier source) {

		target.setTenantNo(source.getTenantNo());
		target.setContactNo(source.getContactNo());
		target.setCompanyNo(source.getCompanyNo());
		target.setDepartmentNo(source.getDepartmentNo());
		target.setStockNo(source.getStockNo());
		target.setItemCd(source.getItemCd());
		target.setSupplierNo(source.getSupplierNo());
		target.setMinStockAmount(source.getMinStockAmount());
		target.setOrderAmount(source.getOrderAmount());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// Key order must follow the "Schluessel" numbering, because rows are matched by this exact
		// string.
		String key = "";
		// The six key parts are joined with ";" and no trailing separator, e.g. tenant 1, contact
		// 2, company 3, department 4, stock 5, item "A" gives a string of the form
		// k1;k2;k3;k4;k5;kA, where each kN is whatever getKeyMember returns for that value.
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getContactNo());
		key += ";" + this.getKeyMember(this.getCompanyNo());
		key += ";" + this.getKeyMember(this.getDepartmentNo());
		key += ";" + this.getKeyMember(this.getStockNo());
		// itemCd is the last key part, so a new key field has to be appended after it here and in
		// the javadoc numbering at the same time.
		key += ";" + this.getKeyMember(this.getItemCd());
		return key;
	}
}

package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a market, keyed by tenant, company, department and marketNo; marketNm is outside
 * the key.
 */
public class Market extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private Integer marketNo;
	private String marketNm;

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
	 * Kunde, Schluessel #2
	 * @return Integer
	 */
	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * Kunde, Schluessel #2
	 * 
	 * @param companyNo   value to set
	 */
	public void setCompanyNo(final Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * Kundenbereich, Schluessel #3
	 * @return Integer
	 */
	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	/**
	 * Kundenbereich, Schluessel #3
	 * 
	 * @param departmentNo   value to set
	 */
	public void setDepartmentNo(final Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * Schluessel #4
	 * @return Integer
	 */
	public Integer getMarketNo() {
		return this.marketNo;
	}

	/**
	 * Schluessel #4
	 * 
	 * @param marketNo   value to set
	 */
	public void setMarketNo(final Integer marketNo) {
		this.marketNo = marketNo;
	}

	/**
	 * Filiale
	 * @return String
	 */
	public String getMarketNm() {
		return this.marketNm;
	}

	/**
	 * Filiale
	 * 
	 * @param marketNm   value to set
	 */
	public void setMarketNm(final String marketNm) {
		this.marketNm = marketNm;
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
	 * Checks, if all members of both Market objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final Market o) {

		// Compares key fields and the name in turn and stops at the first difference; o must not
		// be null.
		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getCompanyNo(), o.getCompanyNo())) {return false;}
		if (!Utils.equals(this.getDepartmentNo(), o.getDepartmentNo())) {return false;}
		if (!Utils.equals(this.getMarketNo(), o.getMarketNo())) {return false;}
		if (!Utils.equals(this.getMarketNm(), o.getMarketNm())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final Market target, final Market source) {

		target.setTenantNo(source.getTenantNo());
		target.setCompanyNo(source.getCompanyNo());
		target.setDepartmentNo(source.getDepartmentNo());
		target.setMarketNo(source.getMarketNo());
		target.setMarketNm(source.getMarketNm());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// The key has four parts in the "Schluessel" order; swapping companyNo and departmentNo
		// would produce different strings for the same row.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getCompanyNo());
		key += ";" + this.getKeyMember(this.getDepartmentNo());
		// marketNo comes last, so markets are unique only within one tenant, company and
		// department.
		key += ";" + this.getKeyMember(this.getMarketNo());
		return key;
	}
}

package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a location; tenantNo and locationNo form the key, and locationNm is payload only.
 */
public class Location extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer locationNo;
	private String locationNm;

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
	 * Schluessel #2
	 * @return Integer
	 */
	public Integer getLocationNo() {
		return this.locationNo;
	}

	/**
	 * Schluessel #2
	 * 
	 * @param locationNo   value to set
	 */
	public void setLocationNo(final Integer locationNo) {
		this.locationNo = locationNo;
	}

	/**
	 * Ort
	 * @return String
	 */
	public String getLocationNm() {
		return this.locationNm;
	}

	/**
	 * Ort
	 * 
	 * @param locationNm   value to set
	 */
	public void setLocationNm(final String locationNm) {
		this.locationNm = locationNm;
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
	 * Checks, if all members of both Location objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final Location o) {

		// A name change makes isEqual false while getKey stays the same, which keeps identity
		// apart from content.
		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getLocationNo(), o.getLocationNo())) {return false;}
		if (!Utils.equals(this.getLocationNm(), o.getLocationNm())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final Location target, final Location source) {

		target.setTenantNo(source.getTenantNo());
		target.setLocationNo(source.getLocationNo());
		target.setLocationNm(source.getLocationNm());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// Two key parts joined by a single ";", built through getKeyMember so each value is
		// rendered the way TRow defines.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getLocationNo());
		return key;
	}
}

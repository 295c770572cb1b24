package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a point of sale, keyed by tenantNo and posCd; locationNo and posNm are payload.
 */
public class PointsOfSale extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private Integer locationNo;
	private String posNm;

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
	 * Kasse, Schluessel #2
	 * @return String
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * Kasse, Schluessel #2
	 * 
	 * @param posCd   value to set
	 */
	public void setPosCd(final String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Standort
	 * @return Integer
	 */
	public Integer getLocationNo() {
		return this.locationNo;
	}

	/**
	 * Standort
	 * 
	 * @param locationNo   value to set
	 */
	public void setLocationNo(final Integer locationNo) {
		this.locationNo = locationNo;
	}

	/**
	 * Name
	 * @return String
	 */
	public String getPosNm() {
		return this.posNm;
	}

	/**
	 * Name
	 * 
	 * @param posNm   value to set
	 */
	public void setPosNm(final String posNm) {
		this.posNm = posNm;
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
	 * Checks, if all members of both PointsOfSale objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final PointsOfSale o) {

		// locationNo takes part in isEqual but not in getKey, so moving a point of sale keeps the
		// same key but makes isEqual false.
		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getPosCd(), o.getPosCd())) {return false;}
		if (!Utils.equals(this.getLocationNo(), o.getLocationNo())) {return false;}
		if (!Utils.equals(this.getPosNm(), o.getPosNm())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final PointsOfSale target, final PointsOfSale source) {

		target.setTenantNo(source.getTenantNo());
		target.setPosCd(source.getPosCd());
		target.setLocationNo(source.getLocationNo());
		target.setPosNm(source.getPosNm());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// A two-part key where posCd is a String, passed through getKeyMember like the integer
		// parts.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		return key;
	}
}

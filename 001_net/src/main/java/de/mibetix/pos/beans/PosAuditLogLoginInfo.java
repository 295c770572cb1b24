package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Per-point-of-sale record of a login, keyed by tenant, posCd and auditLogLoginId; it matches the
 * auditLogLoginId kept in PosAuditLog rows.
 */
public class PosAuditLogLoginInfo extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	/**
	 * The same login id can appear under different posCd values as separate rows, because posCd is
	 * part of the key.
	 */
	private Integer auditLogLoginId;
	private String auditLogLoginNm;
	private String auditLogEmployeeNm;
	private String auditLogPermissions;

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
	 * LoginID, Schluessel #3
	 * @return Integer
	 */
	public Integer getAuditLogLoginId() {
		return this.auditLogLoginId;
	}

	/**
	 * LoginID, Schluessel #3
	 * 
	 * @param auditLogLoginId   value to set
	 */
	public void setAuditLogLoginId(final Integer auditLogLoginId) {
		this.auditLogLoginId = auditLogLoginId;
	}

	/**
	 * Kurzname
	 * @return String
	 */
	public String getAuditLogLoginNm() {
		return this.auditLogLoginNm;
	}

	/**
	 * Kurzname
	 * 
	 * @param auditLogLoginNm   value to set
	 */
	public void setAuditLogLoginNm(final String auditLogLoginNm) {
		this.auditLogLoginNm = auditLogLoginNm;
	}

	/**
	 * Vollstaendiger Name
	 * @return String
	 */
	public String getAuditLogEmployeeNm() {
		return this.auditLogEmployeeNm;
	}

	/**
	 * Vollstaendiger Name
	 * 
	 * @param auditLogEmployeeNm   value to set
	 */
	public void setAuditLogEmployeeNm(final String auditLogEmployeeNm) {
		this.auditLogEmployeeNm = auditLogEmployeeNm;
	}

	/**
	 * Rechte
	 * @return String
	 */
	public String getAuditLogPermissions() {
		return this.auditLogPermissions;
	}

	/**
	 * Rechte
	 * 
	 * @param auditLogPermissions   value to set
	 */
	public void setAuditLogPermissions(final String auditLogPermissions) {
		this.auditLogPermissions = auditLogPermissions;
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
	 * Checks, if all members of both PosAuditLogLoginInfo objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final PosAuditLogLoginInfo o) {

		// The names and permissions are payload, compared here but not used in getKey.
		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getPosCd(), o.getPosCd())) {return false;}
		if (!Utils.equals(this.getAuditLogLoginId(), o.getAuditLogLoginId())) {return false;}
		if (!Utils.equals(this.getAuditLogLoginNm(), o.getAuditLogLoginNm())) {return false;}
		if (!Utils.equals(this.getAuditLogEmployeeNm(), o.getAuditLogEmployeeNm())) {return false;}
		if (!Utils.equals(this.getAuditLogPermissions(), o.getAuditLogPermissions())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final PosAuditLogLoginInfo target, final PosAuditLogLoginInfo source) {

		target.setTenantNo(source.getTenantNo());
		target.setPosCd(source.getPosCd());
		target.setAuditLogLoginId(source.getAuditLogLoginId());
		target.setAuditLogLoginNm(source.getAuditLogLoginNm());
		target.setAuditLogEmployeeNm(source.getAuditLogEmployeeNm());
		target.setAuditLogPermissions(source.getAuditLogPermissions());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// The key has three parts, with the login id last.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getAuditLogLoginId());
		return key;
	}
}

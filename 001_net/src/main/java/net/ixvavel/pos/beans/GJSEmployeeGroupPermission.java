package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeGroupPermission;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of EmployeeGroupPermission; permissionNm is carried across but is not part of
 * the key.
 */
public class GJSEmployeeGroupPermission implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * These constants are the permissionCd values the code knows about; they must match the codes
	 * stored for EmployeeGroupPermission.
	 */
	public static final String PERMISSION_CASH = "P_CASH";

	public static final String PERMISSION_START_SESSION = "P_S_SESSION";

	public static final String PERMISSION_FINISH_SESSION = "P_F_SESSION";

	public static final String PERMISSION_SESSION_PAYMENT_WITHDRAWAL = "P_PW_SESSION";

	public static final String PERMISSION_CUSTOMER = "P_CUS";

	public static final String PERMISSION_MASTERDATA = "P_MASTERDATA";

	public static final String PERMISSION_MODIFY_POINTS = "P_MOD_CCC_POINTS";

	public static final String PERMISSION_CANCEL_SALESINV = "P_CANCEL_SALESINV";

	public static final String PERMISSION_CREATE_CREDITNOTE = "P_CREATE_CN";

	private Integer tenantNo;

	private Integer companyNo;

	private String employeeGroupCd;

	private String permissionCd;

	private String permissionNm;

	/**
	 * Liefert die tenantNo
	 * 
	 * @return Returns the tenantNo.
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * Setzt den Wert von tenantNo
	 * 
	 * @param tenantNo
	 *            The tenantNo to set.
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Liefert die companyNo
	 * 
	 * @return Returns the companyNo.
	 */
	public Integer getCompanyNo() {
		return companyNo;
	}

	/**
	 * Setzt den Wert von companyNo
	 * 
	 * @param companyNo
	 *            The companyNo to set.
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * Liefert die employeeGroupCd
	 * 
	 * @return Returns the employeeGroupCd.
	 */
	public String getEmployeeGroupCd() {
		return employeeGroupCd;
	}

	/**
	 * Setzt den Wert von employeeGroupCd
	 * 
	 * @param employeeGroupCd
	 *            The employeeGroupCd to set.
	 */
	public void setEmployeeGroupCd(String employeeGroupCd) {
		this.employeeGroupCd = employeeGroupCd;
	}

	/**
	 * Liefert die permissionCd
	 * 
	 * @return Returns the permissionCd.
	 */
	public String getPermissionCd() {
		return permissionCd;
	}

	/**
	 * Setzt den Wert von permissionCd
	 * 
	 * @param permissionCd
	 *            The permissionCd to set.
	 */
	public void setPermissionCd(String permissionCd) {
		this.permissionCd = permissionCd;
	}

	/**
	 * Liefert die permissionNm
	 * 
	 * @return Returns the permissionNm.
	 */
	public String getPermissionNm() {
		return permissionNm;
	}

	/**
	 * Setzt den Wert von permissionNm
	 * 
	 * @param permissionNm
	 *            The permissionNm to set.
	 */
	public void setPermissionNm(String permissionNm) {
		this.permissionNm = permissionNm;
	}

	/**
	 * Key is tenant;company;group;permissionCd and leaves permissionNm out, so two records that
	 * differ only in name share a key. Null fields appear as "null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getCompanyNo();
		res += ";" + getEmployeeGroupCd();
		res += ";" + getPermissionCd();
		return res;
	}

	/**
	 * Copies all five fields, including permissionNm; a null argument throws NullPointerException.
	 */
	public static GJSEmployeeGroupPermission toJsEmployeeGroupPermission(
			EmployeeGroupPermission employeeGroupPermission) {

		GJSEmployeeGroupPermission s_employeeGroupPermission = new GJSEmployeeGroupPermission();

		s_employeeGroupPermission.setTenantNo(employeeGroupPermission.getTenantNo());

		s_employeeGroupPermission.setCompanyNo(employeeGroupPermission.getCompanyNo());

		s_employeeGroupPermission.setEmployeeGroupCd(employeeGroupPermission
				.getEmployeeGroupCd());

		s_employeeGroupPermission.setPermissionCd(employeeGroupPermission.getPermissionCd());

		s_employeeGroupPermission.setPermissionNm(employeeGroupPermission.getPermissionNm());

		return s_employeeGroupPermission;

	}

	/**
	 * Overwrites all five fields from the given bean, nulls included.
	 */
	public void setEmployeeGroupPermissionValues(
			EmployeeGroupPermission s_employeeGroupPermission) {

		this.setTenantNo(s_employeeGroupPermission.getTenantNo());

		this.setCompanyNo(s_employeeGroupPermission.getCompanyNo());

		this.setEmployeeGroupCd(s_employeeGroupPermission.getEmployeeGroupCd());

		this.setPermissionCd(s_employeeGroupPermission.getPermissionCd());

		this.setPermissionNm(s_employeeGroupPermission.getPermissionNm());

	}

	/**
	 * Builds a new EmployeeGroupPermission from the current field values, the name included.
	 */
	public EmployeeGroupPermission toEmployeeGroupPermission() {

		EmployeeGroupPermission s_employeeGroupPermission = new EmployeeGroupPermission();

		s_employeeGroupPermission.setTenantNo(this.getTenantNo());

		s_employeeGroupPermission.setCompanyNo(this.getCompanyNo());

		s_employeeGroupPermission.setEmployeeGroupCd(this.getEmployeeGroupCd());

		s_employeeGroupPermission.setPermissionCd(this.getPermissionCd());

		s_employeeGroupPermission.setPermissionNm(this.getPermissionNm());

		return s_employeeGroupPermission;

	}

	/**
	 * Has no number fields, so this and stringToDouble do nothing.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}

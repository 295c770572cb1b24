package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeGroupMember;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of EmployeeGroupMember with the same four fields, converted both ways by the
 * methods below.
 */
public class GJSEmployeeGroupMember implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private Integer companyNo;

	private String employeeGroupCd;

	private Integer employeeNo;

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
	 * Liefert die employeeNo
	 * 
	 * @return Returns the employeeNo.
	 */
	public Integer getEmployeeNo() {
		return employeeNo;
	}

	/**
	 * Setzt den Wert von employeeNo
	 * 
	 * @param employeeNo
	 *            The employeeNo to set.
	 */
	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	/**
	 * Joins the four fields with ";" in a fixed order; a null field appears as "null", so tenant
	 * 1, company 2, group "A", no employee gives "1;2;A;null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getCompanyNo();
		res += ";" + getEmployeeGroupCd();
		res += ";" + getEmployeeNo();
		return res;
	}

	/**
	 * Copies the four fields into a new instance; a null argument throws NullPointerException.
	 */
	public static GJSEmployeeGroupMember toJsEmployeeGroupMember(
			EmployeeGroupMember employeeGroupMember) {

		GJSEmployeeGroupMember s_employeeGroupMember = new GJSEmployeeGroupMember();

		s_employeeGroupMember.setTenantNo(employeeGroupMember.getTenantNo());

		s_employeeGroupMember.setCompanyNo(employeeGroupMember.getCompanyNo());

		s_employeeGroupMember.setEmployeeGroupCd(employeeGroupMember
				.getEmployeeGroupCd());

		s_employeeGroupMember.setEmployeeNo(employeeGroupMember.getEmployeeNo());

		return s_employeeGroupMember;

	}

	/**
	 * Overwrites all four fields of this instance from the given bean, nulls included.
	 */
	public void setEmployeeGroupMemberValues(EmployeeGroupMember s_employeeGroupMember) {

		this.setTenantNo(s_employeeGroupMember.getTenantNo());

		this.setCompanyNo(s_employeeGroupMember.getCompanyNo());

		this.setEmployeeGroupCd(s_employeeGroupMember.getEmployeeGroupCd());

		this.setEmployeeNo(s_employeeGroupMember.getEmployeeNo());

	}

	/**
	 * Builds a new EmployeeGroupMember from the current field values.
	 */
	public EmployeeGroupMember toEmployeeGroupMember() {

		EmployeeGroupMember s_employeeGroupMember = new EmployeeGroupMember();

		s_employeeGroupMember.setTenantNo(this.getTenantNo());

		s_employeeGroupMember.setCompanyNo(this.getCompanyNo());

		s_employeeGroupMember.setEmployeeGroupCd(this.getEmployeeGroupCd());

		s_employeeGroupMember.setEmployeeNo(this.getEmployeeNo());

		return s_employeeGroupMember;

	}

	/**
	 * Has no number fields to format, so this does nothing; it keeps the same method set as the
	 * other beans.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}

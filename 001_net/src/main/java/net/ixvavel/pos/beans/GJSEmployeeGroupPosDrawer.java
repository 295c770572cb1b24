package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeGroupPosDrawer;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable copy of EmployeeGroupPosDrawer, tying an employee group to one drawer of one point
 * of sale.
 */
public class GJSEmployeeGroupPosDrawer implements Serializable {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private Integer companyNo;

	private String employeeGroupCd;

	private String posCd;

	private Integer drawerNo;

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
	 * Liefert die posCd
	 * 
	 * @return Returns the posCd.
	 */
	public String getPosCd() {
		return posCd;
	}

	/**
	 * Setzt den Wert von posCd
	 * 
	 * @param posCd
	 *            The posCd to set.
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Liefert die drawerNo
	 * 
	 * @return Returns the drawerNo.
	 */
	public Integer getDrawerNo() {
		return drawerNo;
	}

	/**
	 * Setzt den Wert von drawerNo
	 * 
	 * @param drawerNo
	 *            The drawerNo to set.
	 */
	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	/**
	 * The key uses all five fields, e.g. "1;2;A;P1;3"; a missing drawerNo appears as "null".
	 */
	public String getKey() {

		String res = "";
		res += getTenantNo();
		res += ";" + getCompanyNo();
		res += ";" + getEmployeeGroupCd();
		res += ";" + getPosCd();
		res += ";" + getDrawerNo();
		return res;
	}

	/**
	 * Copies all five fields into a new instance; a null argument throws NullPointerException.
	 */
	public static GJSEmployeeGroupPosDrawer toJsEmployeeGroupPosDrawer(
			EmployeeGroupPosDrawer employeeGroupPosDrawer) {

		GJSEmployeeGroupPosDrawer s_employeeGroupPosDrawer = new GJSEmployeeGroupPosDrawer();

		s_employeeGroupPosDrawer.setTenantNo(employeeGroupPosDrawer.getTenantNo());

		s_employeeGroupPosDrawer.setCompanyNo(employeeGroupPosDrawer.getCompanyNo());

		s_employeeGroupPosDrawer.setEmployeeGroupCd(employeeGroupPosDrawer.getEmployeeGroupCd());

		s_employeeGroupPosDrawer.setPosCd(employeeGroupPosDrawer.getPosCd());

		s_employeeGroupPosDrawer.setDrawerNo(employeeGroupPosDrawer.getDrawerNo());

		return s_employeeGroupPosDrawer;

	}

	/**
	 * Overwrites all five fields from the given bean, nulls included.
	 */
	public void setEmployeeGroupPosDrawerValues(
			EmployeeGroupPosDrawer s_employeeGroupPosDrawer) {

		this.setTenantNo(s_employeeGroupPosDrawer.getTenantNo());

		this.setCompanyNo(s_employeeGroupPosDrawer.getCompanyNo());

		this.setEmployeeGroupCd(s_employeeGroupPosDrawer.getEmployeeGroupCd());

		this.setPosCd(s_employeeGroupPosDrawer.getPosCd());

		this.setDrawerNo(s_employeeGroupPosDrawer.getDrawerNo());

	}

	/**
	 * Builds a new EmployeeGroupPosDrawer from the current field values.
	 */
	public EmployeeGroupPosDrawer toEmployeeGroupPosDrawer() {

		EmployeeGroupPosDrawer s_employeeGroupPosDrawer = new EmployeeGroupPosDrawer();

		s_employeeGroupPosDrawer.setTenantNo(this.getTenantNo());

		s_employeeGroupPosDrawer.setCompanyNo(this.getCompanyNo());

		s_employeeGroupPosDrawer.setEmployeeGroupCd(this.getEmployeeGroupCd());

		s_employeeGroupPosDrawer.setPosCd(this.getPosCd());

		s_employeeGroupPosDrawer.setDrawerNo(this.getDrawerNo());

		return s_employeeGroupPosDrawer;

	}

	/**
	 * Has no number fields, so these conversion methods do nothing.
	 */
	public void doubleToString() {

	}

	public void stringToDouble() throws ParseException {

	}

}

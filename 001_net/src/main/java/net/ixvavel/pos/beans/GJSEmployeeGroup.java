/*
 * Holds an employee group (tenant, company, code, name) as a serializable bean and copies these
 * four values to and from EmployeeGroup. The static factory builds a new bean,
 * setEmployeeGroupValues refills this one, and toEmployeeGroup builds a new EmployeeGroup. getKey
 * identifies a group by tenant, company and code, leaving the name out.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeGroup;

import java.io.Serializable;
import java.text.ParseException;

public class GJSEmployeeGroup implements Serializable {

	private static final long	serialVersionUID	= 1L;

	private Integer				tenantNo;

	private Integer				companyNo;

	/**
	 * The only String in the key, so renaming a group through employeeGroupNm keeps its key.
	 */
	private String				employeeGroupCd;

	private String				employeeGroupNm;

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public String getEmployeeGroupCd() {
		return this.employeeGroupCd;
	}

	public void setEmployeeGroupCd(String employeeGroupCd) {
		this.employeeGroupCd = employeeGroupCd;
	}

	public String getEmployeeGroupNm() {
		return this.employeeGroupNm;
	}

	public void setEmployeeGroupNm(String employeeGroupNm) {
		this.employeeGroupNm = employeeGroupNm;
	}

	/**
	 * E.g. tenant 1, company 2, code "SALES" gives "1;2;SALES"; a null code gives "1;2;null".
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getCompanyNo();
		key += ";" + getEmployeeGroupCd();
		return key;
	}

	// /////////////////////////////////////////////////////
	// Utilities
	// ////////////////////////////////////////////////////

	public static GJSEmployeeGroup toJsEmployeeGroup(EmployeeGroup employeeGroup) {
		GJSEmployeeGroup jsEmployeeGroup = new GJSEmployeeGroup();

		jsEmployeeGroup.setTenantNo(employeeGroup.getTenantNo());
		jsEmployeeGroup.setCompanyNo(employeeGroup.getCompanyNo());
		jsEmployeeGroup.setEmployeeGroupCd(employeeGroup.getEmployeeGroupCd());
		jsEmployeeGroup.setEmployeeGroupNm(employeeGroup.getEmployeeGroupNm());
		return jsEmployeeGroup;
	}

	public void setEmployeeGroupValues(EmployeeGroup employeeGroup) {
		this.setTenantNo(employeeGroup.getTenantNo());
		this.setCompanyNo(employeeGroup.getCompanyNo());
		this.setEmployeeGroupCd(employeeGroup.getEmployeeGroupCd());
		this.setEmployeeGroupNm(employeeGroup.getEmployeeGroupNm());
	}

	public EmployeeGroup toEmployeeGroup() {
		EmployeeGroup employeeGroup = new EmployeeGroup();
		employeeGroup.setTenantNo(this.getTenantNo());
		employeeGroup.setCompanyNo(this.getCompanyNo());
		employeeGroup.setEmployeeGroupCd(this.getEmployeeGroupCd());
		employeeGroup.setEmployeeGroupNm(this.getEmployeeGroupNm());
		return employeeGroup;
	}

	// /////////////////////////////////////////////////////
	// Convert between strings and doubles
	// ////////////////////////////////////////////////////

	public void doubleToString() {
	}

	/**
	 * There are no Double fields here, and both conversion methods are empty, so they leave the
	 * bean unchanged.
	 */
	public void stringToDouble() throws ParseException {
	}

}

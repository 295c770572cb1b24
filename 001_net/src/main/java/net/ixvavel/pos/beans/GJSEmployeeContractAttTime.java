/*
 * Holds a time entry with fromTs and toTs timestamps, keyed by contract-style numbers plus posCd,
 * as a serializable bean, and copies its ten properties to and from EmployeeContractAttTime.
 * toJsEmployeeContractAttTime creates a bean, setEmployeeContractAttTimeValues refills an existing
 * one, and toEmployeeContractAttTime creates the target object. Each of the three copies the same
 * ten values field by field. getKey identifies an entry by every field except toTs and commentTxt.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSEmployeeContractAttTime implements Serializable {

	/**
	 * Fixed at 1, so the version check does not change when the field layout does.
	 */
	private static final long	serialVersionUID	= 1L;

	private Integer				tenantNo;

	/**
	 * Second component of getKey, so entries that differ only in posCd still get distinct keys.
	 */
	private String				posCd;

	private Integer				companyNo;

	private Integer				employeeNo;

	private Integer				departmentNo;

	private Integer				businessunitNo;

	/**
	 * The six values that GJSEmployeeContract.getKey uses, plus posCd, come before fromTs in this
	 * key, and fromTs then separates several entries that share them.
	 */
	private Date				validFrom;

	private Date				fromTs;

	/**
	 * toTs is not part of getKey, so changing the end time keeps the key.
	 */
	private Date				toTs;

	private String				commentTxt;

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return this.posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getEmployeeNo() {
		return this.employeeNo;
	}

	public void setEmployeeNo(Integer employeeNo) {
		this.employeeNo = employeeNo;
	}

	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public Date getValidFrom() {
		return this.validFrom;
	}

	public void setValidFrom(Date validFrom) {
		this.validFrom = validFrom;
	}

	public Date getFromTs() {
		return this.fromTs;
	}

	public void setFromTs(Date fromTs) {
		this.fromTs = fromTs;
	}

	public Date getToTs() {
		return this.toTs;
	}

	public void setToTs(Date toTs) {
		this.toTs = toTs;
	}

	public String getCommentTxt() {
		return this.commentTxt;
	}

	public void setCommentTxt(String commentTxt) {
		this.commentTxt = commentTxt;
	}

	/**
	 * Eight values in fixed order, e.g. "1;A;2;7;3;4;" followed by the toString text of validFrom
	 * and fromTs. Both dates are rendered in the JVM default time zone to the second, so two
	 * entries whose fromTs differ only in milliseconds get the same key.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getCompanyNo();
		key += ";" + getEmployeeNo();
		key += ";" + getDepartmentNo();
		key += ";" + getBusinessunitNo();
		key += ";" + getValidFrom();
		key += ";" + getFromTs();
		return key;
	}

	// /////////////////////////////////////////////////////
	// Utilities
	// ////////////////////////////////////////////////////

	public static GJSEmployeeContractAttTime toJsEmployeeContractAttTime(EmployeeContractAttTime employeeContractAttTime) {
		// A null argument fails with NullPointerException at the first getter; null fields are
		// copied across as null.
		GJSEmployeeContractAttTime jsEmployeeContractAttTime = new GJSEmployeeContractAttTime();

		jsEmployeeContractAttTime.setTenantNo(employeeContractAttTime.getTenantNo());
		jsEmployeeContractAttTime.setPosCd(employeeContractAttTime.getPosCd());
		jsEmployeeContractAttTime.setCompanyNo(employeeContractAttTime.getCompanyNo());
		jsEmployeeContractAttTime.setEmployeeNo(employeeContractAttTime.getEmployeeNo());
		jsEmployeeContractAttTime.setDepartmentNo(employeeContractAttTime.getDepartmentNo());
		jsEmployeeContractAttTime.setBusinessunitNo(employeeContractAttTime.getBusinessunitNo());
		jsEmployeeContractAttTime.setValidFrom(employeeContractAttTime.getValidFrom());
		jsEmployeeContractAttTime.setFromTs(employeeContractAttTime.getFromTs());
		jsEmployeeContractAttTime.setToTs(employeeContractAttTime.getToTs());
		jsEmployeeContractAttTime.setCommentTxt(employeeContractAttTime.getCommentTxt());
		return jsEmployeeContractAttTime;
	}

	/**
	 * Replaces all ten values in place, the key fields included, so getKey can change after this
	 * call.
	 */
	public void setEmployeeContractAttTimeValues(EmployeeContractAttTime employeeContractAttTime) {
		this.setTenantNo(employeeContractAttTime.getTenantNo());
		this.setPosCd(employeeContractAttTime.getPosCd());
		this.setCompanyNo(employeeContractAttTime.getCompanyNo());
		this.setEmployeeNo(employeeContractAttTime.getEmployeeNo());
		this.setDepartmentNo(employeeContractAttTime.getDepartmentNo());
		this.setBusinessunitNo(employeeContractAttTime.getBusinessunitNo());
		this.setValidFrom(employeeContractAttTime.getValidFrom());
		this.setFromTs(employeeContractAttTime.getFromTs());
		this.setToTs(employeeContractAttTime.getToTs());
		this.setCommentTxt(employeeContractAttTime.getCommentTxt());
	}

	/**
	 * Inverse of the factory above, copying the same ten values into a new
	 * EmployeeContractAttTime.
	 */
	public EmployeeContractAttTime toEmployeeContractAttTime() {
		EmployeeContractAttTime employeeContractAttTime = new EmployeeContractAttTime();
		employeeContractAttTime.setTenantNo(this.getTenantNo());
		employeeContractAttTime.setPosCd(this.getPosCd());
		employeeContractAttTime.setCompanyNo(this.getCompanyNo());
		employeeContractAttTime.setEmployeeNo(this.getEmployeeNo());
		employeeContractAttTime.setDepartmentNo(this.getDepartmentNo());
		employeeContractAttTime.setBusinessunitNo(this.getBusinessunitNo());
		employeeContractAttTime.setValidFrom(this.getValidFrom());
		employeeContractAttTime.setFromTs(this.getFromTs());
		employeeContractAttTime.setToTs(this.getToTs());
		employeeContractAttTime.setCommentTxt(this.getCommentTxt());
		return employeeContractAttTime;
	}

	// /////////////////////////////////////////////////////
	// Convert between strings and doubles
	// ////////////////////////////////////////////////////

	public void doubleToString() {
	}

	/**
	 * This bean has no Double fields, and both conversion methods have empty bodies, so calling
	 * them changes nothing.
	 */
	public void stringToDouble() throws ParseException {
	}

}

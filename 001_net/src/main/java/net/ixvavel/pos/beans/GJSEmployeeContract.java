/*
 * Carries an employee contract as a serializable bean and converts it to and from
 * EmployeeContract, with text copies of its two revenue targets. toJsEmployeeContract and
 * setEmployeeContractValues fill the bean from a contract, and toEmployeeContract builds a
 * contract from the bean; all three copy twelve properties and skip the two Desc strings.
 * doubleToString writes the Desc strings from the Double targets, and stringToDouble writes the
 * targets back from the strings. Text edits therefore reach an EmployeeContract only if
 * stringToDouble runs before toEmployeeContract.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.EmployeeContract;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class GJSEmployeeContract implements Serializable {

	/**
	 * Fixed at 1, so the version check accepts older serialized forms even after the field layout
	 * changes.
	 */
	private static final long		serialVersionUID		= 1L;

	private Integer					tenantNo;

	private Integer					companyNo;

	private Integer					employeeNo;

	private Integer					departmentNo;

	private Integer					businessunitNo;

	private Date					validFrom;

	private Date					validTo;

	private Integer					professionNo;

	/**
	 * Numeric target whose text form lives in targetRevenueProductDesc; the two are brought into
	 * line only by doubleToString and stringToDouble.
	 */
	private Double					targetRevenueProduct;

	/**
	 * Text form of targetRevenueProduct; it is never copied to or from EmployeeContract.
	 */
	private String					targetRevenueProductDesc;

	private Double					targetRevenueService;

	private String					targetRevenueServiceDesc;

	private String					insuranceCd;

	private String					employeeCd;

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

	public Date getValidTo() {
		return this.validTo;
	}

	public void setValidTo(Date validTo) {
		this.validTo = validTo;
	}

	public Integer getProfessionNo() {
		return this.professionNo;
	}

	public void setProfessionNo(Integer professionNo) {
		this.professionNo = professionNo;
	}

	public Double getTargetRevenueProduct() {
		return this.targetRevenueProduct;
	}

	public void setTargetRevenueProduct(Double targetRevenueProduct) {
		this.targetRevenueProduct = targetRevenueProduct;
	}

	public String getTargetRevenueProductDesc() {
		return this.targetRevenueProductDesc;
	}

	public void setTargetRevenueProductDesc(String targetRevenueProduct) {
		this.targetRevenueProductDesc = targetRevenueProduct;
	}

	public Double getTargetRevenueService() {
		return this.targetRevenueService;
	}

	public void setTargetRevenueService(Double targetRevenueService) {
		this.targetRevenueService = targetRevenueService;
	}

	public String getTargetRevenueServiceDesc() {
		return this.targetRevenueServiceDesc;
	}

	public void setTargetRevenueServiceDesc(String targetRevenueService) {
		this.targetRevenueServiceDesc = targetRevenueService;
	}

	public String getInsuranceCd() {
		return this.insuranceCd;
	}

	public void setInsuranceCd(String insuranceCd) {
		this.insuranceCd = insuranceCd;
	}

	public String getEmployeeCd() {
		return this.employeeCd;
	}

	public void setEmployeeCd(String employeeCd) {
		this.employeeCd = employeeCd;
	}

	/**
	 * Joins six fields in fixed order with semicolons, e.g. "1;2;7;3;4;" followed by the
	 * Date.toString() text of validFrom. That text uses the JVM default time zone, so the same
	 * contract can yield different keys on machines with different zone settings. A null field
	 * appears as "null".
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getCompanyNo();
		key += ";" + getEmployeeNo();
		key += ";" + getDepartmentNo();
		key += ";" + getBusinessunitNo();
		key += ";" + getValidFrom();
		return key;
	}

	// /////////////////////////////////////////////////////
	// Utilities
	// ////////////////////////////////////////////////////

	public static GJSEmployeeContract toJsEmployeeContract(EmployeeContract employeeContract) {
		// The Desc fields stay null here; doubleToString fills them afterwards from the copied
		// Double targets.
		GJSEmployeeContract jsEmployeeContract = new GJSEmployeeContract();

		jsEmployeeContract.setTenantNo(employeeContract.getTenantNo());
		jsEmployeeContract.setCompanyNo(employeeContract.getCompanyNo());
		jsEmployeeContract.setEmployeeNo(employeeContract.getEmployeeNo());
		jsEmployeeContract.setDepartmentNo(employeeContract.getDepartmentNo());
		jsEmployeeContract.setBusinessunitNo(employeeContract.getBusinessunitNo());
		jsEmployeeContract.setValidFrom(employeeContract.getValidFrom());
		jsEmployeeContract.setValidTo(employeeContract.getValidTo());
		jsEmployeeContract.setProfessionNo(employeeContract.getProfessionNo());
		jsEmployeeContract.setTargetRevenueProduct(employeeContract.getTargetRevenueProduct());
		jsEmployeeContract.setTargetRevenueService(employeeContract.getTargetRevenueService());
		jsEmployeeContract.setInsuranceCd(employeeContract.getInsuranceCd());
		jsEmployeeContract.setEmployeeCd(employeeContract.getEmployeeCd());
		return jsEmployeeContract;
	}

	/**
	 * Overwrites the twelve copied properties but leaves both Desc strings as they were, so they
	 * may no longer match the new Double targets until doubleToString runs.
	 */
	public void setEmployeeContractValues(EmployeeContract employeeContract) {
		this.setTenantNo(employeeContract.getTenantNo());
		this.setCompanyNo(employeeContract.getCompanyNo());
		this.setEmployeeNo(employeeContract.getEmployeeNo());
		this.setDepartmentNo(employeeContract.getDepartmentNo());
		this.setBusinessunitNo(employeeContract.getBusinessunitNo());
		this.setValidFrom(employeeContract.getValidFrom());
		this.setValidTo(employeeContract.getValidTo());
		this.setProfessionNo(employeeContract.getProfessionNo());
		this.setTargetRevenueProduct(employeeContract.getTargetRevenueProduct());
		this.setTargetRevenueService(employeeContract.getTargetRevenueService());
		this.setInsuranceCd(employeeContract.getInsuranceCd());
		this.setEmployeeCd(employeeContract.getEmployeeCd());
	}

	/**
	 * Reads only the Double targets, not the Desc strings.
	 */
	public EmployeeContract toEmployeeContract() {
		EmployeeContract employeeContract = new EmployeeContract();
		employeeContract.setTenantNo(this.getTenantNo());
		employeeContract.setCompanyNo(this.getCompanyNo());
		employeeContract.setEmployeeNo(this.getEmployeeNo());
		employeeContract.setDepartmentNo(this.getDepartmentNo());
		employeeContract.setBusinessunitNo(this.getBusinessunitNo());
		employeeContract.setValidFrom(this.getValidFrom());
		employeeContract.setValidTo(this.getValidTo());
		employeeContract.setProfessionNo(this.getProfessionNo());
		employeeContract.setTargetRevenueProduct(this.getTargetRevenueProduct());
		employeeContract.setTargetRevenueService(this.getTargetRevenueService());
		employeeContract.setInsuranceCd(this.getInsuranceCd());
		employeeContract.setEmployeeCd(this.getEmployeeCd());
		return employeeContract;
	}

	// /////////////////////////////////////////////////////
	// Convert between strings and doubles
	// ////////////////////////////////////////////////////

	public void doubleToString() {
		// Each Double is passed to DoubleUtils.defaultIfNull with "0,00" as the second argument,
		// and the returned String is stored in the matching Desc field; product is handled before
		// service.
		this.setTargetRevenueProductDesc(DoubleUtils.defaultIfNull(this.getTargetRevenueProduct(), "0,00"));
		this.setTargetRevenueServiceDesc(DoubleUtils.defaultIfNull(this.getTargetRevenueService(), "0,00"));
	}

	public void stringToDouble() throws ParseException {
		// Goes the other way, with Double.valueOf(0.0d) as the second argument. If the product
		// line throws ParseException, the method exits before either setter completes its work,
		// leaving both targets unchanged. If only the service line throws, the product target has
		// already been updated.
		this.setTargetRevenueProduct(DoubleUtils.defaultIfNull(this.getTargetRevenueProductDesc(), Double.valueOf(0.0d)));
		this.setTargetRevenueService(DoubleUtils.defaultIfNull(this.getTargetRevenueServiceDesc(), Double.valueOf(0.0d)));
	}

}

package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerBusinessunitContract;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerBusinessunitContract implements Serializable {

	/**
	 * Fixed so deserialization does not depend on a UID computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private Integer contactNo;

	private Integer companyNo;

	private Integer departmentNo;

	private Integer businessunitNo;

	private Integer customerNo;

	private Integer customerContractNo;

	public Integer getTenantNo() {
		return this.tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getContactNo() {
		return this.contactNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public Integer getCompanyNo() {
		return this.companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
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

	public Integer getCustomerNo() {
		return this.customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public Integer getCustomerContractNo() {
		return this.customerContractNo;
	}

	public void setCustomerContractNo(Integer customerContractNo) {
		this.customerContractNo = customerContractNo;
	}

	/**
	 * Joins tenant, contact, company, department, customer and customer contract numbers in that
	 * order with ';': 1, 5, 2, 3, 7, 9 give "1;5;2;3;7;9". A null number is written as null, e.g.
	 * "1;null;2;3;7;9".
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getContactNo();
		key += ";" + this.getCompanyNo();
		key += ";" + this.getDepartmentNo();
		key += ";" + this.getCustomerNo();
		key += ";" + this.getCustomerContractNo();
		return key;
	}

	/**
	 * A null argument throws NullPointerException at the first getter; every one of the seven
	 * values is copied, business unit number included.
	 */
	public static GJSCustomerBusinessunitContract toJsCustomerBusinessunitContract(
			CustomerBusinessunitContract customerBusinessunitContract) {
		GJSCustomerBusinessunitContract jsCustomerBusinessunitContract = new GJSCustomerBusinessunitContract();

		jsCustomerBusinessunitContract.setTenantNo(customerBusinessunitContract.getTenantNo());
		jsCustomerBusinessunitContract.setContactNo(customerBusinessunitContract.getContactNo());
		jsCustomerBusinessunitContract.setCompanyNo(customerBusinessunitContract.getCompanyNo());
		jsCustomerBusinessunitContract.setDepartmentNo(customerBusinessunitContract.getDepartmentNo());
		jsCustomerBusinessunitContract.setBusinessunitNo(customerBusinessunitContract.getBusinessunitNo());
		jsCustomerBusinessunitContract.setCustomerNo(customerBusinessunitContract.getCustomerNo());
		jsCustomerBusinessunitContract.setCustomerContractNo(customerBusinessunitContract.getCustomerContractNo());
		return jsCustomerBusinessunitContract;
	}

	/**
	 * Overwrites all seven fields, nulls included, so the bean ends up matching the argument
	 * exactly.
	 */
	public void setCustomerBusinessunitContractValues(
			CustomerBusinessunitContract customerBusinessunitContract) {

		this.setTenantNo(customerBusinessunitContract.getTenantNo());
		this.setContactNo(customerBusinessunitContract.getContactNo());
		this.setCompanyNo(customerBusinessunitContract.getCompanyNo());
		this.setDepartmentNo(customerBusinessunitContract.getDepartmentNo());
		this.setBusinessunitNo(customerBusinessunitContract.getBusinessunitNo());
		this.setCustomerNo(customerBusinessunitContract.getCustomerNo());
		this.setCustomerContractNo(customerBusinessunitContract.getCustomerContractNo());
	}

	/**
	 * Produces a fresh object on each call, so changing it later leaves this bean unchanged;
	 * Integer values are immutable, so sharing them is harmless.
	 */
	public CustomerBusinessunitContract toCustomerBusinessunitContract() {
		CustomerBusinessunitContract dbCustomerBusinessunitContract = new CustomerBusinessunitContract();

		dbCustomerBusinessunitContract.setTenantNo(this.getTenantNo());
		dbCustomerBusinessunitContract.setContactNo(this.getContactNo());
		dbCustomerBusinessunitContract.setCompanyNo(this.getCompanyNo());
		dbCustomerBusinessunitContract.setDepartmentNo(this.getDepartmentNo());
		dbCustomerBusinessunitContract.setBusinessunitNo(this.getBusinessunitNo());
		dbCustomerBusinessunitContract.setCustomerNo(this.getCustomerNo());
		dbCustomerBusinessunitContract.setCustomerContractNo(this.getCustomerContractNo());

		return dbCustomerBusinessunitContract;
	}

	public void doubleToString() {
		/*
		 * Keine Gleitkommazahlen zu konvertieren
		 */
	}

	/**
	 * Callers must handle the declared ParseException even though the body never throws it.
	 */
	public void stringToDouble() throws ParseException {
		/*
		 * Keine Gleitkommazahlen zu konvertieren
		 */
	}
}

package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerContract;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerContract implements Serializable {

	/**
	 * Fixed so deserialization does not depend on a UID computed from the class shape.
	 */
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;

	private Integer contactNo;

	private Integer companyNo;

	private Integer customerNo;

	private Integer customerContractNo;

	private String customerContractNm;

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

	public String getCustomerContractNm() {
		return this.customerContractNm;
	}

	public void setCustomerContractNm(String customerContractNm) {
		this.customerContractNm = customerContractNm;
	}

	/**
	 * Numbers are joined in the order tenant, contact, company, customer, contract with ';': 1, 5,
	 * 2, 7, 9 give "1;5;2;7;9"; renaming the contract leaves the key unchanged, and a null number
	 * becomes the text null.
	 */
	public String getKey() {
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getContactNo();
		key += ";" + this.getCompanyNo();
		key += ";" + this.getCustomerNo();
		key += ";" + this.getCustomerContractNo();
		return key;
	}

	/**
	 * A null argument throws NullPointerException at the first getter; the name string is shared,
	 * which is harmless since String is immutable.
	 */
	public static GJSCustomerContract toJsCustomerContract(CustomerContract customerContract) {
		GJSCustomerContract jsCustomerContract = new GJSCustomerContract();

		jsCustomerContract.setTenantNo(customerContract.getTenantNo());
		jsCustomerContract.setContactNo(customerContract.getContactNo());
		jsCustomerContract.setCompanyNo(customerContract.getCompanyNo());
		jsCustomerContract.setCustomerNo(customerContract.getCustomerNo());
		jsCustomerContract.setCustomerContractNo(customerContract.getCustomerContractNo());
		jsCustomerContract.setCustomerContractNm(customerContract.getCustomerContractNm());
		return jsCustomerContract;
	}

	/**
	 * All six fields are overwritten, nulls included, so no earlier value survives the call.
	 */
	public void setCustomerContractValues(CustomerContract customerContract) {

		this.setTenantNo(customerContract.getTenantNo());
		this.setContactNo(customerContract.getContactNo());
		this.setCompanyNo(customerContract.getCompanyNo());
		this.setCustomerNo(customerContract.getCustomerNo());
		this.setCustomerContractNo(customerContract.getCustomerContractNo());
		this.setCustomerContractNm(customerContract.getCustomerContractNm());
	}

	/**
	 * Returns a fresh object on each call, so changing it later does not touch this bean.
	 */
	public CustomerContract toCustomerContract() {
		CustomerContract dbCustomerContract = new CustomerContract();

		dbCustomerContract.setTenantNo(this.getTenantNo());
		dbCustomerContract.setContactNo(this.getContactNo());
		dbCustomerContract.setCompanyNo(this.getCompanyNo());
		dbCustomerContract.setCustomerNo(this.getCustomerNo());
		dbCustomerContract.setCustomerContractNo(this.getCustomerContractNo());
		dbCustomerContract.setCustomerContractNm(this.getCustomerContractNm());

		return dbCustomerContract;
	}

	public void doubleToString() {
		/*
		 * Keine Gleitkommazahlen zu konvertieren
		 */
	}

	/**
	 * The checked ParseException is declared though the body never throws, so callers must still
	 * catch or declare it.
	 */
	public void stringToDouble() throws ParseException {
		/*
		 * Keine Gleitkommazahlen zu konvertieren
		 */
	}
}

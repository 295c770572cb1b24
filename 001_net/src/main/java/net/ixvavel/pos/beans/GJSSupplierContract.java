/*
 * Holds one SupplierContract record as a serializable bean: five numeric identifiers and a
 * contract name. toJsSupplierContract builds a new bean from a SupplierContract,
 * setSupplierContractValues overwrites an existing bean, and toSupplierContract converts back.
 * Each of these copies all six fields one to one. getKey combines the five numbers into one
 * identifier string. doubleToString and stringToDouble have empty bodies.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SupplierContract;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSupplierContract implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
	private Integer supplierNo;
    private Integer supplierContractNo;
    private String contractNm;
    
    
	public Integer getTenantNo() {
		return tenantNo;
	}
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}
	public Integer getContactNo() {
		return contactNo;
	}
	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}
	public Integer getCompanyNo() {
		return companyNo;
	}
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}
	public Integer getSupplierNo() {
		return supplierNo;
	}
	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}
	public Integer getSupplierContractNo() {
		return supplierContractNo;
	}
	public void setSupplierContractNo(Integer supplierContractNo) {
		this.supplierContractNo = supplierContractNo;
	}
	public String getContractNm() {
		return contractNm;
	}
	public void setContractNm(String contractNm) {
		this.contractNm = contractNm;
	}
    
	/**
	 * Joins tenantNo, contactNo, companyNo, supplierNo and supplierContractNo with ";", for
	 * example 1, 20, 3, 7, 2 give "1;20;3;7;2". contractNm is left out, so two contracts that
	 * differ only by name share a key. A null field appears as "null".
	 */
	public String getKey() {
		String key = "";
		key = key + getTenantNo();
		key = key + ";" + getContactNo();
		key = key + ";" + getCompanyNo();
		key = key + ";" + getSupplierNo();
		key = key + ";" + getSupplierContractNo();
		return key;
	}
	
	/**
	 * A null argument throws NullPointerException on the first getter call.
	 */
	public static GJSSupplierContract toJsSupplierContract(SupplierContract supplierContract) {
		GJSSupplierContract jsSupplierContract = new GJSSupplierContract();
		jsSupplierContract.setTenantNo(supplierContract.getTenantNo());
		jsSupplierContract.setContactNo(supplierContract.getContactNo());
		jsSupplierContract.setCompanyNo(supplierContract.getCompanyNo());
		jsSupplierContract.setSupplierNo(supplierContract.getSupplierNo());
		jsSupplierContract.setSupplierContractNo(supplierContract.getSupplierContractNo());
		jsSupplierContract.setContractNm(supplierContract.getContractNm());
		
		return jsSupplierContract;
	}
	
	/**
	 * Replaces every field, identifiers included, so getKey afterwards reflects the source object.
	 */
	public void setSupplierContractValues(SupplierContract supplierContract) {
		this.setTenantNo(supplierContract.getTenantNo());
		this.setContactNo(supplierContract.getContactNo());
		this.setCompanyNo(supplierContract.getCompanyNo());
		this.setSupplierNo(supplierContract.getSupplierNo());
		this.setSupplierContractNo(supplierContract.getSupplierContractNo());
		this.setContractNm(supplierContract.getContractNm());
	}
	
	/**
	 * Returns a new SupplierContract each time; the bean itself is not changed.
	 */
	public SupplierContract toSupplierContract(){
		SupplierContract supplierContract = new SupplierContract();
		
		supplierContract.setTenantNo(this.getTenantNo());
		supplierContract.setContactNo(this.getContactNo());
		supplierContract.setCompanyNo(this.getCompanyNo());
		supplierContract.setSupplierNo(this.getSupplierNo());
		supplierContract.setSupplierContractNo(this.getSupplierContractNo());
		supplierContract.setContractNm(this.getContractNm());
		
		return supplierContract;
	}

  	/**
  	 * Has no body because no field here is a Double, so it changes nothing.
  	 */
  	public void doubleToString(){
  		
  	}

  	/**
  	 * Never throws, though callers must still handle the declared checked ParseException.
  	 */
  	public void stringToDouble() throws  ParseException{
  		
  	}
}

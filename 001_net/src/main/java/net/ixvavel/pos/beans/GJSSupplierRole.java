/*
 * Holds one SupplierRole record as a serializable bean: four numeric identifiers plus web page,
 * contact person, order URL, EU tax id, creditor code and a flag for being unselectable.
 * toJsSupplierRole builds a new bean from a SupplierRole, setSupplierRoleValues overwrites an
 * existing bean, and toSupplierRole converts back. Each of these copies all ten fields one to one.
 * getKey combines only the four numbers into the identifier string. doubleToString and
 * stringToDouble have empty bodies.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SupplierRole;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSupplierRole implements Serializable{

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private Integer contactNo;
	private Integer companyNo;
    private Integer supplierNo;
    private String webpage;
    private String contactPersonNm;
    private String orderUrl;
    private String euTaxId;
    private String creditorCd;
    /**
     * A Boolean object, so it can be null as well as true or false; the conversions pass it along
     * unchanged.
     */
    private Boolean unselectable;
    
    
	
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
	public String getWebpage() {
		return webpage;
	}
	public void setWebpage(String webpage) {
		this.webpage = webpage;
	}
	public String getContactPersonNm() {
		return contactPersonNm;
	}
	public void setContactPersonNm(String contactPersonNm) {
		this.contactPersonNm = contactPersonNm;
	}
	public String getOrderUrl() {
		return orderUrl;
	}
	public void setOrderUrl(String orderUrl) {
		this.orderUrl = orderUrl;
	}
	public String getEuTaxId() {
		return euTaxId;
	}
	public void setEuTaxId(String euTaxId) {
		this.euTaxId = euTaxId;
	}
	public String getCreditorCd() {
		return creditorCd;
	}
	public void setCreditorCd(String creditorCd) {
		this.creditorCd = creditorCd;
	}
	public Boolean getUnselectable() {
		return unselectable;
	}
	public void setUnselectable(Boolean unselectable) {
		this.unselectable = unselectable;
	}
	
	
	/**
	 * Joins tenantNo, contactNo, companyNo and supplierNo with ";", for example 1, 20, 3, 7 give
	 * "1;20;3;7". The descriptive fields are left out, so editing them does not change the key. A
	 * null number appears as "null".
	 */
	public String getKey() {
		String key = "";
		key = key + getTenantNo();
		key = key + ";" + getContactNo();
		key = key + ";" + getCompanyNo();
		key = key + ";" + getSupplierNo();
		return key;
	}
	
	/**
	 * A null argument throws NullPointerException on the first getter call.
	 */
	public static GJSSupplierRole toJsSupplierRole(SupplierRole supplierRole) {
		GJSSupplierRole jsSupplierRole = new GJSSupplierRole();
		jsSupplierRole.setTenantNo(supplierRole.getTenantNo());
		jsSupplierRole.setContactNo(supplierRole.getContactNo());
		jsSupplierRole.setCompanyNo(supplierRole.getCompanyNo());
		jsSupplierRole.setSupplierNo(supplierRole.getSupplierNo());
		jsSupplierRole.setWebpage(supplierRole.getWebpage());
		jsSupplierRole.setContactPersonNm(supplierRole.getContactPersonNm());
		jsSupplierRole.setOrderUrl(supplierRole.getOrderUrl());
		jsSupplierRole.setEuTaxId(supplierRole.getEuTaxId());
		jsSupplierRole.setCreditorCd(supplierRole.getCreditorCd());
		jsSupplierRole.setUnselectable(supplierRole.getUnselectable());
		
		return jsSupplierRole;
	}
	
	/**
	 * Overwrites all ten fields in place, identifiers included, so getKey can return a different
	 * value afterwards.
	 */
	public void setSupplierRoleValues(SupplierRole supplierRole) {
		this.setTenantNo(supplierRole.getTenantNo());
		this.setContactNo(supplierRole.getContactNo());
		this.setCompanyNo(supplierRole.getCompanyNo());
		this.setSupplierNo(supplierRole.getSupplierNo());
		this.setWebpage(supplierRole.getWebpage());
		this.setContactPersonNm(supplierRole.getContactPersonNm());
		this.setOrderUrl(supplierRole.getOrderUrl());
		this.setEuTaxId(supplierRole.getEuTaxId());
		this.setCreditorCd(supplierRole.getCreditorCd());
		this.setUnselectable(supplierRole.getUnselectable());
	}
	
	/**
	 * Builds a separate SupplierRole, so later changes to this bean do not reach it through these
	 * setters.
	 */
	public SupplierRole toSupplierRole(){
		SupplierRole supplierRole = new SupplierRole();
		
		supplierRole.setTenantNo(this.getTenantNo());
		supplierRole.setContactNo(this.getContactNo());
		supplierRole.setCompanyNo(this.getCompanyNo());
		supplierRole.setSupplierNo(this.getSupplierNo());
		supplierRole.setWebpage(this.getWebpage());
		supplierRole.setContactPersonNm(this.getContactPersonNm());
		supplierRole.setOrderUrl(this.getOrderUrl());
		supplierRole.setEuTaxId(this.getEuTaxId());
		supplierRole.setCreditorCd(this.getCreditorCd());
		supplierRole.setUnselectable(this.getUnselectable());
		
		return supplierRole;
	}

  	/**
  	 * Empty, because no field here is a Double; calling it leaves the bean unchanged.
  	 */
  	public void doubleToString(){
  		
  	}
  	/**
  	 * Never throws, but the declared ParseException is checked, so callers must still catch or
  	 * declare it.
  	 */
  	public void stringToDouble() throws  ParseException{
  		
  	}
}

/*
 * Holds a customer role as a serializable bean of boxed fields and converts it to and from a
 * CustomerRole. toJsCustomerRole builds a new bean from a CustomerRole, and setCustomerRoleValues
 * overwrites an existing bean from one. toCustomerRole goes the other way and builds a fresh
 * CustomerRole from this bean. All three copy the same ten fields one by one, and getKey joins the
 * four number fields into a single text key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerRole;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerRole implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Every field is a boxed type, so any of them may be null, and nothing in this class checks
	 * for that.
	 */
	private Integer tenantNo;

	private Integer contactNo;

	private Integer companyNo;

	private Integer customerNo;

	private String comment;

	private String notes;

	private Integer customerGroupNo;

	private java.util.Date birthday;

	private Boolean groupRole;

	private Boolean unselectable;

	// Getter and Setter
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

	public Integer getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getNotes() {
		return notes;
	}

	public void setNotes(String notes) {
		this.notes = notes;
	}

	public Integer getCustomerGroupNo() {
		return customerGroupNo;
	}

	public void setCustomerGroupNo(Integer customerGroupNo) {
		this.customerGroupNo = customerGroupNo;
	}

	public  java.util.Date getBirthday() {
		return birthday;
	}

	public void setBirthday(java.util.Date birthday) {
		this.birthday = birthday;
	}

	public Boolean getGroupRole() {
		return groupRole;
	}

	public void setGroupRole(Boolean groupRole) {
		this.groupRole = groupRole;
	}

	public Boolean getUnselectable() {
		return unselectable;
	}

	public void setUnselectable(Boolean unselectable) {
		this.unselectable = unselectable;
	}

	/**
	 * Joins tenant, contact, company and customer numbers with semicolons in that order; for
	 * example 1, 5, 2 and 7 give "1;5;2;7". String concatenation writes a null number as the text
	 * "null", so a bean with none of them set gives "null;null;null;null".
	 */
	public String getKey() {
		String key = "";
		key = key + getTenantNo();
		key = key + ";" + getContactNo();
		key = key + ";" + getCompanyNo();
		key = key + ";" + getCustomerNo();
		return key;
	}

	/**
	 * Leaves every field unchanged, since no field here has both a Double form and a text form to
	 * sync.
	 */
	public void doubleToString() {

	}

	/**
	 * Also has no effect, and never throws the declared ParseException.
	 */
	public void stringToDouble() throws ParseException {

	}

	/**
	 * Throws NullPointerException at the first getter call when customerRole is null. Values,
	 * nulls included, are copied as they are, with no defaults filled in.
	 */
	public static GJSCustomerRole toJsCustomerRole(CustomerRole customerRole) {
		GJSCustomerRole jsCustomerRole = new GJSCustomerRole();

		jsCustomerRole.setTenantNo(customerRole.getTenantNo());
		jsCustomerRole.setContactNo(customerRole.getContactNo());
		jsCustomerRole.setCompanyNo(customerRole.getCompanyNo());
		jsCustomerRole.setCustomerNo(customerRole.getCustomerNo());
		jsCustomerRole.setComment(customerRole.getComment());
		jsCustomerRole.setNotes(customerRole.getNotes());
		jsCustomerRole.setCustomerGroupNo(customerRole.getCustomerGroupNo());
		jsCustomerRole.setBirthday(customerRole.getBirthday());
		jsCustomerRole.setGroupRole(customerRole.getGroupRole());
		jsCustomerRole.setUnselectable(customerRole.getUnselectable());

		return jsCustomerRole;
	}

	/**
	 * Unlike toJsCustomerRole, this writes into the current instance, so anything already holding
	 * this bean sees the new values; all ten fields are overwritten, even with null.
	 */
	public void setCustomerRoleValues(CustomerRole customerRole) {
		this.setTenantNo(customerRole.getTenantNo());
		this.setContactNo(customerRole.getContactNo());
		this.setCompanyNo(customerRole.getCompanyNo());
		this.setCustomerNo(customerRole.getCustomerNo());
		this.setComment(customerRole.getComment());
		this.setNotes(customerRole.getNotes());
		this.setCustomerGroupNo(customerRole.getCustomerGroupNo());
		this.setBirthday(customerRole.getBirthday());
		this.setGroupRole(customerRole.getGroupRole());
		this.setUnselectable(customerRole.getUnselectable());
	}

	/**
	 * A field added to the bean must be copied here and in both other conversion methods, or it is
	 * lost in one direction of the round trip.
	 */
	public CustomerRole toCustomerRole() {

		CustomerRole customerRole = new CustomerRole();

		customerRole.setTenantNo(this.getTenantNo());
		customerRole.setContactNo(this.getContactNo());
		customerRole.setCompanyNo(this.getCompanyNo());
		customerRole.setCustomerNo(this.getCustomerNo());
		customerRole.setComment(this.getComment());
		customerRole.setNotes(this.getNotes());
		customerRole.setCustomerGroupNo(this.getCustomerGroupNo());
		customerRole.setBirthday(this.getBirthday());
		customerRole.setGroupRole(this.getGroupRole());
		customerRole.setUnselectable(this.getUnselectable());

		return customerRole;
	}

}

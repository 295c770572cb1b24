/*
 * Holds one contact's name, address and communication data plus the fields of either its customer
 * role or its supplier role. It is a serializable bean of plain getters and setters with no logic
 * of its own. Every field is a boxed type or an object, so any of them can be null.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.Date;

import net.ixvavel.pos.beans.GJSSupplierRole;

/**
 * A contact flattened for the client, together with the fields of its customer role or of its
 * supplier role, depending on the view that fills it.
 */
public class JSContact implements Serializable {

	/**
	 * Fixed at 1, so added or removed fields do not break reading older serialized streams; fields
	 * missing from a stream come back null.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * The class has no equals or hashCode, so two beans with the same tenantNo, companyNo and
	 * contactNo are still unequal under equals; comparisons must read these fields directly.
	 */
	private Integer tenantNo;

	private Integer companyNo;

	private Integer contactNo;

	/**
	 * The contact name of the contact row.
	 */
	private String lastNm;

	private String firstNm;

	private String title;

	private String salutation;

	private String street;

	private String countryCd;

	private String postalCd;

	private String city;

	private String email;

	private String phone;

	private String mobile;

	/**
	 * Customer role fields; they stay null for supplier views.
	 */
	private Integer customerNo;

	private Integer customerGroupNo;

	private String comment;

	/**
	 * The notes of the customer role.
	 */
	private String customerNotes;

	/**
	 * Boolean, so null is possible besides true and false, and unboxing it in a condition throws
	 * NullPointerException when unset.
	 */
	private Boolean unselectable;

	/**
	 * The setter stores the given Date object itself and the getter returns it, so mutating that
	 * Date afterwards changes this bean.
	 */
	private Date birthday;

	/**
	 * Supplier role fields; they stay null for customer views.
	 */
	private Integer supplierNo;

	/**
	 * Its getter is named getIsSupplier, so JavaBeans introspection exposes a property called
	 * isSupplier, not supplier. Like unselectable, it may be null.
	 */
	private Boolean isSupplier;

	/**
	 * The setter keeps the object that was passed in, so later changes to that GJSSupplierRole
	 * show through this bean.
	 */
	private GJSSupplierRole jsSupplierRole;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getContactNo() {
		return contactNo;
	}

	public void setContactNo(Integer contactNo) {
		this.contactNo = contactNo;
	}

	public String getLastNm() {
		return lastNm;
	}

	public void setLastNm(String lastNm) {
		this.lastNm = lastNm;
	}

	public String getFirstNm() {
		return firstNm;
	}

	public void setFirstNm(String firstNm) {
		this.firstNm = firstNm;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSalutation() {
		return salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getStreet() {
		return street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCountryCd() {
		return countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getPostalCd() {
		return postalCd;
	}

	public void setPostalCd(String postalCd) {
		this.postalCd = postalCd;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public Integer getCustomerNo() {
		return customerNo;
	}

	public void setCustomerNo(Integer customerNo) {
		this.customerNo = customerNo;
	}

	public Integer getCustomerGroupNo() {
		return customerGroupNo;
	}

	public void setCustomerGroupNo(Integer customerGroupNo) {
		this.customerGroupNo = customerGroupNo;
	}

	public String getComment() {
		return comment;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	public String getCustomerNotes() {
		return customerNotes;
	}

	public void setCustomerNotes(String customerNotes) {
		this.customerNotes = customerNotes;
	}

	public Boolean getUnselectable() {
		return unselectable;
	}

	public void setUnselectable(Boolean unselectable) {
		this.unselectable = unselectable;
	}

	public Date getBirthday() {
		return birthday;
	}

	public void setBirthday(Date birthday) {
		this.birthday = birthday;
	}

	public Integer getSupplierNo() {
		return supplierNo;
	}

	public void setSupplierNo(Integer supplierNo) {
		this.supplierNo = supplierNo;
	}

	public Boolean getIsSupplier() {
		return isSupplier;
	}

	public void setIsSupplier(Boolean isSupplier) {
		this.isSupplier = isSupplier;
	}

	public GJSSupplierRole getJsSupplierRole() {
		return jsSupplierRole;
	}

	public void setJsSupplierRole(GJSSupplierRole jsSupplierRole) {
		this.jsSupplierRole = jsSupplierRole;
	}

}

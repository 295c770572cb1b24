/*
 * Carries the thirteen Contact fields in a serializable bean. toJsContact copies a Contact in and
 * toContact copies it back out, each field one to one with no conversion. getKey builds a
 * "tenant;contact" string from the two number fields. A field added to Contact needs a field,
 * accessors and a line in both copy methods here.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Contact;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Serializable transfer bean mirroring Contact field for field. Contact has no Double fields,
 * so doubleToString and stringToDouble have nothing to convert.
 */
public class GJSContact implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * tenantNo and contactNo are the two parts of the string built by getKey.
	 */
	private Integer tenantNo;
	private Integer contactNo;
	private String salutation;
	private String title;
	private String firstNm;
	private String contactNm;
	private String street;
	private String countryCd;
	private String postalCd;
	private String city;
	private String phone;
	private String mobile;
	private String email;

	/**
	 * Leaves every field null until setters or toJsContact fill them.
	 */
	public GJSContact() {

	}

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

	public String getSalutation() {
		return this.salutation;
	}

	public void setSalutation(String salutation) {
		this.salutation = salutation;
	}

	public String getTitle() {
		return this.title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getFirstNm() {
		return this.firstNm;
	}

	public void setFirstNm(String firstNm) {
		this.firstNm = firstNm;
	}

	public String getContactNm() {
		return this.contactNm;
	}

	public void setContactNm(String contactNm) {
		this.contactNm = contactNm;
	}

	public String getStreet() {
		return this.street;
	}

	public void setStreet(String street) {
		this.street = street;
	}

	public String getCountryCd() {
		return this.countryCd;
	}

	public void setCountryCd(String countryCd) {
		this.countryCd = countryCd;
	}

	public String getPostalCd() {
		return this.postalCd;
	}

	public void setPostalCd(String postalCd) {
		this.postalCd = postalCd;
	}

	public String getCity() {
		return this.city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public String getPhone() {
		return this.phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getMobile() {
		return this.mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getEmail() {
		return this.email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	/**
	 * Joins tenantNo, contactNo with ";" by plain concatenation, so a
	 * null part is written as "null".
	 */
	public String getKey() {
		// Tenant 1 with contact 42 gives "1;42"; with no contact number it gives "1;null".
		String key = "";
		key += this.getTenantNo();
		key += ";" + this.getContactNo();
		return key;
	}

	/**
	 * Builds a new bean from a Contact. The argument must not be null.
	 */
	public static GJSContact toJsContact(Contact contact) {
		// Values are copied by reference; since they are immutable Integer and String objects,
		// changing one bean later does not alter the other.
		GJSContact jsContact = new GJSContact();
		jsContact.setTenantNo(contact.getTenantNo());
		jsContact.setContactNo(contact.getContactNo());
		jsContact.setSalutation(contact.getSalutation());
		jsContact.setTitle(contact.getTitle());
		jsContact.setFirstNm(contact.getFirstNm());
		jsContact.setContactNm(contact.getContactNm());
		jsContact.setStreet(contact.getStreet());
		jsContact.setCountryCd(contact.getCountryCd());
		jsContact.setPostalCd(contact.getPostalCd());
		jsContact.setCity(contact.getCity());
		jsContact.setPhone(contact.getPhone());
		jsContact.setMobile(contact.getMobile());
		jsContact.setEmail(contact.getEmail());
		return jsContact;
	}

	/**
	 * Builds a Contact from this bean.
	 */
	public Contact toContact() {
		// Fields that are null here stay null in the new Contact.
		Contact contact = new Contact();
		contact.setTenantNo(this.getTenantNo());
		contact.setContactNo(this.getContactNo());
		contact.setSalutation(this.getSalutation());
		contact.setTitle(this.getTitle());
		contact.setFirstNm(this.getFirstNm());
		contact.setContactNm(this.getContactNm());
		contact.setStreet(this.getStreet());
		contact.setCountryCd(this.getCountryCd());
		contact.setPostalCd(this.getPostalCd());
		contact.setCity(this.getCity());
		contact.setPhone(this.getPhone());
		contact.setMobile(this.getMobile());
		contact.setEmail(this.getEmail());
		return contact;
	}

	/**
	 * Empty because this bean has no Double fields.
	 */
	public void doubleToString() {

	}

	/**
	 * Declares ParseException but never throws it, though callers must still handle the checked
	 * exception.
	 */
	public void stringToDouble() throws ParseException {

	}

}

/*
 * Holds one contact row as plain properties and gives TRow-based code three helpers over them:
 * isEqual for a field-by-field comparison, copy for moving every property from one instance to
 * another, and getKey for the row's identity string. Getters and setters only read and write the
 * fields, with no checks, so any value, null included, can be stored. The field list, isEqual and
 * copy name the same properties in the same order, and getKey is built from the two numeric key
 * fields alone.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a contact (table contacts): name and address of a person or firm. Customer and
 * supplier roles are separate rows keyed by contactNo; contactNm holds the last name.
 */
public class Contact extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * First key member; getKey puts it before contactNo, and being an Integer it is null until a
   * caller sets it.
   */
  private Integer tenantNo;

  private Integer contactNo;

  private String salutation;

  private String title;

  private String firstNm;

  /**
   * Last name or firm name.
   */
  private String contactNm;

  private String street;

  private String countryCd;

  private String postalCd;

  private String city;

  private String phone;

  private String mobile;

  private String email;

  /**
   * Sets no field, so a new Contact starts with every property null, key members included.
   */
  public Contact() {
    super();
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getContactNo() {
    return contactNo;
  }

  public void setContactNo(final Integer contactNo) {
    this.contactNo = contactNo;
  }

  public String getSalutation() {
    return salutation;
  }

  public void setSalutation(final String salutation) {
    this.salutation = salutation;
  }

  public String getTitle() {
    return title;
  }

  public void setTitle(final String title) {
    this.title = title;
  }

  public String getFirstNm() {
    return firstNm;
  }

  public void setFirstNm(final String firstNm) {
    this.firstNm = firstNm;
  }

  public String getContactNm() {
    return contactNm;
  }

  public void setContactNm(final String contactNm) {
    this.contactNm = contactNm;
  }

  public String getStreet() {
    return street;
  }

  public void setStreet(final String street) {
    this.street = street;
  }

  public String getCountryCd() {
    return countryCd;
  }

  public void setCountryCd(final String countryCd) {
    this.countryCd = countryCd;
  }

  public String getPostalCd() {
    return postalCd;
  }

  public void setPostalCd(final String postalCd) {
    this.postalCd = postalCd;
  }

  public String getCity() {
    return city;
  }

  public void setCity(final String city) {
    this.city = city;
  }

  public String getPhone() {
    return phone;
  }

  public void setPhone(final String phone) {
    this.phone = phone;
  }

  public String getMobile() {
    return mobile;
  }

  public void setMobile(final String mobile) {
    this.mobile = mobile;
  }

  public String getEmail() {
    return email;
  }

  public void setEmail(final String email) {
    this.email = email;
  }

  /**
   * Flat copy from TRow.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all 13 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final Contact bean) {
    // Returns false at the first property that differs, so the check order affects only how soon a
    // mismatch is found, not the result.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getContactNo(), bean.getContactNo())) return false;
    if (!Utils.equals(getSalutation(), bean.getSalutation())) return false;
    if (!Utils.equals(getTitle(), bean.getTitle())) return false;
    if (!Utils.equals(getFirstNm(), bean.getFirstNm())) return false;
    if (!Utils.equals(getContactNm(), bean.getContactNm())) return false;
    if (!Utils.equals(getStreet(), bean.getStreet())) return false;
    if (!Utils.equals(getCountryCd(), bean.getCountryCd())) return false;
    if (!Utils.equals(getPostalCd(), bean.getPostalCd())) return false;
    if (!Utils.equals(getCity(), bean.getCity())) return false;
    if (!Utils.equals(getPhone(), bean.getPhone())) return false;
    if (!Utils.equals(getMobile(), bean.getMobile())) return false;
    if (!Utils.equals(getEmail(), bean.getEmail())) return false;
    // Reached only when all the checks above have passed.
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final Contact dest, final Contact src) {
    // If dest and src are the same object, each setter writes back the value just read and nothing
    // changes; a null dest or src throws NullPointerException.
    dest.setTenantNo(src.getTenantNo());
    dest.setContactNo(src.getContactNo());
    dest.setSalutation(src.getSalutation());
    dest.setTitle(src.getTitle());
    dest.setFirstNm(src.getFirstNm());
    dest.setContactNm(src.getContactNm());
    dest.setStreet(src.getStreet());
    dest.setCountryCd(src.getCountryCd());
    dest.setPostalCd(src.getPostalCd());
    dest.setCity(src.getCity());
    dest.setPhone(src.getPhone());
    dest.setMobile(src.getMobile());
    dest.setEmail(src.getEmail());
  }

  /**
   * The primary key tenantNo, contactNo, joined by ";".
   */
  public String getKey() {
    // Starts empty and adds ";" only before the second member, so the result always holds exactly
    // one separator added here, between tenantNo and contactNo; swapping the two lines would
    // change every key.
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getContactNo());
    return key;
  }

}

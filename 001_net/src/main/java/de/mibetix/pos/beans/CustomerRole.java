/*
 * Holds one customer role row as a TRow with ten boxed fields, plain accessors and the row
 * operations clone, isEqual, copy and getKey. Unlike the remark rows it has no posCd, and its key
 * is built from the four numbers tenantNo, contactNo, companyNo and customerNo. isEqual and copy
 * cover all ten fields, including comment, notes, birthday and the two Boolean flags.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerRole extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer contactNo;
  private Integer companyNo;
  private Integer customerNo;
  private String comment;
  private String notes;
  private Integer customerGroupNo;
  /**
   * birthday is kept by reference, so a caller that mutates the Date it passed in or got back
   * changes this row.
   */
  private Date birthday;
  /**
   * groupRole and unselectable are Boolean objects, so each can be null as well as true or false;
   * unboxing a null one in a condition throws NullPointerException.
   */
  private Boolean groupRole;
  private Boolean unselectable;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  public Integer getContactNo() {
    return this.contactNo;
  }

  public void setContactNo(Integer pContactNo) {
    this.contactNo = pContactNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer pCompanyNo) {
    this.companyNo = pCompanyNo;
  }

  public Integer getCustomerNo() {
    return this.customerNo;
  }

  public void setCustomerNo(Integer pCustomerNo) {
    this.customerNo = pCustomerNo;
  }

  public String getComment() {
    return this.comment;
  }

  public void setComment(String pComment) {
    this.comment = pComment;
  }

  public String getNotes() {
    return this.notes;
  }

  public void setNotes(String pNotes) {
    this.notes = pNotes;
  }

  public Integer getCustomerGroupNo() {
    return this.customerGroupNo;
  }

  public void setCustomerGroupNo(Integer pCustomerGroupNo) {
    this.customerGroupNo = pCustomerGroupNo;
  }

  public Date getBirthday() {
    return this.birthday;
  }

  public void setBirthday(Date pBirthday) {
    this.birthday = pBirthday;
  }

  public Boolean getGroupRole() {
    return this.groupRole;
  }

  public void setGroupRole(Boolean pGroupRole) {
    this.groupRole = pGroupRole;
  }

  public Boolean getUnselectable() {
    return this.unselectable;
  }

  public void setUnselectable(Boolean pUnselectable) {
    this.unselectable = pUnselectable;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Stops at the first field that differs under Utils.equals, checking the four key fields first
   * and then comment, notes, customerGroupNo, birthday and the two flags; pCompare must be
   * non-null.
   */
  public boolean isEqual(CustomerRole pCompare) {
    if (!Utils.equals(this.getTenantNo(), pCompare.getTenantNo()))
      return false;

    if (!Utils.equals(this.getContactNo(), pCompare.getContactNo()))
      return false;

    if (!Utils.equals(this.getCompanyNo(), pCompare.getCompanyNo()))
      return false;

    if (!Utils.equals(this.getCustomerNo(), pCompare.getCustomerNo()))
      return false;

    if (!Utils.equals(this.getComment(), pCompare.getComment()))
      return false;

    if (!Utils.equals(this.getNotes(), pCompare.getNotes()))
      return false;

    if (!Utils.equals(this.getCustomerGroupNo(), pCompare.getCustomerGroupNo()))
      return false;

    if (!Utils.equals(this.getBirthday(), pCompare.getBirthday()))
      return false;

    if (!Utils.equals(this.getGroupRole(), pCompare.getGroupRole()))
      return false;

    if (!Utils.equals(this.getUnselectable(), pCompare.getUnselectable()))
      return false;

    return true;
  }

  /**
   * Assigns pTo's ten fields from pFrom and ignores this; afterwards both rows share the same
   * birthday Date object rather than separate copies.
   */
  public void copy(CustomerRole pTo, CustomerRole pFrom) {
    pTo.setTenantNo(pFrom.getTenantNo());
    pTo.setContactNo(pFrom.getContactNo());
    pTo.setCompanyNo(pFrom.getCompanyNo());
    pTo.setCustomerNo(pFrom.getCustomerNo());
    pTo.setComment(pFrom.getComment());
    pTo.setNotes(pFrom.getNotes());
    pTo.setCustomerGroupNo(pFrom.getCustomerGroupNo());
    pTo.setBirthday(pFrom.getBirthday());
    pTo.setGroupRole(pFrom.getGroupRole());
    pTo.setUnselectable(pFrom.getUnselectable());
  }

  /**
   * Four getKeyMember results joined by ';', so the key always has three separators;
   * customerGroupNo is not part of it, so moving a role to another group keeps its key.
   */
  public String getKey() {
    String __s = "";
    __s += this.getKeyMember(this.getTenantNo());
    __s += ";" + this.getKeyMember(this.getContactNo());
    __s += ";" + this.getKeyMember(this.getCompanyNo());
    __s += ";" + this.getKeyMember(this.getCustomerNo());
    return __s;
  }
}

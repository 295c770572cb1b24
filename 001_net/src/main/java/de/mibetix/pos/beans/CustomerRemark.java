/*
 * Holds one customer remark row as a TRow: fourteen boxed fields with plain accessors, plus the
 * row operations clone, isEqual, copy and getKey. Setters store what they are given and getters
 * return it as is, so a Date passed in stays shared with the caller. getKey identifies the row by
 * tenantNo, posCd and customerRemarkId only, while isEqual and copy cover every field.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class CustomerRemark extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * Every field is a boxed type and starts as null, so readers must expect null for any value not
   * yet set.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer customerRemarkId;
  private Integer contactNo;
  private Integer companyNo;
  private Integer customerNo;
  /**
   * The Date is held by reference; mutating the object returned by getRemarkTs changes this row
   * too.
   */
  private Date remarkTs;
  private String remarkTxt;
  /**
   * The employee, operating employee and remark type are each kept as a number plus a name, and
   * the setters are independent, so nothing here keeps a name in step with its number.
   */
  private Integer employeeNo;
  private String employeeNm;
  private Integer operatingEmployeeNo;
  private String operatingEmployeeNm;
  private Integer customerRemarkTypeId;
  private String customerRemarkTypeNm;

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getCustomerRemarkId() {
    return customerRemarkId;
  }

  public void setCustomerRemarkId(Integer customerRemarkId) {
    this.customerRemarkId = customerRemarkId;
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

  public Date getRemarkTs() {
    return remarkTs;
  }

  public void setRemarkTs(Date remarkTs) {
    this.remarkTs = remarkTs;
  }

  public String getRemarkTxt() {
    return remarkTxt;
  }

  public void setRemarkTxt(String remarkTxt) {
    this.remarkTxt = remarkTxt;
  }

  public Integer getEmployeeNo() {
    return employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm() {
    return employeeNm;
  }

  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public Integer getOperatingEmployeeNo() {
    return operatingEmployeeNo;
  }

  public void setOperatingEmployeeNo(Integer operatingEmployeeNo) {
    this.operatingEmployeeNo = operatingEmployeeNo;
  }

  public String getOperatingEmployeeNm() {
    return operatingEmployeeNm;
  }

  public void setOperatingEmployeeNm(String operatingEmployeeNm) {
    this.operatingEmployeeNm = operatingEmployeeNm;
  }

  public Integer getCustomerRemarkTypeId() {
    return customerRemarkTypeId;
  }

  public void setCustomerRemarkTypeId(Integer customerRemarkTypeId) {
    this.customerRemarkTypeId = customerRemarkTypeId;
  }

  public String getCustomerRemarkTypeNm() {
    return customerRemarkTypeNm;
  }

  public void setCustomerRemarkTypeNm(String customerRemarkTypeNm) {
    this.customerRemarkTypeNm = customerRemarkTypeNm;
  }

  /**
   * Delegates to the superclass clone; the result is typed as Object and callers cast it back to
   * CustomerRemark.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Walks the fourteen fields in declaration order through Utils.equals and returns false at the
   * first mismatch, so it compares content rather than identity or key; pCompare must not be null,
   * since the first getter call on it would throw NullPointerException.
   */
  public boolean isEqual(CustomerRemark pCompare) {
    if (!Utils.equals(this.getTenantNo(), pCompare.getTenantNo()))
      return false;

    if (!Utils.equals(this.getPosCd(), pCompare.getPosCd()))
      return false;

    if (!Utils.equals(this.getCustomerRemarkId(), pCompare.getCustomerRemarkId()))
      return false;

    if (!Utils.equals(this.getContactNo(), pCompare.getContactNo()))
      return false;

    if (!Utils.equals(this.getCompanyNo(), pCompare.getCompanyNo()))
      return false;

    if (!Utils.equals(this.getCustomerNo(), pCompare.getCustomerNo()))
      return false;

    if (!Utils.equals(this.getRemarkTs(), pCompare.getRemarkTs()))
      return false;

    if (!Utils.equals(this.getRemarkTxt(), pCompare.getRemarkTxt()))
      return false;

    if (!Utils.equals(this.getEmployeeNo(), pCompare.getEmployeeNo()))
      return false;

    if (!Utils.equals(this.getEmployeeNm(), pCompare.getEmployeeNm()))
      return false;

    if (!Utils.equals(this.getOperatingEmployeeNo(), pCompare.getOperatingEmployeeNo()))
      return false;

    if (!Utils.equals(this.getOperatingEmployeeNm(), pCompare.getOperatingEmployeeNm()))
      return false;

    if (!Utils.equals(this.getCustomerRemarkTypeId(), pCompare.getCustomerRemarkTypeId()))
      return false;

    if (!Utils.equals(this.getCustomerRemarkTypeNm(), pCompare.getCustomerRemarkTypeNm()))
      return false;

    // Reached only when all fourteen comparisons matched.
    return true;
  }

  /**
   * Sets each field of pTo from pFrom and never reads or writes this, so any instance can run the
   * copy; the remarkTs Date ends up shared by both rows, and both arguments must be non-null.
   */
  public void copy(CustomerRemark pTo, CustomerRemark pFrom) {
    pTo.setTenantNo(pFrom.getTenantNo());
    pTo.setPosCd(pFrom.getPosCd());
    pTo.setCustomerRemarkId(pFrom.getCustomerRemarkId());
    pTo.setContactNo(pFrom.getContactNo());
    pTo.setCompanyNo(pFrom.getCompanyNo());
    pTo.setCustomerNo(pFrom.getCustomerNo());
    pTo.setRemarkTs(pFrom.getRemarkTs());
    pTo.setRemarkTxt(pFrom.getRemarkTxt());
    pTo.setEmployeeNo(pFrom.getEmployeeNo());
    pTo.setEmployeeNm(pFrom.getEmployeeNm());
    pTo.setOperatingEmployeeNo(pFrom.getOperatingEmployeeNo());
    pTo.setOperatingEmployeeNm(pFrom.getOperatingEmployeeNm());
    pTo.setCustomerRemarkTypeId(pFrom.getCustomerRemarkTypeId());
    pTo.setCustomerRemarkTypeNm(pFrom.getCustomerRemarkTypeNm());
  }

  /**
   * Joins the getKeyMember results for tenantNo, posCd and customerRemarkId with ';' in that
   * order; two remarks that agree on these three values give the same key even if their text or
   * timestamp differ, which isEqual would still tell apart.
   */
  public String getKey() {
    String __s = "";
    __s += this.getKeyMember(this.getTenantNo());
    __s += ";" + this.getKeyMember(this.getPosCd());
    __s += ";" + this.getKeyMember(this.getCustomerRemarkId());
    return __s;
  }
}

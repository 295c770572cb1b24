package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Accounttypes for financial accounting
 */

public class AccountType extends TRow {
  /**
   * Each field maps to one value of a stored row. The first four fields together form the key
   * returned by getKey.
   */
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.Integer          companyNo;
  private java.lang.Integer          departmentNo;
  private java.lang.String           acctTypeCd;
  private java.lang.String           acctTypeNm;
  
  public AccountType() {
    super();
  }
  
  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public java.lang.Integer getTenantNo() {
    return tenantNo;
  } 

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(java.lang.Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * Returns the companyNo.
   * @return Integer
   */
  public java.lang.Integer getCompanyNo() {
    return companyNo;
  } 

  /**
   * Sets the companyNo.
   * @param companyNo The companyNo to set
   */
  public void setCompanyNo(java.lang.Integer companyNo) {
    this.companyNo = companyNo;
  }


  /**
   * Returns the departmentNo.
   * @return Integer
   */
  public java.lang.Integer getDepartmentNo() {
    return departmentNo;
  } 

  /**
   * Sets the departmentNo.
   * @param departmentNo The departmentNo to set
   */
  public void setDepartmentNo(java.lang.Integer departmentNo) {
    this.departmentNo = departmentNo;
  }


  /**
   * Returns the acctTypeCd.
   * @return String
   */
  public java.lang.String getAcctTypeCd() {
    return acctTypeCd;
  } 

  /**
   * Sets the acctTypeCd.
   * @param acctTypeCd The acctTypeCd to set
   */
  public void setAcctTypeCd(java.lang.String acctTypeCd) {
    this.acctTypeCd = acctTypeCd;
  }


  /**
   * Returns the acctTypeNm.
   * @return String
   */
  public java.lang.String getAcctTypeNm() {
    return acctTypeNm;
  } 

  /**
   * Sets the acctTypeNm.
   * @param acctTypeNm The acctTypeNm to set
   */
  public void setAcctTypeNm(java.lang.String acctTypeNm) {
    this.acctTypeNm = acctTypeNm;
  }



  /**
   * Delegates to TRow, so any copying beyond a field-by-field clone is whatever TRow provides.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Compares every field, including the name, so two rows with the same key but different names
   * are not equal. A null other throws before any comparison.
   */
  public boolean isEqual(AccountType other) {
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(),other.getDepartmentNo())) return false;
    if (!Utils.equals(getAcctTypeCd(),other.getAcctTypeCd())) return false;
    if (!Utils.equals(getAcctTypeNm(),other.getAcctTypeNm())) return false;
    return true;
  }

  /**
   * Works only on its arguments and never reads or writes this instance. Every field is copied,
   * key fields included, so "to" takes on the key of "from".
   */
  public void copy(AccountType to, AccountType from) {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setAcctTypeCd(from.getAcctTypeCd());
    to.setAcctTypeNm(from.getAcctTypeNm());
  }
  
  /**
   * Builds the key from tenant, company, department and type code, joined by ";". acctTypeNm is
   * not part of it, so renaming a type keeps its key. Changing the order or adding a member
   * changes every key string produced.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getCompanyNo());
    key += ";"+getKeyMember(getDepartmentNo());
    key += ";"+getKeyMember(getAcctTypeCd());
    return key;
  }
  
}

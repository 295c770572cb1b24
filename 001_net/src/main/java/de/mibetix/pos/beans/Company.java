package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Company
 */

public class Company extends TRow {
  /**
   * Company row. The key is tenantNo plus companyNo, so company numbers only need to be distinct
   * within a tenant.
   */
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.Integer          companyNo;
  private java.lang.String           companyNm;
  
  public Company() {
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
   * Returns the companyNm.
   * @return String
   */
  public java.lang.String getCompanyNm() {
    return companyNm;
  } 

  /**
   * Sets the companyNm.
   * @param companyNm The companyNm to set
   */
  public void setCompanyNm(java.lang.String companyNm) {
    this.companyNm = companyNm;
  }



  /**
   * Delegates to TRow's clone.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Also compares companyNm, so a renamed company is unequal while its key stays the same.
   */
  public boolean isEqual(Company other) {
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
    if (!Utils.equals(getCompanyNm(),other.getCompanyNm())) return false;
    return true;
  }

  /**
   * Copies "from" onto "to" without using this instance.
   */
  public void copy(Company to, Company from) {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setCompanyNm(from.getCompanyNm());
  }
  
  /**
   * For example, tenant 1 and company 2 give member(1);member(2). companyNm is excluded.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getCompanyNo());
    return key;
  }
  
}

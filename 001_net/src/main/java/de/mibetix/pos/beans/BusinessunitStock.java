package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Links a business unit to a stock. The key is the business unit's four key fields plus stockNo,
 * so one unit can have several stock rows.
 */
public class BusinessunitStock extends TRow {
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.Integer          companyNo;
  private java.lang.Integer          departmentNo;
  private java.lang.Integer          businessunitNo;
  private java.lang.Integer          stockNo;
  private java.lang.String           stockNm;
  
  public BusinessunitStock() {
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
   * Returns the businessunitNo.
   * @return Integer
   */
  public java.lang.Integer getBusinessunitNo() {
    return businessunitNo;
  } 

  /**
   * Sets the businessunitNo.
   * @param businessunitNo The businessunitNo to set
   */
  public void setBusinessunitNo(java.lang.Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }


  /**
   * Returns the stockNo.
   * @return Integer
   */
  public java.lang.Integer getStockNo() {
    return stockNo;
  } 

  /**
   * Sets the stockNo.
   * @param stockNo The stockNo to set
   */
  public void setStockNo(java.lang.Integer stockNo) {
    this.stockNo = stockNo;
  }


  /**
   * Returns the stockNm.
   * @return String
   */
  public java.lang.String getStockNm() {
    return stockNm;
  } 

  /**
   * Sets the stockNm.
   * @param stockNm The stockNm to set
   */
  public void setStockNm(java.lang.String stockNm) {
    this.stockNm = stockNm;
  }



  /**
   * Delegates to TRow. All fields are immutable wrapper or String values.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Compares all six fields. stockNm is the only field outside the key, so rows with equal keys
   * differ only if stockNm differs.
   */
  public boolean isEqual(BusinessunitStock other) {
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(),other.getDepartmentNo())) return false;
    if (!Utils.equals(getBusinessunitNo(),other.getBusinessunitNo())) return false;
    if (!Utils.equals(getStockNo(),other.getStockNo())) return false;
    if (!Utils.equals(getStockNm(),other.getStockNm())) return false;
    return true;
  }

  /**
   * Static in effect: it copies "from" onto "to" and does not touch this instance.
   */
  public void copy(BusinessunitStock to, BusinessunitStock from) {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setStockNo(from.getStockNo());
    to.setStockNm(from.getStockNm());
  }
  
  /**
   * Five members joined by ";": tenant, company, department, business unit and stock. The member
   * order must stay fixed for existing keys to match. stockNm is excluded.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getCompanyNo());
    key += ";"+getKeyMember(getDepartmentNo());
    key += ";"+getKeyMember(getBusinessunitNo());
    key += ";"+getKeyMember(getStockNo());
    return key;
  }
  
}

package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Table for combinded items without prices  ( Soll ) 
 */

public class ChildItem extends TRow {
  /**
   * Each row pairs a parent item code with one child item code within a tenant, company and
   * department.
   */
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.Integer          companyNo;
  private java.lang.Integer          departmentNo;
  /**
   * Combined with itemCd this forms the link. A parent with n children has n rows.
   */
  private java.lang.String           parentItemCd;
  private java.lang.String           itemCd;
  
  public ChildItem() {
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
   * Returns the parentItemCd.
   * @return String
   */
  public java.lang.String getParentItemCd() {
    return parentItemCd;
  } 

  /**
   * Sets the parentItemCd.
   * @param parentItemCd The parentItemCd to set
   */
  public void setParentItemCd(java.lang.String parentItemCd) {
    this.parentItemCd = parentItemCd;
  }


  /**
   * Returns the itemCd.
   * @return String
   */
  public java.lang.String getItemCd() {
    return itemCd;
  } 

  /**
   * Sets the itemCd.
   * @param itemCd The itemCd to set
   */
  public void setItemCd(java.lang.String itemCd) {
    this.itemCd = itemCd;
  }



  /**
   * Delegates to TRow's clone.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Every field is part of the key, so equal keys imply equal rows here.
   */
  public boolean isEqual(ChildItem other) {
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(),other.getDepartmentNo())) return false;
    if (!Utils.equals(getParentItemCd(),other.getParentItemCd())) return false;
    if (!Utils.equals(getItemCd(),other.getItemCd())) return false;
    return true;
  }

  /**
   * Copies all five key fields from "from" to "to"; this instance is not used.
   */
  public void copy(ChildItem to, ChildItem from) {
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setParentItemCd(from.getParentItemCd());
    to.setItemCd(from.getItemCd());
  }
  
  /**
   * All five fields form the key. The same item under two parents gives two distinct keys, but the
   * same parent and child pair repeated within one department gives an identical key.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getCompanyNo());
    key += ";"+getKeyMember(getDepartmentNo());
    key += ";"+getKeyMember(getParentItemCd());
    key += ";"+getKeyMember(getItemCd());
    return key;
  }
  
}

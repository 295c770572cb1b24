/*
 * Mirrors a SalesPricelistInstance record as a serializable bean: the five key parts of its parent
 * pricelist, an instance id, a name and a validity range given by two dates.
 * toJsSalesPricelistInstance and setSalesPricelistInstanceValues copy all nine fields in from a
 * SalesPricelistInstance, into a new bean or onto this one, and toSalesPricelistInstance copies
 * them back out into a fresh record. getKey builds a string identity from the six key parts only.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesPricelistInstance;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSalesPricelistInstance implements Serializable {
  private static final long serialVersionUID = 1L;
  // Primary Key
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer marketNo;
  private Integer salesPricelistId;
  /**
   * The first five key parts match those of GJSSalesPricelist; this id picks one instance under
   * that pricelist.
   */
  private Integer salesPricelistInstanceId;
  // Fields
  private String salesPricelistInstanceNm; // String
  /**
   * Held as a mutable java.util.Date; the setters store the passed reference rather than a copy,
   * so later changes to that Date object show through this bean.
   */
  private java.util.Date validFrom;
  private java.util.Date validTo;
  
  // Getter and Setter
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

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getMarketNo() {
    return marketNo;
  }

  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }

  public Integer getSalesPricelistId() {
    return salesPricelistId;
  }

  public void setSalesPricelistId(Integer salesPricelistId) {
    this.salesPricelistId = salesPricelistId;
  }

  public Integer getSalesPricelistInstanceId() {
    return salesPricelistInstanceId;
  }

  public void setSalesPricelistInstanceId(Integer salesPricelistInstanceId) {
    this.salesPricelistInstanceId = salesPricelistInstanceId;
  }

  public String getSalesPricelistInstanceNm() {
    return salesPricelistInstanceNm;
  }

  public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm) {
    this.salesPricelistInstanceNm = salesPricelistInstanceNm;
  }

  public java.util.Date getValidFrom() {
    return validFrom;
  }

  public void setValidFrom(java.util.Date validFrom) {
    this.validFrom = validFrom;
  }

  public java.util.Date getValidTo() {
    return validTo;
  }

  public void setValidTo(java.util.Date validTo) {
    this.validTo = validTo;
  }


  // Converter
  public String getKey() {
    // Same scheme as GJSSalesPricelist.getKey with the instance id appended: parts 1, 2, 3, 4, 5
    // and instance 7 give "1;2;3;4;5;7", whose text before the last semicolon equals the parent
    // pricelist's key. Name and dates are not part of it, and a null part appears as the text
    // null.
    String result = "";
    result = result + this.getTenantNo();
    result = result + ";" + this.getCompanyNo();
    result = result + ";" + this.getDepartmentNo();
    result = result + ";" + this.getMarketNo();
    result = result + ";" + this.getSalesPricelistId();
    result = result + ";" + this.getSalesPricelistInstanceId();
    return result;
  }

  /**
   * Creates a new bean from a SalesPricelistInstance; the bean keeps whatever Date references
   * org's getters return, so both may share the same Date objects.
   */
  public static GJSSalesPricelistInstance toJsSalesPricelistInstance(SalesPricelistInstance org) {
    GJSSalesPricelistInstance renObj = new GJSSalesPricelistInstance();
    // Primary Key
    renObj.setTenantNo(org.getTenantNo());
    renObj.setCompanyNo(org.getCompanyNo());
    renObj.setDepartmentNo(org.getDepartmentNo());
    renObj.setMarketNo(org.getMarketNo());
    renObj.setSalesPricelistId(org.getSalesPricelistId());
    renObj.setSalesPricelistInstanceId(org.getSalesPricelistInstanceId());
    renObj.setSalesPricelistInstanceNm(org.getSalesPricelistInstanceNm());
    renObj.setValidFrom(org.getValidFrom());
    renObj.setValidTo(org.getValidTo());
    return renObj;
  }

  /**
   * Overwrites all nine fields of this bean in place, key included; a null org throws
   * NullPointerException at the first getter.
   */
  public void setSalesPricelistInstanceValues(SalesPricelistInstance org) {
    // Primary Key
    this.setTenantNo(org.getTenantNo());
    this.setCompanyNo(org.getCompanyNo());
    this.setDepartmentNo(org.getDepartmentNo());
    this.setMarketNo(org.getMarketNo());
    this.setSalesPricelistId(org.getSalesPricelistId());
    this.setSalesPricelistInstanceId(org.getSalesPricelistInstanceId());
    this.setSalesPricelistInstanceNm(org.getSalesPricelistInstanceNm());
    this.setValidFrom(org.getValidFrom());
    this.setValidTo(org.getValidTo());
  }

  /**
   * Builds a fresh SalesPricelistInstance from this bean's nine fields, the inverse of
   * toJsSalesPricelistInstance, so converting there and back keeps every value.
   */
  public SalesPricelistInstance toSalesPricelistInstance() {
    SalesPricelistInstance ren = new SalesPricelistInstance();
    ren.setTenantNo(this.getTenantNo());
    ren.setCompanyNo(this.getCompanyNo());
    ren.setDepartmentNo(this.getDepartmentNo());
    ren.setMarketNo(this.getMarketNo());
    ren.setSalesPricelistId(this.getSalesPricelistId());
    ren.setSalesPricelistInstanceId(this.getSalesPricelistInstanceId());
    ren.setSalesPricelistInstanceNm(this.getSalesPricelistInstanceNm());
    ren.setValidFrom(this.getValidFrom());
    ren.setValidTo(this.getValidTo());
    return ren;
  }

  public void doubleToString() {
  }

  public void stringToDouble() throws ParseException {
  }
}

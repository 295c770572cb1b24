/*
 * Mirrors a SalesPricelist record as a serializable bean holding five Integer key parts and a
 * name, and converts in both directions. toJsSalesPricelist fills a new bean,
 * setSalesPricelistValues refills an existing one, and toSalesPricelist builds a fresh
 * SalesPricelist; all three copy the same six fields, so a round trip keeps every value.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesPricelist;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSalesPricelist implements Serializable {
  /**
   * Java serialization compares this value when reading a stored bean back; it stays 1 after field
   * changes unless edited by hand.
   */
  private static final long serialVersionUID = 1L;
  // Primary Key
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer marketNo;
  private Integer salesPricelistId;
  // Fields
  private String salesPricelistNm; // String
  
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

  public String getSalesPricelistNm() {
    return salesPricelistNm;
  }

  public void setSalesPricelistNm(String salesPricelistNm) {
    this.salesPricelistNm = salesPricelistNm;
  }


  // Converter
  public String getKey() {
    // Joins the five key parts with semicolons and leaves out the name: tenant 1, company 2,
    // department 3, market 4 and pricelist id 5 give "1;2;3;4;5". String concatenation writes a
    // null part as the text null, so a fresh bean yields "null;null;null;null;null".
    String result = "";
    result = result + this.getTenantNo();
    result = result + ";" + this.getCompanyNo();
    result = result + ";" + this.getDepartmentNo();
    result = result + ";" + this.getMarketNo();
    result = result + ";" + this.getSalesPricelistId();
    return result;
  }

  public static GJSSalesPricelist toJsSalesPricelist(SalesPricelist org) {
    GJSSalesPricelist renObj = new GJSSalesPricelist();
    // Primary Key
    renObj.setTenantNo(org.getTenantNo());
    renObj.setCompanyNo(org.getCompanyNo());
    renObj.setDepartmentNo(org.getDepartmentNo());
    renObj.setMarketNo(org.getMarketNo());
    renObj.setSalesPricelistId(org.getSalesPricelistId());
    renObj.setSalesPricelistNm(org.getSalesPricelistNm());
    return renObj;
  }

  /**
   * Overwrites every field of this existing bean in place, key parts included, instead of creating
   * a new one; a null org throws NullPointerException at the first getter.
   */
  public void setSalesPricelistValues(SalesPricelist org) {
    // Primary Key
    this.setTenantNo(org.getTenantNo());
    this.setCompanyNo(org.getCompanyNo());
    this.setDepartmentNo(org.getDepartmentNo());
    this.setMarketNo(org.getMarketNo());
    this.setSalesPricelistId(org.getSalesPricelistId());
    this.setSalesPricelistNm(org.getSalesPricelistNm());
  }

  public SalesPricelist toSalesPricelist() {
    SalesPricelist ren = new SalesPricelist();
    ren.setTenantNo(this.getTenantNo());
    ren.setCompanyNo(this.getCompanyNo());
    ren.setDepartmentNo(this.getDepartmentNo());
    ren.setMarketNo(this.getMarketNo());
    ren.setSalesPricelistId(this.getSalesPricelistId());
    ren.setSalesPricelistNm(this.getSalesPricelistNm());
    return ren;
  }

  public void doubleToString() {
  }

  public void stringToDouble() throws ParseException {
  }
}

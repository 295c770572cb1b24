/*
 * Holds one item profession, a numbered and named group within a tenant, company and department,
 * in a serializable form that mirrors SalesItemProfession. Static and instance copy methods move
 * all five fields in either direction, and getKey builds a string identity from the four numbers.
 * Its doubleToString and stringToDouble have empty bodies, because the class has no amount fields
 * to convert between number and text.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesItemProfession;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSalesItemProfession implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer itemProfessionNo;

  private String itemProfessionNm;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getItemProfessionNo() {
    return this.itemProfessionNo;
  }

  public void setItemProfessionNo(Integer itemProfessionNo) {
    this.itemProfessionNo = itemProfessionNo;
  }

  public String getItemProfessionNm() {
    return this.itemProfessionNm;
  }

  public void setItemProfessionNm(String itemProfessionNm) {
    this.itemProfessionNm = itemProfessionNm;
  }

  /**
   * Joins tenant, company, department and profession number, so 1, 2, 3 and 7 give "1;2;3;7". The
   * name is not part of the key, and a null number appears as "null".
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCompanyNo();
    key += ";" + this.getDepartmentNo();
    key += ";" + this.getItemProfessionNo();
    return key;
  }

  /**
   * Copies all five fields into a new instance; a null argument throws NullPointerException at the
   * first getter call.
   */
  public static GJSSalesItemProfession toJsSalesItemProfession(SalesItemProfession salesItemProfession) {
    GJSSalesItemProfession jsSalesItemProfession = new GJSSalesItemProfession();
    jsSalesItemProfession.setTenantNo(salesItemProfession.getTenantNo());
    jsSalesItemProfession.setCompanyNo(salesItemProfession.getCompanyNo());
    jsSalesItemProfession.setDepartmentNo(salesItemProfession.getDepartmentNo());
    jsSalesItemProfession.setItemProfessionNo(salesItemProfession.getItemProfessionNo());
    jsSalesItemProfession.setItemProfessionNm(salesItemProfession.getItemProfessionNm());
    return jsSalesItemProfession;
  }

  /**
   * Overwrites all five fields of this instance in place with the argument's values.
   */
  public void setSalesItemProfessionValues(SalesItemProfession salesItemProfession) {
    this.setTenantNo(salesItemProfession.getTenantNo());
    this.setCompanyNo(salesItemProfession.getCompanyNo());
    this.setDepartmentNo(salesItemProfession.getDepartmentNo());
    this.setItemProfessionNo(salesItemProfession.getItemProfessionNo());
    this.setItemProfessionNm(salesItemProfession.getItemProfessionNm());
  }

  /**
   * Returns a new SalesItemProfession and does not share this instance.
   */
  public SalesItemProfession toSalesItemProfession() {
    SalesItemProfession salesItemProfession = new SalesItemProfession();
    salesItemProfession.setTenantNo(this.getTenantNo());
    salesItemProfession.setCompanyNo(this.getCompanyNo());
    salesItemProfession.setDepartmentNo(this.getDepartmentNo());
    salesItemProfession.setItemProfessionNo(this.getItemProfessionNo());
    salesItemProfession.setItemProfessionNm(this.getItemProfessionNm());
    return salesItemProfession;
  }

	/**
	 * Empty, because no field here has a text form; calling it changes nothing.
	 */
	public void doubleToString() {
	}

	/**
	 * Empty, so the declared ParseException is never thrown from this body.
	 */
	public void stringToDouble() throws ParseException {
	}

}

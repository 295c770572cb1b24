/*
 * Records that one profession belongs to one item profession within a tenant, company and
 * department. It is a serializable form that mirrors SalesItemProfessionMember and holds only five
 * numbers. The copy methods move all five fields in either direction, and getKey joins all five
 * into a string identity. Nothing needs converting between number and text, so doubleToString and
 * stringToDouble have empty bodies.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesItemProfessionMember;

import java.io.Serializable;
import java.text.ParseException;

public class GJSSalesItemProfessionMember implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer itemProfessionNo;

  private Integer professionNo;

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

  public Integer getProfessionNo() {
    return this.professionNo;
  }

  public void setProfessionNo(Integer professionNo) {
    this.professionNo = professionNo;
  }

  /**
   * Every field is part of the key: tenant 1, company 2, department 3, item profession 7 and
   * profession 9 give "1;2;3;7;9". Two members are therefore equal by key exactly when all five
   * numbers match, and a null number appears as "null".
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCompanyNo();
    key += ";" + this.getDepartmentNo();
    key += ";" + this.getItemProfessionNo();
    key += ";" + this.getProfessionNo();
    return key;
  }

  /**
   * Copies all five numbers into a new instance; a null argument throws NullPointerException at
   * the first getter call.
   */
  public static GJSSalesItemProfessionMember toJsSalesItemProfessionMember(SalesItemProfessionMember salesItemProfessionMember) {
    GJSSalesItemProfessionMember jsSalesItemProfessionMember = new GJSSalesItemProfessionMember();
    jsSalesItemProfessionMember.setTenantNo(salesItemProfessionMember.getTenantNo());
    jsSalesItemProfessionMember.setCompanyNo(salesItemProfessionMember.getCompanyNo());
    jsSalesItemProfessionMember.setDepartmentNo(salesItemProfessionMember.getDepartmentNo());
    jsSalesItemProfessionMember.setItemProfessionNo(salesItemProfessionMember.getItemProfessionNo());
    jsSalesItemProfessionMember.setProfessionNo(salesItemProfessionMember.getProfessionNo());
    return jsSalesItemProfessionMember;
  }

  /**
   * Overwrites all five numbers of this instance in place, which also changes what getKey returns.
   */
  public void setSalesItemProfessionMemberValues(SalesItemProfessionMember salesItemProfessionMember) {
    this.setTenantNo(salesItemProfessionMember.getTenantNo());
    this.setCompanyNo(salesItemProfessionMember.getCompanyNo());
    this.setDepartmentNo(salesItemProfessionMember.getDepartmentNo());
    this.setItemProfessionNo(salesItemProfessionMember.getItemProfessionNo());
    this.setProfessionNo(salesItemProfessionMember.getProfessionNo());
  }

  /**
   * Returns a new SalesItemProfessionMember holding the current five numbers.
   */
  public SalesItemProfessionMember toSalesItemProfessionMember() {
    SalesItemProfessionMember salesItemProfessionMember = new SalesItemProfessionMember();
    salesItemProfessionMember.setTenantNo(this.getTenantNo());
    salesItemProfessionMember.setCompanyNo(this.getCompanyNo());
    salesItemProfessionMember.setDepartmentNo(this.getDepartmentNo());
    salesItemProfessionMember.setItemProfessionNo(this.getItemProfessionNo());
    salesItemProfessionMember.setProfessionNo(this.getProfessionNo());
    return salesItemProfessionMember;
  }

	/**
	 * Empty, because there are no amount fields to turn into text; calling it changes nothing.
	 */
	public void doubleToString() {
	}

	/**
	 * Empty, so the declared ParseException is never thrown from this body.
	 */
	public void stringToDouble() throws ParseException {
	}

}

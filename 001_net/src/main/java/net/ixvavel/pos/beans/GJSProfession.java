/*
 * Carries a profession record as a serializable bean of tenant, company, department and profession
 * numbers plus the profession name. The static toJsProfession copies a Profession into a new bean,
 * setProfessionValues copies one into an existing bean, and toProfession copies all five fields
 * into a new Profession. getKey identifies a record by the four numbers only and leaves the name
 * out.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Profession;

import java.io.Serializable;
import java.text.ParseException;

public class GJSProfession implements Serializable
{
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer professionNo;
  private String professionNm;

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getProfessionNo()
  {
    return this.professionNo;
  }

  public void setProfessionNo(Integer professionNo)
  {
    this.professionNo = professionNo;
  }

  public String getProfessionNm()
  {
    return this.professionNm;
  }

  public void setProfessionNm(String professionNm)
  {
    this.professionNm = professionNm;
  }

  /**
   * Builds tenant;company;department;profession from the numbers alone, so two beans that differ
   * only in name share a key. Tenant 1, company 2, department 3 and profession 7 give "1;2;3;7",
   * and any null number shows as null.
   */
  public String getKey()
  {
    String key = "";
    key += getTenantNo();
    key += ";" + getCompanyNo();
    key += ";" + getDepartmentNo();
    key += ";" + getProfessionNo();

    return key;
  }

  /**
   * Reads every field from the given Profession before returning, so a null argument throws
   * NullPointerException.
   */
  public static GJSProfession toJsProfession(Profession profession)
  {
    GJSProfession jsProfession = new GJSProfession();
    jsProfession.setTenantNo(profession.getTenantNo());
    jsProfession.setCompanyNo(profession.getCompanyNo());
    jsProfession.setDepartmentNo(profession.getDepartmentNo());
    jsProfession.setProfessionNo(profession.getProfessionNo());
    jsProfession.setProfessionNm(profession.getProfessionNm());

    return jsProfession;
  }

  /**
   * Writes all five fields of this instance, nulls included, so none of its former values survive
   * the call.
   */
  public void setProfessionValues(Profession profession)
  {
    this.setTenantNo(profession.getTenantNo());
    this.setCompanyNo(profession.getCompanyNo());
    this.setDepartmentNo(profession.getDepartmentNo());
    this.setProfessionNo(profession.getProfessionNo());
    this.setProfessionNm(profession.getProfessionNm());
  }

  public Profession toProfession()
  {
    Profession profession = new Profession();

    profession.setTenantNo(this.getTenantNo());
    profession.setCompanyNo(this.getCompanyNo());
    profession.setDepartmentNo(this.getDepartmentNo());
    profession.setProfessionNo(this.getProfessionNo());
    profession.setProfessionNm(this.getProfessionNm());

    return profession;
  }

  // NACH Bedarf MASSEN-CONVERTER, um Double-Werte zu wandeln
  public void doubleToString()
  {
  }

  public void stringToDouble() throws ParseException
  {
  }
}

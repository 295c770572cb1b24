/*
 * Stores one profession row under a tenant, company and department, identified by professionNo and
 * named by professionNm. Plain accessors set the nullable fields. isEqual compares all five, and
 * copy moves all five between two instances. getKey joins the four numeric identifiers with ';',
 * so the name plays no part in the key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class Profession extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer professionNo;

  private String professionNm;

  /** Getter getTenantNo */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /** Setter setTenantNo */
  public void setTenantNo(
    Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /** Getter getCompanyNo */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /** Setter setCompanyNo */
  public void setCompanyNo(
    Integer pCompanyNo) {
    this.companyNo = pCompanyNo;
  }

  /** Getter getDepartmentNo */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /** Setter setDepartmentNo */
  public void setDepartmentNo(
    Integer pDepartmentNo) {
    this.departmentNo = pDepartmentNo;
  }

  /** Getter getProfessionNo */
  public Integer getProfessionNo() {
    return this.professionNo;
  }

  /** Setter setProfessionNo */
  public void setProfessionNo(
    Integer pProfessionNo) {
    this.professionNo = pProfessionNo;
  }

  /** Getter getProfessionNm */
  public String getProfessionNm() {
    return this.professionNm;
  }

  /** Setter setProfessionNm */
  public void setProfessionNm(
    String pProfessionNm) {
    this.professionNm = pProfessionNm;
  }

  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Returns false at the first mismatch in declaration order, with professionNm checked last. The
   * argument must be non-null.
   */
  public boolean isEqual(
    Profession pProfession) {
    if (!Utils.equals(this.getTenantNo(), pProfession.getTenantNo())) {
      return false;
    }
    if (!Utils.equals(this.getCompanyNo(), pProfession.getCompanyNo())) {
      return false;
    }
    if (!Utils.equals(this.getDepartmentNo(), pProfession.getDepartmentNo())) {
      return false;
    }
    if (!Utils.equals(this.getProfessionNo(), pProfession.getProfessionNo())) {
      return false;
    }
    if (!Utils.equals(this.getProfessionNm(), pProfession.getProfessionNm())) {
      return false;
    }
    return true;
  }

  /**
   * Copies pLoad into pSave, and the receiver is neither read nor written.
   */
  public void copy(
    Profession pSave,
    Profession pLoad) {
    pSave.setTenantNo(pLoad.getTenantNo());
    pSave.setCompanyNo(pLoad.getCompanyNo());
    pSave.setDepartmentNo(pLoad.getDepartmentNo());
    pSave.setProfessionNo(pLoad.getProfessionNo());
    pSave.setProfessionNm(pLoad.getProfessionNm());
  }

  /**
   * Four parts give three separators. The same professionNo under two departments yields two
   * different keys, because departmentNo comes before it in the key.
   */
  public String getKey() {
    String key = "";
    key = key + getKeyMember(getTenantNo());
    key = key + ";" + getKeyMember(getCompanyNo());
    key = key + ";" + getKeyMember(getDepartmentNo());
    key = key + ";" + getKeyMember(getProfessionNo());
    return key;
  }
}

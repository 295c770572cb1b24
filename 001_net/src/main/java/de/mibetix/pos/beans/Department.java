/*
 * Holds one company department as a plain bean on top of TRow, with getKey building its lookup key
 * from the three numeric ids. isEqual and copy both walk the same five fields in declaration
 * order, so a new field has to be added to both, or rows that differ only in it compare equal and
 * copies drop it.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Department of a company (table departments); currencyCd is the department's home currency.
 */
public class Department extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String departmentNm;

  private String currencyCd;

  public Department() {
    // Only TRow's own setup runs, so every field starts as null until a setter fills it.
    super();
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(final Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(final Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public String getDepartmentNm() {
    return departmentNm;
  }

  public void setDepartmentNm(final String departmentNm) {
    this.departmentNm = departmentNm;
  }

  public String getCurrencyCd() {
    return currencyCd;
  }

  public void setCurrencyCd(final String currencyCd) {
    this.currencyCd = currencyCd;
  }

  /**
   * Flat copy from TRow.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all 5 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final Department bean) {
    // Checks run in declaration order and return false at the first differing field; later getters
    // are not called after a mismatch.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(), bean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), bean.getDepartmentNo())) return false;
    if (!Utils.equals(getDepartmentNm(), bean.getDepartmentNm())) return false;
    if (!Utils.equals(getCurrencyCd(), bean.getCurrencyCd())) return false;
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final Department dest, final Department src) {
    // Values are handed over by reference. dest and src may be the same object, since each setter
    // writes back the value just read.
    dest.setTenantNo(src.getTenantNo());
    dest.setCompanyNo(src.getCompanyNo());
    dest.setDepartmentNo(src.getDepartmentNo());
    dest.setDepartmentNm(src.getDepartmentNm());
    dest.setCurrencyCd(src.getCurrencyCd());
  }

  /**
   * The primary key tenantNo, companyNo, departmentNo, joined by ";".
   */
  public String getKey() {
    String key = "";
    // Only key fields go in: departmentNm and currencyCd never change the key, so two departments
    // with equal keys can still fail isEqual.
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getCompanyNo());
    key += ";" + getKeyMember(getDepartmentNo());
    return key;
  }

}

/*
 * Holds one stock row as six private fields behind get/set pairs. isEqual checks all six in
 * declaration order and stops at the first difference. copy moves them between two other
 * instances. getKey joins the four key fields with semicolons through the inherited getKeyMember.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Stock of a department (table stocks); the key is tenantNo, companyNo, departmentNo and stockNo.
 */
public class Stock extends TRow {

  /**
   * Kept at 1 while the field list changes, so Java serialization loads older forms with added
   * fields left null instead of rejecting them.
   */
  private static final long serialVersionUID = 1L;

  /**
   * tenantNo, companyNo, departmentNo and stockNo make up getKey. stockNm and acctCd are compared
   * and copied but play no part in the key.
   */
  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer stockNo;

  private String stockNm;

  private String acctCd;

  public Stock() {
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

  public Integer getStockNo() {
    return stockNo;
  }

  public void setStockNo(final Integer stockNo) {
    this.stockNo = stockNo;
  }

  public String getStockNm() {
    return stockNm;
  }

  public void setStockNm(final String stockNm) {
    this.stockNm = stockNm;
  }

  public String getAcctCd() {
    return acctCd;
  }

  public void setAcctCd(final String acctCd) {
    this.acctCd = acctCd;
  }

  /**
   * Flat copy from TRow.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all 6 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final Stock bean) {
    // Key fields are checked first, so rows of different stocks return false before the name and
    // account code are looked at.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(), bean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), bean.getDepartmentNo())) return false;
    if (!Utils.equals(getStockNo(), bean.getStockNo())) return false;
    if (!Utils.equals(getStockNm(), bean.getStockNm())) return false;
    if (!Utils.equals(getAcctCd(), bean.getAcctCd())) return false;
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final Stock dest, final Stock src) {
    // Every field is an Integer or String, both immutable, so sharing the references gives dest a
    // full, independent copy.
    dest.setTenantNo(src.getTenantNo());
    dest.setCompanyNo(src.getCompanyNo());
    dest.setDepartmentNo(src.getDepartmentNo());
    dest.setStockNo(src.getStockNo());
    dest.setStockNm(src.getStockNm());
    dest.setAcctCd(src.getAcctCd());
  }

  /**
   * The primary key tenantNo, companyNo, departmentNo, stockNo, joined by ";".
   */
  public String getKey() {
    String key = "";
    // The order tenant, company, department, stock defines the key string, and reordering these
    // lines would change every key.
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getCompanyNo());
    key += ";" + getKeyMember(getDepartmentNo());
    key += ";" + getKeyMember(getStockNo());
    return key;
  }

}

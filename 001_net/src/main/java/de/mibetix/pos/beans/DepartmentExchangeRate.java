package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * One row per tenant, company, department, currency pair and start date; getKey joins those six
 * fields, so two rates for the same pair need different validFrom values.
 */
public class DepartmentExchangeRate extends TRow {

  private static final long serialVersionUID = 1L;
  private Integer tenantNo;
  private Integer companyNo;
  private Integer departmentNo;
  private String currencyCd;
  private String toCurrencyCd;
  private Date validFrom;
  private Double exchangeRate;

  /**
   * Getter for member tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * Setter for member tenantNo
   */
  public void setTenantNo(final Integer pTenantNo) {
    this.tenantNo = pTenantNo;
  }

  /**
   * Getter for member companyNo
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * Setter for member companyNo
   */
  public void setCompanyNo(final Integer pCompanyNo) {
    this.companyNo = pCompanyNo;
  }

  /**
   * Getter for member departmentNo
   */
  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  /**
   * Setter for member departmentNo
   */
  public void setDepartmentNo(final Integer pDepartmentNo) {
    this.departmentNo = pDepartmentNo;
  }

  /**
   * Getter for member currencyCd
   */
  public String getCurrencyCd() {
    return this.currencyCd;
  }

  /**
   * Setter for member currencyCd
   */
  public void setCurrencyCd(final String pCurrencyCd) {
    this.currencyCd = pCurrencyCd;
  }

  /**
   * Getter for member toCurrencyCd
   */
  public String getToCurrencyCd() {
    return this.toCurrencyCd;
  }

  /**
   * Setter for member toCurrencyCd
   */
  public void setToCurrencyCd(final String pToCurrencyCd) {
    this.toCurrencyCd = pToCurrencyCd;
  }

  /**
   * Getter for member validFrom
   */
  public Date getValidFrom() {
    return this.validFrom;
  }

  /**
   * Setter for member validFrom
   */
  public void setValidFrom(final Date pValidFrom) {
    this.validFrom = pValidFrom;
  }

  /**
   * Getter for member exchangeRate
   */
  public Double getExchangeRate() {
    return this.exchangeRate;
  }

  /**
   * Setter for member exchangeRate
   */
  public void setExchangeRate(final Double pExchangeRate) {
    this.exchangeRate = pExchangeRate;
  }

  /** 
   * Clone
   */
  public Object clone() throws CloneNotSupportedException {
        // This is the clone from TRow, so the copy shares its Date and other field objects with
        // this row; changing a Date in place through either row changes both.
        return super.clone();
  }

  /** 
   * Returns true, if all members of the given object are equal to this
   */
  public boolean isEqual(DepartmentExchangeRate another) {
    // Compares every field, the rate included, not just the key; Utils.equals decides how two
    // nulls compare. A null argument throws NullPointerException.
    if (!Utils.equals(getTenantNo(),another.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),another.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(),another.getDepartmentNo())) return false;
    if (!Utils.equals(getCurrencyCd(),another.getCurrencyCd())) return false;
    if (!Utils.equals(getToCurrencyCd(),another.getToCurrencyCd())) return false;
    if (!Utils.equals(getValidFrom(),another.getValidFrom())) return false;
    if (!Utils.equals(getExchangeRate(),another.getExchangeRate())) return false;
    return true;
  }

  /**
   * copies all members of from to to
   */ 
  public void copy(DepartmentExchangeRate to, DepartmentExchangeRate from) {
    // Copies references, not values, so the Date in validFrom ends up shared by both rows. The
    // method ignores this and works only on its two arguments.
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setCurrencyCd(from.getCurrencyCd());
    to.setToCurrencyCd(from.getToCurrencyCd());
    to.setValidFrom(from.getValidFrom());
    to.setExchangeRate(from.getExchangeRate());
  }

  /**
   * returns the keyfields
   */       
  public String getKey() {
    // Key fields are joined with ";" in a fixed order: tenant, company, department, currency,
    // target currency, validFrom. For example 1, 2, 3, "EUR", "USD" and a date give five members
    // and the date member, separated by five semicolons. Adding or reordering a member changes
    // every key built this way.
    String str = "";
    str += getKeyMember(getTenantNo());
    str += ";" + getKeyMember(getCompanyNo());
    str += ";" + getKeyMember(getDepartmentNo());
    str += ";" + getKeyMember(getCurrencyCd());
    str += ";" + getKeyMember(getToCurrencyCd());
    // validFrom is part of the key, so a new rate from a new date is a new row and does not
    // overwrite the old one; exchangeRate is left out and can change without changing the key.
    str += ";" + getKeyMember(getValidFrom());
    return str;
  }

}

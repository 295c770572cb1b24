/*
 * Holds one simple account row of a department as nullable wrapper fields with plain getters and
 * setters, on top of TRow. isEqual compares two beans field by field, and copy moves every field
 * from one bean to another. getKey builds the identity from tenantNo, companyNo, departmentNo and
 * simpleAcctCd through the inherited getKeyMember. Values are stored as given, with no checks.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Simple account of a department (table simple_accounts), keyed by simpleAcctCd; maps a
 * booking to an account code with its tax rate.
 */
public class SimpleAccount extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * tenantNo, companyNo, departmentNo and simpleAcctCd are the key fields read by getKey. All
   * other fields take part only in isEqual and copy.
   */
  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private String simpleAcctCd;

  private Integer simpleAcctType;

  /**
   * goodsAssets and stockable are Boolean objects, so besides true and false they can be null, and
   * nothing here treats null as false.
   */
  private Boolean goodsAssets;

  private Boolean stockable;

  private String bookingCd;

  private String acctCd;

  /**
   * Held as a Double and named as a percent. No method here converts it to a fraction or checks
   * its range.
   */
  private Double taxRatePercent;

  private String simpleAcctNm;

  private String taxHint;

  /**
   * Leaves every field null, including both Boolean flags and the tax rate.
   */
  public SimpleAccount() {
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

  public String getSimpleAcctCd() {
    return simpleAcctCd;
  }

  public void setSimpleAcctCd(final String simpleAcctCd) {
    this.simpleAcctCd = simpleAcctCd;
  }

  public Integer getSimpleAcctType() {
    return simpleAcctType;
  }

  public void setSimpleAcctType(final Integer simpleAcctType) {
    this.simpleAcctType = simpleAcctType;
  }

  public Boolean getGoodsAssets() {
    return goodsAssets;
  }

  public void setGoodsAssets(final Boolean goodsAssets) {
    this.goodsAssets = goodsAssets;
  }

  public Boolean getStockable() {
    return stockable;
  }

  public void setStockable(final Boolean stockable) {
    this.stockable = stockable;
  }

  public String getBookingCd() {
    return bookingCd;
  }

  public void setBookingCd(final String bookingCd) {
    this.bookingCd = bookingCd;
  }

  public String getAcctCd() {
    return acctCd;
  }

  public void setAcctCd(final String acctCd) {
    this.acctCd = acctCd;
  }

  public Double getTaxRatePercent() {
    return taxRatePercent;
  }

  public void setTaxRatePercent(final Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

  public String getSimpleAcctNm() {
    return simpleAcctNm;
  }

  public void setSimpleAcctNm(final String simpleAcctNm) {
    this.simpleAcctNm = simpleAcctNm;
  }

  public String getTaxHint() {
    return taxHint;
  }

  public void setTaxHint(final String taxHint) {
    this.taxHint = taxHint;
  }

  /**
   * Flat copy from TRow.
   */
  @Override
  public Object clone() throws CloneNotSupportedException {
    // Delegates to TRow, and callers cast the Object result back to SimpleAccount. Every field
    // declared here is an Integer, Boolean, Double or String, all immutable, so sharing them after
    // a flat copy cannot carry changes from one bean to the other.
    return super.clone();
  }

  /**
   * Compares all 12 fields, not only the key; a null bean throws NullPointerException.
   */
  public boolean isEqual(final SimpleAccount bean) {
    // Returns false at the first differing field and true only after all 12 comparisons pass. A
    // field added later is ignored here until a line for it is added.
    if (!Utils.equals(getTenantNo(), bean.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(), bean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), bean.getDepartmentNo())) return false;
    if (!Utils.equals(getSimpleAcctCd(), bean.getSimpleAcctCd())) return false;
    if (!Utils.equals(getSimpleAcctType(), bean.getSimpleAcctType())) return false;
    if (!Utils.equals(getGoodsAssets(), bean.getGoodsAssets())) return false;
    if (!Utils.equals(getStockable(), bean.getStockable())) return false;
    if (!Utils.equals(getBookingCd(), bean.getBookingCd())) return false;
    if (!Utils.equals(getAcctCd(), bean.getAcctCd())) return false;
    if (!Utils.equals(getTaxRatePercent(), bean.getTaxRatePercent())) return false;
    if (!Utils.equals(getSimpleAcctNm(), bean.getSimpleAcctNm())) return false;
    if (!Utils.equals(getTaxHint(), bean.getTaxHint())) return false;
    return true;
  }

  /**
   * Copies every field from src to dest and ignores this instance.
   */
  public void copy(final SimpleAccount dest, final SimpleAccount src) {
    // A null dest or src throws NullPointerException here, before any field is changed. Passing
    // the same bean as both dest and src leaves it unchanged.
    dest.setTenantNo(src.getTenantNo());
    dest.setCompanyNo(src.getCompanyNo());
    dest.setDepartmentNo(src.getDepartmentNo());
    dest.setSimpleAcctCd(src.getSimpleAcctCd());
    dest.setSimpleAcctType(src.getSimpleAcctType());
    dest.setGoodsAssets(src.getGoodsAssets());
    dest.setStockable(src.getStockable());
    dest.setBookingCd(src.getBookingCd());
    dest.setAcctCd(src.getAcctCd());
    dest.setTaxRatePercent(src.getTaxRatePercent());
    dest.setSimpleAcctNm(src.getSimpleAcctNm());
    dest.setTaxHint(src.getTaxHint());
  }

  /**
   * The primary key tenantNo, companyNo, departmentNo, simpleAcctCd, joined by ";".
   */
  public String getKey() {
    // Starting empty means the first member has no separator in front of it. Each later member is
    // preceded by ";", giving three separators for the four members in this fixed order.
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";" + getKeyMember(getCompanyNo());
    key += ";" + getKeyMember(getDepartmentNo());
    key += ";" + getKeyMember(getSimpleAcctCd());
    return key;
  }

}

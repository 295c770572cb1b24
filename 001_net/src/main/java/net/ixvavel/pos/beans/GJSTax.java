package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Tax;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable bean that mirrors a Tax row field by field, with taxRatePercentDesc holding the
 * rate as text for the client side.
 */
public class GJSTax implements Serializable {

  private static final long serialVersionUID = 1L;
  private Integer           tenantNo;
  private Integer           companyNo;
  private String            taxCd;
  private Date              validFrom;
  private String            taxNm;
  private String            taxDesc;
  private Double            taxRatePercent;
  private Date              validTo;
  private String            taxRatePercentDesc;

  public GJSTax() {

  }

  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return this.companyNo;
  }

  /**
   * @param companyNo the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * @return the taxCd
   */
  public String getTaxCd() {
    return this.taxCd;
  }

  /**
   * @param taxCd the taxCd to set
   */
  public void setTaxCd(String taxCd) {
    this.taxCd = taxCd;
  }

  /**
   * @return the validFrom
   */
  public Date getValidFrom() {
    return this.validFrom;
  }

  /**
   * @param validFrom the validFrom to set
   */
  public void setValidFrom(Date validFrom) {
    this.validFrom = validFrom;
  }

  /**
   * @return the taxNm
   */
  public String getTaxNm() {
    return this.taxNm;
  }

  /**
   * @param taxNm the taxNm to set
   */
  public void setTaxNm(String taxNm) {
    this.taxNm = taxNm;
  }

  /**
   * @return the taxDesc
   */
  public String getTaxDesc() {
    return this.taxDesc;
  }

  /**
   * @param taxDesc the taxDesc to set
   */
  public void setTaxDesc(String taxDesc) {
    this.taxDesc = taxDesc;
  }

  /**
   * @return the taxRatePercent
   */
  public Double getTaxRatePercent() {
    return this.taxRatePercent;
  }

  /**
   * @param taxRatePercent the taxRatePercent to set
   */
  public void setTaxRatePercent(Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

  /**
   * @return the taxRatePercentDesc
   */
  public String getTaxRatePercentDesc() {
    return this.taxRatePercentDesc;
  }

  /**
   * @param taxRatePercent the taxRatePercentDesc to set
   */
  public void setTaxRatePercentDesc(String taxRatePercent) {
    this.taxRatePercentDesc = taxRatePercent;
  }

  /**
   * @return the validTo
   */
  public Date getValidTo() {
    return this.validTo;
  }

  /**
   * @param validTo the validTo to set
   */
  public void setValidTo(Date validTo) {
    this.validTo = validTo;
  }

  /**
   * Key is tenantNo;companyNo;taxCd;validFrom joined by semicolons; a null part prints as "null",
   * e.g. "1;2;A;null" when validFrom is unset.
   */
  public String getKey() {
    String ret = "";
    ret += this.getTenantNo();
    ret += ";" + this.getCompanyNo();
    ret += ";" + this.getTaxCd();
    // validFrom goes in through Date.toString(), so the key depends on the default time zone and
    // two equal instants give the same key only under the same zone.
    ret += ";" + this.getValidFrom();
    return ret;
  }

  /**
   * Copies every Tax field except taxRatePercentDesc, which stays null until doubleToString() is
   * called.
   */
  public static GJSTax toJsTax(Tax e) {
    GJSTax ret = new GJSTax();
    ret.setTenantNo(e.getTenantNo());
    ret.setCompanyNo(e.getCompanyNo());
    ret.setTaxCd(e.getTaxCd());
    ret.setValidFrom(e.getValidFrom());
    ret.setTaxNm(e.getTaxNm());
    ret.setTaxDesc(e.getTaxDesc());
    ret.setTaxRatePercent(e.getTaxRatePercent());
    ret.setValidTo(e.getValidTo());
    return ret;
  }

  /**
   * Overwrites the Tax fields in place and leaves taxRatePercentDesc unchanged, so it can go stale
   * against the new rate.
   */
  public void setTaxValues(Tax e) {
    this.setTenantNo(e.getTenantNo());
    this.setCompanyNo(e.getCompanyNo());
    this.setTaxCd(e.getTaxCd());
    this.setValidFrom(e.getValidFrom());
    this.setTaxNm(e.getTaxNm());
    this.setTaxDesc(e.getTaxDesc());
    this.setTaxRatePercent(e.getTaxRatePercent());
    this.setValidTo(e.getValidTo());
  }

  /**
   * taxRatePercentDesc is not carried over; call stringToDouble() first if the text form is the
   * newer value.
   */
  public Tax toTax() {
    Tax ret = new Tax();
    ret.setTenantNo(this.getTenantNo());
    ret.setCompanyNo(this.getCompanyNo());
    ret.setTaxCd(this.getTaxCd());
    ret.setValidFrom(this.getValidFrom());
    ret.setTaxNm(this.getTaxNm());
    ret.setTaxDesc(this.getTaxDesc());
    ret.setTaxRatePercent(this.getTaxRatePercent());
    ret.setValidTo(this.getValidTo());
    return ret;
  }

  /**
   * Fills the text form from the rate, with "0,00" standing in when the rate is null.
   */
  public void doubleToString() {
    this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
  }

  /**
   * @throws ParseException
   */
  public void stringToDouble() throws ParseException {
    // Parses the text form back into the rate, with 0 standing in when the text is null;
    // unparsable text surfaces as ParseException.
    this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), 0d));
  }
}

package net.mibetix.pos.beans;

import de.mibetix.pos.beans.Tax;

import java.util.Date;

/**
 * Tax rate with its validity period, plus a string form of the rate.
 */
public class JSTax {

  private String taxCd;

  private Date   validFrom;

  private String taxNm;

  private String taxDesc;

  private Double taxRatePercent;

  private String taxRatePercentDesc;

  private Date   validTo;

  /**
   * @return the taxCd
   */
  public String getTaxCd() {
    return this.taxCd;
  }

  /**
   * @param taxCd
   *          the taxCd to set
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
   * @param validFrom
   *          the validFrom to set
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
   * @param taxNm
   *          the taxNm to set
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
   * @param taxDesc
   *          the taxDesc to set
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
   * @param taxRatePercent
   *          the taxRatePercent to set
   */
  public void setTaxRatePercent(Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

  public String getTaxRatePercentDesc() {
    return this.taxRatePercentDesc;
  }

  public void setTaxRatePercentDesc(String taxRatePercentDesc) {
    this.taxRatePercentDesc = taxRatePercentDesc;
  }

  /**
   * @return the validTo
   */
  public Date getValidTo() {
    return this.validTo;
  }

  /**
   * @param validTo
   *          the validTo to set
   */
  public void setValidTo(Date validTo) {
    this.validTo = validTo;
  }

  /**
   * Copies every field except taxRatePercentDesc, which stays null; tax must not be null.
   */
  public static JSTax toJSTax(Tax tax) {

    JSTax jsTax = new JSTax();
    jsTax.setTaxCd(tax.getTaxCd());
    jsTax.setTaxDesc(tax.getTaxDesc());
    jsTax.setTaxNm(tax.getTaxNm());
    jsTax.setTaxRatePercent(tax.getTaxRatePercent());
    jsTax.setValidFrom(tax.getValidFrom());
    jsTax.setValidTo(tax.getValidTo());
    return jsTax;
  }
}

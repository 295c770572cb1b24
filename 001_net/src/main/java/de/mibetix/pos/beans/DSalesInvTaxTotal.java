/*
 * Holds the total for one tax code of an invoice: the code, name, description and rate together
 * with net, tax and gross totals, keyed by tenant, POS code, invoice id and tax code. It follows
 * the same pattern as DSalesInvPosition, with plain accessors, a delegating clone, an all-field
 * isEqual, a field-by-field copy and a four-part getKey.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DSalesInvTaxTotal extends TRow {

  private static final long serialVersionUID = 1L;

  /**
   * The first three fields plus taxCd are the ones getKey reads; the name, description, rate and
   * the three totals are payload.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer salesInvId;
  private String taxCd;
  private String taxNm;
  private String taxDesc;
  private Double taxRatePercent;
  private Double totalNetPrice;
  private Double totalTaxPrice;
  private Double totalGrossPrice;

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesInvId() {
    return this.salesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public String getTaxCd() {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd) {
    this.taxCd = taxCd;
  }

  public String getTaxNm() {
    return this.taxNm;
  }

  public void setTaxNm(String taxNm) {
    this.taxNm = taxNm;
  }

  public String getTaxDesc() {
    return this.taxDesc;
  }

  public void setTaxDesc(String taxDesc) {
    this.taxDesc = taxDesc;
  }

  public Double getTaxRatePercent() {
    return this.taxRatePercent;
  }

  public void setTaxRatePercent(Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

  public Double getTotalNetPrice() {
    return this.totalNetPrice;
  }

  public void setTotalNetPrice(Double totalNetPrice) {
    this.totalNetPrice = totalNetPrice;
  }

  public Double getTotalTaxPrice() {
    return this.totalTaxPrice;
  }

  public void setTotalTaxPrice(Double totalTaxPrice) {
    this.totalTaxPrice = totalTaxPrice;
  }

  public Double getTotalGrossPrice() {
    return this.totalGrossPrice;
  }

  public void setTotalGrossPrice(Double totalGrossPrice) {
    this.totalGrossPrice = totalGrossPrice;
  }

  /**
   * Passes the superclass result through and declares CloneNotSupportedException rather than
   * catching it; callers must cast the Object back to DSalesInvTaxTotal.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Checks all ten fields in declaration order and stops at the first difference; a null comp
   * throws NullPointerException on the first comparison.
   */
  public boolean isEqual(DSalesInvTaxTotal comp) {
    if (!Utils.equals(this.getTenantNo(), comp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), comp.getPosCd()))
      return false;
    if (!Utils.equals(this.getSalesInvId(), comp.getSalesInvId()))
      return false;
    if (!Utils.equals(this.getTaxCd(), comp.getTaxCd()))
      return false;
    if (!Utils.equals(this.getTaxNm(), comp.getTaxNm()))
      return false;
    if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc()))
      return false;
    if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent()))
      return false;
    if (!Utils.equals(this.getTotalNetPrice(), comp.getTotalNetPrice()))
      return false;
    if (!Utils.equals(this.getTotalTaxPrice(), comp.getTotalTaxPrice()))
      return false;
    if (!Utils.equals(this.getTotalGrossPrice(), comp.getTotalGrossPrice()))
      return false;
    return true;
  }

  /**
   * Transfers all ten fields from from into to; the instance it is called on is not touched. Every
   * field here is a String or a boxed number, so after copying the two rows share no object that
   * can be changed in place.
   */
  public void copy(DSalesInvTaxTotal to, DSalesInvTaxTotal from) {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setTaxCd(from.getTaxCd());
    to.setTaxNm(from.getTaxNm());
    to.setTaxDesc(from.getTaxDesc());
    to.setTaxRatePercent(from.getTaxRatePercent());
    to.setTotalNetPrice(from.getTotalNetPrice());
    to.setTotalTaxPrice(from.getTotalTaxPrice());
    to.setTotalGrossPrice(from.getTotalGrossPrice());
  }

  /**
   * Same layout as the position key but with taxCd as the fourth part, so totals of one invoice
   * that differ only in tax code differ only after the last semicolon, while a change to a total
   * leaves the key as it was.
   */
  public String getKey() {
    String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getPosCd());
        key += ";" + this.getKeyMember(this.getSalesInvId());
        key += ";" + this.getKeyMember(this.getTaxCd());
    return key;
  }

}

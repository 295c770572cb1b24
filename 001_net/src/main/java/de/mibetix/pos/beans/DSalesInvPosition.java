/*
 * Holds one invoice position as a row: its identifying numbers and codes, item and unit data, the
 * chain of list, rebate, net, tax and gross price values, employee and reporting references, and
 * an invalid flag with a message. Each private field has a plain getter and setter that assign and
 * return it with no checks or conversions. Beyond the accessors there are four methods: clone
 * delegates to the superclass, isEqual compares the whole row, copy transfers every field from one
 * row to another, and getKey builds a row identity from only four of the fields.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Extends TRow, which supplies the getKeyMember helper used to build the key string below.
 */
public class DSalesInvPosition extends TRow {

  /**
   * Used by Java serialization when instances are serialized through TRow; fixing it at 1 means
   * adding or removing fields does not change the stream identifier on its own.
   */
  private static final long serialVersionUID = 1L;

  /**
   * These first four fields are the ones getKey reads; every field from companyNo onward is
   * payload that only isEqual and copy look at.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer salesInvId;
  private Integer salesInvPositionId;
  /**
   * Numbers and flags are boxed types, so each may be null and null stays distinct from 0 or
   * false; auto-unboxing an unset getter result into a primitive throws NullPointerException.
   */
  private Integer companyNo;
  private Integer departmentNo;
  private Integer salesDlnId;
  private String itemCd;
  private String itemNm;
  private String unitCd;
  private Boolean stockable;
  private Double amount;
  private String salesPricelistNm;
  private String salesPricelistInstanceNm;
  /**
   * Date is mutable and the getter and setter pass the same instance through, so a caller that
   * changes the returned Date also changes this row.
   */
  private Date salesPricelistValidFrom;
  private Boolean grossPrice;
  private Double listPrice;
  private String itemConditionGroupNm;
  private Double itemRebateRatePercent;
  private Double appliedItemRebatePrice;
  private Boolean itemSpecialPrice;
  private Double specialPrice;
  private Double itemPrice;
  private String itemTaxCd;
  private Double posRebateBasePrice;
  private Double posRebatePrice;
  private Double posRebateRatePercent;
  private Double appliedPosRebatePrice;
  private Double invRebateBasePrice;
  private Double invRebateRatePercent;
  private Double appliedInvRebatePrice;
  private Double positionNetPrice;
  private String taxCd;
  private String taxNm;
  private String taxDesc;
  private Double taxRatePercent;
  private Double positionTaxPrice;
  private Double positionGrossPrice;
  private Integer employeeNo;
  private String employeeNm;
  private String reportingCd;
  private String reportingNm;
  /**
   * Flag and message are set independently; nothing in this class keeps the message in step with
   * the flag.
   */
  private Boolean positionInvalid;
  private String positionInvalidMsg;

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

  public Integer getSalesInvPositionId() {
    return this.salesInvPositionId;
  }

  public void setSalesInvPositionId(Integer salesInvPositionId) {
    this.salesInvPositionId = salesInvPositionId;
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

  public Integer getSalesDlnId() {
    return this.salesDlnId;
  }

  public void setSalesDlnId(Integer salesDlnId) {
    this.salesDlnId = salesDlnId;
  }

  public String getItemCd() {
    return this.itemCd;
  }

  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  public String getItemNm() {
    return this.itemNm;
  }

  public void setItemNm(String itemNm) {
    this.itemNm = itemNm;
  }

  public String getUnitCd() {
    return this.unitCd;
  }

  public void setUnitCd(String unitCd) {
    this.unitCd = unitCd;
  }

  public Boolean getStockable() {
    return this.stockable;
  }

  public void setStockable(Boolean stockable) {
    this.stockable = stockable;
  }

  public Double getAmount() {
    return this.amount;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

  public String getSalesPricelistNm() {
    return this.salesPricelistNm;
  }

  public void setSalesPricelistNm(String salesPricelistNm) {
    this.salesPricelistNm = salesPricelistNm;
  }

  public String getSalesPricelistInstanceNm() {
    return this.salesPricelistInstanceNm;
  }

  public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm) {
    this.salesPricelistInstanceNm = salesPricelistInstanceNm;
  }

  public Date getSalesPricelistValidFrom() {
    return this.salesPricelistValidFrom;
  }

  public void setSalesPricelistValidFrom(Date salesPricelistValidFrom) {
    this.salesPricelistValidFrom = salesPricelistValidFrom;
  }

  public Boolean getGrossPrice() {
    return this.grossPrice;
  }

  public void setGrossPrice(Boolean grossPrice) {
    this.grossPrice = grossPrice;
  }

  public Double getListPrice() {
    return this.listPrice;
  }

  public void setListPrice(Double listPrice) {
    this.listPrice = listPrice;
  }

  public String getItemConditionGroupNm() {
    return this.itemConditionGroupNm;
  }

  public void setItemConditionGroupNm(String itemConditionGroupNm) {
    this.itemConditionGroupNm = itemConditionGroupNm;
  }

  public Double getItemRebateRatePercent() {
    return this.itemRebateRatePercent;
  }

  public void setItemRebateRatePercent(Double itemRebateRatePercent) {
    this.itemRebateRatePercent = itemRebateRatePercent;
  }

  public Double getAppliedItemRebatePrice() {
    return this.appliedItemRebatePrice;
  }

  public void setAppliedItemRebatePrice(Double appliedItemRebatePrice) {
    this.appliedItemRebatePrice = appliedItemRebatePrice;
  }

  public Boolean getItemSpecialPrice() {
    return this.itemSpecialPrice;
  }

  public void setItemSpecialPrice(Boolean itemSpecialPrice) {
    this.itemSpecialPrice = itemSpecialPrice;
  }

  public Double getSpecialPrice() {
    return this.specialPrice;
  }

  public void setSpecialPrice(Double specialPrice) {
    this.specialPrice = specialPrice;
  }

  public Double getItemPrice() {
    return this.itemPrice;
  }

  public void setItemPrice(Double itemPrice) {
    this.itemPrice = itemPrice;
  }

  public String getItemTaxCd() {
    return this.itemTaxCd;
  }

  public void setItemTaxCd(String itemTaxCd) {
    this.itemTaxCd = itemTaxCd;
  }

  public Double getPosRebateBasePrice() {
    return this.posRebateBasePrice;
  }

  public void setPosRebateBasePrice(Double posRebateBasePrice) {
    this.posRebateBasePrice = posRebateBasePrice;
  }

  public Double getPosRebatePrice() {
    return this.posRebatePrice;
  }

  public void setPosRebatePrice(Double posRebatePrice) {
    this.posRebatePrice = posRebatePrice;
  }

  public Double getPosRebateRatePercent() {
    return this.posRebateRatePercent;
  }

  public void setPosRebateRatePercent(Double posRebateRatePercent) {
    this.posRebateRatePercent = posRebateRatePercent;
  }

  public Double getAppliedPosRebatePrice() {
    return this.appliedPosRebatePrice;
  }

  public void setAppliedPosRebatePrice(Double appliedPosRebatePrice) {
    this.appliedPosRebatePrice = appliedPosRebatePrice;
  }

  public Double getInvRebateBasePrice() {
    return this.invRebateBasePrice;
  }

  public void setInvRebateBasePrice(Double invRebateBasePrice) {
    this.invRebateBasePrice = invRebateBasePrice;
  }

  public Double getInvRebateRatePercent() {
    return this.invRebateRatePercent;
  }

  public void setInvRebateRatePercent(Double invRebateRatePercent) {
    this.invRebateRatePercent = invRebateRatePercent;
  }

  public Double getAppliedInvRebatePrice() {
    return this.appliedInvRebatePrice;
  }

  public void setAppliedInvRebatePrice(Double appliedInvRebatePrice) {
    this.appliedInvRebatePrice = appliedInvRebatePrice;
  }

  public Double getPositionNetPrice() {
    return this.positionNetPrice;
  }

  public void setPositionNetPrice(Double positionNetPrice) {
    this.positionNetPrice = positionNetPrice;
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

  public Double getPositionTaxPrice() {
    return this.positionTaxPrice;
  }

  public void setPositionTaxPrice(Double positionTaxPrice) {
    this.positionTaxPrice = positionTaxPrice;
  }

  public Double getPositionGrossPrice() {
    return this.positionGrossPrice;
  }

  public void setPositionGrossPrice(Double positionGrossPrice) {
    this.positionGrossPrice = positionGrossPrice;
  }

  public Integer getEmployeeNo() {
    return this.employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  public String getEmployeeNm() {
    return this.employeeNm;
  }

  public void setEmployeeNm(String employeeNm) {
    this.employeeNm = employeeNm;
  }

  public String getReportingCd() {
    return this.reportingCd;
  }

  public void setReportingCd(String reportingCd) {
    this.reportingCd = reportingCd;
  }

  public String getReportingNm() {
    return this.reportingNm;
  }

  public void setReportingNm(String reportingNm) {
    this.reportingNm = reportingNm;
  }

  public Boolean getPositionInvalid() {
    return this.positionInvalid;
  }

  public void setPositionInvalid(Boolean positionInvalid) {
    this.positionInvalid = positionInvalid;
  }

  public String getPositionInvalidMsg() {
    return this.positionInvalidMsg;
  }

  public void setPositionInvalidMsg(String positionInvalidMsg) {
    this.positionInvalidMsg = positionInvalidMsg;
  }

  /**
   * Passes the superclass result straight through and declares its checked
   * CloneNotSupportedException instead of catching it; callers receive an Object and must cast it
   * back to DSalesInvPosition.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Walks all 44 fields in declaration order through Utils.equals and returns false at the first
   * mismatch, true only after the last check. comp must not be null, because the first call to
   * comp.getTenantNo() would throw NullPointerException. Unlike getKey it covers the whole row, so
   * two positions with the same tenant, POS code, invoice id and position id but a different
   * listPrice give false here.
   */
  public boolean isEqual(DSalesInvPosition comp) {
    if (!Utils.equals(this.getTenantNo(), comp.getTenantNo()))
      return false;
    if (!Utils.equals(this.getPosCd(), comp.getPosCd()))
      return false;
    if (!Utils.equals(this.getSalesInvId(), comp.getSalesInvId()))
      return false;
    if (!Utils.equals(this.getSalesInvPositionId(), comp.getSalesInvPositionId()))
      return false;
    if (!Utils.equals(this.getCompanyNo(), comp.getCompanyNo()))
      return false;
    if (!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo()))
      return false;
    if (!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId()))
      return false;
    if (!Utils.equals(this.getItemCd(), comp.getItemCd()))
      return false;
    if (!Utils.equals(this.getItemNm(), comp.getItemNm()))
      return false;
    if (!Utils.equals(this.getUnitCd(), comp.getUnitCd()))
      return false;
    if (!Utils.equals(this.getStockable(), comp.getStockable()))
      return false;
    // Amount and the price and rate fields that follow are Double values, compared through the
    // same Utils.equals helper as the codes and names.
    if (!Utils.equals(this.getAmount(), comp.getAmount()))
      return false;
    if (!Utils.equals(this.getSalesPricelistNm(), comp.getSalesPricelistNm()))
      return false;
    if (!Utils.equals(this.getSalesPricelistInstanceNm(), comp.getSalesPricelistInstanceNm()))
      return false;
    // The Date is compared as a value through Utils.equals, not by whether both rows hold the same
    // instance.
    if (!Utils.equals(this.getSalesPricelistValidFrom(), comp.getSalesPricelistValidFrom()))
      return false;
    if (!Utils.equals(this.getGrossPrice(), comp.getGrossPrice()))
      return false;
    if (!Utils.equals(this.getListPrice(), comp.getListPrice()))
      return false;
    if (!Utils.equals(this.getItemConditionGroupNm(), comp.getItemConditionGroupNm()))
      return false;
    if (!Utils.equals(this.getItemRebateRatePercent(), comp.getItemRebateRatePercent()))
      return false;
    if (!Utils.equals(this.getAppliedItemRebatePrice(), comp.getAppliedItemRebatePrice()))
      return false;
    if (!Utils.equals(this.getItemSpecialPrice(), comp.getItemSpecialPrice()))
      return false;
    if (!Utils.equals(this.getSpecialPrice(), comp.getSpecialPrice()))
      return false;
    if (!Utils.equals(this.getItemPrice(), comp.getItemPrice()))
      return false;
    if (!Utils.equals(this.getItemTaxCd(), comp.getItemTaxCd()))
      return false;
    if (!Utils.equals(this.getPosRebateBasePrice(), comp.getPosRebateBasePrice()))
      return false;
    if (!Utils.equals(this.getPosRebatePrice(), comp.getPosRebatePrice()))
      return false;
    if (!Utils.equals(this.getPosRebateRatePercent(), comp.getPosRebateRatePercent()))
      return false;
    if (!Utils.equals(this.getAppliedPosRebatePrice(), comp.getAppliedPosRebatePrice()))
      return false;
    if (!Utils.equals(this.getInvRebateBasePrice(), comp.getInvRebateBasePrice()))
      return false;
    if (!Utils.equals(this.getInvRebateRatePercent(), comp.getInvRebateRatePercent()))
      return false;
    if (!Utils.equals(this.getAppliedInvRebatePrice(), comp.getAppliedInvRebatePrice()))
      return false;
    if (!Utils.equals(this.getPositionNetPrice(), comp.getPositionNetPrice()))
      return false;
    if (!Utils.equals(this.getTaxCd(), comp.getTaxCd()))
      return false;
    if (!Utils.equals(this.getTaxNm(), comp.getTaxNm()))
      return false;
    if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc()))
      return false;
    if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent()))
      return false;
    if (!Utils.equals(this.getPositionTaxPrice(), comp.getPositionTaxPrice()))
      return false;
    if (!Utils.equals(this.getPositionGrossPrice(), comp.getPositionGrossPrice()))
      return false;
    if (!Utils.equals(this.getEmployeeNo(), comp.getEmployeeNo()))
      return false;
    if (!Utils.equals(this.getEmployeeNm(), comp.getEmployeeNm()))
      return false;
    if (!Utils.equals(this.getReportingCd(), comp.getReportingCd()))
      return false;
    if (!Utils.equals(this.getReportingNm(), comp.getReportingNm()))
      return false;
    if (!Utils.equals(this.getPositionInvalid(), comp.getPositionInvalid()))
      return false;
    if (!Utils.equals(this.getPositionInvalidMsg(), comp.getPositionInvalidMsg()))
      return false;
    return true;
  }

  /**
   * Reads every field of from and writes it into to through the setters; the instance the method
   * is called on takes no part unless it is passed as one of the arguments. Because each setter is
   * a plain assignment, the order of the lines does not matter, and passing the same row as both
   * arguments leaves it unchanged. A null argument throws NullPointerException on the first line,
   * before any field has been written.
   */
  public void copy(DSalesInvPosition to, DSalesInvPosition from) {
    to.setTenantNo(from.getTenantNo());
    to.setPosCd(from.getPosCd());
    to.setSalesInvId(from.getSalesInvId());
    to.setSalesInvPositionId(from.getSalesInvPositionId());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setSalesDlnId(from.getSalesDlnId());
    to.setItemCd(from.getItemCd());
    to.setItemNm(from.getItemNm());
    to.setUnitCd(from.getUnitCd());
    to.setStockable(from.getStockable());
    to.setAmount(from.getAmount());
    to.setSalesPricelistNm(from.getSalesPricelistNm());
    to.setSalesPricelistInstanceNm(from.getSalesPricelistInstanceNm());
    // After this line both rows hold the same Date object, so changing it through one row also
    // changes the other; the String and boxed values copied on the other lines cannot be altered
    // in place.
    to.setSalesPricelistValidFrom(from.getSalesPricelistValidFrom());
    to.setGrossPrice(from.getGrossPrice());
    to.setListPrice(from.getListPrice());
    to.setItemConditionGroupNm(from.getItemConditionGroupNm());
    to.setItemRebateRatePercent(from.getItemRebateRatePercent());
    to.setAppliedItemRebatePrice(from.getAppliedItemRebatePrice());
    to.setItemSpecialPrice(from.getItemSpecialPrice());
    to.setSpecialPrice(from.getSpecialPrice());
    to.setItemPrice(from.getItemPrice());
    to.setItemTaxCd(from.getItemTaxCd());
    to.setPosRebateBasePrice(from.getPosRebateBasePrice());
    to.setPosRebatePrice(from.getPosRebatePrice());
    to.setPosRebateRatePercent(from.getPosRebateRatePercent());
    to.setAppliedPosRebatePrice(from.getAppliedPosRebatePrice());
    to.setInvRebateBasePrice(from.getInvRebateBasePrice());
    to.setInvRebateRatePercent(from.getInvRebateRatePercent());
    to.setAppliedInvRebatePrice(from.getAppliedInvRebatePrice());
    to.setPositionNetPrice(from.getPositionNetPrice());
    to.setTaxCd(from.getTaxCd());
    to.setTaxNm(from.getTaxNm());
    to.setTaxDesc(from.getTaxDesc());
    to.setTaxRatePercent(from.getTaxRatePercent());
    to.setPositionTaxPrice(from.getPositionTaxPrice());
    to.setPositionGrossPrice(from.getPositionGrossPrice());
    to.setEmployeeNo(from.getEmployeeNo());
    to.setEmployeeNm(from.getEmployeeNm());
    to.setReportingCd(from.getReportingCd());
    to.setReportingNm(from.getReportingNm());
    to.setPositionInvalid(from.getPositionInvalid());
    to.setPositionInvalidMsg(from.getPositionInvalidMsg());
  }

  /**
   * Builds the key from tenantNo, posCd, salesInvId and salesInvPositionId in that order, each
   * turned into text by the inherited getKeyMember and joined by semicolons, so the result always
   * has four parts and three separators: parts A, B, C and D give A;B;C;D. Prices, item data and
   * flags do not enter the key, so editing them keeps a row's key unchanged while isEqual starts
   * to report a difference.
   */
  public String getKey() {
    // Starts empty so the first part gets no leading separator; each later line puts one semicolon
    // in front of its part.
    String key = "";
        key += this.getKeyMember(this.getTenantNo());
        key += ";" + this.getKeyMember(this.getPosCd());
        key += ";" + this.getKeyMember(this.getSalesInvId());
        // The position id is what separates positions of the same invoice; DSalesInvTaxTotal puts
        // taxCd in this slot instead.
        key += ";" + this.getKeyMember(this.getSalesInvPositionId());
    return key;
  }

}

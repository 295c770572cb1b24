/*
 * Holds one position of a sales delivery as eleven nullable fields on top of TRow: identifiers,
 * company and department, item code, name and unit, a stockable flag and an amount. Callers fill
 * it through the setters. isEqual compares all eleven fields with another position, and copy moves
 * all eleven from one position to another. getKey builds the identity from the first four fields
 * only. DSalesDlnPosWorkRecord's key begins with the same four members in the same order and then
 * adds its own record id and company number.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DSalesDlnPosition extends TRow {
  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer salesDlnId;

  private Integer salesDlnPositionId;

  private Integer companyNo;

  private Integer departmentNo;

  private String itemCd;

  private String itemNm;

  private String unitCd;

  /**
   * The field is a boxed Boolean, so it can be null as well as true or false. Assigning
   * getStockable() to a primitive boolean throws NullPointerException when it is null.
   */
  private Boolean stockable;

  /**
   * The field is a boxed Double and may be null. Arithmetic on getAmount() unboxes it and throws
   * NullPointerException in that case.
   */
  private Double amount;

  public DSalesDlnPosition() {
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesDlnId() {
    return salesDlnId;
  }

  public void setSalesDlnId(final Integer salesDlnId) {
    this.salesDlnId = salesDlnId;
  }

  public Integer getSalesDlnPositionId() {
    return salesDlnPositionId;
  }

  public void setSalesDlnPositionId(final Integer salesDlnPositionId) {
    this.salesDlnPositionId = salesDlnPositionId;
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

  public String getItemCd() {
    return itemCd;
  }

  public void setItemCd(final String itemCd) {
    this.itemCd = itemCd;
  }

  public String getItemNm() {
    return itemNm;
  }

  public void setItemNm(final String itemNm) {
    this.itemNm = itemNm;
  }

  public String getUnitCd() {
    return unitCd;
  }

  public void setUnitCd(final String unitCd) {
    this.unitCd = unitCd;
  }

  public Boolean getStockable() {
    return stockable;
  }

  public void setStockable(final Boolean stockable) {
    this.stockable = stockable;
  }

  public Double getAmount() {
    return amount;
  }

  public void setAmount(final Double amount) {
    this.amount = amount;
  }

  /**
   * Delegates to the inherited clone and still declares CloneNotSupportedException, so callers
   * must handle it.
   */
  public Object clone()
      throws CloneNotSupportedException
  {
    return super.clone();
  }

  /**
   * Walks all eleven fields in declaration order and returns false at the first mismatch reported
   * by Utils.equals. A null argument throws NullPointerException on the first getter call.
   */
  public boolean isEqual(final DSalesDlnPosition newBean) {
    if (!Utils.equals(getTenantNo(), newBean.getTenantNo())) return false;
    if (!Utils.equals(getPosCd(), newBean.getPosCd())) return false;
    if (!Utils.equals(getSalesDlnId(), newBean.getSalesDlnId())) return false;
    if (!Utils.equals(getSalesDlnPositionId(), newBean.getSalesDlnPositionId())) return false;
    if (!Utils.equals(getCompanyNo(), newBean.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(), newBean.getDepartmentNo())) return false;
    if (!Utils.equals(getItemCd(), newBean.getItemCd())) return false;
    if (!Utils.equals(getItemNm(), newBean.getItemNm())) return false;
    if (!Utils.equals(getUnitCd(), newBean.getUnitCd())) return false;
    if (!Utils.equals(getStockable(), newBean.getStockable())) return false;
    if (!Utils.equals(getAmount(), newBean.getAmount())) return false;
    return true;
  }

  /**
   * Copies from oldBean into newBean field by field; the receiving instance is untouched, so
   * a.copy(b, c) changes only b.
   */
  public void copy(final DSalesDlnPosition newBean, final DSalesDlnPosition oldBean) {
    newBean.setTenantNo(oldBean.getTenantNo());
    newBean.setPosCd(oldBean.getPosCd());
    newBean.setSalesDlnId(oldBean.getSalesDlnId());
    newBean.setSalesDlnPositionId(oldBean.getSalesDlnPositionId());
    newBean.setCompanyNo(oldBean.getCompanyNo());
    newBean.setDepartmentNo(oldBean.getDepartmentNo());
    newBean.setItemCd(oldBean.getItemCd());
    newBean.setItemNm(oldBean.getItemNm());
    newBean.setUnitCd(oldBean.getUnitCd());
    newBean.setStockable(oldBean.getStockable());
    newBean.setAmount(oldBean.getAmount());
  }

  /**
   * Produces four parts joined by three semicolons. Because company, department, item, unit,
   * stockable flag and amount stay out, changing the item of a position keeps its key while
   * isEqual against the old state turns false.
   */
  public String getKey() {
    String myKey = "";
    myKey += getKeyMember(getTenantNo());
    myKey += ";" + getKeyMember(getPosCd());
    myKey += ";" + getKeyMember(getSalesDlnId());
    myKey += ";" + getKeyMember(getSalesDlnPositionId());
    return myKey;
  }
}

/*
 * A data row extending TRow that holds one item line of a purchase record: item, unit, stockable
 * flag and amount, plus the three values that also key PurchaseDln. isEqual compares rows field by
 * field, copy transfers all values between rows, and getKey builds a four-segment identity string.
 * The first three key segments come from the same fields, in the same order, as
 * PurchaseDln.getKey, with purchaseDlnPositionId appended. Both isEqual and copy list the fields
 * by hand and must be kept in step with them.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PurchaseDlnPosition extends TRow {

  private static final long  serialVersionUID     = 1L;

  /**
   * These three fields match the leading key fields of PurchaseDln, which ties this line to its
   * parent row.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer purchaseDlnId;
  private Integer purchaseDlnPositionId;
  private Integer companyNo;
  private Integer departmentNo;
  private String itemCd;
  private String itemNm;
  private String unitCd;
  private Boolean stockable;
  /**
   * Nullable Double; isEqual compares it with Utils.equals, not with a tolerance.
   */
  private Double amount;

  public PurchaseDlnPosition() {
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getPurchaseDlnId() {
    return purchaseDlnId;
  }

  public void setPurchaseDlnId(Integer purchaseDlnId) {
    this.purchaseDlnId = purchaseDlnId;
  }

  public Integer getPurchaseDlnPositionId() {
    return purchaseDlnPositionId;
  }

  public void setPurchaseDlnPositionId(Integer purchaseDlnPositionId) {
    this.purchaseDlnPositionId = purchaseDlnPositionId;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public String getItemCd() {
    return itemCd;
  }

  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  public String getItemNm() {
    return itemNm;
  }

  public void setItemNm(String itemNm) {
    this.itemNm = itemNm;
  }

  public String getUnitCd() {
    return unitCd;
  }

  public void setUnitCd(String unitCd) {
    this.unitCd = unitCd;
  }

  public Boolean getStockable() {
    return stockable;
  }

  public void setStockable(Boolean stockable) {
    this.stockable = stockable;
  }

  public Double getAmount() {
    return amount;
  }

  public void setAmount(Double amount) {
    this.amount = amount;
  }

  /**
   * Public override that passes the work, and any CloneNotSupportedException, straight to TRow.
   */
  @Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

  /** 
   * default isEqual implementation <br /> 
   * compares two dataObject members, not the rowstate
   */
  public boolean isEqual(PurchaseDlnPosition dObj2) {
    // Returns false at the first field that differs, in declaration order. A null argument throws
    // NullPointerException here.
    if (!Utils.equals(this.getTenantNo(), dObj2.getTenantNo())) return false;
    if (!Utils.equals(this.getPosCd(), dObj2.getPosCd())) return false;
    if (!Utils.equals(this.getPurchaseDlnId(), dObj2.getPurchaseDlnId())) return false;
    if (!Utils.equals(this.getPurchaseDlnPositionId(), dObj2.getPurchaseDlnPositionId())) return false;
    if (!Utils.equals(this.getCompanyNo(), dObj2.getCompanyNo())) return false;
    if (!Utils.equals(this.getDepartmentNo(), dObj2.getDepartmentNo())) return false;
    if (!Utils.equals(this.getItemCd(), dObj2.getItemCd())) return false;
    if (!Utils.equals(this.getItemNm(), dObj2.getItemNm())) return false;
    if (!Utils.equals(this.getUnitCd(), dObj2.getUnitCd())) return false;
    if (!Utils.equals(this.getStockable(), dObj2.getStockable())) return false;
    if (!Utils.equals(this.getAmount(), dObj2.getAmount())) return false;
    // True only after all 11 fields matched.
    return true;
  }

  /**
   * Assigns each field by reference from dObjFrom to dObjTo. The receiving instance is not used
   * unless it is one of the arguments.
   */
  public void copy(PurchaseDlnPosition dObjTo, PurchaseDlnPosition dObjFrom) {
    dObjTo.setTenantNo(dObjFrom.getTenantNo());
    dObjTo.setPosCd(dObjFrom.getPosCd());
    dObjTo.setPurchaseDlnId(dObjFrom.getPurchaseDlnId());
    dObjTo.setPurchaseDlnPositionId(dObjFrom.getPurchaseDlnPositionId());
    dObjTo.setCompanyNo(dObjFrom.getCompanyNo());
    dObjTo.setDepartmentNo(dObjFrom.getDepartmentNo());
    dObjTo.setItemCd(dObjFrom.getItemCd());
    dObjTo.setItemNm(dObjFrom.getItemNm());
    dObjTo.setUnitCd(dObjFrom.getUnitCd());
    dObjTo.setStockable(dObjFrom.getStockable());
    dObjTo.setAmount(dObjFrom.getAmount());
  }

  /**
   * Produces four semicolon-separated segments: tenant, posCd, purchaseDlnId and
   * purchaseDlnPositionId. Lines with equal values in the first three fields share the same key
   * prefix and differ only in the last segment.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getPosCd());
    key += ";"+getKeyMember(getPurchaseDlnId());
    key += ";"+getKeyMember(getPurchaseDlnPositionId());
    return key;
  }

}

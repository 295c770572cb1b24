/*
 * Holds a DPurchaseDln row as a TRow: seventeen boxed fields with plain accessors, plus clone,
 * isEqual, copy and getKey. The row is identified by tenantNo, posCd and purchaseDlnId alone. All
 * other fields, including the deleted and canceled flags, finalPurchaseDlnId, and the supplier and
 * stock numbers stored next to their names, take part only in isEqual and copy.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class DPurchaseDln extends TRow {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer purchaseDlnId;
  /**
   * deleted is a Boolean object with three states, true, false and null before it is set; code
   * that unboxes it must handle null.
   */
  private Boolean deleted;
  /**
   * finalPurchaseDlnId is a separate number from purchaseDlnId and is not part of the key, so
   * setting it does not change how the row is identified.
   */
  private Integer finalPurchaseDlnId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private Date purchaseDlnTs;
  private String purchaseDlnCd;
  /**
   * canceled and cancelReason are set independently; nothing in this class requires a reason when
   * canceled is true or clears it when canceled is false.
   */
  private Boolean canceled;
  private String cancelReason;
  /**
   * supplierNo and stockNo sit next to supplierNm and stockNm, and each setter changes only its
   * own field, so a name is not refreshed when its number changes.
   */
  private Integer supplierNo;
  private String supplierNm;
  private String supplierContractDesc;
  private Integer stockNo;
  private String stockNm;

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

  public Boolean getDeleted() {
    return deleted;
  }

  public void setDeleted(Boolean deleted) {
    this.deleted = deleted;
  }

  public Integer getFinalPurchaseDlnId() {
    return finalPurchaseDlnId;
  }

  public void setFinalPurchaseDlnId(Integer finalPurchaseDlnId) {
    this.finalPurchaseDlnId = finalPurchaseDlnId;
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

  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public Date getPurchaseDlnTs() {
    return purchaseDlnTs;
  }

  public void setPurchaseDlnTs(Date purchaseDlnTs) {
    this.purchaseDlnTs = purchaseDlnTs;
  }

  public String getPurchaseDlnCd() {
    return purchaseDlnCd;
  }

  public void setPurchaseDlnCd(String purchaseDlnCd) {
    this.purchaseDlnCd = purchaseDlnCd;
  }

  public Boolean getCanceled() {
    return canceled;
  }

  public void setCanceled(Boolean canceled) {
    this.canceled = canceled;
  }

  public String getCancelReason() {
    return cancelReason;
  }

  public void setCancelReason(String cancelReason) {
    this.cancelReason = cancelReason;
  }

  public Integer getSupplierNo() {
    return supplierNo;
  }

  public void setSupplierNo(Integer supplierNo) {
    this.supplierNo = supplierNo;
  }

  public String getSupplierNm() {
    return supplierNm;
  }

  public void setSupplierNm(String supplierNm) {
    this.supplierNm = supplierNm;
  }

  public String getSupplierContractDesc() {
    return supplierContractDesc;
  }

  public void setSupplierContractDesc(String supplierContractDesc) {
    this.supplierContractDesc = supplierContractDesc;
  }

  public Integer getStockNo() {
    return stockNo;
  }

  public void setStockNo(Integer stockNo) {
    this.stockNo = stockNo;
  }

  public String getStockNm() {
    return stockNm;
  }

  public void setStockNm(String stockNm) {
    this.stockNm = stockNm;
  }

  /**
   * Returns whatever the superclass clone returns, typed as Object, so callers cast it back to
   * DPurchaseDln.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }

  /**
   * Compares all seventeen fields in declaration order through Utils.equals and stops at the first
   * difference, so two rows with the same key but, for instance, different canceled values are not
   * equal; pCompare must not be null.
   */
  public boolean isEqual(DPurchaseDln pCompare) {
    if (!Utils.equals(this.getTenantNo(), pCompare.getTenantNo()))
      return false;

    if (!Utils.equals(this.getPosCd(), pCompare.getPosCd()))
      return false;

    if (!Utils.equals(this.getPurchaseDlnId(), pCompare.getPurchaseDlnId()))
      return false;

    if (!Utils.equals(this.getDeleted(), pCompare.getDeleted()))
      return false;

    if (!Utils.equals(this.getFinalPurchaseDlnId(), pCompare.getFinalPurchaseDlnId()))
      return false;

    if (!Utils.equals(this.getCompanyNo(), pCompare.getCompanyNo()))
      return false;

    if (!Utils.equals(this.getDepartmentNo(), pCompare.getDepartmentNo()))
      return false;

    if (!Utils.equals(this.getBusinessunitNo(), pCompare.getBusinessunitNo()))
      return false;

    if (!Utils.equals(this.getPurchaseDlnTs(), pCompare.getPurchaseDlnTs()))
      return false;

    if (!Utils.equals(this.getPurchaseDlnCd(), pCompare.getPurchaseDlnCd()))
      return false;

    if (!Utils.equals(this.getCanceled(), pCompare.getCanceled()))
      return false;

    if (!Utils.equals(this.getCancelReason(), pCompare.getCancelReason()))
      return false;

    if (!Utils.equals(this.getSupplierNo(), pCompare.getSupplierNo()))
      return false;

    if (!Utils.equals(this.getSupplierNm(), pCompare.getSupplierNm()))
      return false;

    if (!Utils.equals(this.getSupplierContractDesc(), pCompare.getSupplierContractDesc()))
      return false;

    if (!Utils.equals(this.getStockNo(), pCompare.getStockNo()))
      return false;

    if (!Utils.equals(this.getStockNm(), pCompare.getStockNm()))
      return false;

    return true;
  }

  /**
   * Sets every field of pTo from pFrom, leaving this untouched; afterwards both rows hold the same
   * purchaseDlnTs Date object, so mutating it through one is seen by the other. Both arguments
   * must be non-null.
   */
  public void copy(DPurchaseDln pTo, DPurchaseDln pFrom) {
    pTo.setTenantNo(pFrom.getTenantNo());
    pTo.setPosCd(pFrom.getPosCd());
    pTo.setPurchaseDlnId(pFrom.getPurchaseDlnId());
    pTo.setDeleted(pFrom.getDeleted());
    pTo.setFinalPurchaseDlnId(pFrom.getFinalPurchaseDlnId());
    pTo.setCompanyNo(pFrom.getCompanyNo());
    pTo.setDepartmentNo(pFrom.getDepartmentNo());
    pTo.setBusinessunitNo(pFrom.getBusinessunitNo());
    pTo.setPurchaseDlnTs(pFrom.getPurchaseDlnTs());
    pTo.setPurchaseDlnCd(pFrom.getPurchaseDlnCd());
    pTo.setCanceled(pFrom.getCanceled());
    pTo.setCancelReason(pFrom.getCancelReason());
    pTo.setSupplierNo(pFrom.getSupplierNo());
    pTo.setSupplierNm(pFrom.getSupplierNm());
    pTo.setSupplierContractDesc(pFrom.getSupplierContractDesc());
    pTo.setStockNo(pFrom.getStockNo());
    pTo.setStockNm(pFrom.getStockNm());
  }

  /**
   * Joins the getKeyMember results for tenantNo, posCd and purchaseDlnId with ';' in that order;
   * since deleted and canceled are not part of it, flagging a row leaves its key unchanged.
   */
  public String getKey() {
    String __s = "";
    __s += this.getKeyMember(this.getTenantNo());
    __s += ";" + this.getKeyMember(this.getPosCd());
    __s += ";" + this.getKeyMember(this.getPurchaseDlnId());
    return __s;
  }
}

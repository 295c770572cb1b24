/*
 * A data row extending TRow that holds one purchase record's values in nullable wrapper fields and
 * exposes them through getters and setters. isEqual compares two rows value by value, and copy
 * transfers every value from one row to another. getKey builds a semicolon-separated identity
 * string from tenantNo, posCd and purchaseDlnId. Each new field must be added to isEqual and copy,
 * because both list the fields by hand.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class PurchaseDln extends TRow {

  private static final long  serialVersionUID     = 1L;

  /* Lieferung */
  public static final int    DELIVERY             = 1;

  /* Lieferung storniert */
  public static final int    CANCELED_DELIVERY    = 2;

  /**
   * Every field uses a wrapper type, so an unset value is null rather than 0 or false. The first
   * three fields are the ones getKey uses.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer purchaseDlnId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private Integer stockNo;
  private String stockNm;
  private Date stockDlnTs;
  private Date purchaseDlnTs;
  private String purchaseDlnCd;
  private Integer purchaseDlnType;
  private Boolean canceled;
  private String cancelReason;
  private Integer supplierNo;
  private String supplierNm;
  private String supplierContractDesc;

  /**
   * The no-argument constructor leaves every field null; callers fill the row through the setters.
   */
  public PurchaseDln() {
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

  public Date getStockDlnTs() {
    return stockDlnTs;
  }

  public void setStockDlnTs(Date stockDlnTs) {
    this.stockDlnTs = stockDlnTs;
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

  public Integer getPurchaseDlnType() {
    return purchaseDlnType;
  }

  public void setPurchaseDlnType(Integer purchaseDlnType) {
    this.purchaseDlnType = purchaseDlnType;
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

  /**
   * Overrides clone with public access and passes the work, and any CloneNotSupportedException,
   * straight to TRow.
   */
  @Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

  /** 
   * default isEqual implementation <br /> 
   * compares two dataObject members, not the rowstate
   */
  public boolean isEqual(PurchaseDln dObj2) {
    // Checks the fields in declaration order and returns false at the first mismatch. A null dObj2
    // throws NullPointerException at this first getter call. Row state is not compared, as the
    // Javadoc says.
    if (!Utils.equals(this.getTenantNo(), dObj2.getTenantNo())) return false;
    if (!Utils.equals(this.getPosCd(), dObj2.getPosCd())) return false;
    if (!Utils.equals(this.getPurchaseDlnId(), dObj2.getPurchaseDlnId())) return false;
    if (!Utils.equals(this.getCompanyNo(), dObj2.getCompanyNo())) return false;
    if (!Utils.equals(this.getDepartmentNo(), dObj2.getDepartmentNo())) return false;
    if (!Utils.equals(this.getBusinessunitNo(), dObj2.getBusinessunitNo())) return false;
    if (!Utils.equals(this.getStockNo(), dObj2.getStockNo())) return false;
    if (!Utils.equals(this.getStockNm(), dObj2.getStockNm())) return false;
    if (!Utils.equals(this.getStockDlnTs(), dObj2.getStockDlnTs())) return false;
    if (!Utils.equals(this.getPurchaseDlnTs(), dObj2.getPurchaseDlnTs())) return false;
    if (!Utils.equals(this.getPurchaseDlnCd(), dObj2.getPurchaseDlnCd())) return false;
    if (!Utils.equals(this.getPurchaseDlnType(), dObj2.getPurchaseDlnType())) return false;
    if (!Utils.equals(this.getCanceled(), dObj2.getCanceled())) return false;
    if (!Utils.equals(this.getCancelReason(), dObj2.getCancelReason())) return false;
    if (!Utils.equals(this.getSupplierNo(), dObj2.getSupplierNo())) return false;
    if (!Utils.equals(this.getSupplierNm(), dObj2.getSupplierNm())) return false;
    if (!Utils.equals(this.getSupplierContractDesc(), dObj2.getSupplierContractDesc())) return false;
    // Reached only when all 17 fields passed their Utils.equals check.
    return true;
  }

  /**
   * An instance method that ignores this unless this is passed as one of the arguments. Getters
   * return and setters assign plain references, so the two Date fields end up as the same Date
   * objects in both rows, and changing one changes the other.
   */
  public void copy(PurchaseDln dObjTo, PurchaseDln dObjFrom) {
    dObjTo.setTenantNo(dObjFrom.getTenantNo());
    dObjTo.setPosCd(dObjFrom.getPosCd());
    dObjTo.setPurchaseDlnId(dObjFrom.getPurchaseDlnId());
    dObjTo.setCompanyNo(dObjFrom.getCompanyNo());
    dObjTo.setDepartmentNo(dObjFrom.getDepartmentNo());
    dObjTo.setBusinessunitNo(dObjFrom.getBusinessunitNo());
    dObjTo.setStockNo(dObjFrom.getStockNo());
    dObjTo.setStockNm(dObjFrom.getStockNm());
    dObjTo.setStockDlnTs(dObjFrom.getStockDlnTs());
    dObjTo.setPurchaseDlnTs(dObjFrom.getPurchaseDlnTs());
    dObjTo.setPurchaseDlnCd(dObjFrom.getPurchaseDlnCd());
    dObjTo.setPurchaseDlnType(dObjFrom.getPurchaseDlnType());
    dObjTo.setCanceled(dObjFrom.getCanceled());
    dObjTo.setCancelReason(dObjFrom.getCancelReason());
    dObjTo.setSupplierNo(dObjFrom.getSupplierNo());
    dObjTo.setSupplierNm(dObjFrom.getSupplierNm());
    dObjTo.setSupplierContractDesc(dObjFrom.getSupplierContractDesc());
  }

  /**
   * Starts from an empty string so the first segment has no leading separator. The result has
   * three segments, for example tenant;posCd;id, each produced by the inherited getKeyMember.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getPosCd());
    key += ";"+getKeyMember(getPurchaseDlnId());
    return key;
  }

}

/*
 * Represents a purchase delivery note as a serializable bean holding its identity (tenant, POS
 * code, note id), its company, department and business unit, stock, timestamps, type, cancellation
 * state and supplier data. The static toJsPurchaseDln, setPurchaseDlnValues and toPurchaseDln move
 * all seventeen data fields between this bean and PurchaseDln in the same order. A field added to
 * one of the two types is therefore only carried across once all three methods copy it. getKey
 * builds the record identity from tenant, POS code and note id only, and the two int constants
 * name values for purchaseDlnType.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PurchaseDln;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSPurchaseDln implements Serializable
{
  /**
   * Fixed serialization version; serialized instances are only read back as compatible while this
   * number matches.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Type codes for purchaseDlnType: 1 for a delivery and 2 for a canceled delivery. Nothing in
   * this class compares purchaseDlnType with them, so its setter accepts any Integer, null
   * included.
   */
  public static final int DELIVERY = 1;
  public static final int CANCELED_DELIVERY = 2;

  /**
   * tenantNo, posCd and purchaseDlnId together form the identity used by getKey; the other fields
   * are carried data.
   */
  private Integer tenantNo;
  private String posCd;
  private Integer purchaseDlnId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private Integer stockNo;
  private String stockNm;
  /**
   * The Date setters store the reference they receive, so mutating that Date afterwards also
   * changes the value this bean returns.
   */
  private Date stockDlnTs;
  private Date purchaseDlnTs;
  private String purchaseDlnCd;
  private Integer purchaseDlnType;
  /**
   * Kept as a Boolean wrapper, so canceled is null until set. A caller unboxing getCanceled() into
   * a boolean then gets NullPointerException.
   */
  private Boolean canceled;
  private String cancelReason;
  private Integer supplierNo;
  private String supplierNm;
  private String supplierContractDesc;

  public Integer getTenantNo()
  {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo)
  {
    this.tenantNo = tenantNo;
  }

  public String getPosCd()
  {
    return this.posCd;
  }

  public void setPosCd(String posCd)
  {
    this.posCd = posCd;
  }

  public Integer getPurchaseDlnId()
  {
    return this.purchaseDlnId;
  }

  public void setPurchaseDlnId(Integer purchaseDlnId)
  {
    this.purchaseDlnId = purchaseDlnId;
  }

  public Integer getCompanyNo()
  {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo)
  {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo()
  {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo)
  {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo()
  {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo)
  {
    this.businessunitNo = businessunitNo;
  }

  public Integer getStockNo()
  {
    return this.stockNo;
  }

  public void setStockNo(Integer stockNo)
  {
    this.stockNo = stockNo;
  }

  public String getStockNm()
  {
    return this.stockNm;
  }

  public void setStockNm(String stockNm)
  {
    this.stockNm = stockNm;
  }

  public Date getStockDlnTs()
  {
    return this.stockDlnTs;
  }

  public void setStockDlnTs(Date stockDlnTs)
  {
    this.stockDlnTs = stockDlnTs;
  }

  public Date getPurchaseDlnTs()
  {
    return this.purchaseDlnTs;
  }

  public void setPurchaseDlnTs(Date purchaseDlnTs)
  {
    this.purchaseDlnTs = purchaseDlnTs;
  }

  public String getPurchaseDlnCd()
  {
    return this.purchaseDlnCd;
  }

  public void setPurchaseDlnCd(String purchaseDlnCd)
  {
    this.purchaseDlnCd = purchaseDlnCd;
  }

  public Integer getPurchaseDlnType()
  {
    return this.purchaseDlnType;
  }

  public void setPurchaseDlnType(Integer purchaseDlnType)
  {
    this.purchaseDlnType = purchaseDlnType;
  }

  public Boolean getCanceled()
  {
    return this.canceled;
  }

  public void setCanceled(Boolean canceled)
  {
    this.canceled = canceled;
  }

  public String getCancelReason()
  {
    return this.cancelReason;
  }

  public void setCancelReason(String cancelReason)
  {
    this.cancelReason = cancelReason;
  }

  public Integer getSupplierNo()
  {
    return this.supplierNo;
  }

  public void setSupplierNo(Integer supplierNo)
  {
    this.supplierNo = supplierNo;
  }

  public String getSupplierNm()
  {
    return this.supplierNm;
  }

  public void setSupplierNm(String supplierNm)
  {
    this.supplierNm = supplierNm;
  }

  public String getSupplierContractDesc()
  {
    return this.supplierContractDesc;
  }

  public void setSupplierContractDesc(String supplierContractDesc)
  {
    this.supplierContractDesc = supplierContractDesc;
  }

  /**
   * Identity key tenant;posCd;purchaseDlnId: tenant 5, POS "K2" and note 120 give "5;K2;120".
   * Beans for the same note share it even if fields such as canceled differ, and a null part shows
   * as null.
   */
  public String getKey()
  {
    String key = "";
    key += getTenantNo();
    key += ";" + getPosCd();
    key += ";" + getPurchaseDlnId();

    return key;
  }

  /**
   * Copies all seventeen fields into a new bean through the argument's getters, so the argument
   * must not be null.
   */
  public static GJSPurchaseDln toJsPurchaseDln(PurchaseDln purchaseDln)
  {
    GJSPurchaseDln jsPurchaseDln = new GJSPurchaseDln();
    jsPurchaseDln.setTenantNo(purchaseDln.getTenantNo());
    jsPurchaseDln.setPosCd(purchaseDln.getPosCd());
    jsPurchaseDln.setPurchaseDlnId(purchaseDln.getPurchaseDlnId());
    jsPurchaseDln.setCompanyNo(purchaseDln.getCompanyNo());
    jsPurchaseDln.setDepartmentNo(purchaseDln.getDepartmentNo());
    jsPurchaseDln.setBusinessunitNo(purchaseDln.getBusinessunitNo());
    jsPurchaseDln.setStockNo(purchaseDln.getStockNo());
    jsPurchaseDln.setStockNm(purchaseDln.getStockNm());
    jsPurchaseDln.setStockDlnTs(purchaseDln.getStockDlnTs());
    jsPurchaseDln.setPurchaseDlnTs(purchaseDln.getPurchaseDlnTs());
    jsPurchaseDln.setPurchaseDlnCd(purchaseDln.getPurchaseDlnCd());
    jsPurchaseDln.setPurchaseDlnType(purchaseDln.getPurchaseDlnType());
    jsPurchaseDln.setCanceled(purchaseDln.getCanceled());
    jsPurchaseDln.setCancelReason(purchaseDln.getCancelReason());
    jsPurchaseDln.setSupplierNo(purchaseDln.getSupplierNo());
    jsPurchaseDln.setSupplierNm(purchaseDln.getSupplierNm());
    jsPurchaseDln.setSupplierContractDesc(purchaseDln.getSupplierContractDesc());

    return jsPurchaseDln;
  }

  /**
   * Same copy as toJsPurchaseDln but into this instance. Existing references to it see the new
   * values, and any field the source returns as null is cleared.
   */
  public void setPurchaseDlnValues(PurchaseDln purchaseDln)
  {
    this.setTenantNo(purchaseDln.getTenantNo());
    this.setPosCd(purchaseDln.getPosCd());
    this.setPurchaseDlnId(purchaseDln.getPurchaseDlnId());
    this.setCompanyNo(purchaseDln.getCompanyNo());
    this.setDepartmentNo(purchaseDln.getDepartmentNo());
    this.setBusinessunitNo(purchaseDln.getBusinessunitNo());
    this.setStockNo(purchaseDln.getStockNo());
    this.setStockNm(purchaseDln.getStockNm());
    this.setStockDlnTs(purchaseDln.getStockDlnTs());
    this.setPurchaseDlnTs(purchaseDln.getPurchaseDlnTs());
    this.setPurchaseDlnCd(purchaseDln.getPurchaseDlnCd());
    this.setPurchaseDlnType(purchaseDln.getPurchaseDlnType());
    this.setCanceled(purchaseDln.getCanceled());
    this.setCancelReason(purchaseDln.getCancelReason());
    this.setSupplierNo(purchaseDln.getSupplierNo());
    this.setSupplierNm(purchaseDln.getSupplierNm());
    this.setSupplierContractDesc(purchaseDln.getSupplierContractDesc());
  }

  /**
   * Builds a new PurchaseDln on each call and sets the same seventeen fields from this bean's
   * getters.
   */
  public PurchaseDln toPurchaseDln()
  {
    PurchaseDln purchaseDln = new PurchaseDln();

    purchaseDln.setTenantNo(this.getTenantNo());
    purchaseDln.setPosCd(this.getPosCd());
    purchaseDln.setPurchaseDlnId(this.getPurchaseDlnId());
    purchaseDln.setCompanyNo(this.getCompanyNo());
    purchaseDln.setDepartmentNo(this.getDepartmentNo());
    purchaseDln.setBusinessunitNo(this.getBusinessunitNo());
    purchaseDln.setStockNo(this.getStockNo());
    purchaseDln.setStockNm(this.getStockNm());
    purchaseDln.setStockDlnTs(this.getStockDlnTs());
    purchaseDln.setPurchaseDlnTs(this.getPurchaseDlnTs());
    purchaseDln.setPurchaseDlnCd(this.getPurchaseDlnCd());
    purchaseDln.setPurchaseDlnType(this.getPurchaseDlnType());
    purchaseDln.setCanceled(this.getCanceled());
    purchaseDln.setCancelReason(this.getCancelReason());
    purchaseDln.setSupplierNo(this.getSupplierNo());
    purchaseDln.setSupplierNm(this.getSupplierNm());
    purchaseDln.setSupplierContractDesc(this.getSupplierContractDesc());

    return purchaseDln;
  }

  // NACH Bedarf MASSEN-CONVERTER, um Double-Werte zu wandeln
  public void doubleToString()
  {
  }

  public void stringToDouble() throws ParseException
  {
  }
}

/*
 * Holds one dated instance of a sales price list: the five scope and list fields, an instance id,
 * a name and a validFrom/validTo pair. isEqual compares all nine fields and copy transfers all
 * nine. getKey uses the six numeric fields, extending the SalesPricelist key by the instance id.
 * Cloning and key-member formatting are left to TRow.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This class represents a row
 * 
 */

public class SalesPricelistInstance extends TRow {

   /**
    * Fixed at 1L. If it changes, previously serialized instances no longer deserialize.
    */
   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer marketNo;

   private Integer salesPricelistId;

   /**
    * salesPricelistInstanceId is the sixth and last key column. SalesItemPrice carries the same
    * six fields at the start of its key, followed by itemCd and itemProfessionNo.
    */
   private Integer salesPricelistInstanceId;

   private String salesPricelistInstanceNm;

   /**
    * validFrom and validTo hold java.util.Date objects, which are mutable. The setters store the
    * reference they are given, so a caller that later changes that Date changes this row too.
    */
   private Date validFrom;

   /**
    * Nothing in this class compares validTo with validFrom, so any pair, including nulls or a
    * reversed range, is accepted.
    */
   private Date validTo;

   public Integer getTenantNo() {
      return this.tenantNo;
   }

   public void setTenantNo(Integer pTenantNo) {
      this.tenantNo = pTenantNo;
   }

   public Integer getCompanyNo() {
      return this.companyNo;
   }

   public void setCompanyNo(Integer pCompanyNo) {
      this.companyNo = pCompanyNo;
   }

   public Integer getDepartmentNo() {
      return this.departmentNo;
   }

   public void setDepartmentNo(Integer pDepartmentNo) {
      this.departmentNo = pDepartmentNo;
   }

   public Integer getMarketNo() {
      return this.marketNo;
   }

   public void setMarketNo(Integer pMarketNo) {
      this.marketNo = pMarketNo;
   }

   public Integer getSalesPricelistId() {
      return this.salesPricelistId;
   }

   public void setSalesPricelistId(Integer pSalesPricelistId) {
      this.salesPricelistId = pSalesPricelistId;
   }

   public Integer getSalesPricelistInstanceId() {
      return this.salesPricelistInstanceId;
   }

   public void setSalesPricelistInstanceId(Integer pSalesPricelistInstanceId) {
      this.salesPricelistInstanceId = pSalesPricelistInstanceId;
   }

   public String getSalesPricelistInstanceNm() {
      return this.salesPricelistInstanceNm;
   }

   public void setSalesPricelistInstanceNm(String pSalesPricelistInstanceNm) {
      this.salesPricelistInstanceNm = pSalesPricelistInstanceNm;
   }

   public Date getValidFrom() {
      return this.validFrom;
   }

   /**
    * Stores the caller's Date itself; no copy is taken here.
    */
   public void setValidFrom(Date pValidFrom) {
      this.validFrom = pValidFrom;
   }

   public Date getValidTo() {
      return this.validTo;
   }

   public void setValidTo(Date pValidTo) {
      this.validTo = pValidTo;
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares nine fields in declaration order with Utils.equals and stops at the first
    * difference. Name and validity dates are included, so shifting the validity range makes rows
    * unequal without changing getKey. A null argument throws NullPointerException.
    */
   public boolean isEqual(SalesPricelistInstance pSalesPricelistInstance) {
      if (!Utils.equals(this.getTenantNo(), pSalesPricelistInstance.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(this.getCompanyNo(), pSalesPricelistInstance.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(this.getDepartmentNo(), pSalesPricelistInstance.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(this.getMarketNo(), pSalesPricelistInstance.getMarketNo())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistId(), pSalesPricelistInstance.getSalesPricelistId())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistInstanceId(), pSalesPricelistInstance.getSalesPricelistInstanceId())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistInstanceNm(), pSalesPricelistInstance.getSalesPricelistInstanceNm())) {
         return false;
      }
      if (!Utils.equals(this.getValidFrom(), pSalesPricelistInstance.getValidFrom())) {
         return false;
      }
      if (!Utils.equals(this.getValidTo(), pSalesPricelistInstance.getValidTo())) {
         return false;
      }
      return true;
   }

   /**
    * Ignores this and overwrites pTarget's nine fields from pSource. The two Date fields are
    * assigned by reference, so afterwards both rows point at the same Date objects. Mutating a
    * date through one row therefore shows through the other. Null arguments throw
    * NullPointerException.
    */
   public void copy(SalesPricelistInstance pTarget, SalesPricelistInstance pSource) {
      pTarget.setTenantNo(pSource.getTenantNo());
      pTarget.setCompanyNo(pSource.getCompanyNo());
      pTarget.setDepartmentNo(pSource.getDepartmentNo());
      pTarget.setMarketNo(pSource.getMarketNo());
      pTarget.setSalesPricelistId(pSource.getSalesPricelistId());
      pTarget.setSalesPricelistInstanceId(pSource.getSalesPricelistInstanceId());
      pTarget.setSalesPricelistInstanceNm(pSource.getSalesPricelistInstanceNm());
      // Assigns the same Date instance rather than a new one, so the validity dates are shared
      // with pSource.
      pTarget.setValidFrom(pSource.getValidFrom());
      pTarget.setValidTo(pSource.getValidTo());
   }

   /**
    * Joins six getKeyMember segments with ";": tenant, company, department, market,
    * salesPricelistId, then salesPricelistInstanceId. The name and the validity dates are left
    * out, so changing them keeps the key stable.
    */
   public String getKey() {
      String sKey = "";
      sKey += this.getKeyMember(this.getTenantNo());
      sKey += ";" + this.getKeyMember(this.getCompanyNo());
      sKey += ";" + this.getKeyMember(this.getDepartmentNo());
      sKey += ";" + this.getKeyMember(this.getMarketNo());
      sKey += ";" + this.getKeyMember(this.getSalesPricelistId());
      sKey += ";" + this.getKeyMember(this.getSalesPricelistInstanceId());
      return sKey;
   }
}

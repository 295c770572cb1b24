/*
 * Holds one sales price list header: tenant, company, department and market numbers, a price list
 * id and a name. isEqual compares all six fields, copy transfers all six, and getKey uses the five
 * numeric fields. The same scope and id fields are repeated, in the same order, in
 * SalesPricelistInstance and SalesItemPrice. Cloning and key-member formatting are left to TRow.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This class represents a row
 * 
 */

public class SalesPricelist extends TRow {

   /**
    * Fixed at 1L. If it changes, previously serialized instances no longer deserialize.
    */
   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer marketNo;

   /**
    * salesPricelistId is the last key column here. In SalesPricelistInstance and SalesItemPrice
    * the same five fields open the key, followed by further columns.
    */
   private Integer salesPricelistId;

   /**
    * salesPricelistNm is excluded from getKey but included in isEqual.
    */
   private String salesPricelistNm;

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

   public String getSalesPricelistNm() {
      return this.salesPricelistNm;
   }

   public void setSalesPricelistNm(String pSalesPricelistNm) {
      this.salesPricelistNm = pSalesPricelistNm;
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Checks six fields in declaration order and returns false on the first mismatch. A renamed
    * list is therefore unequal but keeps its key. A null argument throws NullPointerException.
    */
   public boolean isEqual(SalesPricelist pSalesPricelist) {
      if (!Utils.equals(this.getTenantNo(), pSalesPricelist.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(this.getCompanyNo(), pSalesPricelist.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(this.getDepartmentNo(), pSalesPricelist.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(this.getMarketNo(), pSalesPricelist.getMarketNo())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistId(), pSalesPricelist.getSalesPricelistId())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistNm(), pSalesPricelist.getSalesPricelistNm())) {
         return false;
      }
      return true;
   }

   /**
    * Overwrites all six fields of pTarget from pSource and does not read or change this. The
    * values are immutable, so the two rows share no mutable state afterwards.
    */
   public void copy(SalesPricelist pTarget, SalesPricelist pSource) {
      pTarget.setTenantNo(pSource.getTenantNo());
      pTarget.setCompanyNo(pSource.getCompanyNo());
      pTarget.setDepartmentNo(pSource.getDepartmentNo());
      pTarget.setMarketNo(pSource.getMarketNo());
      pTarget.setSalesPricelistId(pSource.getSalesPricelistId());
      pTarget.setSalesPricelistNm(pSource.getSalesPricelistNm());
   }

   /**
    * Joins five getKeyMember segments with ";": tenant, company, department, market, then
    * salesPricelistId. A SalesPricelistInstance key begins with these same five segments.
    */
   public String getKey() {
      String sKey = "";
      sKey += this.getKeyMember(this.getTenantNo());
      sKey += ";" + this.getKeyMember(this.getCompanyNo());
      sKey += ";" + this.getKeyMember(this.getDepartmentNo());
      sKey += ";" + this.getKeyMember(this.getMarketNo());
      sKey += ";" + this.getKeyMember(this.getSalesPricelistId());
      return sKey;
   }
}

/*
 * Holds one sales price row as plain fields: the scope numbers (tenant, company, department,
 * market), the price list and its instance, the item and its profession number, plus a reference
 * item, currency, net and gross prices and two flags. Callers fill it through the setters. They
 * then compare rows with isEqual, which checks all fourteen fields, and copy one row's fields into
 * another with copy. getKey builds an identity string from only the first eight fields, so price
 * and flag values never change a row's key. Cloning and key-member formatting are left to TRow.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This class represents a row
 * 
 */

public class SalesItemPrice extends TRow {

   /**
    * Fixed at 1L. If it changes, instances serialized before the change no longer deserialize.
    */
   private static final long serialVersionUID = 1L;

   /**
    * tenantNo is the first of eight fields that getKey joins into the row key. The order is
    * tenantNo, companyNo, departmentNo, marketNo, salesPricelistId, salesPricelistInstanceId,
    * itemCd, itemProfessionNo.
    */
   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer marketNo;

   private Integer salesPricelistId;

   private Integer salesPricelistInstanceId;

   private String itemCd;

   private Integer itemProfessionNo;

   /**
    * refItemCd is outside the key, but isEqual still compares it.
    */
   private String refItemCd;

   private String currencyCd;

   /**
    * The setters store itemNetPrice, grossPrice and itemGrossPrice independently. Nothing in this
    * class keeps the net price, the gross flag and the gross price consistent with each other.
    */
   private Double itemNetPrice;

   private Boolean grossPrice;

   private Double itemGrossPrice;

   private Boolean specialPrice;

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

   public String getItemCd() {
      return this.itemCd;
   }

   public void setItemCd(String pItemCd) {
      this.itemCd = pItemCd;
   }

   public Integer getItemProfessionNo() {
      return this.itemProfessionNo;
   }

   public void setItemProfessionNo(Integer pItemProfessionNo) {
      this.itemProfessionNo = pItemProfessionNo;
   }

   public String getRefItemCd() {
      return this.refItemCd;
   }

   public void setRefItemCd(String pRefItemCd) {
      this.refItemCd = pRefItemCd;
   }

   public String getCurrencyCd() {
      return this.currencyCd;
   }

   public void setCurrencyCd(String pCurrencyCd) {
      this.currencyCd = pCurrencyCd;
   }

   public Double getItemNetPrice() {
      return this.itemNetPrice;
   }

   public void setItemNetPrice(Double pItemNetPrice) {
      this.itemNetPrice = pItemNetPrice;
   }

   public Boolean getGrossPrice() {
      return this.grossPrice;
   }

   public void setGrossPrice(Boolean pGrossPrice) {
      this.grossPrice = pGrossPrice;
   }

   public Double getItemGrossPrice() {
      return this.itemGrossPrice;
   }

   public void setItemGrossPrice(Double pItemGrossPrice) {
      this.itemGrossPrice = pItemGrossPrice;
   }

   public Boolean getSpecialPrice() {
      return this.specialPrice;
   }

   public void setSpecialPrice(Boolean pSpecialPrice) {
      this.specialPrice = pSpecialPrice;
   }

   /**
    * Returns whatever TRow's clone yields. This class adds no copying of its own for these fields.
    */
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares all fourteen fields in declaration order with Utils.equals and returns false at the
    * first mismatch. Because non-key fields such as prices and currency are included, two rows
    * with the same getKey can still be unequal here. A null argument throws NullPointerException
    * at the first getter call.
    */
   public boolean isEqual(SalesItemPrice pSalesItemPrice) {
      if (!Utils.equals(this.getTenantNo(), pSalesItemPrice.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(this.getCompanyNo(), pSalesItemPrice.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(this.getDepartmentNo(), pSalesItemPrice.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(this.getMarketNo(), pSalesItemPrice.getMarketNo())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistId(), pSalesItemPrice.getSalesPricelistId())) {
         return false;
      }
      if (!Utils.equals(this.getSalesPricelistInstanceId(), pSalesItemPrice.getSalesPricelistInstanceId())) {
         return false;
      }
      if (!Utils.equals(this.getItemCd(), pSalesItemPrice.getItemCd())) {
         return false;
      }
      if (!Utils.equals(this.getItemProfessionNo(), pSalesItemPrice.getItemProfessionNo())) {
         return false;
      }
      if (!Utils.equals(this.getRefItemCd(), pSalesItemPrice.getRefItemCd())) {
         return false;
      }
      if (!Utils.equals(this.getCurrencyCd(), pSalesItemPrice.getCurrencyCd())) {
         return false;
      }
      if (!Utils.equals(this.getItemNetPrice(), pSalesItemPrice.getItemNetPrice())) {
         return false;
      }
      if (!Utils.equals(this.getGrossPrice(), pSalesItemPrice.getGrossPrice())) {
         return false;
      }
      if (!Utils.equals(this.getItemGrossPrice(), pSalesItemPrice.getItemGrossPrice())) {
         return false;
      }
      if (!Utils.equals(this.getSpecialPrice(), pSalesItemPrice.getSpecialPrice())) {
         return false;
      }
      return true;
   }

   /**
    * Ignores this and overwrites all fourteen fields of pTarget with pSource's values. The values
    * are Strings and boxed numbers or booleans, which are immutable, so sharing them between the
    * two rows is harmless. Passing the same object twice leaves it unchanged, and a null for
    * either argument throws NullPointerException.
    */
   public void copy(SalesItemPrice pTarget, SalesItemPrice pSource) {
      pTarget.setTenantNo(pSource.getTenantNo());
      pTarget.setCompanyNo(pSource.getCompanyNo());
      pTarget.setDepartmentNo(pSource.getDepartmentNo());
      pTarget.setMarketNo(pSource.getMarketNo());
      pTarget.setSalesPricelistId(pSource.getSalesPricelistId());
      pTarget.setSalesPricelistInstanceId(pSource.getSalesPricelistInstanceId());
      pTarget.setItemCd(pSource.getItemCd());
      pTarget.setItemProfessionNo(pSource.getItemProfessionNo());
      pTarget.setRefItemCd(pSource.getRefItemCd());
      pTarget.setCurrencyCd(pSource.getCurrencyCd());
      pTarget.setItemNetPrice(pSource.getItemNetPrice());
      pTarget.setGrossPrice(pSource.getGrossPrice());
      pTarget.setItemGrossPrice(pSource.getItemGrossPrice());
      pTarget.setSpecialPrice(pSource.getSpecialPrice());
   }

   /**
    * Joins the getKeyMember results of the eight identifying fields with ";" separators, giving
    * eight segments and seven semicolons. Reordering or adding segments changes every key string
    * this class produces. Editing currency, prices or flags leaves the key the same.
    */
   public String getKey() {
      // Starts empty so that the first segment gets no leading separator.
      String sKey = "";
      sKey += this.getKeyMember(this.getTenantNo());
      sKey += ";" + this.getKeyMember(this.getCompanyNo());
      sKey += ";" + this.getKeyMember(this.getDepartmentNo());
      sKey += ";" + this.getKeyMember(this.getMarketNo());
      sKey += ";" + this.getKeyMember(this.getSalesPricelistId());
      sKey += ";" + this.getKeyMember(this.getSalesPricelistInstanceId());
      sKey += ";" + this.getKeyMember(this.getItemCd());
      sKey += ";" + this.getKeyMember(this.getItemProfessionNo());
      return sKey;
   }
}

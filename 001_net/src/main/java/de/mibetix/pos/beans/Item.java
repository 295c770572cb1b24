/*
 * Holds one item's master data, scoped by tenant, company and department. Besides the item code it
 * carries two EAN values, three names, unit, tax, account and group codes, flags, revenue account,
 * purchase group, amount rule and style. Its identity is tenantNo, companyNo, departmentNo and
 * itemCd, which getKey joins. isEqual and copy instead cover all 23 fields, so an edit to any
 * descriptive field keeps the key but makes isEqual false against the earlier state.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class Item extends TRow {

   private static final long serialVersionUID = 1L;
   /**
    * Values for itemAmountRule; that field is an Integer, so null is also possible, and nothing
    * here restricts it to 1 or 2.
    */
   public final static int AMOUNT_INPUT = 1;
   public final static int AMOUNT_ALWAYS_1 = 2;
   private Integer tenantNo;
   private Integer companyNo;
   private Integer departmentNo;
   /**
    * itemCd is the last key member; together with the three scope numbers it identifies the item.
    */
   private String itemCd;
   /**
    * The flags are Boolean wrappers, so each has three states (true, false and null), and unboxing
    * a null flag into a boolean throws a NullPointerException.
    */
   private Boolean unselectable;
   /**
    * Two EAN slots, each stored as a String, so leading zeros are kept as entered.
    */
   private String itemEan;
   private String itemEan2;
   private String itemNm;
   private String itemNm2;
   private String itemNm3;
   private String unitCd;
   private String taxCd;
   private String itemAccountCd;
   private String itemGroupCd;
   private Boolean sellable;
   private Boolean stockable;
   private Boolean employee;
   private Boolean operatingEmployee;
   /**
    * The revenue account is kept both as a number and as a code; this class does not keep the two
    * in step, so setting one leaves the other unchanged.
    */
   private Integer itemRevenueAcctNo;
   private String itemRevenueAcctCd;
   private String itemPurchaseGroupCd;
   private Integer itemAmountRule;
   /**
    * A free-form style string, compared and copied like the other fields but not part of the key.
    */
   private String itemStyle;

   public Integer getTenantNo() {

      return this.tenantNo;

   }

   public void setTenantNo(Integer tenantNo) {

      this.tenantNo = tenantNo;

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

   public String getItemCd() {

      return this.itemCd;

   }

   public void setItemCd(String itemCd) {

      this.itemCd = itemCd;

   }

   public Boolean getUnselectable() {

      return this.unselectable;

   }

   public void setUnselectable(Boolean unselectable) {

      this.unselectable = unselectable;

   }

   public String getItemEan() {

      return this.itemEan;

   }

   public void setItemEan(String itemEan) {

      this.itemEan = itemEan;

   }

   public String getItemEan2() {

      return this.itemEan2;

   }

   public void setItemEan2(String itemEan2) {

      this.itemEan2 = itemEan2;

   }

   public String getItemNm() {

      return this.itemNm;

   }

   public void setItemNm(String itemNm) {

      this.itemNm = itemNm;

   }

   public String getItemNm2() {

      return this.itemNm2;

   }

   public void setItemNm2(String itemNm2) {

      this.itemNm2 = itemNm2;

   }

   public String getItemNm3() {

      return this.itemNm3;

   }

   public void setItemNm3(String itemNm3) {

      this.itemNm3 = itemNm3;

   }

   public String getUnitCd() {

      return this.unitCd;

   }

   public void setUnitCd(String unitCd) {

      this.unitCd = unitCd;

   }

   public String getTaxCd() {

      return this.taxCd;

   }

   public void setTaxCd(String taxCd) {

      this.taxCd = taxCd;

   }

   public String getItemAccountCd() {

      return this.itemAccountCd;

   }

   public void setItemAccountCd(String itemAccountCd) {

      this.itemAccountCd = itemAccountCd;

   }

   public String getItemGroupCd() {

      return this.itemGroupCd;

   }

   public void setItemGroupCd(String itemGroupCd) {

      this.itemGroupCd = itemGroupCd;

   }

   public Boolean getSellable() {

      return this.sellable;

   }

   public void setSellable(Boolean sellable) {

      this.sellable = sellable;

   }

   public Boolean getStockable() {

      return this.stockable;

   }

   public void setStockable(Boolean stockable) {

      this.stockable = stockable;

   }

   public Boolean getEmployee() {

      return this.employee;

   }

   public void setEmployee(Boolean employee) {

      this.employee = employee;

   }

   public Boolean getOperatingEmployee() {

      return this.operatingEmployee;

   }

   public void setOperatingEmployee(Boolean operatingEmployee) {

      this.operatingEmployee = operatingEmployee;

   }

   public Integer getItemRevenueAcctNo() {

      return this.itemRevenueAcctNo;

   }

   public void setItemRevenueAcctNo(Integer itemRevenueAcctNo) {

      this.itemRevenueAcctNo = itemRevenueAcctNo;

   }

   public String getItemRevenueAcctCd() {

      return this.itemRevenueAcctCd;

   }

   public void setItemRevenueAcctCd(String itemRevenueAcctCd) {

      this.itemRevenueAcctCd = itemRevenueAcctCd;

   }

   public String getItemPurchaseGroupCd() {

      return this.itemPurchaseGroupCd;

   }

   public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {

      this.itemPurchaseGroupCd = itemPurchaseGroupCd;

   }

   public Integer getItemAmountRule() {

      return this.itemAmountRule;

   }

   public void setItemAmountRule(Integer itemAmountRule) {

      this.itemAmountRule = itemAmountRule;

   }

   public String getItemStyle() {

      return this.itemStyle;

   }

   public void setItemStyle(String itemStyle) {

      this.itemStyle = itemStyle;

   }

   /**
    * Returns whatever the clone of TRow gives, typed as Object, so callers must cast the result to
    * Item.
    */
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Checks all 23 fields in declaration order through Utils.equals and returns false at the first
    * difference; o must not be null since its getters are called directly. A field added to the
    * class must also be added here and in copy, or rows that differ only in that field compare as
    * equal and copies lose it.
    */
   public boolean isEqual(Item o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getCompanyNo(), o.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(getDepartmentNo(), o.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(getItemCd(), o.getItemCd())) {
         return false;
      }
      if (!Utils.equals(getUnselectable(), o.getUnselectable())) {
         return false;
      }
      if (!Utils.equals(getItemEan(), o.getItemEan())) {
         return false;
      }
      if (!Utils.equals(getItemEan2(), o.getItemEan2())) {
         return false;
      }
      if (!Utils.equals(getItemNm(), o.getItemNm())) {
         return false;
      }
      if (!Utils.equals(getItemNm2(), o.getItemNm2())) {
         return false;
      }
      if (!Utils.equals(getItemNm3(), o.getItemNm3())) {
         return false;
      }
      if (!Utils.equals(getUnitCd(), o.getUnitCd())) {
         return false;
      }
      if (!Utils.equals(getTaxCd(), o.getTaxCd())) {
         return false;
      }
      if (!Utils.equals(getItemAccountCd(), o.getItemAccountCd())) {
         return false;
      }
      if (!Utils.equals(getItemGroupCd(), o.getItemGroupCd())) {
         return false;
      }
      if (!Utils.equals(getSellable(), o.getSellable())) {
         return false;
      }
      if (!Utils.equals(getStockable(), o.getStockable())) {
         return false;
      }
      if (!Utils.equals(getEmployee(), o.getEmployee())) {
         return false;
      }
      if (!Utils.equals(getOperatingEmployee(), o.getOperatingEmployee())) {
         return false;
      }
      // Both revenue account forms are compared, so rows that agree on the number but not on the
      // code are unequal.
      if (!Utils.equals(getItemRevenueAcctNo(), o.getItemRevenueAcctNo())) {
         return false;
      }
      if (!Utils.equals(getItemRevenueAcctCd(), o.getItemRevenueAcctCd())) {
         return false;
      }
      if (!Utils.equals(getItemPurchaseGroupCd(), o.getItemPurchaseGroupCd())) {
         return false;
      }
      if (!Utils.equals(getItemAmountRule(), o.getItemAmountRule())) {
         return false;
      }
      if (!Utils.equals(getItemStyle(), o.getItemStyle())) {
         return false;
      }
      return true;

   }

   /**
    * Ignores this and assigns each of the 23 values from from to to in field order, so both rows
    * then share the same wrapper and String references; both arguments must be non-null.
    */
   public void copy(Item to, Item from) {

      to.setTenantNo(from.getTenantNo());
      to.setCompanyNo(from.getCompanyNo());
      to.setDepartmentNo(from.getDepartmentNo());
      to.setItemCd(from.getItemCd());
      to.setUnselectable(from.getUnselectable());
      to.setItemEan(from.getItemEan());
      to.setItemEan2(from.getItemEan2());
      to.setItemNm(from.getItemNm());
      to.setItemNm2(from.getItemNm2());
      to.setItemNm3(from.getItemNm3());
      to.setUnitCd(from.getUnitCd());
      to.setTaxCd(from.getTaxCd());
      to.setItemAccountCd(from.getItemAccountCd());
      to.setItemGroupCd(from.getItemGroupCd());
      to.setSellable(from.getSellable());
      to.setStockable(from.getStockable());
      to.setEmployee(from.getEmployee());
      to.setOperatingEmployee(from.getOperatingEmployee());
      to.setItemRevenueAcctNo(from.getItemRevenueAcctNo());
      to.setItemRevenueAcctCd(from.getItemRevenueAcctCd());
      to.setItemPurchaseGroupCd(from.getItemPurchaseGroupCd());
      to.setItemAmountRule(from.getItemAmountRule());
      to.setItemStyle(from.getItemStyle());

   }

   /**
    * Starts from an empty string so no leading ';' appears, then joins tenantNo, companyNo,
    * departmentNo and itemCd with three separators; the same itemCd in another department yields a
    * different key.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getCompanyNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getDepartmentNo());
      // itemEan, the names and every other descriptive field stay out of the key, so setting them
      // never changes getKey.
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getItemCd());

      return tmpResult;
      
   }
   
}

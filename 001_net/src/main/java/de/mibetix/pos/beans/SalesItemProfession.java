/*
 * Holds one item profession row: tenant, company and department numbers, a profession number and
 * its name. isEqual compares all five fields, copy transfers all five from one row to another, and
 * getKey identifies the row by the four numbers only. Cloning and key-member formatting are left
 * to TRow.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This class represents a row
 * 
 */

public class SalesItemProfession extends TRow {

   /**
    * Fixed at 1L. If it changes, previously serialized instances no longer deserialize.
    */
   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer itemProfessionNo;

   /**
    * itemProfessionNm is the only field outside getKey, so renaming a profession keeps its key.
    */
   private String itemProfessionNm;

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

   public Integer getItemProfessionNo() {
      return this.itemProfessionNo;
   }

   public void setItemProfessionNo(Integer pItemProfessionNo) {
      this.itemProfessionNo = pItemProfessionNo;
   }

   public String getItemProfessionNm() {
      return this.itemProfessionNm;
   }

   public void setItemProfessionNm(String pItemProfessionNm) {
      this.itemProfessionNm = pItemProfessionNm;
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Checks the five fields in declaration order and returns false at the first difference.
    * Because the name is included, two rows with the same key but different names are unequal. A
    * null argument throws NullPointerException.
    */
   public boolean isEqual(SalesItemProfession pSalesItemProfession) {
      if (!Utils.equals(this.getTenantNo(), pSalesItemProfession.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(this.getCompanyNo(), pSalesItemProfession.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(this.getDepartmentNo(), pSalesItemProfession.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(this.getItemProfessionNo(), pSalesItemProfession.getItemProfessionNo())) {
         return false;
      }
      if (!Utils.equals(this.getItemProfessionNm(), pSalesItemProfession.getItemProfessionNm())) {
         return false;
      }
      return true;
   }

   /**
    * Does not touch this. It overwrites every field of pTarget with pSource's immutable values,
    * and a null argument throws NullPointerException.
    */
   public void copy(SalesItemProfession pTarget, SalesItemProfession pSource) {
      pTarget.setTenantNo(pSource.getTenantNo());
      pTarget.setCompanyNo(pSource.getCompanyNo());
      pTarget.setDepartmentNo(pSource.getDepartmentNo());
      pTarget.setItemProfessionNo(pSource.getItemProfessionNo());
      pTarget.setItemProfessionNm(pSource.getItemProfessionNm());
   }

   /**
    * Joins four getKeyMember results with ";": tenant, company, department, then itemProfessionNo.
    * The segment order is part of the key format.
    */
   public String getKey() {
      String sKey = "";
      sKey += this.getKeyMember(this.getTenantNo());
      sKey += ";" + this.getKeyMember(this.getCompanyNo());
      sKey += ";" + this.getKeyMember(this.getDepartmentNo());
      sKey += ";" + this.getKeyMember(this.getItemProfessionNo());
      return sKey;
   }
}

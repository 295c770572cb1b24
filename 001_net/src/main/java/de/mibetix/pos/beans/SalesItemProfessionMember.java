/*
 * Holds one row linking an item profession number to a profession number within a tenant, company
 * and department. Every one of its five fields is an identifying column. getKey joins all five,
 * isEqual compares the same five, and copy transfers them from one row to another. Cloning and
 * key-member formatting are left to TRow.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * This class represents a row
 * 
 */

public class SalesItemProfessionMember extends TRow {

   /**
    * Fixed at 1L. If it changes, previously serialized instances no longer deserialize.
    */
   private static final long serialVersionUID = 1L;

   private Integer tenantNo;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer itemProfessionNo;

   /**
    * professionNo is part of the key together with itemProfessionNo. One item profession can
    * therefore appear in several rows, one per profession number, each with its own key.
    */
   private Integer professionNo;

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

   public Integer getProfessionNo() {
      return this.professionNo;
   }

   public void setProfessionNo(Integer pProfessionNo) {
      this.professionNo = pProfessionNo;
   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares the five fields in declaration order and stops at the first mismatch. These are
    * exactly the fields getKey uses. A null argument throws NullPointerException.
    */
   public boolean isEqual(SalesItemProfessionMember pSalesItemProfessionMember) {
      if (!Utils.equals(this.getTenantNo(), pSalesItemProfessionMember.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(this.getCompanyNo(), pSalesItemProfessionMember.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(this.getDepartmentNo(), pSalesItemProfessionMember.getDepartmentNo())) {
         return false;
      }
      if (!Utils.equals(this.getItemProfessionNo(), pSalesItemProfessionMember.getItemProfessionNo())) {
         return false;
      }
      if (!Utils.equals(this.getProfessionNo(), pSalesItemProfessionMember.getProfessionNo())) {
         return false;
      }
      return true;
   }

   /**
    * Does not use this. It overwrites pTarget's five fields with pSource's immutable Integer
    * values, which makes the two rows equal under isEqual. Null arguments throw
    * NullPointerException.
    */
   public void copy(SalesItemProfessionMember pTarget, SalesItemProfessionMember pSource) {
      pTarget.setTenantNo(pSource.getTenantNo());
      pTarget.setCompanyNo(pSource.getCompanyNo());
      pTarget.setDepartmentNo(pSource.getDepartmentNo());
      pTarget.setItemProfessionNo(pSource.getItemProfessionNo());
      pTarget.setProfessionNo(pSource.getProfessionNo());
   }

   /**
    * Builds five getKeyMember segments joined by four ";" separators. Unlike SalesItemProfession's
    * key, this one ends with professionNo.
    */
   public String getKey() {
      String sKey = "";
      sKey += this.getKeyMember(this.getTenantNo());
      sKey += ";" + this.getKeyMember(this.getCompanyNo());
      sKey += ";" + this.getKeyMember(this.getDepartmentNo());
      sKey += ";" + this.getKeyMember(this.getItemProfessionNo());
      sKey += ";" + this.getKeyMember(this.getProfessionNo());
      return sKey;
   }
}

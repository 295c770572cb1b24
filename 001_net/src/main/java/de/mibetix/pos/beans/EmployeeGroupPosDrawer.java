/*
 * Holds one row assigning a point-of-sale code and drawer number to an employee group within a
 * tenant and company. isEqual and getKey cover all five fields, so for this row equality and key
 * identity agree; copy moves all five fields from one instance to another.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeGroupPosDrawer extends TRow {

   private static final long serialVersionUID = 1L;
   private Integer tenantNo;
   private Integer companyNo;
   private String employeeGroupCd;
   private String posCd;
   private Integer drawerNo;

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

   public String getEmployeeGroupCd() {

      return this.employeeGroupCd;

   }

   public void setEmployeeGroupCd(String employeeGroupCd) {

      this.employeeGroupCd = employeeGroupCd;

   }

   public String getPosCd() {

      return this.posCd;

   }

   public void setPosCd(String posCd) {

      this.posCd = posCd;

   }

   public Integer getDrawerNo() {

      return this.drawerNo;

   }

   public void setDrawerNo(Integer drawerNo) {

      this.drawerNo = drawerNo;

   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Checks the fields in declaration order with Utils.equals and returns false at the first
    * difference; o must not be null because its getters are called unguarded.
    */
   public boolean isEqual(EmployeeGroupPosDrawer o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getCompanyNo(), o.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(getEmployeeGroupCd(), o.getEmployeeGroupCd())) {
         return false;
      }
      if (!Utils.equals(getPosCd(), o.getPosCd())) {
         return false;
      }
      if (!Utils.equals(getDrawerNo(), o.getDrawerNo())) {
         return false;
      }
      return true;

   }

   /**
    * Does not use this: it overwrites every field of to with the value from from, so both
    * arguments must be non-null.
    */
   public void copy(EmployeeGroupPosDrawer to, EmployeeGroupPosDrawer from) {

      to.setTenantNo(from.getTenantNo());
      to.setCompanyNo(from.getCompanyNo());
      to.setEmployeeGroupCd(from.getEmployeeGroupCd());
      to.setPosCd(from.getPosCd());
      to.setDrawerNo(from.getDrawerNo());

   }

   /**
    * Joins all five members with four ';' separators after an empty start, including drawerNo, so
    * the same group and pos with another drawer gives a different key.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getCompanyNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getEmployeeGroupCd());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getPosCd());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getDrawerNo());

      return tmpResult;
      
   }
   
}

/*
 * Holds one row linking an employee group to a permission code within a tenant and company, along
 * with a display name. Plain getters and setters carry the five fields. isEqual compares all five,
 * and copy moves all five between two instances. getKey builds an identity string from the four
 * code fields only. The permission name is therefore part of equality but not of the key, so two
 * rows can share a key yet differ under isEqual.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class EmployeeGroupPermission extends TRow {

   private static final long serialVersionUID = 1L;
   /**
    * Permission codes that a row's permissionCd can be compared against; nothing in this class
    * checks that permissionCd holds one of them.
    */
   public static final String PERMISSION_CASH = "P_CASH";
   public static final String PERMISSION_START_SESSION = "P_S_SESSION";
   public static final String PERMISSION_FINISH_SESSION = "P_F_SESSION";
   public static final String PERMISSION_SESSION_PAYMENT_WITHDRAWAL = "P_PW_SESSION";
   public static final String PERMISSION_CUSTOMER = "P_CUS";
   public static final String PERMISSION_MASTERDATA = "P_MASTERDATA";
   public static final String PERMISSION_MODIFY_POINTS = "P_MOD_CCC_POINTS";
   public static final String PERMISSION_CANCEL_SALESINV = "P_CANCEL_SALESINV";
   public static final String PERMISSION_CREATE_CREDITNOTE = "P_CREATE_CN";
   private Integer tenantNo;
   private Integer companyNo;
   private String employeeGroupCd;
   private String permissionCd;
   private String permissionNm;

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

   public String getPermissionCd() {

      return this.permissionCd;

   }

   public void setPermissionCd(String permissionCd) {

      this.permissionCd = permissionCd;

   }

   public String getPermissionNm() {

      return this.permissionNm;

   }

   public void setPermissionNm(String permissionNm) {

      this.permissionNm = permissionNm;

   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares field by field through Utils.equals and returns false at the first mismatch, so
    * field order only affects how soon it stops; o must not be null, since its getters are called
    * directly.
    */
   public boolean isEqual(EmployeeGroupPermission o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getCompanyNo(), o.getCompanyNo())) {
         return false;
      }
      if (!Utils.equals(getEmployeeGroupCd(), o.getEmployeeGroupCd())) {
         return false;
      }
      if (!Utils.equals(getPermissionCd(), o.getPermissionCd())) {
         return false;
      }
      if (!Utils.equals(getPermissionNm(), o.getPermissionNm())) {
         return false;
      }
      return true;

   }

   /**
    * Ignores this entirely and overwrites each field of to with the matching field of from, so it
    * can be called on any instance; neither argument may be null.
    */
   public void copy(EmployeeGroupPermission to, EmployeeGroupPermission from) {

      to.setTenantNo(from.getTenantNo());
      to.setCompanyNo(from.getCompanyNo());
      to.setEmployeeGroupCd(from.getEmployeeGroupCd());
      to.setPermissionCd(from.getPermissionCd());
      to.setPermissionNm(from.getPermissionNm());

   }

   /**
    * Starts from an empty string so the first member gets no leading ';'; the four members are
    * joined with three ';' separators, and permissionNm is left out.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getCompanyNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getEmployeeGroupCd());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getPermissionCd());

      return tmpResult;
      
   }
   
}

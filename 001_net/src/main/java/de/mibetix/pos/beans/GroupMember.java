/*
 * Links a login name to a named group within a tenant, one row per membership. All three fields
 * make up both the key and the isEqual comparison, and copy moves them between instances.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class GroupMember extends TRow {

   private static final long serialVersionUID = 1L;
   private Integer tenantNo;
   private String groupNm;
   private String loginNm;

   public Integer getTenantNo() {

      return this.tenantNo;

   }

   public void setTenantNo(Integer tenantNo) {

      this.tenantNo = tenantNo;

   }

   public String getGroupNm() {

      return this.groupNm;

   }

   public void setGroupNm(String groupNm) {

      this.groupNm = groupNm;

   }

   public String getLoginNm() {

      return this.loginNm;

   }

   public void setLoginNm(String loginNm) {

      this.loginNm = loginNm;

   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares tenantNo, groupNm and loginNm in that order with Utils.equals and stops at the first
    * difference; o must not be null.
    */
   public boolean isEqual(GroupMember o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getGroupNm(), o.getGroupNm())) {
         return false;
      }
      if (!Utils.equals(getLoginNm(), o.getLoginNm())) {
         return false;
      }
      return true;

   }

   /**
    * Independent of this; writes the three values from from into to, and both arguments must be
    * non-null.
    */
   public void copy(GroupMember to, GroupMember from) {

      to.setTenantNo(from.getTenantNo());
      to.setGroupNm(from.getGroupNm());
      to.setLoginNm(from.getLoginNm());

   }

   /**
    * Joins the three members with two ';' separators, so the same login in two groups of one
    * tenant yields two distinct keys.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getGroupNm());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getLoginNm());

      return tmpResult;
      
   }
   
}

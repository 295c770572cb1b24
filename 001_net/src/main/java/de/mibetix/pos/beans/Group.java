/*
 * Holds one named group within a tenant; both fields form the key and both are compared in
 * isEqual, and copy moves them between instances.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class Group extends TRow {

   private static final long serialVersionUID = 1L;
   private Integer tenantNo;
   private String groupNm;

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

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Returns false as soon as tenantNo or groupNm differ under Utils.equals; o must not be null.
    */
   public boolean isEqual(Group o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getGroupNm(), o.getGroupNm())) {
         return false;
      }
      return true;

   }

   public void copy(Group to, Group from) {

      to.setTenantNo(from.getTenantNo());
      to.setGroupNm(from.getGroupNm());

   }

   /**
    * The key is tenantNo, ';', groupNm, so renaming a group through setGroupNm changes its key.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getGroupNm());

      return tmpResult;
      
   }
   
}

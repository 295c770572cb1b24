/*
 * Links a point-of-sale code to a named group within a tenant. Key and isEqual both cover all
 * three fields, so a row that differs in any field is a different row; copy moves the three
 * fields.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class GroupPointsOfSale extends TRow {

   private static final long serialVersionUID = 1L;
   private Integer tenantNo;
   private String groupNm;
   private String posCd;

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

   public String getPosCd() {

      return this.posCd;

   }

   public void setPosCd(String posCd) {

      this.posCd = posCd;

   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Stops at the first field that differs under Utils.equals; o must not be null.
    */
   public boolean isEqual(GroupPointsOfSale o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getGroupNm(), o.getGroupNm())) {
         return false;
      }
      if (!Utils.equals(getPosCd(), o.getPosCd())) {
         return false;
      }
      return true;

   }

   /**
    * Uses no state of this; overwrites the three fields of to with those of from.
    */
   public void copy(GroupPointsOfSale to, GroupPointsOfSale from) {

      to.setTenantNo(from.getTenantNo());
      to.setGroupNm(from.getGroupNm());
      to.setPosCd(from.getPosCd());

   }

   /**
    * Builds tenantNo;groupNm;posCd from an empty start, so assigning the same posCd to two groups
    * gives two keys.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getGroupNm());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getPosCd());

      return tmpResult;
      
   }
   
}

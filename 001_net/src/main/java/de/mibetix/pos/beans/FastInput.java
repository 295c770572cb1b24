/*
 * Holds one tenant-wide fast input entry: a code, name, numeric type, percent, price and account
 * code. It has no company field, so its key is tenantNo plus fastInputCd only, while isEqual
 * compares all seven fields and copy moves all seven.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class FastInput extends TRow {

   private static final long serialVersionUID = 1L;
   /**
    * Type values 1 to 4 for fastInputType; the field is an Integer and nothing in this class
    * restricts it to these values, so null or other numbers can be stored.
    */
   public static final int SALES_INV = 1;
   public static final int SALES_POSITION = 2;
   public static final int CASHDISCOUNT = 3;
   public static final int VOUCHER = 4;

   private Integer tenantNo;
   private String fastInputCd;
   private String fastInputNm;
   private Integer fastInputType;
   /**
    * Percent and price are Double wrappers, so either may be null independently of the type, and
    * reading one into a primitive double while it is null throws a NullPointerException.
    */
   private Double fastInputPercent;
   private Double fastInputPrice;
   private String simpleAcctCd;

   public Integer getTenantNo() {

      return this.tenantNo;

   }

   public void setTenantNo(Integer tenantNo) {

      this.tenantNo = tenantNo;

   }

   public String getFastInputCd() {

      return this.fastInputCd;

   }

   public void setFastInputCd(String fastInputCd) {

      this.fastInputCd = fastInputCd;

   }

   public String getFastInputNm() {

      return this.fastInputNm;

   }

   public void setFastInputNm(String fastInputNm) {

      this.fastInputNm = fastInputNm;

   }

   public Integer getFastInputType() {

      return this.fastInputType;

   }

   public void setFastInputType(Integer fastInputType) {

      this.fastInputType = fastInputType;

   }

   public Double getFastInputPercent() {

      return this.fastInputPercent;

   }

   public void setFastInputPercent(Double fastInputPercent) {

      this.fastInputPercent = fastInputPercent;

   }

   public Double getFastInputPrice() {

      return this.fastInputPrice;

   }

   public void setFastInputPrice(Double fastInputPrice) {

      this.fastInputPrice = fastInputPrice;

   }

   public String getSimpleAcctCd() {

      return this.simpleAcctCd;

   }

   public void setSimpleAcctCd(String simpleAcctCd) {

      this.simpleAcctCd = simpleAcctCd;

   }

   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares all seven fields in declaration order with Utils.equals, returning false at the
    * first mismatch, so rows with the same key but a different name or price are unequal; o must
    * not be null since its getters are called directly.
    */
   public boolean isEqual(FastInput o) {

      if (!Utils.equals(getTenantNo(), o.getTenantNo())) {
         return false;
      }
      if (!Utils.equals(getFastInputCd(), o.getFastInputCd())) {
         return false;
      }
      if (!Utils.equals(getFastInputNm(), o.getFastInputNm())) {
         return false;
      }
      if (!Utils.equals(getFastInputType(), o.getFastInputType())) {
         return false;
      }
      if (!Utils.equals(getFastInputPercent(), o.getFastInputPercent())) {
         return false;
      }
      if (!Utils.equals(getFastInputPrice(), o.getFastInputPrice())) {
         return false;
      }
      if (!Utils.equals(getSimpleAcctCd(), o.getSimpleAcctCd())) {
         return false;
      }
      return true;

   }

   /**
    * Ignores this and writes each of the seven values from from into to; neither argument may be
    * null.
    */
   public void copy(FastInput to, FastInput from) {

      to.setTenantNo(from.getTenantNo());
      to.setFastInputCd(from.getFastInputCd());
      to.setFastInputNm(from.getFastInputNm());
      to.setFastInputType(from.getFastInputType());
      to.setFastInputPercent(from.getFastInputPercent());
      to.setFastInputPrice(from.getFastInputPrice());
      to.setSimpleAcctCd(from.getSimpleAcctCd());

   }

   /**
    * The key is tenantNo, then ';', then fastInputCd; name, type, percent, price and account code
    * are left out, so changing them keeps the key but makes isEqual false.
    */
   public String getKey() {

      String tmpResult = "";

      tmpResult = tmpResult + this.getKeyMember(this.getTenantNo());
      tmpResult = tmpResult + ";" + this.getKeyMember(this.getFastInputCd());

      return tmpResult;
      
   }
   
}

/*
 * Holds a customer remark type in a serializable bean, made of tenant, POS code, type id and name,
 * and converts it to and from CustomerRemarkType. The static toJsCustomerRemarkType creates a
 * bean, setCustomerRemarkTypeValues overwrites one in place, and toCustomerRemarkType builds the
 * reverse. Each copies all four values directly, with no checks. getKey identifies a type by
 * tenant, POS code and type id.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerRemarkType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerRemarkType implements Serializable
{
   private static final long      serialVersionUID = 1L;
   private Integer                tenantNo;
   private String                 posCd;
   /**
    * Together with tenantNo and posCd this forms the key; the name is the only value not in the
    * key.
    */
   private Integer                customerRemarkTypeId;
   private String                 customerRemarkTypeNm;

   public Integer getTenantNo()
   {
      return tenantNo;
   }

   public void setTenantNo(Integer tenantNo)
   {
      this.tenantNo = tenantNo;
   }

   public String getPosCd()
   {
      return posCd;
   }

   public void setPosCd(String posCd)
   {
      this.posCd = posCd;
   }

   public Integer getCustomerRemarkTypeId()
   {
      return customerRemarkTypeId;
   }

   public void setCustomerRemarkTypeId(Integer customerRemarkTypeId)
   {
      this.customerRemarkTypeId = customerRemarkTypeId;
   }

   public String getCustomerRemarkTypeNm()
   {
      return customerRemarkTypeNm;
   }

   public void setCustomerRemarkTypeNm(String customerRemarkTypeNm)
   {
      this.customerRemarkTypeNm = customerRemarkTypeNm;
   }

   /**
    * For tenant 1, POS code "A" and type id 3 the key is "1;A;3", and null parts appear as "null".
    */
   public String getKey()
   {
      String result = "";

      result += this.getTenantNo();
      result += ";" + this.getPosCd();
      result += ";" + this.getCustomerRemarkTypeId();
      return result;
   }

   public static GJSCustomerRemarkType toJsCustomerRemarkType(CustomerRemarkType object)
   {
      GJSCustomerRemarkType result;

      result = new GJSCustomerRemarkType();
      result.setTenantNo(object.getTenantNo());
      result.setPosCd(object.getPosCd());
      result.setCustomerRemarkTypeId(object.getCustomerRemarkTypeId());
      result.setCustomerRemarkTypeNm(object.getCustomerRemarkTypeNm());
      return result;
   }

   /**
    * Replaces all four values in place, so nulls in the source clear this bean's values.
    */
   public void setCustomerRemarkTypeValues(CustomerRemarkType object)
   {
      this.setTenantNo(object.getTenantNo());
      this.setPosCd(object.getPosCd());
      this.setCustomerRemarkTypeId(object.getCustomerRemarkTypeId());
      this.setCustomerRemarkTypeNm(object.getCustomerRemarkTypeNm());
   }

   public CustomerRemarkType toCustomerRemarkType()
   {
      CustomerRemarkType result;

      result = new CustomerRemarkType();
      result.setTenantNo(this.getTenantNo());
      result.setPosCd(this.getPosCd());
      result.setCustomerRemarkTypeId(this.getCustomerRemarkTypeId());
      result.setCustomerRemarkTypeNm(this.getCustomerRemarkTypeNm());
      return result;
   }

   public void doubleToString()
   {
      // Do nothing because we have no Double-Fields
   }

   /**
    * Declares ParseException without ever throwing it, so callers still have to handle it.
    */
   public void stringToDouble() throws ParseException
   {
      // Do nothing because we have no Double-Fields
   }
}

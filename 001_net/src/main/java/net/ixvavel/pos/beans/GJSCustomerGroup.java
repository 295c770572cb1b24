/*
 * Holds a customer group, made of tenant, company and group numbers plus a name and an account
 * code, in a serializable bean and converts it to and from CustomerGroup. The static
 * toJsCustomerGroup creates a bean, setCustomerGroupValues overwrites one in place, and
 * toCustomerGroup goes the other way. Each of them copies all five values directly. getKey
 * identifies a group by tenant, company and group number.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerGroup;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerGroup implements Serializable
{
   private static final long      serialVersionUID = 1L;
   private Integer                tenantNo;
   private Integer                companyNo;
   private Integer                customerGroupNo;
   private String                 customerGroupNm;
   /**
    * Copied by all three conversions but not part of getKey, so two groups that differ only in
    * account code or name share a key.
    */
   private String                 acctCd;

   public Integer getTenantNo()
   {
      return tenantNo;
   }

   public void setTenantNo(Integer tenantNo)
   {
      this.tenantNo = tenantNo;
   }

   public Integer getCompanyNo()
   {
      return companyNo;
   }

   public void setCompanyNo(Integer companyNo)
   {
      this.companyNo = companyNo;
   }

   public Integer getCustomerGroupNo()
   {
      return customerGroupNo;
   }

   public void setCustomerGroupNo(Integer customerGroupNo)
   {
      this.customerGroupNo = customerGroupNo;
   }

   public String getCustomerGroupNm()
   {
      return customerGroupNm;
   }

   public void setCustomerGroupNm(String customerGroupNm)
   {
      this.customerGroupNm = customerGroupNm;
   }

   public String getAcctCd() {
      return acctCd;
   }

   public void setAcctCd(String acctCd) {
      this.acctCd = acctCd;
   }


   /**
    * Joins the three numbers with semicolons; for tenant 1, company 2 and group 30 the key is
    * "1;2;30", and a missing number appears as "null".
    */
   public String getKey()
   {
      String result = "";

      result += this.getTenantNo();
      result += ";" + this.getCompanyNo();
      result += ";" + this.getCustomerGroupNo();
      return result;
   }

   public static GJSCustomerGroup toJsCustomerGroup(CustomerGroup object)
   {
      GJSCustomerGroup result;

      result = new GJSCustomerGroup();
      result.setTenantNo(object.getTenantNo());
      result.setCompanyNo(object.getCompanyNo());
      result.setCustomerGroupNo(object.getCustomerGroupNo());
      result.setCustomerGroupNm(object.getCustomerGroupNm());
      result.setAcctCd(object.getAcctCd());
      return result;
   }

   /**
    * Overwrites all five values in place, so nulls in the source clear this bean's values.
    */
   public void setCustomerGroupValues(CustomerGroup object)
   {
      this.setTenantNo(object.getTenantNo());
      this.setCompanyNo(object.getCompanyNo());
      this.setCustomerGroupNo(object.getCustomerGroupNo());
      this.setCustomerGroupNm(object.getCustomerGroupNm());
      this.setAcctCd(object.getAcctCd());
   }

   public CustomerGroup toCustomerGroup()
   {
      CustomerGroup result;

      result = new CustomerGroup();
      result.setTenantNo(this.getTenantNo());
      result.setCompanyNo(this.getCompanyNo());
      result.setCustomerGroupNo(this.getCustomerGroupNo());
      result.setCustomerGroupNm(this.getCustomerGroupNm());
      result.setAcctCd(this.getAcctCd());
      return result;
   }

   public void doubleToString()
   {
      // Do nothing because we have no Double-Fields
   }

   /**
    * The body never throws ParseException, but callers must still handle the declared throws
    * clause.
    */
   public void stringToDouble() throws ParseException
   {
      // Do nothing because we have no Double-Fields
   }
}

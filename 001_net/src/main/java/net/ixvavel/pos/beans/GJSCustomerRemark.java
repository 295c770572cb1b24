/*
 * Holds one remark about a customer in a serializable bean, with its author, the operating
 * employee and its remark type, and converts it to and from CustomerRemark. toJsCustomerRemark
 * creates a new bean, setCustomerRemarkValues refreshes an existing one, and toCustomerRemark
 * builds the reverse object. All three copy the same 14 values one to one, with no validation. The
 * remark type id and name are kept here as plain copied values, next to the separate
 * GJSCustomerRemarkType bean. getKey identifies a remark by tenant, POS code and remark id only.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerRemark;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerRemark implements Serializable
{
   private static final long      serialVersionUID = 1L;
   private Integer                tenantNo;
   /**
    * A String, unlike the numeric tenant and remark id, and part of the key, so a null here shows
    * up as "null" in the key.
    */
   private String                 posCd;
   private Integer                customerRemarkId;
   private Integer                contactNo;
   private Integer                companyNo;
   private Integer                customerNo;
   /**
    * The setter stores the Date reference it is given, so mutating that Date afterwards also
    * changes this bean.
    */
   private java.util.Date         remarkTs;
   private String                 remarkTxt;
   /**
    * Each number and name pair, for both the employee and the operating employee, is held as two
    * independent fields; no setter keeps a name in step with its number, so a conversion that
    * copied only one of the pair would leave them out of step.
    */
   private Integer                employeeNo;
   private String                 employeeNm;
   private Integer                operatingEmployeeNo;
   private String                 operatingEmployeeNm;
   /**
    * Copied from the source object together with customerRemarkTypeNm; nothing here checks that
    * the pair matches an existing remark type.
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

   public Integer getCustomerRemarkId()
   {
      return customerRemarkId;
   }

   public void setCustomerRemarkId(Integer customerRemarkId)
   {
      this.customerRemarkId = customerRemarkId;
   }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
    }

    public Integer getCompanyNo()
   {
      return companyNo;
   }

   public void setCompanyNo(Integer companyNo)
   {
      this.companyNo = companyNo;
   }

   public Integer getCustomerNo()
   {
      return customerNo;
   }

   public void setCustomerNo(Integer customerNo)
   {
      this.customerNo = customerNo;
   }

   public java.util.Date getRemarkTs()
   {
      return remarkTs;
   }

   public void setRemarkTs(java.util.Date remarkTs)
   {
      this.remarkTs = remarkTs;
   }

   public String getRemarkTxt()
   {
      return remarkTxt;
   }

   public void setRemarkTxt(String remarkTxt)
   {
      this.remarkTxt = remarkTxt;
   }

   public Integer getEmployeeNo()
   {
      return employeeNo;
   }

   public void setEmployeeNo(Integer employeeNo)
   {
      this.employeeNo = employeeNo;
   }

   public String getEmployeeNm()
   {
      return employeeNm;
   }

   public void setEmployeeNm(String employeeNm)
   {
      this.employeeNm = employeeNm;
   }

    public Integer getOperatingEmployeeNo() {
        return operatingEmployeeNo;
    }

    public void setOperatingEmployeeNo(Integer operatingEmployeeNo) {
        this.operatingEmployeeNo = operatingEmployeeNo;
    }

    public String getOperatingEmployeeNm() {
        return operatingEmployeeNm;
    }

    public void setOperatingEmployeeNm(String operatingEmployeeNm) {
        this.operatingEmployeeNm = operatingEmployeeNm;
    }

    public Integer getCustomerRemarkTypeId() {
        return customerRemarkTypeId;
    }

    public void setCustomerRemarkTypeId(Integer customerRemarkTypeId) {
        this.customerRemarkTypeId = customerRemarkTypeId;
    }

    public String getCustomerRemarkTypeNm() {
        return customerRemarkTypeNm;
    }

    public void setCustomerRemarkTypeNm(String customerRemarkTypeNm) {
        this.customerRemarkTypeNm = customerRemarkTypeNm;
    }

    /**
     * Key of tenant, POS code and remark id joined with semicolons; tenant 1, POS code "A" and
     * remark id 7 give "1;A;7". The contact, company and customer numbers are left out, so they do
     * not distinguish remarks.
     */
    public String getKey()
   {
      String result = "";

      result += this.getTenantNo();
      result += ";" + this.getPosCd();
      result += ";" + this.getCustomerRemarkId();
      return result;
   }

   /**
    * Returns a new bean with all 14 values copied from the argument; a null argument fails with a
    * NullPointerException at the first getter call.
    */
   public static GJSCustomerRemark toJsCustomerRemark(CustomerRemark object)
   {
      GJSCustomerRemark result;

      result = new GJSCustomerRemark();
      result.setTenantNo(object.getTenantNo());
      result.setPosCd(object.getPosCd());
      result.setCustomerRemarkId(object.getCustomerRemarkId());
      result.setContactNo(object.getContactNo());
      result.setCompanyNo(object.getCompanyNo());
      result.setCustomerNo(object.getCustomerNo());
      result.setRemarkTs(object.getRemarkTs());
      result.setRemarkTxt(object.getRemarkTxt());
      result.setEmployeeNo(object.getEmployeeNo());
      result.setEmployeeNm(object.getEmployeeNm());
        result.setOperatingEmployeeNo(object.getOperatingEmployeeNo());
        result.setOperatingEmployeeNm(object.getOperatingEmployeeNm());
        result.setCustomerRemarkTypeId(object.getCustomerRemarkTypeId());
        result.setCustomerRemarkTypeNm(object.getCustomerRemarkTypeNm());
        return result;
   }

   /**
    * Keeps this bean's identity and overwrites all 14 values, including with nulls from the
    * source.
    */
   public void setCustomerRemarkValues(CustomerRemark object)
   {
      this.setTenantNo(object.getTenantNo());
      this.setPosCd(object.getPosCd());
      this.setCustomerRemarkId(object.getCustomerRemarkId());
      this.setContactNo(object.getContactNo());
      this.setCompanyNo(object.getCompanyNo());
      this.setCustomerNo(object.getCustomerNo());
      this.setRemarkTs(object.getRemarkTs());
      this.setRemarkTxt(object.getRemarkTxt());
      this.setEmployeeNo(object.getEmployeeNo());
      this.setEmployeeNm(object.getEmployeeNm());
      this.setOperatingEmployeeNo(object.getOperatingEmployeeNo());
      this.setOperatingEmployeeNm(object.getOperatingEmployeeNm());
      this.setCustomerRemarkTypeId(object.getCustomerRemarkTypeId());
      this.setCustomerRemarkTypeNm(object.getCustomerRemarkTypeNm());
   }

   /**
    * Mirror of toJsCustomerRemark over the same 14 values; a field added to the bean must be added
    * to all three conversions, or it is dropped on the way through.
    */
   public CustomerRemark toCustomerRemark()
   {
      CustomerRemark result;

      result = new CustomerRemark();
      result.setTenantNo(this.getTenantNo());
      result.setPosCd(this.getPosCd());
      result.setCustomerRemarkId(this.getCustomerRemarkId());
      result.setContactNo(this.getContactNo());
      result.setCompanyNo(this.getCompanyNo());
      result.setCustomerNo(this.getCustomerNo());
      result.setRemarkTs(this.getRemarkTs());
      result.setRemarkTxt(this.getRemarkTxt());
      result.setEmployeeNo(this.getEmployeeNo());
      result.setEmployeeNm(this.getEmployeeNm());
        result.setOperatingEmployeeNo(this.getOperatingEmployeeNo());
        result.setOperatingEmployeeNm(this.getOperatingEmployeeNm());
        result.setCustomerRemarkTypeId(this.getCustomerRemarkTypeId());
        result.setCustomerRemarkTypeNm(this.getCustomerRemarkTypeNm());
        return result;
   }

   public void doubleToString()
   {
      // Do nothing because we have no Double-Fields
   }

   /**
    * ParseException is declared but never thrown, so callers still need to catch or declare it.
    */
   public void stringToDouble() throws ParseException
   {
      // Do nothing because we have no Double-Fields
   }
}

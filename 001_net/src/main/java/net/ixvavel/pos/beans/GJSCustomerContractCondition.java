/*
 * Holds the data of a customer contract condition in a serializable bean and converts it to and
 * from CustomerContractCondition. The static toJsCustomerContractCondition builds a new bean from
 * a CustomerContractCondition, setCustomerContractConditionValues overwrites an existing bean in
 * place, and toCustomerContractCondition builds a new CustomerContractCondition from this bean.
 * All three copy the same 15 values one to one, with no conversion or checks, so nulls pass
 * straight through. getKey joins the identifying values into one semicolon-separated string.
 * doubleToString and stringToDouble are empty because the bean has no double fields.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.CustomerContractCondition;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCustomerContractCondition implements Serializable
{
   /**
    * Fixed version id for Java serialization; while it stays 1, streams written before a
    * compatible field change still deserialize, and any field they lack stays null.
    */
   private static final long      serialVersionUID = 1L;
   private Integer                tenantNo;
   private Integer                contactNo;
   private Integer                companyNo;
   private Integer                departmentNo;
   private Integer                marketNo;
   private Integer                customerNo;
   private Integer                customerContractNo;
   /**
    * The setter stores the Date reference it is given, not a copy, so a caller that later mutates
    * that Date also changes this bean and its key.
    */
   private java.util.Date         validFrom;
   private java.util.Date         validTo;
   private String                 cardNo;
   private String                 cardNm;
   private Integer                salesPricelistId;
   private String                 itemConditionCd;
   private String                 salesCreditCd;
   /**
    * Boxed Boolean, so it has three states; null is distinct from false and passes through every
    * conversion unchanged.
    */
   private Boolean                phaseOut;

   public Integer getTenantNo()
   {
      return tenantNo;
   }

   public void setTenantNo(Integer tenantNo)
   {
      this.tenantNo = tenantNo;
   }

   public Integer getContactNo()
   {
      return contactNo;
   }

   public void setContactNo(Integer contactNo)
   {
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

   public Integer getDepartmentNo()
   {
      return departmentNo;
   }

   public void setDepartmentNo(Integer departmentNo)
   {
      this.departmentNo = departmentNo;
   }

   public Integer getMarketNo()
   {
      return marketNo;
   }

   public void setMarketNo(Integer marketNo)
   {
      this.marketNo = marketNo;
   }

   public Integer getCustomerNo()
   {
      return customerNo;
   }

   public void setCustomerNo(Integer customerNo)
   {
      this.customerNo = customerNo;
   }

   public Integer getCustomerContractNo()
   {
      return customerContractNo;
   }

   public void setCustomerContractNo(Integer customerContractNo)
   {
      this.customerContractNo = customerContractNo;
   }

   public java.util.Date getValidFrom()
   {
      return validFrom;
   }

   public void setValidFrom(java.util.Date validFrom)
   {
      this.validFrom = validFrom;
   }

    public java.util.Date getValidTo() {
        return validTo;
    }

    public void setValidTo(java.util.Date validTo) {
        this.validTo = validTo;
    }

   public String getCardNo()
   {
      return cardNo;
   }

   public void setCardNo(String cardNo)
   {
      this.cardNo = cardNo;
   }

   public String getCardNm()
   {
      return cardNm;
   }

   public void setCardNm(String cardNm)
   {
      this.cardNm = cardNm;
   }

   public Integer getSalesPricelistId()
   {
      return salesPricelistId;
   }

   public void setSalesPricelistId(Integer salesPricelistId)
   {
      this.salesPricelistId = salesPricelistId;
   }

   public String getItemConditionCd()
   {
      return itemConditionCd;
   }

   public void setItemConditionCd(String itemConditionCd)
   {
      this.itemConditionCd = itemConditionCd;
   }

   public String getSalesCreditCd()
   {
      return salesCreditCd;
   }

   public void setSalesCreditCd(String salesCreditCd)
   {
      this.salesCreditCd = salesCreditCd;
   }

   public Boolean getPhaseOut()
   {
      return phaseOut;
   }

   public void setPhaseOut(Boolean phaseOut)
   {
      this.phaseOut = phaseOut;
   }

   /**
    * Builds the key from the tenant, contact, company, department, market, customer and contract
    * numbers plus validFrom. validTo, the card, price list, code fields and phaseOut are left out,
    * so two beans that differ only in those fields get the same key.
    */
   public String getKey()
   {
      String result = "";

      // result starts empty, so the first value gets no leading separator; a null number is
      // appended as the text "null", e.g. tenant 1 with no contact gives "1;null;...".
      result += this.getTenantNo();
      result += ";" + this.getContactNo();
      result += ";" + this.getCompanyNo();
      result += ";" + this.getDepartmentNo();
      result += ";" + this.getMarketNo();
      result += ";" + this.getCustomerNo();
      result += ";" + this.getCustomerContractNo();
      // Date is appended through Date.toString, which formats in the JVM's default time zone, so
      // the same condition can produce different keys on JVMs with different zones.
      result += ";" + this.getValidFrom();
      return result;
   }

   /**
    * Returns a new bean and leaves the argument unchanged; a null argument fails with a
    * NullPointerException at the first getter call.
    */
   public static GJSCustomerContractCondition toJsCustomerContractCondition(CustomerContractCondition object)
   {
      GJSCustomerContractCondition result;

      result = new GJSCustomerContractCondition();
      result.setTenantNo(object.getTenantNo());
      result.setContactNo(object.getContactNo());
      result.setCompanyNo(object.getCompanyNo());
      result.setDepartmentNo(object.getDepartmentNo());
      result.setMarketNo(object.getMarketNo());
      result.setCustomerNo(object.getCustomerNo());
      result.setCustomerContractNo(object.getCustomerContractNo());
      result.setValidFrom(object.getValidFrom());
      result.setValidTo(object.getValidTo());
      result.setCardNo(object.getCardNo());
      result.setCardNm(object.getCardNm());
      result.setSalesPricelistId(object.getSalesPricelistId());
      result.setItemConditionCd(object.getItemConditionCd());
      result.setSalesCreditCd(object.getSalesCreditCd());
      result.setPhaseOut(object.getPhaseOut());
      return result;
   }

   /**
    * Unlike the static factory, this keeps the bean's identity and overwrites all 15 values,
    * including with nulls, so nothing from the previous state survives.
    */
   public void setCustomerContractConditionValues(CustomerContractCondition object)
   {
      this.setTenantNo(object.getTenantNo());
      this.setContactNo(object.getContactNo());
      this.setCompanyNo(object.getCompanyNo());
      this.setDepartmentNo(object.getDepartmentNo());
      this.setMarketNo(object.getMarketNo());
      this.setCustomerNo(object.getCustomerNo());
      this.setCustomerContractNo(object.getCustomerContractNo());
      this.setValidFrom(object.getValidFrom());
      this.setValidTo(object.getValidTo());
      this.setCardNo(object.getCardNo());
      this.setCardNm(object.getCardNm());
      this.setSalesPricelistId(object.getSalesPricelistId());
      this.setItemConditionCd(object.getItemConditionCd());
      this.setSalesCreditCd(object.getSalesCreditCd());
      this.setPhaseOut(object.getPhaseOut());
   }

   /**
    * Reverse of toJsCustomerContractCondition over the same 15 values, so a round trip keeps every
    * value as long as the other class's setters store what they receive.
    */
   public CustomerContractCondition toCustomerContractCondition()
   {
      CustomerContractCondition result;

      result = new CustomerContractCondition();
      result.setTenantNo(this.getTenantNo());
      result.setContactNo(this.getContactNo());
      result.setCompanyNo(this.getCompanyNo());
      result.setDepartmentNo(this.getDepartmentNo());
      result.setMarketNo(this.getMarketNo());
      result.setCustomerNo(this.getCustomerNo());
      result.setCustomerContractNo(this.getCustomerContractNo());
      result.setValidFrom(this.getValidFrom());
      result.setValidTo(this.getValidTo());
      result.setCardNo(this.getCardNo());
      result.setCardNm(this.getCardNm());
      result.setSalesPricelistId(this.getSalesPricelistId());
      result.setItemConditionCd(this.getItemConditionCd());
      result.setSalesCreditCd(this.getSalesCreditCd());
      result.setPhaseOut(this.getPhaseOut());
      return result;
   }

   /**
    * Neither this method nor stringToDouble reads or changes any field, so calls to them in any
    * order leave the bean unchanged.
    */
   public void doubleToString()
   {
      // Do nothing because we have no Double-Fields
   }

   /**
    * The body never throws ParseException, but the declared throws clause still forces callers to
    * catch or declare it.
    */
   public void stringToDouble() throws ParseException
   {
      // Do nothing because we have no Double-Fields
   }
}

/*
 * Carries the data of a SalesDln in a Serializable bean whose whole state is a set of boxed
 * fields, each with a plain getter and setter. Data comes in through the static factory
 * toJsSalesDln, which builds a new instance, or through setSalesDlnValues, which overwrites an
 * existing one. toSalesDln goes the other way and builds a fresh SalesDln from the current fields.
 * All three methods touch the same fields in the same order, so a field added to the class must be
 * added to each of them to survive a copy. getKey joins the tenant number, POS code and id into a
 * text key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesDln;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

public class GJSSalesDln implements Serializable {

   /**
    * Kept fixed at 1L; changing it makes instances serialized before the change fail to
    * deserialize with InvalidClassException.
    */
   private static final long serialVersionUID = 1L;
   public static final int DELIVERY = 1;
   public static final int CANCELED_DELIVERY = 2;

   /**
    * First of the three values joined by getKey; it is boxed, so it may be null and then shows up
    * as the text "null" in the key.
    */
   private Integer tenantNo;
   /**
    * Second part of the key from getKey, taken into the text as is, including any null.
    */
   private String posCd;
   /**
    * Third and last part of the key from getKey.
    */
   private Integer salesDlnId;
   private Integer companyNo;
   private Integer departmentNo;
   private Integer businessunitNo;
   private Integer marketNo;
   private Integer salesBusinessType;
   /**
    * Holds whatever Date object the setter receives, without copying it, so changes made to that
    * Date elsewhere also show through this bean.
    */
   private Date salesDlnTs;
   private Integer salesDlnNo;
   private Integer salesDlnType;
   /**
    * Boxed Boolean, so there are three states: true, false and null. Unboxing a null here into a
    * primitive boolean throws NullPointerException.
    */
   private Boolean canceled;
   private String cancelReason;
   private Integer customerNo;
   private String customerNm;
   private Integer customerContractNo;
   private String customerContractNm;
   /**
    * This id, number and date triple and the canceledFor triple below are set one field at a time,
    * and nothing in this class ties their values to canceled.
    */
   private Integer canceledBySalesDlnId;
   private Integer canceledBySalesDlnNo;
   private Date canceledBySalesDlnDate;
   private Integer canceledForSalesDlnId;
   private Integer canceledForSalesDlnNo;
   private Date canceledForSalesDlnDate;
   private Integer stockNo;
   private String stockNm;

   public Integer getTenantNo() {
      return tenantNo;
   }

   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public String getPosCd() {
      return posCd;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public Integer getSalesDlnId() {
      return salesDlnId;
   }

   public void setSalesDlnId(Integer salesDlnId) {
      this.salesDlnId = salesDlnId;
   }

   public Integer getCompanyNo() {
      return companyNo;
   }

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
   }

   public Integer getDepartmentNo() {
      return departmentNo;
   }

   public void setDepartmentNo(Integer departmentNo) {
      this.departmentNo = departmentNo;
   }

   public Integer getBusinessunitNo() {
      return businessunitNo;
   }

   public void setBusinessunitNo(Integer businessunitNo) {
      this.businessunitNo = businessunitNo;
   }

   public Integer getMarketNo() {
      return marketNo;
   }

   public void setMarketNo(Integer marketNo) {
      this.marketNo = marketNo;
   }

   public Integer getSalesBusinessType() {
      return salesBusinessType;
   }

   public void setSalesBusinessType(Integer salesBusinessType) {
      this.salesBusinessType = salesBusinessType;
   }

   public Date getSalesDlnTs() {
      return salesDlnTs;
   }

   public void setSalesDlnTs(Date salesDlnTs) {
      this.salesDlnTs = salesDlnTs;
   }

   public Integer getSalesDlnNo() {
      return salesDlnNo;
   }

   public void setSalesDlnNo(Integer salesDlnNo) {
      this.salesDlnNo = salesDlnNo;
   }

   public Integer getSalesDlnType() {
      return salesDlnType;
   }

   public void setSalesDlnType(Integer salesDlnType) {
      this.salesDlnType = salesDlnType;
   }

   public Boolean getCanceled() {
      return canceled;
   }

   public void setCanceled(Boolean canceled) {
      this.canceled = canceled;
   }

   public String getCancelReason() {
      return cancelReason;
   }

   public void setCancelReason(String cancelReason) {
      this.cancelReason = cancelReason;
   }

   public Integer getCustomerNo() {
      return customerNo;
   }

   public void setCustomerNo(Integer customerNo) {
      this.customerNo = customerNo;
   }

   public String getCustomerNm() {
      return customerNm;
   }

   public void setCustomerNm(String customerNm) {
      this.customerNm = customerNm;
   }

   public Integer getCustomerContractNo() {
      return customerContractNo;
   }

   public void setCustomerContractNo(Integer customerContractNo) {
      this.customerContractNo = customerContractNo;
   }

   public String getCustomerContractNm() {
      return customerContractNm;
   }

   public void setCustomerContractNm(String customerContractNm) {
      this.customerContractNm = customerContractNm;
   }

   public Integer getCanceledBySalesDlnId() {
      return canceledBySalesDlnId;
   }

   public void setCanceledBySalesDlnId(Integer canceledBySalesDlnId) {
      this.canceledBySalesDlnId = canceledBySalesDlnId;
   }

   public Integer getCanceledBySalesDlnNo() {
      return canceledBySalesDlnNo;
   }

   public void setCanceledBySalesDlnNo(Integer canceledBySalesDlnNo) {
      this.canceledBySalesDlnNo = canceledBySalesDlnNo;
   }

   public Date getCanceledBySalesDlnDate() {
      return canceledBySalesDlnDate;
   }

   public void setCanceledBySalesDlnDate(Date canceledBySalesDlnDate) {
      this.canceledBySalesDlnDate = canceledBySalesDlnDate;
   }

   public Integer getCanceledForSalesDlnId() {
      return canceledForSalesDlnId;
   }

   public void setCanceledForSalesDlnId(Integer canceledForSalesDlnId) {
      this.canceledForSalesDlnId = canceledForSalesDlnId;
   }

   public Integer getCanceledForSalesDlnNo() {
      return canceledForSalesDlnNo;
   }

   public void setCanceledForSalesDlnNo(Integer canceledForSalesDlnNo) {
      this.canceledForSalesDlnNo = canceledForSalesDlnNo;
   }

   public Date getCanceledForSalesDlnDate() {
      return canceledForSalesDlnDate;
   }

   public void setCanceledForSalesDlnDate(Date canceledForSalesDlnDate) {
      this.canceledForSalesDlnDate = canceledForSalesDlnDate;
   }

   public Integer getStockNo() {
      return stockNo;
   }

   public void setStockNo(Integer stockNo) {
      this.stockNo = stockNo;
   }

   public String getStockNm() {
      return stockNm;
   }

   public void setStockNm(String stockNm) {
      this.stockNm = stockNm;
   }

   
   /**
    * Starting from an empty String makes the first += a string concatenation, so the Integer
    * tenant number is turned to text rather than added as a number. For example, tenant 7, POS
    * code "A1" and id 42 give "7;A1;42". A null part gives, for example, "7;null;42". Any setter
    * call on one of these three fields changes the key.
    */
   public String getKey() {
      String key = "";

      key += this.getTenantNo();
      key += ";" + this.getPosCd();
      key += ";" + this.getSalesDlnId();
      return key;
   }

   /**
    * Builds a new instance and copies each field from the argument through its getter. The
    * argument must not be null; a null argument throws NullPointerException at the first getter
    * call, before any instance is returned. Date values are stored as the getters return them, and
    * this method makes no copy of its own.
    */
   public static GJSSalesDln toJsSalesDln(SalesDln salesDln) {
      GJSSalesDln jsSalesDln = new GJSSalesDln();
      jsSalesDln.setTenantNo(salesDln.getTenantNo());
      jsSalesDln.setPosCd(salesDln.getPosCd());
      jsSalesDln.setSalesDlnId(salesDln.getSalesDlnId());
      jsSalesDln.setCompanyNo(salesDln.getCompanyNo());
      jsSalesDln.setDepartmentNo(salesDln.getDepartmentNo());
      jsSalesDln.setBusinessunitNo(salesDln.getBusinessunitNo());
      jsSalesDln.setMarketNo(salesDln.getMarketNo());
      jsSalesDln.setSalesBusinessType(salesDln.getSalesBusinessType());
      jsSalesDln.setSalesDlnTs(salesDln.getSalesDlnTs());
      jsSalesDln.setSalesDlnNo(salesDln.getSalesDlnNo());
      jsSalesDln.setSalesDlnType(salesDln.getSalesDlnType());
      jsSalesDln.setCanceled(salesDln.getCanceled());
      jsSalesDln.setCancelReason(salesDln.getCancelReason());
      jsSalesDln.setCustomerNo(salesDln.getCustomerNo());
      jsSalesDln.setCustomerNm(salesDln.getCustomerNm());
      jsSalesDln.setCustomerContractNo(salesDln.getCustomerContractNo());
      jsSalesDln.setCustomerContractNm(salesDln.getCustomerContractNm());
      jsSalesDln.setCanceledBySalesDlnId(salesDln.getCanceledBySalesDlnId());
      jsSalesDln.setCanceledBySalesDlnNo(salesDln.getCanceledBySalesDlnNo());
      jsSalesDln.setCanceledBySalesDlnDate(salesDln.getCanceledBySalesDlnDate());
      jsSalesDln.setCanceledForSalesDlnId(salesDln.getCanceledForSalesDlnId());
      jsSalesDln.setCanceledForSalesDlnNo(salesDln.getCanceledForSalesDlnNo());
      jsSalesDln.setCanceledForSalesDlnDate(salesDln.getCanceledForSalesDlnDate());
      jsSalesDln.setStockNo(salesDln.getStockNo());
      jsSalesDln.setStockNm(salesDln.getStockNm());
      
      return jsSalesDln;
   }

   /**
    * Overwrites every field of this instance, including the three key fields, so getKey returns a
    * different value afterwards when the source has another tenant, POS code or id. Null values
    * from the source replace existing values rather than being skipped. A null argument throws
    * NullPointerException at the first getter, before any field is changed.
    */
   public void setSalesDlnValues(SalesDln salesDln) {
      this.setTenantNo(salesDln.getTenantNo());
      this.setPosCd(salesDln.getPosCd());
      this.setSalesDlnId(salesDln.getSalesDlnId());
      this.setCompanyNo(salesDln.getCompanyNo());
      this.setDepartmentNo(salesDln.getDepartmentNo());
      this.setBusinessunitNo(salesDln.getBusinessunitNo());
      this.setMarketNo(salesDln.getMarketNo());
      this.setSalesBusinessType(salesDln.getSalesBusinessType());
      this.setSalesDlnTs(salesDln.getSalesDlnTs());
      this.setSalesDlnNo(salesDln.getSalesDlnNo());
      this.setSalesDlnType(salesDln.getSalesDlnType());
      this.setCanceled(salesDln.getCanceled());
      this.setCancelReason(salesDln.getCancelReason());
      this.setCustomerNo(salesDln.getCustomerNo());
      this.setCustomerNm(salesDln.getCustomerNm());
      this.setCustomerContractNo(salesDln.getCustomerContractNo());
      this.setCustomerContractNm(salesDln.getCustomerContractNm());
      this.setCanceledBySalesDlnId(salesDln.getCanceledBySalesDlnId());
      this.setCanceledBySalesDlnNo(salesDln.getCanceledBySalesDlnNo());
      this.setCanceledBySalesDlnDate(salesDln.getCanceledBySalesDlnDate());
      this.setCanceledForSalesDlnId(salesDln.getCanceledForSalesDlnId());
      this.setCanceledForSalesDlnNo(salesDln.getCanceledForSalesDlnNo());
      this.setCanceledForSalesDlnDate(salesDln.getCanceledForSalesDlnDate());
      this.setStockNo(salesDln.getStockNo());
      this.setStockNm(salesDln.getStockNm());
   }

   /**
    * Builds a new SalesDln on each call and leaves this bean as it is. The Date fields are passed
    * on as the same objects this bean holds.
    */
   public SalesDln toSalesDln() {
      SalesDln salesDln = new SalesDln();
      salesDln.setTenantNo(this.getTenantNo());
      salesDln.setPosCd(this.getPosCd());
      salesDln.setSalesDlnId(this.getSalesDlnId());
      salesDln.setCompanyNo(this.getCompanyNo());
      salesDln.setDepartmentNo(this.getDepartmentNo());
      salesDln.setBusinessunitNo(this.getBusinessunitNo());
      salesDln.setMarketNo(this.getMarketNo());
      salesDln.setSalesBusinessType(this.getSalesBusinessType());
      salesDln.setSalesDlnTs(this.getSalesDlnTs());
      salesDln.setSalesDlnNo(this.getSalesDlnNo());
      salesDln.setSalesDlnType(this.getSalesDlnType());
      salesDln.setCanceled(this.getCanceled());
      salesDln.setCancelReason(this.getCancelReason());
      salesDln.setCustomerNo(this.getCustomerNo());
      salesDln.setCustomerNm(this.getCustomerNm());
      salesDln.setCustomerContractNo(this.getCustomerContractNo());
      salesDln.setCustomerContractNm(this.getCustomerContractNm());
      salesDln.setCanceledBySalesDlnId(this.getCanceledBySalesDlnId());
      salesDln.setCanceledBySalesDlnNo(this.getCanceledBySalesDlnNo());
      salesDln.setCanceledBySalesDlnDate(this.getCanceledBySalesDlnDate());
      salesDln.setCanceledForSalesDlnId(this.getCanceledForSalesDlnId());
      salesDln.setCanceledForSalesDlnNo(this.getCanceledForSalesDlnNo());
      salesDln.setCanceledForSalesDlnDate(this.getCanceledForSalesDlnDate());
      salesDln.setStockNo(this.getStockNo());
      salesDln.setStockNm(this.getStockNm());
      
      return salesDln;
   }

   
   /**
    * Has an empty body in this bean, so calling it changes no field.
    */
   public void doubleToString() {
   }

   
   /**
    * The empty body never throws the declared ParseException, but callers still have to catch or
    * declare that checked exception.
    */
   public void stringToDouble() throws ParseException {
   }

}

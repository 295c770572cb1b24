/*
 * Carries the data of a SalesDlnPosWorkRecord in a Serializable bean and adds workAmountDesc, a
 * text form of workAmount. toJsSalesDlnPosWorkRecord and setSalesDlnPosWorkRecordValues fill the
 * bean from a SalesDlnPosWorkRecord, and toSalesDlnPosWorkRecord builds one back. All three use
 * workAmount only, so the text reaches the numeric field only through stringToDouble. A caller
 * therefore runs doubleToString after loading to get the text, and stringToDouble after the text
 * is edited and before converting back.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesDlnPosWorkRecord;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesDlnPosWorkRecord implements Serializable {

   /**
    * Kept fixed at 1L so that serialized instances stay readable; changing it makes older streams
    * fail with InvalidClassException.
    */
   private static final long serialVersionUID = 1L;

   private Integer tenantNo;
   private String posCd;
   private Integer salesDlnId;
   private Integer salesDlnPositionId;
   private Integer salesDlnPosRecId;
   private Integer companyNo;
   private Integer operatingEmployeeNo;
   private String operatingEmployeeNm;
   /**
    * The only amount carried by the copy methods. It is boxed, so it may be null, for example when
    * the source record holds none.
    */
   private Double workAmount;
   /**
    * Set only through its setter or by doubleToString. None of the copy methods reads or writes
    * it.
    */
   private String workAmountDesc;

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

   public Integer getSalesDlnPositionId() {
      return salesDlnPositionId;
   }

   public void setSalesDlnPositionId(Integer salesDlnPositionId) {
      this.salesDlnPositionId = salesDlnPositionId;
   }

   public Integer getSalesDlnPosRecId() {
      return salesDlnPosRecId;
   }

   public void setSalesDlnPosRecId(Integer salesDlnPosRecId) {
      this.salesDlnPosRecId = salesDlnPosRecId;
   }

   public Integer getCompanyNo() {
      return companyNo;
   }

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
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

   public Double getWorkAmount() {
      return workAmount;
   }

   public void setWorkAmount(Double workAmount) {
      this.workAmount = workAmount;
   }

   public String getWorkAmountDesc() {
      return workAmountDesc;
   }

   public void setWorkAmountDesc(String workAmount) {
      this.workAmountDesc = workAmount;
   }

   
   /**
    * Joins five parts with semicolons, each turned to text and with null written as "null". For
    * example, tenant 7, POS code "A1", id 42, position 3 and record 1 give "7;A1;42;3;1".
    */
   public String getKey() {
      String key = "";

      key += this.getTenantNo();
      key += ";" + this.getPosCd();
      key += ";" + this.getSalesDlnId();
      key += ";" + this.getSalesDlnPositionId();
      key += ";" + this.getSalesDlnPosRecId();
      return key;
   }

   /**
    * Returns a new bean whose workAmountDesc stays null until doubleToString or the setter is
    * called. A null argument throws NullPointerException at the first getter call.
    */
   public static GJSSalesDlnPosWorkRecord toJsSalesDlnPosWorkRecord(SalesDlnPosWorkRecord salesDlnPosWorkRecord) {
      GJSSalesDlnPosWorkRecord jsSalesDlnPosWorkRecord = new GJSSalesDlnPosWorkRecord();
      jsSalesDlnPosWorkRecord.setTenantNo(salesDlnPosWorkRecord.getTenantNo());
      jsSalesDlnPosWorkRecord.setPosCd(salesDlnPosWorkRecord.getPosCd());
      jsSalesDlnPosWorkRecord.setSalesDlnId(salesDlnPosWorkRecord.getSalesDlnId());
      jsSalesDlnPosWorkRecord.setSalesDlnPositionId(salesDlnPosWorkRecord.getSalesDlnPositionId());
      jsSalesDlnPosWorkRecord.setSalesDlnPosRecId(salesDlnPosWorkRecord.getSalesDlnPosRecId());
      jsSalesDlnPosWorkRecord.setCompanyNo(salesDlnPosWorkRecord.getCompanyNo());
      jsSalesDlnPosWorkRecord.setOperatingEmployeeNo(salesDlnPosWorkRecord.getOperatingEmployeeNo());
      jsSalesDlnPosWorkRecord.setOperatingEmployeeNm(salesDlnPosWorkRecord.getOperatingEmployeeNm());
      jsSalesDlnPosWorkRecord.setWorkAmount(salesDlnPosWorkRecord.getWorkAmount());
      
      return jsSalesDlnPosWorkRecord;
   }

   /**
    * Replaces every copied field but leaves workAmountDesc as it was, so that text may describe an
    * earlier amount until doubleToString runs again.
    */
   public void setSalesDlnPosWorkRecordValues(SalesDlnPosWorkRecord salesDlnPosWorkRecord) {
      this.setTenantNo(salesDlnPosWorkRecord.getTenantNo());
      this.setPosCd(salesDlnPosWorkRecord.getPosCd());
      this.setSalesDlnId(salesDlnPosWorkRecord.getSalesDlnId());
      this.setSalesDlnPositionId(salesDlnPosWorkRecord.getSalesDlnPositionId());
      this.setSalesDlnPosRecId(salesDlnPosWorkRecord.getSalesDlnPosRecId());
      this.setCompanyNo(salesDlnPosWorkRecord.getCompanyNo());
      this.setOperatingEmployeeNo(salesDlnPosWorkRecord.getOperatingEmployeeNo());
      this.setOperatingEmployeeNm(salesDlnPosWorkRecord.getOperatingEmployeeNm());
      this.setWorkAmount(salesDlnPosWorkRecord.getWorkAmount());
   }

   /**
    * Builds a new record from workAmount alone. An edited workAmountDesc is carried over only if
    * stringToDouble ran before this call.
    */
   public SalesDlnPosWorkRecord toSalesDlnPosWorkRecord() {
      SalesDlnPosWorkRecord salesDlnPosWorkRecord = new SalesDlnPosWorkRecord();
      salesDlnPosWorkRecord.setTenantNo(this.getTenantNo());
      salesDlnPosWorkRecord.setPosCd(this.getPosCd());
      salesDlnPosWorkRecord.setSalesDlnId(this.getSalesDlnId());
      salesDlnPosWorkRecord.setSalesDlnPositionId(this.getSalesDlnPositionId());
      salesDlnPosWorkRecord.setSalesDlnPosRecId(this.getSalesDlnPosRecId());
      salesDlnPosWorkRecord.setCompanyNo(this.getCompanyNo());
      salesDlnPosWorkRecord.setOperatingEmployeeNo(this.getOperatingEmployeeNo());
      salesDlnPosWorkRecord.setOperatingEmployeeNm(this.getOperatingEmployeeNm());
      salesDlnPosWorkRecord.setWorkAmount(this.getWorkAmount());
      
      return salesDlnPosWorkRecord;
   }

   
   public void doubleToString() {
      // Passes workAmount and the literal "0,00" to DoubleUtils.defaultIfNull and stores the
      // String it returns as the new text form.
      this.setWorkAmountDesc(DoubleUtils.defaultIfNull(this.getWorkAmount(), "0,00"));
   }

   
   public void stringToDouble() throws ParseException {
      // Passes the text and Double 0.0 to DoubleUtils.defaultIfNull. If a ParseException arises,
      // setWorkAmount is not reached, so workAmount keeps its earlier value and the exception goes
      // to the caller.
      this.setWorkAmount(DoubleUtils.defaultIfNull(this.getWorkAmountDesc(), Double.valueOf(0.0)));
   }

}

/*
 * Holds one sales voucher row as 52 private wrapper-typed fields, each read and written through a
 * plain getter and setter that does no validation and derives no values. The comparison, copy and
 * key methods all go through those accessors rather than the fields directly, so any logic later
 * added to an accessor also affects them. isEqual walks every field in declaration order and stops
 * at the first mismatch. copy pushes every field from one instance into another. getKey builds a
 * semicolon-joined identity string from only the first three fields. Because every field is a
 * wrapper or reference type, an unset value is null, and callers must check for null before
 * unboxing.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Extends TRow, whose hierarchy supplies the getKeyMember that getKey calls and the superclass
 * clone that clone calls. A field added here must also be added to isEqual and copy, because
 * neither method discovers fields on its own.
 */
public class SalesVoucher extends TRow {

   /**
    * Fixed serialization version that Java checks when a serialized instance is read back; if the
    * stored value does not match, deserialization fails with InvalidClassException.
    */
   private static final long serialVersionUID = 1L;

   /**
    * Together with posCd and salesVoucherId, this is one of the three fields getKey joins; the
    * other 49 fields never affect the key.
    */
   private Integer tenantNo;
   private String posCd;
   private Integer salesVoucherId;
   private Integer companyNo;
   private Integer departmentNo;
   private Integer businessunitNo;
   private Integer salesVoucherNo;
   /**
    * Date is mutable and getSalesVoucherTs returns this very reference, so a caller that changes
    * the returned Date changes this row too; copy passes the same reference on, so two rows can
    * end up sharing one Date.
    */
   private Date salesVoucherTs;
   private String salesVoucherCd;
   private String salesVoucherKey;
   private String soldByPosCd;
   private Integer soldBySalesInvId;
   private Integer soldByEmployeeNo;
   private String soldByEmployeeNm;
   private String usedByPosCd;
   private Integer usedBySalesInvId;
   private Integer acceptedByEmployeeNo;
   private String acceptedByEmployeeNm;
   /**
    * Boolean rather than boolean, so it can be null; an expression like if (v.getCanceled())
    * unboxes the value and throws NullPointerException when it was never set.
    */
   private Boolean canceled;
   private String cancelReason;
   private Integer cancelForSalesVoucherId;
   /**
    * Also a nullable Boolean, with the same unboxing hazard as canceled.
    */
   private Boolean printed;
   private String buNm1;
   private String buNm2;
   private String buStreet;
   private String buCountryCd;
   private String buPostalCd;
   private String buCity;
   private String buEmail;
   private String buPhone;
   private String buWeb;
   private String buTaxId;
   private String buEuTaxId;
   private String buIban;
   private String buBankAcctHolder;
   private String buBankNm;
   private String buBic;
   private String buLogoUrl;
   private String buVoucherFormUrl;
   private String buVoucherTxt;
   private Integer customerNo;
   private String customerSalutation;
   private String customerTitle;
   private String customerFirstNm;
   private String customerContactNm;
   private String customerStreet;
   private String customerCountryCd;
   private String customerPostalCd;
   private String customerCity;
   private Integer customerContractNo;
   private String customerContractNm;
   /**
    * Stored as binary floating point, so a decimal amount such as 0.1 is held only approximately,
    * and adding several values can leave small rounding residues.
    */
   private Double voucherValue;

   /**
    * Like every getter below, this returns the field as stored, so a null set earlier comes back
    * as null.
    */
   public Integer getTenantNo() {
      return this.tenantNo;
   }

   /**
    * Setters accept any value, including null, without range or format checks; the caller is
    * responsible for validity.
    */
   public void setTenantNo(Integer tenantNo) {
      this.tenantNo = tenantNo;
   }

   public String getPosCd() {
      return this.posCd;
   }

   public void setPosCd(String posCd) {
      this.posCd = posCd;
   }

   public Integer getSalesVoucherId() {
      return this.salesVoucherId;
   }

   public void setSalesVoucherId(Integer salesVoucherId) {
      this.salesVoucherId = salesVoucherId;
   }

   public Integer getCompanyNo() {
      return this.companyNo;
   }

   public void setCompanyNo(Integer companyNo) {
      this.companyNo = companyNo;
   }

   public Integer getDepartmentNo() {
      return this.departmentNo;
   }

   public void setDepartmentNo(Integer departmentNo) {
      this.departmentNo = departmentNo;
   }

   public Integer getBusinessunitNo() {
      return this.businessunitNo;
   }

   public void setBusinessunitNo(Integer businessunitNo) {
      this.businessunitNo = businessunitNo;
   }

   public Integer getSalesVoucherNo() {
      return this.salesVoucherNo;
   }

   public void setSalesVoucherNo(Integer salesVoucherNo) {
      this.salesVoucherNo = salesVoucherNo;
   }

   public Date getSalesVoucherTs() {
      return this.salesVoucherTs;
   }

   /**
    * Stores the caller's Date object itself, not a copy, so later changes the caller makes to that
    * object show up in this row.
    */
   public void setSalesVoucherTs(Date salesVoucherTs) {
      this.salesVoucherTs = salesVoucherTs;
   }

   public String getSalesVoucherCd() {
      return this.salesVoucherCd;
   }

   public void setSalesVoucherCd(String salesVoucherCd) {
      this.salesVoucherCd = salesVoucherCd;
   }

   public String getSalesVoucherKey() {
      return this.salesVoucherKey;
   }

   public void setSalesVoucherKey(String salesVoucherKey) {
      this.salesVoucherKey = salesVoucherKey;
   }

   public String getSoldByPosCd() {
      return this.soldByPosCd;
   }

   public void setSoldByPosCd(String soldByPosCd) {
      this.soldByPosCd = soldByPosCd;
   }

   public Integer getSoldBySalesInvId() {
      return this.soldBySalesInvId;
   }

   public void setSoldBySalesInvId(Integer soldBySalesInvId) {
      this.soldBySalesInvId = soldBySalesInvId;
   }

   public Integer getSoldByEmployeeNo() {
      return this.soldByEmployeeNo;
   }

   public void setSoldByEmployeeNo(Integer soldByEmployeeNo) {
      this.soldByEmployeeNo = soldByEmployeeNo;
   }

   public String getSoldByEmployeeNm() {
      return this.soldByEmployeeNm;
   }

   public void setSoldByEmployeeNm(String soldByEmployeeNm) {
      this.soldByEmployeeNm = soldByEmployeeNm;
   }

   public String getUsedByPosCd() {
      return this.usedByPosCd;
   }

   public void setUsedByPosCd(String usedByPosCd) {
      this.usedByPosCd = usedByPosCd;
   }

   public Integer getUsedBySalesInvId() {
      return this.usedBySalesInvId;
   }

   public void setUsedBySalesInvId(Integer usedBySalesInvId) {
      this.usedBySalesInvId = usedBySalesInvId;
   }

   public Integer getAcceptedByEmployeeNo() {
      return this.acceptedByEmployeeNo;
   }

   public void setAcceptedByEmployeeNo(Integer acceptedByEmployeeNo) {
      this.acceptedByEmployeeNo = acceptedByEmployeeNo;
   }

   public String getAcceptedByEmployeeNm() {
      return this.acceptedByEmployeeNm;
   }

   public void setAcceptedByEmployeeNm(String acceptedByEmployeeNm) {
      this.acceptedByEmployeeNm = acceptedByEmployeeNm;
   }

   /**
    * Returns the wrapper, so a caller can test it with Boolean.TRUE.equals(...) to treat null as
    * false without risking an exception.
    */
   public Boolean getCanceled() {
      return this.canceled;
   }

   public void setCanceled(Boolean canceled) {
      this.canceled = canceled;
   }

   public String getCancelReason() {
      return this.cancelReason;
   }

   public void setCancelReason(String cancelReason) {
      this.cancelReason = cancelReason;
   }

   public Integer getCancelForSalesVoucherId() {
      return this.cancelForSalesVoucherId;
   }

   public void setCancelForSalesVoucherId(Integer cancelForSalesVoucherId) {
      this.cancelForSalesVoucherId = cancelForSalesVoucherId;
   }

   public Boolean getPrinted() {
      return this.printed;
   }

   public void setPrinted(Boolean printed) {
      this.printed = printed;
   }

   public String getBuNm1() {
      return this.buNm1;
   }

   public void setBuNm1(String buNm1) {
      this.buNm1 = buNm1;
   }

   public String getBuNm2() {
      return this.buNm2;
   }

   public void setBuNm2(String buNm2) {
      this.buNm2 = buNm2;
   }

   public String getBuStreet() {
      return this.buStreet;
   }

   public void setBuStreet(String buStreet) {
      this.buStreet = buStreet;
   }

   public String getBuCountryCd() {
      return this.buCountryCd;
   }

   public void setBuCountryCd(String buCountryCd) {
      this.buCountryCd = buCountryCd;
   }

   public String getBuPostalCd() {
      return this.buPostalCd;
   }

   public void setBuPostalCd(String buPostalCd) {
      this.buPostalCd = buPostalCd;
   }

   public String getBuCity() {
      return this.buCity;
   }

   public void setBuCity(String buCity) {
      this.buCity = buCity;
   }

   public String getBuEmail() {
      return this.buEmail;
   }

   public void setBuEmail(String buEmail) {
      this.buEmail = buEmail;
   }

   public String getBuPhone() {
      return this.buPhone;
   }

   public void setBuPhone(String buPhone) {
      this.buPhone = buPhone;
   }

   public String getBuWeb() {
      return this.buWeb;
   }

   public void setBuWeb(String buWeb) {
      this.buWeb = buWeb;
   }

   public String getBuTaxId() {
      return this.buTaxId;
   }

   public void setBuTaxId(String buTaxId) {
      this.buTaxId = buTaxId;
   }

   public String getBuEuTaxId() {
      return this.buEuTaxId;
   }

   public void setBuEuTaxId(String buEuTaxId) {
      this.buEuTaxId = buEuTaxId;
   }

   public String getBuIban() {
      return this.buIban;
   }

   public void setBuIban(String buIban) {
      this.buIban = buIban;
   }

   public String getBuBankAcctHolder() {
      return this.buBankAcctHolder;
   }

   public void setBuBankAcctHolder(String buBankAcctHolder) {
      this.buBankAcctHolder = buBankAcctHolder;
   }

   public String getBuBankNm() {
      return this.buBankNm;
   }

   public void setBuBankNm(String buBankNm) {
      this.buBankNm = buBankNm;
   }

   public String getBuBic() {
      return this.buBic;
   }

   public void setBuBic(String buBic) {
      this.buBic = buBic;
   }

   public String getBuLogoUrl() {
      return this.buLogoUrl;
   }

   public void setBuLogoUrl(String buLogoUrl) {
      this.buLogoUrl = buLogoUrl;
   }

   public String getBuVoucherFormUrl() {
      return this.buVoucherFormUrl;
   }

   public void setBuVoucherFormUrl(String buVoucherFormUrl) {
      this.buVoucherFormUrl = buVoucherFormUrl;
   }

   public String getBuVoucherTxt() {
      return this.buVoucherTxt;
   }

   public void setBuVoucherTxt(String buVoucherTxt) {
      this.buVoucherTxt = buVoucherTxt;
   }

   public Integer getCustomerNo() {
      return this.customerNo;
   }

   public void setCustomerNo(Integer customerNo) {
      this.customerNo = customerNo;
   }

   public String getCustomerSalutation() {
      return this.customerSalutation;
   }

   public void setCustomerSalutation(String customerSalutation) {
      this.customerSalutation = customerSalutation;
   }

   public String getCustomerTitle() {
      return this.customerTitle;
   }

   public void setCustomerTitle(String customerTitle) {
      this.customerTitle = customerTitle;
   }

   public String getCustomerFirstNm() {
      return this.customerFirstNm;
   }

   public void setCustomerFirstNm(String customerFirstNm) {
      this.customerFirstNm = customerFirstNm;
   }

   public String getCustomerContactNm() {
      return this.customerContactNm;
   }

   public void setCustomerContactNm(String customerContactNm) {
      this.customerContactNm = customerContactNm;
   }

   public String getCustomerStreet() {
      return this.customerStreet;
   }

   public void setCustomerStreet(String customerStreet) {
      this.customerStreet = customerStreet;
   }

   public String getCustomerCountryCd() {
      return this.customerCountryCd;
   }

   public void setCustomerCountryCd(String customerCountryCd) {
      this.customerCountryCd = customerCountryCd;
   }

   public String getCustomerPostalCd() {
      return this.customerPostalCd;
   }

   public void setCustomerPostalCd(String customerPostalCd) {
      this.customerPostalCd = customerPostalCd;
   }

   public String getCustomerCity() {
      return this.customerCity;
   }

   public void setCustomerCity(String customerCity) {
      this.customerCity = customerCity;
   }

   public Integer getCustomerContractNo() {
      return this.customerContractNo;
   }

   public void setCustomerContractNo(Integer customerContractNo) {
      this.customerContractNo = customerContractNo;
   }

   public String getCustomerContractNm() {
      return this.customerContractNm;
   }

   public void setCustomerContractNm(String customerContractNm) {
      this.customerContractNm = customerContractNm;
   }

   /**
    * Returns the boxed Double; assigning it to a primitive double unboxes it and throws
    * NullPointerException when no value was set.
    */
   public Double getVoucherValue() {
      return this.voucherValue;
   }

   /**
    * Nothing here rejects negative, zero, NaN or infinite amounts; any Double, or null, is stored
    * as given.
    */
   public void setVoucherValue(Double voucherValue) {
      this.voucherValue = voucherValue;
   }

   /**
    * Delegates to the superclass clone and returns Object, so callers cast the result to
    * SalesVoucher; the declared CloneNotSupportedException can only come from that superclass
    * call.
    */
   public Object clone() throws CloneNotSupportedException {
      return super.clone();
   }

   /**
    * Compares all 52 fields pairwise through Utils.equals in declaration order, returning false at
    * the first pair that differs and true only after the last pair matches. It is a separately
    * named method, not an override of equals(Object), so HashMap, HashSet and List.contains do not
    * use it. other must not be null, since the first call other.getTenantNo() would throw
    * NullPointerException. For example, two rows that differ only in customerCity return false at
    * the customerCity check without looking at the remaining three fields.
    */
   public boolean isEqual(SalesVoucher other) {
      // The three key fields are checked first, so rows with different keys are rejected after at
      // most three comparisons.
      if (!Utils.equals(this.getTenantNo(), other.getTenantNo())) return false;
      if (!Utils.equals(this.getPosCd(), other.getPosCd())) return false;
      if (!Utils.equals(this.getSalesVoucherId(), other.getSalesVoucherId())) return false;
      if (!Utils.equals(this.getCompanyNo(), other.getCompanyNo())) return false;
      if (!Utils.equals(this.getDepartmentNo(), other.getDepartmentNo())) return false;
      if (!Utils.equals(this.getBusinessunitNo(), other.getBusinessunitNo())) return false;
      if (!Utils.equals(this.getSalesVoucherNo(), other.getSalesVoucherNo())) return false;
      if (!Utils.equals(this.getSalesVoucherTs(), other.getSalesVoucherTs())) return false;
      if (!Utils.equals(this.getSalesVoucherCd(), other.getSalesVoucherCd())) return false;
      if (!Utils.equals(this.getSalesVoucherKey(), other.getSalesVoucherKey())) return false;
      if (!Utils.equals(this.getSoldByPosCd(), other.getSoldByPosCd())) return false;
      if (!Utils.equals(this.getSoldBySalesInvId(), other.getSoldBySalesInvId())) return false;
      if (!Utils.equals(this.getSoldByEmployeeNo(), other.getSoldByEmployeeNo())) return false;
      if (!Utils.equals(this.getSoldByEmployeeNm(), other.getSoldByEmployeeNm())) return false;
      if (!Utils.equals(this.getUsedByPosCd(), other.getUsedByPosCd())) return false;
      if (!Utils.equals(this.getUsedBySalesInvId(), other.getUsedBySalesInvId())) return false;
      if (!Utils.equals(this.getAcceptedByEmployeeNo(), other.getAcceptedByEmployeeNo())) return false;
      if (!Utils.equals(this.getAcceptedByEmployeeNm(), other.getAcceptedByEmployeeNm())) return false;
      // Status fields such as canceled and printed take part, so a row compares unequal to an
      // otherwise identical row whose canceled flag differs.
      if (!Utils.equals(this.getCanceled(), other.getCanceled())) return false;
      if (!Utils.equals(this.getCancelReason(), other.getCancelReason())) return false;
      if (!Utils.equals(this.getCancelForSalesVoucherId(), other.getCancelForSalesVoucherId())) return false;
      if (!Utils.equals(this.getPrinted(), other.getPrinted())) return false;
      if (!Utils.equals(this.getBuNm1(), other.getBuNm1())) return false;
      if (!Utils.equals(this.getBuNm2(), other.getBuNm2())) return false;
      if (!Utils.equals(this.getBuStreet(), other.getBuStreet())) return false;
      if (!Utils.equals(this.getBuCountryCd(), other.getBuCountryCd())) return false;
      if (!Utils.equals(this.getBuPostalCd(), other.getBuPostalCd())) return false;
      if (!Utils.equals(this.getBuCity(), other.getBuCity())) return false;
      if (!Utils.equals(this.getBuEmail(), other.getBuEmail())) return false;
      if (!Utils.equals(this.getBuPhone(), other.getBuPhone())) return false;
      if (!Utils.equals(this.getBuWeb(), other.getBuWeb())) return false;
      if (!Utils.equals(this.getBuTaxId(), other.getBuTaxId())) return false;
      if (!Utils.equals(this.getBuEuTaxId(), other.getBuEuTaxId())) return false;
      if (!Utils.equals(this.getBuIban(), other.getBuIban())) return false;
      if (!Utils.equals(this.getBuBankAcctHolder(), other.getBuBankAcctHolder())) return false;
      if (!Utils.equals(this.getBuBankNm(), other.getBuBankNm())) return false;
      if (!Utils.equals(this.getBuBic(), other.getBuBic())) return false;
      if (!Utils.equals(this.getBuLogoUrl(), other.getBuLogoUrl())) return false;
      if (!Utils.equals(this.getBuVoucherFormUrl(), other.getBuVoucherFormUrl())) return false;
      if (!Utils.equals(this.getBuVoucherTxt(), other.getBuVoucherTxt())) return false;
      if (!Utils.equals(this.getCustomerNo(), other.getCustomerNo())) return false;
      if (!Utils.equals(this.getCustomerSalutation(), other.getCustomerSalutation())) return false;
      if (!Utils.equals(this.getCustomerTitle(), other.getCustomerTitle())) return false;
      if (!Utils.equals(this.getCustomerFirstNm(), other.getCustomerFirstNm())) return false;
      if (!Utils.equals(this.getCustomerContactNm(), other.getCustomerContactNm())) return false;
      if (!Utils.equals(this.getCustomerStreet(), other.getCustomerStreet())) return false;
      if (!Utils.equals(this.getCustomerCountryCd(), other.getCustomerCountryCd())) return false;
      if (!Utils.equals(this.getCustomerPostalCd(), other.getCustomerPostalCd())) return false;
      if (!Utils.equals(this.getCustomerCity(), other.getCustomerCity())) return false;
      if (!Utils.equals(this.getCustomerContractNo(), other.getCustomerContractNo())) return false;
      if (!Utils.equals(this.getCustomerContractNm(), other.getCustomerContractNm())) return false;
      // Last check; a new field has to be added here and in copy before it is compared and copied.
      if (!Utils.equals(this.getVoucherValue(), other.getVoucherValue())) return false;
      // Reached only when all 52 checks have passed.
      return true;
   }

   /**
    * Copies every field of from into to through the setters, overwriting all 52 values of to,
    * including its key fields. It is an instance method that never reads or writes this, so the
    * receiver does not matter: a.copy(b, c) changes only b. References are passed as they are, so
    * to and from end up sharing the same Date object, while the shared Strings are immutable.
    * Passing the same instance as both arguments leaves it unchanged, and a null argument throws
    * NullPointerException at the first call.
    */
   public void copy(SalesVoucher to, SalesVoucher from) {
      // The key fields are overwritten first; after copy, to holds from's tenantNo, posCd and
      // salesVoucherId, so getKey receives the same three inputs for both rows.
      to.setTenantNo(from.getTenantNo());
      to.setPosCd(from.getPosCd());
      to.setSalesVoucherId(from.getSalesVoucherId());
      to.setCompanyNo(from.getCompanyNo());
      to.setDepartmentNo(from.getDepartmentNo());
      to.setBusinessunitNo(from.getBusinessunitNo());
      to.setSalesVoucherNo(from.getSalesVoucherNo());
      // Shares from's Date instance rather than duplicating it.
      to.setSalesVoucherTs(from.getSalesVoucherTs());
      to.setSalesVoucherCd(from.getSalesVoucherCd());
      to.setSalesVoucherKey(from.getSalesVoucherKey());
      to.setSoldByPosCd(from.getSoldByPosCd());
      to.setSoldBySalesInvId(from.getSoldBySalesInvId());
      to.setSoldByEmployeeNo(from.getSoldByEmployeeNo());
      to.setSoldByEmployeeNm(from.getSoldByEmployeeNm());
      to.setUsedByPosCd(from.getUsedByPosCd());
      to.setUsedBySalesInvId(from.getUsedBySalesInvId());
      to.setAcceptedByEmployeeNo(from.getAcceptedByEmployeeNo());
      to.setAcceptedByEmployeeNm(from.getAcceptedByEmployeeNm());
      to.setCanceled(from.getCanceled());
      to.setCancelReason(from.getCancelReason());
      to.setCancelForSalesVoucherId(from.getCancelForSalesVoucherId());
      to.setPrinted(from.getPrinted());
      to.setBuNm1(from.getBuNm1());
      to.setBuNm2(from.getBuNm2());
      to.setBuStreet(from.getBuStreet());
      to.setBuCountryCd(from.getBuCountryCd());
      to.setBuPostalCd(from.getBuPostalCd());
      to.setBuCity(from.getBuCity());
      to.setBuEmail(from.getBuEmail());
      to.setBuPhone(from.getBuPhone());
      to.setBuWeb(from.getBuWeb());
      to.setBuTaxId(from.getBuTaxId());
      to.setBuEuTaxId(from.getBuEuTaxId());
      to.setBuIban(from.getBuIban());
      to.setBuBankAcctHolder(from.getBuBankAcctHolder());
      to.setBuBankNm(from.getBuBankNm());
      to.setBuBic(from.getBuBic());
      to.setBuLogoUrl(from.getBuLogoUrl());
      to.setBuVoucherFormUrl(from.getBuVoucherFormUrl());
      to.setBuVoucherTxt(from.getBuVoucherTxt());
      to.setCustomerNo(from.getCustomerNo());
      to.setCustomerSalutation(from.getCustomerSalutation());
      to.setCustomerTitle(from.getCustomerTitle());
      to.setCustomerFirstNm(from.getCustomerFirstNm());
      to.setCustomerContactNm(from.getCustomerContactNm());
      to.setCustomerStreet(from.getCustomerStreet());
      to.setCustomerCountryCd(from.getCustomerCountryCd());
      to.setCustomerPostalCd(from.getCustomerPostalCd());
      to.setCustomerCity(from.getCustomerCity());
      to.setCustomerContractNo(from.getCustomerContractNo());
      to.setCustomerContractNm(from.getCustomerContractNm());
      to.setVoucherValue(from.getVoucherValue());
   }

   /**
    * Builds the row's identity string from tenantNo, posCd and salesVoucherId, turning each into
    * text with the inherited getKeyMember and joining them with semicolons. The code always
    * inserts exactly two separators, so for members rendered as m1, m2 and m3 the result reads
    * m1;m2;m3. Fields outside these three never affect it, so two rows with the same key can still
    * differ under isEqual.
    */
   public String getKey() {
      // Starts empty so the first member has no leading separator; only the second and third are
      // prefixed with a semicolon.
      String s = "";
      s += getKeyMember(this.getTenantNo());
      s += ";" + getKeyMember(this.getPosCd());
      // Order matters: swapping these lines would change every key string, so keys built before
      // and after the change would no longer match.
      s += ";" + getKeyMember(this.getSalesVoucherId());
      return s;
   }
   
}

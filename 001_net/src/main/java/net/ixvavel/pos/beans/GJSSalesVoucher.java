/*
 * Carries one sales voucher as a flat, serializable set of nullable fields and converts it to and
 * from the SalesVoucher bean. toJsSalesVoucher builds a new instance from a SalesVoucher,
 * setSalesVoucherValues overwrites an existing instance in place, and toSalesVoucher builds a
 * SalesVoucher back. All three move the same 52 fields, and none of them touches voucherValueDesc.
 * That text is kept in step with voucherValue only by doubleToString (number to text) and
 * stringToDouble (text to number), so the text must be refreshed after loading and parsed back
 * before converting out. getKey joins tenant, POS code and voucher id into one string key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesVoucher;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

/**
 * Every field is a wrapper type, a String or a Date, so each can be null, and all of them are
 * serializable types, which lets default Java serialization write the whole object. No constructor
 * is declared, so the implicit no-argument one leaves every field null until a setter or one of
 * the copy methods fills it.
 */
public class GJSSalesVoucher implements Serializable {

    /**
     * Fixed at 1L, so Java serialization treats every shape of this class as compatible: a stream
     * written before a field was added or removed still reads, with unknown fields dropped and
     * missing ones left null. Change it only when old serialized forms must be rejected.
     */
    private static final long serialVersionUID = 1L;

    /**
     * TENANT_NO
     */
    private Integer tenantNo;

    /**
     * POS_CD
     */
    private String posCd;

    /**
     * SALES_VOUCHER_ID
     */
    private Integer salesVoucherId;

    /**
     * COMPANY_NO
     */
    private Integer companyNo;

    /**
     * DEPARTMENT_NO
     */
    private Integer departmentNo;

    /**
     * BUSINESSUNIT_NO
     */
    private Integer businessunitNo;

    /**
     * SALES_VOUCHER_NO
     */
    private Integer salesVoucherNo;

    /**
     * SALES_VOUCHER_TS
     */
    private java.util.Date salesVoucherTs;

    /**
     * SALES_VOUCHER_CD
     */
    private String salesVoucherCd;

    /**
     * SALES_VOUCHER_KEY
     */
    private String salesVoucherKey;

    /**
     * SOLD_BY_POS_CD
     */
    private String soldByPosCd;

    /**
     * SOLD_BY_SALES_INV_ID
     */
    private Integer soldBySalesInvId;

    /**
     * SOLD_BY_EMPLOYEE_NO
     */
    private Integer soldByEmployeeNo;

    /**
     * SOLD_BY_EMPLOYEE_NM
     */
    private String soldByEmployeeNm;

    /**
     * USED_BY_POS_CD
     */
    private String usedByPosCd;

    /**
     * USED_BY_SALES_INV_ID
     */
    private Integer usedBySalesInvId;

    /**
     * ACCEPTED_BY_EMPLOYEE_NO
     */
    private Integer acceptedByEmployeeNo;

    /**
     * ACCEPTED_BY_EMPLOYEE_NM
     */
    private String acceptedByEmployeeNm;

    /**
     * CANCELED
     */
    private Boolean canceled;

    /**
     * CANCEL_REASON
     */
    private String cancelReason;

    /**
     * CANCEL_FOR_SALES_VOUCHER_ID
     */
    private Integer cancelForSalesVoucherId;

    /**
     * PRINTED
     */
    private Boolean printed;

    /**
     * SPI_NM1
     */
    private String buNm1;

    /**
     * DEPT_NM1
     */
    private String buNm2;

    /**
     * DEPT_STREET
     */
    private String buStreet;

    /**
     * DEPT_COUNTRY_CD
     */
    private String buCountryCd;

    /**
     * DEPT_POSTAL_CD
     */
    private String buPostalCd;

    /**
     * DEPT_CITY
     */
    private String buCity;

    /**
     * DEPT_EMAIL
     */
    private String buEmail;

    /**
     * DEPT_PHONE
     */
    private String buPhone;

    /**
     * DEPT_WEB
     */
    private String buWeb;

    /**
     * BU_TAX_ID
     */
    private String buTaxId;

    /**
     * BU_EU_TAX_ID
     */
    private String buEuTaxId;

    /**
     * BU_IBAN
     */
    private String buIban;

    /**
     * BU_BANK_ACCT_HOLDER
     */
    private String buBankAcctHolder;

    /**
     * BU_BANK_NM
     */
    private String buBankNm;

    /**
     * BU_BIC
     */
    private String buBic;

    /**
     * BU_LOGO_URL
     */
    private String buLogoUrl;

    /**
     * BU_VOUCHER_FORM_URL
     */
    private String buVoucherFormUrl;

    /**
     * BU_VOUCHER_TXT
     */
    private String buVoucherTxt;

    /**
     * CUSTOMER_NO
     */
    private Integer customerNo;

    /**
     * CUSTOMER_SALUTATION
     */
    private String customerSalutation;

    /**
     * CUSTOMER_TITLE
     */
    private String customerTitle;

    /**
     * CUSTOMER_FIRST_NM
     */
    private String customerFirstNm;

    /**
     * CUSTOMER_CONTACT_NM
     */
    private String customerContactNm;

    /**
     * CUSTOMER_STREET
     */
    private String customerStreet;

    /**
     * CUSTOMER_COUNTRY_CD
     */
    private String customerCountryCd;

    /**
     * CUSTOMER_POSTAL_CD
     */
    private String customerPostalCd;

    /**
     * CUSTOMER_CITY
     */
    private String customerCity;

    /**
     * CUSTOMER_CONTRACT_NO
     */
    private Integer customerContractNo;

    /**
     * CUSTOMER_CONTRACT_NM
     */
    private String customerContractNm;

    /**
     * VOUCHER_VALUE
     */
    private Double voucherValue;

    /**
     * VoucherValueDesc
     */
    private String voucherValueDesc;

    /**
     * Setter for TENANT_NO
     *
     * @param tenantNo
     */
    public void setTenantNo(final Integer tenantNo) {
        // Stored as given, null included. tenantNo is the first of the three parts getKey joins,
        // so changing it after a key was taken means that earlier key no longer matches this
        // object.
        this.tenantNo = tenantNo;
    }

    /**
     * Getter for TENANT_NO
     *
     * @return tenantNo
     */
    public Integer getTenantNo() {
        // Returns the wrapper itself; unboxing a null result into an int throws
        // NullPointerException.
        return this.tenantNo;
    }

    /**
     * Setter for POS_CD
     *
     * @param posCd
     */
    public void setPosCd(final String posCd) {
        // Second getKey part, placed after the first ';' separator; a null here becomes the text
        // null inside the key.
        this.posCd = posCd;
    }

    /**
     * Getter for POS_CD
     *
     * @return posCd
     */
    public String getPosCd() {
        return this.posCd;
    }

    /**
     * Setter for SALES_VOUCHER_ID
     *
     * @param salesVoucherId
     */
    public void setSalesVoucherId(final Integer salesVoucherId) {
        // Third and last getKey part; until an id is set, every key ends in null.
        this.salesVoucherId = salesVoucherId;
    }

    /**
     * Getter for SALES_VOUCHER_ID
     *
     * @return salesVoucherId
     */
    public Integer getSalesVoucherId() {
        return this.salesVoucherId;
    }

    /**
     * Setter for COMPANY_NO
     *
     * @param companyNo
     */
    public void setCompanyNo(final Integer companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * Getter for COMPANY_NO
     *
     * @return companyNo
     */
    public Integer getCompanyNo() {
        return this.companyNo;
    }

    /**
     * Setter for DEPARTMENT_NO
     *
     * @param departmentNo
     */
    public void setDepartmentNo(final Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    /**
     * Getter for DEPARTMENT_NO
     *
     * @return departmentNo
     */
    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    /**
     * Setter for BUSINESSUNIT_NO
     *
     * @param businessunitNo
     */
    public void setBusinessunitNo(final Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    /**
     * Getter for BUSINESSUNIT_NO
     *
     * @return businessunitNo
     */
    public Integer getBusinessunitNo() {
        return this.businessunitNo;
    }

    /**
     * Setter for SALES_VOUCHER_NO
     *
     * @param salesVoucherNo
     */
    public void setSalesVoucherNo(final Integer salesVoucherNo) {
        // Distinct from salesVoucherId: getKey uses only the id, so two objects with the same
        // number but different ids get different keys.
        this.salesVoucherNo = salesVoucherNo;
    }

    /**
     * Getter for SALES_VOUCHER_NO
     *
     * @return salesVoucherNo
     */
    public Integer getSalesVoucherNo() {
        return this.salesVoucherNo;
    }

    /**
     * Setter for SALES_VOUCHER_TS
     *
     * @param salesVoucherTs
     */
    public void setSalesVoucherTs(final java.util.Date salesVoucherTs) {
        // The Date reference is stored without copying, so a caller that later mutates the Date it
        // passed, for example with setTime, changes this object's timestamp too.
        this.salesVoucherTs = salesVoucherTs;
    }

    /**
     * Getter for SALES_VOUCHER_TS
     *
     * @return salesVoucherTs
     */
    public java.util.Date getSalesVoucherTs() {
        // Returns the stored Date itself, not a copy; mutating the returned Date changes the value
        // held here.
        return this.salesVoucherTs;
    }

    /**
     * Setter for SALES_VOUCHER_CD
     *
     * @param salesVoucherCd
     */
    public void setSalesVoucherCd(final String salesVoucherCd) {
        this.salesVoucherCd = salesVoucherCd;
    }

    /**
     * Getter for SALES_VOUCHER_CD
     *
     * @return salesVoucherCd
     */
    public String getSalesVoucherCd() {
        return this.salesVoucherCd;
    }

    /**
     * Setter for SALES_VOUCHER_KEY
     *
     * @param salesVoucherKey
     */
    public void setSalesVoucherKey(final String salesVoucherKey) {
        // A stored value copied along with the other fields; it is separate from getKey, which
        // computes its string from tenant, POS code and id instead.
        this.salesVoucherKey = salesVoucherKey;
    }

    /**
     * Getter for SALES_VOUCHER_KEY
     *
     * @return salesVoucherKey
     */
    public String getSalesVoucherKey() {
        return this.salesVoucherKey;
    }

    /**
     * Setter for SOLD_BY_POS_CD
     *
     * @param soldByPosCd
     */
    public void setSoldByPosCd(final String soldByPosCd) {
        // Separate from posCd; only posCd takes part in getKey, so a voucher sold at one POS and
        // held under another keys by the holding posCd.
        this.soldByPosCd = soldByPosCd;
    }

    /**
     * Getter for SOLD_BY_POS_CD
     *
     * @return soldByPosCd
     */
    public String getSoldByPosCd() {
        return this.soldByPosCd;
    }

    /**
     * Setter for SOLD_BY_SALES_INV_ID
     *
     * @param soldBySalesInvId
     */
    public void setSoldBySalesInvId(final Integer soldBySalesInvId) {
        this.soldBySalesInvId = soldBySalesInvId;
    }

    /**
     * Getter for SOLD_BY_SALES_INV_ID
     *
     * @return soldBySalesInvId
     */
    public Integer getSoldBySalesInvId() {
        return this.soldBySalesInvId;
    }

    /**
     * Setter for SOLD_BY_EMPLOYEE_NO
     *
     * @param soldByEmployeeNo
     */
    public void setSoldByEmployeeNo(final Integer soldByEmployeeNo) {
        this.soldByEmployeeNo = soldByEmployeeNo;
    }

    /**
     * Getter for SOLD_BY_EMPLOYEE_NO
     *
     * @return soldByEmployeeNo
     */
    public Integer getSoldByEmployeeNo() {
        return this.soldByEmployeeNo;
    }

    /**
     * Setter for SOLD_BY_EMPLOYEE_NM
     *
     * @param soldByEmployeeNm
     */
    public void setSoldByEmployeeNm(final String soldByEmployeeNm) {
        this.soldByEmployeeNm = soldByEmployeeNm;
    }

    /**
     * Getter for SOLD_BY_EMPLOYEE_NM
     *
     * @return soldByEmployeeNm
     */
    public String getSoldByEmployeeNm() {
        return this.soldByEmployeeNm;
    }

    /**
     * Setter for USED_BY_POS_CD
     *
     * @param usedByPosCd
     */
    public void setUsedByPosCd(final String usedByPosCd) {
        // Like soldByPosCd, this code is carried along but plays no part in getKey.
        this.usedByPosCd = usedByPosCd;
    }

    /**
     * Getter for USED_BY_POS_CD
     *
     * @return usedByPosCd
     */
    public String getUsedByPosCd() {
        return this.usedByPosCd;
    }

    /**
     * Setter for USED_BY_SALES_INV_ID
     *
     * @param usedBySalesInvId
     */
    public void setUsedBySalesInvId(final Integer usedBySalesInvId) {
        this.usedBySalesInvId = usedBySalesInvId;
    }

    /**
     * Getter for USED_BY_SALES_INV_ID
     *
     * @return usedBySalesInvId
     */
    public Integer getUsedBySalesInvId() {
        return this.usedBySalesInvId;
    }

    /**
     * Setter for ACCEPTED_BY_EMPLOYEE_NO
     *
     * @param acceptedByEmployeeNo
     */
    public void setAcceptedByEmployeeNo(final Integer acceptedByEmployeeNo) {
        this.acceptedByEmployeeNo = acceptedByEmployeeNo;
    }

    /**
     * Getter for ACCEPTED_BY_EMPLOYEE_NO
     *
     * @return acceptedByEmployeeNo
     */
    public Integer getAcceptedByEmployeeNo() {
        return this.acceptedByEmployeeNo;
    }

    /**
     * Setter for ACCEPTED_BY_EMPLOYEE_NM
     *
     * @param acceptedByEmployeeNm
     */
    public void setAcceptedByEmployeeNm(final String acceptedByEmployeeNm) {
        this.acceptedByEmployeeNm = acceptedByEmployeeNm;
    }

    /**
     * Getter for ACCEPTED_BY_EMPLOYEE_NM
     *
     * @return acceptedByEmployeeNm
     */
    public String getAcceptedByEmployeeNm() {
        return this.acceptedByEmployeeNm;
    }

    /**
     * Setter for CANCELED
     *
     * @param canceled
     */
    public void setCanceled(final Boolean canceled) {
        this.canceled = canceled;
    }

    /**
     * Getter for CANCELED
     *
     * @return canceled
     */
    public Boolean getCanceled() {
        // Boolean rather than boolean: null is a third state distinct from false, and unboxing a
        // null result in an if or with ! throws NullPointerException, so test it with
        // Boolean.TRUE.equals(...).
        return this.canceled;
    }

    /**
     * Setter for CANCEL_REASON
     *
     * @param cancelReason
     */
    public void setCancelReason(final String cancelReason) {
        // Stored whatever canceled holds; the class does not tie the reason to the flag.
        this.cancelReason = cancelReason;
    }

    /**
     * Getter for CANCEL_REASON
     *
     * @return cancelReason
     */
    public String getCancelReason() {
        return this.cancelReason;
    }

    /**
     * Setter for CANCEL_FOR_SALES_VOUCHER_ID
     *
     * @param cancelForSalesVoucherId
     */
    public void setCancelForSalesVoucherId(final Integer cancelForSalesVoucherId) {
        // Integer, so null when unset; nothing here checks that it names an existing voucher id or
        // that it differs from salesVoucherId.
        this.cancelForSalesVoucherId = cancelForSalesVoucherId;
    }

    /**
     * Getter for CANCEL_FOR_SALES_VOUCHER_ID
     *
     * @return cancelForSalesVoucherId
     */
    public Integer getCancelForSalesVoucherId() {
        return this.cancelForSalesVoucherId;
    }

    /**
     * Setter for PRINTED
     *
     * @param printed
     */
    public void setPrinted(final Boolean printed) {
        this.printed = printed;
    }

    /**
     * Getter for PRINTED
     *
     * @return printed
     */
    public Boolean getPrinted() {
        // Same three-state rule as getCanceled: null here is neither true nor false.
        return this.printed;
    }

    /**
     * Setter for SPI_NM1
     *
     * @param buNm1
     */
    public void setBuNm1(final String buNm1) {
        // The bu setters from here through setBuVoucherTxt store their strings exactly as given.
        // None of them trims, validates or formats, so any normalisation has to happen before the
        // value arrives.
        this.buNm1 = buNm1;
    }

    /**
     * Getter for SPI_NM1
     *
     * @return buNm1
     */
    public String getBuNm1() {
        return this.buNm1;
    }

    /**
     * Setter for DEPT_NM1
     *
     * @param buNm2
     */
    public void setBuNm2(final String buNm2) {
        this.buNm2 = buNm2;
    }

    /**
     * Getter for DEPT_NM1
     *
     * @return buNm2
     */
    public String getBuNm2() {
        return this.buNm2;
    }

    /**
     * Setter for DEPT_STREET
     *
     * @param buStreet
     */
    public void setBuStreet(final String buStreet) {
        this.buStreet = buStreet;
    }

    /**
     * Getter for DEPT_STREET
     *
     * @return buStreet
     */
    public String getBuStreet() {
        return this.buStreet;
    }

    /**
     * Setter for DEPT_COUNTRY_CD
     *
     * @param buCountryCd
     */
    public void setBuCountryCd(final String buCountryCd) {
        this.buCountryCd = buCountryCd;
    }

    /**
     * Getter for DEPT_COUNTRY_CD
     *
     * @return buCountryCd
     */
    public String getBuCountryCd() {
        return this.buCountryCd;
    }

    /**
     * Setter for DEPT_POSTAL_CD
     *
     * @param buPostalCd
     */
    public void setBuPostalCd(final String buPostalCd) {
        this.buPostalCd = buPostalCd;
    }

    /**
     * Getter for DEPT_POSTAL_CD
     *
     * @return buPostalCd
     */
    public String getBuPostalCd() {
        return this.buPostalCd;
    }

    /**
     * Setter for DEPT_CITY
     *
     * @param buCity
     */
    public void setBuCity(final String buCity) {
        this.buCity = buCity;
    }

    /**
     * Getter for DEPT_CITY
     *
     * @return buCity
     */
    public String getBuCity() {
        return this.buCity;
    }

    /**
     * Setter for DEPT_EMAIL
     *
     * @param buEmail
     */
    public void setBuEmail(final String buEmail) {
        this.buEmail = buEmail;
    }

    /**
     * Getter for DEPT_EMAIL
     *
     * @return buEmail
     */
    public String getBuEmail() {
        return this.buEmail;
    }

    /**
     * Setter for DEPT_PHONE
     *
     * @param buPhone
     */
    public void setBuPhone(final String buPhone) {
        this.buPhone = buPhone;
    }

    /**
     * Getter for DEPT_PHONE
     *
     * @return buPhone
     */
    public String getBuPhone() {
        return this.buPhone;
    }

    /**
     * Setter for DEPT_WEB
     *
     * @param buWeb
     */
    public void setBuWeb(final String buWeb) {
        this.buWeb = buWeb;
    }

    /**
     * Getter for DEPT_WEB
     *
     * @return buWeb
     */
    public String getBuWeb() {
        return this.buWeb;
    }

    /**
     * Setter for BU_TAX_ID
     *
     * @param buTaxId
     */
    public void setBuTaxId(final String buTaxId) {
        this.buTaxId = buTaxId;
    }

    /**
     * Getter for BU_TAX_ID
     *
     * @return buTaxId
     */
    public String getBuTaxId() {
        return this.buTaxId;
    }

    /**
     * Setter for BU_EU_TAX_ID
     *
     * @param buEuTaxId
     */
    public void setBuEuTaxId(final String buEuTaxId) {
        this.buEuTaxId = buEuTaxId;
    }

    /**
     * Getter for BU_EU_TAX_ID
     *
     * @return buEuTaxId
     */
    public String getBuEuTaxId() {
        return this.buEuTaxId;
    }

    /**
     * Setter for BU_IBAN
     *
     * @param buIban
     */
    public void setBuIban(final String buIban) {
        // Kept as plain text with no format or checksum check.
        this.buIban = buIban;
    }

    /**
     * Getter for BU_IBAN
     *
     * @return buIban
     */
    public String getBuIban() {
        return this.buIban;
    }

    /**
     * Setter for BU_BANK_ACCT_HOLDER
     *
     * @param buBankAcctHolder
     */
    public void setBuBankAcctHolder(final String buBankAcctHolder) {
        this.buBankAcctHolder = buBankAcctHolder;
    }

    /**
     * Getter for BU_BANK_ACCT_HOLDER
     *
     * @return buBankAcctHolder
     */
    public String getBuBankAcctHolder() {
        return this.buBankAcctHolder;
    }

    /**
     * Setter for BU_BANK_NM
     *
     * @param buBankNm
     */
    public void setBuBankNm(final String buBankNm) {
        this.buBankNm = buBankNm;
    }

    /**
     * Getter for BU_BANK_NM
     *
     * @return buBankNm
     */
    public String getBuBankNm() {
        return this.buBankNm;
    }

    /**
     * Setter for BU_BIC
     *
     * @param buBic
     */
    public void setBuBic(final String buBic) {
        this.buBic = buBic;
    }

    /**
     * Getter for BU_BIC
     *
     * @return buBic
     */
    public String getBuBic() {
        return this.buBic;
    }

    /**
     * Setter for BU_LOGO_URL
     *
     * @param buLogoUrl
     */
    public void setBuLogoUrl(final String buLogoUrl) {
        // Kept as a plain String; nothing here checks that it parses as a URL.
        this.buLogoUrl = buLogoUrl;
    }

    /**
     * Getter for BU_LOGO_URL
     *
     * @return buLogoUrl
     */
    public String getBuLogoUrl() {
        return this.buLogoUrl;
    }

    /**
     * Setter for BU_VOUCHER_FORM_URL
     *
     * @param buVoucherFormUrl
     */
    public void setBuVoucherFormUrl(final String buVoucherFormUrl) {
        this.buVoucherFormUrl = buVoucherFormUrl;
    }

    /**
     * Getter for BU_VOUCHER_FORM_URL
     *
     * @return buVoucherFormUrl
     */
    public String getBuVoucherFormUrl() {
        return this.buVoucherFormUrl;
    }

    /**
     * Setter for BU_VOUCHER_TXT
     *
     * @param buVoucherTxt
     */
    public void setBuVoucherTxt(final String buVoucherTxt) {
        this.buVoucherTxt = buVoucherTxt;
    }

    /**
     * Getter for BU_VOUCHER_TXT
     *
     * @return buVoucherTxt
     */
    public String getBuVoucherTxt() {
        return this.buVoucherTxt;
    }

    /**
     * Setter for CUSTOMER_NO
     *
     * @param customerNo
     */
    public void setCustomerNo(final Integer customerNo) {
        // The customer block runs from customerNo to customerContractNm. Whatever the source bean
        // returns, null included, is stored here unchanged.
        this.customerNo = customerNo;
    }

    /**
     * Getter for CUSTOMER_NO
     *
     * @return customerNo
     */
    public Integer getCustomerNo() {
        return this.customerNo;
    }

    /**
     * Setter for CUSTOMER_SALUTATION
     *
     * @param customerSalutation
     */
    public void setCustomerSalutation(final String customerSalutation) {
        this.customerSalutation = customerSalutation;
    }

    /**
     * Getter for CUSTOMER_SALUTATION
     *
     * @return customerSalutation
     */
    public String getCustomerSalutation() {
        return this.customerSalutation;
    }

    /**
     * Setter for CUSTOMER_TITLE
     *
     * @param customerTitle
     */
    public void setCustomerTitle(final String customerTitle) {
        this.customerTitle = customerTitle;
    }

    /**
     * Getter for CUSTOMER_TITLE
     *
     * @return customerTitle
     */
    public String getCustomerTitle() {
        return this.customerTitle;
    }

    /**
     * Setter for CUSTOMER_FIRST_NM
     *
     * @param customerFirstNm
     */
    public void setCustomerFirstNm(final String customerFirstNm) {
        this.customerFirstNm = customerFirstNm;
    }

    /**
     * Getter for CUSTOMER_FIRST_NM
     *
     * @return customerFirstNm
     */
    public String getCustomerFirstNm() {
        return this.customerFirstNm;
    }

    /**
     * Setter for CUSTOMER_CONTACT_NM
     *
     * @param customerContactNm
     */
    public void setCustomerContactNm(final String customerContactNm) {
        this.customerContactNm = customerContactNm;
    }

    /**
     * Getter for CUSTOMER_CONTACT_NM
     *
     * @return customerContactNm
     */
    public String getCustomerContactNm() {
        return this.customerContactNm;
    }

    /**
     * Setter for CUSTOMER_STREET
     *
     * @param customerStreet
     */
    public void setCustomerStreet(final String customerStreet) {
        this.customerStreet = customerStreet;
    }

    /**
     * Getter for CUSTOMER_STREET
     *
     * @return customerStreet
     */
    public String getCustomerStreet() {
        return this.customerStreet;
    }

    /**
     * Setter for CUSTOMER_COUNTRY_CD
     *
     * @param customerCountryCd
     */
    public void setCustomerCountryCd(final String customerCountryCd) {
        this.customerCountryCd = customerCountryCd;
    }

    /**
     * Getter for CUSTOMER_COUNTRY_CD
     *
     * @return customerCountryCd
     */
    public String getCustomerCountryCd() {
        return this.customerCountryCd;
    }

    /**
     * Setter for CUSTOMER_POSTAL_CD
     *
     * @param customerPostalCd
     */
    public void setCustomerPostalCd(final String customerPostalCd) {
        this.customerPostalCd = customerPostalCd;
    }

    /**
     * Getter for CUSTOMER_POSTAL_CD
     *
     * @return customerPostalCd
     */
    public String getCustomerPostalCd() {
        return this.customerPostalCd;
    }

    /**
     * Setter for CUSTOMER_CITY
     *
     * @param customerCity
     */
    public void setCustomerCity(final String customerCity) {
        this.customerCity = customerCity;
    }

    /**
     * Getter for CUSTOMER_CITY
     *
     * @return customerCity
     */
    public String getCustomerCity() {
        return this.customerCity;
    }

    /**
     * Setter for CUSTOMER_CONTRACT_NO
     *
     * @param customerContractNo
     */
    public void setCustomerContractNo(final Integer customerContractNo) {
        this.customerContractNo = customerContractNo;
    }

    /**
     * Getter for CUSTOMER_CONTRACT_NO
     *
     * @return customerContractNo
     */
    public Integer getCustomerContractNo() {
        return this.customerContractNo;
    }

    /**
     * Setter for CUSTOMER_CONTRACT_NM
     *
     * @param customerContractNm
     */
    public void setCustomerContractNm(final String customerContractNm) {
        this.customerContractNm = customerContractNm;
    }

    /**
     * Getter for CUSTOMER_CONTRACT_NM
     *
     * @return customerContractNm
     */
    public String getCustomerContractNm() {
        return this.customerContractNm;
    }

    /**
     * Setter for VOUCHER_VALUE
     *
     * @param voucherValue
     */
    public void setVoucherValue(final Double voucherValue) {
        // Changing voucherValue does not update voucherValueDesc; call doubleToString afterwards
        // if the text form is read.
        this.voucherValue = voucherValue;
    }

    /**
     * Getter for VOUCHER_VALUE
     *
     * @return voucherValue
     */
    public Double getVoucherValue() {
        // Only this number travels through the three copy methods; the text form never does.
        return this.voucherValue;
    }

    /**
     * Setter for VoucherValueDesc
     *
     * @param voucherValue
     */
    public void setVoucherValueDesc(final String voucherValue) {
        // The parameter is text despite its name and is stored unparsed; it reaches voucherValue
        // only through stringToDouble.
        this.voucherValueDesc = voucherValue;
    }

    /**
     * Getter for VoucherValueDesc
     *
     * @return voucherValueDesc
     */
    public String getVoucherValueDesc() {
        // Null until doubleToString or setVoucherValueDesc sets it, since none of the copy methods
        // fills it.
        return this.voucherValueDesc;
    }

    /**
     * @return Primary Key als String
     */
    public String getKey() {
        // Starting from an empty String makes the += below string concatenation, so the Integer is
        // turned into text, and a null tenantNo becomes the four letters null rather than
        // throwing.
        String key = "";
        key += getTenantNo();
        // Example: tenantNo 3, posCd "K01" and salesVoucherId 42 give "3;K01;42". With no id set
        // yet the result is "3;K01;null", which is the same for every id-less voucher of that
        // tenant and POS.
        key += ";" + getPosCd();
        key += ";" + getSalesVoucherId();
        // Built fresh on each call from the current fields, so it is not cached and reflects any
        // setter called since.
        return key;
    }

    /**
     * Static factory that creates an empty instance and copies 52 of the 53 fields from the given
     * bean one by one. A null argument throws NullPointerException at the first getter call,
     * before anything is returned.
     */
    public static GJSSalesVoucher toJsSalesVoucher(final SalesVoucher salesVoucher) {
        final GJSSalesVoucher jsSalesVoucher = new GJSSalesVoucher();

        // The first three values are the getKey parts, so the new object's key is built from the
        // source's tenant, POS code and voucher id.
        jsSalesVoucher.setTenantNo(salesVoucher.getTenantNo());
        jsSalesVoucher.setPosCd(salesVoucher.getPosCd());
        jsSalesVoucher.setSalesVoucherId(salesVoucher.getSalesVoucherId());
        jsSalesVoucher.setCompanyNo(salesVoucher.getCompanyNo());
        jsSalesVoucher.setDepartmentNo(salesVoucher.getDepartmentNo());
        jsSalesVoucher.setBusinessunitNo(salesVoucher.getBusinessunitNo());
        jsSalesVoucher.setSalesVoucherNo(salesVoucher.getSalesVoucherNo());
        // Whatever getSalesVoucherTs returns is stored by reference, as setSalesVoucherTs does no
        // copying.
        jsSalesVoucher.setSalesVoucherTs(salesVoucher.getSalesVoucherTs());
        jsSalesVoucher.setSalesVoucherCd(salesVoucher.getSalesVoucherCd());
        jsSalesVoucher.setSalesVoucherKey(salesVoucher.getSalesVoucherKey());
        jsSalesVoucher.setSoldByPosCd(salesVoucher.getSoldByPosCd());
        jsSalesVoucher.setSoldBySalesInvId(salesVoucher.getSoldBySalesInvId());
        jsSalesVoucher.setSoldByEmployeeNo(salesVoucher.getSoldByEmployeeNo());
        jsSalesVoucher.setSoldByEmployeeNm(salesVoucher.getSoldByEmployeeNm());
        jsSalesVoucher.setUsedByPosCd(salesVoucher.getUsedByPosCd());
        jsSalesVoucher.setUsedBySalesInvId(salesVoucher.getUsedBySalesInvId());
        jsSalesVoucher.setAcceptedByEmployeeNo(salesVoucher.getAcceptedByEmployeeNo());
        jsSalesVoucher.setAcceptedByEmployeeNm(salesVoucher.getAcceptedByEmployeeNm());
        // The flags pass as Boolean objects, so null stays null and is not turned into false.
        jsSalesVoucher.setCanceled(salesVoucher.getCanceled());
        jsSalesVoucher.setCancelReason(salesVoucher.getCancelReason());
        jsSalesVoucher.setCancelForSalesVoucherId(salesVoucher.getCancelForSalesVoucherId());
        jsSalesVoucher.setPrinted(salesVoucher.getPrinted());
        // Issuer block, copied field for field in declaration order.
        jsSalesVoucher.setBuNm1(salesVoucher.getBuNm1());
        jsSalesVoucher.setBuNm2(salesVoucher.getBuNm2());
        jsSalesVoucher.setBuStreet(salesVoucher.getBuStreet());
        jsSalesVoucher.setBuCountryCd(salesVoucher.getBuCountryCd());
        jsSalesVoucher.setBuPostalCd(salesVoucher.getBuPostalCd());
        jsSalesVoucher.setBuCity(salesVoucher.getBuCity());
        jsSalesVoucher.setBuEmail(salesVoucher.getBuEmail());
        jsSalesVoucher.setBuPhone(salesVoucher.getBuPhone());
        jsSalesVoucher.setBuWeb(salesVoucher.getBuWeb());
        jsSalesVoucher.setBuTaxId(salesVoucher.getBuTaxId());
        jsSalesVoucher.setBuEuTaxId(salesVoucher.getBuEuTaxId());
        jsSalesVoucher.setBuIban(salesVoucher.getBuIban());
        jsSalesVoucher.setBuBankAcctHolder(salesVoucher.getBuBankAcctHolder());
        jsSalesVoucher.setBuBankNm(salesVoucher.getBuBankNm());
        jsSalesVoucher.setBuBic(salesVoucher.getBuBic());
        jsSalesVoucher.setBuLogoUrl(salesVoucher.getBuLogoUrl());
        jsSalesVoucher.setBuVoucherFormUrl(salesVoucher.getBuVoucherFormUrl());
        jsSalesVoucher.setBuVoucherTxt(salesVoucher.getBuVoucherTxt());
        // Customer block, copied field for field in declaration order.
        jsSalesVoucher.setCustomerNo(salesVoucher.getCustomerNo());
        jsSalesVoucher.setCustomerSalutation(salesVoucher.getCustomerSalutation());
        jsSalesVoucher.setCustomerTitle(salesVoucher.getCustomerTitle());
        jsSalesVoucher.setCustomerFirstNm(salesVoucher.getCustomerFirstNm());
        jsSalesVoucher.setCustomerContactNm(salesVoucher.getCustomerContactNm());
        jsSalesVoucher.setCustomerStreet(salesVoucher.getCustomerStreet());
        jsSalesVoucher.setCustomerCountryCd(salesVoucher.getCustomerCountryCd());
        jsSalesVoucher.setCustomerPostalCd(salesVoucher.getCustomerPostalCd());
        jsSalesVoucher.setCustomerCity(salesVoucher.getCustomerCity());
        jsSalesVoucher.setCustomerContractNo(salesVoucher.getCustomerContractNo());
        jsSalesVoucher.setCustomerContractNm(salesVoucher.getCustomerContractNm());
        // This is the last copied field. voucherValueDesc is not set and stays null, so call
        // doubleToString on the result before reading getVoucherValueDesc.
        jsSalesVoucher.setVoucherValue(salesVoucher.getVoucherValue());

        // The result is a separate container. Later setter calls on the source bean do not reach
        // it, though a Date shared by reference can still change through mutation.
        return jsSalesVoucher;
    }

    /**
     * Overwrites every mapped field of this existing instance with the bean's values, including
     * the three getKey parts, so the key may change. A null from the bean replaces the value held
     * here rather than keeping it.
     */
    public void setSalesVoucherValues(final SalesVoucher salesVoucher) {
        // A null argument throws NullPointerException here, before any field is assigned, so that
        // failure leaves the object as it was.
        setTenantNo(salesVoucher.getTenantNo());
        setPosCd(salesVoucher.getPosCd());
        setSalesVoucherId(salesVoucher.getSalesVoucherId());
        setCompanyNo(salesVoucher.getCompanyNo());
        setDepartmentNo(salesVoucher.getDepartmentNo());
        setBusinessunitNo(salesVoucher.getBusinessunitNo());
        setSalesVoucherNo(salesVoucher.getSalesVoucherNo());
        setSalesVoucherTs(salesVoucher.getSalesVoucherTs());
        setSalesVoucherCd(salesVoucher.getSalesVoucherCd());
        setSalesVoucherKey(salesVoucher.getSalesVoucherKey());
        setSoldByPosCd(salesVoucher.getSoldByPosCd());
        setSoldBySalesInvId(salesVoucher.getSoldBySalesInvId());
        setSoldByEmployeeNo(salesVoucher.getSoldByEmployeeNo());
        setSoldByEmployeeNm(salesVoucher.getSoldByEmployeeNm());
        setUsedByPosCd(salesVoucher.getUsedByPosCd());
        setUsedBySalesInvId(salesVoucher.getUsedBySalesInvId());
        setAcceptedByEmployeeNo(salesVoucher.getAcceptedByEmployeeNo());
        setAcceptedByEmployeeNm(salesVoucher.getAcceptedByEmployeeNm());
        setCanceled(salesVoucher.getCanceled());
        setCancelReason(salesVoucher.getCancelReason());
        setCancelForSalesVoucherId(salesVoucher.getCancelForSalesVoucherId());
        setPrinted(salesVoucher.getPrinted());
        setBuNm1(salesVoucher.getBuNm1());
        setBuNm2(salesVoucher.getBuNm2());
        setBuStreet(salesVoucher.getBuStreet());
        setBuCountryCd(salesVoucher.getBuCountryCd());
        setBuPostalCd(salesVoucher.getBuPostalCd());
        setBuCity(salesVoucher.getBuCity());
        setBuEmail(salesVoucher.getBuEmail());
        setBuPhone(salesVoucher.getBuPhone());
        setBuWeb(salesVoucher.getBuWeb());
        setBuTaxId(salesVoucher.getBuTaxId());
        setBuEuTaxId(salesVoucher.getBuEuTaxId());
        setBuIban(salesVoucher.getBuIban());
        setBuBankAcctHolder(salesVoucher.getBuBankAcctHolder());
        setBuBankNm(salesVoucher.getBuBankNm());
        setBuBic(salesVoucher.getBuBic());
        setBuLogoUrl(salesVoucher.getBuLogoUrl());
        setBuVoucherFormUrl(salesVoucher.getBuVoucherFormUrl());
        setBuVoucherTxt(salesVoucher.getBuVoucherTxt());
        setCustomerNo(salesVoucher.getCustomerNo());
        setCustomerSalutation(salesVoucher.getCustomerSalutation());
        setCustomerTitle(salesVoucher.getCustomerTitle());
        setCustomerFirstNm(salesVoucher.getCustomerFirstNm());
        setCustomerContactNm(salesVoucher.getCustomerContactNm());
        setCustomerStreet(salesVoucher.getCustomerStreet());
        setCustomerCountryCd(salesVoucher.getCustomerCountryCd());
        setCustomerPostalCd(salesVoucher.getCustomerPostalCd());
        setCustomerCity(salesVoucher.getCustomerCity());
        setCustomerContractNo(salesVoucher.getCustomerContractNo());
        setCustomerContractNm(salesVoucher.getCustomerContractNm());
        // voucherValueDesc is left as it was, so after this call it can still describe the
        // previous value until doubleToString runs.
        setVoucherValue(salesVoucher.getVoucherValue());
    }

    /**
     * Reverse of toJsSalesVoucher: a new SalesVoucher with the same 52 fields. The text field is
     * not carried over, so an edited voucherValueDesc reaches the result only if stringToDouble
     * ran first.
     */
    public SalesVoucher toSalesVoucher() {
        final SalesVoucher salesVoucher = new SalesVoucher();
        // Each copy method lists the fields in declaration order. A newly added field has to get a
        // line in all three methods, or it will not travel in that direction, and no error is
        // raised.
        salesVoucher.setTenantNo(getTenantNo());
        salesVoucher.setPosCd(getPosCd());
        salesVoucher.setSalesVoucherId(getSalesVoucherId());
        salesVoucher.setCompanyNo(getCompanyNo());
        salesVoucher.setDepartmentNo(getDepartmentNo());
        salesVoucher.setBusinessunitNo(getBusinessunitNo());
        salesVoucher.setSalesVoucherNo(getSalesVoucherNo());
        salesVoucher.setSalesVoucherTs(getSalesVoucherTs());
        salesVoucher.setSalesVoucherCd(getSalesVoucherCd());
        salesVoucher.setSalesVoucherKey(getSalesVoucherKey());
        salesVoucher.setSoldByPosCd(getSoldByPosCd());
        salesVoucher.setSoldBySalesInvId(getSoldBySalesInvId());
        salesVoucher.setSoldByEmployeeNo(getSoldByEmployeeNo());
        salesVoucher.setSoldByEmployeeNm(getSoldByEmployeeNm());
        salesVoucher.setUsedByPosCd(getUsedByPosCd());
        salesVoucher.setUsedBySalesInvId(getUsedBySalesInvId());
        salesVoucher.setAcceptedByEmployeeNo(getAcceptedByEmployeeNo());
        salesVoucher.setAcceptedByEmployeeNm(getAcceptedByEmployeeNm());
        // Boolean objects pass through unchanged, so a null flag stays null in the resulting bean.
        salesVoucher.setCanceled(getCanceled());
        salesVoucher.setCancelReason(getCancelReason());
        salesVoucher.setCancelForSalesVoucherId(getCancelForSalesVoucherId());
        salesVoucher.setPrinted(getPrinted());
        salesVoucher.setBuNm1(getBuNm1());
        salesVoucher.setBuNm2(getBuNm2());
        salesVoucher.setBuStreet(getBuStreet());
        salesVoucher.setBuCountryCd(getBuCountryCd());
        salesVoucher.setBuPostalCd(getBuPostalCd());
        salesVoucher.setBuCity(getBuCity());
        salesVoucher.setBuEmail(getBuEmail());
        salesVoucher.setBuPhone(getBuPhone());
        salesVoucher.setBuWeb(getBuWeb());
        salesVoucher.setBuTaxId(getBuTaxId());
        salesVoucher.setBuEuTaxId(getBuEuTaxId());
        salesVoucher.setBuIban(getBuIban());
        salesVoucher.setBuBankAcctHolder(getBuBankAcctHolder());
        salesVoucher.setBuBankNm(getBuBankNm());
        salesVoucher.setBuBic(getBuBic());
        salesVoucher.setBuLogoUrl(getBuLogoUrl());
        salesVoucher.setBuVoucherFormUrl(getBuVoucherFormUrl());
        salesVoucher.setBuVoucherTxt(getBuVoucherTxt());
        salesVoucher.setCustomerNo(getCustomerNo());
        salesVoucher.setCustomerSalutation(getCustomerSalutation());
        salesVoucher.setCustomerTitle(getCustomerTitle());
        salesVoucher.setCustomerFirstNm(getCustomerFirstNm());
        salesVoucher.setCustomerContactNm(getCustomerContactNm());
        salesVoucher.setCustomerStreet(getCustomerStreet());
        salesVoucher.setCustomerCountryCd(getCustomerCountryCd());
        salesVoucher.setCustomerPostalCd(getCustomerPostalCd());
        salesVoucher.setCustomerCity(getCustomerCity());
        salesVoucher.setCustomerContractNo(getCustomerContractNo());
        salesVoucher.setCustomerContractNm(getCustomerContractNm());
        // Only the number is passed; whatever voucherValueDesc holds is ignored here.
        salesVoucher.setVoucherValue(getVoucherValue());
        return salesVoucher;
    }

    /**
     * Refreshes the text from the number by passing the stored Double and the literal "0,00",
     * written with a comma as decimal separator, to DoubleUtils.defaultIfNull. Run it after any
     * copy-in or setVoucherValue.
     */
    public void doubleToString() {
        // The result replaces voucherValueDesc outright, so text typed in earlier is lost unless
        // stringToDouble ran before.
        setVoucherValueDesc(DoubleUtils.defaultIfNull(getVoucherValue(), "0,00"));
    }

    /**
     * Refreshes the number from the text. It is declared to throw ParseException, which is not
     * caught here and reaches the caller.
     */
    public void stringToDouble() throws ParseException {
        // If the conversion throws, setVoucherValue is never reached and voucherValue keeps its
        // previous value. The 0.0 passed beside the text is the numeric counterpart of the "0,00"
        // literal in doubleToString.
        setVoucherValue(DoubleUtils.defaultIfNull(getVoucherValueDesc(), 0.0));
    }

}

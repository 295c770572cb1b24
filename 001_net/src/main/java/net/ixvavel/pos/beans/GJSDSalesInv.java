/*
 * Holds one sales invoice as a serializable bean and converts it to and from DSalesInv.
 * toJsDSalesInv copies each shared field into a new bean, and toDSalesInv copies the same fields
 * back into a new DSalesInv. The three Double fields invRebateRatePercent, totalNetPrice and
 * totalGrossPrice each have a String twin that neither conversion touches. doubleToString fills
 * the twins from the numbers, and stringToDouble parses them back, both through DoubleUtils. For
 * edited text to reach a DSalesInv, the calls must run in this order: toJsDSalesInv,
 * doubleToString, the edit, stringToDouble, then toDSalesInv. getKey joins tenantNo, posCd and
 * salesInvId into one identifying string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesInv;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable copy of a DSalesInv record. Next to the Double fields (totals and invoice rebate
 * rate) it holds each of them as a text field; doubleToString and stringToDouble convert between
 * the two forms.
 */
public class GJSDSalesInv implements Serializable {

    /**
     * Java serialization compares this number when reading a stored or sent instance. Added or
     * removed fields keep the same value of 1L, and a field missing from the stream is read back
     * as null.
     */
    private static final long serialVersionUID = 1L;

    /**
     * First segment of getKey. Every field is a boxed type, so null is a legal value for each.
     * Unboxing any of them while it is null throws NullPointerException.
     */
    private Integer tenantNo;
    /**
     * Second segment of getKey, between the two semicolons. It is stored as given, with no
     * trimming or format check.
     */
    private String posCd;
    /**
     * Third and last segment of getKey. It is not read or changed anywhere else in this class
     * except the two copy methods.
     */
    private Integer salesInvId;
    /**
     * Boolean with three possible states: null, TRUE and FALSE. A test such as if (getDeleted())
     * throws NullPointerException while it is null.
     */
    private Boolean deleted;
    /**
     * Copied unchanged in both directions. Nothing here relates it to salesInvId or requires it to
     * be set.
     */
    private Integer finalSalesInvId;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer marketNo;
    /**
     * The Date fields hold object references. The getters return, and the setters store, the very
     * same Date instance, so changing a returned Date through its setters also changes this bean.
     */
    private Date salesInvTs;
    private String salesInvCd;
    private Integer salesInvType;
    private Date priceTs;
    private Integer salesDlnId;
    private Integer bookingState;
    private Date bookingTs;
    /**
     * canceled and cancelReason are stored independently. Nothing here requires a reason when
     * canceled is TRUE, or clears it when canceled is FALSE.
     */
    private Boolean canceled;
    private String cancelReason;
    private Integer customerNo;
    private Integer customerGroupNo;
    private String customerGroupNm;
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
     * The ccCondition fields are copied as they are. Nothing here checks that ccConditionValidFrom
     * lies before ccConditionValidTo, or that either date is set.
     */
    private String ccConditionCardNo;
    private String ccConditionCardNm;
    private Date ccConditionValidFrom;
    private Date ccConditionValidTo;
    private Integer ccConditionSalesPricelistId;
    private String ccConditionItemConditionCd;
    private String ccConditionSalesCreditCd;
    /**
     * One of the three numbers with a String twin. Its value moves into invRebateRatePercentDesc
     * only when doubleToString runs, and back only when stringToDouble runs.
     */
    private Double invRebateRatePercent;
    private String alternateTaxCd;
    private String alternateTaxHint;
    /**
     * The bu fields are plain strings that both conversions pass through without any check. For
     * example, buIban, buEmail and buLogoUrl keep whatever text DSalesInv held.
     */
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
    private String buNoteFormUrl;
    private String buNoteTxt;
    /**
     * totalNetPrice and totalGrossPrice are stored independently. Nothing here derives one from
     * the other or checks that the gross total is at least the net total.
     */
    private Double totalNetPrice;
    private Double totalGrossPrice;
    /**
     * salesInvInvalid and salesInvInvalidMsg are set separately. A message may be present while
     * the flag is null or FALSE, and the reverse.
     */
    private Boolean salesInvInvalid;
    private String salesInvInvalidMsg;

    /**
     * Text forms of the Double fields. They are not part of DSalesInv and are set only through
     * doubleToString or their setters.
     */
    private String invRebateRatePercentDesc;
    /**
     * Text twin of totalNetPrice. It is written only by doubleToString or setTotalNetPriceDesc.
     */
    private String totalNetPriceDesc;
    /**
     * Text twin of totalGrossPrice. It is written only by doubleToString or
     * setTotalGrossPriceDesc.
     */
    private String totalGrossPriceDesc;

    /**
     * Leaves every field null, the Desc twins included. For example, getKey on a fresh bean
     * returns "null;null;null", and stringToDouble on it writes 0.0 into all three Double fields.
     */
    public GJSDSalesInv() {

    }

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return this.posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getSalesInvId() {
        return this.salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Boolean getDeleted() {
        return this.deleted;
    }

    public void setDeleted(Boolean deleted) {
        this.deleted = deleted;
    }

    public Integer getFinalSalesInvId() {
        return this.finalSalesInvId;
    }

    public void setFinalSalesInvId(Integer finalSalesInvId) {
        this.finalSalesInvId = finalSalesInvId;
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

    public Integer getMarketNo() {
        return this.marketNo;
    }

    public void setMarketNo(Integer marketNo) {
        this.marketNo = marketNo;
    }

    public Date getSalesInvTs() {
        return this.salesInvTs;
    }

    /**
     * Stores the caller's Date object itself, so the caller and this bean share it from here on.
     */
    public void setSalesInvTs(Date salesInvTs) {
        this.salesInvTs = salesInvTs;
    }

    public String getSalesInvCd() {
        return this.salesInvCd;
    }

    public void setSalesInvCd(String salesInvCd) {
        this.salesInvCd = salesInvCd;
    }

    public Integer getSalesInvType() {
        return this.salesInvType;
    }

    public void setSalesInvType(Integer salesInvType) {
        this.salesInvType = salesInvType;
    }

    public Date getPriceTs() {
        return this.priceTs;
    }

    public void setPriceTs(Date priceTs) {
        this.priceTs = priceTs;
    }

    public Integer getSalesDlnId() {
        return this.salesDlnId;
    }

    public void setSalesDlnId(Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }

    public Integer getBookingState() {
        return this.bookingState;
    }

    public void setBookingState(Integer bookingState) {
        this.bookingState = bookingState;
    }

    public Date getBookingTs() {
        return this.bookingTs;
    }

    public void setBookingTs(Date bookingTs) {
        this.bookingTs = bookingTs;
    }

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

    public Integer getCustomerNo() {
        return this.customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public Integer getCustomerGroupNo() {
        return this.customerGroupNo;
    }

    public void setCustomerGroupNo(Integer customerGroupNo) {
        this.customerGroupNo = customerGroupNo;
    }

    public String getCustomerGroupNm() {
        return this.customerGroupNm;
    }

    public void setCustomerGroupNm(String customerGroupNm) {
        this.customerGroupNm = customerGroupNm;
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

    public String getCcConditionCardNo() {
        return this.ccConditionCardNo;
    }

    public void setCcConditionCardNo(String ccConditionCardNo) {
        this.ccConditionCardNo = ccConditionCardNo;
    }

    public String getCcConditionCardNm() {
        return this.ccConditionCardNm;
    }

    public void setCcConditionCardNm(String ccConditionCardNm) {
        this.ccConditionCardNm = ccConditionCardNm;
    }

    public Date getCcConditionValidFrom() {
        return this.ccConditionValidFrom;
    }

    public void setCcConditionValidFrom(Date ccConditionValidFrom) {
        this.ccConditionValidFrom = ccConditionValidFrom;
    }

    public Date getCcConditionValidTo() {
        return this.ccConditionValidTo;
    }

    public void setCcConditionValidTo(Date ccConditionValidTo) {
        this.ccConditionValidTo = ccConditionValidTo;
    }

    public Integer getCcConditionSalesPricelistId() {
        return this.ccConditionSalesPricelistId;
    }

    public void setCcConditionSalesPricelistId(Integer ccConditionSalesPricelistId) {
        this.ccConditionSalesPricelistId = ccConditionSalesPricelistId;
    }

    public String getCcConditionItemConditionCd() {
        return this.ccConditionItemConditionCd;
    }

    public void setCcConditionItemConditionCd(String ccConditionItemConditionCd) {
        this.ccConditionItemConditionCd = ccConditionItemConditionCd;
    }

    public String getCcConditionSalesCreditCd() {
        return this.ccConditionSalesCreditCd;
    }

    public void setCcConditionSalesCreditCd(String ccConditionSalesCreditCd) {
        this.ccConditionSalesCreditCd = ccConditionSalesCreditCd;
    }

    public Double getInvRebateRatePercent() {
        return this.invRebateRatePercent;
    }

    /**
     * Does not touch invRebateRatePercentDesc. After this call the text shows the old number until
     * doubleToString runs again.
     */
    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getInvRebateRatePercentDesc() {
        return this.invRebateRatePercentDesc;
    }

    /**
     * Does not touch invRebateRatePercent. A value typed here affects toDSalesInv only after
     * stringToDouble has parsed it.
     */
    public void setInvRebateRatePercentDesc(String invRebateRatePercentDesc) {
        this.invRebateRatePercentDesc = invRebateRatePercentDesc;
    }

    public String getAlternateTaxCd() {
        return this.alternateTaxCd;
    }

    public void setAlternateTaxCd(String alternateTaxCd) {
        this.alternateTaxCd = alternateTaxCd;
    }

    public String getAlternateTaxHint() {
        return this.alternateTaxHint;
    }

    public void setAlternateTaxHint(String alternateTaxHint) {
        this.alternateTaxHint = alternateTaxHint;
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

    public String getBuNoteFormUrl() {
        return this.buNoteFormUrl;
    }

    public void setBuNoteFormUrl(String buNoteFormUrl) {
        this.buNoteFormUrl = buNoteFormUrl;
    }

    public String getBuNoteTxt() {
        return this.buNoteTxt;
    }

    public void setBuNoteTxt(String buNoteTxt) {
        this.buNoteTxt = buNoteTxt;
    }

    public Double getTotalNetPrice() {
        return this.totalNetPrice;
    }

    /**
     * Leaves totalNetPriceDesc as it was. With a value of 12.5 set here and a text still showing
     * the older figure, the two disagree until doubleToString runs.
     */
    public void setTotalNetPrice(Double totalNetPrice) {
        this.totalNetPrice = totalNetPrice;
    }

    public String getTotalNetPriceDesc() {
        return this.totalNetPriceDesc;
    }

    /**
     * Leaves totalNetPrice unchanged. This text reaches the number only through stringToDouble,
     * which may throw ParseException for it.
     */
    public void setTotalNetPriceDesc(String totalNetPriceDesc) {
        this.totalNetPriceDesc = totalNetPriceDesc;
    }

    public Double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    /**
     * Leaves totalGrossPriceDesc as it was. The text catches up only when doubleToString runs.
     */
    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    public String getTotalGrossPriceDesc() {
        return this.totalGrossPriceDesc;
    }

    /**
     * Leaves totalGrossPrice unchanged until stringToDouble parses this text.
     */
    public void setTotalGrossPriceDesc(String totalGrossPriceDesc) {
        this.totalGrossPriceDesc = totalGrossPriceDesc;
    }

    public Boolean getSalesInvInvalid() {
        return this.salesInvInvalid;
    }

    public void setSalesInvInvalid(Boolean salesInvInvalid) {
        this.salesInvInvalid = salesInvInvalid;
    }

    public String getSalesInvInvalidMsg() {
        return this.salesInvInvalidMsg;
    }

    public void setSalesInvInvalidMsg(String salesInvInvalidMsg) {
        this.salesInvInvalidMsg = salesInvInvalidMsg;
    }

    /**
     * Joins tenantNo, posCd, salesInvId with ";" by plain concatenation, so a
     * null part is written as "null".
     */
    public String getKey() {
        // Starting from an empty string makes the next line string concatenation, so an Integer,
        // or null, is turned into its text form.
        String key = "";
        // For example, tenantNo 3 gives "3", and a null tenantNo gives "null".
        key += this.getTenantNo();
        // The separator comes before each later part. With posCd "K1" the key grows to "3;K1", and
        // a null posCd gives "3;null".
        key += ";" + this.getPosCd();
        // With salesInvId 17 the finished key is "3;K1;17". The key has no trailing separator.
        key += ";" + this.getSalesInvId();
        return key;
    }

    /**
     * Builds a new bean from a DSalesInv. The argument must not be null.
     * The Desc text fields stay null until doubleToString is called.
     */
    public static GJSDSalesInv toJsDSalesInv(DSalesInv dSalesInv) {
        // Every field of the new bean starts null. Each setter below overwrites one of them with
        // the value read from the argument.
        GJSDSalesInv jsDSalesInv = new GJSDSalesInv();
        // A null argument throws NullPointerException here, at the first getter call, before
        // anything is returned.
        jsDSalesInv.setTenantNo(dSalesInv.getTenantNo());
        jsDSalesInv.setPosCd(dSalesInv.getPosCd());
        jsDSalesInv.setSalesInvId(dSalesInv.getSalesInvId());
        jsDSalesInv.setDeleted(dSalesInv.getDeleted());
        jsDSalesInv.setFinalSalesInvId(dSalesInv.getFinalSalesInvId());
        jsDSalesInv.setCompanyNo(dSalesInv.getCompanyNo());
        jsDSalesInv.setDepartmentNo(dSalesInv.getDepartmentNo());
        jsDSalesInv.setBusinessunitNo(dSalesInv.getBusinessunitNo());
        jsDSalesInv.setMarketNo(dSalesInv.getMarketNo());
        jsDSalesInv.setSalesInvTs(dSalesInv.getSalesInvTs());
        jsDSalesInv.setSalesInvCd(dSalesInv.getSalesInvCd());
        jsDSalesInv.setSalesInvType(dSalesInv.getSalesInvType());
        jsDSalesInv.setPriceTs(dSalesInv.getPriceTs());
        jsDSalesInv.setSalesDlnId(dSalesInv.getSalesDlnId());
        jsDSalesInv.setBookingState(dSalesInv.getBookingState());
        jsDSalesInv.setBookingTs(dSalesInv.getBookingTs());
        jsDSalesInv.setCanceled(dSalesInv.getCanceled());
        jsDSalesInv.setCancelReason(dSalesInv.getCancelReason());
        jsDSalesInv.setCustomerNo(dSalesInv.getCustomerNo());
        jsDSalesInv.setCustomerGroupNo(dSalesInv.getCustomerGroupNo());
        jsDSalesInv.setCustomerGroupNm(dSalesInv.getCustomerGroupNm());
        jsDSalesInv.setCustomerSalutation(dSalesInv.getCustomerSalutation());
        jsDSalesInv.setCustomerTitle(dSalesInv.getCustomerTitle());
        jsDSalesInv.setCustomerFirstNm(dSalesInv.getCustomerFirstNm());
        jsDSalesInv.setCustomerContactNm(dSalesInv.getCustomerContactNm());
        jsDSalesInv.setCustomerStreet(dSalesInv.getCustomerStreet());
        jsDSalesInv.setCustomerCountryCd(dSalesInv.getCustomerCountryCd());
        jsDSalesInv.setCustomerPostalCd(dSalesInv.getCustomerPostalCd());
        jsDSalesInv.setCustomerCity(dSalesInv.getCustomerCity());
        jsDSalesInv.setCustomerContractNo(dSalesInv.getCustomerContractNo());
        jsDSalesInv.setCustomerContractNm(dSalesInv.getCustomerContractNm());
        jsDSalesInv.setCcConditionCardNo(dSalesInv.getCcConditionCardNo());
        jsDSalesInv.setCcConditionCardNm(dSalesInv.getCcConditionCardNm());
        jsDSalesInv.setCcConditionValidFrom(dSalesInv.getCcConditionValidFrom());
        jsDSalesInv.setCcConditionValidTo(dSalesInv.getCcConditionValidTo());
        jsDSalesInv.setCcConditionSalesPricelistId(dSalesInv.getCcConditionSalesPricelistId());
        jsDSalesInv.setCcConditionItemConditionCd(dSalesInv.getCcConditionItemConditionCd());
        jsDSalesInv.setCcConditionSalesCreditCd(dSalesInv.getCcConditionSalesCreditCd());
        // Only the number is copied. invRebateRatePercentDesc is left null on the new bean.
        jsDSalesInv.setInvRebateRatePercent(dSalesInv.getInvRebateRatePercent());
        jsDSalesInv.setAlternateTaxCd(dSalesInv.getAlternateTaxCd());
        jsDSalesInv.setAlternateTaxHint(dSalesInv.getAlternateTaxHint());
        jsDSalesInv.setBuNm1(dSalesInv.getBuNm1());
        jsDSalesInv.setBuNm2(dSalesInv.getBuNm2());
        jsDSalesInv.setBuStreet(dSalesInv.getBuStreet());
        jsDSalesInv.setBuCountryCd(dSalesInv.getBuCountryCd());
        jsDSalesInv.setBuPostalCd(dSalesInv.getBuPostalCd());
        jsDSalesInv.setBuCity(dSalesInv.getBuCity());
        jsDSalesInv.setBuEmail(dSalesInv.getBuEmail());
        jsDSalesInv.setBuPhone(dSalesInv.getBuPhone());
        jsDSalesInv.setBuWeb(dSalesInv.getBuWeb());
        jsDSalesInv.setBuTaxId(dSalesInv.getBuTaxId());
        jsDSalesInv.setBuEuTaxId(dSalesInv.getBuEuTaxId());
        jsDSalesInv.setBuIban(dSalesInv.getBuIban());
        jsDSalesInv.setBuBankAcctHolder(dSalesInv.getBuBankAcctHolder());
        jsDSalesInv.setBuBankNm(dSalesInv.getBuBankNm());
        jsDSalesInv.setBuBic(dSalesInv.getBuBic());
        jsDSalesInv.setBuLogoUrl(dSalesInv.getBuLogoUrl());
        jsDSalesInv.setBuNoteFormUrl(dSalesInv.getBuNoteFormUrl());
        jsDSalesInv.setBuNoteTxt(dSalesInv.getBuNoteTxt());
        // Both totals are copied as numbers only. Their Desc twins remain null on the new bean.
        jsDSalesInv.setTotalNetPrice(dSalesInv.getTotalNetPrice());
        jsDSalesInv.setTotalGrossPrice(dSalesInv.getTotalGrossPrice());
        jsDSalesInv.setSalesInvInvalid(dSalesInv.getSalesInvInvalid());
        jsDSalesInv.setSalesInvInvalidMsg(dSalesInv.getSalesInvInvalidMsg());
        // This field-by-field list must match toDSalesInv. A field added to one method and not the
        // other is lost on a round trip through both.
        return jsDSalesInv;
    }

    /**
     * Builds a DSalesInv from this bean. Only the Double fields are copied, so edits to the Desc
     * text fields are lost unless stringToDouble runs first.
     */
    public DSalesInv toDSalesInv() {
        // A fresh DSalesInv receives the same fields, in the same order, that toJsDSalesInv reads.
        DSalesInv dSalesInv = new DSalesInv();
        dSalesInv.setTenantNo(this.getTenantNo());
        dSalesInv.setPosCd(this.getPosCd());
        dSalesInv.setSalesInvId(this.getSalesInvId());
        dSalesInv.setDeleted(this.getDeleted());
        dSalesInv.setFinalSalesInvId(this.getFinalSalesInvId());
        dSalesInv.setCompanyNo(this.getCompanyNo());
        dSalesInv.setDepartmentNo(this.getDepartmentNo());
        dSalesInv.setBusinessunitNo(this.getBusinessunitNo());
        dSalesInv.setMarketNo(this.getMarketNo());
        dSalesInv.setSalesInvTs(this.getSalesInvTs());
        dSalesInv.setSalesInvCd(this.getSalesInvCd());
        dSalesInv.setSalesInvType(this.getSalesInvType());
        dSalesInv.setPriceTs(this.getPriceTs());
        dSalesInv.setSalesDlnId(this.getSalesDlnId());
        dSalesInv.setBookingState(this.getBookingState());
        dSalesInv.setBookingTs(this.getBookingTs());
        dSalesInv.setCanceled(this.getCanceled());
        dSalesInv.setCancelReason(this.getCancelReason());
        dSalesInv.setCustomerNo(this.getCustomerNo());
        dSalesInv.setCustomerGroupNo(this.getCustomerGroupNo());
        dSalesInv.setCustomerGroupNm(this.getCustomerGroupNm());
        dSalesInv.setCustomerSalutation(this.getCustomerSalutation());
        dSalesInv.setCustomerTitle(this.getCustomerTitle());
        dSalesInv.setCustomerFirstNm(this.getCustomerFirstNm());
        dSalesInv.setCustomerContactNm(this.getCustomerContactNm());
        dSalesInv.setCustomerStreet(this.getCustomerStreet());
        dSalesInv.setCustomerCountryCd(this.getCustomerCountryCd());
        dSalesInv.setCustomerPostalCd(this.getCustomerPostalCd());
        dSalesInv.setCustomerCity(this.getCustomerCity());
        dSalesInv.setCustomerContractNo(this.getCustomerContractNo());
        dSalesInv.setCustomerContractNm(this.getCustomerContractNm());
        dSalesInv.setCcConditionCardNo(this.getCcConditionCardNo());
        dSalesInv.setCcConditionCardNm(this.getCcConditionCardNm());
        dSalesInv.setCcConditionValidFrom(this.getCcConditionValidFrom());
        dSalesInv.setCcConditionValidTo(this.getCcConditionValidTo());
        dSalesInv.setCcConditionSalesPricelistId(this.getCcConditionSalesPricelistId());
        dSalesInv.setCcConditionItemConditionCd(this.getCcConditionItemConditionCd());
        dSalesInv.setCcConditionSalesCreditCd(this.getCcConditionSalesCreditCd());
        // Reads the Double field, not invRebateRatePercentDesc, so the number must already hold
        // any edited value.
        dSalesInv.setInvRebateRatePercent(this.getInvRebateRatePercent());
        dSalesInv.setAlternateTaxCd(this.getAlternateTaxCd());
        dSalesInv.setAlternateTaxHint(this.getAlternateTaxHint());
        dSalesInv.setBuNm1(this.getBuNm1());
        dSalesInv.setBuNm2(this.getBuNm2());
        dSalesInv.setBuStreet(this.getBuStreet());
        dSalesInv.setBuCountryCd(this.getBuCountryCd());
        dSalesInv.setBuPostalCd(this.getBuPostalCd());
        dSalesInv.setBuCity(this.getBuCity());
        dSalesInv.setBuEmail(this.getBuEmail());
        dSalesInv.setBuPhone(this.getBuPhone());
        dSalesInv.setBuWeb(this.getBuWeb());
        dSalesInv.setBuTaxId(this.getBuTaxId());
        dSalesInv.setBuEuTaxId(this.getBuEuTaxId());
        dSalesInv.setBuIban(this.getBuIban());
        dSalesInv.setBuBankAcctHolder(this.getBuBankAcctHolder());
        dSalesInv.setBuBankNm(this.getBuBankNm());
        dSalesInv.setBuBic(this.getBuBic());
        dSalesInv.setBuLogoUrl(this.getBuLogoUrl());
        dSalesInv.setBuNoteFormUrl(this.getBuNoteFormUrl());
        dSalesInv.setBuNoteTxt(this.getBuNoteTxt());
        // Both totals come from the Double fields. A text edited after the last stringToDouble has
        // no effect here.
        dSalesInv.setTotalNetPrice(this.getTotalNetPrice());
        dSalesInv.setTotalGrossPrice(this.getTotalGrossPrice());
        dSalesInv.setSalesInvInvalid(this.getSalesInvInvalid());
        dSalesInv.setSalesInvInvalidMsg(this.getSalesInvInvalidMsg());
        // The returned object is new on every call. Later changes to this bean do not reach an
        // earlier result.
        return dSalesInv;
    }

    /**
     * Fills the text fields from the Double fields; a null value becomes "0,00".
     */
    public void doubleToString() {
        // The argument types select the DoubleUtils overload that takes a Double and a String
        // fallback and returns a String, matching the setter's parameter.
        this.setInvRebateRatePercentDesc(DoubleUtils.defaultIfNull(this.getInvRebateRatePercent(), "0,00"));
        // Works independently of the lines around it, so the three conversions can run in any
        // order.
        this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(), "0,00"));
        // After this line all three twins are non-null whenever DoubleUtils returns its fallback
        // for a null number.
        this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
    }

    /**
     * Parses the text fields back into the Double fields; a null text becomes 0.0, and a text that
     * is not a number raises ParseException.
     */
    public void stringToDouble() throws ParseException {
        // The argument types select the DoubleUtils overload that takes a String and a numeric
        // fallback. If this call throws ParseException, none of the three numbers has been changed
        // yet.
        this.setInvRebateRatePercent(DoubleUtils.defaultIfNull(this.getInvRebateRatePercentDesc(), 0.0));
        // If this call throws, invRebateRatePercent already holds its new value while
        // totalNetPrice and totalGrossPrice keep their old ones.
        this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), 0.0));
        // If this call throws, the first two numbers are already replaced. A caller that catches
        // the exception is left with a partly updated bean.
        this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), 0.0));
    }

}

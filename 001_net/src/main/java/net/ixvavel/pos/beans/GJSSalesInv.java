/*
 * Carries one sales invoice as a flat, serializable bean, mirroring every SalesInv field and
 * adding three text copies of its Double values. Data enters through toJsSalesInv, which copies a
 * SalesInv field by field into a new bean, and leaves through toSalesInv, which builds a new
 * SalesInv the same way. The text copies sit outside that path. doubleToString must run after
 * toJsSalesInv before the text is read, and stringToDouble must run before toSalesInv if edited
 * text is to reach the result. getKey joins the three identifying fields into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Serializable bean that mirrors a SalesInv. It adds formatted string copies of the Double fields
 * (totals and invoice rebate rate), filled and read back by doubleToString() and stringToDouble().
 */
public class GJSSalesInv implements Serializable {

    /**
     * Kept at 1 while fields are added or removed, so Java serialization still reads streams
     * written by an earlier shape of this class instead of failing on a version mismatch. Fields
     * missing from such a stream are left null after reading.
     */
    private static final long serialVersionUID = 1L;

    /**
     * tenantNo, posCd and salesInvId are the only parts getKey joins. Two beans that differ only
     * in other fields therefore share one key.
     */
    private Integer tenantNo;
    /**
     * posCd is the only String among the key parts, and so the only one that can itself contain
     * the ";" used as the key separator.
     */
    private String posCd;
    private Integer salesInvId;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer marketNo;
    /**
     * Every Date here is stored and returned as the same object that was passed to the setter. A
     * caller that later mutates a Date it passed in, or one it got back, changes this bean as
     * well.
     */
    private Date salesInvTs;
    private String salesInvCd;
    private Integer salesInvNo;
    /**
     * Stored as given; this class gives no meaning to its values and does not check them, and the
     * same holds for bookingState.
     */
    private Integer salesInvType;
    private Date priceTs;
    private Integer salesDlnId;
    private Integer bookingState;
    private Date bookingTs;
    /**
     * Boolean rather than boolean, so an unset value stays null through both conversions;
     * getCanceled describes what that means for callers.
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
    private String ccConditionCardNo;
    private String ccConditionCardNm;
    /**
     * ccConditionValidFrom and ccConditionValidTo are stored as given; nothing in this class
     * compares them or checks that one comes before the other.
     */
    private Date ccConditionValidFrom;
    private Date ccConditionValidTo;
    private Integer ccConditionSalesPricelistId;
    private String ccConditionItemConditionCd;
    private String ccConditionSalesCreditCd;
    /**
     * Kept as a Double next to invRebateRatePercentDesc. Neither setter touches the other field,
     * so only doubleToString and stringToDouble bring the number and its text into line.
     */
    private Double invRebateRatePercent;
    private String alternateTaxCd;
    private String alternateTaxHint;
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
     * Both totals pair with a Desc text field in the same way as invRebateRatePercent, and
     * toSalesInv copies only these Double values back.
     */
    private Double totalNetPrice;
    private Double totalGrossPrice;
    private Date salesInvCreateTs;
    private Integer employeeNo;
    private String employeeNm;
    /**
     * canceledBySalesInvId and cancelForSalesInvId are plain Integer copies taken over as they
     * are. This class neither follows them to another invoice nor compares them with canceled.
     */
    private Integer canceledBySalesInvId;
    private Integer cancelForSalesInvId;
    private Boolean printed;
    /**
     * Carried unchanged in both directions. Nothing here creates or checks it, so toJsSalesInv
     * followed by toSalesInv hands back the same string reference.
     */
    private String jwsSignature;

    /**
     * Text forms of the Double fields. They are not part of SalesInv and are set only through
     * doubleToString or their setters.
     */
    private String invRebateRatePercentDesc;
    private String totalNetPriceDesc;
    private String totalGrossPriceDesc;

    /**
     * Leaves every field null, including the three Desc fields. toJsSalesInv starts from this
     * state and then sets each mirrored field.
     */
    public GJSSalesInv() {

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

    public void setSalesInvTs(Date salesInvTs) {
        this.salesInvTs = salesInvTs;
    }

    public String getSalesInvCd() {
        return this.salesInvCd;
    }

    public void setSalesInvCd(String salesInvCd) {
        this.salesInvCd = salesInvCd;
    }

    public Integer getSalesInvNo() {
        return this.salesInvNo;
    }

    public void setSalesInvNo(Integer salesInvNo) {
        this.salesInvNo = salesInvNo;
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

    /**
     * May return null as well as true or false. Writing if (bean.getCanceled()) unboxes the value
     * and throws NullPointerException when it was never set, so
     * Boolean.TRUE.equals(bean.getCanceled()) is the null-tolerant test.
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
     * Changes only the number. The Desc text keeps its old value until doubleToString runs, so
     * code that sets a rate after doubleToString must call it again before the text is shown.
     */
    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getInvRebateRatePercentDesc() {
        return this.invRebateRatePercentDesc;
    }

    /**
     * Text stored here reaches invRebateRatePercent, and through it toSalesInv, only when
     * stringToDouble parses it.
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
     * Same rule as setInvRebateRatePercent: totalNetPriceDesc is not updated here.
     */
    public void setTotalNetPrice(Double totalNetPrice) {
        this.totalNetPrice = totalNetPrice;
    }

    public String getTotalNetPriceDesc() {
        return this.totalNetPriceDesc;
    }

    /**
     * Read back into totalNetPrice only by stringToDouble.
     */
    public void setTotalNetPriceDesc(String totalNetPriceDesc) {
        this.totalNetPriceDesc = totalNetPriceDesc;
    }

    public Double getTotalGrossPrice() {
        return this.totalGrossPrice;
    }

    /**
     * Does not refresh totalGrossPriceDesc; call doubleToString afterwards if the text is shown.
     */
    public void setTotalGrossPrice(Double totalGrossPrice) {
        this.totalGrossPrice = totalGrossPrice;
    }

    public String getTotalGrossPriceDesc() {
        return this.totalGrossPriceDesc;
    }

    /**
     * Reaches totalGrossPrice only through stringToDouble.
     */
    public void setTotalGrossPriceDesc(String totalGrossPriceDesc) {
        this.totalGrossPriceDesc = totalGrossPriceDesc;
    }

    public Date getSalesInvCreateTs() {
        return this.salesInvCreateTs;
    }

    public void setSalesInvCreateTs(Date salesInvCreateTs) {
        this.salesInvCreateTs = salesInvCreateTs;
    }

    public Integer getEmployeeNo() {
        return this.employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEmployeeNm() {
        return this.employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public Integer getCanceledBySalesInvId() {
        return this.canceledBySalesInvId;
    }

    public void setCanceledBySalesInvId(Integer canceledBySalesInvId) {
        this.canceledBySalesInvId = canceledBySalesInvId;
    }

    public Integer getCancelForSalesInvId() {
        return this.cancelForSalesInvId;
    }

    public void setCancelForSalesInvId(Integer cancelForSalesInvId) {
        this.cancelForSalesInvId = cancelForSalesInvId;
    }

    /**
     * Can be null just like getCanceled, so the same unboxing caution applies.
     */
    public Boolean getPrinted() {
        return this.printed;
    }

    public void setPrinted(Boolean printed) {
        this.printed = printed;
    }

    public String getJwsSignature() {
        return this.jwsSignature;
    }

    public void setJwsSignature(String jwsSignature) {
        this.jwsSignature = jwsSignature;
    }

    /**
     * Joins tenantNo, posCd, salesInvId with ";" by plain concatenation, so a
     * null part is written as "null".
     */
    public String getKey() {
        // Starting from an empty string makes the first += turn tenantNo into text. For tenantNo
        // 3, posCd "K1" and salesInvId 42 the key is "3;K1;42".
        String key = "";
        key += this.getTenantNo();
        // A posCd that itself contains ";" adds separators. For example, posCd "A;B" yields
        // "3;A;B;42", so splitting the key on ";" returns exactly three parts only when posCd has
        // none.
        key += ";" + this.getPosCd();
        key += ";" + this.getSalesInvId();
        // The key is rebuilt on every call, so it follows later setter changes. A bean stored in a
        // map under this string must not change its three key fields while it is stored there.
        return key;
    }

    /**
     * Builds a new bean from a SalesInv. The argument must not be null.
     * The Desc text fields stay null until doubleToString is called.
     */
    public static GJSSalesInv toJsSalesInv(SalesInv salesInv) {
        // Each line below pairs one SalesInv getter with the same-named setter here. A field added
        // to both classes needs a line in this method and one in toSalesInv, or that leg drops it
        // without any error. A new Double field also needs a Desc partner and lines in
        // doubleToString and stringToDouble.
        GJSSalesInv jsSalesInv = new GJSSalesInv();
        jsSalesInv.setTenantNo(salesInv.getTenantNo());
        jsSalesInv.setPosCd(salesInv.getPosCd());
        jsSalesInv.setSalesInvId(salesInv.getSalesInvId());
        jsSalesInv.setCompanyNo(salesInv.getCompanyNo());
        jsSalesInv.setDepartmentNo(salesInv.getDepartmentNo());
        jsSalesInv.setBusinessunitNo(salesInv.getBusinessunitNo());
        jsSalesInv.setMarketNo(salesInv.getMarketNo());
        jsSalesInv.setSalesInvTs(salesInv.getSalesInvTs());
        jsSalesInv.setSalesInvCd(salesInv.getSalesInvCd());
        jsSalesInv.setSalesInvNo(salesInv.getSalesInvNo());
        jsSalesInv.setSalesInvType(salesInv.getSalesInvType());
        jsSalesInv.setPriceTs(salesInv.getPriceTs());
        jsSalesInv.setSalesDlnId(salesInv.getSalesDlnId());
        jsSalesInv.setBookingState(salesInv.getBookingState());
        jsSalesInv.setBookingTs(salesInv.getBookingTs());
        jsSalesInv.setCanceled(salesInv.getCanceled());
        jsSalesInv.setCancelReason(salesInv.getCancelReason());
        jsSalesInv.setCustomerNo(salesInv.getCustomerNo());
        jsSalesInv.setCustomerGroupNo(salesInv.getCustomerGroupNo());
        jsSalesInv.setCustomerGroupNm(salesInv.getCustomerGroupNm());
        jsSalesInv.setCustomerSalutation(salesInv.getCustomerSalutation());
        jsSalesInv.setCustomerTitle(salesInv.getCustomerTitle());
        jsSalesInv.setCustomerFirstNm(salesInv.getCustomerFirstNm());
        jsSalesInv.setCustomerContactNm(salesInv.getCustomerContactNm());
        jsSalesInv.setCustomerStreet(salesInv.getCustomerStreet());
        jsSalesInv.setCustomerCountryCd(salesInv.getCustomerCountryCd());
        jsSalesInv.setCustomerPostalCd(salesInv.getCustomerPostalCd());
        jsSalesInv.setCustomerCity(salesInv.getCustomerCity());
        jsSalesInv.setCustomerContractNo(salesInv.getCustomerContractNo());
        jsSalesInv.setCustomerContractNm(salesInv.getCustomerContractNm());
        jsSalesInv.setCcConditionCardNo(salesInv.getCcConditionCardNo());
        jsSalesInv.setCcConditionCardNm(salesInv.getCcConditionCardNm());
        jsSalesInv.setCcConditionValidFrom(salesInv.getCcConditionValidFrom());
        jsSalesInv.setCcConditionValidTo(salesInv.getCcConditionValidTo());
        jsSalesInv.setCcConditionSalesPricelistId(salesInv.getCcConditionSalesPricelistId());
        jsSalesInv.setCcConditionItemConditionCd(salesInv.getCcConditionItemConditionCd());
        jsSalesInv.setCcConditionSalesCreditCd(salesInv.getCcConditionSalesCreditCd());
        jsSalesInv.setInvRebateRatePercent(salesInv.getInvRebateRatePercent());
        jsSalesInv.setAlternateTaxCd(salesInv.getAlternateTaxCd());
        jsSalesInv.setAlternateTaxHint(salesInv.getAlternateTaxHint());
        jsSalesInv.setBuNm1(salesInv.getBuNm1());
        jsSalesInv.setBuNm2(salesInv.getBuNm2());
        jsSalesInv.setBuStreet(salesInv.getBuStreet());
        jsSalesInv.setBuCountryCd(salesInv.getBuCountryCd());
        jsSalesInv.setBuPostalCd(salesInv.getBuPostalCd());
        jsSalesInv.setBuCity(salesInv.getBuCity());
        jsSalesInv.setBuEmail(salesInv.getBuEmail());
        jsSalesInv.setBuPhone(salesInv.getBuPhone());
        jsSalesInv.setBuWeb(salesInv.getBuWeb());
        jsSalesInv.setBuTaxId(salesInv.getBuTaxId());
        jsSalesInv.setBuEuTaxId(salesInv.getBuEuTaxId());
        jsSalesInv.setBuIban(salesInv.getBuIban());
        jsSalesInv.setBuBankAcctHolder(salesInv.getBuBankAcctHolder());
        jsSalesInv.setBuBankNm(salesInv.getBuBankNm());
        jsSalesInv.setBuBic(salesInv.getBuBic());
        jsSalesInv.setBuLogoUrl(salesInv.getBuLogoUrl());
        jsSalesInv.setBuNoteFormUrl(salesInv.getBuNoteFormUrl());
        jsSalesInv.setBuNoteTxt(salesInv.getBuNoteTxt());
        jsSalesInv.setTotalNetPrice(salesInv.getTotalNetPrice());
        jsSalesInv.setTotalGrossPrice(salesInv.getTotalGrossPrice());
        jsSalesInv.setSalesInvCreateTs(salesInv.getSalesInvCreateTs());
        jsSalesInv.setEmployeeNo(salesInv.getEmployeeNo());
        jsSalesInv.setEmployeeNm(salesInv.getEmployeeNm());
        jsSalesInv.setCanceledBySalesInvId(salesInv.getCanceledBySalesInvId());
        jsSalesInv.setCancelForSalesInvId(salesInv.getCancelForSalesInvId());
        jsSalesInv.setPrinted(salesInv.getPrinted());
        jsSalesInv.setJwsSignature(salesInv.getJwsSignature());
        return jsSalesInv;
    }

    /**
     * Builds a SalesInv from this bean. Only the Double fields are copied, so edits to the Desc
     * text fields are lost unless stringToDouble runs first.
     */
    public SalesInv toSalesInv() {
        // Built fresh on every call, so assigning fields on the returned SalesInv does not change
        // this bean. The setter calls follow the same field order as toJsSalesInv, which lets the
        // two lists be compared line by line when a field is added.
        SalesInv salesInv = new SalesInv();
        salesInv.setTenantNo(this.getTenantNo());
        salesInv.setPosCd(this.getPosCd());
        salesInv.setSalesInvId(this.getSalesInvId());
        salesInv.setCompanyNo(this.getCompanyNo());
        salesInv.setDepartmentNo(this.getDepartmentNo());
        salesInv.setBusinessunitNo(this.getBusinessunitNo());
        salesInv.setMarketNo(this.getMarketNo());
        salesInv.setSalesInvTs(this.getSalesInvTs());
        salesInv.setSalesInvCd(this.getSalesInvCd());
        salesInv.setSalesInvNo(this.getSalesInvNo());
        salesInv.setSalesInvType(this.getSalesInvType());
        salesInv.setPriceTs(this.getPriceTs());
        salesInv.setSalesDlnId(this.getSalesDlnId());
        salesInv.setBookingState(this.getBookingState());
        salesInv.setBookingTs(this.getBookingTs());
        salesInv.setCanceled(this.getCanceled());
        salesInv.setCancelReason(this.getCancelReason());
        salesInv.setCustomerNo(this.getCustomerNo());
        salesInv.setCustomerGroupNo(this.getCustomerGroupNo());
        salesInv.setCustomerGroupNm(this.getCustomerGroupNm());
        salesInv.setCustomerSalutation(this.getCustomerSalutation());
        salesInv.setCustomerTitle(this.getCustomerTitle());
        salesInv.setCustomerFirstNm(this.getCustomerFirstNm());
        salesInv.setCustomerContactNm(this.getCustomerContactNm());
        salesInv.setCustomerStreet(this.getCustomerStreet());
        salesInv.setCustomerCountryCd(this.getCustomerCountryCd());
        salesInv.setCustomerPostalCd(this.getCustomerPostalCd());
        salesInv.setCustomerCity(this.getCustomerCity());
        salesInv.setCustomerContractNo(this.getCustomerContractNo());
        salesInv.setCustomerContractNm(this.getCustomerContractNm());
        salesInv.setCcConditionCardNo(this.getCcConditionCardNo());
        salesInv.setCcConditionCardNm(this.getCcConditionCardNm());
        salesInv.setCcConditionValidFrom(this.getCcConditionValidFrom());
        salesInv.setCcConditionValidTo(this.getCcConditionValidTo());
        salesInv.setCcConditionSalesPricelistId(this.getCcConditionSalesPricelistId());
        salesInv.setCcConditionItemConditionCd(this.getCcConditionItemConditionCd());
        salesInv.setCcConditionSalesCreditCd(this.getCcConditionSalesCreditCd());
        // Reads the Double field, not invRebateRatePercentDesc. totalNetPrice and totalGrossPrice
        // below are taken the same way.
        salesInv.setInvRebateRatePercent(this.getInvRebateRatePercent());
        salesInv.setAlternateTaxCd(this.getAlternateTaxCd());
        salesInv.setAlternateTaxHint(this.getAlternateTaxHint());
        salesInv.setBuNm1(this.getBuNm1());
        salesInv.setBuNm2(this.getBuNm2());
        salesInv.setBuStreet(this.getBuStreet());
        salesInv.setBuCountryCd(this.getBuCountryCd());
        salesInv.setBuPostalCd(this.getBuPostalCd());
        salesInv.setBuCity(this.getBuCity());
        salesInv.setBuEmail(this.getBuEmail());
        salesInv.setBuPhone(this.getBuPhone());
        salesInv.setBuWeb(this.getBuWeb());
        salesInv.setBuTaxId(this.getBuTaxId());
        salesInv.setBuEuTaxId(this.getBuEuTaxId());
        salesInv.setBuIban(this.getBuIban());
        salesInv.setBuBankAcctHolder(this.getBuBankAcctHolder());
        salesInv.setBuBankNm(this.getBuBankNm());
        salesInv.setBuBic(this.getBuBic());
        salesInv.setBuLogoUrl(this.getBuLogoUrl());
        salesInv.setBuNoteFormUrl(this.getBuNoteFormUrl());
        salesInv.setBuNoteTxt(this.getBuNoteTxt());
        salesInv.setTotalNetPrice(this.getTotalNetPrice());
        salesInv.setTotalGrossPrice(this.getTotalGrossPrice());
        salesInv.setSalesInvCreateTs(this.getSalesInvCreateTs());
        salesInv.setEmployeeNo(this.getEmployeeNo());
        salesInv.setEmployeeNm(this.getEmployeeNm());
        salesInv.setCanceledBySalesInvId(this.getCanceledBySalesInvId());
        salesInv.setCancelForSalesInvId(this.getCancelForSalesInvId());
        salesInv.setPrinted(this.getPrinted());
        salesInv.setJwsSignature(this.getJwsSignature());
        return salesInv;
    }

    /**
     * Fills the text fields from the Double fields; a null value becomes "0,00".
     */
    public void doubleToString() {
        // A null rate becomes the literal "0,00", written with a comma as the decimal separator.
        // For a non-null rate the text comes from DoubleUtils, so that helper alone decides the
        // format shown.
        this.setInvRebateRatePercentDesc(DoubleUtils.defaultIfNull(this.getInvRebateRatePercent(), "0,00"));
        // Same mapping for the net total. Running this method again overwrites any text set
        // earlier through setTotalNetPriceDesc.
        this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(), "0,00"));
        // Same for the gross total. Once this line has run, all three Desc fields are non-null.
        this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
    }

    /**
     * Parses the text fields back into the Double fields; a null text becomes 0.0, and a text that
     * is not a number raises ParseException.
     */
    public void stringToDouble() throws ParseException {
        // The three setters run in this order, and only the DoubleUtils calls can throw. If
        // totalNetPriceDesc fails to parse, invRebateRatePercent has already been replaced while
        // both totals keep their old values, so a caller that catches the exception holds a
        // half-updated bean.
        this.setInvRebateRatePercent(DoubleUtils.defaultIfNull(this.getInvRebateRatePercentDesc(), 0.0));
        // After doubleToString every Desc text is non-null, so the 0.0 default applies only to
        // text left null, such as on a bean that never went through doubleToString or whose Desc
        // setter was given null.
        this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), 0.0));
        this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), 0.0));
    }

}

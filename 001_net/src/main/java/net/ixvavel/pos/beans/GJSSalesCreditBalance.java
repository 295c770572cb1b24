/*
 * Holds a copy of every field of a SalesCreditBalance as a serializable bean, plus text forms of
 * its three Double amounts. The static toJsSalesCreditBalance builds a new bean from a
 * SalesCreditBalance, setSalesCreditBalanceValues refills an existing bean, and
 * toSalesCreditBalance builds a SalesCreditBalance from this bean. None of these three conversions
 * reads or writes the three Desc text fields. doubleToString fills the texts from the numbers, and
 * stringToDouble writes the texts back into the numbers, so it must run before
 * toSalesCreditBalance whenever the texts were edited. getKey joins tenant, POS code and balance
 * id into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Plain mutable bean with no constructor logic and no validation: every field starts null, and
 * each setter stores its argument unchanged, null included. The numeric Double fields and their
 * Desc strings are kept in step only by explicit calls to doubleToString or stringToDouble, never
 * by the setters themselves.
 */
public class GJSSalesCreditBalance implements Serializable {

    /**
     * Fixed stream version for Java serialization; as long as it stays 1L, a stream written by
     * this class can still be read after compatible field changes, and changing it makes older
     * streams fail to deserialize.
     */
    private static final long serialVersionUID = 1L;

    /**
     * First of the three values joined by getKey; it may be null, which getKey turns into the text
     * "null" rather than failing.
     */
    private Integer tenantNo;
    /**
     * Second part of the getKey string, placed between two semicolons.
     */
    private String posCd;
    /**
     * Third and last part of the getKey string; together with tenantNo and posCd it forms the key
     * this bean is identified by.
     */
    private Integer salesCreditBalanceId;
    private Integer contactNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer marketNo;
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
     * validFrom and validTo are java.util.Date objects, which are mutable; the bean keeps whatever
     * reference its setter was given.
     */
    private Date validFrom;
    private Date validTo;
    private String cardNo;
    private String cardNm;
    private String salesCreditCd;
    private String soldByPosCd;
    private Integer soldBySalesInvId;
    private Integer soldByEmployeeNo;
    private String soldByEmployeeNm;
    private String usedByPosCd;
    private Integer usedBySalesInvId;
    private Integer acceptedByEmployeeNo;
    private String acceptedByEmployeeNm;
    private String cancelReason;
    private Integer cancelForSalesCreditBalanceId;
    /**
     * pointsPerRevenue, creditPerPoint and salesCreditValue are the three amounts that have a text
     * twin below; each may be null, and doubleToString then hands null to DoubleUtils together
     * with the default text "0,00".
     */
    private Double pointsPerRevenue;
    private Double creditPerPoint;
    /**
     * Integer count with no text twin, so doubleToString and stringToDouble leave it untouched; it
     * moves only through the three field-by-field conversions.
     */
    private Integer salesCreditPoints;
    private Integer posSessionId;
    private Integer drawerNo;
    private Integer posPaymentId;
    private Double salesCreditValue;

    /**
     * Text forms of the three Double amounts, filled only by doubleToString or the Desc setters
     * and read back only by stringToDouble; the conversions to and from SalesCreditBalance skip
     * them, so after those they keep their previous values or stay null.
     */
    private String pointsPerRevenueDesc;
    private String creditPerPointDesc;
    private String salesCreditValueDesc;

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

    public Integer getSalesCreditBalanceId() {
        return salesCreditBalanceId;
    }

    public void setSalesCreditBalanceId(Integer salesCreditBalanceId) {
        this.salesCreditBalanceId = salesCreditBalanceId;
    }

    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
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

    public Integer getMarketNo() {
        return marketNo;
    }

    public void setMarketNo(Integer marketNo) {
        this.marketNo = marketNo;
    }

    public Integer getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(Integer customerNo) {
        this.customerNo = customerNo;
    }

    public String getCustomerSalutation() {
        return customerSalutation;
    }

    public void setCustomerSalutation(String customerSalutation) {
        this.customerSalutation = customerSalutation;
    }

    public String getCustomerTitle() {
        return customerTitle;
    }

    public void setCustomerTitle(String customerTitle) {
        this.customerTitle = customerTitle;
    }

    public String getCustomerFirstNm() {
        return customerFirstNm;
    }

    public void setCustomerFirstNm(String customerFirstNm) {
        this.customerFirstNm = customerFirstNm;
    }

    public String getCustomerContactNm() {
        return customerContactNm;
    }

    public void setCustomerContactNm(String customerContactNm) {
        this.customerContactNm = customerContactNm;
    }

    public String getCustomerStreet() {
        return customerStreet;
    }

    public void setCustomerStreet(String customerStreet) {
        this.customerStreet = customerStreet;
    }

    public String getCustomerCountryCd() {
        return customerCountryCd;
    }

    public void setCustomerCountryCd(String customerCountryCd) {
        this.customerCountryCd = customerCountryCd;
    }

    public String getCustomerPostalCd() {
        return customerPostalCd;
    }

    public void setCustomerPostalCd(String customerPostalCd) {
        this.customerPostalCd = customerPostalCd;
    }

    public String getCustomerCity() {
        return customerCity;
    }

    public void setCustomerCity(String customerCity) {
        this.customerCity = customerCity;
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

    public Date getValidFrom() {
        return validFrom;
    }

    /**
     * Stores the caller's Date reference, not a copy, so changing that Date object later also
     * changes the value this bean holds and passes on in toSalesCreditBalance.
     */
    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Date getValidTo() {
        return validTo;
    }

    public void setValidTo(Date validTo) {
        this.validTo = validTo;
    }

    public String getCardNo() {
        return cardNo;
    }

    public void setCardNo(String cardNo) {
        this.cardNo = cardNo;
    }

    public String getCardNm() {
        return cardNm;
    }

    public void setCardNm(String cardNm) {
        this.cardNm = cardNm;
    }

    public String getSalesCreditCd() {
        return salesCreditCd;
    }

    public void setSalesCreditCd(String salesCreditCd) {
        this.salesCreditCd = salesCreditCd;
    }

    public String getSoldByPosCd() {
        return soldByPosCd;
    }

    public void setSoldByPosCd(String soldByPosCd) {
        this.soldByPosCd = soldByPosCd;
    }

    public Integer getSoldBySalesInvId() {
        return soldBySalesInvId;
    }

    public void setSoldBySalesInvId(Integer soldBySalesInvId) {
        this.soldBySalesInvId = soldBySalesInvId;
    }

    public Integer getSoldByEmployeeNo() {
        return soldByEmployeeNo;
    }

    public void setSoldByEmployeeNo(Integer soldByEmployeeNo) {
        this.soldByEmployeeNo = soldByEmployeeNo;
    }

    public String getSoldByEmployeeNm() {
        return soldByEmployeeNm;
    }

    public void setSoldByEmployeeNm(String soldByEmployeeNm) {
        this.soldByEmployeeNm = soldByEmployeeNm;
    }

    public String getUsedByPosCd() {
        return usedByPosCd;
    }

    public void setUsedByPosCd(String usedByPosCd) {
        this.usedByPosCd = usedByPosCd;
    }

    public Integer getUsedBySalesInvId() {
        return usedBySalesInvId;
    }

    public void setUsedBySalesInvId(Integer usedBySalesInvId) {
        this.usedBySalesInvId = usedBySalesInvId;
    }

    public Integer getAcceptedByEmployeeNo() {
        return acceptedByEmployeeNo;
    }

    public void setAcceptedByEmployeeNo(Integer acceptedByEmployeeNo) {
        this.acceptedByEmployeeNo = acceptedByEmployeeNo;
    }

    public String getAcceptedByEmployeeNm() {
        return acceptedByEmployeeNm;
    }

    public void setAcceptedByEmployeeNm(String acceptedByEmployeeNm) {
        this.acceptedByEmployeeNm = acceptedByEmployeeNm;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getCancelForSalesCreditBalanceId() {
        return cancelForSalesCreditBalanceId;
    }

    public void setCancelForSalesCreditBalanceId(
            Integer cancelForSalesCreditBalanceId) {
        this.cancelForSalesCreditBalanceId = cancelForSalesCreditBalanceId;
    }

    public Double getPointsPerRevenue() {
        return pointsPerRevenue;
    }

    /**
     * Sets only the number; pointsPerRevenueDesc keeps its old text until doubleToString runs
     * again.
     */
    public void setPointsPerRevenue(Double pointsPerRevenue) {
        this.pointsPerRevenue = pointsPerRevenue;
    }

    public String getPointsPerRevenueDesc() {
        return pointsPerRevenueDesc;
    }

    /**
     * Sets only the text; the numeric pointsPerRevenue is not updated here, and
     * toSalesCreditBalance will still send the old number unless stringToDouble is called first.
     */
    public void setPointsPerRevenueDesc(String pointsPerRevenue) {
        this.pointsPerRevenueDesc = pointsPerRevenue;
    }

    public Double getCreditPerPoint() {
        return creditPerPoint;
    }

    public void setCreditPerPoint(Double creditPerPoint) {
        this.creditPerPoint = creditPerPoint;
    }

    public String getCreditPerPointDesc() {
        return creditPerPointDesc;
    }

    /**
     * Like the other Desc setters, this changes only creditPerPointDesc and leaves creditPerPoint
     * as it was.
     */
    public void setCreditPerPointDesc(String creditPerPoint) {
        this.creditPerPointDesc = creditPerPoint;
    }

    public Integer getSalesCreditPoints() {
        return salesCreditPoints;
    }

    public void setSalesCreditPoints(Integer salesCreditPoints) {
        this.salesCreditPoints = salesCreditPoints;
    }

    public Integer getPosSessionId() {
        return posSessionId;
    }

    public void setPosSessionId(Integer posSessionId) {
        this.posSessionId = posSessionId;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getPosPaymentId() {
        return posPaymentId;
    }

    public void setPosPaymentId(Integer posPaymentId) {
        this.posPaymentId = posPaymentId;
    }

    public Double getSalesCreditValue() {
        return salesCreditValue;
    }

    public void setSalesCreditValue(Double salesCreditValue) {
        this.salesCreditValue = salesCreditValue;
    }

    public String getSalesCreditValueDesc() {
        return salesCreditValueDesc;
    }

    /**
     * Changes only the text; salesCreditValue, the number actually copied into SalesCreditBalance,
     * is changed only by its own setter or by stringToDouble.
     */
    public void setSalesCreditValueDesc(String salesCreditValue) {
        this.salesCreditValueDesc = salesCreditValue;
    }

    /**
     * Builds "tenantNo;posCd;salesCreditBalanceId" from the current getters, for example tenant 1,
     * POS code "A" and id 7 give "1;A;7"; any null part becomes the text "null", so tenant 1 with
     * no POS code and id 7 gives "1;null;7", and two beans with equal parts give equal keys.
     */
    public String getKey() {
        // Starting from an empty string makes the first += a string concatenation, so the Integer
        // tenant number is appended as text instead of needing a conversion call.
        String s = "";
        s += this.getTenantNo();
        s += ";" + this.getPosCd();
        s += ";" + this.getSalesCreditBalanceId();
        return s;
    }

    /**
     * Creates a fresh bean and copies all 40 data fields across one by one through the setters;
     * the three Desc fields stay null, so a caller that displays the texts has to call
     * doubleToString on the result.
     */
    public static GJSSalesCreditBalance toJsSalesCreditBalance(SalesCreditBalance salesCreditBalance) {
        GJSSalesCreditBalance jsSalesCreditBalance = new GJSSalesCreditBalance();
        // A null argument fails here with a NullPointerException before anything is copied,
        // because getTenantNo is the first call made on it.
        jsSalesCreditBalance.setTenantNo(salesCreditBalance.getTenantNo());
        jsSalesCreditBalance.setPosCd(salesCreditBalance.getPosCd());
        jsSalesCreditBalance.setSalesCreditBalanceId(salesCreditBalance.getSalesCreditBalanceId());
        jsSalesCreditBalance.setContactNo(salesCreditBalance.getContactNo());
        jsSalesCreditBalance.setCompanyNo(salesCreditBalance.getCompanyNo());
        jsSalesCreditBalance.setDepartmentNo(salesCreditBalance.getDepartmentNo());
        jsSalesCreditBalance.setMarketNo(salesCreditBalance.getMarketNo());
        jsSalesCreditBalance.setCustomerNo(salesCreditBalance.getCustomerNo());
        jsSalesCreditBalance.setCustomerSalutation(salesCreditBalance.getCustomerSalutation());
        jsSalesCreditBalance.setCustomerTitle(salesCreditBalance.getCustomerTitle());
        jsSalesCreditBalance.setCustomerFirstNm(salesCreditBalance.getCustomerFirstNm());
        jsSalesCreditBalance.setCustomerContactNm(salesCreditBalance.getCustomerContactNm());
        jsSalesCreditBalance.setCustomerStreet(salesCreditBalance.getCustomerStreet());
        jsSalesCreditBalance.setCustomerCountryCd(salesCreditBalance.getCustomerCountryCd());
        jsSalesCreditBalance.setCustomerPostalCd(salesCreditBalance.getCustomerPostalCd());
        jsSalesCreditBalance.setCustomerCity(salesCreditBalance.getCustomerCity());
        jsSalesCreditBalance.setCustomerContractNo(salesCreditBalance.getCustomerContractNo());
        jsSalesCreditBalance.setCustomerContractNm(salesCreditBalance.getCustomerContractNm());
        jsSalesCreditBalance.setValidFrom(salesCreditBalance.getValidFrom());
        jsSalesCreditBalance.setValidTo(salesCreditBalance.getValidTo());
        jsSalesCreditBalance.setCardNo(salesCreditBalance.getCardNo());
        jsSalesCreditBalance.setCardNm(salesCreditBalance.getCardNm());
        jsSalesCreditBalance.setSalesCreditCd(salesCreditBalance.getSalesCreditCd());
        jsSalesCreditBalance.setSoldByPosCd(salesCreditBalance.getSoldByPosCd());
        jsSalesCreditBalance.setSoldBySalesInvId(salesCreditBalance.getSoldBySalesInvId());
        jsSalesCreditBalance.setSoldByEmployeeNo(salesCreditBalance.getSoldByEmployeeNo());
        jsSalesCreditBalance.setSoldByEmployeeNm(salesCreditBalance.getSoldByEmployeeNm());
        jsSalesCreditBalance.setUsedByPosCd(salesCreditBalance.getUsedByPosCd());
        jsSalesCreditBalance.setUsedBySalesInvId(salesCreditBalance.getUsedBySalesInvId());
        jsSalesCreditBalance.setAcceptedByEmployeeNo(salesCreditBalance.getAcceptedByEmployeeNo());
        jsSalesCreditBalance.setAcceptedByEmployeeNm(salesCreditBalance.getAcceptedByEmployeeNm());
        jsSalesCreditBalance.setCancelReason(salesCreditBalance.getCancelReason());
        jsSalesCreditBalance.setCancelForSalesCreditBalanceId(salesCreditBalance.getCancelForSalesCreditBalanceId());
        jsSalesCreditBalance.setPointsPerRevenue(salesCreditBalance.getPointsPerRevenue());
        jsSalesCreditBalance.setCreditPerPoint(salesCreditBalance.getCreditPerPoint());
        jsSalesCreditBalance.setSalesCreditPoints(salesCreditBalance.getSalesCreditPoints());
        jsSalesCreditBalance.setPosSessionId(salesCreditBalance.getPosSessionId());
        jsSalesCreditBalance.setDrawerNo(salesCreditBalance.getDrawerNo());
        jsSalesCreditBalance.setPosPaymentId(salesCreditBalance.getPosPaymentId());
        // salesCreditValue is the last field copied, and no Desc text is derived from it here.
        jsSalesCreditBalance.setSalesCreditValue(salesCreditBalance.getSalesCreditValue());
        return jsSalesCreditBalance;
    }

    /**
     * Overwrites this bean's 40 data fields in place with the values of the given
     * SalesCreditBalance, in the same order as toJsSalesCreditBalance; the Desc fields are not
     * touched, so after this call they may describe the old amounts until doubleToString is run. A
     * null argument fails on the first getter call, leaving the bean unchanged.
     */
    public void setSalesCreditBalanceValues(SalesCreditBalance salesCreditBalance) {
        this.setTenantNo(salesCreditBalance.getTenantNo());
        this.setPosCd(salesCreditBalance.getPosCd());
        this.setSalesCreditBalanceId(salesCreditBalance.getSalesCreditBalanceId());
        this.setContactNo(salesCreditBalance.getContactNo());
        this.setCompanyNo(salesCreditBalance.getCompanyNo());
        this.setDepartmentNo(salesCreditBalance.getDepartmentNo());
        this.setMarketNo(salesCreditBalance.getMarketNo());
        this.setCustomerNo(salesCreditBalance.getCustomerNo());
        this.setCustomerSalutation(salesCreditBalance.getCustomerSalutation());
        this.setCustomerTitle(salesCreditBalance.getCustomerTitle());
        this.setCustomerFirstNm(salesCreditBalance.getCustomerFirstNm());
        this.setCustomerContactNm(salesCreditBalance.getCustomerContactNm());
        this.setCustomerStreet(salesCreditBalance.getCustomerStreet());
        this.setCustomerCountryCd(salesCreditBalance.getCustomerCountryCd());
        this.setCustomerPostalCd(salesCreditBalance.getCustomerPostalCd());
        this.setCustomerCity(salesCreditBalance.getCustomerCity());
        this.setCustomerContractNo(salesCreditBalance.getCustomerContractNo());
        this.setCustomerContractNm(salesCreditBalance.getCustomerContractNm());
        this.setValidFrom(salesCreditBalance.getValidFrom());
        this.setValidTo(salesCreditBalance.getValidTo());
        this.setCardNo(salesCreditBalance.getCardNo());
        this.setCardNm(salesCreditBalance.getCardNm());
        this.setSalesCreditCd(salesCreditBalance.getSalesCreditCd());
        this.setSoldByPosCd(salesCreditBalance.getSoldByPosCd());
        this.setSoldBySalesInvId(salesCreditBalance.getSoldBySalesInvId());
        this.setSoldByEmployeeNo(salesCreditBalance.getSoldByEmployeeNo());
        this.setSoldByEmployeeNm(salesCreditBalance.getSoldByEmployeeNm());
        this.setUsedByPosCd(salesCreditBalance.getUsedByPosCd());
        this.setUsedBySalesInvId(salesCreditBalance.getUsedBySalesInvId());
        this.setAcceptedByEmployeeNo(salesCreditBalance.getAcceptedByEmployeeNo());
        this.setAcceptedByEmployeeNm(salesCreditBalance.getAcceptedByEmployeeNm());
        this.setCancelReason(salesCreditBalance.getCancelReason());
        this.setCancelForSalesCreditBalanceId(salesCreditBalance.getCancelForSalesCreditBalanceId());
        // The three Double amounts are replaced here, which is the point after which the Desc
        // texts can no longer match the numbers.
        this.setPointsPerRevenue(salesCreditBalance.getPointsPerRevenue());
        this.setCreditPerPoint(salesCreditBalance.getCreditPerPoint());
        this.setSalesCreditPoints(salesCreditBalance.getSalesCreditPoints());
        this.setPosSessionId(salesCreditBalance.getPosSessionId());
        this.setDrawerNo(salesCreditBalance.getDrawerNo());
        this.setPosPaymentId(salesCreditBalance.getPosPaymentId());
        this.setSalesCreditValue(salesCreditBalance.getSalesCreditValue());
    }

    /**
     * Builds a new SalesCreditBalance from this bean's 40 data fields, using only the Double
     * fields for the amounts; text typed into the Desc fields reaches the result only if
     * stringToDouble has already copied it into those numbers.
     */
    public SalesCreditBalance toSalesCreditBalance() {
        SalesCreditBalance salesCreditBalance = new SalesCreditBalance();
        salesCreditBalance.setTenantNo(this.getTenantNo());
        salesCreditBalance.setPosCd(this.getPosCd());
        salesCreditBalance.setSalesCreditBalanceId(this.getSalesCreditBalanceId());
        salesCreditBalance.setContactNo(this.getContactNo());
        salesCreditBalance.setCompanyNo(this.getCompanyNo());
        salesCreditBalance.setDepartmentNo(this.getDepartmentNo());
        salesCreditBalance.setMarketNo(this.getMarketNo());
        salesCreditBalance.setCustomerNo(this.getCustomerNo());
        salesCreditBalance.setCustomerSalutation(this.getCustomerSalutation());
        salesCreditBalance.setCustomerTitle(this.getCustomerTitle());
        salesCreditBalance.setCustomerFirstNm(this.getCustomerFirstNm());
        salesCreditBalance.setCustomerContactNm(this.getCustomerContactNm());
        salesCreditBalance.setCustomerStreet(this.getCustomerStreet());
        salesCreditBalance.setCustomerCountryCd(this.getCustomerCountryCd());
        salesCreditBalance.setCustomerPostalCd(this.getCustomerPostalCd());
        salesCreditBalance.setCustomerCity(this.getCustomerCity());
        salesCreditBalance.setCustomerContractNo(this.getCustomerContractNo());
        salesCreditBalance.setCustomerContractNm(this.getCustomerContractNm());
        salesCreditBalance.setValidFrom(this.getValidFrom());
        salesCreditBalance.setValidTo(this.getValidTo());
        salesCreditBalance.setCardNo(this.getCardNo());
        salesCreditBalance.setCardNm(this.getCardNm());
        salesCreditBalance.setSalesCreditCd(this.getSalesCreditCd());
        salesCreditBalance.setSoldByPosCd(this.getSoldByPosCd());
        salesCreditBalance.setSoldBySalesInvId(this.getSoldBySalesInvId());
        salesCreditBalance.setSoldByEmployeeNo(this.getSoldByEmployeeNo());
        salesCreditBalance.setSoldByEmployeeNm(this.getSoldByEmployeeNm());
        salesCreditBalance.setUsedByPosCd(this.getUsedByPosCd());
        salesCreditBalance.setUsedBySalesInvId(this.getUsedBySalesInvId());
        salesCreditBalance.setAcceptedByEmployeeNo(this.getAcceptedByEmployeeNo());
        salesCreditBalance.setAcceptedByEmployeeNm(this.getAcceptedByEmployeeNm());
        salesCreditBalance.setCancelReason(this.getCancelReason());
        salesCreditBalance.setCancelForSalesCreditBalanceId(this.getCancelForSalesCreditBalanceId());
        // This and the next two lines read the Double fields, not the Desc strings, which is why
        // stringToDouble has to run before this method after an edit of the texts.
        salesCreditBalance.setPointsPerRevenue(this.getPointsPerRevenue());
        salesCreditBalance.setCreditPerPoint(this.getCreditPerPoint());
        salesCreditBalance.setSalesCreditPoints(this.getSalesCreditPoints());
        salesCreditBalance.setPosSessionId(this.getPosSessionId());
        salesCreditBalance.setDrawerNo(this.getDrawerNo());
        salesCreditBalance.setPosPaymentId(this.getPosPaymentId());
        salesCreditBalance.setSalesCreditValue(this.getSalesCreditValue());
        return salesCreditBalance;
    }

    /**
     * Derives all three Desc texts from the current Double amounts through DoubleUtils, passing
     * "0,00" as the default text for each; call it after filling the numbers, for example after
     * toJsSalesCreditBalance or setSalesCreditBalanceValues, so the texts match.
     */
    public void doubleToString() {
        // The default text is the literal "0,00", written with a comma as the decimal mark, and is
        // the same for all three amounts.
        this.setPointsPerRevenueDesc(DoubleUtils.defaultIfNull(this.getPointsPerRevenue(), "0,00"));
        this.setCreditPerPointDesc(DoubleUtils.defaultIfNull(this.getCreditPerPoint(), "0,00"));
        this.setSalesCreditValueDesc(DoubleUtils.defaultIfNull(this.getSalesCreditValue(), "0,00"));
    }

    /**
     * The reverse of doubleToString: reads each Desc text through DoubleUtils, passing 0d as the
     * default number, and stores the result in the matching Double field; a ParseException from
     * DoubleUtils is passed on to the caller.
     */
    public void stringToDouble() throws ParseException {
        // The three conversions run one after another with no rollback, so if, for example, the
        // second text makes DoubleUtils throw, pointsPerRevenue already holds its new value while
        // creditPerPoint and salesCreditValue keep their old ones.
        this.setPointsPerRevenue(DoubleUtils.defaultIfNull(this.getPointsPerRevenueDesc(), 0d));
        this.setCreditPerPoint(DoubleUtils.defaultIfNull(this.getCreditPerPointDesc(), 0d));
        // Last step; once it returns, all three Double fields reflect the texts and
        // toSalesCreditBalance will carry the edited amounts.
        this.setSalesCreditValue(DoubleUtils.defaultIfNull(this.getSalesCreditValueDesc(), 0d));
    }
}

/*
 * Holds one sales-credit-balance row as a bean on top of TRow. It has 40 private nullable fields
 * covering tenant and POS codes, customer and contract data, validity dates, card data, sale, use
 * and acceptance references, cancellation, point and credit figures, and session, drawer and
 * payment ids. Setters store what they get and getters hand it back, with no checks or derived
 * values. isEqual compares all 40 fields in declaration order, and copy moves all 40 from one
 * instance to another. getKey builds a semicolon-joined identity string from tenantNo, posCd and
 * salesCreditBalanceId, and clone defers entirely to TRow.
 */
package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Relies on TRow for getKeyMember, which getKey calls, and for the behaviour behind super.clone. A
 * row's identity string uses only three members, while isEqual looks at every field declared here.
 */
public class SalesCreditBalance extends TRow
{
	/**
	 * Fixes the Java serialization version id of this class. If instances are serialized through
	 * TRow, changing this number makes streams written before the change unreadable.
	 */
	private static final long serialVersionUID = 1L;

    /**
     * tenantNo, posCd and salesCreditBalanceId are the three members getKey joins, so together
     * they form the row's identity string. Changing any of them changes that key.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer salesCreditBalanceId;
    /**
     * All fields use wrapper or reference types, so null stands for an unset value. A freshly
     * built instance has every field null until a setter or copy fills it.
     */
    private Integer contactNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer marketNo;
    private Integer customerNo;
    /**
     * The customer name and address strings are stored next to customerNo but are independent of
     * it. Setting customerNo does not refresh them, so callers must set both to keep them
     * matching.
     */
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
     * validFrom and validTo are mutable Date objects kept by reference. The setters, getters and
     * copy all share the same instance with whoever passed or received it.
     */
    private Date validFrom;
    private Date validTo;
    private String cardNo;
    private String cardNm;
    private String salesCreditCd;
    private String soldByPosCd;
    private Integer soldBySalesInvId;
    /**
     * Each employee number here is paired with a separately stored name string. No code in this
     * class keeps a number and its name consistent, so both must be set together.
     */
    private Integer soldByEmployeeNo;
    private String soldByEmployeeNm;
    private String usedByPosCd;
    private Integer usedBySalesInvId;
    private Integer acceptedByEmployeeNo;
    private String acceptedByEmployeeNm;
    private String cancelReason;
    private Integer cancelForSalesCreditBalanceId;
    /**
     * pointsPerRevenue, creditPerPoint, salesCreditPoints and salesCreditValue are each set on
     * their own. No method in this class multiplies, rounds or cross-checks them, so any relation
     * between points and value must be kept by the code that sets them.
     */
    private Double pointsPerRevenue;
    private Double creditPerPoint;
    private Integer salesCreditPoints;
    /**
     * posSessionId, drawerNo and posPaymentId are plain nullable ids with no range check. Zero or
     * negative values are stored exactly as given.
     */
    private Integer posSessionId;
    private Integer drawerNo;
    private Integer posPaymentId;
    private Double salesCreditValue;

    /**
     * Leaves every field null. Callers fill the row through the setters or by passing it as the
     * target of copy.
     */
    public SalesCreditBalance()
    {
    }

    /**
     * get TenantNo.
     * 
     * @return TenantNo
     */
    public Integer getTenantNo()
    {
        return tenantNo;
    }

    /**
     * set TenantNo.
     * 
     * @param TenantNo
     *          TenantNo
     */
    public void setTenantNo(Integer tenantNo)
    {
        // tenantNo is the first part of getKey. Setting it after the row has been filed under its
        // key leaves that earlier key out of date.
        this.tenantNo = tenantNo;
    }

    /**
     * get PosCd.
     * 
     * @return PosCd
     */
    public String getPosCd()
    {
        return posCd;
    }

    /**
     * set PosCd.
     * 
     * @param PosCd
     *          PosCd
     */
    public void setPosCd(String posCd)
    {
        // posCd is the second part of getKey, so changing it also changes the row's identity
        // string.
        this.posCd = posCd;
    }

    /**
     * get SalesCreditBalanceId.
     * 
     * @return SalesCreditBalanceId
     */
    public Integer getSalesCreditBalanceId()
    {
        return salesCreditBalanceId;
    }

    /**
     * set SalesCreditBalanceId.
     * 
     * @param SalesCreditBalanceId
     *          SalesCreditBalanceId
     */
    public void setSalesCreditBalanceId(Integer salesCreditBalanceId)
    {
        // salesCreditBalanceId is the third and last part of getKey.
        this.salesCreditBalanceId = salesCreditBalanceId;
    }

    /**
     * get ContactNo.
     * 
     * @return ContactNo
     */
    public Integer getContactNo()
    {
        return contactNo;
    }

    /**
     * set ContactNo.
     * 
     * @param ContactNo
     *          ContactNo
     */
    public void setContactNo(Integer contactNo)
    {
        this.contactNo = contactNo;
    }

    /**
     * get CompanyNo.
     * 
     * @return CompanyNo
     */
    public Integer getCompanyNo()
    {
        return companyNo;
    }

    /**
     * set CompanyNo.
     * 
     * @param CompanyNo
     *          CompanyNo
     */
    public void setCompanyNo(Integer companyNo)
    {
        this.companyNo = companyNo;
    }

    /**
     * get DepartmentNo.
     * 
     * @return DepartmentNo
     */
    public Integer getDepartmentNo()
    {
        return departmentNo;
    }

    /**
     * set DepartmentNo.
     * 
     * @param DepartmentNo
     *          DepartmentNo
     */
    public void setDepartmentNo(Integer departmentNo)
    {
        this.departmentNo = departmentNo;
    }

    /**
     * get MarketNo.
     * 
     * @return MarketNo
     */
    public Integer getMarketNo()
    {
        return marketNo;
    }

    /**
     * set MarketNo.
     * 
     * @param MarketNo
     *          MarketNo
     */
    public void setMarketNo(Integer marketNo)
    {
        this.marketNo = marketNo;
    }

    /**
     * get CustomerNo.
     * 
     * @return CustomerNo
     */
    public Integer getCustomerNo()
    {
        return customerNo;
    }

    /**
     * set CustomerNo.
     * 
     * @param CustomerNo
     *          CustomerNo
     */
    public void setCustomerNo(Integer customerNo)
    {
        this.customerNo = customerNo;
    }

    /**
     * get CustomerSalutation.
     * 
     * @return CustomerSalutation
     */
    public String getCustomerSalutation()
    {
        return customerSalutation;
    }

    /**
     * set CustomerSalutation.
     * 
     * @param CustomerSalutation
     *          CustomerSalutation
     */
    public void setCustomerSalutation(String customerSalutation)
    {
        this.customerSalutation = customerSalutation;
    }

    /**
     * get CustomerTitle.
     * 
     * @return CustomerTitle
     */
    public String getCustomerTitle()
    {
        return customerTitle;
    }

    /**
     * set CustomerTitle.
     * 
     * @param CustomerTitle
     *          CustomerTitle
     */
    public void setCustomerTitle(String customerTitle)
    {
        this.customerTitle = customerTitle;
    }

    /**
     * get CustomerFirstNm.
     * 
     * @return CustomerFirstNm
     */
    public String getCustomerFirstNm()
    {
        return customerFirstNm;
    }

    /**
     * set CustomerFirstNm.
     * 
     * @param CustomerFirstNm
     *          CustomerFirstNm
     */
    public void setCustomerFirstNm(String customerFirstNm)
    {
        this.customerFirstNm = customerFirstNm;
    }

    /**
     * get CustomerContactNm.
     * 
     * @return CustomerContactNm
     */
    public String getCustomerContactNm()
    {
        return customerContactNm;
    }

    /**
     * set CustomerContactNm.
     * 
     * @param CustomerContactNm
     *          CustomerContactNm
     */
    public void setCustomerContactNm(String customerContactNm)
    {
        this.customerContactNm = customerContactNm;
    }

    /**
     * get CustomerStreet.
     * 
     * @return CustomerStreet
     */
    public String getCustomerStreet()
    {
        return customerStreet;
    }

    /**
     * set CustomerStreet.
     * 
     * @param CustomerStreet
     *          CustomerStreet
     */
    public void setCustomerStreet(String customerStreet)
    {
        this.customerStreet = customerStreet;
    }

    /**
     * get CustomerCountryCd.
     * 
     * @return CustomerCountryCd
     */
    public String getCustomerCountryCd()
    {
        return customerCountryCd;
    }

    /**
     * set CustomerCountryCd.
     * 
     * @param CustomerCountryCd
     *          CustomerCountryCd
     */
    public void setCustomerCountryCd(String customerCountryCd)
    {
        this.customerCountryCd = customerCountryCd;
    }

    /**
     * get CustomerPostalCd.
     * 
     * @return CustomerPostalCd
     */
    public String getCustomerPostalCd()
    {
        return customerPostalCd;
    }

    /**
     * set CustomerPostalCd.
     * 
     * @param CustomerPostalCd
     *          CustomerPostalCd
     */
    public void setCustomerPostalCd(String customerPostalCd)
    {
        this.customerPostalCd = customerPostalCd;
    }

    /**
     * get CustomerCity.
     * 
     * @return CustomerCity
     */
    public String getCustomerCity()
    {
        return customerCity;
    }

    /**
     * set CustomerCity.
     * 
     * @param CustomerCity
     *          CustomerCity
     */
    public void setCustomerCity(String customerCity)
    {
        this.customerCity = customerCity;
    }

    /**
     * get CustomerContractNo.
     * 
     * @return CustomerContractNo
     */
    public Integer getCustomerContractNo()
    {
        return customerContractNo;
    }

    /**
     * set CustomerContractNo.
     * 
     * @param CustomerContractNo
     *          CustomerContractNo
     */
    public void setCustomerContractNo(Integer customerContractNo)
    {
        this.customerContractNo = customerContractNo;
    }

    /**
     * get CustomerContractNm.
     * 
     * @return CustomerContractNm
     */
    public String getCustomerContractNm()
    {
        return customerContractNm;
    }

    /**
     * set CustomerContractNm.
     * 
     * @param CustomerContractNm
     *          CustomerContractNm
     */
    public void setCustomerContractNm(String customerContractNm)
    {
        this.customerContractNm = customerContractNm;
    }

    /**
     * get ValidFrom.
     * 
     * @return ValidFrom
     */
    public Date getValidFrom()
    {
        // Returns the stored Date itself, not a copy. Changing it through the returned reference
        // changes this row as well.
        return validFrom;
    }

    /**
     * set ValidFrom.
     * 
     * @param ValidFrom
     *          ValidFrom
     */
    public void setValidFrom(Date validFrom)
    {
        // Keeps the caller's Date reference. A later change to that Date by the caller shows up in
        // this row and in later isEqual results.
        this.validFrom = validFrom;
    }

    /**
     * get ValidTo.
     * 
     * @return ValidTo
     */
    public Date getValidTo()
    {
        // Returns the stored Date reference, so the same sharing as with validFrom applies.
        return validTo;
    }

    /**
     * set ValidTo.
     * 
     * @param ValidTo
     *          ValidTo
     */
    public void setValidTo(Date validTo)
    {
        // Stores the reference as given, and null is accepted, which leaves the end date unset.
        this.validTo = validTo;
    }

    /**
     * get CardNo.
     * 
     * @return CardNo
     */
    public String getCardNo()
    {
        return cardNo;
    }

    /**
     * set CardNo.
     * 
     * @param CardNo
     *          CardNo
     */
    public void setCardNo(String cardNo)
    {
        this.cardNo = cardNo;
    }

    /**
     * get CardNm.
     * 
     * @return CardNm
     */
    public String getCardNm()
    {
        return cardNm;
    }

    /**
     * set CardNm.
     * 
     * @param CardNm
     *          CardNm
     */
    public void setCardNm(String cardNm)
    {
        this.cardNm = cardNm;
    }

    /**
     * get SalesCreditCd.
     * 
     * @return SalesCreditCd
     */
    public String getSalesCreditCd()
    {
        return salesCreditCd;
    }

    /**
     * set SalesCreditCd.
     * 
     * @param SalesCreditCd
     *          SalesCreditCd
     */
    public void setSalesCreditCd(String salesCreditCd)
    {
        this.salesCreditCd = salesCreditCd;
    }

    /**
     * get SoldByPosCd.
     * 
     * @return SoldByPosCd
     */
    public String getSoldByPosCd()
    {
        return soldByPosCd;
    }

    /**
     * set SoldByPosCd.
     * 
     * @param SoldByPosCd
     *          SoldByPosCd
     */
    public void setSoldByPosCd(String soldByPosCd)
    {
        this.soldByPosCd = soldByPosCd;
    }

    /**
     * get SoldBySalesInvId.
     * 
     * @return SoldBySalesInvId
     */
    public Integer getSoldBySalesInvId()
    {
        return soldBySalesInvId;
    }

    /**
     * set SoldBySalesInvId.
     * 
     * @param SoldBySalesInvId
     *          SoldBySalesInvId
     */
    public void setSoldBySalesInvId(Integer soldBySalesInvId)
    {
        this.soldBySalesInvId = soldBySalesInvId;
    }

    /**
     * get SoldByEmployeeNo.
     * 
     * @return SoldByEmployeeNo
     */
    public Integer getSoldByEmployeeNo()
    {
        return soldByEmployeeNo;
    }

    /**
     * set SoldByEmployeeNo.
     * 
     * @param SoldByEmployeeNo
     *          SoldByEmployeeNo
     */
    public void setSoldByEmployeeNo(Integer soldByEmployeeNo)
    {
        this.soldByEmployeeNo = soldByEmployeeNo;
    }

    /**
     * get SoldByEmployeeNm.
     * 
     * @return SoldByEmployeeNm
     */
    public String getSoldByEmployeeNm()
    {
        return soldByEmployeeNm;
    }

    /**
     * set SoldByEmployeeNm.
     * 
     * @param SoldByEmployeeNm
     *          SoldByEmployeeNm
     */
    public void setSoldByEmployeeNm(String soldByEmployeeNm)
    {
        this.soldByEmployeeNm = soldByEmployeeNm;
    }

    /**
     * get UsedByPosCd.
     * 
     * @return UsedByPosCd
     */
    public String getUsedByPosCd()
    {
        return usedByPosCd;
    }

    /**
     * set UsedByPosCd.
     * 
     * @param UsedByPosCd
     *          UsedByPosCd
     */
    public void setUsedByPosCd(String usedByPosCd)
    {
        this.usedByPosCd = usedByPosCd;
    }

    /**
     * get UsedBySalesInvId.
     * 
     * @return UsedBySalesInvId
     */
    public Integer getUsedBySalesInvId()
    {
        return usedBySalesInvId;
    }

    /**
     * set UsedBySalesInvId.
     * 
     * @param UsedBySalesInvId
     *          UsedBySalesInvId
     */
    public void setUsedBySalesInvId(Integer usedBySalesInvId)
    {
        this.usedBySalesInvId = usedBySalesInvId;
    }

    /**
     * get AcceptedByEmployeeNo.
     * 
     * @return AcceptedByEmployeeNo
     */
    public Integer getAcceptedByEmployeeNo()
    {
        return acceptedByEmployeeNo;
    }

    /**
     * set AcceptedByEmployeeNo.
     * 
     * @param AcceptedByEmployeeNo
     *          AcceptedByEmployeeNo
     */
    public void setAcceptedByEmployeeNo(Integer acceptedByEmployeeNo)
    {
        this.acceptedByEmployeeNo = acceptedByEmployeeNo;
    }

    /**
     * get AcceptedByEmployeeNm.
     * 
     * @return AcceptedByEmployeeNm
     */
    public String getAcceptedByEmployeeNm()
    {
        return acceptedByEmployeeNm;
    }

    /**
     * set AcceptedByEmployeeNm.
     * 
     * @param AcceptedByEmployeeNm
     *          AcceptedByEmployeeNm
     */
    public void setAcceptedByEmployeeNm(String acceptedByEmployeeNm)
    {
        this.acceptedByEmployeeNm = acceptedByEmployeeNm;
    }

    /**
     * get CancelReason.
     * 
     * @return CancelReason
     */
    public String getCancelReason()
    {
        return cancelReason;
    }

    /**
     * set CancelReason.
     * 
     * @param CancelReason
     *          CancelReason
     */
    public void setCancelReason(String cancelReason)
    {
        this.cancelReason = cancelReason;
    }

    /**
     * get CancelForSalesCreditBalanceId.
     * 
     * @return CancelForSalesCreditBalanceId
     */
    public Integer getCancelForSalesCreditBalanceId()
    {
        return cancelForSalesCreditBalanceId;
    }

    /**
     * set CancelForSalesCreditBalanceId.
     * 
     * @param CancelForSalesCreditBalanceId
     *          CancelForSalesCreditBalanceId
     */
    public void setCancelForSalesCreditBalanceId(Integer cancelForSalesCreditBalanceId)
    {
        this.cancelForSalesCreditBalanceId = cancelForSalesCreditBalanceId;
    }

    /**
     * get PointsPerRevenue.
     * 
     * @return PointsPerRevenue
     */
    public Double getPointsPerRevenue()
    {
        return pointsPerRevenue;
    }

    /**
     * set PointsPerRevenue.
     * 
     * @param PointsPerRevenue
     *          PointsPerRevenue
     */
    public void setPointsPerRevenue(Double pointsPerRevenue)
    {
        this.pointsPerRevenue = pointsPerRevenue;
    }

    /**
     * get CreditPerPoint.
     * 
     * @return CreditPerPoint
     */
    public Double getCreditPerPoint()
    {
        return creditPerPoint;
    }

    /**
     * set CreditPerPoint.
     * 
     * @param CreditPerPoint
     *          CreditPerPoint
     */
    public void setCreditPerPoint(Double creditPerPoint)
    {
        this.creditPerPoint = creditPerPoint;
    }

    /**
     * get SalesCreditPoints.
     * 
     * @return SalesCreditPoints
     */
    public Integer getSalesCreditPoints()
    {
        return salesCreditPoints;
    }

    /**
     * set SalesCreditPoints.
     * 
     * @param SalesCreditPoints
     *          SalesCreditPoints
     */
    public void setSalesCreditPoints(Integer salesCreditPoints)
    {
        this.salesCreditPoints = salesCreditPoints;
    }

    /**
     * get PosSessionId.
     * 
     * @return PosSessionId
     */
    public Integer getPosSessionId()
    {
        return posSessionId;
    }

    /**
     * set PosSessionId.
     * 
     * @param PosSessionId
     *          PosSessionId
     */
    public void setPosSessionId(Integer posSessionId)
    {
        this.posSessionId = posSessionId;
    }

    /**
     * get DrawerNo.
     * 
     * @return DrawerNo
     */
    public Integer getDrawerNo()
    {
        return drawerNo;
    }

    /**
     * set DrawerNo.
     * 
     * @param DrawerNo
     *          DrawerNo
     */
    public void setDrawerNo(Integer drawerNo)
    {
        this.drawerNo = drawerNo;
    }

    /**
     * get PosPaymentId.
     * 
     * @return PosPaymentId
     */
    public Integer getPosPaymentId()
    {
        return posPaymentId;
    }

    /**
     * set PosPaymentId.
     * 
     * @param PosPaymentId
     *          PosPaymentId
     */
    public void setPosPaymentId(Integer posPaymentId)
    {
        this.posPaymentId = posPaymentId;
    }

    /**
     * get SalesCreditValue.
     * 
     * @return SalesCreditValue
     */
    public Double getSalesCreditValue()
    {
        // Returns the stored value unchanged. It is not recomputed from salesCreditPoints or
        // creditPerPoint.
        return salesCreditValue;
    }

    /**
     * set SalesCreditValue.
     * 
     * @param SalesCreditValue
     *          SalesCreditValue
     */
    public void setSalesCreditValue(Double salesCreditValue)
    {
        this.salesCreditValue = salesCreditValue;
    }


    /**
     * Delegates to TRow's clone and returns Object, so callers must cast the result to
     * SalesCreditBalance and handle the checked CloneNotSupportedException. It adds no field
     * handling of its own, so the Date fields get whatever kind of copy the superclass gives.
     */
    @Override
    public Object clone()
        throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Compares all 40 fields in declaration order, each through Utils.equals. It returns false at
     * the first pair that differs and true only when every pair passes. It is a separate method,
     * not equals or hashCode, so hash-based collections ignore it. A null argument throws
     * NullPointerException at the first getter call on it.
     */
    public boolean isEqual(SalesCreditBalance other)
    {
        // The three key fields are checked first, so rows with different keys are told apart
        // within three comparisons. For example, equal tenantNo and posCd but salesCreditBalanceId
        // 5 versus 6 returns false at the third check, before any customer data is read.
        if (!Utils.equals(getTenantNo(), other.getTenantNo()))
            return false;
        if (!Utils.equals(getPosCd(), other.getPosCd()))
            return false;
        if (!Utils.equals(getSalesCreditBalanceId(), other.getSalesCreditBalanceId()))
            return false;
        if (!Utils.equals(getContactNo(), other.getContactNo()))
            return false;
        if (!Utils.equals(getCompanyNo(), other.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(), other.getDepartmentNo()))
            return false;
        if (!Utils.equals(getMarketNo(), other.getMarketNo()))
            return false;
        if (!Utils.equals(getCustomerNo(), other.getCustomerNo()))
            return false;
        if (!Utils.equals(getCustomerSalutation(), other.getCustomerSalutation()))
            return false;
        if (!Utils.equals(getCustomerTitle(), other.getCustomerTitle()))
            return false;
        if (!Utils.equals(getCustomerFirstNm(), other.getCustomerFirstNm()))
            return false;
        if (!Utils.equals(getCustomerContactNm(), other.getCustomerContactNm()))
            return false;
        if (!Utils.equals(getCustomerStreet(), other.getCustomerStreet()))
            return false;
        if (!Utils.equals(getCustomerCountryCd(), other.getCustomerCountryCd()))
            return false;
        if (!Utils.equals(getCustomerPostalCd(), other.getCustomerPostalCd()))
            return false;
        if (!Utils.equals(getCustomerCity(), other.getCustomerCity()))
            return false;
        if (!Utils.equals(getCustomerContractNo(), other.getCustomerContractNo()))
            return false;
        if (!Utils.equals(getCustomerContractNm(), other.getCustomerContractNm()))
            return false;
        // Date fields go through the same Utils.equals call as every other field. Nothing in this
        // method truncates them to days, so how two Date values compare is left entirely to that
        // helper.
        if (!Utils.equals(getValidFrom(), other.getValidFrom()))
            return false;
        if (!Utils.equals(getValidTo(), other.getValidTo()))
            return false;
        if (!Utils.equals(getCardNo(), other.getCardNo()))
            return false;
        if (!Utils.equals(getCardNm(), other.getCardNm()))
            return false;
        if (!Utils.equals(getSalesCreditCd(), other.getSalesCreditCd()))
            return false;
        if (!Utils.equals(getSoldByPosCd(), other.getSoldByPosCd()))
            return false;
        if (!Utils.equals(getSoldBySalesInvId(), other.getSoldBySalesInvId()))
            return false;
        if (!Utils.equals(getSoldByEmployeeNo(), other.getSoldByEmployeeNo()))
            return false;
        if (!Utils.equals(getSoldByEmployeeNm(), other.getSoldByEmployeeNm()))
            return false;
        if (!Utils.equals(getUsedByPosCd(), other.getUsedByPosCd()))
            return false;
        if (!Utils.equals(getUsedBySalesInvId(), other.getUsedBySalesInvId()))
            return false;
        if (!Utils.equals(getAcceptedByEmployeeNo(), other.getAcceptedByEmployeeNo()))
            return false;
        if (!Utils.equals(getAcceptedByEmployeeNm(), other.getAcceptedByEmployeeNm()))
            return false;
        if (!Utils.equals(getCancelReason(), other.getCancelReason()))
            return false;
        if (!Utils.equals(getCancelForSalesCreditBalanceId(), other.getCancelForSalesCreditBalanceId()))
            return false;
        // The Double fields are passed to Utils.equals with no tolerance applied in this method.
        // Any rounding difference between two computed rates is left to that helper to judge.
        if (!Utils.equals(getPointsPerRevenue(), other.getPointsPerRevenue()))
            return false;
        if (!Utils.equals(getCreditPerPoint(), other.getCreditPerPoint()))
            return false;
        if (!Utils.equals(getSalesCreditPoints(), other.getSalesCreditPoints()))
            return false;
        if (!Utils.equals(getPosSessionId(), other.getPosSessionId()))
            return false;
        if (!Utils.equals(getDrawerNo(), other.getDrawerNo()))
            return false;
        if (!Utils.equals(getPosPaymentId(), other.getPosPaymentId()))
            return false;
        // salesCreditValue is compared last, so a row differing only in this field passes the 39
        // earlier checks before being rejected.
        if (!Utils.equals(getSalesCreditValue(), other.getSalesCreditValue()))
            return false;

        // Reached only when all 40 comparisons have matched.
        return true;
    }

    /**
     * Copies all 40 fields from the second argument into the first through the setters. It never
     * reads or writes this, so it can be called on any instance, even one that is neither
     * argument. The target comes first, so swapping the arguments overwrites the source. Every
     * target field is overwritten, nulls included. Passing the same object twice leaves it as it
     * was, and a null argument throws NullPointerException at the first line.
     */
    public void copy(SalesCreditBalance to, SalesCreditBalance from)
    {
        // The key fields are copied too, so the target takes on the source's identity as getKey
        // sees it.
        to.setTenantNo(from.getTenantNo());
        to.setPosCd(from.getPosCd());
        to.setSalesCreditBalanceId(from.getSalesCreditBalanceId());
        to.setContactNo(from.getContactNo());
        to.setCompanyNo(from.getCompanyNo());
        to.setDepartmentNo(from.getDepartmentNo());
        to.setMarketNo(from.getMarketNo());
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
        // These two lines hand over the same Date objects, not copies, so both rows then share
        // them.
        to.setValidFrom(from.getValidFrom());
        to.setValidTo(from.getValidTo());
        to.setCardNo(from.getCardNo());
        to.setCardNm(from.getCardNm());
        to.setSalesCreditCd(from.getSalesCreditCd());
        to.setSoldByPosCd(from.getSoldByPosCd());
        to.setSoldBySalesInvId(from.getSoldBySalesInvId());
        to.setSoldByEmployeeNo(from.getSoldByEmployeeNo());
        to.setSoldByEmployeeNm(from.getSoldByEmployeeNm());
        to.setUsedByPosCd(from.getUsedByPosCd());
        to.setUsedBySalesInvId(from.getUsedBySalesInvId());
        to.setAcceptedByEmployeeNo(from.getAcceptedByEmployeeNo());
        to.setAcceptedByEmployeeNm(from.getAcceptedByEmployeeNm());
        to.setCancelReason(from.getCancelReason());
        to.setCancelForSalesCreditBalanceId(from.getCancelForSalesCreditBalanceId());
        to.setPointsPerRevenue(from.getPointsPerRevenue());
        to.setCreditPerPoint(from.getCreditPerPoint());
        to.setSalesCreditPoints(from.getSalesCreditPoints());
        to.setPosSessionId(from.getPosSessionId());
        to.setDrawerNo(from.getDrawerNo());
        to.setPosPaymentId(from.getPosPaymentId());
        // After this last assignment, no field of the target keeps its earlier value.
        to.setSalesCreditValue(from.getSalesCreditValue());
    }

    /**
     * Passes tenantNo, posCd and salesCreditBalanceId, in that order, to the inherited
     * getKeyMember and joins the three results with semicolons. The other 37 fields never affect
     * the key. For example, if getKeyMember renders the members as A, B and C, the result is
     * A;B;C.
     */
    public String getKey()
    {
        String s = "";
        s += getKeyMember(getTenantNo());
        // The separator is added before each later member whatever its value, so the key always
        // has exactly two semicolons from this method, even when members are null.
        s += ";" + getKeyMember(getPosCd());
        s += ";" + getKeyMember(getSalesCreditBalanceId());

        return s;
    }

}

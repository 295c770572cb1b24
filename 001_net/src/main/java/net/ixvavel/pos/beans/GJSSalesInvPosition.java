/*
 * Carries one sales invoice position between the SalesInvPosition domain type and a serializable
 * bean in which each of its 17 Double amounts also has a String twin. The static
 * toJsSalesInvPosition and the instance method setSalesInvPositionValues fill the 42 shared fields
 * from a SalesInvPosition, and toSalesInvPosition builds a new SalesInvPosition from those same 42
 * fields; none of the three touches the text twins. doubleToString writes every number into its
 * twin through DoubleUtils, and stringToDouble reads every twin back into its number. Edited text
 * therefore reaches a SalesInvPosition only if stringToDouble runs before toSalesInvPosition.
 * getKey joins the four identity fields into one semicolon-separated string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesInvPosition;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Every field is an Integer, String, Double, Boolean or Date, and each of these implements
 * Serializable, so default Java serialization handles an instance without custom writeObject code.
 * All types are boxed, so any field may be null, and a caller that unboxes a Double or Boolean
 * from a getter gets a NullPointerException when the value is null.
 */
public class GJSSalesInvPosition implements Serializable {

    /**
     * Fixed at 1 so that recompiling keeps the serialized form compatible. If fields are added or
     * removed while this stays 1, older streams still load, and fields missing from the stream are
     * left at null; changing the number makes older streams fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;
    public static final int SOURCE_LIST_PRICE = 1;
    public static final int SOURCE_USER_SUPPLIED = 2;

    /**
     * primary key
     */

    private Integer tenantNo;
    /**
     * Together with tenantNo, salesInvId and salesInvPositionId this is one of the four identity
     * parts that getKey joins, in that order, so changing any of them changes the key.
     */
    private String posCd;
    private Integer salesInvId;
    private Integer salesInvPositionId;

    /**
     * values from SalesInvPosition
     */

    private Integer companyNo;
    /**
     * From companyNo down to reportingNm the fields match SalesInvPosition one to one. Each of the
     * three mapping methods copies exactly these plus the four key fields, 42 in all, so a field
     * added here must be added to all three or it is silently dropped in that direction.
     */
    private Integer departmentNo;
    private Integer salesDlnId;
    private String itemCd;
    private String itemNm;
    private String unitCd;
    /**
     * Boxed Boolean, so there are three states: true, false and null. The mapping methods pass
     * null through unchanged, and no conversion method touches this field.
     */
    private Boolean stockable;
    /**
     * First of the 17 Double fields that have a Desc twin. Null is a valid state: the conversion
     * methods hand each value to DoubleUtils.defaultIfNull together with a default instead of
     * reading it directly.
     */
    private Double amount;
    private String salesPricelistNm;
    private String salesPricelistInstanceNm;
    /**
     * Has no text twin, so doubleToString and stringToDouble leave it alone; only the three
     * mapping methods move it.
     */
    private Date salesPricelistValidFrom;
    private Boolean grossPrice;
    private Double listPrice;
    private String itemConditionGroupNm;
    private Double itemRebateRatePercent;
    private Double appliedItemRebatePrice;
    private Boolean itemSpecialPrice;
    private Double specialPrice;
    private Double itemPrice;
    private String itemTaxCd;
    private Double posRebateBasePrice;
    private Double posRebatePrice;
    private Double posRebateRatePercent;
    private Double appliedPosRebatePrice;
    private Double invRebateBasePrice;
    private Double invRebateRatePercent;
    private Double appliedInvRebatePrice;
    private Double positionNetPrice;
    private String taxCd;
    private String taxNm;
    private String taxDesc;
    private Double taxRatePercent;
    private Double positionTaxPrice;
    private Double positionGrossPrice;
    private Integer employeeNo;
    private String employeeNm;
    private String reportingCd;
    private String reportingNm;


    /**
     * numbers as string
     */
    private String amountDesc;
    /**
     * Each Desc field holds the text form of the Double with the same stem, 17 pairs in all. A
     * pair is only brought back in line by doubleToString, number to text, or stringToDouble, text
     * to number; the plain setters never update the other side.
     */
    private String listPriceDesc;
    private String itemRebateRatePercentDesc;
    private String appliedItemRebatePriceDesc;
    private String specialPriceDesc;
    private String itemPriceDesc;
    private String posRebateBasePriceDesc;
    private String posRebatePriceDesc;
    private String posRebateRatePercentDesc;
    private String appliedPosRebatePriceDesc;
    private String invRebateBasePriceDesc;
    private String invRebateRatePercentDesc;
    private String appliedInvRebatePriceDesc;
    private String positionNetPriceDesc;
    private String taxRatePercentDesc;
    private String positionTaxPriceDesc;
    private String positionGrossPriceDesc;


    /**
     * Supplies the first segment of getKey; when it is null, string concatenation there yields the
     * text null instead of throwing.
     */
    public Integer getTenantNo() {
        return tenantNo;
    }


    public void setTenantNo(Integer iptenantNo) {
        tenantNo = iptenantNo;
    }


    public String getPosCd() {
        return posCd;
    }


    public void setPosCd(String ipposcd) {
        posCd = ipposcd;
    }


    public Integer getSalesInvId() {
        return salesInvId;
    }


    public void setSalesInvId(Integer ipsalesinvid) {
        salesInvId = ipsalesinvid;
    }


    public Integer getSalesInvPositionId() {
        return salesInvPositionId;
    }


    public void setSalesInvPositionId(Integer ipsalesinvpositionid) {
        salesInvPositionId = ipsalesinvpositionid;
    }


    public Integer getCompanyNo() {
        return companyNo;
    }


    public void setCompanyNo(Integer ipcompanyno) {
        companyNo = ipcompanyno;
    }


    public Integer getDepartmentNo() {
        return departmentNo;
    }


    public void setDepartmentNo(Integer ipdepartmentno) {
        departmentNo = ipdepartmentno;
    }


    public Integer getSalesDlnId() {
        return salesDlnId;
    }


    public void setSalesDlnId(Integer ipsalesdlnid) {
        salesDlnId = ipsalesdlnid;
    }


    public String getItemCd() {
        return itemCd;
    }


    public void setItemCd(String ipitemcd) {
        itemCd = ipitemcd;
    }


    public String getItemNm() {
        return itemNm;
    }


    public void setItemNm(String ipitemnm) {
        itemNm = ipitemnm;
    }


    public String getUnitCd() {
        return unitCd;
    }


    public void setUnitCd(String ipunitcd) {
        unitCd = ipunitcd;
    }


    public Boolean getStockable() {
        return stockable;
    }


    public void setStockable(Boolean ipstockable) {
        stockable = ipstockable;
    }


    public Double getAmount() {
        return amount;
    }


    /**
     * Sets only the number. amountDesc keeps its previous text until doubleToString runs, so
     * reading both right after this call can give two different values.
     */
    public void setAmount(Double ipamount) {
        amount = ipamount;
    }


    public String getAmountDesc() {
        return amountDesc;
    }


    /**
     * Text stored here does not reach amount, and so does not reach toSalesInvPosition, until
     * stringToDouble parses it. Any parse failure then surfaces as the ParseException declared on
     * stringToDouble.
     */
    public void setAmountDesc(String ipamount) {
        amountDesc = ipamount;
    }


    public String getSalesPricelistNm() {
        return salesPricelistNm;
    }


    public void setSalesPricelistNm(String ipsalespricelistnm) {
        salesPricelistNm = ipsalespricelistnm;
    }


    public String getSalesPricelistInstanceNm() {
        return salesPricelistInstanceNm;
    }


    public void setSalesPricelistInstanceNm(String ipsalespricelistinstancenm) {
        salesPricelistInstanceNm = ipsalespricelistinstancenm;
    }


    public Date getSalesPricelistValidFrom() {
        return salesPricelistValidFrom;
    }


    public void setSalesPricelistValidFrom(Date ipsalespricelistvalidfrom) {
        salesPricelistValidFrom = ipsalespricelistvalidfrom;
    }


    public Boolean getGrossPrice() {
        return grossPrice;
    }


    public void setGrossPrice(Boolean ipgrossprice) {
        grossPrice = ipgrossprice;
    }


    public Double getListPrice() {
        return listPrice;
    }


    public void setListPrice(Double ipListPrice) {
        listPrice = ipListPrice;
    }


    public String getListPriceDesc() {
        return listPriceDesc;
    }


    public void setListPriceDesc(String ipListPrice) {
        listPriceDesc = ipListPrice;
    }


    public String getItemConditionGroupNm() {
        return itemConditionGroupNm;
    }


    public void setItemConditionGroupNm(String ipitemconditiongroupnm) {
        itemConditionGroupNm = ipitemconditiongroupnm;
    }


    public Double getItemRebateRatePercent() {
        return itemRebateRatePercent;
    }


    public void setItemRebateRatePercent(Double ipItemRebateRatePercent) {
        itemRebateRatePercent = ipItemRebateRatePercent;
    }


    public String getItemRebateRatePercentDesc() {
        return itemRebateRatePercentDesc;
    }


    public void setItemRebateRatePercentDesc(String ipItemRebateRatePercent) {
        itemRebateRatePercentDesc = ipItemRebateRatePercent;
    }


    public Double getAppliedItemRebatePrice() {
        return appliedItemRebatePrice;
    }


    public void setAppliedItemRebatePrice(Double ipAppliedItemRebatePrice) {
        appliedItemRebatePrice = ipAppliedItemRebatePrice;
    }


    public String getAppliedItemRebatePriceDesc() {
        return appliedItemRebatePriceDesc;
    }


    public void setAppliedItemRebatePriceDesc(String ipAppliedItemRebatePrice) {
        appliedItemRebatePriceDesc = ipAppliedItemRebatePrice;
    }


    /**
     * Nothing in this class reads this flag to choose between specialPrice and itemPrice; both
     * numbers are stored, copied and converted whatever its value.
     */
    public Boolean getItemSpecialPrice() {
        return itemSpecialPrice;
    }


    public void setItemSpecialPrice(Boolean ipItemSpecialPrice) {
        itemSpecialPrice = ipItemSpecialPrice;
    }


    public Double getSpecialPrice() {
        return specialPrice;
    }


    public void setSpecialPrice(Double ipSpecialPrice) {
        specialPrice = ipSpecialPrice;
    }


    public String getSpecialPriceDesc() {
        return specialPriceDesc;
    }


    public void setSpecialPriceDesc(String ipSpecialPrice) {
        specialPriceDesc = ipSpecialPrice;
    }


    public Double getItemPrice() {
        return itemPrice;
    }


    public void setItemPrice(Double ipItemPrice) {
        itemPrice = ipItemPrice;
    }


    public String getItemPriceDesc() {
        return itemPriceDesc;
    }


    public void setItemPriceDesc(String ipItemPrice) {
        itemPriceDesc = ipItemPrice;
    }


    public String getItemTaxCd() {
        return itemTaxCd;
    }


    public void setItemTaxCd(String ipitemtaxcd) {
        itemTaxCd = ipitemtaxcd;
    }


    public Double getPosRebateBasePrice() {
        return posRebateBasePrice;
    }


    public void setPosRebateBasePrice(Double ippoBRATE) {
        posRebateBasePrice = ippoBRATE;
    }


    public String getPosRebateBasePriceDesc() {
        return posRebateBasePriceDesc;
    }


    public void setPosRebateBasePriceDesc(String ippoBRATE) {
        posRebateBasePriceDesc = ippoBRATE;
    }


    public Double getPosRebatePrice() {
        return posRebatePrice;
    }


    public void setPosRebatePrice(Double ippoRAB) {
        posRebatePrice = ippoRAB;
    }


    public String getPosRebatePriceDesc() {
        return posRebatePriceDesc;
    }


    public void setPosRebatePriceDesc(String ippoRAB) {
        posRebatePriceDesc = ippoRAB;
    }


    public Double getPosRebateRatePercent() {
        return posRebateRatePercent;
    }


    public void setPosRebateRatePercent(Double ippoRATE) {
        posRebateRatePercent = ippoRATE;
    }


    public String getPosRebateRatePercentDesc() {
        return posRebateRatePercentDesc;
    }


    public void setPosRebateRatePercentDesc(String ippoRATE) {
        posRebateRatePercentDesc = ippoRATE;
    }


    public Double getAppliedPosRebatePrice() {
        return appliedPosRebatePrice;
    }


    public void setAppliedPosRebatePrice(Double ippoAppliedRAB) {
        appliedPosRebatePrice = ippoAppliedRAB;
    }


    public String getAppliedPosRebatePriceDesc() {
        return appliedPosRebatePriceDesc;
    }


    public void setAppliedPosRebatePriceDesc(String ippoAppliedRAB) {
        appliedPosRebatePriceDesc = ippoAppliedRAB;
    }


    public Double getInvRebateBasePrice() {
        return invRebateBasePrice;
    }


    public void setInvRebateBasePrice(Double ipinvBRATE) {
        invRebateBasePrice = ipinvBRATE;
    }


    public String getInvRebateBasePriceDesc() {
        return invRebateBasePriceDesc;
    }


    public void setInvRebateBasePriceDesc(String ipinvBRATE) {
        invRebateBasePriceDesc = ipinvBRATE;
    }


    public Double getInvRebateRatePercent() {
        return invRebateRatePercent;
    }


    public void setInvRebateRatePercent(Double ipinvRATE) {
        invRebateRatePercent = ipinvRATE;
    }


    public String getInvRebateRatePercentDesc() {
        return invRebateRatePercentDesc;
    }


    public void setInvRebateRatePercentDesc(String ipinvRATE) {
        invRebateRatePercentDesc = ipinvRATE;
    }


    public Double getAppliedInvRebatePrice() {
        return appliedInvRebatePrice;
    }


    public void setAppliedInvRebatePrice(Double ipinvAppliedRAB) {
        appliedInvRebatePrice = ipinvAppliedRAB;
    }


    public String getAppliedInvRebatePriceDesc() {
        return appliedInvRebatePriceDesc;
    }


    public void setAppliedInvRebatePriceDesc(String ipinvAppliedRAB) {
        appliedInvRebatePriceDesc = ipinvAppliedRAB;
    }


    /**
     * The class does no arithmetic. Net, tax and gross prices, the rebate amounts and the rates
     * are stored exactly as given, so a change to one is not reflected in the others.
     */
    public Double getPositionNetPrice() {
        return positionNetPrice;
    }


    public void setPositionNetPrice(Double ipPositionNetPrice) {
        positionNetPrice = ipPositionNetPrice;
    }


    public String getPositionNetPriceDesc() {
        return positionNetPriceDesc;
    }


    public void setPositionNetPriceDesc(String ipPositionNetPrice) {
        positionNetPriceDesc = ipPositionNetPrice;
    }


    public String getTaxCd() {
        return taxCd;
    }


    public void setTaxCd(String iptaxcd) {
        taxCd = iptaxcd;
    }


    public String getTaxNm() {
        return taxNm;
    }


    public void setTaxNm(String iptaxnm) {
        taxNm = iptaxnm;
    }


    public String getTaxDesc() {
        return taxDesc;
    }


    public void setTaxDesc(String iptaxdesc) {
        taxDesc = iptaxdesc;
    }


    public Double getTaxRatePercent() {
        return taxRatePercent;
    }


    /**
     * Stored in whatever unit the caller passes. Nothing here divides by 100 or checks the range,
     * so a negative value or one above 100 is kept as is.
     */
    public void setTaxRatePercent(Double iptaxRATE) {
        taxRatePercent = iptaxRATE;
    }


    public String getTaxRatePercentDesc() {
        return taxRatePercentDesc;
    }


    public void setTaxRatePercentDesc(String iptaxRATE) {
        taxRatePercentDesc = iptaxRATE;
    }


    public Double getPositionTaxPrice() {
        return positionTaxPrice;
    }


    public void setPositionTaxPrice(Double ipTaxPrice) {
        positionTaxPrice = ipTaxPrice;
    }


    public String getPositionTaxPriceDesc() {
        return positionTaxPriceDesc;
    }


    public void setPositionTaxPriceDesc(String ipTaxPrice) {
        positionTaxPriceDesc = ipTaxPrice;
    }


    public Double getPositionGrossPrice() {
        return positionGrossPrice;
    }


    public void setPositionGrossPrice(Double ipGrossPrice) {
        positionGrossPrice = ipGrossPrice;
    }


    public String getPositionGrossPriceDesc() {
        return positionGrossPriceDesc;
    }


    public void setPositionGrossPriceDesc(String ipGrossPrice) {
        positionGrossPriceDesc = ipGrossPrice;
    }


    public Integer getEmployeeNo() {
        return employeeNo;
    }


    public void setEmployeeNo(Integer ipemployeeno) {
        employeeNo = ipemployeeno;
    }


    public String getEmployeeNm() {
        return employeeNm;
    }


    public void setEmployeeNm(String ipemployeenm) {
        employeeNm = ipemployeenm;
    }


    public String getReportingCd() {
        return reportingCd;
    }


    public void setReportingCd(String ipreportingcd) {
        reportingCd = ipreportingcd;
    }


    public String getReportingNm() {
        return reportingNm;
    }


    public void setReportingNm(String ipreportingnm) {
        reportingNm = ipreportingnm;
    }


    /**
     * Builds tenant;pos;invoice;position from the identity fields, with no escaping. For example,
     * tenantNo 1, posCd P1, salesInvId 7 and salesInvPositionId 3 give 1;P1;7;3. A null part
     * becomes the text null, and a posCd that contains a semicolon makes the split points
     * ambiguous.
     */
    public String getKey() {
        // Starting from an empty String makes every += a string concatenation, so the Integer
        // parts are turned into text rather than added as numbers.
        String key = "";
        key += getTenantNo();
        key += ";" + getPosCd();
        key += ";" + getSalesInvId();
        key += ";" + getSalesInvPositionId();
        return key;
    }


    /**
     * Static factory that returns a new bean holding the 42 domain fields. Its Desc fields stay
     * null until doubleToString is called on the result.
     */
    public static GJSSalesInvPosition toJsSalesInvPosition(SalesInvPosition salesInvPosition) {
        GJSSalesInvPosition jsSalesInvPosition = new GJSSalesInvPosition();
        // Reading the first getter dereferences the argument, so a null SalesInvPosition throws
        // NullPointerException here before anything is set.
        jsSalesInvPosition.setTenantNo(salesInvPosition.getTenantNo());
        jsSalesInvPosition.setPosCd(salesInvPosition.getPosCd());
        jsSalesInvPosition.setSalesInvId(salesInvPosition.getSalesInvId());
        jsSalesInvPosition.setSalesInvPositionId(salesInvPosition.getSalesInvPositionId());
        jsSalesInvPosition.setCompanyNo(salesInvPosition.getCompanyNo());
        jsSalesInvPosition.setDepartmentNo(salesInvPosition.getDepartmentNo());
        jsSalesInvPosition.setSalesDlnId(salesInvPosition.getSalesDlnId());
        jsSalesInvPosition.setItemCd(salesInvPosition.getItemCd());
        jsSalesInvPosition.setItemNm(salesInvPosition.getItemNm());
        jsSalesInvPosition.setUnitCd(salesInvPosition.getUnitCd());
        jsSalesInvPosition.setStockable(salesInvPosition.getStockable());
        jsSalesInvPosition.setAmount(salesInvPosition.getAmount());
        jsSalesInvPosition.setSalesPricelistNm(salesInvPosition.getSalesPricelistNm());
        jsSalesInvPosition.setSalesPricelistInstanceNm(salesInvPosition.getSalesPricelistInstanceNm());
        jsSalesInvPosition.setSalesPricelistValidFrom(salesInvPosition.getSalesPricelistValidFrom());
        jsSalesInvPosition.setGrossPrice(salesInvPosition.getGrossPrice());
        jsSalesInvPosition.setListPrice(salesInvPosition.getListPrice());
        jsSalesInvPosition.setItemConditionGroupNm(salesInvPosition.getItemConditionGroupNm());
        jsSalesInvPosition.setItemRebateRatePercent(salesInvPosition.getItemRebateRatePercent());
        jsSalesInvPosition.setAppliedItemRebatePrice(salesInvPosition.getAppliedItemRebatePrice());
        jsSalesInvPosition.setItemSpecialPrice(salesInvPosition.getItemSpecialPrice());
        jsSalesInvPosition.setSpecialPrice(salesInvPosition.getSpecialPrice());
        jsSalesInvPosition.setItemPrice(salesInvPosition.getItemPrice());
        jsSalesInvPosition.setItemTaxCd(salesInvPosition.getItemTaxCd());
        jsSalesInvPosition.setPosRebateBasePrice(salesInvPosition.getPosRebateBasePrice());
        jsSalesInvPosition.setPosRebatePrice(salesInvPosition.getPosRebatePrice());
        jsSalesInvPosition.setPosRebateRatePercent(salesInvPosition.getPosRebateRatePercent());
        jsSalesInvPosition.setAppliedPosRebatePrice(salesInvPosition.getAppliedPosRebatePrice());
        jsSalesInvPosition.setInvRebateBasePrice(salesInvPosition.getInvRebateBasePrice());
        jsSalesInvPosition.setInvRebateRatePercent(salesInvPosition.getInvRebateRatePercent());
        jsSalesInvPosition.setAppliedInvRebatePrice(salesInvPosition.getAppliedInvRebatePrice());
        jsSalesInvPosition.setPositionNetPrice(salesInvPosition.getPositionNetPrice());
        jsSalesInvPosition.setTaxCd(salesInvPosition.getTaxCd());
        jsSalesInvPosition.setTaxNm(salesInvPosition.getTaxNm());
        jsSalesInvPosition.setTaxDesc(salesInvPosition.getTaxDesc());
        jsSalesInvPosition.setTaxRatePercent(salesInvPosition.getTaxRatePercent());
        jsSalesInvPosition.setPositionTaxPrice(salesInvPosition.getPositionTaxPrice());
        jsSalesInvPosition.setPositionGrossPrice(salesInvPosition.getPositionGrossPrice());
        jsSalesInvPosition.setEmployeeNo(salesInvPosition.getEmployeeNo());
        jsSalesInvPosition.setEmployeeNm(salesInvPosition.getEmployeeNm());
        jsSalesInvPosition.setReportingCd(salesInvPosition.getReportingCd());
        jsSalesInvPosition.setReportingNm(salesInvPosition.getReportingNm());

        // The returned bean has numbers but no text twins. If a caller needs the Desc values,
        // doubleToString must run before they are read.
        return jsSalesInvPosition;
    }


    /**
     * Same 42-field mapping as toJsSalesInvPosition, applied to this existing instance instead of
     * a new one. The Desc fields keep whatever text they held, so after this call they may
     * describe the previous values until doubleToString runs again.
     */
    public void setSalesInvPositionValues(SalesInvPosition salesInvPosition) {
        // The key fields are overwritten too, so getKey on this instance afterwards reflects the
        // source position, not the one this bean held before.
        setTenantNo(salesInvPosition.getTenantNo());
        setPosCd(salesInvPosition.getPosCd());
        setSalesInvId(salesInvPosition.getSalesInvId());
        setSalesInvPositionId(salesInvPosition.getSalesInvPositionId());
        setCompanyNo(salesInvPosition.getCompanyNo());
        setDepartmentNo(salesInvPosition.getDepartmentNo());
        setSalesDlnId(salesInvPosition.getSalesDlnId());
        setItemCd(salesInvPosition.getItemCd());
        setItemNm(salesInvPosition.getItemNm());
        setUnitCd(salesInvPosition.getUnitCd());
        setStockable(salesInvPosition.getStockable());
        setAmount(salesInvPosition.getAmount());
        setSalesPricelistNm(salesInvPosition.getSalesPricelistNm());
        setSalesPricelistInstanceNm(salesInvPosition.getSalesPricelistInstanceNm());
        setSalesPricelistValidFrom(salesInvPosition.getSalesPricelistValidFrom());
        setGrossPrice(salesInvPosition.getGrossPrice());
        setListPrice(salesInvPosition.getListPrice());
        setItemConditionGroupNm(salesInvPosition.getItemConditionGroupNm());
        setItemRebateRatePercent(salesInvPosition.getItemRebateRatePercent());
        setAppliedItemRebatePrice(salesInvPosition.getAppliedItemRebatePrice());
        setItemSpecialPrice(salesInvPosition.getItemSpecialPrice());
        setSpecialPrice(salesInvPosition.getSpecialPrice());
        setItemPrice(salesInvPosition.getItemPrice());
        setItemTaxCd(salesInvPosition.getItemTaxCd());
        setPosRebateBasePrice(salesInvPosition.getPosRebateBasePrice());
        setPosRebatePrice(salesInvPosition.getPosRebatePrice());
        setPosRebateRatePercent(salesInvPosition.getPosRebateRatePercent());
        setAppliedPosRebatePrice(salesInvPosition.getAppliedPosRebatePrice());
        setInvRebateBasePrice(salesInvPosition.getInvRebateBasePrice());
        setInvRebateRatePercent(salesInvPosition.getInvRebateRatePercent());
        setAppliedInvRebatePrice(salesInvPosition.getAppliedInvRebatePrice());
        setPositionNetPrice(salesInvPosition.getPositionNetPrice());
        setTaxCd(salesInvPosition.getTaxCd());
        setTaxNm(salesInvPosition.getTaxNm());
        setTaxDesc(salesInvPosition.getTaxDesc());
        setTaxRatePercent(salesInvPosition.getTaxRatePercent());
        setPositionTaxPrice(salesInvPosition.getPositionTaxPrice());
        setPositionGrossPrice(salesInvPosition.getPositionGrossPrice());
        setEmployeeNo(salesInvPosition.getEmployeeNo());
        setEmployeeNm(salesInvPosition.getEmployeeNm());
        setReportingCd(salesInvPosition.getReportingCd());
        setReportingNm(salesInvPosition.getReportingNm());
    }

    /**
     * Reverse mapping: copies the 42 shared fields into a new SalesInvPosition and ignores every
     * Desc field. Text that was edited but not yet parsed is lost unless stringToDouble was called
     * first.
     */
    public SalesInvPosition toSalesInvPosition() {
        SalesInvPosition salesInvPosition;
        // A new object is created on every call. Later setter calls on this bean change only this
        // bean; they do not reassign the fields of a SalesInvPosition returned earlier.
        salesInvPosition = new SalesInvPosition();
        salesInvPosition.setTenantNo(this.getTenantNo());
        salesInvPosition.setPosCd(this.getPosCd());
        salesInvPosition.setSalesInvId(this.getSalesInvId());
        salesInvPosition.setSalesInvPositionId(this.getSalesInvPositionId());
        salesInvPosition.setCompanyNo(this.getCompanyNo());
        salesInvPosition.setDepartmentNo(this.getDepartmentNo());
        salesInvPosition.setSalesDlnId(this.getSalesDlnId());
        salesInvPosition.setItemCd(this.getItemCd());
        salesInvPosition.setItemNm(this.getItemNm());
        salesInvPosition.setUnitCd(this.getUnitCd());
        salesInvPosition.setStockable(this.getStockable());
        salesInvPosition.setAmount(this.getAmount());
        salesInvPosition.setSalesPricelistNm(this.getSalesPricelistNm());
        salesInvPosition.setSalesPricelistInstanceNm(this.getSalesPricelistInstanceNm());
        salesInvPosition.setSalesPricelistValidFrom(this.getSalesPricelistValidFrom());
        salesInvPosition.setGrossPrice(this.getGrossPrice());
        salesInvPosition.setListPrice(this.getListPrice());
        salesInvPosition.setItemConditionGroupNm(this.getItemConditionGroupNm());
        salesInvPosition.setItemRebateRatePercent(this.getItemRebateRatePercent());
        salesInvPosition.setAppliedItemRebatePrice(this.getAppliedItemRebatePrice());
        salesInvPosition.setItemSpecialPrice(this.getItemSpecialPrice());
        salesInvPosition.setSpecialPrice(this.getSpecialPrice());
        salesInvPosition.setItemPrice(this.getItemPrice());
        salesInvPosition.setItemTaxCd(this.getItemTaxCd());
        salesInvPosition.setPosRebateBasePrice(this.getPosRebateBasePrice());
        salesInvPosition.setPosRebatePrice(this.getPosRebatePrice());
        salesInvPosition.setPosRebateRatePercent(this.getPosRebateRatePercent());
        salesInvPosition.setAppliedPosRebatePrice(this.getAppliedPosRebatePrice());
        salesInvPosition.setInvRebateBasePrice(this.getInvRebateBasePrice());
        salesInvPosition.setInvRebateRatePercent(this.getInvRebateRatePercent());
        salesInvPosition.setAppliedInvRebatePrice(this.getAppliedInvRebatePrice());
        salesInvPosition.setPositionNetPrice(this.getPositionNetPrice());
        salesInvPosition.setTaxCd(this.getTaxCd());
        salesInvPosition.setTaxNm(this.getTaxNm());
        salesInvPosition.setTaxDesc(this.getTaxDesc());
        salesInvPosition.setTaxRatePercent(this.getTaxRatePercent());
        salesInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
        salesInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());
        salesInvPosition.setEmployeeNo(this.getEmployeeNo());
        salesInvPosition.setEmployeeNm(this.getEmployeeNm());
        salesInvPosition.setReportingCd(this.getReportingCd());
        salesInvPosition.setReportingNm(this.getReportingNm());
        return salesInvPosition;
    }

    /**
     * Refreshes all 17 Desc fields from their Doubles in a fixed order, passing the text 0,00 as
     * the default for each. Afterwards every Desc field holds what DoubleUtils.defaultIfNull
     * returns for its number, including when that number is null.
     */
    public void doubleToString() {
        // The default 0,00 uses a comma as the decimal separator, so text produced from a null
        // number has that form regardless of how DoubleUtils formats non-null values.
        setAmountDesc(DoubleUtils.defaultIfNull(getAmount(), "0,00"));
        setListPriceDesc(DoubleUtils.defaultIfNull(getListPrice(), "0,00"));
        setItemRebateRatePercentDesc(DoubleUtils.defaultIfNull(getItemRebateRatePercent(), "0,00"));
        setAppliedItemRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedItemRebatePrice(), "0,00"));
        setSpecialPriceDesc(DoubleUtils.defaultIfNull(getSpecialPrice(), "0,00"));
        setItemPriceDesc(DoubleUtils.defaultIfNull(getItemPrice(), "0,00"));
        setPosRebateBasePriceDesc(DoubleUtils.defaultIfNull(getPosRebateBasePrice(), "0,00"));
        setPosRebatePriceDesc(DoubleUtils.defaultIfNull(getPosRebatePrice(), "0,00"));
        setPosRebateRatePercentDesc(DoubleUtils.defaultIfNull(getPosRebateRatePercent(), "0,00"));
        setAppliedPosRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedPosRebatePrice(), "0,00"));
        setInvRebateBasePriceDesc(DoubleUtils.defaultIfNull(getInvRebateBasePrice(), "0,00"));
        setInvRebateRatePercentDesc(DoubleUtils.defaultIfNull(getInvRebateRatePercent(), "0,00"));
        setAppliedInvRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedInvRebatePrice(), "0,00"));
        setPositionNetPriceDesc(DoubleUtils.defaultIfNull(getPositionNetPrice(), "0,00"));
        setTaxRatePercentDesc(DoubleUtils.defaultIfNull(getTaxRatePercent(), "0,00"));
        setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(getPositionTaxPrice(), "0,00"));
        // Last pair handled, so once this line runs all 17 twins have been rewritten from the
        // current numbers.
        setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(getPositionGrossPrice(), "0,00"));
    }

    /**
     * Inverse of doubleToString: parses each of the 17 Desc fields back into its Double, passing
     * 0.0 as the default. The setters cannot throw, so the declared ParseException can only come
     * from DoubleUtils.defaultIfNull while it parses a text.
     */
    public void stringToDouble() throws ParseException {
        // Fields are parsed one after another with no rollback. If, say, the fourth field fails,
        // amount, listPrice and itemRebateRatePercent already hold their new values while
        // appliedItemRebatePrice and everything after it keep their old ones.
        setAmount(DoubleUtils.defaultIfNull(getAmountDesc(), 0.0));
        setListPrice(DoubleUtils.defaultIfNull(getListPriceDesc(), 0.0));
        setItemRebateRatePercent(DoubleUtils.defaultIfNull(getItemRebateRatePercentDesc(), 0.0));
        setAppliedItemRebatePrice(DoubleUtils.defaultIfNull(getAppliedItemRebatePriceDesc(), 0.0));
        setSpecialPrice(DoubleUtils.defaultIfNull(getSpecialPriceDesc(), 0.0));
        setItemPrice(DoubleUtils.defaultIfNull(getItemPriceDesc(), 0.0));
        setPosRebateBasePrice(DoubleUtils.defaultIfNull(getPosRebateBasePriceDesc(), 0.0));
        setPosRebatePrice(DoubleUtils.defaultIfNull(getPosRebatePriceDesc(), 0.0));
        setPosRebateRatePercent(DoubleUtils.defaultIfNull(getPosRebateRatePercentDesc(), 0.0));
        setAppliedPosRebatePrice(DoubleUtils.defaultIfNull(getAppliedPosRebatePriceDesc(), 0.0));
        setInvRebateBasePrice(DoubleUtils.defaultIfNull(getInvRebateBasePriceDesc(), 0.0));
        setInvRebateRatePercent(DoubleUtils.defaultIfNull(getInvRebateRatePercentDesc(), 0.0));
        setAppliedInvRebatePrice(DoubleUtils.defaultIfNull(getAppliedInvRebatePriceDesc(), 0.0));
        setPositionNetPrice(DoubleUtils.defaultIfNull(getPositionNetPriceDesc(), 0.0));
        setTaxRatePercent(DoubleUtils.defaultIfNull(getTaxRatePercentDesc(), 0.0));
        setPositionTaxPrice(DoubleUtils.defaultIfNull(getPositionTaxPriceDesc(), 0.0));
        // Runs last, so it is only reached when all 16 earlier texts parsed. After a failure
        // above, positionGrossPrice keeps its previous number even if positionGrossPriceDesc was
        // changed.
        setPositionGrossPrice(DoubleUtils.defaultIfNull(getPositionGrossPriceDesc(), 0.0));
    }
}

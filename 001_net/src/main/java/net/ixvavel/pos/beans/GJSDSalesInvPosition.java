/*
 * Holds one sales invoice position as a serializable bean with two views of each numeric value: a
 * Double field, and a String twin ending in Desc. Three methods copy the 44 non-Desc fields
 * between this bean and DSalesInvPosition: a static factory that builds a new bean, an in-place
 * overwrite of an existing bean, and a reverse conversion. None of the three touches the 17 Desc
 * strings. Those are kept in step only by doubleToString, which fills the strings from the
 * Doubles, and stringToDouble, which parses them back. Call order matters: fill the Desc strings
 * after importing, and parse them back before exporting.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesInvPosition;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

/**
 * Implements Serializable so a position can be serialized as a whole; every field is a boxed type,
 * String or Date, so any field can hold null.
 */
public class GJSDSalesInvPosition implements Serializable {

    /**
     * Fixing the UID at 1L keeps it from being computed from the class shape, so adding or
     * removing fields does not on its own change the stream's version number.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The first four of these feed getKey, which joins them in a fixed order; the other three are
     * copied but take no part in the key.
     */
    private Integer tenantNo;
    private String posCd;
    private Integer salesInvId;
    private Integer salesInvPositionId;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer salesDlnId;

    /**
     * Business and pricing values, each copied one to one by the three conversion methods; Boolean
     * fields here can be true, false or null.
     */
    private String itemCd;
    private String itemNm;
    private String unitCd;
    private Boolean stockable;
    /**
     * Every Double from here down to positionGrossPrice that has a Desc twin is rewritten by
     * stringToDouble, so an unparsed or null Desc resets it through the 0.0d fallback.
     */
    private Double amount;
    private String salesPricelistNm;
    private String salesPricelistInstanceNm;
    /**
     * The setter stores the Date reference it is given, so the caller and this bean share one Date
     * object after a set.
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
    /**
     * Distinct from taxCd further down; both are copied separately by every conversion method.
     */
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
     * Copied as is by the conversions; nothing in this class sets or clears it based on the price
     * fields.
     */
    private Boolean positionInvalid;
    private String positionInvalidMsg;

    /**
     * Text forms of the 17 Double fields that have a matching Double, written only by
     * doubleToString or the Desc setters and read back by stringToDouble; they are null on a
     * freshly built or freshly converted bean.
     */
    private String amountDesc;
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

    public Integer getSalesInvId() {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
    }

    public Integer getSalesInvPositionId() {
        return salesInvPositionId;
    }

    public void setSalesInvPositionId(Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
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

    public Integer getSalesDlnId() {
        return salesDlnId;
    }

    public void setSalesDlnId(Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }

    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    public Boolean getStockable() {
        return stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    /**
     * Returns the stored value, which may be null; doubleToString hands null to DoubleUtils
     * together with the "0,00" fallback.
     */
    public Double getAmount() {
        return amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    /**
     * Returns the text form, which is stale after setAmount or setDSalesInvPositionValues until
     * doubleToString runs again.
     */
    public String getAmountDesc() {
        return amountDesc;
    }

    /**
     * Stores the text only; amount itself stays unchanged until stringToDouble is called.
     */
    public void setAmountDesc(String amount) {
        this.amountDesc = amount;
    }

    public String getSalesPricelistNm() {
        return salesPricelistNm;
    }

    public void setSalesPricelistNm(String salesPricelistNm) {
        this.salesPricelistNm = salesPricelistNm;
    }

    public String getSalesPricelistInstanceNm() {
        return salesPricelistInstanceNm;
    }

    public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm) {
        this.salesPricelistInstanceNm = salesPricelistInstanceNm;
    }

    /**
     * Returns the shared Date reference; changing the returned object also changes this bean's
     * value.
     */
    public Date getSalesPricelistValidFrom() {
        return salesPricelistValidFrom;
    }

    public void setSalesPricelistValidFrom(Date salesPricelistValidFrom) {
        this.salesPricelistValidFrom = salesPricelistValidFrom;
    }

    /**
     * A Boolean, not a boolean, so callers must handle null before unboxing it in a condition.
     */
    public Boolean getGrossPrice() {
        return grossPrice;
    }

    public void setGrossPrice(Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    /**
     * listPrice has no link to the rebate or tax fields in this class; all of them are stored as
     * given.
     */
    public Double getListPrice() {
        return listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public String getListPriceDesc() {
        return listPriceDesc;
    }

    /**
     * Writing a Desc value does not change its Double twin, so a UI edit is only seen by
     * toDSalesInvPosition after stringToDouble.
     */
    public void setListPriceDesc(String listPrice) {
        this.listPriceDesc = listPrice;
    }

    public String getItemConditionGroupNm() {
        return itemConditionGroupNm;
    }

    public void setItemConditionGroupNm(String itemConditionGroupNm) {
        this.itemConditionGroupNm = itemConditionGroupNm;
    }

    public Double getItemRebateRatePercent() {
        return itemRebateRatePercent;
    }

    public void setItemRebateRatePercent(Double itemRebateRatePercent) {
        this.itemRebateRatePercent = itemRebateRatePercent;
    }

    public String getItemRebateRatePercentDesc() {
        return itemRebateRatePercentDesc;
    }

    public void setItemRebateRatePercentDesc(String itemRebateRatePercent) {
        this.itemRebateRatePercentDesc = itemRebateRatePercent;
    }

    public Double getAppliedItemRebatePrice() {
        return appliedItemRebatePrice;
    }

    public void setAppliedItemRebatePrice(Double appliedItemRebatePrice) {
        this.appliedItemRebatePrice = appliedItemRebatePrice;
    }

    public String getAppliedItemRebatePriceDesc() {
        return appliedItemRebatePriceDesc;
    }

    public void setAppliedItemRebatePriceDesc(String appliedItemRebatePrice) {
        this.appliedItemRebatePriceDesc = appliedItemRebatePrice;
    }

    /**
     * A null here is passed through every conversion as null, not turned into false.
     */
    public Boolean getItemSpecialPrice() {
        return itemSpecialPrice;
    }

    public void setItemSpecialPrice(Boolean itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }

    /**
     * specialPrice is stored alone; no code here checks it against itemSpecialPrice.
     */
    public Double getSpecialPrice() {
        return specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public String getSpecialPriceDesc() {
        return specialPriceDesc;
    }

    public void setSpecialPriceDesc(String specialPrice) {
        this.specialPriceDesc = specialPrice;
    }

    public Double getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemPriceDesc() {
        return itemPriceDesc;
    }

    public void setItemPriceDesc(String itemPrice) {
        this.itemPriceDesc = itemPrice;
    }

    public String getItemTaxCd() {
        return itemTaxCd;
    }

    public void setItemTaxCd(String itemTaxCd) {
        this.itemTaxCd = itemTaxCd;
    }

    public Double getPosRebateBasePrice() {
        return posRebateBasePrice;
    }

    public void setPosRebateBasePrice(Double posRebateBasePrice) {
        this.posRebateBasePrice = posRebateBasePrice;
    }

    public String getPosRebateBasePriceDesc() {
        return posRebateBasePriceDesc;
    }

    public void setPosRebateBasePriceDesc(String posRebateBasePrice) {
        this.posRebateBasePriceDesc = posRebateBasePrice;
    }

    public Double getPosRebatePrice() {
        return posRebatePrice;
    }

    public void setPosRebatePrice(Double posRebatePrice) {
        this.posRebatePrice = posRebatePrice;
    }

    public String getPosRebatePriceDesc() {
        return posRebatePriceDesc;
    }

    public void setPosRebatePriceDesc(String posRebatePrice) {
        this.posRebatePriceDesc = posRebatePrice;
    }

    /**
     * The rate and the base and applied prices are stored independently; this class does not
     * derive one from the others.
     */
    public Double getPosRebateRatePercent() {
        return posRebateRatePercent;
    }

    public void setPosRebateRatePercent(Double posRebateRatePercent) {
        this.posRebateRatePercent = posRebateRatePercent;
    }

    public String getPosRebateRatePercentDesc() {
        return posRebateRatePercentDesc;
    }

    public void setPosRebateRatePercentDesc(String posRebateRatePercent) {
        this.posRebateRatePercentDesc = posRebateRatePercent;
    }

    public Double getAppliedPosRebatePrice() {
        return appliedPosRebatePrice;
    }

    public void setAppliedPosRebatePrice(Double appliedPosRebatePrice) {
        this.appliedPosRebatePrice = appliedPosRebatePrice;
    }

    public String getAppliedPosRebatePriceDesc() {
        return appliedPosRebatePriceDesc;
    }

    public void setAppliedPosRebatePriceDesc(String appliedPosRebatePrice) {
        this.appliedPosRebatePriceDesc = appliedPosRebatePrice;
    }

    public Double getInvRebateBasePrice() {
        return invRebateBasePrice;
    }

    public void setInvRebateBasePrice(Double invRebateBasePrice) {
        this.invRebateBasePrice = invRebateBasePrice;
    }

    public String getInvRebateBasePriceDesc() {
        return invRebateBasePriceDesc;
    }

    public void setInvRebateBasePriceDesc(String invRebateBasePrice) {
        this.invRebateBasePriceDesc = invRebateBasePrice;
    }

    /**
     * Like the position rebate fields, the invoice rebate rate, base and applied price are
     * separate values with no link between them here.
     */
    public Double getInvRebateRatePercent() {
        return invRebateRatePercent;
    }

    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public String getInvRebateRatePercentDesc() {
        return invRebateRatePercentDesc;
    }

    public void setInvRebateRatePercentDesc(String invRebateRatePercent) {
        this.invRebateRatePercentDesc = invRebateRatePercent;
    }

    public Double getAppliedInvRebatePrice() {
        return appliedInvRebatePrice;
    }

    public void setAppliedInvRebatePrice(Double appliedInvRebatePrice) {
        this.appliedInvRebatePrice = appliedInvRebatePrice;
    }

    public String getAppliedInvRebatePriceDesc() {
        return appliedInvRebatePriceDesc;
    }

    public void setAppliedInvRebatePriceDesc(String appliedInvRebatePrice) {
        this.appliedInvRebatePriceDesc = appliedInvRebatePrice;
    }

    /**
     * The net, tax and gross prices of a position are stored as given; no total is worked out in
     * this class.
     */
    public Double getPositionNetPrice() {
        return positionNetPrice;
    }

    public void setPositionNetPrice(Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public String getPositionNetPriceDesc() {
        return positionNetPriceDesc;
    }

    public void setPositionNetPriceDesc(String positionNetPrice) {
        this.positionNetPriceDesc = positionNetPrice;
    }

    public String getTaxCd() {
        return taxCd;
    }

    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    public String getTaxNm() {
        return taxNm;
    }

    public void setTaxNm(String taxNm) {
        this.taxNm = taxNm;
    }

    public String getTaxDesc() {
        return taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    /**
     * The rate sits next to the tax code, name and description, which are plain strings passed
     * through unchanged.
     */
    public Double getTaxRatePercent() {
        return taxRatePercent;
    }

    public void setTaxRatePercent(Double taxRatePercent) {
        this.taxRatePercent = taxRatePercent;
    }

    public String getTaxRatePercentDesc() {
        return taxRatePercentDesc;
    }

    public void setTaxRatePercentDesc(String taxRatePercent) {
        this.taxRatePercentDesc = taxRatePercent;
    }

    public Double getPositionTaxPrice() {
        return positionTaxPrice;
    }

    public void setPositionTaxPrice(Double positionTaxPrice) {
        this.positionTaxPrice = positionTaxPrice;
    }

    public String getPositionTaxPriceDesc() {
        return positionTaxPriceDesc;
    }

    public void setPositionTaxPriceDesc(String positionTaxPrice) {
        this.positionTaxPriceDesc = positionTaxPrice;
    }

    public Double getPositionGrossPrice() {
        return positionGrossPrice;
    }

    public void setPositionGrossPrice(Double positionGrossPrice) {
        this.positionGrossPrice = positionGrossPrice;
    }

    public String getPositionGrossPriceDesc() {
        return positionGrossPriceDesc;
    }

    public void setPositionGrossPriceDesc(String positionGrossPrice) {
        this.positionGrossPriceDesc = positionGrossPrice;
    }

    public Integer getEmployeeNo() {
        return employeeNo;
    }

    public void setEmployeeNo(Integer employeeNo) {
        this.employeeNo = employeeNo;
    }

    public String getEmployeeNm() {
        return employeeNm;
    }

    public void setEmployeeNm(String employeeNm) {
        this.employeeNm = employeeNm;
    }

    public String getReportingCd() {
        return reportingCd;
    }

    public void setReportingCd(String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public String getReportingNm() {
        return reportingNm;
    }

    public void setReportingNm(String reportingNm) {
        this.reportingNm = reportingNm;
    }

    /**
     * Returns null, not false, when no flag was ever set or copied in.
     */
    public Boolean getPositionInvalid() {
        return positionInvalid;
    }

    public void setPositionInvalid(Boolean positionInvalid) {
        this.positionInvalid = positionInvalid;
    }

    public String getPositionInvalidMsg() {
        return positionInvalidMsg;
    }

    public void setPositionInvalidMsg(String positionInvalidMsg) {
        this.positionInvalidMsg = positionInvalidMsg;
    }

    /**
     * Builds a string identity of tenant, POS code, invoice and position id separated by
     * semicolons.
     */
    public String getKey() {
        // Starting from an empty string makes each += a string concatenation, so a null part
        // becomes the text "null" and no NullPointerException is thrown; for example tenant 1, POS
        // "A", invoice 7, position 3 gives "1;A;7;3", and a null POS gives "1;null;7;3".
        String s = "";
        s += this.getTenantNo();
        // The separator sits before each part after the first, so the key always has exactly three
        // semicolons, even if posCd itself contains one.
        s += ";" + this.getPosCd();
        s += ";" + this.getSalesInvId();
        s += ";" + this.getSalesInvPositionId();
        return s;
    }

    /**
     * Static factory that turns a DSalesInvPosition into a new bean; a null argument throws
     * NullPointerException on the first getter call.
     */
    public static GJSDSalesInvPosition toJsDSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
        // A new instance starts with every field null, so the Desc strings remain null after this
        // method returns.
        GJSDSalesInvPosition jsDSalesInvPosition = new GJSDSalesInvPosition();

        // The four key fields are copied first, but the order has no effect because each setter
        // only assigns its own field.
        jsDSalesInvPosition.setTenantNo(dSalesInvPosition.getTenantNo());
        jsDSalesInvPosition.setPosCd(dSalesInvPosition.getPosCd());
        jsDSalesInvPosition.setSalesInvId(dSalesInvPosition.getSalesInvId());
        jsDSalesInvPosition.setSalesInvPositionId(dSalesInvPosition.getSalesInvPositionId());
        jsDSalesInvPosition.setCompanyNo(dSalesInvPosition.getCompanyNo());
        jsDSalesInvPosition.setDepartmentNo(dSalesInvPosition.getDepartmentNo());
        jsDSalesInvPosition.setSalesDlnId(dSalesInvPosition.getSalesDlnId());
        jsDSalesInvPosition.setItemCd(dSalesInvPosition.getItemCd());
        jsDSalesInvPosition.setItemNm(dSalesInvPosition.getItemNm());
        jsDSalesInvPosition.setUnitCd(dSalesInvPosition.getUnitCd());
        jsDSalesInvPosition.setStockable(dSalesInvPosition.getStockable());
        jsDSalesInvPosition.setAmount(dSalesInvPosition.getAmount());
        jsDSalesInvPosition.setSalesPricelistNm(dSalesInvPosition.getSalesPricelistNm());
        jsDSalesInvPosition.setSalesPricelistInstanceNm(dSalesInvPosition.getSalesPricelistInstanceNm());
        // The Date reference passes through here exactly as the source getter returns it.
        jsDSalesInvPosition.setSalesPricelistValidFrom(dSalesInvPosition.getSalesPricelistValidFrom());
        jsDSalesInvPosition.setGrossPrice(dSalesInvPosition.getGrossPrice());
        jsDSalesInvPosition.setListPrice(dSalesInvPosition.getListPrice());
        jsDSalesInvPosition.setItemConditionGroupNm(dSalesInvPosition.getItemConditionGroupNm());
        jsDSalesInvPosition.setItemRebateRatePercent(dSalesInvPosition.getItemRebateRatePercent());
        jsDSalesInvPosition.setAppliedItemRebatePrice(dSalesInvPosition.getAppliedItemRebatePrice());
        jsDSalesInvPosition.setItemSpecialPrice(dSalesInvPosition.getItemSpecialPrice());
        jsDSalesInvPosition.setSpecialPrice(dSalesInvPosition.getSpecialPrice());
        jsDSalesInvPosition.setItemPrice(dSalesInvPosition.getItemPrice());
        jsDSalesInvPosition.setItemTaxCd(dSalesInvPosition.getItemTaxCd());
        jsDSalesInvPosition.setPosRebateBasePrice(dSalesInvPosition.getPosRebateBasePrice());
        jsDSalesInvPosition.setPosRebatePrice(dSalesInvPosition.getPosRebatePrice());
        jsDSalesInvPosition.setPosRebateRatePercent(dSalesInvPosition.getPosRebateRatePercent());
        jsDSalesInvPosition.setAppliedPosRebatePrice(dSalesInvPosition.getAppliedPosRebatePrice());
        jsDSalesInvPosition.setInvRebateBasePrice(dSalesInvPosition.getInvRebateBasePrice());
        jsDSalesInvPosition.setInvRebateRatePercent(dSalesInvPosition.getInvRebateRatePercent());
        jsDSalesInvPosition.setAppliedInvRebatePrice(dSalesInvPosition.getAppliedInvRebatePrice());
        jsDSalesInvPosition.setPositionNetPrice(dSalesInvPosition.getPositionNetPrice());
        jsDSalesInvPosition.setTaxCd(dSalesInvPosition.getTaxCd());
        jsDSalesInvPosition.setTaxNm(dSalesInvPosition.getTaxNm());
        jsDSalesInvPosition.setTaxDesc(dSalesInvPosition.getTaxDesc());
        jsDSalesInvPosition.setTaxRatePercent(dSalesInvPosition.getTaxRatePercent());
        jsDSalesInvPosition.setPositionTaxPrice(dSalesInvPosition.getPositionTaxPrice());
        jsDSalesInvPosition.setPositionGrossPrice(dSalesInvPosition.getPositionGrossPrice());
        jsDSalesInvPosition.setEmployeeNo(dSalesInvPosition.getEmployeeNo());
        jsDSalesInvPosition.setEmployeeNm(dSalesInvPosition.getEmployeeNm());
        jsDSalesInvPosition.setReportingCd(dSalesInvPosition.getReportingCd());
        jsDSalesInvPosition.setReportingNm(dSalesInvPosition.getReportingNm());
        jsDSalesInvPosition.setPositionInvalid(dSalesInvPosition.getPositionInvalid());
        jsDSalesInvPosition.setPositionInvalidMsg(dSalesInvPosition.getPositionInvalidMsg());

        // doubleToString must be called on the result before any code reads the Desc fields.
        return jsDSalesInvPosition;
    }

    /**
     * Overwrites the 44 non-Desc fields of this existing bean in place from the given object,
     * replacing values with null wherever the source holds null.
     */
    public void setDSalesInvPositionValues(DSalesInvPosition dSalesInvPosition) {
        // The Desc fields are not reset here, so after this call they still show the old values
        // until doubleToString runs.
        setTenantNo(dSalesInvPosition.getTenantNo());
        setPosCd(dSalesInvPosition.getPosCd());
        setSalesInvId(dSalesInvPosition.getSalesInvId());
        setSalesInvPositionId(dSalesInvPosition.getSalesInvPositionId());
        setCompanyNo(dSalesInvPosition.getCompanyNo());
        setDepartmentNo(dSalesInvPosition.getDepartmentNo());
        setSalesDlnId(dSalesInvPosition.getSalesDlnId());
        setItemCd(dSalesInvPosition.getItemCd());
        setItemNm(dSalesInvPosition.getItemNm());
        setUnitCd(dSalesInvPosition.getUnitCd());
        setStockable(dSalesInvPosition.getStockable());
        setAmount(dSalesInvPosition.getAmount());
        setSalesPricelistNm(dSalesInvPosition.getSalesPricelistNm());
        setSalesPricelistInstanceNm(dSalesInvPosition.getSalesPricelistInstanceNm());
        setSalesPricelistValidFrom(dSalesInvPosition.getSalesPricelistValidFrom());
        setGrossPrice(dSalesInvPosition.getGrossPrice());
        setListPrice(dSalesInvPosition.getListPrice());
        setItemConditionGroupNm(dSalesInvPosition.getItemConditionGroupNm());
        setItemRebateRatePercent(dSalesInvPosition.getItemRebateRatePercent());
        setAppliedItemRebatePrice(dSalesInvPosition.getAppliedItemRebatePrice());
        setItemSpecialPrice(dSalesInvPosition.getItemSpecialPrice());
        setSpecialPrice(dSalesInvPosition.getSpecialPrice());
        setItemPrice(dSalesInvPosition.getItemPrice());
        setItemTaxCd(dSalesInvPosition.getItemTaxCd());
        setPosRebateBasePrice(dSalesInvPosition.getPosRebateBasePrice());
        setPosRebatePrice(dSalesInvPosition.getPosRebatePrice());
        setPosRebateRatePercent(dSalesInvPosition.getPosRebateRatePercent());
        setAppliedPosRebatePrice(dSalesInvPosition.getAppliedPosRebatePrice());
        setInvRebateBasePrice(dSalesInvPosition.getInvRebateBasePrice());
        setInvRebateRatePercent(dSalesInvPosition.getInvRebateRatePercent());
        setAppliedInvRebatePrice(dSalesInvPosition.getAppliedInvRebatePrice());
        setPositionNetPrice(dSalesInvPosition.getPositionNetPrice());
        setTaxCd(dSalesInvPosition.getTaxCd());
        setTaxNm(dSalesInvPosition.getTaxNm());
        setTaxDesc(dSalesInvPosition.getTaxDesc());
        setTaxRatePercent(dSalesInvPosition.getTaxRatePercent());
        setPositionTaxPrice(dSalesInvPosition.getPositionTaxPrice());
        setPositionGrossPrice(dSalesInvPosition.getPositionGrossPrice());
        setEmployeeNo(dSalesInvPosition.getEmployeeNo());
        setEmployeeNm(dSalesInvPosition.getEmployeeNm());
        setReportingCd(dSalesInvPosition.getReportingCd());
        setReportingNm(dSalesInvPosition.getReportingNm());
        setPositionInvalid(dSalesInvPosition.getPositionInvalid());
        setPositionInvalidMsg(dSalesInvPosition.getPositionInvalidMsg());
    }

    /**
     * Builds a new DSalesInvPosition from this bean's Double and other non-Desc fields, ignoring
     * the Desc strings.
     */
    public DSalesInvPosition toDSalesInvPosition() {
        // The target is always a new object, so repeated calls give separate instances and
        // changing one does not touch this bean's own fields.
        DSalesInvPosition dSalesInvPosition = new DSalesInvPosition();

        // Each value comes from this bean's getter, so edits made only to Desc strings are missing
        // unless stringToDouble ran first.
        dSalesInvPosition.setTenantNo(this.getTenantNo());
        dSalesInvPosition.setPosCd(this.getPosCd());
        dSalesInvPosition.setSalesInvId(this.getSalesInvId());
        dSalesInvPosition.setSalesInvPositionId(this.getSalesInvPositionId());
        dSalesInvPosition.setCompanyNo(this.getCompanyNo());
        dSalesInvPosition.setDepartmentNo(this.getDepartmentNo());
        dSalesInvPosition.setSalesDlnId(this.getSalesDlnId());
        dSalesInvPosition.setItemCd(this.getItemCd());
        dSalesInvPosition.setItemNm(this.getItemNm());
        dSalesInvPosition.setUnitCd(this.getUnitCd());
        dSalesInvPosition.setStockable(this.getStockable());
        dSalesInvPosition.setAmount(this.getAmount());
        dSalesInvPosition.setSalesPricelistNm(this.getSalesPricelistNm());
        dSalesInvPosition.setSalesPricelistInstanceNm(this.getSalesPricelistInstanceNm());
        dSalesInvPosition.setSalesPricelistValidFrom(this.getSalesPricelistValidFrom());
        dSalesInvPosition.setGrossPrice(this.getGrossPrice());
        dSalesInvPosition.setListPrice(this.getListPrice());
        dSalesInvPosition.setItemConditionGroupNm(this.getItemConditionGroupNm());
        dSalesInvPosition.setItemRebateRatePercent(this.getItemRebateRatePercent());
        dSalesInvPosition.setAppliedItemRebatePrice(this.getAppliedItemRebatePrice());
        dSalesInvPosition.setItemSpecialPrice(this.getItemSpecialPrice());
        dSalesInvPosition.setSpecialPrice(this.getSpecialPrice());
        dSalesInvPosition.setItemPrice(this.getItemPrice());
        dSalesInvPosition.setItemTaxCd(this.getItemTaxCd());
        dSalesInvPosition.setPosRebateBasePrice(this.getPosRebateBasePrice());
        dSalesInvPosition.setPosRebatePrice(this.getPosRebatePrice());
        dSalesInvPosition.setPosRebateRatePercent(this.getPosRebateRatePercent());
        dSalesInvPosition.setAppliedPosRebatePrice(this.getAppliedPosRebatePrice());
        dSalesInvPosition.setInvRebateBasePrice(this.getInvRebateBasePrice());
        dSalesInvPosition.setInvRebateRatePercent(this.getInvRebateRatePercent());
        dSalesInvPosition.setAppliedInvRebatePrice(this.getAppliedInvRebatePrice());
        dSalesInvPosition.setPositionNetPrice(this.getPositionNetPrice());
        dSalesInvPosition.setTaxCd(this.getTaxCd());
        dSalesInvPosition.setTaxNm(this.getTaxNm());
        dSalesInvPosition.setTaxDesc(this.getTaxDesc());
        dSalesInvPosition.setTaxRatePercent(this.getTaxRatePercent());
        dSalesInvPosition.setPositionTaxPrice(this.getPositionTaxPrice());
        dSalesInvPosition.setPositionGrossPrice(this.getPositionGrossPrice());
        dSalesInvPosition.setEmployeeNo(this.getEmployeeNo());
        dSalesInvPosition.setEmployeeNm(this.getEmployeeNm());
        dSalesInvPosition.setReportingCd(this.getReportingCd());
        dSalesInvPosition.setReportingNm(this.getReportingNm());
        dSalesInvPosition.setPositionInvalid(this.getPositionInvalid());
        dSalesInvPosition.setPositionInvalidMsg(this.getPositionInvalidMsg());

        // The Date set just above is the same object this bean holds, since this class's getter
        // returns the stored reference.
        return dSalesInvPosition;
    }

    /**
     * Fills all 17 Desc strings from their Double twins, passing "0,00" to
     * DoubleUtils.defaultIfNull as the fallback for each.
     */
    public void doubleToString() {
        // Each line pairs one Double getter with the setter of its own Desc twin; a new Double
        // field needs a matching line here and one in stringToDouble to keep the pairs in step.
        setAmountDesc(DoubleUtils.defaultIfNull(getAmount(), "0,00"));
        setListPriceDesc(DoubleUtils.defaultIfNull(getListPrice(), "0,00"));
        setItemRebateRatePercentDesc(DoubleUtils.defaultIfNull(getItemRebateRatePercent(), "0,00"));
        setAppliedItemRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedItemRebatePrice(), "0,00"));
        setSpecialPriceDesc(DoubleUtils.defaultIfNull(getSpecialPrice(), "0,00"));
        setItemPriceDesc(DoubleUtils.defaultIfNull(getItemPrice(), "0,00"));
        setPosRebateBasePriceDesc(DoubleUtils.defaultIfNull(getPosRebateBasePrice(), "0,00"));
        setPosRebatePriceDesc(DoubleUtils.defaultIfNull(getPosRebatePrice(), "0,00"));
        // Rate percentages get the same "0,00" fallback as amounts and prices; no line treats them
        // differently.
        setPosRebateRatePercentDesc(DoubleUtils.defaultIfNull(getPosRebateRatePercent(), "0,00"));
        setAppliedPosRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedPosRebatePrice(), "0,00"));
        setInvRebateBasePriceDesc(DoubleUtils.defaultIfNull(getInvRebateBasePrice(), "0,00"));
        setInvRebateRatePercentDesc(DoubleUtils.defaultIfNull(getInvRebateRatePercent(), "0,00"));
        setAppliedInvRebatePriceDesc(DoubleUtils.defaultIfNull(getAppliedInvRebatePrice(), "0,00"));
        setPositionNetPriceDesc(DoubleUtils.defaultIfNull(getPositionNetPrice(), "0,00"));
        setTaxRatePercentDesc(DoubleUtils.defaultIfNull(getTaxRatePercent(), "0,00"));
        setPositionTaxPriceDesc(DoubleUtils.defaultIfNull(getPositionTaxPrice(), "0,00"));
        // The last pair; after this line every Desc field has been rewritten from the current
        // Double values.
        setPositionGrossPriceDesc(DoubleUtils.defaultIfNull(getPositionGrossPrice(), "0,00"));
    }

    /**
     * Parses all 17 Desc strings back into their Double fields, passing 0.0d to
     * DoubleUtils.defaultIfNull as the fallback for each.
     */
    public void stringToDouble() throws ParseException {
        // The calls run top to bottom, so if one throws ParseException, the fields set by earlier
        // lines keep their new values and the later ones keep their old values.
        setAmount(DoubleUtils.defaultIfNull(getAmountDesc(), 0.0d));
        setListPrice(DoubleUtils.defaultIfNull(getListPriceDesc(), 0.0d));
        setItemRebateRatePercent(DoubleUtils.defaultIfNull(getItemRebateRatePercentDesc(), 0.0d));
        setAppliedItemRebatePrice(DoubleUtils.defaultIfNull(getAppliedItemRebatePriceDesc(), 0.0d));
        setSpecialPrice(DoubleUtils.defaultIfNull(getSpecialPriceDesc(), 0.0d));
        setItemPrice(DoubleUtils.defaultIfNull(getItemPriceDesc(), 0.0d));
        setPosRebateBasePrice(DoubleUtils.defaultIfNull(getPosRebateBasePriceDesc(), 0.0d));
        setPosRebatePrice(DoubleUtils.defaultIfNull(getPosRebatePriceDesc(), 0.0d));
        // Text in a rate Desc field goes through the same call as text in a price field; the
        // result is stored without any range check.
        setPosRebateRatePercent(DoubleUtils.defaultIfNull(getPosRebateRatePercentDesc(), 0.0d));
        setAppliedPosRebatePrice(DoubleUtils.defaultIfNull(getAppliedPosRebatePriceDesc(), 0.0d));
        setInvRebateBasePrice(DoubleUtils.defaultIfNull(getInvRebateBasePriceDesc(), 0.0d));
        setInvRebateRatePercent(DoubleUtils.defaultIfNull(getInvRebateRatePercentDesc(), 0.0d));
        setAppliedInvRebatePrice(DoubleUtils.defaultIfNull(getAppliedInvRebatePriceDesc(), 0.0d));
        setPositionNetPrice(DoubleUtils.defaultIfNull(getPositionNetPriceDesc(), 0.0d));
        setTaxRatePercent(DoubleUtils.defaultIfNull(getTaxRatePercentDesc(), 0.0d));
        setPositionTaxPrice(DoubleUtils.defaultIfNull(getPositionTaxPriceDesc(), 0.0d));
        // Once this returns without an exception, toDSalesInvPosition will carry the parsed values
        // instead of the earlier Doubles.
        setPositionGrossPrice(DoubleUtils.defaultIfNull(getPositionGrossPriceDesc(), 0.0d));
    }

}

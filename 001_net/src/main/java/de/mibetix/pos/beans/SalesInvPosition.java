/*
 * Holds one position of a point-of-sale invoice as a TRow row. It carries the identifying fields,
 * item and price-list data, the chain of item, position and invoice rebates, tax data, and
 * employee and reporting codes. It only stores values: every price, rate and flag is set from
 * outside through its setters, and nothing here computes, derives or range-checks them. isEqual
 * compares all forty-two fields one by one, and copy transfers the same forty-two fields from one
 * row to another. getKey joins the four identifying fields into one string.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class SalesInvPosition extends TRow {
    /**
     * Serialization version of the class; keep it unchanged only while the field layout stays
     * compatible, since a mismatch makes stored or transmitted instances unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Price-source codes as plain int constants, so they compare with ==; the two values 1 and 2
     * must stay distinct.
     */
    public static final int SOURCE_LIST_PRICE = 1; // from Artikell
    public static final int SOURCE_USER_SUPPLIED = 2; // as specified by user

    // plain data
    private Integer tenantNo; // client to run PoS for
    /**
     * Point-of-sale code; together with tenantNo, salesInvId and salesInvPositionId it forms the
     * string built in getKey, so changing any of these four changes the row's key.
     */
    private String posCd;
    private Integer salesInvId; // the enclosing facture
    private Integer salesInvPositionId; // this position's ID
    private Integer companyNo; // Kd.Nr.
    private Integer departmentNo; // Kd.Nr. - Departmentteil
    private Integer salesDlnId; // Servicevertrag

    // from Artikell2
    private String itemCd;
    // from Artikels
    private String itemNm;
    // from Einheit
    private String unitCd;
    // from Artikell2
    private Boolean stockable;
    // from ArtikellPP
    private Double amount;
    // from ArtikellPP
    private String salesPricelistNm;
    // from ArtikellPP: VorgangsNr >> VorgBez @ Vorgang
    private String salesPricelistInstanceNm;
    // from ArtikellPP: validFrom OR date(now)
    private java.util.Date salesPricelistValidFrom;
    // F -> false else true
    private Boolean grossPrice;
    // from ArtikellPP (EK or Preis3), probably converted to Br.
    private Double listPrice;

    // P.IKonGrN
    private String itemConditionGroupNm;
    // from ItCongr on IKonGrN/companyNo
    private Double itemRebateRatePercent;
    /**
     * Rebate amount actually applied for the item, kept next to the rate above it; the class does
     * not derive one from the other, so whoever sets them must keep the two consistent.
     */
    private Double appliedItemRebatePrice;
    // F -> false else true
    private Boolean itemSpecialPrice;
    // on ITKund on companyNo/itemCd/systemDt
    private Double specialPrice;

    // calculated price, the price to enter manually
    private Double itemPrice;
    // Tax group reference
    private String itemTaxCd;
    // Position rebate base price
    private Double posRebateBasePrice;
    // User specified or calculated Position rebate
    private Double posRebatePrice;
    // calculated Position rebate in %
    private Double posRebateRatePercent;
    // pos rebate applied = min(posRebatePrice, itemSpecialPrice)
    private Double appliedPosRebatePrice;
    // invoice rebate base price
    private Double invRebateBasePrice;
    // either calc. from ConInv or user-supplied.
    private Double invRebateRatePercent;
    // bill rebate applied = min(invRebateRatePercent * invRebateBasePrice,
    // appliedPosRebatePrice)
    private Double appliedInvRebatePrice;
    // item rebate reduced by bill rebate
    private Double positionNetPrice;
    /**
     * Tax code applied to the position, held apart from itemTaxCd; SalesInvTaxTotal carries a
     * taxCd of its own as the last part of its key.
     */
    private String taxCd;
    // Steuer.SteuKz Kurzzeichen der Steuer
    private String taxNm;
    // Steuer.SteuBez Bezeichnung der Steuer
    private String taxDesc;
    // Steuer.SteuProz. - plain number, not 1.06/1.07 etc.
    private Double taxRatePercent;
    // from positionNetPrice
    private Double positionTaxPrice;
    // positionTax + positionNet
    private Double positionGrossPrice;
    // Employee that has registered the item
    private Integer employeeNo;
    /**
     * Stored alongside employeeNo with no link kept between the two, so setting one never updates
     * the other.
     */
    private String employeeNm;
    // Reporting Cd
    private String reportingCd;
    /**
     * Stored independently of reportingCd; the class does not look up or check the name against
     * the code.
     */
    private String reportingNm;

    /**
     * Every field uses a wrapper type, so each getter returns null until its setter has been
     * called; unboxing an unset value, as in int n = getTenantNo(), throws NullPointerException.
     */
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

    public Integer getSalesInvPositionId() {
        return this.salesInvPositionId;
    }

    public void setSalesInvPositionId(Integer salesInvPositionId) {
        this.salesInvPositionId = salesInvPositionId;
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

    public Integer getSalesDlnId() {
        return this.salesDlnId;
    }

    public void setSalesDlnId(Integer salesDlnId) {
        this.salesDlnId = salesDlnId;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    public String getItemNm() {
        return this.itemNm;
    }

    public void setItemNm(String itemNm) {
        this.itemNm = itemNm;
    }

    public String getUnitCd() {
        return this.unitCd;
    }

    public void setUnitCd(String unitCd) {
        this.unitCd = unitCd;
    }

    /**
     * Returns Boolean, not boolean: null means never set and is distinct from false, so test it
     * with Boolean.TRUE.equals(...) rather than unboxing it.
     */
    public Boolean getStockable() {
        return this.stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    /**
     * Returned as stored, possibly null; nothing here rejects a zero or negative amount.
     */
    public Double getAmount() {
        return this.amount;
    }

    public void setAmount(Double amount) {
        this.amount = amount;
    }

    public String getSalesPricelistNm() {
        return this.salesPricelistNm;
    }

    public void setSalesPricelistNm(String salesPricelistNm) {
        this.salesPricelistNm = salesPricelistNm;
    }

    public String getSalesPricelistInstanceNm() {
        return this.salesPricelistInstanceNm;
    }

    public void setSalesPricelistInstanceNm(String salesPricelistInstanceNm) {
        this.salesPricelistInstanceNm = salesPricelistInstanceNm;
    }

    /**
     * Returns the stored Date object itself, not a copy, so changing it through the returned
     * reference also changes this row.
     */
    public java.util.Date getSalesPricelistValidFrom() {
        return this.salesPricelistValidFrom;
    }

    /**
     * Keeps the caller's Date reference as is; later changes the caller makes to that Date show up
     * in this row.
     */
    public void setSalesPricelistValidFrom(java.util.Date salesPricelistValidFrom) {
        this.salesPricelistValidFrom = salesPricelistValidFrom;
    }

    /**
     * Null when unset, otherwise true or false; the flag is stored independently of listPrice, and
     * setting it does not convert the price.
     */
    public Boolean getGrossPrice() {
        return this.grossPrice;
    }

    public void setGrossPrice(Boolean grossPrice) {
        this.grossPrice = grossPrice;
    }

    public Double getListPrice() {
        return this.listPrice;
    }

    public void setListPrice(Double listPrice) {
        this.listPrice = listPrice;
    }

    public String getItemConditionGroupNm() {
        return this.itemConditionGroupNm;
    }

    public void setItemConditionGroupNm(String itemConditionGroupNm) {
        this.itemConditionGroupNm = itemConditionGroupNm;
    }

    public Double getItemRebateRatePercent() {
        return this.itemRebateRatePercent;
    }

    public void setItemRebateRatePercent(Double itemRebateRatePercent) {
        this.itemRebateRatePercent = itemRebateRatePercent;
    }

    public Double getAppliedItemRebatePrice() {
        return this.appliedItemRebatePrice;
    }

    public void setAppliedItemRebatePrice(Double appliedItemRebatePrice) {
        this.appliedItemRebatePrice = appliedItemRebatePrice;
    }

    /**
     * The flag and the specialPrice amount are stored independently; setting the flag to false
     * does not clear specialPrice, and setting the amount does not set the flag.
     */
    public Boolean getItemSpecialPrice() {
        return this.itemSpecialPrice;
    }

    public void setItemSpecialPrice(Boolean itemSpecialPrice) {
        this.itemSpecialPrice = itemSpecialPrice;
    }

    public Double getSpecialPrice() {
        return this.specialPrice;
    }

    public void setSpecialPrice(Double specialPrice) {
        this.specialPrice = specialPrice;
    }

    public Double getItemPrice() {
        return this.itemPrice;
    }

    /**
     * Stored as given; it is not recalculated from listPrice or the rebate fields when those
     * change.
     */
    public void setItemPrice(Double itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemTaxCd() {
        return this.itemTaxCd;
    }

    public void setItemTaxCd(String itemTaxCd) {
        this.itemTaxCd = itemTaxCd;
    }

    public Double getPosRebateBasePrice() {
        return this.posRebateBasePrice;
    }

    public void setPosRebateBasePrice(Double posRebateBasePrice) {
        this.posRebateBasePrice = posRebateBasePrice;
    }

    public Double getPosRebatePrice() {
        return this.posRebatePrice;
    }

    /**
     * The rebate amount and posRebateRatePercent are stored separately; setting one does not
     * recompute the other, so callers that change one must also update the other.
     */
    public void setPosRebatePrice(Double posRebatePrice) {
        this.posRebatePrice = posRebatePrice;
    }

    public Double getPosRebateRatePercent() {
        return this.posRebateRatePercent;
    }

    public void setPosRebateRatePercent(Double posRebateRatePercent) {
        this.posRebateRatePercent = posRebateRatePercent;
    }

    public Double getAppliedPosRebatePrice() {
        return this.appliedPosRebatePrice;
    }

    public void setAppliedPosRebatePrice(Double appliedPosRebatePrice) {
        this.appliedPosRebatePrice = appliedPosRebatePrice;
    }

    public Double getInvRebateBasePrice() {
        return this.invRebateBasePrice;
    }

    public void setInvRebateBasePrice(Double invRebateBasePrice) {
        this.invRebateBasePrice = invRebateBasePrice;
    }

    public Double getInvRebateRatePercent() {
        return this.invRebateRatePercent;
    }

    /**
     * Kept exactly as passed; nothing here converts between a percent and a factor or checks the
     * range.
     */
    public void setInvRebateRatePercent(Double invRebateRatePercent) {
        this.invRebateRatePercent = invRebateRatePercent;
    }

    public Double getAppliedInvRebatePrice() {
        return this.appliedInvRebatePrice;
    }

    public void setAppliedInvRebatePrice(Double appliedInvRebatePrice) {
        this.appliedInvRebatePrice = appliedInvRebatePrice;
    }

    public Double getPositionNetPrice() {
        return this.positionNetPrice;
    }

    /**
     * Stored as given; appliedInvRebatePrice and the other rebate fields are not subtracted here.
     */
    public void setPositionNetPrice(Double positionNetPrice) {
        this.positionNetPrice = positionNetPrice;
    }

    public String getTaxCd() {
        return this.taxCd;
    }

    public void setTaxCd(String taxCd) {
        this.taxCd = taxCd;
    }

    public String getTaxNm() {
        return this.taxNm;
    }

    public void setTaxNm(String taxNm) {
        this.taxNm = taxNm;
    }

    public String getTaxDesc() {
        return this.taxDesc;
    }

    public void setTaxDesc(String taxDesc) {
        this.taxDesc = taxDesc;
    }

    public Double getTaxRatePercent() {
        return this.taxRatePercent;
    }

    /**
     * Stored unchanged with no range check, so a factor-style value such as 1.19 would be kept as
     * given.
     */
    public void setTaxRatePercent(Double taxRatePercent) {
        this.taxRatePercent = taxRatePercent;
    }

    public Double getPositionTaxPrice() {
        return this.positionTaxPrice;
    }

    public void setPositionTaxPrice(Double positionTaxPrice) {
        this.positionTaxPrice = positionTaxPrice;
    }

    /**
     * Returned as stored; the class does not recompute it from positionNetPrice and
     * positionTaxPrice, so changing either of those leaves this value unchanged.
     */
    public Double getPositionGrossPrice() {
        return this.positionGrossPrice;
    }

    public void setPositionGrossPrice(Double positionGrossPrice) {
        this.positionGrossPrice = positionGrossPrice;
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

    public String getReportingCd() {
        return this.reportingCd;
    }

    public void setReportingCd(String reportingCd) {
        this.reportingCd = reportingCd;
    }

    public String getReportingNm() {
        return this.reportingNm;
    }

    public void setReportingNm(String reportingNm) {
        this.reportingNm = reportingNm;
    }

    /**
     * Delegates to the inherited clone and returns Object, so callers must cast the result to
     * SalesInvPosition; CloneNotSupportedException from the superclass passes through to the
     * caller.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares this row with comp field by field in declaration order and returns false at the
     * first field that Utils.equals reports as different, true only when all forty-two fields
     * match. comp must not be null, because its getters are called directly. This is not an
     * override of Object.equals, so collections that rely on equals and hashCode do not use it.
     */
    public boolean isEqual(SalesInvPosition comp) {
        if (!Utils.equals(this.getTenantNo(), comp.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getPosCd(), comp.getPosCd())) {
            return false;
        }
        if (!Utils.equals(this.getSalesInvId(), comp.getSalesInvId())) {
            return false;
        }
        // The four key fields are checked first, so rows with different keys are rejected before
        // any data field is compared.
        if (!Utils.equals(this.getSalesInvPositionId(), comp.getSalesInvPositionId())) {
            return false;
        }
        if (!Utils.equals(this.getCompanyNo(), comp.getCompanyNo())) {
            return false;
        }
        if (!Utils.equals(this.getDepartmentNo(), comp.getDepartmentNo())) {
            return false;
        }
        if (!Utils.equals(this.getSalesDlnId(), comp.getSalesDlnId())) {
            return false;
        }
        if (!Utils.equals(this.getItemCd(), comp.getItemCd())) {
            return false;
        }
        if (!Utils.equals(this.getItemNm(), comp.getItemNm())) {
            return false;
        }
        if (!Utils.equals(this.getUnitCd(), comp.getUnitCd())) {
            return false;
        }
        if (!Utils.equals(this.getStockable(), comp.getStockable())) {
            return false;
        }
        if (!Utils.equals(this.getAmount(), comp.getAmount())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistNm(), comp.getSalesPricelistNm())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistInstanceNm(), comp.getSalesPricelistInstanceNm())) {
            return false;
        }
        if (!Utils.equals(this.getSalesPricelistValidFrom(), comp.getSalesPricelistValidFrom())) {
            return false;
        }
        if (!Utils.equals(this.getGrossPrice(), comp.getGrossPrice())) {
            return false;
        }
        if (!Utils.equals(this.getListPrice(), comp.getListPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemConditionGroupNm(), comp.getItemConditionGroupNm())) {
            return false;
        }
        if (!Utils.equals(this.getItemRebateRatePercent(), comp.getItemRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedItemRebatePrice(), comp.getAppliedItemRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemSpecialPrice(), comp.getItemSpecialPrice())) {
            return false;
        }
        if (!Utils.equals(this.getSpecialPrice(), comp.getSpecialPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemPrice(), comp.getItemPrice())) {
            return false;
        }
        if (!Utils.equals(this.getItemTaxCd(), comp.getItemTaxCd())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebateBasePrice(), comp.getPosRebateBasePrice())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebatePrice(), comp.getPosRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getPosRebateRatePercent(), comp.getPosRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedPosRebatePrice(), comp.getAppliedPosRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getInvRebateBasePrice(), comp.getInvRebateBasePrice())) {
            return false;
        }
        if (!Utils.equals(this.getInvRebateRatePercent(), comp.getInvRebateRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getAppliedInvRebatePrice(), comp.getAppliedInvRebatePrice())) {
            return false;
        }
        if (!Utils.equals(this.getPositionNetPrice(), comp.getPositionNetPrice())) {
            return false;
        }
        if (!Utils.equals(this.getTaxCd(), comp.getTaxCd())) {
            return false;
        }
        if (!Utils.equals(this.getTaxNm(), comp.getTaxNm())) {
            return false;
        }
        if (!Utils.equals(this.getTaxDesc(), comp.getTaxDesc())) {
            return false;
        }
        if (!Utils.equals(this.getTaxRatePercent(), comp.getTaxRatePercent())) {
            return false;
        }
        if (!Utils.equals(this.getPositionTaxPrice(), comp.getPositionTaxPrice())) {
            return false;
        }
        if (!Utils.equals(this.getPositionGrossPrice(), comp.getPositionGrossPrice())) {
            return false;
        }
        if (!Utils.equals(this.getEmployeeNo(), comp.getEmployeeNo())) {
            return false;
        }
        if (!Utils.equals(this.getEmployeeNm(), comp.getEmployeeNm())) {
            return false;
        }
        if (!Utils.equals(this.getReportingCd(), comp.getReportingCd())) {
            return false;
        }
        // A field added to the class needs its own check here and its own line in copy; otherwise
        // rows that differ only in that field are treated as equal and the field is not copied.
        if (!Utils.equals(this.getReportingNm(), comp.getReportingNm())) {
            return false;
        }
        return true;
    }

    /**
     * Writes every field of orig into dest through the setters and ignores the instance it is
     * called on, so a.copy(b, c) copies c into b whatever a is. Both arguments must be non-null.
     * Fields inherited from TRow are not set here. References are passed as is, and the other
     * fields are Strings or immutable wrappers.
     */
    public void copy(SalesInvPosition dest, SalesInvPosition orig) {
        dest.setTenantNo(orig.getTenantNo());
        dest.setPosCd(orig.getPosCd());
        dest.setSalesInvId(orig.getSalesInvId());
        dest.setSalesInvPositionId(orig.getSalesInvPositionId());
        dest.setCompanyNo(orig.getCompanyNo());
        dest.setDepartmentNo(orig.getDepartmentNo());
        dest.setSalesDlnId(orig.getSalesDlnId());
        dest.setItemCd(orig.getItemCd());
        dest.setItemNm(orig.getItemNm());
        dest.setUnitCd(orig.getUnitCd());
        dest.setStockable(orig.getStockable());
        dest.setAmount(orig.getAmount());
        dest.setSalesPricelistNm(orig.getSalesPricelistNm());
        dest.setSalesPricelistInstanceNm(orig.getSalesPricelistInstanceNm());
        // The Date reference is shared, not duplicated, so after the copy a change made to that
        // Date through either row appears in both.
        dest.setSalesPricelistValidFrom(orig.getSalesPricelistValidFrom());
        dest.setGrossPrice(orig.getGrossPrice());
        dest.setListPrice(orig.getListPrice());
        dest.setItemConditionGroupNm(orig.getItemConditionGroupNm());
        dest.setItemRebateRatePercent(orig.getItemRebateRatePercent());
        dest.setAppliedItemRebatePrice(orig.getAppliedItemRebatePrice());
        dest.setItemSpecialPrice(orig.getItemSpecialPrice());
        dest.setSpecialPrice(orig.getSpecialPrice());
        dest.setItemPrice(orig.getItemPrice());
        dest.setItemTaxCd(orig.getItemTaxCd());
        dest.setPosRebateBasePrice(orig.getPosRebateBasePrice());
        dest.setPosRebatePrice(orig.getPosRebatePrice());
        dest.setPosRebateRatePercent(orig.getPosRebateRatePercent());
        dest.setAppliedPosRebatePrice(orig.getAppliedPosRebatePrice());
        dest.setInvRebateBasePrice(orig.getInvRebateBasePrice());
        dest.setInvRebateRatePercent(orig.getInvRebateRatePercent());
        dest.setAppliedInvRebatePrice(orig.getAppliedInvRebatePrice());
        dest.setPositionNetPrice(orig.getPositionNetPrice());
        dest.setTaxCd(orig.getTaxCd());
        dest.setTaxNm(orig.getTaxNm());
        dest.setTaxDesc(orig.getTaxDesc());
        dest.setTaxRatePercent(orig.getTaxRatePercent());
        dest.setPositionTaxPrice(orig.getPositionTaxPrice());
        dest.setPositionGrossPrice(orig.getPositionGrossPrice());
        dest.setEmployeeNo(orig.getEmployeeNo());
        dest.setEmployeeNm(orig.getEmployeeNm());
        dest.setReportingCd(orig.getReportingCd());
        dest.setReportingNm(orig.getReportingNm());
    }

    public String getKey() {
        String key = "";
        key += getKeyMember(getTenantNo());
        key += ";" + getKeyMember(getPosCd());
        key += ";" + getKeyMember(getSalesInvId());
        key += ";" + getKeyMember(getSalesInvPositionId());
        return key;
    }

}

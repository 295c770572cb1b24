package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for one item condition; its key is the tenant, company, department and market numbers
 * plus the condition code, so the group code and rebate percent are data, not identity.
 */
public class ItemCondition extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    public Integer getTenantNo() {
        return this.tenantNo;
    }
    /**
     * Accessor method for attribute: tenantNo
     * @param pTenantNo the new value to be set
     */
    public void setTenantNo(Integer pTenantNo) {
        this.tenantNo=pTenantNo;
    }


    private Integer companyNo;

    public Integer getCompanyNo() {
        return this.companyNo;
    }
    /**
     * Accessor method for attribute: companyNo
     * @param pCompanyNo the new value to be set
     */
    public void setCompanyNo(Integer pCompanyNo) {
        this.companyNo=pCompanyNo;
    }


    private Integer departmentNo;

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }
    /**
     * Accessor method for attribute: departmentNo
     * @param pDepartmentNo the new value to be set
     */
    public void setDepartmentNo(Integer pDepartmentNo) {
        this.departmentNo=pDepartmentNo;
    }


    private Integer marketNo;

    public Integer getMarketNo() {
        return this.marketNo;
    }
    /**
     * Accessor method for attribute: marketNo
     * @param pMarketNo the new value to be set
     */
    public void setMarketNo(Integer pMarketNo) {
        this.marketNo=pMarketNo;
    }


    private String itemConditionCd;

    public String getItemConditionCd() {
        return this.itemConditionCd;
    }
    /**
     * Accessor method for attribute: itemConditionCd
     * @param pItemConditionCd the new value to be set
     */
    public void setItemConditionCd(String pItemConditionCd) {
        this.itemConditionCd=pItemConditionCd;
    }


    private String itemConditionGroupCd;

    public String getItemConditionGroupCd() {
        return this.itemConditionGroupCd;
    }
    /**
     * Accessor method for attribute: itemConditionGroupCd
     * @param pItemConditionGroupCd the new value to be set
     */
    public void setItemConditionGroupCd(String pItemConditionGroupCd) {
        this.itemConditionGroupCd=pItemConditionGroupCd;
    }


    private Double rebatePercent;

    public Double getRebatePercent() {
        return this.rebatePercent;
    }
    /**
     * Accessor method for attribute: rebatePercent
     * @param pRebatePercent the new value to be set
     */
    public void setRebatePercent(Double pRebatePercent) {
        this.rebatePercent=pRebatePercent;
    }


    /**
     * Shallow copy from the superclass; the fields are immutable wrappers and Strings, so sharing
     * them between copies is harmless.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares all seven fields, key and data alike, so two rows with the same key but a different
     * rebate percent are unequal; bean must not be null.
     */
    public boolean isEqual(ItemCondition bean) {
        if (!Utils.equals(getTenantNo(),bean.getTenantNo()))
            return false;
        if (!Utils.equals(getCompanyNo(),bean.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(),bean.getDepartmentNo()))
            return false;
        if (!Utils.equals(getMarketNo(),bean.getMarketNo()))
            return false;
        if (!Utils.equals(getItemConditionCd(),bean.getItemConditionCd()))
            return false;
        if (!Utils.equals(getItemConditionGroupCd(),bean.getItemConditionGroupCd()))
            return false;
        // Compares the Double values with Utils.equals, so a rebate of 5.0 and 5.00000001 count as
        // different.
        if (!Utils.equals(getRebatePercent(),bean.getRebatePercent()))
            return false;
        return true;
    }
    
    /**
     * Copies every field from bean2 into bean1 and ignores this instance; both arguments must be
     * non-null.
     */
    public void copy(ItemCondition bean1, ItemCondition bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setMarketNo(bean2.getMarketNo());
        bean1.setItemConditionCd(bean2.getItemConditionCd());
        bean1.setItemConditionGroupCd(bean2.getItemConditionGroupCd());
        bean1.setRebatePercent(bean2.getRebatePercent());
    }

    /**
     * Builds the row key from the five identifying fields joined by ";" in fixed order, e.g.
     * "1;2;3;4;X"; reordering or adding a field changes every stored key.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getMarketNo());
        key+=";"+getKeyMember(getItemConditionCd());
        return key;
    }
}

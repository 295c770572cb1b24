package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean linking one item code to a condition group; every field is part of the key, so there is
 * no non-key data.
 */
public class ItemConditionGroupMember extends TRow {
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


    private String itemCd;

    public String getItemCd() {
        return this.itemCd;
    }
    /**
     * Accessor method for attribute: itemCd
     * @param pItemCd the new value to be set
     */
    public void setItemCd(String pItemCd) {
        this.itemCd=pItemCd;
    }


    /**
     * Shallow copy from the superclass; the fields are immutable values.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Because every field is in the key, equal keys here imply isEqual returns true; bean must not
     * be null.
     */
    public boolean isEqual(ItemConditionGroupMember bean) {
        if (!Utils.equals(getTenantNo(),bean.getTenantNo()))
            return false;
        if (!Utils.equals(getCompanyNo(),bean.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(),bean.getDepartmentNo()))
            return false;
        if (!Utils.equals(getMarketNo(),bean.getMarketNo()))
            return false;
        if (!Utils.equals(getItemConditionGroupCd(),bean.getItemConditionGroupCd()))
            return false;
        if (!Utils.equals(getItemCd(),bean.getItemCd()))
            return false;
        return true;
    }
    
    /**
     * Copies all six fields from bean2 into bean1; this instance is unused.
     */
    public void copy(ItemConditionGroupMember bean1, ItemConditionGroupMember bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setMarketNo(bean2.getMarketNo());
        bean1.setItemConditionGroupCd(bean2.getItemConditionGroupCd());
        bean1.setItemCd(bean2.getItemCd());
    }

    /**
     * Six-part key, the group key followed by the item code, e.g. "1;2;3;4;G;I"; one row per item
     * per group.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getMarketNo());
        key+=";"+getKeyMember(getItemConditionGroupCd());
        key+=";"+getKeyMember(getItemCd());
        return key;
    }
}

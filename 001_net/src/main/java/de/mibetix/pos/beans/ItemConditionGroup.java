package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a condition group, keyed by tenant, company, department and market numbers plus the
 * group code; the name is data only.
 */
public class ItemConditionGroup extends TRow {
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


    private String itemConditionGroupNm;

    public String getItemConditionGroupNm() {
        return this.itemConditionGroupNm;
    }
    /**
     * Accessor method for attribute: itemConditionGroupNm
     * @param pItemConditionGroupNm the new value to be set
     */
    public void setItemConditionGroupNm(String pItemConditionGroupNm) {
        this.itemConditionGroupNm=pItemConditionGroupNm;
    }


    /**
     * Shallow copy from the superclass; all fields are immutable values.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Field-by-field comparison including the group name, so a rename makes rows unequal while
     * their keys still match; bean must not be null.
     */
    public boolean isEqual(ItemConditionGroup bean) {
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
        if (!Utils.equals(getItemConditionGroupNm(),bean.getItemConditionGroupNm()))
            return false;
        return true;
    }
    
    /**
     * Overwrites all six fields of bean1 with those of bean2; the receiving instance itself is not
     * touched.
     */
    public void copy(ItemConditionGroup bean1, ItemConditionGroup bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setMarketNo(bean2.getMarketNo());
        bean1.setItemConditionGroupCd(bean2.getItemConditionGroupCd());
        bean1.setItemConditionGroupNm(bean2.getItemConditionGroupNm());
    }

    /**
     * Key order must stay tenant, company, department, market, group code, matching the leading
     * parts of the ItemCondition and ItemConditionGroupMember keys.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getMarketNo());
        key+=";"+getKeyMember(getItemConditionGroupCd());
        return key;
    }
}

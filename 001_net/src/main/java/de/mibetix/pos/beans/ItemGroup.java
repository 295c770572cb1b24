package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for an item group; unlike the condition beans it has no market number, so its key stops
 * at department and group code.
 */
public class ItemGroup extends TRow {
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


    private String itemGroupCd;

    public String getItemGroupCd() {
        return this.itemGroupCd;
    }
    /**
     * Accessor method for attribute: itemGroupCd
     * @param pItemGroupCd the new value to be set
     */
    public void setItemGroupCd(String pItemGroupCd) {
        this.itemGroupCd=pItemGroupCd;
    }


    private String itemGroupNm;

    public String getItemGroupNm() {
        return this.itemGroupNm;
    }
    /**
     * Accessor method for attribute: itemGroupNm
     * @param pItemGroupNm the new value to be set
     */
    public void setItemGroupNm(String pItemGroupNm) {
        this.itemGroupNm=pItemGroupNm;
    }


    private String itemGroupSortNm;

    public String getItemGroupSortNm() {
        return this.itemGroupSortNm;
    }
    /**
     * Accessor method for attribute: itemGroupSortNm
     * @param pItemGroupSortNm the new value to be set
     */
    public void setItemGroupSortNm(String pItemGroupSortNm) {
        this.itemGroupSortNm=pItemGroupSortNm;
    }


    private String itemGroupStyle;

    public String getItemGroupStyle() {
        return this.itemGroupStyle;
    }
    /**
     * Accessor method for attribute: itemGroupStyle
     * @param pItemGroupStyle the new value to be set
     */
    public void setItemGroupStyle(String pItemGroupStyle) {
        this.itemGroupStyle=pItemGroupStyle;
    }


    /**
     * Boxed Boolean, so null is a third state besides true and false, and callers unboxing it must
     * handle null.
     */
    private Boolean sellable;

    public Boolean getSellable() {
        return this.sellable;
    }
    /**
     * Accessor method for attribute: sellable
     * @param pSellable the new value to be set
     */
    public void setSellable(Boolean pSellable) {
        this.sellable=pSellable;
    }


    /**
     * Refers to another ItemGroup by group code within the same tenant, company and department;
     * nothing here stops a group naming itself or forming a cycle.
     */
    private String parentItemGroupCd;

    public String getParentItemGroupCd() {
        return this.parentItemGroupCd;
    }
    /**
     * Accessor method for attribute: parentItemGroupCd
     * @param pParentItemGroupCd the new value to be set
     */
    public void setParentItemGroupCd(String pParentItemGroupCd) {
        this.parentItemGroupCd=pParentItemGroupCd;
    }


    /**
     * Shallow copy from the superclass; all fields are immutable values.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares all nine fields, so a change to name, sort name, style, sellable flag or parent
     * makes rows unequal; bean must not be null.
     */
    public boolean isEqual(ItemGroup bean) {
        if (!Utils.equals(getTenantNo(),bean.getTenantNo()))
            return false;
        if (!Utils.equals(getCompanyNo(),bean.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(),bean.getDepartmentNo()))
            return false;
        if (!Utils.equals(getItemGroupCd(),bean.getItemGroupCd()))
            return false;
        if (!Utils.equals(getItemGroupNm(),bean.getItemGroupNm()))
            return false;
        if (!Utils.equals(getItemGroupSortNm(),bean.getItemGroupSortNm()))
            return false;
        if (!Utils.equals(getItemGroupStyle(),bean.getItemGroupStyle()))
            return false;
        if (!Utils.equals(getSellable(),bean.getSellable()))
            return false;
        if (!Utils.equals(getParentItemGroupCd(),bean.getParentItemGroupCd()))
            return false;
        return true;
    }
    
    /**
     * Copies all nine fields from bean2 into bean1; a field added to the class must be added here,
     * in isEqual and, if it is identifying, in getKey.
     */
    public void copy(ItemGroup bean1, ItemGroup bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setItemGroupCd(bean2.getItemGroupCd());
        bean1.setItemGroupNm(bean2.getItemGroupNm());
        bean1.setItemGroupSortNm(bean2.getItemGroupSortNm());
        bean1.setItemGroupStyle(bean2.getItemGroupStyle());
        bean1.setSellable(bean2.getSellable());
        bean1.setParentItemGroupCd(bean2.getParentItemGroupCd());
    }

    /**
     * Four-part key of tenant, company, department and group code; the parent code is data, so
     * moving a group under another parent keeps its key.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getItemGroupCd());
        return key;
    }
}

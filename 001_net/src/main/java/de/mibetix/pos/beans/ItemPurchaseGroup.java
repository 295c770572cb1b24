package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a purchase group, keyed by tenant, company, department and purchase group code; the
 * name is data only.
 */
public class ItemPurchaseGroup extends TRow {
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


    private String itemPurchaseGroupCd;

    public String getItemPurchaseGroupCd() {
        return this.itemPurchaseGroupCd;
    }
    /**
     * Accessor method for attribute: itemPurchaseGroupCd
     * @param pItemPurchaseGroupCd the new value to be set
     */
    public void setItemPurchaseGroupCd(String pItemPurchaseGroupCd) {
        this.itemPurchaseGroupCd=pItemPurchaseGroupCd;
    }


    private String itemPurchaseGroupNm;

    public String getItemPurchaseGroupNm() {
        return this.itemPurchaseGroupNm;
    }
    /**
     * Accessor method for attribute: itemPurchaseGroupNm
     * @param pItemPurchaseGroupNm the new value to be set
     */
    public void setItemPurchaseGroupNm(String pItemPurchaseGroupNm) {
        this.itemPurchaseGroupNm=pItemPurchaseGroupNm;
    }


    /**
     * Shallow copy from the superclass; the fields are immutable values.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Includes the name, so a rename yields unequal rows with the same key; bean must not be null.
     */
    public boolean isEqual(ItemPurchaseGroup bean) {
        if (!Utils.equals(getTenantNo(),bean.getTenantNo()))
            return false;
        if (!Utils.equals(getCompanyNo(),bean.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(),bean.getDepartmentNo()))
            return false;
        if (!Utils.equals(getItemPurchaseGroupCd(),bean.getItemPurchaseGroupCd()))
            return false;
        if (!Utils.equals(getItemPurchaseGroupNm(),bean.getItemPurchaseGroupNm()))
            return false;
        return true;
    }
    
    /**
     * Copies all five fields from bean2 into bean1; this instance is unused.
     */
    public void copy(ItemPurchaseGroup bean1, ItemPurchaseGroup bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setItemPurchaseGroupCd(bean2.getItemPurchaseGroupCd());
        bean1.setItemPurchaseGroupNm(bean2.getItemPurchaseGroupNm());
    }

    /**
     * Four-part key joined by ";", e.g. "1;2;3;P"; field order must not change.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getItemPurchaseGroupCd());
        return key;
    }
}

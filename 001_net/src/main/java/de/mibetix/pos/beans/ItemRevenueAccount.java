package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Row bean for a revenue account, identified by a numeric account number rather than a code, along
 * with tenant, company and department.
 */
public class ItemRevenueAccount extends TRow {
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


    private Integer itemRevenueAcctNo;

    public Integer getItemRevenueAcctNo() {
        return this.itemRevenueAcctNo;
    }
    /**
     * Accessor method for attribute: itemRevenueAcctNo
     * @param pItemRevenueAcctNo the new value to be set
     */
    public void setItemRevenueAcctNo(Integer pItemRevenueAcctNo) {
        this.itemRevenueAcctNo=pItemRevenueAcctNo;
    }


    private String itemRevenueAcctNm;

    public String getItemRevenueAcctNm() {
        return this.itemRevenueAcctNm;
    }
    /**
     * Accessor method for attribute: itemRevenueAcctNm
     * @param pItemRevenueAcctNm the new value to be set
     */
    public void setItemRevenueAcctNm(String pItemRevenueAcctNm) {
        this.itemRevenueAcctNm=pItemRevenueAcctNm;
    }


    /**
     * A separate string code beside the numeric account number; it is data only and is compared in
     * isEqual but not keyed.
     */
    private String acctCd;

    public String getAcctCd() {
        return this.acctCd;
    }
    /**
     * Accessor method for attribute: acctCd
     * @param pAcctCd the new value to be set
     */
    public void setAcctCd(String pAcctCd) {
        this.acctCd=pAcctCd;
    }


    /**
     * Shallow copy from the superclass; all fields are immutable values.
     */
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares all six fields, so changing the name or acctCd makes rows unequal while their keys
     * still match; bean must not be null.
     */
    public boolean isEqual(ItemRevenueAccount bean) {
        if (!Utils.equals(getTenantNo(),bean.getTenantNo()))
            return false;
        if (!Utils.equals(getCompanyNo(),bean.getCompanyNo()))
            return false;
        if (!Utils.equals(getDepartmentNo(),bean.getDepartmentNo()))
            return false;
        if (!Utils.equals(getItemRevenueAcctNo(),bean.getItemRevenueAcctNo()))
            return false;
        if (!Utils.equals(getItemRevenueAcctNm(),bean.getItemRevenueAcctNm()))
            return false;
        if (!Utils.equals(getAcctCd(),bean.getAcctCd()))
            return false;
        return true;
    }
    
    /**
     * Copies all six fields from bean2 into bean1; the receiving instance is not read.
     */
    public void copy(ItemRevenueAccount bean1, ItemRevenueAccount bean2) {
        bean1.setTenantNo(bean2.getTenantNo());
        bean1.setCompanyNo(bean2.getCompanyNo());
        bean1.setDepartmentNo(bean2.getDepartmentNo());
        bean1.setItemRevenueAcctNo(bean2.getItemRevenueAcctNo());
        bean1.setItemRevenueAcctNm(bean2.getItemRevenueAcctNm());
        bean1.setAcctCd(bean2.getAcctCd());
    }

    /**
     * Four-part key ending in the Integer account number, e.g. "1;2;3;8400"; the name and acctCd
     * are not part of it.
     */
    public String getKey() {
        String key = "";
        key+=getKeyMember(getTenantNo());
        key+=";"+getKeyMember(getCompanyNo());
        key+=";"+getKeyMember(getDepartmentNo());
        key+=";"+getKeyMember(getItemRevenueAcctNo());
        return key;
    }
}

/*
 * Holds the six fields of an ItemRevenueAccount entity in a serializable bean and moves them
 * between bean and entity. toJsItemRevenueAccount makes a new bean from an entity,
 * setItemRevenueAccountValues refills an existing bean, and toItemRevenueAccount makes a new
 * entity from the bean. getKey ends in the numeric account number, while the account name and
 * acctCd travel along without being part of the key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemRevenueAccount;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItemRevenueAccount implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    /**
     * Numeric identifier of the account and the last part of getKey; acctCd is a separate text
     * value that the key ignores.
     */
    private Integer itemRevenueAcctNo;
    private String itemRevenueAcctNm;
    private String acctCd;

    public GJSItemRevenueAccount() {
        super();
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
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

    
    public Integer getItemRevenueAcctNo() {
        return itemRevenueAcctNo;
    }

    public void setItemRevenueAcctNo(Integer itemRevenueAcctNo) {
        this.itemRevenueAcctNo = itemRevenueAcctNo;
    }

    
    public String getItemRevenueAcctNm() {
        return itemRevenueAcctNm;
    }

    public void setItemRevenueAcctNm(String itemRevenueAcctNm) {
        this.itemRevenueAcctNm = itemRevenueAcctNm;
    }

    
    public String getAcctCd() {
        return acctCd;
    }

    public void setAcctCd(String acctCd) {
        this.acctCd = acctCd;
    }

    /**
     * Example: tenant 1, company 2, department 3 and account 40 give "1;2;3;40". A null part is
     * written as "null", and two beans with the same numbers but different acctCd get the same
     * key.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getItemRevenueAcctNo();
        return key;
    }

    /**
     * A null argument throws NullPointerException at its first getter; each of the six fields is
     * copied without conversion.
     */
    public static GJSItemRevenueAccount toJsItemRevenueAccount(ItemRevenueAccount _ItemRevenueAccount) {
        GJSItemRevenueAccount _GJSItemRevenueAccount = new GJSItemRevenueAccount();
        _GJSItemRevenueAccount.setTenantNo(_ItemRevenueAccount.getTenantNo());
        _GJSItemRevenueAccount.setCompanyNo(_ItemRevenueAccount.getCompanyNo());
        _GJSItemRevenueAccount.setDepartmentNo(_ItemRevenueAccount.getDepartmentNo());
        _GJSItemRevenueAccount.setItemRevenueAcctNo(_ItemRevenueAccount.getItemRevenueAcctNo());
        _GJSItemRevenueAccount.setItemRevenueAcctNm(_ItemRevenueAccount.getItemRevenueAcctNm());
        _GJSItemRevenueAccount.setAcctCd(_ItemRevenueAccount.getAcctCd());
        return _GJSItemRevenueAccount;
    }

    /**
     * Overwrites all six fields on this instance, nulls included.
     */
    public void setItemRevenueAccountValues(ItemRevenueAccount _ItemRevenueAccount) {
        setTenantNo(_ItemRevenueAccount.getTenantNo());
        setCompanyNo(_ItemRevenueAccount.getCompanyNo());
        setDepartmentNo(_ItemRevenueAccount.getDepartmentNo());
        setItemRevenueAcctNo(_ItemRevenueAccount.getItemRevenueAcctNo());
        setItemRevenueAcctNm(_ItemRevenueAccount.getItemRevenueAcctNm());
        setAcctCd(_ItemRevenueAccount.getAcctCd());
    }

    /**
     * Creates a new entity on every call and fills it from the six bean fields.
     */
    public ItemRevenueAccount toItemRevenueAccount() {
        ItemRevenueAccount _ItemRevenueAccount = new ItemRevenueAccount();
        _ItemRevenueAccount.setTenantNo(getTenantNo());
        _ItemRevenueAccount.setCompanyNo(getCompanyNo());
        _ItemRevenueAccount.setDepartmentNo(getDepartmentNo());
        _ItemRevenueAccount.setItemRevenueAcctNo(getItemRevenueAcctNo());
        _ItemRevenueAccount.setItemRevenueAcctNm(getItemRevenueAcctNm());
        _ItemRevenueAccount.setAcctCd(getAcctCd());
        return _ItemRevenueAccount;
    }

    /**
     * No Double field exists here, so both conversion hooks are empty and leave the bean
     * unchanged.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }
    
}

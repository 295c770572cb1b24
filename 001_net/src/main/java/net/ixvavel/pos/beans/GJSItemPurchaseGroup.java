/*
 * Carries the five fields of an ItemPurchaseGroup entity in a serializable bean and copies them
 * both ways. toJsItemPurchaseGroup creates a bean from an entity, setItemPurchaseGroupValues
 * refills an existing bean, and toItemPurchaseGroup creates a new entity from the bean. getKey
 * identifies a purchase group by tenant, company, department and code; the name is carried along
 * but is not part of the key.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemPurchaseGroup;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItemPurchaseGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String itemPurchaseGroupCd;
    private String itemPurchaseGroupNm;

    public GJSItemPurchaseGroup() {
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

    
    public String getItemPurchaseGroupCd() {
        return itemPurchaseGroupCd;
    }

    public void setItemPurchaseGroupCd(String itemPurchaseGroupCd) {
        this.itemPurchaseGroupCd = itemPurchaseGroupCd;
    }

    
    public String getItemPurchaseGroupNm() {
        return itemPurchaseGroupNm;
    }

    public void setItemPurchaseGroupNm(String itemPurchaseGroupNm) {
        this.itemPurchaseGroupNm = itemPurchaseGroupNm;
    }


    /**
     * Example: 1, 2, 3 and "PG1" give "1;2;3;PG1". A null number or code shows up as "null" in its
     * slot instead of being skipped, so the key always has three separators.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getItemPurchaseGroupCd();
        return key;
    }

    /**
     * A null argument throws NullPointerException when its first getter is called; null fields are
     * copied as null.
     */
    public static GJSItemPurchaseGroup toJsItemPurchaseGroup(ItemPurchaseGroup _ItemPurchaseGroup) {
        GJSItemPurchaseGroup _GJSItemPurchaseGroup = new GJSItemPurchaseGroup();
        _GJSItemPurchaseGroup.setTenantNo(_ItemPurchaseGroup.getTenantNo());
        _GJSItemPurchaseGroup.setCompanyNo(_ItemPurchaseGroup.getCompanyNo());
        _GJSItemPurchaseGroup.setDepartmentNo(_ItemPurchaseGroup.getDepartmentNo());
        _GJSItemPurchaseGroup.setItemPurchaseGroupCd(_ItemPurchaseGroup.getItemPurchaseGroupCd());
        _GJSItemPurchaseGroup.setItemPurchaseGroupNm(_ItemPurchaseGroup.getItemPurchaseGroupNm());
        return _GJSItemPurchaseGroup;
    }

    /**
     * Overwrites all five fields of this instance, nulls included, so values set earlier are lost.
     */
    public void setItemPurchaseGroupValues(ItemPurchaseGroup _ItemPurchaseGroup) {
        setTenantNo(_ItemPurchaseGroup.getTenantNo());
        setCompanyNo(_ItemPurchaseGroup.getCompanyNo());
        setDepartmentNo(_ItemPurchaseGroup.getDepartmentNo());
        setItemPurchaseGroupCd(_ItemPurchaseGroup.getItemPurchaseGroupCd());
        setItemPurchaseGroupNm(_ItemPurchaseGroup.getItemPurchaseGroupNm());
    }

    /**
     * Builds a new entity on each call from the bean's current five fields.
     */
    public ItemPurchaseGroup toItemPurchaseGroup() {
        ItemPurchaseGroup _ItemPurchaseGroup = new ItemPurchaseGroup();
        _ItemPurchaseGroup.setTenantNo(getTenantNo());
        _ItemPurchaseGroup.setCompanyNo(getCompanyNo());
        _ItemPurchaseGroup.setDepartmentNo(getDepartmentNo());
        _ItemPurchaseGroup.setItemPurchaseGroupCd(getItemPurchaseGroupCd());
        _ItemPurchaseGroup.setItemPurchaseGroupNm(getItemPurchaseGroupNm());
        return _ItemPurchaseGroup;
    }

    /**
     * Empty because the bean holds no Double values; stringToDouble is empty too and so never
     * throws its declared ParseException.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }
}

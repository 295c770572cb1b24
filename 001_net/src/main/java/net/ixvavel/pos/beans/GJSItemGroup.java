/*
 * Copies an ItemGroup entity into a serializable bean of boxed fields and back again.
 * toJsItemGroup builds a new bean from an entity, setItemGroupValues overwrites an existing bean
 * from one, and toItemGroup builds a fresh entity from the bean. All three copy the same nine
 * fields one to one. getKey joins the four identifying fields into one string, and the two
 * conversion hooks are empty because no field here is a Double.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemGroup;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItemGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String itemGroupCd;
    private String itemGroupNm;
    private String itemGroupSortNm;
    private String itemGroupStyle;
    /**
     * Boxed, so it may be null; every conversion copies it unchanged and none applies a default.
     */
    private Boolean sellable;
    /**
     * Holds the code of another group and is copied as is; nothing here checks that it exists or
     * that it differs from itemGroupCd.
     */
    private String parentItemGroupCd;

    public GJSItemGroup() {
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

    
    public String getItemGroupCd() {
        return itemGroupCd;
    }

    public void setItemGroupCd(String itemGroupCd) {
        this.itemGroupCd = itemGroupCd;
    }

    
    public String getItemGroupNm() {
        return itemGroupNm;
    }

    public void setItemGroupNm(String itemGroupNm) {
        this.itemGroupNm = itemGroupNm;
    }

    
    public String getItemGroupSortNm() {
        return itemGroupSortNm;
    }

    public void setItemGroupSortNm(String itemGroupSortNm) {
        this.itemGroupSortNm = itemGroupSortNm;
    }

    
    public String getItemGroupStyle() {
        return itemGroupStyle;
    }

    public void setItemGroupStyle(String itemGroupStyle) {
        this.itemGroupStyle = itemGroupStyle;
    }

    
    public Boolean getSellable() {
        return sellable;
    }

    public void setSellable(Boolean sellable) {
        this.sellable = sellable;
    }

    
    public String getParentItemGroupCd() {
        return parentItemGroupCd;
    }

    public void setParentItemGroupCd(String parentItemGroupCd) {
        this.parentItemGroupCd = parentItemGroupCd;
    }

    /**
     * Builds tenant;company;department;code by string concatenation, so tenant 1, company 2,
     * department 3 and code "A" give "1;2;3;A". A null field is appended as the text "null". Name,
     * sort name, style, sellable and parent are left out, so beans that differ only in those
     * fields share a key.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getItemGroupCd();
        return key;
    }

    /**
     * Calls every getter of the argument, so a null entity throws NullPointerException on the
     * first one; null fields inside a non-null entity are copied as null.
     */
    public static GJSItemGroup toJsItemGroup(ItemGroup _ItemGroup) {
        GJSItemGroup _GJSItemGroup = new GJSItemGroup();
        _GJSItemGroup.setTenantNo(_ItemGroup.getTenantNo());
        _GJSItemGroup.setCompanyNo(_ItemGroup.getCompanyNo());
        _GJSItemGroup.setDepartmentNo(_ItemGroup.getDepartmentNo());
        _GJSItemGroup.setItemGroupCd(_ItemGroup.getItemGroupCd());
        _GJSItemGroup.setItemGroupNm(_ItemGroup.getItemGroupNm());
        _GJSItemGroup.setItemGroupSortNm(_ItemGroup.getItemGroupSortNm());
        _GJSItemGroup.setItemGroupStyle(_ItemGroup.getItemGroupStyle());
        _GJSItemGroup.setSellable(_ItemGroup.getSellable());
        _GJSItemGroup.setParentItemGroupCd(_ItemGroup.getParentItemGroupCd());
        return _GJSItemGroup;
    }

    /**
     * Reuses the current instance instead of creating one: every field is overwritten, with nulls
     * as well, so no earlier value survives.
     */
    public void setItemGroupValues(ItemGroup _ItemGroup) {
        setTenantNo(_ItemGroup.getTenantNo());
        setCompanyNo(_ItemGroup.getCompanyNo());
        setDepartmentNo(_ItemGroup.getDepartmentNo());
        setItemGroupCd(_ItemGroup.getItemGroupCd());
        setItemGroupNm(_ItemGroup.getItemGroupNm());
        setItemGroupSortNm(_ItemGroup.getItemGroupSortNm());
        setItemGroupStyle(_ItemGroup.getItemGroupStyle());
        setSellable(_ItemGroup.getSellable());
        setParentItemGroupCd(_ItemGroup.getParentItemGroupCd());
    }

    /**
     * Copies the nine fields into a newly created entity; any other ItemGroup fields keep whatever
     * its constructor gives them.
     */
    public ItemGroup toItemGroup() {
        ItemGroup _ItemGroup = new ItemGroup();
        _ItemGroup.setTenantNo(getTenantNo());
        _ItemGroup.setCompanyNo(getCompanyNo());
        _ItemGroup.setDepartmentNo(getDepartmentNo());
        _ItemGroup.setItemGroupCd(getItemGroupCd());
        _ItemGroup.setItemGroupNm(getItemGroupNm());
        _ItemGroup.setItemGroupSortNm(getItemGroupSortNm());
        _ItemGroup.setItemGroupStyle(getItemGroupStyle());
        _ItemGroup.setSellable(getSellable());
        _ItemGroup.setParentItemGroupCd(getParentItemGroupCd());
        return _ItemGroup;
    }

    /**
     * No field is a Double, so there is nothing to format; this method and stringToDouble leave
     * the bean unchanged.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }
    
}

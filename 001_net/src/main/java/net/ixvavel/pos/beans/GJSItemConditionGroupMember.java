/*
 * Carries one link between an item code and an item condition group, scoped by tenant, company,
 * department and market numbers, and converts it to and from ItemConditionGroupMember. The three
 * mapping methods copy the same six fields. getKey joins all six, so every field is part of the
 * identity. The doubleToString and stringToDouble pair does nothing here.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemConditionGroupMember;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItemConditionGroupMember implements Serializable {
    

    private static final long serialVersionUID = 1L;


    private Integer tenantNo;


    private Integer companyNo;


    private Integer departmentNo;


    private Integer marketNo;


    /**
     * Together with itemCd this forms the link; the same item in two groups gives two beans with
     * different keys.
     */
    private String itemConditionGroupCd;


    private String itemCd;


    public Integer getTenantNo() {

        return tenantNo;
    }


    public void setTenantNo(final Integer tenantNo) {

        this.tenantNo = tenantNo;
    }


    public Integer getCompanyNo() {

        return companyNo;
    }


    public void setCompanyNo(final Integer companyNo) {

        this.companyNo = companyNo;
    }


    public Integer getDepartmentNo() {

        return departmentNo;
    }


    public void setDepartmentNo(final Integer departmentNo) {

        this.departmentNo = departmentNo;
    }


    public Integer getMarketNo() {

        return marketNo;
    }


    public void setMarketNo(final Integer marketNo) {

        this.marketNo = marketNo;
    }


    public String getItemConditionGroupCd() {

        return itemConditionGroupCd;
    }


    public void setItemConditionGroupCd(final String itemConditionGroupCd) {

        this.itemConditionGroupCd = itemConditionGroupCd;
    }


    public String getItemCd() {

        return itemCd;
    }


    public void setItemCd(final String itemCd) {

        this.itemCd = itemCd;
    }


    /**
     * Joins all six fields with ';' in declaration order. For 1, 2, 3, 4, group "G1" and item "A7"
     * the key is "1;2;3;4;G1;A7", which begins with the key of the matching GJSItemConditionGroup.
     * A null field is written as "null" rather than failing.
     */
    public String getKey() {

        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        key += ";" + this.getDepartmentNo();
        key += ";" + this.getMarketNo();
        key += ";" + this.getItemConditionGroupCd();
        key += ";" + this.getItemCd();
        return key;
    }


    /**
     * Builds a new bean from the six getters of the argument; a null argument throws
     * NullPointerException.
     */
    public static GJSItemConditionGroupMember toJsItemConditionGroupMember(final ItemConditionGroupMember itemConditionGroupMember) {

        GJSItemConditionGroupMember jsItemConditionGroupMember = new GJSItemConditionGroupMember();

        jsItemConditionGroupMember.setTenantNo(itemConditionGroupMember.getTenantNo());
        jsItemConditionGroupMember.setCompanyNo(itemConditionGroupMember.getCompanyNo());
        jsItemConditionGroupMember.setDepartmentNo(itemConditionGroupMember.getDepartmentNo());
        jsItemConditionGroupMember.setMarketNo(itemConditionGroupMember.getMarketNo());
        jsItemConditionGroupMember.setItemConditionGroupCd(itemConditionGroupMember.getItemConditionGroupCd());
        jsItemConditionGroupMember.setItemCd(itemConditionGroupMember.getItemCd());

        return jsItemConditionGroupMember;
    }


    /**
     * Overwrites all six fields, so afterwards this bean stands for a different link and getKey
     * changes with it.
     */
    public void setItemConditionGroupMemberValues(final ItemConditionGroupMember itemConditionGroupMember) {

        this.setTenantNo(itemConditionGroupMember.getTenantNo());
        this.setCompanyNo(itemConditionGroupMember.getCompanyNo());
        this.setDepartmentNo(itemConditionGroupMember.getDepartmentNo());
        this.setMarketNo(itemConditionGroupMember.getMarketNo());
        this.setItemConditionGroupCd(itemConditionGroupMember.getItemConditionGroupCd());
        this.setItemCd(itemConditionGroupMember.getItemCd());
    }


    /**
     * Reverse mapping into a new ItemConditionGroupMember, with the same six fields in the same
     * order.
     */
    public ItemConditionGroupMember toItemConditionGroupMember() {

        ItemConditionGroupMember itemConditionGroupMember = new ItemConditionGroupMember();

        itemConditionGroupMember.setTenantNo(this.getTenantNo());
        itemConditionGroupMember.setCompanyNo(this.getCompanyNo());
        itemConditionGroupMember.setDepartmentNo(this.getDepartmentNo());
        itemConditionGroupMember.setMarketNo(this.getMarketNo());
        itemConditionGroupMember.setItemConditionGroupCd(this.getItemConditionGroupCd());
        itemConditionGroupMember.setItemCd(this.getItemCd());
        return itemConditionGroupMember;
    }


    /**
     * No-op, because no field here is a Double.
     */
    public void doubleToString() {

        return;
    }


    /**
     * No-op that still declares the checked ParseException, which callers must handle.
     */
    public void stringToDouble() throws ParseException {

        return;
    }
}

/*
 * Carries one item condition group, a code and a name under tenant, company, department and market
 * numbers, and converts it to and from ItemConditionGroup. toJsItemConditionGroup builds a new
 * bean, setItemConditionGroupValues overwrites this one, and toItemConditionGroup builds the other
 * type; each copies the same six fields. getKey joins the five identity fields, and the conversion
 * pair at the end does nothing.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemConditionGroup;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItemConditionGroup implements Serializable {
    

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private Integer departmentNo;

    private Integer marketNo;

    private String itemConditionGroupCd;

    /**
     * The only field outside getKey, so renaming a group leaves its key unchanged.
     */
    private String itemConditionGroupNm;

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


    public String getItemConditionGroupNm() {

        return itemConditionGroupNm;
    }


    public void setItemConditionGroupNm(final String itemConditionGroupNm) {

        this.itemConditionGroupNm = itemConditionGroupNm;
    }


    /**
     * Joins tenant, company, department, market and group code with ';'. For 1, 2, 3, 4 and "G1"
     * the result is "1;2;3;4;G1", which is also the prefix of the key GJSItemConditionGroupMember
     * builds for a member of that group. Null parts appear as "null".
     */
    public String getKey() {

        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        key += ";" + this.getDepartmentNo();
        key += ";" + this.getMarketNo();
        key += ";" + this.getItemConditionGroupCd();
        return key;
    }


    /**
     * Copies all six fields from the given group into a new bean; a null argument throws
     * NullPointerException on the first getter.
     */
    public static GJSItemConditionGroup toJsItemConditionGroup(final ItemConditionGroup itemConditionGroup) {

        GJSItemConditionGroup jsItemConditionGroup = new GJSItemConditionGroup();

        jsItemConditionGroup.setTenantNo(itemConditionGroup.getTenantNo());
        jsItemConditionGroup.setCompanyNo(itemConditionGroup.getCompanyNo());
        jsItemConditionGroup.setDepartmentNo(itemConditionGroup.getDepartmentNo());
        jsItemConditionGroup.setMarketNo(itemConditionGroup.getMarketNo());
        jsItemConditionGroup.setItemConditionGroupCd(itemConditionGroup.getItemConditionGroupCd());
        jsItemConditionGroup.setItemConditionGroupNm(itemConditionGroup.getItemConditionGroupNm());
 
        return jsItemConditionGroup;
    }


    /**
     * Replaces every field with the argument's values, nulls included, so the key may change.
     */
    public void setItemConditionGroupValues(final ItemConditionGroup itemConditionGroup) {

        this.setTenantNo(itemConditionGroup.getTenantNo());
        this.setCompanyNo(itemConditionGroup.getCompanyNo());
        this.setDepartmentNo(itemConditionGroup.getDepartmentNo());
        this.setMarketNo(itemConditionGroup.getMarketNo());
        this.setItemConditionGroupCd(itemConditionGroup.getItemConditionGroupCd());
        this.setItemConditionGroupNm(itemConditionGroup.getItemConditionGroupNm());
    }


    /**
     * Fills a new ItemConditionGroup with the same six fields, in the same order as the other two
     * mappings.
     */
    public ItemConditionGroup toItemConditionGroup() {

        ItemConditionGroup itemConditionGroup = new ItemConditionGroup();

        itemConditionGroup.setTenantNo(this.getTenantNo());
        itemConditionGroup.setCompanyNo(this.getCompanyNo());
        itemConditionGroup.setDepartmentNo(this.getDepartmentNo());
        itemConditionGroup.setMarketNo(this.getMarketNo());
        itemConditionGroup.setItemConditionGroupCd(this.getItemConditionGroupCd());
        itemConditionGroup.setItemConditionGroupNm(this.getItemConditionGroupNm());
 
        return itemConditionGroup;
    }


    /**
     * No-op, since this bean holds no Double field to format.
     */
    public void doubleToString() {

        return;
    }


    /**
     * No-op that still declares ParseException, so a caller has to handle that checked exception
     * anyway.
     */
    public void stringToDouble() throws ParseException {

        return;
    }
}

/*
 * Mirrors a child-item record as a serializable bean holding tenant, company and department
 * numbers plus parent and item codes. toJsChildItem builds a new bean from a ChildItem,
 * setChildItemValues overwrites an existing bean in place, and toChildItem copies the five values
 * back into a new ChildItem. getKey joins the same five fields into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ChildItem;

import java.io.Serializable;
import java.text.ParseException;

public class GJSChildItem implements Serializable {

    /**
     * Fixed at 1 so deserialization does not fail on a computed UID mismatch when the class shape
     * changes.
     */
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private Integer departmentNo;

    private String parentItemCd;

    private String itemCd;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public Integer getCompanyNo() {
        return this.companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getDepartmentNo() {
        return this.departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    public String getParentItemCd() {
        return this.parentItemCd;
    }

    public void setParentItemCd(String parentItemCd) {
        this.parentItemCd = parentItemCd;
    }

    public String getItemCd() {
        return this.itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    /**
     * Fields are joined in a fixed order with ';', and a null field becomes the text null: tenant
     * 1, company 2, department null, parent A, item B give "1;2;null;A;B".
     */
    public String getKey() {
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        key += ";" + this.getDepartmentNo();
        key += ";" + this.getParentItemCd();
        key += ";" + this.getItemCd();
        return key;
    }

    /**
     * A null item throws NullPointerException at the first getter; references are shared, which is
     * harmless since Integer and String are immutable.
     */
    public static GJSChildItem toJsChildItem(ChildItem item) {
        GJSChildItem jsChildItem = new GJSChildItem();

        jsChildItem.setTenantNo(item.getTenantNo());
        jsChildItem.setCompanyNo(item.getCompanyNo());
        jsChildItem.setDepartmentNo(item.getDepartmentNo());
        jsChildItem.setParentItemCd(item.getParentItemCd());
        jsChildItem.setItemCd(item.getItemCd());
        return jsChildItem;
    }

    /**
     * Every field is overwritten, nulls included, so no earlier value survives the call.
     */
    public void setChildItemValues(ChildItem item) {

        this.setTenantNo(item.getTenantNo());
        this.setCompanyNo(item.getCompanyNo());
        this.setDepartmentNo(item.getDepartmentNo());
        this.setParentItemCd(item.getParentItemCd());
        this.setItemCd(item.getItemCd());
    }

    public ChildItem toChildItem() {
        ChildItem dbChildItem = new ChildItem();

        dbChildItem.setTenantNo(this.getTenantNo());
        dbChildItem.setCompanyNo(this.getCompanyNo());
        dbChildItem.setDepartmentNo(this.getDepartmentNo());
        dbChildItem.setParentItemCd(this.getParentItemCd());
        dbChildItem.setItemCd(this.getItemCd());

        return dbChildItem;
    }

    public void doubleToString() {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }

    /**
     * The checked ParseException is declared though the body never throws, so callers must still
     * catch or declare it.
     */
    public void stringToDouble() throws ParseException {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }
}

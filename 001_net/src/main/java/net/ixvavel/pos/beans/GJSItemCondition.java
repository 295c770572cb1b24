/*
 * Carries one item condition with its rebate and converts it to and from ItemCondition. The three
 * mapping methods copy seven fields and leave out rebatePercentDesc, so the text form of the
 * rebate lives only in this bean. doubleToString fills that text from rebatePercent, and
 * stringToDouble writes it back. Edits to the text reach toItemCondition only after stringToDouble
 * runs.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemCondition;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSItemCondition implements Serializable {
    

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private Integer companyNo;

    private Integer departmentNo;

    private Integer marketNo;

    private String itemConditionCd;

    private String itemConditionGroupCd;

    private Double rebatePercent;

    /**
     * Text form of rebatePercent; it is never read from or written to ItemCondition, and it stays
     * null until doubleToString or its setter fills it.
     */
    private String rebatePercentDesc;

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


    public String getItemConditionCd() {

        return itemConditionCd;
    }


    public void setItemConditionCd(final String itemConditionCd) {

        this.itemConditionCd = itemConditionCd;
    }


    public String getItemConditionGroupCd() {

        return itemConditionGroupCd;
    }


    public void setItemConditionGroupCd(final String itemConditionGroupCd) {

        this.itemConditionGroupCd = itemConditionGroupCd;
    }


    public Double getRebatePercent() {

        return rebatePercent;
    }


    public void setRebatePercent(final Double rebatePercent) {

        this.rebatePercent = rebatePercent;
    }


    public String getRebatePercentDesc() {

        return rebatePercentDesc;
    }


    /**
     * Stores the text form: the parameter name matches the Double field, but the value is written
     * to rebatePercentDesc.
     */
    public void setRebatePercentDesc(final String rebatePercent) {

        this.rebatePercentDesc = rebatePercent;
    }


    /**
     * Key parts are tenant, company, department, market and condition code. The group code is left
     * out, so moving a condition to another group keeps its key. For example, 1, 2, 3, 4 and "R5"
     * give "1;2;3;4;R5", and a null marketNo shows as "null".
     */
    public String getKey() {

        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        key += ";" + this.getDepartmentNo();
        key += ";" + this.getMarketNo();
        key += ";" + this.getItemConditionCd();
        return key;
    }


    /**
     * rebatePercentDesc stays null on the returned bean until doubleToString is called.
     */
    public static GJSItemCondition toJsItemCondition(final ItemCondition itemCondition) {

        GJSItemCondition jsItemCondition = new GJSItemCondition();

        jsItemCondition.setTenantNo(itemCondition.getTenantNo());
        jsItemCondition.setCompanyNo(itemCondition.getCompanyNo());
        jsItemCondition.setDepartmentNo(itemCondition.getDepartmentNo());
        jsItemCondition.setMarketNo(itemCondition.getMarketNo());
        jsItemCondition.setItemConditionCd(itemCondition.getItemConditionCd());
        jsItemCondition.setItemConditionGroupCd(itemCondition.getItemConditionGroupCd());
        jsItemCondition.setRebatePercent(itemCondition.getRebatePercent());
         return jsItemCondition;
    }


    /**
     * Overwrites the seven mapped fields and leaves rebatePercentDesc as it was, so text set
     * earlier can disagree with the new rebatePercent until doubleToString runs again.
     */
    public void setItemConditionValues(final ItemCondition itemCondition) {

        this.setTenantNo(itemCondition.getTenantNo());
        this.setCompanyNo(itemCondition.getCompanyNo());
        this.setDepartmentNo(itemCondition.getDepartmentNo());
        this.setMarketNo(itemCondition.getMarketNo());
        this.setItemConditionCd(itemCondition.getItemConditionCd());
        this.setItemConditionGroupCd(itemCondition.getItemConditionGroupCd());
        this.setRebatePercent(itemCondition.getRebatePercent());
    }


    public ItemCondition toItemCondition() {

        ItemCondition itemCondition = new ItemCondition();

        itemCondition.setTenantNo(this.getTenantNo());
        itemCondition.setCompanyNo(this.getCompanyNo());
        itemCondition.setDepartmentNo(this.getDepartmentNo());
        itemCondition.setMarketNo(this.getMarketNo());
        itemCondition.setItemConditionCd(this.getItemConditionCd());
        itemCondition.setItemConditionGroupCd(this.getItemConditionGroupCd());
        itemCondition.setRebatePercent(this.getRebatePercent());
        return itemCondition;
    }


    /**
     * Passes rebatePercent and the text "0,00" to DoubleUtils.defaultIfNull; the call's String
     * result becomes the description and replaces any text set earlier.
     */
    public void doubleToString() {

        this.setRebatePercentDesc(DoubleUtils.defaultIfNull(this.getRebatePercent(), "0,00"));
    }


    /**
     * Passes the description and Double 0.00 to the String-taking DoubleUtils.defaultIfNull
     * overload and replaces rebatePercent with its result. Run it before toItemCondition whenever
     * the text was edited.
     */
    public void stringToDouble() throws ParseException {

        this.setRebatePercent(DoubleUtils.defaultIfNull(this.getRebatePercentDesc(), Double.valueOf(0.00)));
    }
}

/*
 * Carries one item record as a flat serializable bean and converts it to and from the Item bean
 * field by field. toJsItem builds a new instance from an Item, setItemValues overwrites an
 * existing one, and toItem goes the other way. All three copy the same 23 fields, so a field added
 * to one must be added to the other two or it is dropped on the round trip. getKey joins the four
 * identity fields into one string, and the doubleToString and stringToDouble pair does nothing
 * here.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Item;

import java.io.Serializable;
import java.text.ParseException;

public class GJSItem implements Serializable {
    

    /**
     * Fixed at 1 so Java serialization treats streams written by earlier builds as compatible;
     * this value is what a reader checks against the stream.
     */
    private static final long serialVersionUID = 1L;


    /**
     * Value 1 of a pair with AMOUNT_ALWAYS_1; nothing in this class compares itemAmountRule
     * against either constant.
     */
    public static final int AMOUNT_INPUT = 1;


    /**
     * Value 2, distinct from AMOUNT_INPUT so the two can be told apart by a plain int comparison.
     */
    public static final int AMOUNT_ALWAYS_1 = 2;


    /**
     * tenantNo, companyNo, departmentNo and itemCd are the fields getKey joins, so setting any of
     * them, including through setItemValues, changes the string getKey returns.
     */
    private Integer tenantNo;

    private Integer companyNo;

    private Integer departmentNo;

    private String itemCd;

    /**
     * This and the other Boolean wrappers can be null as well as true or false; unboxing a null
     * one into a boolean throws NullPointerException, so callers must test for null first.
     */
    private Boolean unselectable;

    private String itemEan;

    private String itemEan2;

    private String itemNm;

    private String itemNm2;

    private String itemNm3;

    private String unitCd;

    private String taxCd;

    private String itemAccountCd;

    private String itemGroupCd;

    private Boolean sellable;

    private Boolean stockable;

    private Boolean employee;

    private Boolean operatingEmployee;
    
    private Integer itemRevenueAcctNo;
    
    private String itemRevenueAcctCd;
    
    private String itemPurchaseGroupCd;

    /**
     * Plain Integer with no range check: null, or any value other than AMOUNT_INPUT and
     * AMOUNT_ALWAYS_1, is accepted by the setter and passed on unchanged by every mapping method.
     */
    private Integer itemAmountRule;

    private String itemStyle;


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


    public String getItemCd() {

        return itemCd;
    }


    public void setItemCd(final String itemCd) {

        this.itemCd = itemCd;
    }


    public Boolean getUnselectable() {

        return unselectable;
    }


    public void setUnselectable(final Boolean unselectable) {

        this.unselectable = unselectable;
    }


    public String getItemEan() {

        return itemEan;
    }


    public void setItemEan(final String itemEan) {

        this.itemEan = itemEan;
    }


    public String getItemEan2() {

        return itemEan2;
    }


    public void setItemEan2(final String itemEan2) {

        this.itemEan2 = itemEan2;
    }


    public String getItemNm() {

        return itemNm;
    }


    public void setItemNm(final String itemNm) {

        this.itemNm = itemNm;
    }


    public String getItemNm2() {

        return itemNm2;
    }


    public void setItemNm2(final String itemNm2) {

        this.itemNm2 = itemNm2;
    }


    public String getItemNm3() {

        return itemNm3;
    }


    public void setItemNm3(final String itemNm3) {

        this.itemNm3 = itemNm3;
    }


    public String getUnitCd() {

        return unitCd;
    }


    public void setUnitCd(final String unitCd) {

        this.unitCd = unitCd;
    }


    public String getTaxCd() {

        return taxCd;
    }


    public void setTaxCd(final String taxCd) {

        this.taxCd = taxCd;
    }


    public String getItemAccountCd() {

        return itemAccountCd;
    }


    public void setItemAccountCd(final String itemAccountCd) {

        this.itemAccountCd = itemAccountCd;
    }


    public String getItemGroupCd() {

        return itemGroupCd;
    }


    public void setItemGroupCd(final String itemGroupCd) {

        this.itemGroupCd = itemGroupCd;
    }


    public Boolean getSellable() {

        return sellable;
    }


    public void setSellable(final Boolean sellable) {

        this.sellable = sellable;
    }


    public Boolean getStockable() {

        return stockable;
    }


    public void setStockable(final Boolean stockable) {

        this.stockable = stockable;
    }


    public Boolean getEmployee() {

        return employee;
    }


    public void setEmployee(final Boolean employee) {

        this.employee = employee;
    }


    public Boolean getOperatingEmployee() {

        return operatingEmployee;
    }


    public void setOperatingEmployee(final Boolean operatingEmployee) {

        this.operatingEmployee = operatingEmployee;
    }


    public Integer getItemRevenueAcctNo() {

        return itemRevenueAcctNo;
    }


    public void setItemRevenueAcctNo(final Integer itemRevenueAcctNo) {

        this.itemRevenueAcctNo = itemRevenueAcctNo;
    }


    public String getItemRevenueAcctCd() {

        return itemRevenueAcctCd;
    }


    public void setItemRevenueAcctCd(final String itemRevenueAcctCd) {

        this.itemRevenueAcctCd = itemRevenueAcctCd;
    }


    public String getItemPurchaseGroupCd() {

        return itemPurchaseGroupCd;
    }


    public void setItemPurchaseGroupCd(final String itemPurchaseGroupCd) {

        this.itemPurchaseGroupCd = itemPurchaseGroupCd;
    }


    public Integer getItemAmountRule() {

        return itemAmountRule;
    }


    public void setItemAmountRule(final Integer itemAmountRule) {

        this.itemAmountRule = itemAmountRule;
    }


    public String getItemStyle() {

        return itemStyle;
    }


    public void setItemStyle(final String itemStyle) {

        this.itemStyle = itemStyle;
    }


    /**
     * Builds the key by string concatenation in tenant, company, department, item code order, with
     * ';' between the parts. Concatenation turns a null field into the text null, so tenantNo 1,
     * companyNo 2, departmentNo null and itemCd "A7" yield "1;2;null;A7" rather than an exception.
     * No other field takes part, so two beans that differ only in name or tax code share a key.
     */
    public String getKey() {

        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCompanyNo();
        key += ";" + this.getDepartmentNo();
        key += ";" + this.getItemCd();

        return key;
    }


    /**
     * Creates a new instance and copies every field from item; a null item throws
     * NullPointerException on the first getter call. Values are assigned as Item's getters return
     * them, nulls included, and no field is converted or checked.
     */
    public static GJSItem toJsItem(final Item item) {

        GJSItem jsItem = new GJSItem();

        jsItem.setTenantNo(item.getTenantNo());
        jsItem.setCompanyNo(item.getCompanyNo());
        jsItem.setDepartmentNo(item.getDepartmentNo());
        jsItem.setItemCd(item.getItemCd());
        jsItem.setUnselectable(item.getUnselectable());
        jsItem.setItemEan(item.getItemEan());
        jsItem.setItemEan2(item.getItemEan2());
        jsItem.setItemNm(item.getItemNm());
        jsItem.setItemNm2(item.getItemNm2());
        jsItem.setItemNm3(item.getItemNm3());
        jsItem.setUnitCd(item.getUnitCd());
        jsItem.setTaxCd(item.getTaxCd());
        jsItem.setItemAccountCd(item.getItemAccountCd());
        jsItem.setItemGroupCd(item.getItemGroupCd());
        jsItem.setSellable(item.getSellable());
        jsItem.setStockable(item.getStockable());
        jsItem.setEmployee(item.getEmployee());
        jsItem.setOperatingEmployee(item.getOperatingEmployee());
        jsItem.setItemRevenueAcctNo(item.getItemRevenueAcctNo());
        jsItem.setItemRevenueAcctCd(item.getItemRevenueAcctCd());
        jsItem.setItemPurchaseGroupCd(item.getItemPurchaseGroupCd());
        jsItem.setItemAmountRule(item.getItemAmountRule());
        jsItem.setItemStyle(item.getItemStyle());
        return jsItem;
    }


    /**
     * Same copy as toJsItem but into this existing instance, replacing every field. A null in item
     * clears the matching field here rather than keeping the old value, and because the identity
     * fields are replaced too, getKey can return a different string afterwards.
     */
    public void setItemValues(final Item item) {

        this.setTenantNo(item.getTenantNo());
        this.setCompanyNo(item.getCompanyNo());
        this.setDepartmentNo(item.getDepartmentNo());
        this.setItemCd(item.getItemCd());
        this.setUnselectable(item.getUnselectable());
        this.setItemEan(item.getItemEan());
        this.setItemEan2(item.getItemEan2());
        this.setItemNm(item.getItemNm());
        this.setItemNm2(item.getItemNm2());
        this.setItemNm3(item.getItemNm3());
        this.setUnitCd(item.getUnitCd());
        this.setTaxCd(item.getTaxCd());
        this.setItemAccountCd(item.getItemAccountCd());
        this.setItemGroupCd(item.getItemGroupCd());
        this.setSellable(item.getSellable());
        this.setStockable(item.getStockable());
        this.setEmployee(item.getEmployee());
        this.setOperatingEmployee(item.getOperatingEmployee());
        this.setItemRevenueAcctNo(item.getItemRevenueAcctNo());
        this.setItemRevenueAcctCd(item.getItemRevenueAcctCd());
        this.setItemPurchaseGroupCd(item.getItemPurchaseGroupCd());
        this.setItemAmountRule(item.getItemAmountRule());
        this.setItemStyle(item.getItemStyle());
    }
    
    
    /**
     * Reverse of toJsItem: fills a new Item from this bean's 23 fields in the same order. A bean
     * built by toJsItem and then passed through toItem hands each of those values back to Item's
     * setters unchanged.
     */
    public Item toItem() {

        Item item = new Item();

        item.setTenantNo(this.getTenantNo());
        item.setCompanyNo(this.getCompanyNo());
        item.setDepartmentNo(this.getDepartmentNo());
        item.setItemCd(this.getItemCd());
        item.setUnselectable(this.getUnselectable());
        item.setItemEan(this.getItemEan());
        item.setItemEan2(this.getItemEan2());
        item.setItemNm(this.getItemNm());
        item.setItemNm2(this.getItemNm2());
        item.setItemNm3(this.getItemNm3());
        item.setUnitCd(this.getUnitCd());
        item.setTaxCd(this.getTaxCd());
        item.setItemAccountCd(this.getItemAccountCd());
        item.setItemGroupCd(this.getItemGroupCd());
        item.setSellable(this.getSellable());
        item.setStockable(this.getStockable());
        item.setEmployee(this.getEmployee());
        item.setOperatingEmployee(this.getOperatingEmployee());
        item.setItemRevenueAcctNo(this.getItemRevenueAcctNo());
        item.setItemRevenueAcctCd(this.getItemRevenueAcctCd());
        item.setItemPurchaseGroupCd(this.getItemPurchaseGroupCd());
        item.setItemAmountRule(this.getItemAmountRule());
        item.setItemStyle(this.getItemStyle());
        return item;
    }


    /**
     * Does nothing here because no field of this bean is a Double; GJSItemCondition gives the
     * same-named method real work.
     */
    public void doubleToString() {

        return;
    }


    /**
     * Declares ParseException but never throws it; a caller must still catch or declare the
     * checked exception.
     */
    public void stringToDouble() throws ParseException {

        return;
    }
}

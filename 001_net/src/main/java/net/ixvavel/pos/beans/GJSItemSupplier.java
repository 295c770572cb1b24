/*
 * Wraps an ItemSupplier entity in a serializable bean and adds text copies of its two Double
 * amounts. toJsItemSupplier and setItemSupplierValues fill the bean from an entity, and
 * toItemSupplier builds a new entity; all three use only the nine entity fields and never the two
 * Desc strings. doubleToString turns the amounts into their Desc texts and stringToDouble turns
 * the texts back. Callers therefore run doubleToString after loading, and stringToDouble before
 * toItemSupplier so that edited text reaches the entity.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.ItemSupplier;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSItemSupplier implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer contactNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer stockNo;
    private String itemCd;
    /**
     * Copied in every conversion but left out of getKey.
     */
    private Integer supplierNo;
    private Double minStockAmount;
    private Double orderAmount;
    /**
     * Text forms of the two amounts. Only doubleToString writes them and only stringToDouble reads
     * them, so they stay null after toJsItemSupplier until doubleToString runs.
     */
    private String minStockAmountDesc;
    private String orderAmountDesc;

    public GJSItemSupplier() {
        super();
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    
    public Integer getContactNo() {
        return contactNo;
    }

    public void setContactNo(Integer contactNo) {
        this.contactNo = contactNo;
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

    
    public Integer getStockNo() {
        return stockNo;
    }

    public void setStockNo(Integer stockNo) {
        this.stockNo = stockNo;
    }

    
    public String getItemCd() {
        return itemCd;
    }

    public void setItemCd(String itemCd) {
        this.itemCd = itemCd;
    }

    
    public Integer getSupplierNo() {
        return supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    
    public Double getMinStockAmount() {
        return minStockAmount;
    }

    public void setMinStockAmount(Double minStockAmount) {
        this.minStockAmount = minStockAmount;
    }

    
    public String getMinStockAmountDesc() {
        return minStockAmountDesc;
    }

    public void setMinStockAmountDesc(String minStockAmountDesc) {
        this.minStockAmountDesc = minStockAmountDesc;
    }

    
    public Double getOrderAmount() {
        return orderAmount;
    }

    public void setOrderAmount(Double orderAmount) {
        this.orderAmount = orderAmount;
    }

    
    public String getOrderAmountDesc() {
        return orderAmountDesc;
    }

    public void setOrderAmountDesc(String orderAmountDesc) {
        this.orderAmountDesc = orderAmountDesc;
    }



    /**
     * Six parts, tenant;contact;company;department;stock;item: 1, 5, 2, 3, 10 and "I7" give
     * "1;5;2;3;10;I7". supplierNo is not included, so rows that differ only in supplier share a
     * key, and a null part appears as "null".
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getContactNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getStockNo();
        key += ";" + getItemCd();
        return key;
    }

    /**
     * Leaves both Desc fields null; call doubleToString on the result before the amounts are
     * needed as text.
     */
    public static GJSItemSupplier toJsItemSupplier(ItemSupplier _ItemSupplier) {
        GJSItemSupplier _GJSItemSupplier = new GJSItemSupplier();
        _GJSItemSupplier.setTenantNo(_ItemSupplier.getTenantNo());
        _GJSItemSupplier.setContactNo(_ItemSupplier.getContactNo());
        _GJSItemSupplier.setCompanyNo(_ItemSupplier.getCompanyNo());
        _GJSItemSupplier.setDepartmentNo(_ItemSupplier.getDepartmentNo());
        _GJSItemSupplier.setStockNo(_ItemSupplier.getStockNo());
        _GJSItemSupplier.setItemCd(_ItemSupplier.getItemCd());
        _GJSItemSupplier.setSupplierNo(_ItemSupplier.getSupplierNo());
        _GJSItemSupplier.setMinStockAmount(_ItemSupplier.getMinStockAmount());
        _GJSItemSupplier.setOrderAmount(_ItemSupplier.getOrderAmount());
        return _GJSItemSupplier;
    }

    /**
     * Overwrites the nine entity fields but not the Desc texts, so the texts can disagree with the
     * new amounts until doubleToString is called again.
     */
    public void setItemSupplierValues(ItemSupplier _ItemSupplier) {
        setTenantNo(_ItemSupplier.getTenantNo());
        setContactNo(_ItemSupplier.getContactNo());
        setCompanyNo(_ItemSupplier.getCompanyNo());
        setDepartmentNo(_ItemSupplier.getDepartmentNo());
        setStockNo(_ItemSupplier.getStockNo());
        setItemCd(_ItemSupplier.getItemCd());
        setSupplierNo(_ItemSupplier.getSupplierNo());
        setMinStockAmount(_ItemSupplier.getMinStockAmount());
        setOrderAmount(_ItemSupplier.getOrderAmount());
    }

    /**
     * Reads only the Double fields, so text entered into the Desc fields is lost unless
     * stringToDouble ran first.
     */
    public ItemSupplier toItemSupplier() {
        ItemSupplier _ItemSupplier = new ItemSupplier();
        _ItemSupplier.setTenantNo(getTenantNo());
        _ItemSupplier.setContactNo(getContactNo());
        _ItemSupplier.setCompanyNo(getCompanyNo());
        _ItemSupplier.setDepartmentNo(getDepartmentNo());
        _ItemSupplier.setStockNo(getStockNo());
        _ItemSupplier.setItemCd(getItemCd());
        _ItemSupplier.setSupplierNo(getSupplierNo());
        _ItemSupplier.setMinStockAmount(getMinStockAmount());
        _ItemSupplier.setOrderAmount(getOrderAmount());
        return _ItemSupplier;
    }

    /**
     * Passes each amount to DoubleUtils.defaultIfNull with the text "0,00", which uses a comma as
     * decimal separator, and stores the returned text in the matching Desc field.
     */
    public void doubleToString() {
        this.setMinStockAmountDesc(DoubleUtils.defaultIfNull(getMinStockAmount(), "0,00"));
        this.setOrderAmountDesc(DoubleUtils.defaultIfNull(getOrderAmount(), "0,00"));
    }

    /**
     * The reverse of doubleToString: each Desc text goes to DoubleUtils.defaultIfNull with a zero
     * Double fallback, and the result replaces the amount. A ParseException propagates; if the
     * second call throws, minStockAmount has already been updated and orderAmount has not.
     */
    public void stringToDouble() throws ParseException {
        this.setMinStockAmount(DoubleUtils.defaultIfNull(getMinStockAmountDesc(), Double.valueOf(0)));
        this.setOrderAmount(DoubleUtils.defaultIfNull(getOrderAmountDesc(), Double.valueOf(0)));
    }    
}

/*
 * Carries the five fields of a Market entity in a serializable bean and converts between bean and
 * entity. toJsMarket creates a bean from an entity, setMarketValues overwrites an existing bean,
 * and toMarket creates a new entity. getKey identifies a market by tenant, company, department and
 * market number.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Market;

import java.io.Serializable;
import java.text.ParseException;

public class GJSMarket implements Serializable {

    private static final long serialVersionUID = 1L;
    
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer marketNo;
    private String marketNm;

    public GJSMarket() {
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

    
    public Integer getMarketNo() {
        return marketNo;
    }

    public void setMarketNo(Integer marketNo) {
        this.marketNo = marketNo;
    }

    
    public String getMarketNm() {
        return marketNm;
    }

    public void setMarketNm(String marketNm) {
        this.marketNm = marketNm;
    }

    
    /**
     * Example: 1, 2, 3 and market 7 give "1;2;3;7". A null part is written as "null", and the
     * market name is not part of the key.
     */
    public String getKey() {
        String key = "";
        key += getTenantNo();
        key += ";" + getCompanyNo();
        key += ";" + getDepartmentNo();
        key += ";" + getMarketNo();
        return key;
    }

    /**
     * A null argument throws NullPointerException at its first getter; null fields are copied as
     * null.
     */
    public static GJSMarket toJsMarket(Market _Market) {
        GJSMarket _GJSMarket = new GJSMarket();
        _GJSMarket.setTenantNo(_Market.getTenantNo());
        _GJSMarket.setCompanyNo(_Market.getCompanyNo());
        _GJSMarket.setDepartmentNo(_Market.getDepartmentNo());
        _GJSMarket.setMarketNo(_Market.getMarketNo());
        _GJSMarket.setMarketNm(_Market.getMarketNm());
        return _GJSMarket;
    }

    /**
     * Replaces all five fields of this instance, nulls included, instead of merging.
     */
    public void setMarketValues(Market _Market) {
        setTenantNo(_Market.getTenantNo());
        setCompanyNo(_Market.getCompanyNo());
        setDepartmentNo(_Market.getDepartmentNo());
        setMarketNo(_Market.getMarketNo());
        setMarketNm(_Market.getMarketNm());
    }

    /**
     * Returns a newly created entity filled from the bean's five current fields.
     */
    public Market toMarket() {
        Market _Market = new Market();
        _Market.setTenantNo(getTenantNo());
        _Market.setCompanyNo(getCompanyNo());
        _Market.setDepartmentNo(getDepartmentNo());
        _Market.setMarketNo(getMarketNo());
        _Market.setMarketNm(getMarketNm());
        return _Market;
    }

    /**
     * The bean has no Double fields, so this method and stringToDouble do nothing.
     */
    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }
    
}

/*
 * Holds tenant, company, department, business unit and stock numbers, plus a stock name, as a
 * serializable bean. Values move between it and BusinessunitStock by copying field by field:
 * toJsBusinessunitStock creates a new bean, setBusinessunitStockValues refills an existing one,
 * and toBusinessunitStock builds the other type. getKey turns the five numbers into a
 * semicolon-separated text key and leaves the name out.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.BusinessunitStock;

import java.io.Serializable;
import java.text.ParseException;

public class GJSBusinessunitStock  implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * The five Integer fields from here through stockNo form the identity that getKey uses.
     * stockNm is carried along but does not affect the key.
     */
    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private Integer stockNo;
    private String stockNm;

    /**
     * @return the tenantNo
     */
    public Integer getTenantNo() {
        return this.tenantNo;
    }
    /**
     * @param _tenantNo the tenantNo to set
     */
    public void setTenantNo(Integer _tenantNo) {
        this.tenantNo = _tenantNo;
    }
    /**
     * @return the companyNo
     */
    public Integer getCompanyNo() {
        return this.companyNo;
    }
    /**
     * @param _companyNo the companyNo to set
     */
    public void setCompanyNo(Integer _companyNo) {
        this.companyNo = _companyNo;
    }
    /**
     * @return the departmentNo
     */
    public Integer getDepartmentNo() {
        return this.departmentNo;
    }
    /**
     * @param _departmentNo the departmentNo to set
     */
    public void setDepartmentNo(Integer _departmentNo) {
        this.departmentNo = _departmentNo;
    }
    /**
     * @return the businessunitNo
     */
    public Integer getBusinessunitNo() {
        return this.businessunitNo;
    }
    /**
     * @param _businessunitNo the businessunitNo to set
     */
    public void setBusinessunitNo(Integer _businessunitNo) {
        this.businessunitNo = _businessunitNo;
    }
    /**
     * @return the stockNo
     */
    public Integer getStockNo() {
        return this.stockNo;
    }
    /**
     * @param _stockNo the stockNo to set
     */
    public void setStockNo(Integer _stockNo) {
        this.stockNo = _stockNo;
    }
    /**
     * @return the stockNm
     */
    public String getStockNm() {
        return this.stockNm;
    }
    /**
     * @param _stockNm the stockNm to set
     */
    public void setStockNm(String _stockNm) {
        this.stockNm = _stockNm;
    }


    /**
     * Concatenates the five numbers in a fixed order: tenant, company, department, business unit,
     * stock. For example, 1, 2, 3, 4 and 7 give "1;2;3;4;7", and changing that order changes every
     * key produced. A null number becomes the text null, so two beans that both lack a stock
     * number share a key when the rest match.
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += ";" + this.getCompanyNo();
        result += ";" + this.getDepartmentNo();
        result += ";" + this.getBusinessunitNo();
        result += ";" + this.getStockNo();
        return result;
    }

    /**
     * Builds a new bean from _de's six values. A null _de throws NullPointerException before any
     * bean is returned.
     */
    public static GJSBusinessunitStock toJsBusinessunitStock(BusinessunitStock _de) {
        GJSBusinessunitStock bean = new GJSBusinessunitStock();
        bean.setTenantNo(_de.getTenantNo());
        bean.setCompanyNo(_de.getCompanyNo());
        bean.setDepartmentNo(_de.getDepartmentNo());
        bean.setBusinessunitNo(_de.getBusinessunitNo());
        bean.setStockNo(_de.getStockNo());
        bean.setStockNm(_de.getStockNm());
        return bean;
    }

    /**
     * Overwrites all six fields from _de, nulls included, so the bean ends up matching _de
     * entirely.
     */
    public void setBusinessunitStockValues(BusinessunitStock _de) {
        this.setTenantNo(_de.getTenantNo());
        this.setCompanyNo(_de.getCompanyNo());
        this.setDepartmentNo(_de.getDepartmentNo());
        this.setBusinessunitNo(_de.getBusinessunitNo());
        this.setStockNo(_de.getStockNo());
        this.setStockNm(_de.getStockNm());
    }

    /**
     * Returns a new BusinessunitStock with this bean's six values, the reverse of
     * toJsBusinessunitStock.
     */
    public BusinessunitStock toBusinessunitStock() {
        BusinessunitStock bean = new BusinessunitStock();
        bean.setTenantNo(this.getTenantNo());
        bean.setCompanyNo(this.getCompanyNo());
        bean.setDepartmentNo(this.getDepartmentNo());
        bean.setBusinessunitNo(this.getBusinessunitNo());
        bean.setStockNo(this.getStockNo());
        bean.setStockNm(this.getStockNm());
        return bean;
    }

    public void doubleToString() {
    }

    public void stringToDouble() throws ParseException {
    }


}

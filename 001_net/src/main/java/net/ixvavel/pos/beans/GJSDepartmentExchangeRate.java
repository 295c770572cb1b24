/*
 * Holds one department exchange rate, identified by tenant, company, department, two currency
 * codes and a validFrom date, and copies it to and from the DepartmentExchangeRate domain bean.
 * toJsDepartmentExchangeRate creates a new instance, setDepartmentExchangeRateValues overwrites
 * this one, and toDepartmentExchangeRate builds a new domain bean; each copies the same seven
 * fields. The rate also has a text twin, exchangeRateDesc, which only doubleToString and
 * stringToDouble keep in step with the Double.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DepartmentExchangeRate;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class GJSDepartmentExchangeRate implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private String currencyCd;
    private String toCurrencyCd;
    /**
     * The setter stores the Date reference it is given, so a caller that later mutates that Date
     * changes this bean and its key.
     */
    private Date validFrom;
    private Double exchangeRate;

    /**
     * Text form of exchangeRate; none of the three conversion methods copy it.
     */
    private String exchangeRateDesc;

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

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public String getToCurrencyCd() {
        return toCurrencyCd;
    }

    public void setToCurrencyCd(String toCurrencyCd) {
        this.toCurrencyCd = toCurrencyCd;
    }

    public Date getValidFrom() {
        return validFrom;
    }

    public void setValidFrom(Date validFrom) {
        this.validFrom = validFrom;
    }

    public Double getExchangeRate() {
        return exchangeRate;
    }

    public void setExchangeRate(Double exchangeRate) {
        this.exchangeRate = exchangeRate;
    }

    public String getExchangeRateDesc() {
        return exchangeRateDesc;
    }

    public void setExchangeRateDesc(String exchangeRate) {
        this.exchangeRateDesc = exchangeRate;
    }

    /**
     * Joins tenant, company, department, both currency codes and validFrom with ";". validFrom is
     * rendered by Date.toString, which depends on the default time zone, so the same instant can
     * give different keys on machines set to different zones. A null part appears as "null" and
     * still gets its separator, since result is never empty after the first append.
     */
    public String getKey() {
        String result = "";
        result += this.getTenantNo();
        result += (result.equals("") ? "" : ";") + this.getCompanyNo();
        result += (result.equals("") ? "" : ";") + this.getDepartmentNo();
        result += (result.equals("") ? "" : ";") + this.getCurrencyCd();
        result += (result.equals("") ? "" : ";") + this.getToCurrencyCd();
        result += (result.equals("") ? "" : ";") + this.getValidFrom();
        return result;
    }

    /**
     * The argument must not be null; exchangeRateDesc stays null until doubleToString runs.
     */
    public static GJSDepartmentExchangeRate toJsDepartmentExchangeRate(DepartmentExchangeRate departmentExchangeRate) {
        GJSDepartmentExchangeRate jsDepartmentExchangeRate = new GJSDepartmentExchangeRate();

        jsDepartmentExchangeRate.setTenantNo(departmentExchangeRate.getTenantNo());

        jsDepartmentExchangeRate.setCompanyNo(departmentExchangeRate.getCompanyNo());

        jsDepartmentExchangeRate.setDepartmentNo(departmentExchangeRate.getDepartmentNo());

        jsDepartmentExchangeRate.setCurrencyCd(departmentExchangeRate.getCurrencyCd());

        jsDepartmentExchangeRate.setToCurrencyCd(departmentExchangeRate.getToCurrencyCd());

        jsDepartmentExchangeRate.setValidFrom(departmentExchangeRate.getValidFrom());

        jsDepartmentExchangeRate.setExchangeRate(departmentExchangeRate.getExchangeRate());

        return jsDepartmentExchangeRate;
    }

    public void setDepartmentExchangeRateValues(DepartmentExchangeRate departmentExchangeRate) {
        setTenantNo(departmentExchangeRate.getTenantNo());

        setCompanyNo(departmentExchangeRate.getCompanyNo());

        setDepartmentNo(departmentExchangeRate.getDepartmentNo());

        setCurrencyCd(departmentExchangeRate.getCurrencyCd());

        setToCurrencyCd(departmentExchangeRate.getToCurrencyCd());

        setValidFrom(departmentExchangeRate.getValidFrom());

        setExchangeRate(departmentExchangeRate.getExchangeRate());

    }

    /**
     * Uses the Double exchangeRate, so edits to the text need stringToDouble first.
     */
    public DepartmentExchangeRate toDepartmentExchangeRate() {
        DepartmentExchangeRate departmentExchangeRate = new DepartmentExchangeRate();

        departmentExchangeRate.setTenantNo(getTenantNo());

        departmentExchangeRate.setCompanyNo(getCompanyNo());

        departmentExchangeRate.setDepartmentNo(getDepartmentNo());

        departmentExchangeRate.setCurrencyCd(getCurrencyCd());

        departmentExchangeRate.setToCurrencyCd(getToCurrencyCd());

        departmentExchangeRate.setValidFrom(getValidFrom());

        departmentExchangeRate.setExchangeRate(getExchangeRate());

        return departmentExchangeRate;
    }

    /**
     * Passes "0,00" as the default text to DoubleUtils.defaultIfNull.
     */
    public void doubleToString() {
        setExchangeRateDesc(DoubleUtils.defaultIfNull(getExchangeRate(), "0,00"));
    }

    /**
     * Reverse of doubleToString with 0D as the default number; a ParseException from the parse
     * leaves exchangeRate unchanged.
     */
    public void stringToDouble() throws ParseException {
        setExchangeRate(DoubleUtils.defaultIfNull(getExchangeRateDesc(), 0D));
    }

}

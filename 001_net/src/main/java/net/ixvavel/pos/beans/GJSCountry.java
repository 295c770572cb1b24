package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Country;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCountry implements Serializable {

    /**
     * Fixed so deserialization does not depend on a UID computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private String countryCd;

    private String countryNm;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCountryCd() {
        return this.countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public String getCountryNm() {
        return this.countryNm;
    }

    public void setCountryNm(String countryNm) {
        this.countryNm = countryNm;
    }

    /**
     * Tenant number and country code form the key while the name is left out: tenant 1 and code DE
     * give "1;DE", and a null code gives "1;null".
     */
    public String getKey() {
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCountryCd();
        return key;
    }

    /**
     * A null country throws NullPointerException at the first getter call.
     */
    public static GJSCountry toJsCountry(Country country) {
        GJSCountry jsCountry = new GJSCountry();

        jsCountry.setTenantNo(country.getTenantNo());
        jsCountry.setCountryCd(country.getCountryCd());
        jsCountry.setCountryNm(country.getCountryNm());
        return jsCountry;
    }

    /**
     * Overwrites all three fields, including with nulls.
     */
    public void setCountryValues(Country country) {

        this.setTenantNo(country.getTenantNo());
        this.setCountryCd(country.getCountryCd());
        this.setCountryNm(country.getCountryNm());
    }

    public Country toCountry() {
        Country dbCountry = new Country();

        dbCountry.setTenantNo(this.getTenantNo());
        dbCountry.setCountryCd(this.getCountryCd());
        dbCountry.setCountryNm(this.getCountryNm());

        return dbCountry;
    }

    public void doubleToString() {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }

    /**
     * Callers must handle the declared ParseException even though nothing here throws it.
     */
    public void stringToDouble() throws ParseException {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }
}

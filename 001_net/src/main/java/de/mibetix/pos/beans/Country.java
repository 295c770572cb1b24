/*
 * Country row holding a tenant number, a country code and a country name, built on TRow. isEqual
 * and copy walk all three fields, while getKey uses only tenant number and country code, so
 * renaming a country changes equality but not its key.
 */
package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class Country extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private String countryCd;

    private String countryNm;

    public Country() {
        super();
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCountryCd() {
        return countryCd;
    }

    public void setCountryCd(String countryCd) {
        this.countryCd = countryCd;
    }

    public String getCountryNm() {
        return countryNm;
    }

    public void setCountryNm(String countryNm) {
        this.countryNm = countryNm;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Compares field by field with Utils.equals and returns false at the first mismatch; compBean
     * must not be null, as its getters are called directly.
     */
    public boolean isEqual(Country compBean) {
        if (!Utils.equals(this.getTenantNo(), compBean.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getCountryCd(), compBean.getCountryCd())) {
            return false;
        }
        if (!Utils.equals(this.getCountryNm(), compBean.getCountryNm())) {
            return false;
        }
        return true;
    }

    /**
     * Works only on its two arguments and ignores this; every field of fromBean is set on toBean.
     */
    public void copy(Country toBean, Country fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setCountryCd(fromBean.getCountryCd());
        toBean.setCountryNm(fromBean.getCountryNm());
    }

    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getCountryCd());
        return liKey;
    }

}

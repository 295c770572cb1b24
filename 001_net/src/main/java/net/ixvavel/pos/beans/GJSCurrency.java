package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Currency;

import java.io.Serializable;
import java.text.ParseException;

public class GJSCurrency implements Serializable {

    /**
     * Fixed so deserialization does not depend on a UID computed from the class shape.
     */
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private String currencyCd;

    private String currencySymbol;

    private String currencyNm;

    public Integer getTenantNo() {
        return this.tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCurrencyCd() {
        return this.currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public String getCurrencySymbol() {
        return this.currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyNm() {
        return this.currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    /**
     * Symbol and name stay out of the key, so two beans differing only there share it: tenant 1
     * and code EUR give "1;EUR"; a null tenant gives "null;EUR".
     */
    public String getKey() {
        String key = "";
        key += this.getTenantNo();
        key += ";" + this.getCurrencyCd();
        return key;
    }

    /**
     * A null currency throws NullPointerException at the first getter; references are shared,
     * which is harmless for immutable String and Integer.
     */
    public static GJSCurrency toJsCurrency(Currency currency) {
        GJSCurrency jsCurrency = new GJSCurrency();

        jsCurrency.setTenantNo(currency.getTenantNo());
        jsCurrency.setCurrencyCd(currency.getCurrencyCd());
        jsCurrency.setCurrencySymbol(currency.getCurrencySymbol());
        jsCurrency.setCurrencyNm(currency.getCurrencyNm());
        return jsCurrency;
    }

    /**
     * All four fields are overwritten, nulls included, so no earlier value survives.
     */
    public void setCurrencyValues(Currency currency) {

        this.setTenantNo(currency.getTenantNo());
        this.setCurrencyCd(currency.getCurrencyCd());
        this.setCurrencySymbol(currency.getCurrencySymbol());
        this.setCurrencyNm(currency.getCurrencyNm());
    }

    public Currency toCurrency() {
        Currency dbCurrency = new Currency();

        dbCurrency.setTenantNo(this.getTenantNo());
        dbCurrency.setCurrencyCd(this.getCurrencyCd());
        dbCurrency.setCurrencySymbol(this.getCurrencySymbol());
        dbCurrency.setCurrencyNm(this.getCurrencyNm());

        return dbCurrency;
    }

    public void doubleToString() {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }

    /**
     * Declares the checked ParseException though the body never throws, so callers must still
     * catch or declare it.
     */
    public void stringToDouble() throws ParseException {
        /*
         * Keine Gleitkommazahlen zu konvertieren
         */
    }
}

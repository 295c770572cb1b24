package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

public class Currency extends TRow {
    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private String currencyCd;

    private String currencySymbol;

    private String currencyNm;

    public Currency() {
        super();
    }

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getCurrencyCd() {
        return currencyCd;
    }

    public void setCurrencyCd(String currencyCd) {
        this.currencyCd = currencyCd;
    }

    public String getCurrencySymbol() {
        return currencySymbol;
    }

    public void setCurrencySymbol(String currencySymbol) {
        this.currencySymbol = currencySymbol;
    }

    public String getCurrencyNm() {
        return currencyNm;
    }

    public void setCurrencyNm(String currencyNm) {
        this.currencyNm = currencyNm;
    }

    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Checks tenant, code, symbol, then name with Utils.equals and stops at the first difference;
     * a null compBean fails at its first getter call.
     */
    public boolean isEqual(Currency compBean) {
        if (!Utils.equals(this.getTenantNo(), compBean.getTenantNo())) {
            return false;
        }
        if (!Utils.equals(this.getCurrencyCd(), compBean.getCurrencyCd())) {
            return false;
        }
        if (!Utils.equals(this.getCurrencySymbol(), compBean.getCurrencySymbol())) {
            return false;
        }
        if (!Utils.equals(this.getCurrencyNm(), compBean.getCurrencyNm())) {
            return false;
        }
        return true;
    }

    /**
     * An instance method that never reads this: each field of fromBean is set on toBean, in
     * declaration order.
     */
    public void copy(Currency toBean, Currency fromBean) {
        toBean.setTenantNo(fromBean.getTenantNo());
        toBean.setCurrencyCd(fromBean.getCurrencyCd());
        toBean.setCurrencySymbol(fromBean.getCurrencySymbol());
        toBean.setCurrencyNm(fromBean.getCurrencyNm());
    }

    /**
     * Joins getKeyMember of tenant number and currency code with one ';' between them, e.g. tenant
     * 1 and code "EUR" give getKeyMember(1) + ";" + getKeyMember("EUR").
     */
    public String getKey() {
        String liKey = "";
        liKey += this.getKeyMember(this.getTenantNo());
        liKey += ";" + this.getKeyMember(this.getCurrencyCd());
        return liKey;
    }

}

package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.Businessunit;

import java.io.Serializable;
import java.text.ParseException;

/**
 * Holds a business unit together with its market, price list, stock, address, contact, bank, form
 * and alternate tax data. Only the four numbers used in getKey identify it.
 */
public class GJSBusinessunit  implements Serializable {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    private String businessunitNm;
    /**
     * The fields from marketNo onward are data only and take no part in the key.
     */
    private Integer marketNo;
    private Integer salesPricelistId;
    private Integer stockNo;
    private String stockNm;
    private String buNm1;
    private String buNm2;
    private String buStreet;
    private String buCountryCd;
    private String buPostalCd;
    private String buCity;
    private String buEmail;
    private String buPhone;
    private String buWeb;
    private String buTaxId;
    private String buEuTaxId;
    private String buIban;
    private String buBankAcctHolder;
    private String buBankNm;
    private String buBic;
    private String buLogoUrl;
    private String buNoteFormUrl;
    private String buNoteTxt;
    private String buVoucherFormUrl;
    private String buVoucherTxt;
    private String alternateTaxHint;
    private String alternateTaxCd;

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
     * @return the businessunitNm
     */
    public String getBusinessunitNm() {
        return this.businessunitNm;
    }
    /**
     * @param _businessunitNm the businessunitNm to set
     */
    public void setBusinessunitNm(String _businessunitNm) {
        this.businessunitNm = _businessunitNm;
    }
    /**
     * @return the marketNo
     */
    public Integer getMarketNo() {
        return this.marketNo;
    }
    /**
     * @param _marketNo the marketNo to set
     */
    public void setMarketNo(Integer _marketNo) {
        this.marketNo = _marketNo;
    }
    /**
     * @return the salesPricelistId
     */
    public Integer getSalesPricelistId() {
        return this.salesPricelistId;
    }
    /**
     * @param _salesPricelistId the salesPricelistId to set
     */
    public void setSalesPricelistId(Integer _salesPricelistId) {
        this.salesPricelistId = _salesPricelistId;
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
     * @return the buNm1
     */
    public String getBuNm1() {
        return this.buNm1;
    }
    /**
     * @param _buNm1 the buNm1 to set
     */
    public void setBuNm1(String _buNm1) {
        this.buNm1 = _buNm1;
    }
    /**
     * @return the buNm2
     */
    public String getBuNm2() {
        return this.buNm2;
    }
    /**
     * @param _buNm2 the buNm2 to set
     */
    public void setBuNm2(String _buNm2) {
        this.buNm2 = _buNm2;
    }
    /**
     * @return the buStreet
     */
    public String getBuStreet() {
        return this.buStreet;
    }
    /**
     * @param _buStreet the buStreet to set
     */
    public void setBuStreet(String _buStreet) {
        this.buStreet = _buStreet;
    }
    /**
     * @return the buCountryCd
     */
    public String getBuCountryCd() {
        return this.buCountryCd;
    }
    /**
     * @param _buCountryCd the buCountryCd to set
     */
    public void setBuCountryCd(String _buCountryCd) {
        this.buCountryCd = _buCountryCd;
    }
    /**
     * @return the buPostalCd
     */
    public String getBuPostalCd() {
        return this.buPostalCd;
    }
    /**
     * @param _buPostalCd the buPostalCd to set
     */
    public void setBuPostalCd(String _buPostalCd) {
        this.buPostalCd = _buPostalCd;
    }
    /**
     * @return the buCity
     */
    public String getBuCity() {
        return this.buCity;
    }
    /**
     * @param _buCity the buCity to set
     */
    public void setBuCity(String _buCity) {
        this.buCity = _buCity;
    }
    /**
     * @return the buEmail
     */
    public String getBuEmail() {
        return this.buEmail;
    }
    /**
     * @param _buEmail the buEmail to set
     */
    public void setBuEmail(String _buEmail) {
        this.buEmail = _buEmail;
    }
    /**
     * @return the buPhone
     */
    public String getBuPhone() {
        return this.buPhone;
    }
    /**
     * @param _buPhone the buPhone to set
     */
    public void setBuPhone(String _buPhone) {
        this.buPhone = _buPhone;
    }
    /**
     * @return the buWeb
     */
    public String getBuWeb() {
        return this.buWeb;
    }
    /**
     * @param _buWeb the buWeb to set
     */
    public void setBuWeb(String _buWeb) {
        this.buWeb = _buWeb;
    }
    /**
     * @return the buTaxId
     */
    public String getBuTaxId() {
        return this.buTaxId;
    }
    /**
     * @param _buTaxId the buTaxId to set
     */
    public void setBuTaxId(String _buTaxId) {
        this.buTaxId = _buTaxId;
    }
    /**
     * @return the buEuTaxId
     */
    public String getBuEuTaxId() {
        return this.buEuTaxId;
    }
    /**
     * @param _buEuTaxId the buEuTaxId to set
     */
    public void setBuEuTaxId(String _buEuTaxId) {
        this.buEuTaxId = _buEuTaxId;
    }
    /**
     * @return the buIban
     */
    public String getBuIban() {
        return this.buIban;
    }
    /**
     * @param _buIban the buIban to set
     */
    public void setBuIban(String _buIban) {
        this.buIban = _buIban;
    }
    /**
     * @return the buBankAcctHolder
     */
    public String getBuBankAcctHolder() {
        return this.buBankAcctHolder;
    }
    /**
     * @param _buBankAcctHolder the buBankAcctHolder to set
     */
    public void setBuBankAcctHolder(String _buBankAcctHolder) {
        this.buBankAcctHolder = _buBankAcctHolder;
    }
    /**
     * @return the buBankNm
     */
    public String getBuBankNm() {
        return this.buBankNm;
    }
    /**
     * @param _buBankNm the buBankNm to set
     */
    public void setBuBankNm(String _buBankNm) {
        this.buBankNm = _buBankNm;
    }
    /**
     * @return the buBic
     */
    public String getBuBic() {
        return this.buBic;
    }
    /**
     * @param _buBic the buBic to set
     */
    public void setBuBic(String _buBic) {
        this.buBic = _buBic;
    }
    /**
     * @return the buLogoUrl
     */
    public String getBuLogoUrl() {
        return this.buLogoUrl;
    }
    /**
     * @param _buLogoUrl the buLogoUrl to set
     */
    public void setBuLogoUrl(String _buLogoUrl) {
        this.buLogoUrl = _buLogoUrl;
    }
    /**
     * @return the buNoteFormUrl
     */
    public String getBuNoteFormUrl() {
        return this.buNoteFormUrl;
    }
    /**
     * @param _buNoteFormUrl the buNoteFormUrl to set
     */
    public void setBuNoteFormUrl(String _buNoteFormUrl) {
        this.buNoteFormUrl = _buNoteFormUrl;
    }
    /**
     * @return the buNoteTxt
     */
    public String getBuNoteTxt() {
        return this.buNoteTxt;
    }
    /**
     * @param _buNoteTxt the buNoteTxt to set
     */
    public void setBuNoteTxt(String _buNoteTxt) {
        this.buNoteTxt = _buNoteTxt;
    }
    /**
     * @return the buVoucherFormUrl
     */
    public String getBuVoucherFormUrl() {
        return this.buVoucherFormUrl;
    }
    /**
     * @param _buVoucherFormUrl the buVoucherFormUrl to set
     */
    public void setBuVoucherFormUrl(String _buVoucherFormUrl) {
        this.buVoucherFormUrl = _buVoucherFormUrl;
    }
    /**
     * @return the buVoucherTxt
     */
    public String getBuVoucherTxt() {
        return this.buVoucherTxt;
    }
    /**
     * @param _buVoucherTxt the buVoucherTxt to set
     */
    public void setBuVoucherTxt(String _buVoucherTxt) {
        this.buVoucherTxt = _buVoucherTxt;
    }
    /**
     * @return the alternateTaxHint
     */
    public String getAlternateTaxHint() {
        return this.alternateTaxHint;
    }
    /**
     * @param _alternateTaxHint the alternateTaxHint to set
     */
    public void setAlternateTaxHint(String _alternateTaxHint) {
        this.alternateTaxHint = _alternateTaxHint;
    }
    /**
     * @return the alternateTaxCd
     */
    public String getAlternateTaxCd() {
        return this.alternateTaxCd;
    }
    /**
     * @param _alternateTaxCd the alternateTaxCd to set
     */
    public void setAlternateTaxCd(String _alternateTaxCd) {
        this.alternateTaxCd = _alternateTaxCd;
    }


    public String getKey() {
        // Key is tenant, company, department and business unit number joined by ";", e.g. 1, 2, 3,
        // 4 give "1;2;3;4". Null parts appear as "null". Name, stock and address fields are left
        // out, so two beans that differ only in them share a key.
        String result = "";
        result += this.getTenantNo();
        result += ";" + this.getCompanyNo();
        result += ";" + this.getDepartmentNo();
        result += ";" + this.getBusinessunitNo();
        return result;
    }

    /**
     * Copies all thirty-one fields into a new bean. When a field is added to this class or to
     * Businessunit, add it here, in setBusinessunitValues and in toBusinessunit too, or it will be
     * dropped silently on that path. A null argument throws NullPointerException.
     */
    public static GJSBusinessunit toJsBusinessunit(Businessunit _de) {
        GJSBusinessunit bean = new GJSBusinessunit();
        bean.setTenantNo(_de.getTenantNo());
        bean.setCompanyNo(_de.getCompanyNo());
        bean.setDepartmentNo(_de.getDepartmentNo());
        bean.setBusinessunitNo(_de.getBusinessunitNo());
        bean.setBusinessunitNm(_de.getBusinessunitNm());
        bean.setMarketNo(_de.getMarketNo());
        bean.setSalesPricelistId(_de.getSalesPricelistId());
        bean.setStockNo(_de.getStockNo());
        bean.setStockNm(_de.getStockNm());
        bean.setBuNm1(_de.getBuNm1());
        bean.setBuNm2(_de.getBuNm2());
        bean.setBuStreet(_de.getBuStreet());
        bean.setBuCountryCd(_de.getBuCountryCd());
        bean.setBuPostalCd(_de.getBuPostalCd());
        bean.setBuCity(_de.getBuCity());
        bean.setBuEmail(_de.getBuEmail());
        bean.setBuPhone(_de.getBuPhone());
        bean.setBuWeb(_de.getBuWeb());
        bean.setBuTaxId(_de.getBuTaxId());
        bean.setBuEuTaxId(_de.getBuEuTaxId());
        bean.setBuIban(_de.getBuIban());
        bean.setBuBankAcctHolder(_de.getBuBankAcctHolder());
        bean.setBuBankNm(_de.getBuBankNm());
        bean.setBuBic(_de.getBuBic());
        bean.setBuLogoUrl(_de.getBuLogoUrl());
        bean.setBuNoteFormUrl(_de.getBuNoteFormUrl());
        bean.setBuNoteTxt(_de.getBuNoteTxt());
        bean.setBuVoucherFormUrl(_de.getBuVoucherFormUrl());
        bean.setBuVoucherTxt(_de.getBuVoucherTxt());
        bean.setAlternateTaxHint(_de.getAlternateTaxHint());
        bean.setAlternateTaxCd(_de.getAlternateTaxCd());
        return bean;
    }

    /**
     * Same field list as toJsBusinessunit, but written into this instance. Every field is
     * replaced, so nulls in the source clear the values already held here.
     */
    public void setBusinessunitValues(Businessunit _de) {
        this.setTenantNo(_de.getTenantNo());
        this.setCompanyNo(_de.getCompanyNo());
        this.setDepartmentNo(_de.getDepartmentNo());
        this.setBusinessunitNo(_de.getBusinessunitNo());
        this.setBusinessunitNm(_de.getBusinessunitNm());
        this.setMarketNo(_de.getMarketNo());
        this.setSalesPricelistId(_de.getSalesPricelistId());
        this.setStockNo(_de.getStockNo());
        this.setStockNm(_de.getStockNm());
        this.setBuNm1(_de.getBuNm1());
        this.setBuNm2(_de.getBuNm2());
        this.setBuStreet(_de.getBuStreet());
        this.setBuCountryCd(_de.getBuCountryCd());
        this.setBuPostalCd(_de.getBuPostalCd());
        this.setBuCity(_de.getBuCity());
        this.setBuEmail(_de.getBuEmail());
        this.setBuPhone(_de.getBuPhone());
        this.setBuWeb(_de.getBuWeb());
        this.setBuTaxId(_de.getBuTaxId());
        this.setBuEuTaxId(_de.getBuEuTaxId());
        this.setBuIban(_de.getBuIban());
        this.setBuBankAcctHolder(_de.getBuBankAcctHolder());
        this.setBuBankNm(_de.getBuBankNm());
        this.setBuBic(_de.getBuBic());
        this.setBuLogoUrl(_de.getBuLogoUrl());
        this.setBuNoteFormUrl(_de.getBuNoteFormUrl());
        this.setBuNoteTxt(_de.getBuNoteTxt());
        this.setBuVoucherFormUrl(_de.getBuVoucherFormUrl());
        this.setBuVoucherTxt(_de.getBuVoucherTxt());
        this.setAlternateTaxHint(_de.getAlternateTaxHint());
        this.setAlternateTaxCd(_de.getAlternateTaxCd());
    }

    /**
     * Reverse of toJsBusinessunit. It must copy the same thirty-one fields, or values set here are
     * lost when converting back.
     */
    public Businessunit toBusinessunit() {
        Businessunit bean = new Businessunit();
        bean.setTenantNo(this.getTenantNo());
        bean.setCompanyNo(this.getCompanyNo());
        bean.setDepartmentNo(this.getDepartmentNo());
        bean.setBusinessunitNo(this.getBusinessunitNo());
        bean.setBusinessunitNm(this.getBusinessunitNm());
        bean.setMarketNo(this.getMarketNo());
        bean.setSalesPricelistId(this.getSalesPricelistId());
        bean.setStockNo(this.getStockNo());
        bean.setStockNm(this.getStockNm());
        bean.setBuNm1(this.getBuNm1());
        bean.setBuNm2(this.getBuNm2());
        bean.setBuStreet(this.getBuStreet());
        bean.setBuCountryCd(this.getBuCountryCd());
        bean.setBuPostalCd(this.getBuPostalCd());
        bean.setBuCity(this.getBuCity());
        bean.setBuEmail(this.getBuEmail());
        bean.setBuPhone(this.getBuPhone());
        bean.setBuWeb(this.getBuWeb());
        bean.setBuTaxId(this.getBuTaxId());
        bean.setBuEuTaxId(this.getBuEuTaxId());
        bean.setBuIban(this.getBuIban());
        bean.setBuBankAcctHolder(this.getBuBankAcctHolder());
        bean.setBuBankNm(this.getBuBankNm());
        bean.setBuBic(this.getBuBic());
        bean.setBuLogoUrl(this.getBuLogoUrl());
        bean.setBuNoteFormUrl(this.getBuNoteFormUrl());
        bean.setBuNoteTxt(this.getBuNoteTxt());
        bean.setBuVoucherFormUrl(this.getBuVoucherFormUrl());
        bean.setBuVoucherTxt(this.getBuVoucherTxt());
        bean.setAlternateTaxHint(this.getAlternateTaxHint());
        bean.setAlternateTaxCd(this.getAlternateTaxCd());
        return bean;
    }

    /**
     * Empty; this bean holds no double values to format.
     */
    public void doubleToString() {
    }

    /**
     * Empty and never throws, despite the declared ParseException.
     */
    public void stringToDouble() throws ParseException {
    }


}

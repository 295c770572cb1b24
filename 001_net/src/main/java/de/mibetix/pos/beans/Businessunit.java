package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Business unit row. The key is tenant, company, department and business unit number. All other
 * fields are plain data: name, market, price list, stock, address, contact and bank details, logo
 * and form URLs, texts, and alternate tax values.
 */
public class Businessunit extends TRow {
  private static final long serialVersionUID = 1L;
  private java.lang.Integer          tenantNo;
  private java.lang.Integer          companyNo;
  private java.lang.Integer          departmentNo;
  private java.lang.Integer          businessunitNo;
  private java.lang.String           businessunitNm;
  private java.lang.Integer          marketNo;
  private java.lang.Integer          salesPricelistId;
  private java.lang.Integer          stockNo;
  private java.lang.String           stockNm;
  private java.lang.String           buNm1;
  private java.lang.String           buNm2;
  private java.lang.String           buStreet;
  private java.lang.String           buCountryCd;
  private java.lang.String           buPostalCd;
  private java.lang.String           buCity;
  private java.lang.String           buEmail;
  private java.lang.String           buPhone;
  private java.lang.String           buWeb;
  private java.lang.String           buTaxId;
  private java.lang.String           buEuTaxId;
  private java.lang.String           buIban;
  private java.lang.String           buBankAcctHolder;
  private java.lang.String           buBankNm;
  private java.lang.String           buBic;
  private java.lang.String           buLogoUrl;
  private java.lang.String           buNoteFormUrl;
  private java.lang.String           buNoteTxt;
  private java.lang.String           buVoucherFormUrl;
  private java.lang.String           buVoucherTxt;
  private java.lang.String           alternateTaxHint;
  private java.lang.String           alternateTaxCd;
  
  /**
   * Every field starts as null. None is given a default here.
   */
  public Businessunit() {
    super();
  }
  
  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public java.lang.Integer getTenantNo() {
    // The getters and setters below are declared in a different order than the fields: department
    // comes before company. isEqual, copy and getKey follow the field order instead.
    return tenantNo;
  } 

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(java.lang.Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * Returns the departmentNo.
   * @return Integer
   */
  public java.lang.Integer getDepartmentNo() {
    return departmentNo;
  } 

  /**
   * Sets the departmentNo.
   * @param departmentNo The departmentNo to set
   */
  public void setDepartmentNo(java.lang.Integer departmentNo) {
    this.departmentNo = departmentNo;
  }


  /**
   * Returns the businessunitNo.
   * @return Integer
   */
  public java.lang.Integer getBusinessunitNo() {
    return businessunitNo;
  } 

  /**
   * Sets the businessunitNo.
   * @param businessunitNo The businessunitNo to set
   */
  public void setBusinessunitNo(java.lang.Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }


  /**
   * Returns the companyNo.
   * @return Integer
   */
  public java.lang.Integer getCompanyNo() {
    return companyNo;
  } 

  /**
   * Sets the companyNo.
   * @param companyNo The companyNo to set
   */
  public void setCompanyNo(java.lang.Integer companyNo) {
    this.companyNo = companyNo;
  }


  /**
   * Returns the businessunitNm.
   * @return String
   */
  public java.lang.String getBusinessunitNm() {
    return businessunitNm;
  } 

  /**
   * Sets the businessunitNm.
   * @param businessunitNm The businessunitNm to set
   */
  public void setBusinessunitNm(java.lang.String businessunitNm) {
    this.businessunitNm = businessunitNm;
  }


  /**
   * Returns the marketNo.
   * @return Integer
   */
  public java.lang.Integer getMarketNo() {
    return marketNo;
  } 

  /**
   * Sets the marketNo.
   * @param marketNo The marketNo to set
   */
  public void setMarketNo(java.lang.Integer marketNo) {
    this.marketNo = marketNo;
  }


  /**
   * Returns the salesPricelistId.
   * @return Integer
   */
  public java.lang.Integer getSalesPricelistId() {
    return salesPricelistId;
  } 

  /**
   * Sets the salesPricelistId.
   * @param salesPricelistId The salesPricelistId to set
   */
  public void setSalesPricelistId(java.lang.Integer salesPricelistId) {
    this.salesPricelistId = salesPricelistId;
  }


  /**
   * Returns the stockNo.
   * @return Integer
   */
  public java.lang.Integer getStockNo() {
    return stockNo;
  } 

  /**
   * Sets the stockNo.
   * @param stockNo The stockNo to set
   */
  public void setStockNo(java.lang.Integer stockNo) {
    this.stockNo = stockNo;
  }


  /**
   * Returns the stockNm.
   * @return String
   */
  public java.lang.String getStockNm() {
    return stockNm;
  } 

  /**
   * Sets the stockNm.
   * @param stockNm The stockNm to set
   */
  public void setStockNm(java.lang.String stockNm) {
    this.stockNm = stockNm;
  }


  /**
   * Returns the buNm1.
   * @return String
   */
  public java.lang.String getBuNm1() {
    return buNm1;
  } 

  /**
   * Sets the buNm1.
   * @param buNm1 The buNm1 to set
   */
  public void setBuNm1(java.lang.String buNm1) {
    this.buNm1 = buNm1;
  }


  /**
   * Returns the buNm2.
   * @return String
   */
  public java.lang.String getBuNm2() {
    return buNm2;
  } 

  /**
   * Sets the buNm2.
   * @param buNm2 The buNm2 to set
   */
  public void setBuNm2(java.lang.String buNm2) {
    this.buNm2 = buNm2;
  }


  /**
   * Returns the buStreet.
   * @return String
   */
  public java.lang.String getBuStreet() {
    return buStreet;
  } 

  /**
   * Sets the buStreet.
   * @param buStreet The buStreet to set
   */
  public void setBuStreet(java.lang.String buStreet) {
    this.buStreet = buStreet;
  }


  /**
   * Returns the buCountryCd.
   * @return String
   */
  public java.lang.String getBuCountryCd() {
    return buCountryCd;
  } 

  /**
   * Sets the buCountryCd.
   * @param buCountryCd The buCountryCd to set
   */
  public void setBuCountryCd(java.lang.String buCountryCd) {
    this.buCountryCd = buCountryCd;
  }


  /**
   * Returns the buPostalCd.
   * @return String
   */
  public java.lang.String getBuPostalCd() {
    return buPostalCd;
  } 

  /**
   * Sets the buPostalCd.
   * @param buPostalCd The buPostalCd to set
   */
  public void setBuPostalCd(java.lang.String buPostalCd) {
    this.buPostalCd = buPostalCd;
  }


  /**
   * Returns the buCity.
   * @return String
   */
  public java.lang.String getBuCity() {
    return buCity;
  } 

  /**
   * Sets the buCity.
   * @param buCity The buCity to set
   */
  public void setBuCity(java.lang.String buCity) {
    this.buCity = buCity;
  }


  /**
   * Returns the buEmail.
   * @return String
   */
  public java.lang.String getBuEmail() {
    return buEmail;
  } 

  /**
   * Sets the buEmail.
   * @param buEmail The buEmail to set
   */
  public void setBuEmail(java.lang.String buEmail) {
    this.buEmail = buEmail;
  }


  /**
   * Returns the buPhone.
   * @return String
   */
  public java.lang.String getBuPhone() {
    return buPhone;
  } 

  /**
   * Sets the buPhone.
   * @param buPhone The buPhone to set
   */
  public void setBuPhone(java.lang.String buPhone) {
    this.buPhone = buPhone;
  }


  /**
   * Returns the buWeb.
   * @return String
   */
  public java.lang.String getBuWeb() {
    return buWeb;
  } 

  /**
   * Sets the buWeb.
   * @param buWeb The buWeb to set
   */
  public void setBuWeb(java.lang.String buWeb) {
    this.buWeb = buWeb;
  }


  /**
   * Returns the buTaxId.
   * @return String
   */
  public java.lang.String getBuTaxId() {
    return buTaxId;
  } 

  /**
   * Sets the buTaxId.
   * @param buTaxId The buTaxId to set
   */
  public void setBuTaxId(java.lang.String buTaxId) {
    this.buTaxId = buTaxId;
  }


  /**
   * Returns the buEuTaxId.
   * @return String
   */
  public java.lang.String getBuEuTaxId() {
    return buEuTaxId;
  } 

  /**
   * Sets the buEuTaxId.
   * @param buEuTaxId The buEuTaxId to set
   */
  public void setBuEuTaxId(java.lang.String buEuTaxId) {
    this.buEuTaxId = buEuTaxId;
  }


  /**
   * Returns the buIban.
   * @return String
   */
  public java.lang.String getBuIban() {
    return buIban;
  } 

  /**
   * Sets the buIban.
   * @param buIban The buIban to set
   */
  public void setBuIban(java.lang.String buIban) {
    this.buIban = buIban;
  }


  /**
   * Returns the buBankAcctHolder.
   * @return String
   */
  public java.lang.String getBuBankAcctHolder() {
    return buBankAcctHolder;
  } 

  /**
   * Sets the buBankAcctHolder.
   * @param buBankAcctHolder The buBankAcctHolder to set
   */
  public void setBuBankAcctHolder(java.lang.String buBankAcctHolder) {
    this.buBankAcctHolder = buBankAcctHolder;
  }


  /**
   * Returns the buBankNm.
   * @return String
   */
  public java.lang.String getBuBankNm() {
    return buBankNm;
  } 

  /**
   * Sets the buBankNm.
   * @param buBankNm The buBankNm to set
   */
  public void setBuBankNm(java.lang.String buBankNm) {
    this.buBankNm = buBankNm;
  }


  /**
   * Returns the buBic.
   * @return String
   */
  public java.lang.String getBuBic() {
    return buBic;
  } 

  /**
   * Sets the buBic.
   * @param buBic The buBic to set
   */
  public void setBuBic(java.lang.String buBic) {
    this.buBic = buBic;
  }


  /**
   * Returns the buLogoUrl.
   * @return String
   */
  public java.lang.String getBuLogoUrl() {
    return buLogoUrl;
  } 

  /**
   * Sets the buLogoUrl.
   * @param buLogoUrl The buLogoUrl to set
   */
  public void setBuLogoUrl(java.lang.String buLogoUrl) {
    this.buLogoUrl = buLogoUrl;
  }


  /**
   * Returns the buNoteFormUrl.
   * @return String
   */
  public java.lang.String getBuNoteFormUrl() {
    return buNoteFormUrl;
  } 

  /**
   * Sets the buNoteFormUrl.
   * @param buNoteFormUrl The buNoteFormUrl to set
   */
  public void setBuNoteFormUrl(java.lang.String buNoteFormUrl) {
    this.buNoteFormUrl = buNoteFormUrl;
  }


  /**
   * Returns the buNoteTxt.
   * @return String
   */
  public java.lang.String getBuNoteTxt() {
    return buNoteTxt;
  } 

  /**
   * Sets the buNoteTxt.
   * @param buNoteTxt The buNoteTxt to set
   */
  public void setBuNoteTxt(java.lang.String buNoteTxt) {
    this.buNoteTxt = buNoteTxt;
  }


  /**
   * Returns the buVoucherFormUrl.
   * @return String
   */
  public java.lang.String getBuVoucherFormUrl() {
    return buVoucherFormUrl;
  } 

  /**
   * Sets the buVoucherFormUrl.
   * @param buVoucherFormUrl The buVoucherFormUrl to set
   */
  public void setBuVoucherFormUrl(java.lang.String buVoucherFormUrl) {
    this.buVoucherFormUrl = buVoucherFormUrl;
  }


  /**
   * Returns the buVoucherTxt.
   * @return String
   */
  public java.lang.String getBuVoucherTxt() {
    return buVoucherTxt;
  } 

  /**
   * Sets the buVoucherTxt.
   * @param buVoucherTxt The buVoucherTxt to set
   */
  public void setBuVoucherTxt(java.lang.String buVoucherTxt) {
    this.buVoucherTxt = buVoucherTxt;
  }


  /**
   * Returns the alternateTaxHint.
   * @return String
   */
  public java.lang.String getAlternateTaxHint() {
    return alternateTaxHint;
  } 

  /**
   * Sets the alternateTaxHint.
   * @param alternateTaxHint The alternateTaxHint to set
   */
  public void setAlternateTaxHint(java.lang.String alternateTaxHint) {
    this.alternateTaxHint = alternateTaxHint;
  }


  /**
   * Returns the alternateTaxCd.
   * @return String
   */
  public java.lang.String getAlternateTaxCd() {
    return alternateTaxCd;
  } 

  /**
   * Sets the alternateTaxCd.
   * @param alternateTaxCd The alternateTaxCd to set
   */
  public void setAlternateTaxCd(java.lang.String alternateTaxCd) {
    this.alternateTaxCd = alternateTaxCd;
  }



  /**
   * Returns the result of TRow's clone. String and Integer fields are immutable, so sharing them
   * between the clone and this row is harmless.
   */
  public Object clone() throws CloneNotSupportedException {
    return super.clone();
  }
  
  /**
   * Compares all 31 fields one by one and stops at the first difference. A new field must be added
   * here as well, or rows that differ only in that field will compare as equal.
   */
  public boolean isEqual(Businessunit other) {
    // The four key fields come first, so rows with different keys stop on the first few checks.
    if (!Utils.equals(getTenantNo(),other.getTenantNo())) return false;
    if (!Utils.equals(getCompanyNo(),other.getCompanyNo())) return false;
    if (!Utils.equals(getDepartmentNo(),other.getDepartmentNo())) return false;
    if (!Utils.equals(getBusinessunitNo(),other.getBusinessunitNo())) return false;
    if (!Utils.equals(getBusinessunitNm(),other.getBusinessunitNm())) return false;
    // Market, price list and stock are compared by value; the rows they refer to are not looked
    // up.
    if (!Utils.equals(getMarketNo(),other.getMarketNo())) return false;
    if (!Utils.equals(getSalesPricelistId(),other.getSalesPricelistId())) return false;
    if (!Utils.equals(getStockNo(),other.getStockNo())) return false;
    if (!Utils.equals(getStockNm(),other.getStockNm())) return false;
    // The address, contact, bank and form fields below are compared as plain strings. A difference
    // in case or whitespace makes rows unequal.
    if (!Utils.equals(getBuNm1(),other.getBuNm1())) return false;
    if (!Utils.equals(getBuNm2(),other.getBuNm2())) return false;
    if (!Utils.equals(getBuStreet(),other.getBuStreet())) return false;
    if (!Utils.equals(getBuCountryCd(),other.getBuCountryCd())) return false;
    if (!Utils.equals(getBuPostalCd(),other.getBuPostalCd())) return false;
    if (!Utils.equals(getBuCity(),other.getBuCity())) return false;
    if (!Utils.equals(getBuEmail(),other.getBuEmail())) return false;
    if (!Utils.equals(getBuPhone(),other.getBuPhone())) return false;
    if (!Utils.equals(getBuWeb(),other.getBuWeb())) return false;
    if (!Utils.equals(getBuTaxId(),other.getBuTaxId())) return false;
    if (!Utils.equals(getBuEuTaxId(),other.getBuEuTaxId())) return false;
    if (!Utils.equals(getBuIban(),other.getBuIban())) return false;
    if (!Utils.equals(getBuBankAcctHolder(),other.getBuBankAcctHolder())) return false;
    if (!Utils.equals(getBuBankNm(),other.getBuBankNm())) return false;
    if (!Utils.equals(getBuBic(),other.getBuBic())) return false;
    if (!Utils.equals(getBuLogoUrl(),other.getBuLogoUrl())) return false;
    if (!Utils.equals(getBuNoteFormUrl(),other.getBuNoteFormUrl())) return false;
    if (!Utils.equals(getBuNoteTxt(),other.getBuNoteTxt())) return false;
    if (!Utils.equals(getBuVoucherFormUrl(),other.getBuVoucherFormUrl())) return false;
    if (!Utils.equals(getBuVoucherTxt(),other.getBuVoucherTxt())) return false;
    // The two alternate tax fields are compared last, in field order.
    if (!Utils.equals(getAlternateTaxHint(),other.getAlternateTaxHint())) return false;
    if (!Utils.equals(getAlternateTaxCd(),other.getAlternateTaxCd())) return false;
    return true;
  }

  /**
   * Copies every field from "from" onto "to" and ignores this instance. A field left out here
   * keeps its old value in "to" while isEqual still compares it.
   */
  public void copy(Businessunit to, Businessunit from) {
    // The key fields are copied too, so after the call "to" has the same getKey value as "from".
    to.setTenantNo(from.getTenantNo());
    to.setCompanyNo(from.getCompanyNo());
    to.setDepartmentNo(from.getDepartmentNo());
    to.setBusinessunitNo(from.getBusinessunitNo());
    to.setBusinessunitNm(from.getBusinessunitNm());
    to.setMarketNo(from.getMarketNo());
    to.setSalesPricelistId(from.getSalesPricelistId());
    to.setStockNo(from.getStockNo());
    to.setStockNm(from.getStockNm());
    to.setBuNm1(from.getBuNm1());
    to.setBuNm2(from.getBuNm2());
    to.setBuStreet(from.getBuStreet());
    to.setBuCountryCd(from.getBuCountryCd());
    to.setBuPostalCd(from.getBuPostalCd());
    to.setBuCity(from.getBuCity());
    to.setBuEmail(from.getBuEmail());
    to.setBuPhone(from.getBuPhone());
    to.setBuWeb(from.getBuWeb());
    to.setBuTaxId(from.getBuTaxId());
    to.setBuEuTaxId(from.getBuEuTaxId());
    to.setBuIban(from.getBuIban());
    to.setBuBankAcctHolder(from.getBuBankAcctHolder());
    to.setBuBankNm(from.getBuBankNm());
    to.setBuBic(from.getBuBic());
    to.setBuLogoUrl(from.getBuLogoUrl());
    to.setBuNoteFormUrl(from.getBuNoteFormUrl());
    to.setBuNoteTxt(from.getBuNoteTxt());
    to.setBuVoucherFormUrl(from.getBuVoucherFormUrl());
    to.setBuVoucherTxt(from.getBuVoucherTxt());
    to.setAlternateTaxHint(from.getAlternateTaxHint());
    to.setAlternateTaxCd(from.getAlternateTaxCd());
  }
  
  /**
   * Only the four identifying numbers go into the key, joined by ";". Edits to names, addresses or
   * bank data leave the key unchanged. stockNo is not part of it, unlike in BusinessunitStock.
   */
  public String getKey() {
    String key = "";
    key += getKeyMember(getTenantNo());
    key += ";"+getKeyMember(getCompanyNo());
    key += ";"+getKeyMember(getDepartmentNo());
    key += ";"+getKeyMember(getBusinessunitNo());
    return key;
  }
  
}

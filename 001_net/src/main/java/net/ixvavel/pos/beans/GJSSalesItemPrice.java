/*
 * Holds the price of one item in one sales price list instance in a serializable form that mirrors
 * SalesItemPrice, with text fields beside the net and gross prices. toJsSalesItemPrice or
 * setSalesItemPriceValues copy all fourteen mirrored fields in. doubleToString fills the two text
 * fields from the Doubles, and stringToDouble writes them back. toSalesItemPrice builds a new
 * SalesItemPrice from the mirrored fields alone. The gross-price and special-price flags are
 * copied as they are, and nothing here computes one price from the other.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesItemPrice;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesItemPrice implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private Integer companyNo;

  private Integer departmentNo;

  private Integer marketNo;

  private Integer salesPricelistId;

  private Integer salesPricelistInstanceId;

  private String itemCd;

  private Integer itemProfessionNo;

  private String refItemCd;

  private String currencyCd;

  private Double itemNetPrice;

  private Boolean grossPrice;

  private Double itemGrossPrice;

  private Boolean specialPrice;

	/**
	 * Text forms of itemNetPrice and itemGrossPrice. No copy method touches them, so they stay
	 * null or out of date until doubleToString runs.
	 */
	private String itemNetPriceDesc;

	private String itemGrossPriceDesc;

	public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getMarketNo() {
    return this.marketNo;
  }

  public void setMarketNo(Integer marketNo) {
    this.marketNo = marketNo;
  }

  public Integer getSalesPricelistId() {
    return this.salesPricelistId;
  }

  public void setSalesPricelistId(Integer salesPricelistId) {
    this.salesPricelistId = salesPricelistId;
  }

  public Integer getSalesPricelistInstanceId() {
    return this.salesPricelistInstanceId;
  }

  public void setSalesPricelistInstanceId(Integer salesPricelistInstanceId) {
    this.salesPricelistInstanceId = salesPricelistInstanceId;
  }

  public String getItemCd() {
    return this.itemCd;
  }

  public void setItemCd(String itemCd) {
    this.itemCd = itemCd;
  }

  public Integer getItemProfessionNo() {
    return this.itemProfessionNo;
  }

  public void setItemProfessionNo(Integer itemProfessionNo) {
    this.itemProfessionNo = itemProfessionNo;
  }

  public String getRefItemCd() {
    return this.refItemCd;
  }

  public void setRefItemCd(String refItemCd) {
    this.refItemCd = refItemCd;
  }

  public String getCurrencyCd() {
    return this.currencyCd;
  }

  public void setCurrencyCd(String currencyCd) {
    this.currencyCd = currencyCd;
  }

  public Double getItemNetPrice() {
    return this.itemNetPrice;
  }

  public void setItemNetPrice(Double itemNetPrice) {
    this.itemNetPrice = itemNetPrice;
  }

	public String getItemNetPriceDesc() {
		return this.itemNetPriceDesc;
	}

	/**
	 * The argument is the text form and is stored in itemNetPriceDesc, not in the Double field.
	 */
	public void setItemNetPriceDesc(String itemNetPrice) {
		this.itemNetPriceDesc = itemNetPrice;
	}

  /**
   * Copied unchanged to and from SalesItemPrice; no code in this class reads it to decide which
   * price applies.
   */
  public Boolean getGrossPrice() {
    return this.grossPrice;
  }

  public void setGrossPrice(Boolean grossPrice) {
    this.grossPrice = grossPrice;
  }

  public Double getItemGrossPrice() {
    return this.itemGrossPrice;
  }

  public void setItemGrossPrice(Double itemGrossPrice) {
    this.itemGrossPrice = itemGrossPrice;
  }

	public String getItemGrossPriceDesc() {
		return this.itemGrossPriceDesc;
	}

	/**
	 * The argument is the text form and is stored in itemGrossPriceDesc.
	 */
	public void setItemGrossPriceDesc(String itemGrossPrice) {
		this.itemGrossPriceDesc = itemGrossPrice;
	}

  public Boolean getSpecialPrice() {
    return this.specialPrice;
  }

  public void setSpecialPrice(Boolean specialPrice) {
    this.specialPrice = specialPrice;
  }

  /**
   * Joins eight identifying fields with semicolons: tenant 1, company 2, department 3, market 4,
   * price list 10, instance 11, item "X100" and item profession 5 give "1;2;3;4;10;11;X100;5". A
   * null part appears as "null". Reference item, currency, prices and both flags are left out, so
   * entries that differ only there share one key.
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getCompanyNo();
    key += ";" + this.getDepartmentNo();
    key += ";" + this.getMarketNo();
    key += ";" + this.getSalesPricelistId();
    key += ";" + this.getSalesPricelistInstanceId();
    key += ";" + this.getItemCd();
    key += ";" + this.getItemProfessionNo();
    return key;
  }

  /**
   * Creates a new instance holding the fourteen mirrored fields; the two text fields stay null
   * until doubleToString is called. A null argument throws NullPointerException.
   */
  public static GJSSalesItemPrice toJsSalesItemPrice(SalesItemPrice salesItemPrice) {
    GJSSalesItemPrice jsSalesItemPrice = new GJSSalesItemPrice();
    jsSalesItemPrice.setTenantNo(salesItemPrice.getTenantNo());
    jsSalesItemPrice.setCompanyNo(salesItemPrice.getCompanyNo());
    jsSalesItemPrice.setDepartmentNo(salesItemPrice.getDepartmentNo());
    jsSalesItemPrice.setMarketNo(salesItemPrice.getMarketNo());
    jsSalesItemPrice.setSalesPricelistId(salesItemPrice.getSalesPricelistId());
    jsSalesItemPrice.setSalesPricelistInstanceId(salesItemPrice.getSalesPricelistInstanceId());
    jsSalesItemPrice.setItemCd(salesItemPrice.getItemCd());
    jsSalesItemPrice.setItemProfessionNo(salesItemPrice.getItemProfessionNo());
    jsSalesItemPrice.setRefItemCd(salesItemPrice.getRefItemCd());
    jsSalesItemPrice.setCurrencyCd(salesItemPrice.getCurrencyCd());
    jsSalesItemPrice.setItemNetPrice(salesItemPrice.getItemNetPrice());
    jsSalesItemPrice.setGrossPrice(salesItemPrice.getGrossPrice());
    jsSalesItemPrice.setItemGrossPrice(salesItemPrice.getItemGrossPrice());
    jsSalesItemPrice.setSpecialPrice(salesItemPrice.getSpecialPrice());
    return jsSalesItemPrice;
  }

  /**
   * Overwrites the mirrored fields of this instance in place and keeps the old text fields, so
   * call doubleToString again if they must agree with the new prices.
   */
  public void setSalesItemPriceValues(SalesItemPrice salesItemPrice) {
    this.setTenantNo(salesItemPrice.getTenantNo());
    this.setCompanyNo(salesItemPrice.getCompanyNo());
    this.setDepartmentNo(salesItemPrice.getDepartmentNo());
    this.setMarketNo(salesItemPrice.getMarketNo());
    this.setSalesPricelistId(salesItemPrice.getSalesPricelistId());
    this.setSalesPricelistInstanceId(salesItemPrice.getSalesPricelistInstanceId());
    this.setItemCd(salesItemPrice.getItemCd());
    this.setItemProfessionNo(salesItemPrice.getItemProfessionNo());
    this.setRefItemCd(salesItemPrice.getRefItemCd());
    this.setCurrencyCd(salesItemPrice.getCurrencyCd());
    this.setItemNetPrice(salesItemPrice.getItemNetPrice());
    this.setGrossPrice(salesItemPrice.getGrossPrice());
    this.setItemGrossPrice(salesItemPrice.getItemGrossPrice());
    this.setSpecialPrice(salesItemPrice.getSpecialPrice());
  }

  /**
   * Uses only the Double prices, so edits made through the text setters are carried over only if
   * stringToDouble ran first.
   */
  public SalesItemPrice toSalesItemPrice() {
    SalesItemPrice salesItemPrice = new SalesItemPrice();
    salesItemPrice.setTenantNo(this.getTenantNo());
    salesItemPrice.setCompanyNo(this.getCompanyNo());
    salesItemPrice.setDepartmentNo(this.getDepartmentNo());
    salesItemPrice.setMarketNo(this.getMarketNo());
    salesItemPrice.setSalesPricelistId(this.getSalesPricelistId());
    salesItemPrice.setSalesPricelistInstanceId(this.getSalesPricelistInstanceId());
    salesItemPrice.setItemCd(this.getItemCd());
    salesItemPrice.setItemProfessionNo(this.getItemProfessionNo());
    salesItemPrice.setRefItemCd(this.getRefItemCd());
    salesItemPrice.setCurrencyCd(this.getCurrencyCd());
    salesItemPrice.setItemNetPrice(this.getItemNetPrice());
    salesItemPrice.setGrossPrice(this.getGrossPrice());
    salesItemPrice.setItemGrossPrice(this.getItemGrossPrice());
    salesItemPrice.setSpecialPrice(this.getSpecialPrice());
    return salesItemPrice;
  }

	/**
	 * Each price is passed to DoubleUtils.defaultIfNull with "0,00" as the second argument, and
	 * the returned string replaces its text field.
	 */
	public void doubleToString() {
		this.setItemNetPriceDesc(DoubleUtils.defaultIfNull(this.getItemNetPrice(),"0,00"));
		this.setItemGrossPriceDesc(DoubleUtils.defaultIfNull(this.getItemGrossPrice(),"0,00"));
	}

	/**
	 * Net is converted before gross, so if a ParseException is thrown on the gross text,
	 * itemNetPrice has already been replaced and itemGrossPrice is unchanged.
	 */
	public void stringToDouble() throws ParseException {
		this.setItemNetPrice(DoubleUtils.defaultIfNull(this.getItemNetPriceDesc(), Double.valueOf(0)));
		this.setItemGrossPrice(DoubleUtils.defaultIfNull(this.getItemGrossPriceDesc(), Double.valueOf(0)));
	}

}

/*
 * Holds one tax total of a sales invoice in a serializable form that mirrors SalesInvTaxTotal,
 * with a text field beside each of the four Double amounts. toJsSalesInvTaxTotal or
 * setSalesInvTaxTotalValues fill the ten mirrored fields from a SalesInvTaxTotal. doubleToString
 * then derives the text fields, stringToDouble turns the text back into Doubles, and
 * toSalesInvTaxTotal builds a new SalesInvTaxTotal from the Doubles. No copy method reads or
 * writes the text fields, so inside this class only those two conversion calls link them to the
 * amounts.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SalesInvTaxTotal;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSalesInvTaxTotal implements Serializable {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;

  private String posCd;

  private Integer salesInvId;

  private String taxCd;

  private String taxNm;

  private String taxDesc;

  private Double taxRatePercent;

  private Double totalNetPrice;

  private Double totalTaxPrice;

  private Double totalGrossPrice;

	/**
	 * Text forms of the four Double amounts. Copying to or from SalesInvTaxTotal leaves them as
	 * they were, so after a copy they are null or out of date until doubleToString runs.
	 */
	private String taxRatePercentDesc;

	private String totalNetPriceDesc;

	private String totalTaxPriceDesc;

	private String totalGrossPriceDesc;

	public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getSalesInvId() {
    return this.salesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public String getTaxCd() {
    return this.taxCd;
  }

  public void setTaxCd(String taxCd) {
    this.taxCd = taxCd;
  }

  public String getTaxNm() {
    return this.taxNm;
  }

  public void setTaxNm(String taxNm) {
    this.taxNm = taxNm;
  }

  public String getTaxDesc() {
    return this.taxDesc;
  }

  public void setTaxDesc(String taxDesc) {
    this.taxDesc = taxDesc;
  }

  public Double getTaxRatePercent() {
    return this.taxRatePercent;
  }

  public void setTaxRatePercent(Double taxRatePercent) {
    this.taxRatePercent = taxRatePercent;
  }

	public String getTaxRatePercentDesc() {
		return this.taxRatePercentDesc;
	}

	/**
	 * The argument is the text form and is stored in taxRatePercentDesc, not in the Double field.
	 */
	public void setTaxRatePercentDesc(String taxRatePercent) {
		this.taxRatePercentDesc = taxRatePercent;
	}

  public Double getTotalNetPrice() {
    return this.totalNetPrice;
  }

  public void setTotalNetPrice(Double totalNetPrice) {
    this.totalNetPrice = totalNetPrice;
  }

	public String getTotalNetPriceDesc() {
		return this.totalNetPriceDesc;
	}

	public void setTotalNetPriceDesc(String totalNetPrice) {
		this.totalNetPriceDesc = totalNetPrice;
	}

  public Double getTotalTaxPrice() {
    return this.totalTaxPrice;
  }

  public void setTotalTaxPrice(Double totalTaxPrice) {
    this.totalTaxPrice = totalTaxPrice;
  }

	public String getTotalTaxPriceDesc() {
		return this.totalTaxPriceDesc;
	}

	public void setTotalTaxPriceDesc(String totalTaxPrice) {
		this.totalTaxPriceDesc = totalTaxPrice;
	}

  public Double getTotalGrossPrice() {
    return this.totalGrossPrice;
  }

  public void setTotalGrossPrice(Double totalGrossPrice) {
    this.totalGrossPrice = totalGrossPrice;
  }

	public String getTotalGrossPriceDesc() {
		return this.totalGrossPriceDesc;
	}

	public void setTotalGrossPriceDesc(String totalGrossPrice) {
		this.totalGrossPriceDesc = totalGrossPrice;
	}

  /**
   * Joins tenant, POS code, invoice id and tax code with semicolons, so tenant 1, POS "K1",
   * invoice 42 and tax "A" give "1;K1;42;A". String concatenation appends a null part as the text
   * "null". Name, description, rate and amounts are not in the key, so two totals that differ only
   * there share one key.
   */
  public String getKey() {
    String key = "";
    key += this.getTenantNo();
    key += ";" + this.getPosCd();
    key += ";" + this.getSalesInvId();
    key += ";" + this.getTaxCd();
    return key;
  }

  /**
   * Builds a new instance from the ten mirrored fields; a null argument throws
   * NullPointerException at the first getter call. The text fields stay null until doubleToString
   * is called.
   */
  public static GJSSalesInvTaxTotal toJsSalesInvTaxTotal(SalesInvTaxTotal salesInvTaxTotal) {
    GJSSalesInvTaxTotal jsSalesInvTaxTotal = new GJSSalesInvTaxTotal();
    jsSalesInvTaxTotal.setTenantNo(salesInvTaxTotal.getTenantNo());
    jsSalesInvTaxTotal.setPosCd(salesInvTaxTotal.getPosCd());
    jsSalesInvTaxTotal.setSalesInvId(salesInvTaxTotal.getSalesInvId());
    jsSalesInvTaxTotal.setTaxCd(salesInvTaxTotal.getTaxCd());
    jsSalesInvTaxTotal.setTaxNm(salesInvTaxTotal.getTaxNm());
    jsSalesInvTaxTotal.setTaxDesc(salesInvTaxTotal.getTaxDesc());
    jsSalesInvTaxTotal.setTaxRatePercent(salesInvTaxTotal.getTaxRatePercent());
    jsSalesInvTaxTotal.setTotalNetPrice(salesInvTaxTotal.getTotalNetPrice());
    jsSalesInvTaxTotal.setTotalTaxPrice(salesInvTaxTotal.getTotalTaxPrice());
    jsSalesInvTaxTotal.setTotalGrossPrice(salesInvTaxTotal.getTotalGrossPrice());
    return jsSalesInvTaxTotal;
  }

  /**
   * Overwrites the ten mirrored fields of this instance in place and leaves the text fields alone,
   * so call doubleToString afterwards if they must match.
   */
  public void setSalesInvTaxTotalValues(SalesInvTaxTotal salesInvTaxTotal) {
    this.setTenantNo(salesInvTaxTotal.getTenantNo());
    this.setPosCd(salesInvTaxTotal.getPosCd());
    this.setSalesInvId(salesInvTaxTotal.getSalesInvId());
    this.setTaxCd(salesInvTaxTotal.getTaxCd());
    this.setTaxNm(salesInvTaxTotal.getTaxNm());
    this.setTaxDesc(salesInvTaxTotal.getTaxDesc());
    this.setTaxRatePercent(salesInvTaxTotal.getTaxRatePercent());
    this.setTotalNetPrice(salesInvTaxTotal.getTotalNetPrice());
    this.setTotalTaxPrice(salesInvTaxTotal.getTotalTaxPrice());
    this.setTotalGrossPrice(salesInvTaxTotal.getTotalGrossPrice());
  }

  /**
   * Reads only the Double fields, so amounts changed through the text setters reach the result
   * only if stringToDouble ran first.
   */
  public SalesInvTaxTotal toSalesInvTaxTotal() {
    SalesInvTaxTotal salesInvTaxTotal = new SalesInvTaxTotal();
    salesInvTaxTotal.setTenantNo(this.getTenantNo());
    salesInvTaxTotal.setPosCd(this.getPosCd());
    salesInvTaxTotal.setSalesInvId(this.getSalesInvId());
    salesInvTaxTotal.setTaxCd(this.getTaxCd());
    salesInvTaxTotal.setTaxNm(this.getTaxNm());
    salesInvTaxTotal.setTaxDesc(this.getTaxDesc());
    salesInvTaxTotal.setTaxRatePercent(this.getTaxRatePercent());
    salesInvTaxTotal.setTotalNetPrice(this.getTotalNetPrice());
    salesInvTaxTotal.setTotalTaxPrice(this.getTotalTaxPrice());
    salesInvTaxTotal.setTotalGrossPrice(this.getTotalGrossPrice());
    return salesInvTaxTotal;
  }

	/**
	 * Passes each amount to DoubleUtils.defaultIfNull with the comma-decimal text "0,00" as the
	 * second argument and stores the returned string in the matching text field.
	 */
	public void doubleToString() {
		this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(),"0,00"));
		this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(),"0,00"));
		this.setTotalTaxPriceDesc(DoubleUtils.defaultIfNull(this.getTotalTaxPrice(),"0,00"));
		this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(),"0,00"));
	}

	/**
	 * Reverse of doubleToString: passes each text field to DoubleUtils.defaultIfNull with Double 0
	 * as the second argument and stores the result in the Double field. The fields are set one
	 * after another, so if a ParseException is thrown partway, the earlier amounts are already
	 * replaced and the later ones are unchanged.
	 */
	public void stringToDouble() throws ParseException {
		this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), Double.valueOf(0)));
		this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), Double.valueOf(0)));
		this.setTotalTaxPrice(DoubleUtils.defaultIfNull(this.getTotalTaxPriceDesc(), Double.valueOf(0)));
		this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), Double.valueOf(0)));
	}

}

/*
 * Holds one tax-rate total line of a sales invoice (rate, net, tax and gross amounts) as a
 * serializable bean and copies it to and from DSalesInvTaxTotal. The converters move only the
 * typed fields. The four *Desc strings are filled from the Double fields by doubleToString and
 * written back by stringToDouble, so that pair must bracket any editing of the text. getKey
 * identifies a line by tenant, POS, invoice and tax code.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.DSalesInvTaxTotal;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSDSalesInvTaxTotal implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Each invoice has one line per taxCd: the first three fields name the invoice and taxCd tells
	 * its lines apart in getKey.
	 */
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

	// StringWerte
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
	 * Joins the four key parts with ";", and a null part becomes the text "null". For example,
	 * tenant 1, POS "P1", invoice 42 and tax code "A" give "1;P1;42;A".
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
	 * Creates a new bean from the ten typed fields; a null argument fails with a
	 * NullPointerException. The *Desc fields stay null until doubleToString is called.
	 */
	public static GJSDSalesInvTaxTotal toJsDSalesInvTaxTotal(DSalesInvTaxTotal dSalesInvTaxTotal) {
		GJSDSalesInvTaxTotal jsDSalesInvTaxTotal = new GJSDSalesInvTaxTotal();
		jsDSalesInvTaxTotal.setTenantNo(dSalesInvTaxTotal.getTenantNo());
		jsDSalesInvTaxTotal.setPosCd(dSalesInvTaxTotal.getPosCd());
		jsDSalesInvTaxTotal.setSalesInvId(dSalesInvTaxTotal.getSalesInvId());
		jsDSalesInvTaxTotal.setTaxCd(dSalesInvTaxTotal.getTaxCd());
		jsDSalesInvTaxTotal.setTaxNm(dSalesInvTaxTotal.getTaxNm());
		jsDSalesInvTaxTotal.setTaxDesc(dSalesInvTaxTotal.getTaxDesc());
		jsDSalesInvTaxTotal.setTaxRatePercent(dSalesInvTaxTotal.getTaxRatePercent());
		jsDSalesInvTaxTotal.setTotalNetPrice(dSalesInvTaxTotal.getTotalNetPrice());
		jsDSalesInvTaxTotal.setTotalTaxPrice(dSalesInvTaxTotal.getTotalTaxPrice());
		jsDSalesInvTaxTotal.setTotalGrossPrice(dSalesInvTaxTotal.getTotalGrossPrice());
		return jsDSalesInvTaxTotal;
	}

	/**
	 * Overwrites the typed fields in place, nulls included, and leaves the *Desc text as it was,
	 * so the text can disagree with the numbers until doubleToString runs.
	 */
	public void setDSalesInvTaxTotalValues(DSalesInvTaxTotal dSalesInvTaxTotal) {
		this.setTenantNo(dSalesInvTaxTotal.getTenantNo());
		this.setPosCd(dSalesInvTaxTotal.getPosCd());
		this.setSalesInvId(dSalesInvTaxTotal.getSalesInvId());
		this.setTaxCd(dSalesInvTaxTotal.getTaxCd());
		this.setTaxNm(dSalesInvTaxTotal.getTaxNm());
		this.setTaxDesc(dSalesInvTaxTotal.getTaxDesc());
		this.setTaxRatePercent(dSalesInvTaxTotal.getTaxRatePercent());
		this.setTotalNetPrice(dSalesInvTaxTotal.getTotalNetPrice());
		this.setTotalTaxPrice(dSalesInvTaxTotal.getTotalTaxPrice());
		this.setTotalGrossPrice(dSalesInvTaxTotal.getTotalGrossPrice());
	}

	/**
	 * Copies the Double fields and not their text mirrors, so text edits are lost unless
	 * stringToDouble ran first.
	 */
	public DSalesInvTaxTotal toDSalesInvTaxTotal() {
		DSalesInvTaxTotal jsDSalesInvTaxTotal = new DSalesInvTaxTotal();
		jsDSalesInvTaxTotal.setTenantNo(this.getTenantNo());
		jsDSalesInvTaxTotal.setPosCd(this.getPosCd());
		jsDSalesInvTaxTotal.setSalesInvId(this.getSalesInvId());
		jsDSalesInvTaxTotal.setTaxCd(this.getTaxCd());
		jsDSalesInvTaxTotal.setTaxNm(this.getTaxNm());
		jsDSalesInvTaxTotal.setTaxDesc(this.getTaxDesc());
		jsDSalesInvTaxTotal.setTaxRatePercent(this.getTaxRatePercent());
		jsDSalesInvTaxTotal.setTotalNetPrice(this.getTotalNetPrice());
		jsDSalesInvTaxTotal.setTotalTaxPrice(this.getTotalTaxPrice());
		jsDSalesInvTaxTotal.setTotalGrossPrice(this.getTotalGrossPrice());
		return jsDSalesInvTaxTotal;
	}

	/**
	 * Fills the four text mirrors through DoubleUtils.defaultIfNull with "0,00" as the fallback.
	 * The same fallback is used for the rate and the amounts.
	 */
	public void doubleToString() {
		this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(this.getTaxRatePercent(), "0,00"));
		this.setTotalNetPriceDesc(DoubleUtils.defaultIfNull(this.getTotalNetPrice(), "0,00"));
		this.setTotalTaxPriceDesc(DoubleUtils.defaultIfNull(this.getTotalTaxPrice(), "0,00"));
		this.setTotalGrossPriceDesc(DoubleUtils.defaultIfNull(this.getTotalGrossPrice(), "0,00"));
	}

	/**
	 * Writes back the four Double fields in order with 0.0 as the fallback. A ParseException on a
	 * later field leaves the earlier ones already replaced.
	 */
	public void stringToDouble() throws ParseException {
		this.setTaxRatePercent(DoubleUtils.defaultIfNull(this.getTaxRatePercentDesc(), 0.0));
		this.setTotalNetPrice(DoubleUtils.defaultIfNull(this.getTotalNetPriceDesc(), 0.0));
		this.setTotalTaxPrice(DoubleUtils.defaultIfNull(this.getTotalTaxPriceDesc(), 0.0));
		this.setTotalGrossPrice(DoubleUtils.defaultIfNull(this.getTotalGrossPriceDesc(), 0.0));
	}
}

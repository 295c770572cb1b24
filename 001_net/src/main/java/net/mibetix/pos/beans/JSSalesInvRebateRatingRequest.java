/*
 * Carries a user-supplied rebate for a sales invoice, with a level, the invoice id and a reporting
 * code. The rebate price and percent are held both as Doubles and as text. doubleValuesToString
 * and stringValuesToDouble copy between the two forms in opposite directions, so the caller
 * chooses which side wins.
 */
package net.mibetix.pos.beans;

import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class JSSalesInvRebateRatingRequest {
	
	/**
	 * Level codes 0 and 1. The level field is an Integer, and nothing here checks it against them.
	 */
	public static final int LEVEL_READ 	  = 0;
	public static final int LEVEL_STORE 	= 1;

	private Integer level;
	private Integer salesInvId;
	private String  reportingCd;
	private Double userSuppliedRebateRatePercent;
	private Double userSuppliedRebatePrice;
	private String userSuppliedRebateRatePercentDesc;
	private String userSuppliedRebatePriceDesc;
	
	
	public Integer getLevel() {
		return level;
	}
	public void setLevel(Integer level) {
		this.level = level;
	}
	public Integer getSalesInvId() {
		return salesInvId;
	}
	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}
	public Double getUserSuppliedRebateRatePercent() {
		return userSuppliedRebateRatePercent;
	}
	public void setUserSuppliedRebateRatePercent(
			Double userSuppliedRebateRatePercent) {
		this.userSuppliedRebateRatePercent = userSuppliedRebateRatePercent;
	}
	public Double getUserSuppliedRebatePrice() {
		return userSuppliedRebatePrice;
	}
	public void setUserSuppliedRebatePrice(Double userSuppliedRebatePrice) {
		this.userSuppliedRebatePrice = userSuppliedRebatePrice;
	}
	public String getUserSuppliedRebateRatePercentDesc() {
		return userSuppliedRebateRatePercentDesc;
	}
	public void setUserSuppliedRebateRatePercentDesc(
			String userSuppliedRebateRatePercentDesc) {
		this.userSuppliedRebateRatePercentDesc = userSuppliedRebateRatePercentDesc;
	}
	public String getUserSuppliedRebatePriceDesc() {
		return userSuppliedRebatePriceDesc;
	}
	public void setUserSuppliedRebatePriceDesc(String userSuppliedRebatePriceDesc) {
		this.userSuppliedRebatePriceDesc = userSuppliedRebatePriceDesc;
	}

	/**
	 * Overwrites both Desc fields, passing each Double to DoubleUtils with the comma-decimal
	 * fallback "0,00".
	 */
	public void doubleValuesToString() {
		setUserSuppliedRebatePriceDesc(DoubleUtils.defaultIfNull(getUserSuppliedRebatePrice(), "0,00"));
		setUserSuppliedRebateRatePercentDesc(DoubleUtils.defaultIfNull(getUserSuppliedRebateRatePercent(), "0,00"));
	}

	/**
	 * Overwrites the price first and then the percent, each from its Desc field with fallback 0.0.
	 * If parsing the percent throws ParseException, the price has already been replaced.
	 */
	public void stringValuesToDouble() throws ParseException {
		setUserSuppliedRebatePrice(DoubleUtils.defaultIfNull(getUserSuppliedRebatePriceDesc(), 0.0));
		setUserSuppliedRebateRatePercent(DoubleUtils.defaultIfNull(getUserSuppliedRebateRatePercentDesc(), 0.0));
	}
	public String getReportingCd() {
		return reportingCd;
	}
	public void setReportingCd(String reportingCd) {
		this.reportingCd = reportingCd;
	}
	
	
}

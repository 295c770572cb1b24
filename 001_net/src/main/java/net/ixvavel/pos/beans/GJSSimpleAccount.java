/*
 * Holds a serializable copy of a SimpleAccount's twelve fields, plus a text form of its tax rate.
 * toJsSimpleAccount and setSimpleAccountValues copy fields in from a SimpleAccount,
 * toSimpleAccount copies them back out, and getKey joins the three identifying numbers and the
 * account code into one string. None of those conversions touches the text form. doubleToString
 * fills the text from the Double, and stringToDouble fills the Double from the text. A caller that
 * edits only the text must therefore call stringToDouble before toSimpleAccount.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSSimpleAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Fixed int codes from 1 to 18, one per name, with no value repeated; none of the methods
	 * shown here reads them.
	 */
	public static final int REVENUE_ACCT = 1;
	public static final int EXPENSES_ACCT = 2;
	public static final int ASSETS_ACCT = 3;
	public static final int VOUCHER_OUT_ACCT = 4;
	public static final int VOUCHER_IN_ACCT = 5;
	public static final int EC_ACCT = 6;
	public static final int CC_ACCT = 7;
	public static final int DISCOUNT_ACCT = 8;
	public static final int OPEN_SI = 9;
	public static final int PAYED_PREV_OPEN_SI = 10;
	public static final int V_CREDITNOTE_ACC_IN = 11;
	public static final int V_CREDITNOTE_ACC_OUT = 12;
	public static final int OPEN_PI = 13;
	public static final int PAYED_PREV_OPEN_PI = 14;
	public static final int TRANSFER_PI_OUT = 15;
	public static final int TRANSFER_SI_IN = 16;
	public static final int CASHIN = 17;
	public static final int CASHOUT = 18;

	private Integer tenantNo;
	private Integer companyNo;
	private Integer departmentNo;
	private String simpleAcctCd;
	private Integer simpleAcctType;
	private Boolean goodsAssets;
	private Boolean stockable;
	private String bookingCd;
	private String acctCd;
	private Double taxRatePercent;
	private String simpleAcctNm;
	private String taxHint;

	/**
	 * Text form of taxRatePercent. It is not part of the SimpleAccount copies and changes only
	 * through its setter or the two conversion methods at the end.
	 */
	private String taxRatePercentDesc;

	public GJSSimpleAccount() {

	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public String getSimpleAcctCd() {
		return simpleAcctCd;
	}

	public void setSimpleAcctCd(String simpleAcctCd) {
		this.simpleAcctCd = simpleAcctCd;
	}

	public Integer getSimpleAcctType() {
		return simpleAcctType;
	}

	public void setSimpleAcctType(Integer simpleAcctType) {
		this.simpleAcctType = simpleAcctType;
	}

	public Boolean getGoodsAssets() {
		return goodsAssets;
	}

	public void setGoodsAssets(Boolean goodsAssets) {
		this.goodsAssets = goodsAssets;
	}

	public Boolean getStockable() {
		return stockable;
	}

	public void setStockable(Boolean stockable) {
		this.stockable = stockable;
	}

	public String getBookingCd() {
		return bookingCd;
	}

	public void setBookingCd(String bookingCd) {
		this.bookingCd = bookingCd;
	}

	public String getAcctCd() {
		return acctCd;
	}

	public void setAcctCd(String acctCd) {
		this.acctCd = acctCd;
	}

	public Double getTaxRatePercent() {
		return taxRatePercent;
	}

	public void setTaxRatePercent(Double taxRatePercent) {
		this.taxRatePercent = taxRatePercent;
	}

	public String getTaxRatePercentDesc() {
		return taxRatePercentDesc;
	}

	/**
	 * Sets only the text form; taxRatePercent keeps its old value until stringToDouble is called.
	 */
	public void setTaxRatePercentDesc(String taxRatePercent) {
		this.taxRatePercentDesc = taxRatePercent;
	}

	public String getSimpleAcctNm() {
		return simpleAcctNm;
	}

	public void setSimpleAcctNm(String simpleAcctNm) {
		this.simpleAcctNm = simpleAcctNm;
	}

	public String getTaxHint() {
		return taxHint;
	}

	public void setTaxHint(String taxHint) {
		this.taxHint = taxHint;
	}

	/**
	 * Joins tenant, company, department and account code with semicolons, so tenant 1, company 2,
	 * department 3 and code "A" give "1;2;3;A". A null field appears as the text "null" through
	 * string concatenation.
	 */
	public String getKey() {
		String keyAppend = "";
		keyAppend += this.getTenantNo();
		keyAppend += ";" + this.getCompanyNo();
		keyAppend += ";" + this.getDepartmentNo();
		keyAppend += ";" + this.getSimpleAcctCd();
		return keyAppend;
	}

	/**
	 * Builds a new instance from the twelve fields of the given account; the text tax rate stays
	 * null until doubleToString runs.
	 */
	public static GJSSimpleAccount toJsSimpleAccount(SimpleAccount simpleAccount) {
		GJSSimpleAccount jsSimpleAccount = new GJSSimpleAccount();

		jsSimpleAccount.setTenantNo(simpleAccount.getTenantNo());
		jsSimpleAccount.setCompanyNo(simpleAccount.getCompanyNo());
		jsSimpleAccount.setDepartmentNo(simpleAccount.getDepartmentNo());
		jsSimpleAccount.setSimpleAcctCd(simpleAccount.getSimpleAcctCd());
		jsSimpleAccount.setSimpleAcctType(simpleAccount.getSimpleAcctType());
		jsSimpleAccount.setGoodsAssets(simpleAccount.getGoodsAssets());
		jsSimpleAccount.setStockable(simpleAccount.getStockable());
		jsSimpleAccount.setBookingCd(simpleAccount.getBookingCd());
		jsSimpleAccount.setAcctCd(simpleAccount.getAcctCd());
		jsSimpleAccount.setTaxRatePercent(simpleAccount.getTaxRatePercent());
		jsSimpleAccount.setSimpleAcctNm(simpleAccount.getSimpleAcctNm());
		jsSimpleAccount.setTaxHint(simpleAccount.getTaxHint());

		return jsSimpleAccount;
	}

	/**
	 * Overwrites the twelve fields in place from the given account and leaves taxRatePercentDesc
	 * as it was, so the text may no longer match the new rate.
	 */
	public void setSimpleAccountValues(SimpleAccount simpleAccount) {
		this.setTenantNo(simpleAccount.getTenantNo());
		this.setCompanyNo(simpleAccount.getCompanyNo());
		this.setDepartmentNo(simpleAccount.getDepartmentNo());
		this.setSimpleAcctCd(simpleAccount.getSimpleAcctCd());
		this.setSimpleAcctType(simpleAccount.getSimpleAcctType());
		this.setGoodsAssets(simpleAccount.getGoodsAssets());
		this.setStockable(simpleAccount.getStockable());
		this.setBookingCd(simpleAccount.getBookingCd());
		this.setAcctCd(simpleAccount.getAcctCd());
		this.setTaxRatePercent(simpleAccount.getTaxRatePercent());
		this.setSimpleAcctNm(simpleAccount.getSimpleAcctNm());
		this.setTaxHint(simpleAccount.getTaxHint());
	}

	/**
	 * Returns a new SimpleAccount built from the twelve fields. Only the Double tax rate is
	 * copied, not its text form, so edits made only to the text are lost unless stringToDouble
	 * runs first.
	 */
	public SimpleAccount toSimpleAccount() {
		SimpleAccount simpleAccount = new SimpleAccount();

		simpleAccount.setTenantNo(this.getTenantNo());
		simpleAccount.setCompanyNo(this.getCompanyNo());
		simpleAccount.setDepartmentNo(this.getDepartmentNo());
		simpleAccount.setSimpleAcctCd(this.getSimpleAcctCd());
		simpleAccount.setSimpleAcctType(this.getSimpleAcctType());
		simpleAccount.setGoodsAssets(this.getGoodsAssets());
		simpleAccount.setStockable(this.getStockable());
		simpleAccount.setBookingCd(this.getBookingCd());
		simpleAccount.setAcctCd(this.getAcctCd());
		simpleAccount.setTaxRatePercent(this.getTaxRatePercent());
		simpleAccount.setSimpleAcctNm(this.getSimpleAcctNm());
		simpleAccount.setTaxHint(this.getTaxHint());

		return simpleAccount;
	}

	/**
	 * Refreshes the text form from the Double, passing the text fallback "0,00" to
	 * DoubleUtils.defaultIfNull.
	 */
	public void doubleToString() {
		this.setTaxRatePercentDesc(DoubleUtils.defaultIfNull(getTaxRatePercent(), "0,00"));
	}

	/**
	 * Refreshes the Double from the text form, passing the fallback 0 to
	 * DoubleUtils.defaultIfNull; any ParseException from that call passes to the caller.
	 */
	public void stringToDouble() throws ParseException {
		this.setTaxRatePercent(DoubleUtils.defaultIfNull(getTaxRatePercentDesc(), 0D));
	}

}

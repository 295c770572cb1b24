/*
 * Describes one printable item for a sale: an invoice id and code, plus voucher id, code, value
 * and currency, together with a print type and a printed flag. The voucher value is held both as a
 * Double and as text. Only doubleValuesToString is provided, so the text is derived from the
 * Double and never parsed back here.
 */
package net.mibetix.pos.beans;

import net.ixvavel.tools.DoubleUtils;

public class JSSalesNotePritables {
	
	private Integer printType;

	private Integer salesInvId;
	private String  salesInvCd;
	
	private Integer voucherId;
	private String  voucherCd;
	private Double voucherValue;
	private String voucherValueDesc;
	private String  voucherCurrencyCd;
	private String  voucherCurrencySymbol;
	
	/**
	 * A Boolean wrapper, so it is null rather than false until setPrinted is called.
	 */
	private Boolean printed;
	
	public Integer getPrintType() {
		return printType;
	}
	public void setPrintType(Integer printType) {
		this.printType = printType;
	}
	public Integer getSalesInvId() {
		return salesInvId;
	}
	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}
	public Integer getVoucherId() {
		return voucherId;
	}
	public void setVoucherId(Integer voucherId) {
		this.voucherId = voucherId;
	}
	public Boolean getPrinted() {
		return printed;
	}
	public void setPrinted(Boolean printed) {
		this.printed = printed;
	}
	public String getSalesInvCd() {
		return salesInvCd;
	}
	public void setSalesInvCd(String salesInvCd) {
		this.salesInvCd = salesInvCd;
	}
	public String getVoucherCd() {
		return voucherCd;
	}
	public void setVoucherCd(String voucherCd) {
		this.voucherCd = voucherCd;
	}
	public Double getVoucherValue() {
		return voucherValue;
	}
	public void setVoucherValue(Double voucherValue) {
		this.voucherValue = voucherValue;
	}
	public String getVoucherValueDesc() {
		return voucherValueDesc;
	}
	public void setVoucherValueDesc(String voucherValueDesc) {
		this.voucherValueDesc = voucherValueDesc;
	}
	public String getVoucherCurrencyCd() {
		return voucherCurrencyCd;
	}
	public void setVoucherCurrencyCd(String voucherCurrencyCd) {
		this.voucherCurrencyCd = voucherCurrencyCd;
	}
	
	/**
	 * Overwrites voucherValueDesc, passing voucherValue to DoubleUtils with the comma-decimal
	 * fallback "0,00". Call it after setVoucherValue so the text matches the current value.
	 */
	public void doubleValuesToString() {
		setVoucherValueDesc(DoubleUtils.defaultIfNull(getVoucherValue(), "0,00"));
	}
	
	public String getVoucherCurrencySymbol() {
		return voucherCurrencySymbol;
	}
	public void setVoucherCurrencySymbol(String voucherCurrencySymbol) {
		this.voucherCurrencySymbol = voucherCurrencySymbol;
	}

}

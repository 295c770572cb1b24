/*
 * Client-side voucher check result holding a code, an amount and a text form of that amount.
 * setAmount does not update amountDesc; doubleValuesToString fills it by passing the amount to
 * DoubleUtils.defaultIfNull with "0,00" as the default.
 */
package net.mibetix.pos.beans;

import net.ixvavel.tools.DoubleUtils;

/**
 * javascript CheckVoucherResult bean zur Nutzung von Client Site
 */
public class JSCheckVoucherResult {

	private String voucherCd;
	private Double amount;
	private String amountDesc;

	public Double getAmount() {
		return amount;
	}

	public void setAmount(Double amount) {
		this.amount = amount;
	}

	public String getVoucherCd() {
		return voucherCd;
	}

	public void setVoucherCd(String voucherCd) {
		this.voucherCd = voucherCd;
	}

	public String getAmountDesc() {
		return amountDesc;
	}

	public void setAmountDesc(String amountDesc) {
		this.amountDesc = amountDesc;
	}

	/**
	 * Call this after every change to the amount, or amountDesc keeps the text from the earlier
	 * value.
	 */
	public void doubleValuesToString() {
		this.setAmountDesc(DoubleUtils.defaultIfNull(this.getAmount(), "0,00"));
	}
}

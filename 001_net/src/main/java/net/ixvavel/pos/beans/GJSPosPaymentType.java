/*
 * Holds one payment type record as a serializable bean and copies it to and from PosPaymentType
 * field by field. toJsPosPaymentType builds a new bean, setPosPaymentTypeValues overwrites this
 * one, and toPosPaymentType builds a new PosPaymentType, and all three move the same seven fields.
 * getKey joins the five identifying fields into one string. The conversion hooks doubleToString
 * and stringToDouble change nothing here, since no field is a Double.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPaymentType;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosPaymentType implements Serializable {
	private static final long serialVersionUID = 1L;

	// Konstanten für paymentType
	public static final int CASH = 1;
	public static final int VOUCHER = 2;
	public static final int CHANGE = 3;
	public static final int EC = 4;
	public static final int CREDITCARD = 5;
	public static final int CASHDISCOUNT = 6;
	public static final int CREDITNOTE = 7;
	public static final int TRANSFER = 8;
	public static final int EXPENSES = 9;
	public static final int SALESCREDITPOINTS = 10;
	public static final int GENERATEDVOUCHER = 11;

	// Konstanten für paymentDirection
	public static final int IN = 1;
	public static final int OUT = 2;

	private Integer tenantNo;
	/**
	 * Meant to hold one of the constants CASH (1) through GENERATEDVOUCHER (11), but the setter
	 * accepts any Integer, including null and values outside that range.
	 */
	private Integer paymentType;
	private Integer salesInv;
	private Integer purchaseInv;
	/**
	 * Takes IN (1) or OUT (2) per the constants above; nothing in this class checks that.
	 */
	private Integer paymentDirection;
	private String reportNm;
	private String receiptNm;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getPaymentType() {
		return paymentType;
	}

	public void setPaymentType(Integer paymentType) {
		this.paymentType = paymentType;
	}

	public Integer getSalesInv() {
		return salesInv;
	}

	public void setSalesInv(Integer salesInv) {
		this.salesInv = salesInv;
	}

	public Integer getPurchaseInv() {
		return purchaseInv;
	}

	public void setPurchaseInv(Integer purchaseInv) {
		this.purchaseInv = purchaseInv;
	}

	public Integer getPaymentDirection() {
		return paymentDirection;
	}

	public void setPaymentDirection(Integer paymentDirection) {
		this.paymentDirection = paymentDirection;
	}

	public String getReportNm() {
		return reportNm;
	}

	public void setReportNm(String reportNm) {
		this.reportNm = reportNm;
	}

	public String getReceiptNm() {
		return receiptNm;
	}

	public void setReceiptNm(String receiptNm) {
		this.receiptNm = receiptNm;
	}

	/**
	 * Joins tenant, type, sales invoice, purchase invoice and direction with semicolons, and a
	 * null field is written as the text null. For example, tenant 1, type 3, salesInv null,
	 * purchaseInv 0 and direction 2 give "1;3;null;0;2". reportNm and receiptNm are left out, so
	 * two beans that differ only in those names share a key.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPaymentType();
		key += ";" + getSalesInv();
		key += ";" + getPurchaseInv();
		key += ";" + getPaymentDirection();
		return key;
	}

	/**
	 * Static factory that returns a fresh bean, unlike setPosPaymentTypeValues, which overwrites
	 * this one. A null argument throws NullPointerException at the first getter call.
	 */
	public static GJSPosPaymentType toJsPosPaymentType(final PosPaymentType posPaymentType) {
		GJSPosPaymentType jsPosPaymentType = new GJSPosPaymentType();
		jsPosPaymentType.setTenantNo(posPaymentType.getTenantNo());
		jsPosPaymentType.setPaymentType(posPaymentType.getPaymentType());
		jsPosPaymentType.setSalesInv(posPaymentType.getSalesInv());
		jsPosPaymentType.setPurchaseInv(posPaymentType.getPurchaseInv());
		jsPosPaymentType.setPaymentDirection(posPaymentType.getPaymentDirection());
		jsPosPaymentType.setReportNm(posPaymentType.getReportNm());
		jsPosPaymentType.setReceiptNm(posPaymentType.getReceiptNm());
		return jsPosPaymentType;
	}

	/**
	 * setze die Felder von diesem JavaBean mit den Werten des übergebenen PosPaymentType Objects
	 * 
	 * @param posPaymentType
	 */
	public void setPosPaymentTypeValues(final PosPaymentType posPaymentType) {
		setTenantNo(posPaymentType.getTenantNo());
		setPaymentType(posPaymentType.getPaymentType());
		setSalesInv(posPaymentType.getSalesInv());
		setPurchaseInv(posPaymentType.getPurchaseInv());
		setPaymentDirection(posPaymentType.getPaymentDirection());
		setReportNm(posPaymentType.getReportNm());
		setReceiptNm(posPaymentType.getReceiptNm());
	}

	/**
	 * Reverse of toJsPosPaymentType: builds a new PosPaymentType from the seven fields and leaves
	 * this bean unchanged.
	 */
	public PosPaymentType toPosPaymentType() {
		PosPaymentType posPaymentType = new PosPaymentType();
		posPaymentType.setTenantNo(getTenantNo());
		posPaymentType.setPaymentType(getPaymentType());
		posPaymentType.setSalesInv(getSalesInv());
		posPaymentType.setPurchaseInv(getPurchaseInv());
		posPaymentType.setPaymentDirection(getPaymentDirection());
		posPaymentType.setReportNm(getReportNm());
		posPaymentType.setReceiptNm(getReceiptNm());
		return posPaymentType;
	}

	/**
	 * Empty, with the same signature as the beans that keep amounts in Double fields, so calling
	 * it on this bean has no effect.
	 */
	public void doubleToString() {
		// keine Double-Felder zu konvertieren
	}

	public void stringToDouble() throws ParseException {
		// keine Double-Felder zu konvertieren
	}

}

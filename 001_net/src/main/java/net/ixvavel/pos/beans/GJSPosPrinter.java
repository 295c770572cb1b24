/*
 * Holds one printer entry (tenant, POS code, printer type, name) as a serializable bean and copies
 * it to and from PosPrinter. toJsPosPrinter creates a new bean, setPosPrinterValues overwrites
 * this one and toPosPrinter creates a new PosPrinter, and each moves all four fields. getKey forms
 * the identity string, and the two conversion hooks are empty.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosPrinter;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosPrinter implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private Integer printerType;
	private String printerNm;

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getPrinterType() {
		return printerType;
	}

	public void setPrinterType(Integer printerType) {
		this.printerType = printerType;
	}

	public String getPrinterNm() {
		return printerNm;
	}

	public void setPrinterNm(String printerNm) {
		this.printerNm = printerNm;
	}

	/**
	 * The key is tenantNo;posCd;printerType, with null written as null, so 1, "K01", 2 gives
	 * "1;K01;2". printerNm is not part of it.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getPrinterType();
		return key;
	}

	/**
	 * A null posPrinter throws NullPointerException at the first getter call.
	 */
	public static GJSPosPrinter toJsPosPrinter(final PosPrinter posPrinter) {
		GJSPosPrinter jsPosPrinter = new GJSPosPrinter();
		jsPosPrinter.setTenantNo(posPrinter.getTenantNo());
		jsPosPrinter.setPosCd(posPrinter.getPosCd());
		jsPosPrinter.setPrinterType(posPrinter.getPrinterType());
		jsPosPrinter.setPrinterNm(posPrinter.getPrinterNm());
		return jsPosPrinter;
	}

	/**
	 * setze die Felder von diesem JavaBean mit den Werten des übergebenen PosPrinter Objects
	 * 
	 * @param posPrinter
	 */
	public void setPosPrinterValues(final PosPrinter posPrinter) {
		setTenantNo(posPrinter.getTenantNo());
		setPosCd(posPrinter.getPosCd());
		setPrinterType(posPrinter.getPrinterType());
		setPrinterNm(posPrinter.getPrinterNm());
	}

	public PosPrinter toPosPrinter() {
		PosPrinter posPrinter = new PosPrinter();
		posPrinter.setTenantNo(getTenantNo());
		posPrinter.setPosCd(getPosCd());
		posPrinter.setPrinterType(getPrinterType());
		posPrinter.setPrinterNm(getPrinterNm());
		return posPrinter;
	}

	/**
	 * No field is a Double, so both hooks leave the bean unchanged.
	 */
	public void doubleToString() {
		// keine Double-Felder zu konvertieren
	}

	public void stringToDouble() throws ParseException {
		// keine Double-Felder zu konvertieren
	}

}

/*
 * Holds one terminal entry of a POS (tenant, POS code, terminal code, name and a detection hint)
 * as a serializable bean and copies it to and from PosTerminal. toJsPosTerminal creates a new
 * bean, setPosTerminalValues overwrites this one and toPosTerminal creates a new PosTerminal, and
 * each moves all five fields. getKey builds the identity string. Every field is a String or an
 * Integer, so the two conversion hooks are empty.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosTerminal;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosTerminal implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private String terminalCd;
	private String terminalNm;
	private String detectionHint;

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

	public String getTerminalCd() {
		return terminalCd;
	}

	public void setTerminalCd(String terminalCd) {
		this.terminalCd = terminalCd;
	}

	public String getTerminalNm() {
		return terminalNm;
	}

	public void setTerminalNm(String terminalNm) {
		this.terminalNm = terminalNm;
	}

	public String getDetectionHint() {
		return detectionHint;
	}

	public void setDetectionHint(String detectionHint) {
		this.detectionHint = detectionHint;
	}

	/**
	 * The key is tenantNo;posCd;terminalCd, with null written as null, so 1, "K01", null gives
	 * "1;K01;null". terminalNm and detectionHint take no part.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getTerminalCd();
		return key;
	}

	/**
	 * A null posTerminal throws NullPointerException at the first getter call.
	 */
	public static GJSPosTerminal toJsPosTerminal(final PosTerminal posTerminal) {
		GJSPosTerminal jsPosTerminal = new GJSPosTerminal();
		jsPosTerminal.setTenantNo(posTerminal.getTenantNo());
		jsPosTerminal.setPosCd(posTerminal.getPosCd());
		jsPosTerminal.setTerminalCd(posTerminal.getTerminalCd());
		jsPosTerminal.setTerminalNm(posTerminal.getTerminalNm());
		jsPosTerminal.setDetectionHint(posTerminal.getDetectionHint());
		return jsPosTerminal;
	}

	/**
	 * setze die Felder von diesem JavaBean mit den Werten des übergebenen PosTerminal Objects
	 * 
	 * @param posTerminal
	 */
	public void setPosTerminalValues(final PosTerminal posTerminal) {
		setTenantNo(posTerminal.getTenantNo());
		setPosCd(posTerminal.getPosCd());
		setTerminalCd(posTerminal.getTerminalCd());
		setTerminalNm(posTerminal.getTerminalNm());
		setDetectionHint(posTerminal.getDetectionHint());
	}

	public PosTerminal toPosTerminal() {
		PosTerminal posTerminal = new PosTerminal();
		posTerminal.setTenantNo(getTenantNo());
		posTerminal.setPosCd(getPosCd());
		posTerminal.setTerminalCd(getTerminalCd());
		posTerminal.setTerminalNm(getTerminalNm());
		posTerminal.setDetectionHint(getDetectionHint());
		return posTerminal;
	}

	/**
	 * Empty, with the same signature as the beans that convert Double fields, so calling it here
	 * has no effect.
	 */
	public void doubleToString() {
		// keine Double-Felder zu konvertieren
	}

	public void stringToDouble() throws ParseException {
		// keine Double-Felder zu konvertieren
	}

}

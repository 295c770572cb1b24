/*
 * Holds one POS session with its drawer number, start and end times, an employee name and a cash
 * protocol amount, and copies it to and from PosSession. The amount exists twice: as a Double that
 * the three copy methods move, and as the text field cashProtocolAmountDesc that they never touch.
 * doubleToString fills the text from the Double and stringToDouble does the reverse. So after
 * toJsPosSession or setPosSessionValues the text stays null or stale until doubleToString runs,
 * and edited text reaches toPosSession only if stringToDouble ran first.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.text.ParseException;
import java.util.Date;

import net.ixvavel.tools.DoubleUtils;

public class GJSPosSession implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;
	private Integer posSessionId;
	private String posSessionCd;
	private Date sessionStartTs;
	private Date sessionEndTs;
	private String employeeNm;
	private Double cashProtocolAmount;

	/**
	 * Text form of cashProtocolAmount; it is set only by its setter, which doubleToString also
	 * uses.
	 */
	private String cashProtocolAmountDesc;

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

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public Integer getPosSessionId() {
		return posSessionId;
	}

	public void setPosSessionId(Integer posSessionId) {
		this.posSessionId = posSessionId;
	}

	public String getPosSessionCd() {
		return posSessionCd;
	}

	public void setPosSessionCd(String posSessionCd) {
		this.posSessionCd = posSessionCd;
	}

	public Date getSessionStartTs() {
		return sessionStartTs;
	}

	public void setSessionStartTs(Date sessionStartTs) {
		this.sessionStartTs = sessionStartTs;
	}

	public Date getSessionEndTs() {
		return sessionEndTs;
	}

	public void setSessionEndTs(Date sessionEndTs) {
		this.sessionEndTs = sessionEndTs;
	}

	public String getEmployeeNm() {
		return employeeNm;
	}

	public void setEmployeeNm(String employeeNm) {
		this.employeeNm = employeeNm;
	}

	public Double getCashProtocolAmount() {
		return cashProtocolAmount;
	}

	public void setCashProtocolAmount(Double cashProtocolAmount) {
		this.cashProtocolAmount = cashProtocolAmount;
	}

	public String getCashProtocolAmountDesc() {
		return cashProtocolAmountDesc;
	}

	public void setCashProtocolAmountDesc(String cashProtocolAmount) {
		this.cashProtocolAmountDesc = cashProtocolAmount;
	}

	/**
	 * The key is tenantNo;posCd;drawerNo;posSessionId, so 1, "K01", 2, 57 gives "1;K01;2;57", and
	 * a null field is written as null. posSessionCd and the times are not part of it, so two
	 * sessions with the same id but different codes get the same key.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getDrawerNo();
		key += ";" + getPosSessionId();
		return key;
	}

	/**
	 * Copies nine fields into a fresh bean and leaves the Desc text null. A null argument throws
	 * NullPointerException.
	 */
	public static GJSPosSession toJsPosSession(final PosSession posSession) {
		GJSPosSession jsPosSession = new GJSPosSession();
		jsPosSession.setTenantNo(posSession.getTenantNo());
		jsPosSession.setPosCd(posSession.getPosCd());
		jsPosSession.setDrawerNo(posSession.getDrawerNo());
		jsPosSession.setPosSessionId(posSession.getPosSessionId());
		jsPosSession.setPosSessionCd(posSession.getPosSessionCd());
		jsPosSession.setSessionStartTs(posSession.getSessionStartTs());
		jsPosSession.setSessionEndTs(posSession.getSessionEndTs());
		jsPosSession.setEmployeeNm(posSession.getEmployeeNm());
		jsPosSession.setCashProtocolAmount(posSession.getCashProtocolAmount());
		return jsPosSession;
	}

	/**
	 * setze die Felder von diesem JavaBean mit den Werten des übergebenen PosSession Objects
	 * 
	 * @param posSession
	 */
	public void setPosSessionValues(final PosSession posSession) {
		setTenantNo(posSession.getTenantNo());
		setPosCd(posSession.getPosCd());
		setDrawerNo(posSession.getDrawerNo());
		setPosSessionId(posSession.getPosSessionId());
		setPosSessionCd(posSession.getPosSessionCd());
		setSessionStartTs(posSession.getSessionStartTs());
		setSessionEndTs(posSession.getSessionEndTs());
		setEmployeeNm(posSession.getEmployeeNm());
		setCashProtocolAmount(posSession.getCashProtocolAmount());
	}

	public PosSession toPosSession() {
		PosSession posSession = new PosSession();
		posSession.setTenantNo(getTenantNo());
		posSession.setPosCd(getPosCd());
		posSession.setDrawerNo(getDrawerNo());
		posSession.setPosSessionId(getPosSessionId());
		posSession.setPosSessionCd(getPosSessionCd());
		posSession.setSessionStartTs(getSessionStartTs());
		posSession.setSessionEndTs(getSessionEndTs());
		posSession.setEmployeeNm(getEmployeeNm());
		posSession.setCashProtocolAmount(getCashProtocolAmount());
		return posSession;
	}

	/**
	 * Passes the Double and the fallback text "0,00" to DoubleUtils.defaultIfNull and stores its
	 * result as the text form.
	 */
	public void doubleToString() {
		// doubleToString Conversion
		setCashProtocolAmountDesc(DoubleUtils.defaultIfNull(getCashProtocolAmount(),
				"0,00"));
	}

	/**
	 * Counterpart of doubleToString: passes the text and the fallback Double 0.0 to
	 * DoubleUtils.defaultIfNull and stores the result as cashProtocolAmount.
	 */
	public void stringToDouble() throws ParseException {
		// stringToDouble Conversion
		setCashProtocolAmount(DoubleUtils.defaultIfNull(getCashProtocolAmountDesc(),
				Double.valueOf(0)));
	}

}

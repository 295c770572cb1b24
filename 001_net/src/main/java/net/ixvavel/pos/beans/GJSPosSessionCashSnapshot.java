/*
 * Holds one cash snapshot entry of a POS session, keyed by tenant, POS code, drawer, session id
 * and snapshot id and carrying an Integer cashNoteAmount plus two Doubles, cashNoteUnit and
 * cashAmount. It copies these eight fields to and from PosSessionCashSnapshot. Both Doubles also
 * have a text twin that the copy methods never move: doubleToString fills the twins from the
 * Doubles, and stringToDouble writes them back. So call doubleToString after loading from
 * PosSessionCashSnapshot, and stringToDouble before toPosSessionCashSnapshot, or edited text is
 * lost.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosSessionCashSnapshot;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSPosSessionCashSnapshot implements Serializable {
	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;
	private Integer posSessionId;
	private Integer posCashSnapshotId;
	/**
	 * An Integer, so it has no text twin and neither conversion hook touches it.
	 */
	private Integer cashNoteAmount;
	private Double cashNoteUnit;
	private Double cashAmount;

	/**
	 * Text forms of cashNoteUnit and cashAmount, set only through their setters, which the
	 * conversion hooks also use.
	 */
	private String cashNoteUnitDesc;
	private String cashAmountDesc;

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

	public Integer getPosCashSnapshotId() {
		return posCashSnapshotId;
	}

	public void setPosCashSnapshotId(Integer posCashSnapshotId) {
		this.posCashSnapshotId = posCashSnapshotId;
	}

	public Integer getCashNoteAmount() {
		return cashNoteAmount;
	}

	public void setCashNoteAmount(Integer cashNoteAmount) {
		this.cashNoteAmount = cashNoteAmount;
	}

	public Double getCashNoteUnit() {
		return cashNoteUnit;
	}

	public void setCashNoteUnit(Double cashNoteUnit) {
		this.cashNoteUnit = cashNoteUnit;
	}

	public String getCashNoteUnitDesc() {
		return cashNoteUnitDesc;
	}

	public void setCashNoteUnitDesc(String cashNoteUnit) {
		this.cashNoteUnitDesc = cashNoteUnit;
	}

	public Double getCashAmount() {
		return cashAmount;
	}

	public void setCashAmount(Double cashAmount) {
		this.cashAmount = cashAmount;
	}

	public String getCashAmountDesc() {
		return cashAmountDesc;
	}

	public void setCashAmountDesc(String cashAmount) {
		this.cashAmountDesc = cashAmount;
	}

	/**
	 * The key is tenantNo;posCd;drawerNo;posSessionId;posCashSnapshotId, with null written as
	 * null, so 1, "K01", 2, 57, 3 gives "1;K01;2;57;3". The count, unit and amount are not part of
	 * it.
	 */
	public String getKey() {
		String key = "";
		key += getTenantNo();
		key += ";" + getPosCd();
		key += ";" + getDrawerNo();
		key += ";" + getPosSessionId();
		key += ";" + getPosCashSnapshotId();
		return key;
	}

	/**
	 * Copies eight fields into a fresh bean and leaves both text twins null. A null argument
	 * throws NullPointerException at the first getter call.
	 */
	public static GJSPosSessionCashSnapshot toJsPosSessionCashSnapshot(
			final PosSessionCashSnapshot posSessionCashSnapshot) {
		GJSPosSessionCashSnapshot jsPosSessionCashSnapshot = new GJSPosSessionCashSnapshot();
		jsPosSessionCashSnapshot.setTenantNo(posSessionCashSnapshot.getTenantNo());
		jsPosSessionCashSnapshot.setPosCd(posSessionCashSnapshot.getPosCd());
		jsPosSessionCashSnapshot.setDrawerNo(posSessionCashSnapshot.getDrawerNo());
		jsPosSessionCashSnapshot.setPosSessionId(posSessionCashSnapshot.getPosSessionId());
		jsPosSessionCashSnapshot
			.setPosCashSnapshotId(posSessionCashSnapshot.getPosCashSnapshotId());
		jsPosSessionCashSnapshot
			.setCashNoteAmount(posSessionCashSnapshot.getCashNoteAmount());
		jsPosSessionCashSnapshot.setCashNoteUnit(posSessionCashSnapshot.getCashNoteUnit());
		jsPosSessionCashSnapshot.setCashAmount(posSessionCashSnapshot.getCashAmount());
		return jsPosSessionCashSnapshot;
	}

	/**
	 * setze die Felder von diesem JavaBean mit den Werten des übergebenen
	 * PosSessionCashSnapshot Objects
	 * 
	 * @param posSessionCashSnapshot
	 */
	public void setPosSessionCashSnapshotValues(final PosSessionCashSnapshot posSessionCashSnapshot) {
		setTenantNo(posSessionCashSnapshot.getTenantNo());
		setPosCd(posSessionCashSnapshot.getPosCd());
		setDrawerNo(posSessionCashSnapshot.getDrawerNo());
		setPosSessionId(posSessionCashSnapshot.getPosSessionId());
		setPosCashSnapshotId(posSessionCashSnapshot.getPosCashSnapshotId());
		setCashNoteAmount(posSessionCashSnapshot.getCashNoteAmount());
		setCashNoteUnit(posSessionCashSnapshot.getCashNoteUnit());
		setCashAmount(posSessionCashSnapshot.getCashAmount());
	}

	public PosSessionCashSnapshot toPosSessionCashSnapshot() {
		PosSessionCashSnapshot posSessionCashSnapshot = new PosSessionCashSnapshot();
		posSessionCashSnapshot.setTenantNo(getTenantNo());
		posSessionCashSnapshot.setPosCd(getPosCd());
		posSessionCashSnapshot.setDrawerNo(getDrawerNo());
		posSessionCashSnapshot.setPosSessionId(getPosSessionId());
		posSessionCashSnapshot.setPosCashSnapshotId(getPosCashSnapshotId());
		posSessionCashSnapshot.setCashNoteAmount(getCashNoteAmount());
		posSessionCashSnapshot.setCashNoteUnit(getCashNoteUnit());
		posSessionCashSnapshot.setCashAmount(getCashAmount());
		return posSessionCashSnapshot;
	}

	/**
	 * Each Double is passed with the fallback text "0,00" to DoubleUtils.defaultIfNull, and the
	 * result is stored in its twin. The two fields are converted independently of each other.
	 */
	public void doubleToString() {
		// doubleToString Conversion
		setCashNoteUnitDesc(DoubleUtils.defaultIfNull(getCashNoteUnit(), "0,00"));
		setCashAmountDesc(DoubleUtils.defaultIfNull(getCashAmount(), "0,00"));
	}

	/**
	 * Reverse direction, using the fallback Double 0.0 for each field; the result of each call
	 * replaces the stored Double.
	 */
	public void stringToDouble() throws ParseException {
		// stringToDouble Conversion
		setCashNoteUnit(DoubleUtils.defaultIfNull(getCashNoteUnitDesc(), Double.valueOf(0)));
		setCashAmount(DoubleUtils.defaultIfNull(getCashAmountDesc(), Double.valueOf(0)));
	}

}

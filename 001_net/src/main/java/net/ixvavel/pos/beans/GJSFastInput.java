/*
 * Mirrors a FastInput record as a Serializable bean and holds the percent and price twice: as
 * Doubles and as editable text in the two Desc fields. toJsFastInput, setFastInputValues and
 * toFastInput copy the seven data fields in either direction but leave the Desc text alone. So
 * doubleToString must run after loading to fill the text, and stringToDouble must run before
 * toFastInput so that edited text reaches the Doubles.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.FastInput;

import java.io.Serializable;
import java.text.ParseException;

import net.ixvavel.tools.DoubleUtils;

public class GJSFastInput implements Serializable {

	private static final long serialVersionUID = 1L;

	public static final int SALES_INV = 1;

	public static final int SALES_POSITION = 2;

	public static final int CASHDISCOUNT = 3;

	public static final int VOUCHER = 4;

	private Integer tenantNo;

	private String fastInputCd;

	private String fastInputNm;

	private Integer fastInputType;

	private Double fastInputPercent;

	private Double fastInputPrice;

	private String simpleAcctCd;

	/**
	 * Text form of fastInputPercent, set only by doubleToString or by its setter, and read back by
	 * stringToDouble.
	 */
	private String fastInputPercentDesc;

	/**
	 * Text form of fastInputPrice, kept in step with the Double by the same two methods.
	 */
	private String fastInputPriceDesc;

	/**
	 * Liefert die tenantNo
	 * 
	 * @return Returns the tenantNo.
	 */
	public Integer getTenantNo() {
		return tenantNo;
	}

	/**
	 * Setzt den Wert von tenantNo
	 * 
	 * @param tenantNo
	 *            The tenantNo to set.
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Liefert die fastInputCd
	 * 
	 * @return Returns the fastInputCd.
	 */
	public String getFastInputCd() {
		return fastInputCd;
	}

	/**
	 * Setzt den Wert von fastInputCd
	 * 
	 * @param fastInputCd
	 *            The fastInputCd to set.
	 */
	public void setFastInputCd(String fastInputCd) {
		this.fastInputCd = fastInputCd;
	}

	/**
	 * Liefert die fastInputNm
	 * 
	 * @return Returns the fastInputNm.
	 */
	public String getFastInputNm() {
		return fastInputNm;
	}

	/**
	 * Setzt den Wert von fastInputNm
	 * 
	 * @param fastInputNm
	 *            The fastInputNm to set.
	 */
	public void setFastInputNm(String fastInputNm) {
		this.fastInputNm = fastInputNm;
	}

	/**
	 * Liefert die fastInputType
	 * 
	 * @return Returns the fastInputType.
	 */
	public Integer getFastInputType() {
		return fastInputType;
	}

	/**
	 * Setzt den Wert von fastInputType
	 * 
	 * @param fastInputType
	 *            The fastInputType to set.
	 */
	public void setFastInputType(Integer fastInputType) {
		this.fastInputType = fastInputType;
	}

	public Double getFastInputPercent() {
		return fastInputPercent;
	}

	public void setFastInputPercent(Double fastInputPercent) {
		this.fastInputPercent = fastInputPercent;
	}

	public String getFastInputPercentDesc() {
		return fastInputPercentDesc;
	}

	/**
	 * The parameter is named after the Double field, but this setter stores the text form only and
	 * does not touch fastInputPercent.
	 */
	public void setFastInputPercentDesc(String fastInputPercent) {
		this.fastInputPercentDesc = fastInputPercent;
	}

	public Double getFastInputPrice() {
		return fastInputPrice;
	}

	public void setFastInputPrice(Double fastInputPrice) {
		this.fastInputPrice = fastInputPrice;
	}

	public String getFastInputPriceDesc() {
		return fastInputPriceDesc;
	}

	public void setFastInputPriceDesc(String fastInputPrice) {
		this.fastInputPriceDesc = fastInputPrice;
	}

	public String getSimpleAcctCd() {
		return simpleAcctCd;
	}

	public void setSimpleAcctCd(String simpleAcctCd) {
		this.simpleAcctCd = simpleAcctCd;
	}

	/**
	 * Joins tenantNo and fastInputCd with a semicolon, so tenant 3 and code "R10" give "3;R10". A
	 * null part is written as "null", which gives "null;R10".
	 */
	public String getKey() {
		String res = "";
		res += getTenantNo();
		res += ";" + getFastInputCd();
		return res;
	}

	/**
	 * Returns a new bean whose Desc fields stay null until doubleToString is called on it.
	 */
	public static GJSFastInput toJsFastInput(FastInput fastInput) {

		GJSFastInput gjsFastInput = new GJSFastInput();
		gjsFastInput.setTenantNo(fastInput.getTenantNo());
		gjsFastInput.setFastInputCd(fastInput.getFastInputCd());
		gjsFastInput.setFastInputNm(fastInput.getFastInputNm());
		gjsFastInput.setFastInputType(fastInput.getFastInputType());
		gjsFastInput.setFastInputPercent(fastInput.getFastInputPercent());
		gjsFastInput.setFastInputPrice(fastInput.getFastInputPrice());
		gjsFastInput.setSimpleAcctCd(fastInput.getSimpleAcctCd());
		return gjsFastInput;

	}

	/**
	 * Overwrites the seven data fields but not the Desc text, so the text may no longer match the
	 * Doubles until doubleToString runs again.
	 */
	public void setFastInputValues(FastInput fastInput) {

		this.setTenantNo(fastInput.getTenantNo());
		this.setFastInputCd(fastInput.getFastInputCd());
		this.setFastInputNm(fastInput.getFastInputNm());
		this.setFastInputType(fastInput.getFastInputType());
		this.setFastInputPercent(fastInput.getFastInputPercent());
		this.setFastInputPrice(fastInput.getFastInputPrice());
		this.setSimpleAcctCd(fastInput.getSimpleAcctCd());

	}

	/**
	 * Copies the Doubles as they are now, so any text edited in the Desc fields is lost unless
	 * stringToDouble ran first.
	 */
	public FastInput toFastInput() {

		FastInput fastInput = new FastInput();
		fastInput.setTenantNo(this.getTenantNo());
		fastInput.setFastInputCd(this.getFastInputCd());
		fastInput.setFastInputNm(this.getFastInputNm());
		fastInput.setFastInputType(this.getFastInputType());
		fastInput.setFastInputPercent(this.getFastInputPercent());
		fastInput.setFastInputPrice(this.getFastInputPrice());
		fastInput.setSimpleAcctCd(this.getSimpleAcctCd());
		return fastInput;

	}

	/**
	 * Formats both Doubles into their Desc fields through DoubleUtils and supplies "0,00" as the
	 * default text.
	 */
	public void doubleToString() {

		setFastInputPercentDesc(DoubleUtils.defaultIfNull(this.getFastInputPercent(),
				"0,00"));
		setFastInputPriceDesc(DoubleUtils.defaultIfNull(this.getFastInputPrice(),
				"0,00"));
	}

	/**
	 * Parses both Desc fields back into the Doubles and supplies 0 as the default value.
	 * ParseException is declared so that a failing parse reaches the caller.
	 */
	public void stringToDouble() throws ParseException {

		this.setFastInputPercent(DoubleUtils.defaultIfNull(this.getFastInputPercentDesc(),
				new Double(0)));
		this.setFastInputPrice(DoubleUtils.defaultIfNull(this.getFastInputPriceDesc(),
				new Double(0)));
	}

}

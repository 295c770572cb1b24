package de.mibetix.pos.beans;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Cash drawer row keyed by tenant, posCd and drawerNo; central, centralDrawerNo, acctCd and
 * drawerSequence are payload.
 */
public class PosDrawer extends TRow {

	private static final long serialVersionUID = 1L;

	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;
	private String drawerNm;
	/**
	 * A Boolean object, so it can be null as well as true or false; unboxing a null value throws.
	 */
	private Boolean central;
	/**
	 * Stored as a plain number; nothing in this class checks it against central or against other
	 * drawers.
	 */
	private Integer centralDrawerNo;
	private String acctCd;
	private String drawerSequence;

	/**
	 * Mandator, Schluessel #1
	 * @return Integer
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * Mandator, Schluessel #1
	 * 
	 * @param tenantNo   value to set
	 */
	public void setTenantNo(final Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Kasse, Schluessel #2
	 * @return String
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * Kasse, Schluessel #2
	 * 
	 * @param posCd   value to set
	 */
	public void setPosCd(final String posCd) {
		this.posCd = posCd;
	}

	/**
	 * Schluessel #3
	 * @return Integer
	 */
	public Integer getDrawerNo() {
		return this.drawerNo;
	}

	/**
	 * Schluessel #3
	 * 
	 * @param drawerNo   value to set
	 */
	public void setDrawerNo(final Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	/**
	 * Bezeichnung
	 * @return String
	 */
	public String getDrawerNm() {
		return this.drawerNm;
	}

	/**
	 * Bezeichnung
	 * 
	 * @param drawerNm   value to set
	 */
	public void setDrawerNm(final String drawerNm) {
		this.drawerNm = drawerNm;
	}

	/**
	 * Zentralkasse
	 * @return Boolean
	 */
	public Boolean getCentral() {
		return this.central;
	}

	/**
	 * Zentralkasse
	 * 
	 * @param central   value to set
	 */
	public void setCentral(final Boolean central) {
		this.central = central;
	}

	/**
	 * Zentralkasse ID
	 * @return Integer
	 */
	public Integer getCentralDrawerNo() {
		return this.centralDrawerNo;
	}

	/**
	 * Zentralkasse ID
	 * 
	 * @param centralDrawerNo   value to set
	 */
	public void setCentralDrawerNo(final Integer centralDrawerNo) {
		this.centralDrawerNo = centralDrawerNo;
	}

	/**
	 * Kontokuerzel
	 * @return String
	 */
	public String getAcctCd() {
		return this.acctCd;
	}

	/**
	 * Kontokuerzel
	 * 
	 * @param acctCd   value to set
	 */
	public void setAcctCd(final String acctCd) {
		this.acctCd = acctCd;
	}

	/**
	 * Belegkreis
	 * @return String
	 */
	public String getDrawerSequence() {
		return this.drawerSequence;
	}

	/**
	 * Belegkreis
	 * 
	 * @param drawerSequence   value to set
	 */
	public void setDrawerSequence(final String drawerSequence) {
		this.drawerSequence = drawerSequence;
	}

	/**
	 * Just calls the clone() method of the parent class
	 * @return Object
	 */
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	/**
	 * Checks, if all members of both PosDrawer objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final PosDrawer o) {

		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getPosCd(), o.getPosCd())) {return false;}
		if (!Utils.equals(this.getDrawerNo(), o.getDrawerNo())) {return false;}
		if (!Utils.equals(this.getDrawerNm(), o.getDrawerNm())) {return false;}
		// Utils.equals treats a null central and a false central as separate values only as far as
		// that helper does; neither is converted to the other here.
		if (!Utils.equals(this.getCentral(), o.getCentral())) {return false;}
		if (!Utils.equals(this.getCentralDrawerNo(), o.getCentralDrawerNo())) {return false;}
		if (!Utils.equals(this.getAcctCd(), o.getAcctCd())) {return false;}
		if (!Utils.equals(this.getDrawerSequence(), o.getDrawerSequence())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final PosDrawer target, final PosDrawer source) {

		target.setTenantNo(source.getTenantNo());
		target.setPosCd(source.getPosCd());
		target.setDrawerNo(source.getDrawerNo());
		target.setDrawerNm(source.getDrawerNm());
		target.setCentral(source.getCentral());
		target.setCentralDrawerNo(source.getCentralDrawerNo());
		target.setAcctCd(source.getAcctCd());
		target.setDrawerSequence(source.getDrawerSequence());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// drawerNo is the last key part, so drawer numbers only have to be unique per tenant and
		// posCd.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getDrawerNo());
		return key;
	}
}

/*
 * Holds one drawer of a point of sale as a serializable bean. Its fields are drawer number and
 * name, a central flag with a central drawer number, an account code and a sequence string.
 * toJsPosDrawer and setPosDrawerValues fill it from the imported PosDrawer bean, and toPosDrawer
 * builds a PosDrawer back. Each of the three copies all eight fields one to one.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosDrawer
implements Serializable
{
	private static final long serialVersionUID=1L;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.Integer drawerNo;	
	private java.lang.String drawerNm;	
	/**
	 * A Boolean rather than boolean, so null is possible and is copied as null. Unboxing it into a
	 * boolean would throw NullPointerException.
	 */
	private java.lang.Boolean central;	
	/**
	 * An Integer copied unchanged by every conversion; nothing here ties its value to the central
	 * flag.
	 */
	private java.lang.Integer centralDrawerNo;	
	private java.lang.String acctCd;	
	/**
	 * Held as text; no parsing or conversion happens here.
	 */
	private java.lang.String drawerSequence;	


	public java.lang.Integer getTenantNo() {
		return tenantNo;
	}

	
	public void setTenantNo(java.lang.Integer value) {
		this.tenantNo = value;
	}
	
	
	public java.lang.String getPosCd() {
		return posCd;
	}

	
	public void setPosCd(java.lang.String value) {
		this.posCd = value;
	}
	
	
	public java.lang.Integer getDrawerNo() {
		return drawerNo;
	}

	
	public void setDrawerNo(java.lang.Integer value) {
		this.drawerNo = value;
	}
	
	
	public java.lang.String getDrawerNm() {
		return drawerNm;
	}

	
	public void setDrawerNm(java.lang.String value) {
		this.drawerNm = value;
	}
	
	
	public java.lang.Boolean getCentral() {
		return central;
	}

	
	public void setCentral(java.lang.Boolean value) {
		this.central = value;
	}
	
	
	public java.lang.Integer getCentralDrawerNo() {
		return centralDrawerNo;
	}

	
	public void setCentralDrawerNo(java.lang.Integer value) {
		this.centralDrawerNo = value;
	}
	
	
	public java.lang.String getAcctCd() {
		return acctCd;
	}

	
	public void setAcctCd(java.lang.String value) {
		this.acctCd = value;
	}
	
	
	public java.lang.String getDrawerSequence() {
		return drawerSequence;
	}

	
	public void setDrawerSequence(java.lang.String value) {
		this.drawerSequence = value;
	}

	
	/**
	 * Key is tenant, POS code and drawer number, so 1, "K2" and 3 give "1;K2;3". Name, central
	 * data, account and sequence are not part of it, so two drawers that differ only there share a
	 * key.
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		ret += ";" + getDrawerNo();
		return ret;
	}

	
	/**
	 * Copies all eight fields into a new instance; a null argument throws NullPointerException.
	 */
	public static GJSPosDrawer toJsPosDrawer( PosDrawer beanPosDrawer )
	{
		GJSPosDrawer ret = new GJSPosDrawer();

		ret.setTenantNo( beanPosDrawer.getTenantNo() );
		ret.setPosCd( beanPosDrawer.getPosCd() );
		ret.setDrawerNo( beanPosDrawer.getDrawerNo() );
		ret.setDrawerNm( beanPosDrawer.getDrawerNm() );
		ret.setCentral( beanPosDrawer.getCentral() );
		ret.setCentralDrawerNo( beanPosDrawer.getCentralDrawerNo() );
		ret.setAcctCd( beanPosDrawer.getAcctCd() );
		ret.setDrawerSequence( beanPosDrawer.getDrawerSequence() );

		return ret;
	}
	

	/**
	 * Replaces every field of this instance, including the three key fields, so getKey may return
	 * a different value afterwards.
	 */
	public void setPosDrawerValues( PosDrawer beanPosDrawer )
	{
		setTenantNo( beanPosDrawer.getTenantNo() );
		setPosCd( beanPosDrawer.getPosCd() );
		setDrawerNo( beanPosDrawer.getDrawerNo() );
		setDrawerNm( beanPosDrawer.getDrawerNm() );
		setCentral( beanPosDrawer.getCentral() );
		setCentralDrawerNo( beanPosDrawer.getCentralDrawerNo() );
		setAcctCd( beanPosDrawer.getAcctCd() );
		setDrawerSequence( beanPosDrawer.getDrawerSequence() );

	}
	

	public PosDrawer toPosDrawer()
	{

		PosDrawer ret = new PosDrawer();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setDrawerNo( getDrawerNo() );
		ret.setDrawerNm( getDrawerNm() );
		ret.setCentral( getCentral() );
		ret.setCentralDrawerNo( getCentralDrawerNo() );
		ret.setAcctCd( getAcctCd() );
		ret.setDrawerSequence( getDrawerSequence() );

		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

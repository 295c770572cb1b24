/*
 * Holds the pairing of an e-cash terminal code with a drawer number for one tenant and POS. It
 * copies these four fields to and from the imported PosDrawerEcashTerminal bean in both
 * directions, and getKey joins all four into one string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosDrawerEcashTerminal;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosDrawerEcashTerminal
implements Serializable
{
	private static final long serialVersionUID=1L;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.String ecashTerminalCd;	
	private java.lang.Integer drawerNo;	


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
	
	
	public java.lang.String getEcashTerminalCd() {
		return ecashTerminalCd;
	}

	
	public void setEcashTerminalCd(java.lang.String value) {
		this.ecashTerminalCd = value;
	}
	
	
	public java.lang.Integer getDrawerNo() {
		return drawerNo;
	}

	
	public void setDrawerNo(java.lang.Integer value) {
		this.drawerNo = value;
	}

	
	/**
	 * All four fields form the key, in the order tenant, POS code, terminal code, drawer number.
	 * For example 1, "K1", "T9" and 2 give "1;K1;T9;2"; the same terminal code with another drawer
	 * gives another key.
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		ret += ";" + getEcashTerminalCd();
		ret += ";" + getDrawerNo();
		return ret;
	}

	
	public static GJSPosDrawerEcashTerminal toJsPosDrawerEcashTerminal( PosDrawerEcashTerminal beanPosDrawerEcashTerminal )
	{
		GJSPosDrawerEcashTerminal ret = new GJSPosDrawerEcashTerminal();

		ret.setTenantNo( beanPosDrawerEcashTerminal.getTenantNo() );
		ret.setPosCd( beanPosDrawerEcashTerminal.getPosCd() );
		ret.setEcashTerminalCd( beanPosDrawerEcashTerminal.getEcashTerminalCd() );
		ret.setDrawerNo( beanPosDrawerEcashTerminal.getDrawerNo() );

		return ret;
	}
	

	/**
	 * Overwrites all four fields, which are also all the key parts, so getKey then reflects the
	 * source. A null source throws NullPointerException before any field changes.
	 */
	public void setPosDrawerEcashTerminalValues( PosDrawerEcashTerminal beanPosDrawerEcashTerminal )
	{
		setTenantNo( beanPosDrawerEcashTerminal.getTenantNo() );
		setPosCd( beanPosDrawerEcashTerminal.getPosCd() );
		setEcashTerminalCd( beanPosDrawerEcashTerminal.getEcashTerminalCd() );
		setDrawerNo( beanPosDrawerEcashTerminal.getDrawerNo() );

	}
	

	/**
	 * Builds a new bean from the current values; nulls are passed through as null.
	 */
	public PosDrawerEcashTerminal toPosDrawerEcashTerminal()
	{

		PosDrawerEcashTerminal ret = new PosDrawerEcashTerminal();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setEcashTerminalCd( getEcashTerminalCd() );
		ret.setDrawerNo( getDrawerNo() );

		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

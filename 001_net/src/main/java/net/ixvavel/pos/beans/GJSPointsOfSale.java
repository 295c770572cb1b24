/*
 * Holds the fields of one point of sale as a serializable bean and copies them to and from the
 * imported PointsOfSale bean. toJsPointsOfSale builds a new instance from that bean,
 * setPointsOfSaleValues overwrites an existing one, and toPointsOfSale builds a PointsOfSale back.
 * All three copy the same four fields one to one.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PointsOfSale;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPointsOfSale
implements Serializable
{
	private static final long serialVersionUID=1L;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.Integer locationNo;	
	private java.lang.String posNm;	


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
	
	
	public java.lang.Integer getLocationNo() {
		return locationNo;
	}

	
	public void setLocationNo(java.lang.Integer value) {
		this.locationNo = value;
	}
	
	
	public java.lang.String getPosNm() {
		return posNm;
	}

	
	public void setPosNm(java.lang.String value) {
		this.posNm = value;
	}

	
	/**
	 * Joins tenant number and POS code with a semicolon, so tenant 7 and code "K01" give "7;K01";
	 * a null field is written as the text "null".
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		return ret;
	}

	
	/**
	 * A null argument throws NullPointerException at the first getter call.
	 */
	public static GJSPointsOfSale toJsPointsOfSale( PointsOfSale beanPointsOfSale )
	{
		GJSPointsOfSale ret = new GJSPointsOfSale();

		ret.setTenantNo( beanPointsOfSale.getTenantNo() );
		ret.setPosCd( beanPointsOfSale.getPosCd() );
		ret.setLocationNo( beanPointsOfSale.getLocationNo() );
		ret.setPosNm( beanPointsOfSale.getPosNm() );

		return ret;
	}
	

	public void setPointsOfSaleValues( PointsOfSale beanPointsOfSale )
	{
		setTenantNo( beanPointsOfSale.getTenantNo() );
		setPosCd( beanPointsOfSale.getPosCd() );
		setLocationNo( beanPointsOfSale.getLocationNo() );
		setPosNm( beanPointsOfSale.getPosNm() );

	}
	

	public PointsOfSale toPointsOfSale()
	{

		PointsOfSale ret = new PointsOfSale();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setLocationNo( getLocationNo() );
		ret.setPosNm( getPosNm() );

		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

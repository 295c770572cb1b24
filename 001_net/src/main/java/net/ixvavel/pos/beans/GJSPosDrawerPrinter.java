/*
 * Holds the printer assigned to one drawer of a point of sale, as a numeric printer type and a
 * printer name. It converts this to and from the imported PosDrawerPrinter bean. The key combines
 * tenant, POS code, drawer number and printer type, so entries for the same drawer differ in key
 * only by printer type.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosDrawerPrinter;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosDrawerPrinter
implements Serializable
{
	private static final long serialVersionUID=1L;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.Integer drawerNo;	
	/**
	 * Copied as a raw Integer; no set of allowed type values is defined or checked here.
	 */
	private java.lang.Integer printerType;	
	private java.lang.String printerNm;	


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
	
	
	public java.lang.Integer getPrinterType() {
		return printerType;
	}

	
	public void setPrinterType(java.lang.Integer value) {
		this.printerType = value;
	}
	
	
	public java.lang.String getPrinterNm() {
		return printerNm;
	}

	
	public void setPrinterNm(java.lang.String value) {
		this.printerNm = value;
	}

	
	/**
	 * Joins the four parts with semicolons, so 1, "K1", 4 and 2 give "1;K1;4;2". The printer name
	 * is not part of the key, and null parts print as "null".
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		ret += ";" + getDrawerNo();
		ret += ";" + getPrinterType();
		return ret;
	}

	
	public static GJSPosDrawerPrinter toJsPosDrawerPrinter( PosDrawerPrinter beanPosDrawerPrinter )
	{
		GJSPosDrawerPrinter ret = new GJSPosDrawerPrinter();

		ret.setTenantNo( beanPosDrawerPrinter.getTenantNo() );
		ret.setPosCd( beanPosDrawerPrinter.getPosCd() );
		ret.setDrawerNo( beanPosDrawerPrinter.getDrawerNo() );
		ret.setPrinterType( beanPosDrawerPrinter.getPrinterType() );
		ret.setPrinterNm( beanPosDrawerPrinter.getPrinterNm() );

		return ret;
	}
	

	/**
	 * Replaces all five fields, nulls included. A null source throws NullPointerException before
	 * any field changes.
	 */
	public void setPosDrawerPrinterValues( PosDrawerPrinter beanPosDrawerPrinter )
	{
		setTenantNo( beanPosDrawerPrinter.getTenantNo() );
		setPosCd( beanPosDrawerPrinter.getPosCd() );
		setDrawerNo( beanPosDrawerPrinter.getDrawerNo() );
		setPrinterType( beanPosDrawerPrinter.getPrinterType() );
		setPrinterNm( beanPosDrawerPrinter.getPrinterNm() );

	}
	

	/**
	 * Copies all five fields into a fresh bean, in the same order as toJsPosDrawerPrinter.
	 */
	public PosDrawerPrinter toPosDrawerPrinter()
	{

		PosDrawerPrinter ret = new PosDrawerPrinter();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setDrawerNo( getDrawerNo() );
		ret.setPrinterType( getPrinterType() );
		ret.setPrinterNm( getPrinterNm() );

		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

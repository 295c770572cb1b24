/*
 * Holds the login details of one POS as a serializable bean: login id, login name, employee name
 * and a permissions string. It converts them to and from the imported PosAuditLogLoginInfo bean.
 * The static factory makes a new copy, setPosAuditLogLoginInfoValues refreshes an existing one,
 * and toPosAuditLogLoginInfo goes the other way; each copies the same six fields. GJSPosAuditLog
 * carries an auditLogLoginId field of the same name and type.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosAuditLogLoginInfo;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosAuditLogLoginInfo
implements Serializable
{
	private static final long serialVersionUID=1L;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.Integer auditLogLoginId;	
	private java.lang.String auditLogLoginNm;	
	private java.lang.String auditLogEmployeeNm;	
	/**
	 * Kept as a single string; this class neither parses nor checks its content.
	 */
	private java.lang.String auditLogPermissions;	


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
	
	
	public java.lang.Integer getAuditLogLoginId() {
		return auditLogLoginId;
	}

	
	public void setAuditLogLoginId(java.lang.Integer value) {
		this.auditLogLoginId = value;
	}
	
	
	public java.lang.String getAuditLogLoginNm() {
		return auditLogLoginNm;
	}

	
	public void setAuditLogLoginNm(java.lang.String value) {
		this.auditLogLoginNm = value;
	}
	
	
	public java.lang.String getAuditLogEmployeeNm() {
		return auditLogEmployeeNm;
	}

	
	public void setAuditLogEmployeeNm(java.lang.String value) {
		this.auditLogEmployeeNm = value;
	}
	
	
	public java.lang.String getAuditLogPermissions() {
		return auditLogPermissions;
	}

	
	public void setAuditLogPermissions(java.lang.String value) {
		this.auditLogPermissions = value;
	}

	
	/**
	 * Joins tenant, POS code and login id with semicolons, so 2, "A" and 17 give "2;A;17"; null
	 * parts print as "null".
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		ret += ";" + getAuditLogLoginId();
		return ret;
	}

	
	public static GJSPosAuditLogLoginInfo toJsPosAuditLogLoginInfo( PosAuditLogLoginInfo beanPosAuditLogLoginInfo )
	{
		GJSPosAuditLogLoginInfo ret = new GJSPosAuditLogLoginInfo();

		ret.setTenantNo( beanPosAuditLogLoginInfo.getTenantNo() );
		ret.setPosCd( beanPosAuditLogLoginInfo.getPosCd() );
		ret.setAuditLogLoginId( beanPosAuditLogLoginInfo.getAuditLogLoginId() );
		ret.setAuditLogLoginNm( beanPosAuditLogLoginInfo.getAuditLogLoginNm() );
		ret.setAuditLogEmployeeNm( beanPosAuditLogLoginInfo.getAuditLogEmployeeNm() );
		ret.setAuditLogPermissions( beanPosAuditLogLoginInfo.getAuditLogPermissions() );

		return ret;
	}
	

	/**
	 * Overwrites all six fields from the source, nulls included. A null source throws
	 * NullPointerException before anything changes.
	 */
	public void setPosAuditLogLoginInfoValues( PosAuditLogLoginInfo beanPosAuditLogLoginInfo )
	{
		setTenantNo( beanPosAuditLogLoginInfo.getTenantNo() );
		setPosCd( beanPosAuditLogLoginInfo.getPosCd() );
		setAuditLogLoginId( beanPosAuditLogLoginInfo.getAuditLogLoginId() );
		setAuditLogLoginNm( beanPosAuditLogLoginInfo.getAuditLogLoginNm() );
		setAuditLogEmployeeNm( beanPosAuditLogLoginInfo.getAuditLogEmployeeNm() );
		setAuditLogPermissions( beanPosAuditLogLoginInfo.getAuditLogPermissions() );

	}
	

	/**
	 * Returns a new bean on each call, so setting fields on the result does not change this
	 * instance.
	 */
	public PosAuditLogLoginInfo toPosAuditLogLoginInfo()
	{

		PosAuditLogLoginInfo ret = new PosAuditLogLoginInfo();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setAuditLogLoginId( getAuditLogLoginId() );
		ret.setAuditLogLoginNm( getAuditLogLoginNm() );
		ret.setAuditLogEmployeeNm( getAuditLogEmployeeNm() );
		ret.setAuditLogPermissions( getAuditLogPermissions() );

		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

/*
 * Holds one audit log entry as a serializable bean and moves its eleven fields to and from the
 * imported PosAuditLog bean. toJsPosAuditLog creates a fresh copy, and setPosAuditLogValues
 * overwrites every field of an existing instance. toPosAuditLog builds a new PosAuditLog from the
 * current values. getKey turns tenant, POS code and log id into one semicolon-joined string.
 */
package net.ixvavel.pos.beans;

import de.mibetix.pos.beans.PosAuditLog;

import java.io.Serializable;
import java.text.ParseException;

public class GJSPosAuditLog
implements Serializable
{
	/**
	 * Fixed version id; Java serialization accepts a stored instance only while this value matches
	 * the class.
	 */
	private static final long serialVersionUID=1L;

	/**
	 * Integer codes for the persistence field; neither the setter nor the copy methods check that
	 * a stored value is one of them.
	 */
	public static final int PERSISTENCE_USAGE = 1;
	public static final int PERSISTENCE_BASEFILES = 2;
	public static final int PERSISTENCE_NOTES = 3;

	/**
	 * Numbered 1 to 4 in the order info, warning, error, fatal. The severity field is a plain
	 * Integer, so any value, or null, passes through the copies unchanged.
	 */
	public static final int SEVERITY_INFO = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 3;
	public static final int SEVERITY_FATAL = 4;

	private java.lang.Integer tenantNo;	
	private java.lang.String posCd;	
	private java.lang.Long auditLogId;	
	private java.lang.String auditLogCtxCd;	
	private java.lang.String auditLogKeyCd;	
	private java.util.Date auditLogTs;	
	private java.lang.Integer auditLogLoginId;	
	private java.lang.Integer persistence;	
	private java.lang.Integer severity;	
	private java.lang.String auditLogMessage;	
	private java.lang.String auditLogData;	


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
	
	
	public java.lang.Long getAuditLogId() {
		return auditLogId;
	}

	
	public void setAuditLogId(java.lang.Long value) {
		this.auditLogId = value;
	}
	
	
	public java.lang.String getAuditLogCtxCd() {
		return auditLogCtxCd;
	}

	
	public void setAuditLogCtxCd(java.lang.String value) {
		this.auditLogCtxCd = value;
	}
	
	
	public java.lang.String getAuditLogKeyCd() {
		return auditLogKeyCd;
	}

	
	public void setAuditLogKeyCd(java.lang.String value) {
		this.auditLogKeyCd = value;
	}
	
	
	public java.util.Date getAuditLogTs() {
		return auditLogTs;
	}

	
	/**
	 * Stores the given reference, so later changes to that Date object show through this bean.
	 */
	public void setAuditLogTs(java.util.Date value) {
		this.auditLogTs = value;
	}
	
	
	public java.lang.Integer getAuditLogLoginId() {
		return auditLogLoginId;
	}

	
	public void setAuditLogLoginId(java.lang.Integer value) {
		this.auditLogLoginId = value;
	}
	
	
	public java.lang.Integer getPersistence() {
		return persistence;
	}

	
	public void setPersistence(java.lang.Integer value) {
		this.persistence = value;
	}
	
	
	public java.lang.Integer getSeverity() {
		return severity;
	}

	
	public void setSeverity(java.lang.Integer value) {
		this.severity = value;
	}
	
	
	public java.lang.String getAuditLogMessage() {
		return auditLogMessage;
	}

	
	public void setAuditLogMessage(java.lang.String value) {
		this.auditLogMessage = value;
	}
	
	
	public java.lang.String getAuditLogData() {
		return auditLogData;
	}

	
	public void setAuditLogData(java.lang.String value) {
		this.auditLogData = value;
	}

	
	/**
	 * Key order is tenant, POS code, log id, so 3, "P2" and 1045 give "3;P2;1045". A null part
	 * appears as "null", so an entry without id yields "3;P2;null".
	 */
	public String getKey()
	{
		String ret = "";
		ret += getTenantNo();
		ret += ";" + getPosCd();
		ret += ";" + getAuditLogId();
		return ret;
	}

	
	public static GJSPosAuditLog toJsPosAuditLog( PosAuditLog beanPosAuditLog )
	{
		GJSPosAuditLog ret = new GJSPosAuditLog();

		ret.setTenantNo( beanPosAuditLog.getTenantNo() );
		ret.setPosCd( beanPosAuditLog.getPosCd() );
		ret.setAuditLogId( beanPosAuditLog.getAuditLogId() );
		ret.setAuditLogCtxCd( beanPosAuditLog.getAuditLogCtxCd() );
		ret.setAuditLogKeyCd( beanPosAuditLog.getAuditLogKeyCd() );
		ret.setAuditLogTs( beanPosAuditLog.getAuditLogTs() );
		ret.setAuditLogLoginId( beanPosAuditLog.getAuditLogLoginId() );
		ret.setPersistence( beanPosAuditLog.getPersistence() );
		ret.setSeverity( beanPosAuditLog.getSeverity() );
		ret.setAuditLogMessage( beanPosAuditLog.getAuditLogMessage() );
		ret.setAuditLogData( beanPosAuditLog.getAuditLogData() );

		return ret;
	}
	

	/**
	 * Every field is replaced, even with nulls from the source, so nothing of the previous state
	 * survives. A null argument fails with NullPointerException before any field changes.
	 */
	public void setPosAuditLogValues( PosAuditLog beanPosAuditLog )
	{
		setTenantNo( beanPosAuditLog.getTenantNo() );
		setPosCd( beanPosAuditLog.getPosCd() );
		setAuditLogId( beanPosAuditLog.getAuditLogId() );
		setAuditLogCtxCd( beanPosAuditLog.getAuditLogCtxCd() );
		setAuditLogKeyCd( beanPosAuditLog.getAuditLogKeyCd() );
		setAuditLogTs( beanPosAuditLog.getAuditLogTs() );
		setAuditLogLoginId( beanPosAuditLog.getAuditLogLoginId() );
		setPersistence( beanPosAuditLog.getPersistence() );
		setSeverity( beanPosAuditLog.getSeverity() );
		setAuditLogMessage( beanPosAuditLog.getAuditLogMessage() );
		setAuditLogData( beanPosAuditLog.getAuditLogData() );

	}
	

	/**
	 * Uses the same field order as toJsPosAuditLog. A field added to the class must be added to
	 * all three copy methods, or it is lost on the round trip.
	 */
	public PosAuditLog toPosAuditLog()
	{

		PosAuditLog ret = new PosAuditLog();

		ret.setTenantNo( getTenantNo() );
		ret.setPosCd( getPosCd() );
		ret.setAuditLogId( getAuditLogId() );
		ret.setAuditLogCtxCd( getAuditLogCtxCd() );
		ret.setAuditLogKeyCd( getAuditLogKeyCd() );
		ret.setAuditLogTs( getAuditLogTs() );
		ret.setAuditLogLoginId( getAuditLogLoginId() );
		ret.setPersistence( getPersistence() );
		ret.setSeverity( getSeverity() );
		ret.setAuditLogMessage( getAuditLogMessage() );
		ret.setAuditLogData( getAuditLogData() );
	
		return ret;
		
	}
	

	public void doubleToString()
	{

		
	}
	
	
	public void stringToDouble() throws ParseException
	{

		
	}
	

}

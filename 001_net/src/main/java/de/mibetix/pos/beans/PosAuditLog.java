package de.mibetix.pos.beans;

import java.util.Date;

import net.taldatec.transaction.TRow;
import net.taldatec.util.Utils;

/**
 * Audit log row keyed by tenant, point of sale and auditLogId; every other field is payload.
 */
public class PosAuditLog extends TRow {

	private static final long serialVersionUID = 1L;

	/**
	 * Allowed values for the persistence field; the field itself is a nullable Integer and its
	 * setter does not check it against these.
	 */
	public static final int PERSISTENCE_USAGE = 1;
	public static final int PERSISTENCE_BASEFILES = 2;
	public static final int PERSISTENCE_NOTES = 3;

	/**
	 * Severity levels rising from 1 to 4, so comparing numbers orders them by seriousness;
	 * setSeverity accepts any Integer.
	 */
	public static final int SEVERITY_INFO = 1;
	public static final int SEVERITY_WARNING = 2;
	public static final int SEVERITY_ERROR = 3;
	public static final int SEVERITY_FATAL = 4;

	private Integer tenantNo;
	private String posCd;
	private Long auditLogId;
	private String auditLogCtxCd;
	private String auditLogKeyCd;
	/**
	 * The Date is stored as the reference passed in, so changing that Date object from outside
	 * also changes this row.
	 */
	private Date auditLogTs;
	private Integer auditLogLoginId;
	private Integer persistence;
	private Integer severity;
	private String auditLogMessage;
	private String auditLogData;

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
	 * AuditLogId, Schluessel #3
	 * @return Long
	 */
	public Long getAuditLogId() {
		return this.auditLogId;
	}

	/**
	 * AuditLogId, Schluessel #3
	 * 
	 * @param auditLogId   value to set
	 */
	public void setAuditLogId(final Long auditLogId) {
		this.auditLogId = auditLogId;
	}

	/**
	 * AuditLogCtxCd
	 * @return String
	 */
	public String getAuditLogCtxCd() {
		return this.auditLogCtxCd;
	}

	/**
	 * AuditLogCtxCd
	 * 
	 * @param auditLogCtxCd   value to set
	 */
	public void setAuditLogCtxCd(final String auditLogCtxCd) {
		this.auditLogCtxCd = auditLogCtxCd;
	}

	/**
	 * AuditLogKeyCd
	 * @return String
	 */
	public String getAuditLogKeyCd() {
		return this.auditLogKeyCd;
	}

	/**
	 * AuditLogKeyCd
	 * 
	 * @param auditLogKeyCd   value to set
	 */
	public void setAuditLogKeyCd(final String auditLogKeyCd) {
		this.auditLogKeyCd = auditLogKeyCd;
	}

	/**
	 * AuditLogTs
	 * @return Date
	 */
	public Date getAuditLogTs() {
		return this.auditLogTs;
	}

	/**
	 * AuditLogTs
	 * 
	 * @param auditLogTs   value to set
	 */
	public void setAuditLogTs(final Date auditLogTs) {
		this.auditLogTs = auditLogTs;
	}

	/**
	 * AuditLogLoginId
	 * @return Integer
	 */
	public Integer getAuditLogLoginId() {
		return this.auditLogLoginId;
	}

	/**
	 * AuditLogLoginId
	 * 
	 * @param auditLogLoginId   value to set
	 */
	public void setAuditLogLoginId(final Integer auditLogLoginId) {
		this.auditLogLoginId = auditLogLoginId;
	}

	/**
	 * Persistence, one of the PERSISTENCE_* constants
	 * @return Integer
	 */
	public Integer getPersistence() {
		return this.persistence;
	}

	/**
	 * Persistence, one of the PERSISTENCE_* constants
	 * 
	 * @param persistence   value to set
	 */
	public void setPersistence(final Integer persistence) {
		this.persistence = persistence;
	}

	/**
	 * Severity
	 * @return Integer
	 */
	public Integer getSeverity() {
		return this.severity;
	}

	/**
	 * Severity
	 * 
	 * @param severity   value to set
	 */
	public void setSeverity(final Integer severity) {
		this.severity = severity;
	}

	/**
	 * AuditLogMessage
	 * @return String
	 */
	public String getAuditLogMessage() {
		return this.auditLogMessage;
	}

	/**
	 * AuditLogMessage
	 * 
	 * @param auditLogMessage   value to set
	 */
	public void setAuditLogMessage(final String auditLogMessage) {
		this.auditLogMessage = auditLogMessage;
	}

	/**
	 * AuditLogData
	 * @return String
	 */
	public String getAuditLogData() {
		return this.auditLogData;
	}

	/**
	 * AuditLogData
	 * 
	 * @param auditLogData   value to set
	 */
	public void setAuditLogData(final String auditLogData) {
		this.auditLogData = auditLogData;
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
	 * Checks, if all members of both PosAuditLog objects are equal.
	 * 
	 * @param  o   Object to be checked
	 * @return boolean   "true" if objects are "equal", "false" else
	 */
	public boolean isEqual(final PosAuditLog o) {

		if (!Utils.equals(this.getTenantNo(), o.getTenantNo())) {return false;}
		if (!Utils.equals(this.getPosCd(), o.getPosCd())) {return false;}
		if (!Utils.equals(this.getAuditLogId(), o.getAuditLogId())) {return false;}
		if (!Utils.equals(this.getAuditLogCtxCd(), o.getAuditLogCtxCd())) {return false;}
		if (!Utils.equals(this.getAuditLogKeyCd(), o.getAuditLogKeyCd())) {return false;}
		// Dates are compared through Utils.equals, not as strings.
		if (!Utils.equals(this.getAuditLogTs(), o.getAuditLogTs())) {return false;}
		if (!Utils.equals(this.getAuditLogLoginId(), o.getAuditLogLoginId())) {return false;}
		if (!Utils.equals(this.getPersistence(), o.getPersistence())) {return false;}
		if (!Utils.equals(this.getSeverity(), o.getSeverity())) {return false;}
		if (!Utils.equals(this.getAuditLogMessage(), o.getAuditLogMessage())) {return false;}
		if (!Utils.equals(this.getAuditLogData(), o.getAuditLogData())) {return false;}
		return true;
	}

	/**
	 * Copies all attributes of source object to destination object
	 * 
	 * @param target   Destination object
	 * @param source   Source object
	 */
	public void copy(final PosAuditLog target, final PosAuditLog source) {

		// copy shares the auditLogTs Date instance between source and target.
		target.setTenantNo(source.getTenantNo());
		target.setPosCd(source.getPosCd());
		target.setAuditLogId(source.getAuditLogId());
		target.setAuditLogCtxCd(source.getAuditLogCtxCd());
		target.setAuditLogKeyCd(source.getAuditLogKeyCd());
		target.setAuditLogTs(source.getAuditLogTs());
		target.setAuditLogLoginId(source.getAuditLogLoginId());
		target.setPersistence(source.getPersistence());
		target.setSeverity(source.getSeverity());
		target.setAuditLogMessage(source.getAuditLogMessage());
		target.setAuditLogData(source.getAuditLogData());
	}

	/**
	 * Creates a string that uniquely identifies this row
	 * 
	 * @return String   uniquely identifies this row
	 */
	public String getKey() {
		// auditLogId is a Long and is the final key part, so it only has to be unique per tenant
		// and posCd.
		String key = "";
		key += this.getKeyMember(this.getTenantNo());
		key += ";" + this.getKeyMember(this.getPosCd());
		key += ";" + this.getKeyMember(this.getAuditLogId());
		return key;
	}
}

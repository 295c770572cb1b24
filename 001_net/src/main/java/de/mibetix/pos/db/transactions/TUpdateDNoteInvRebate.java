/*
 * Runs as a transaction that applies an invoice rebate rate and its reporting code and name to one
 * sales note, then writes an audit entry. executeSQL scopes a DNoteWorker to the tenant, POS code
 * and company held here. It passes the note id and the three rebate values straight through as
 * set, null included. executeCache returns null without touching the cache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class TUpdateDNoteInvRebate extends Transaction {
	
	private static final long serialVersionUID = 1L;
	
	private Integer tenantNo;
	private Integer companyNo;
	private String posCd;
	private Integer dSalesInvId;
	/**
	 * Passed to the worker as is; this class does no range check or conversion on it.
	 */
	private Double invRebateRatePercent;
	private String reportingCd;
	private String reportingNm;
	private Session jsSession;
		
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		DNoteWorker w = new DNoteWorker();
		w.setTenantNo(this.getTenantNo());
		w.setPosCd(this.getPosCd());
		w.setCompanyNo(this.getCompanyNo());
		w.updateNoteSetInvRebate(con, cache, this.dSalesInvId, this.invRebateRatePercent, this.reportingCd, this.reportingNm);
		
		// Uses the same note id as the update, so the audit row and the changed note share a key;
		// it is written only if the update returned without throwing.
		AuditLog.writeAuditLog(jsSession, cache, con,this.getTenantNo(), this.getPosCd(),0,0, "d_sales_inv", this.getdSalesInvId()+"", "update", "");
		return null;
	}
	
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	public Session getJsSession() {
		return jsSession;
	}

	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getdSalesInvId() {
		return dSalesInvId;
	}

	public void setdSalesInvId(Integer dSalesInvId) {
		this.dSalesInvId = dSalesInvId;
	}

	public Double getInvRebateRatePercent() {
		return invRebateRatePercent;
	}

	public void setInvRebateRatePercent(Double invRebateRatePercent) {
		this.invRebateRatePercent = invRebateRatePercent;
	}

	public String getReportingCd() {
		return reportingCd;
	}

	public void setReportingCd(String reportingCd) {
		this.reportingCd = reportingCd;
	}

	public String getReportingNm() {
		return reportingNm;
	}

	public void setReportingNm(String reportingNm) {
		this.reportingNm = reportingNm;
	}

}

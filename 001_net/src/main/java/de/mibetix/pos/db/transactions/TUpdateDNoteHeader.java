/*
 * Runs as a transaction that saves an edited sales note header and then writes an audit entry for
 * it. executeSQL builds a DNoteWorker scoped to the tenant, POS code and company set on this
 * object and hands it the view bean vr. It then writes the audit row on the same connection and
 * cache; executeCache does nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

public class TUpdateDNoteHeader extends Transaction {
	
	private static final long serialVersionUID = 1L;
	
	private Integer tenantNo;
	private Integer companyNo;
	private String posCd;
	/**
	 * Used only as the audit record key; the header data itself is taken from vr.
	 */
	private Integer dSalesInvId;
	private VRDSalesInv vr;
	private Session jsSession;
		
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		DNoteWorker w = new DNoteWorker();
		w.setTenantNo(this.getTenantNo());
		w.setPosCd(this.getPosCd());
		w.setCompanyNo(this.getCompanyNo());
		w.updateNoteHeader(con, cache, vr);
		
		// Written after the update, so an audit row is written only if updateNoteHeader returned
		// without throwing; a null id is written as the text null.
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
	public VRDSalesInv getVr() {
		return vr;
	}

	public void setVr(VRDSalesInv vr) {
		this.vr = vr;
	}

}

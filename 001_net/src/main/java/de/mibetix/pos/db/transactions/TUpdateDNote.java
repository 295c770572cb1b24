package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * Transaction that adds or updates an optional position on a sales draft (with its delivery note
 * line in the business unit's stock and the work records of the operating employees),
 * recalculates and stores the totals, saves the draft, and returns the draft as reread from the
 * database.
 */
public class TUpdateDNote extends Transaction {
	
	private static final long serialVersionUID = 1L;
	
	private VRDSalesInv vrdSalesInv;
	private Session jsSession;
	
	private DSalesInvPosition dSalesInvPosition;
	/**
	 * Empty by default, so the worker does not get null when the setter is never called. The
	 * setter can still set null.
	 */
	private LinkedHashMap<Integer, String> operatingEmployees = new LinkedHashMap<Integer, String>();

	/**
	 * Stock number and name are used only when a position is created or updated. They are ignored
	 * without a position.
	 */
	private Integer stockNo;
	private String stockNm;

	private UpdateDNoteResult result = null;
	
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		// vrdSalesInv and its DSalesInv must be set, otherwise the first call throws a
		// NullPointerException.
		DNoteWorker w = new DNoteWorker();
		// Tenant, POS and company all come from the nested sales invoice, which must be set.
		w.setTenantNo(this.vrdSalesInv.getDSalesInv().getTenantNo());
		w.setPosCd(this.vrdSalesInv.getDSalesInv().getPosCd());
		w.setCompanyNo(this.vrdSalesInv.getDSalesInv().getCompanyNo());
		w.setDepartmentNo(this.vrdSalesInv.getDSalesInv().getDepartmentNo());
		w.setBusinessunitNo(this.vrdSalesInv.getDSalesInv().getBusinessunitNo());
		
		// 1. check and create position 
		
		if (this.dSalesInvPosition != null) {
			// A null position id marks a new position. The returned position replaces the field,
			// so the audit key and the result both carry the newly assigned id.
			if (dSalesInvPosition.getSalesInvPositionId() == null) {
				// create dSalesInvPosition + corresponding delivery note line
				this.dSalesInvPosition = w.createNotePosition(con, cache, this.vrdSalesInv, this.dSalesInvPosition, this.stockNo, this.stockNm, this.operatingEmployees);
				// The audit key has the form "<invoiceId>.<positionId>", for example "17.3".
				AuditLog.writeAuditLog(jsSession, cache, con,vrdSalesInv.getDSalesInv().getTenantNo(), vrdSalesInv.getDSalesInv().getPosCd(),0,0, "d_sales_inv",vrdSalesInv.getDSalesInv().getSalesInvId()+"."+dSalesInvPosition.getSalesInvPositionId(), "add_position", "");
			}
			else {
				// update dSalesInvPosition + corresponding delivery note line
				w.updateNotePosition(con, cache, this.vrdSalesInv, this.dSalesInvPosition, this.stockNo, this.stockNm, this.operatingEmployees);
				// An update keeps the position's existing id, so the key is "17.3" for invoice 17,
				// position 3.
				AuditLog.writeAuditLog(jsSession, cache, con,vrdSalesInv.getDSalesInv().getTenantNo(), vrdSalesInv.getDSalesInv().getPosCd(),0,0, "d_sales_inv",vrdSalesInv.getDSalesInv().getSalesInvId()+"."+dSalesInvPosition.getSalesInvPositionId(), "update_position", "");
			}
		}
		
		// 2. store totals
		w.storeTotals(con, cache, this.vrdSalesInv.getDSalesInv().getSalesInvId(), this.vrdSalesInv.getDSalesInv());
		
		// 3. store sales-note
		w.updateNote(con, cache, this.vrdSalesInv);
		
		// Written on every run, after the totals and the note are stored. Its key is the invoice
		// id alone, for example "17".
		AuditLog.writeAuditLog(jsSession, cache, con,vrdSalesInv.getDSalesInv().getTenantNo(), vrdSalesInv.getDSalesInv().getPosCd(),0,0, "d_sales_inv",vrdSalesInv.getDSalesInv().getSalesInvId()+"", "update", "");
		
		// A fresh bean is read back rather than returning the input, so the caller sees the values
		// as persisted, including totals.
		VRDSalesInv vr = new VRDSalesInv();
		UpdateDNoteResult ur = new UpdateDNoteResult();
		
		// Read after all writes, so the returned draft includes the new totals and the position.
		w.readNote(con, cache, vr, this.vrdSalesInv.getDSalesInv().getSalesInvId());
		ur.setVr(vr);
		// null when no position was sent in, otherwise the created or updated position
		ur.setSip(this.dSalesInvPosition);
		// Kept so that executeCache returns this same object. Before executeSQL runs it returns
		// null.
		this.result = ur;
		return ur;
	}
	
	/**
	 * Returns the result left by executeSQL, which the server hands back for this write
	 * transaction.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return this.result;
	}

	public VRDSalesInv getVrDSalesInv() {
		return vrdSalesInv;
	}

	public void setVRDSalesInv(VRDSalesInv vrdSalesInv) {
		this.vrdSalesInv = vrdSalesInv;
	}

	public Session getJsSession() {
		return jsSession;
	}

	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	public DSalesInvPosition getdSalesInvPosition() {
		return dSalesInvPosition;
	}

	public void setdSalesInvPosition(DSalesInvPosition dSalesInvPosition) {
		this.dSalesInvPosition = dSalesInvPosition;
	}

	public LinkedHashMap<Integer, String> getOperatingEmployees() {
		return operatingEmployees;
	}

	/**
	 * @param operatingEmployees employee no -> employee name of the employees who did the work
	 */
	public void setOperatingEmployees(LinkedHashMap<Integer, String> operatingEmployees) {
		this.operatingEmployees = operatingEmployees;
	}

	public Integer getStockNo() {
		return stockNo;
	}

	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}

	public String getStockNm() {
		return stockNm;
	}

	public void setStockNm(String stockNm) {
		this.stockNm = stockNm;
	}
}

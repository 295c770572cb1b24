/*
 * Runs as a transaction that saves a purchase note after an edit, optionally creating or updating
 * one position first, and returns the note as read back from the database. executeSQL takes
 * tenant, POS code and company for a PurchaseNoteWorker from the DPurchaseInv inside
 * vrdPurchaseInv, so that bean and its DPurchaseInv must be set beforehand. The steps run in a
 * fixed order on one connection: position, totals, note, audit, re-read. The result pairs the
 * freshly read view with the position this object holds afterwards, which after a create is the
 * instance the worker returned.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.tools.AuditLog;

public class TUpdateDPurchaseNote extends Transaction {
	
	private static final long serialVersionUID = 1L;
	
	private VRDPurchaseInv vrdPurchaseInv;
	private Session jsSession;
	
	private DPurchaseInvPosition dPurchaseInvPosition;
	private Vector<Integer> operatingEmployeeNos = new Vector<Integer>();

	private boolean posRebate = false;
	
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		PurchaseNoteWorker w = new PurchaseNoteWorker();
		w.setTenantNo(this.vrdPurchaseInv.getDPurchaseInv().getTenantNo());
		w.setPosCd(this.vrdPurchaseInv.getDPurchaseInv().getPosCd());
		w.setCompanyNo(this.vrdPurchaseInv.getDPurchaseInv().getCompanyNo());
		
		// 1. check and create position 
		
		if (this.dPurchaseInvPosition != null) {
			// A missing id selects create over update; the field is replaced by what
			// createNotePosition returns, so the audit key below reads the id from that returned
			// instance, e.g. invoice 17 with new position 3 gives the key 17.3.
			if (dPurchaseInvPosition.getPurchaseInvPositionId() == null) {
				// create dPurchaseInvPosition + corresponding vrdPurchaseInvPosition
				this.dPurchaseInvPosition = w.createNotePosition(con, cache, this.vrdPurchaseInv, this.dPurchaseInvPosition);
				AuditLog.writeAuditLog(jsSession, cache, con,vrdPurchaseInv.getDPurchaseInv().getTenantNo(), vrdPurchaseInv.getDPurchaseInv().getPosCd(),0,0, "d_purchase_inv",vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId()+"."+dPurchaseInvPosition.getPurchaseInvPositionId(), "add_position", "");
			}
			else {
				// update dPurchaseInvPosition + corresponding vrdPurchaseInvPosition
				w.updateNotePosition(con, cache, this.vrdPurchaseInv, this.dPurchaseInvPosition);
				AuditLog.writeAuditLog(jsSession, cache, con,vrdPurchaseInv.getDPurchaseInv().getTenantNo(), vrdPurchaseInv.getDPurchaseInv().getPosCd(),0,0, "d_purchase_inv",vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId()+"."+dPurchaseInvPosition.getPurchaseInvPositionId(), "update_position", "");
			}
		}
		
		// 2. store totals
		w.storeTotals(con, cache, this.vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId(), this.vrdPurchaseInv.getDPurchaseInv());
		
		// 3. store purchase-note
		w.updateNote(con, cache, this.vrdPurchaseInv);
		
		AuditLog.dumpBean(this.vrdPurchaseInv.getDPurchaseInv());
		
		// Written once per call for the whole note, in addition to any position entry written
		// above.
		AuditLog.writeAuditLog(jsSession, cache, con,vrdPurchaseInv.getDPurchaseInv().getTenantNo(), vrdPurchaseInv.getDPurchaseInv().getPosCd(),0,0, "d_purchase_inv",vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId()+"", "update", "");
		
		// A fresh view is filled by readNote rather than returning vrdPurchaseInv, so the caller
		// gets the note as read after all the writes above.
		VRDPurchaseInv vr = new VRDPurchaseInv();
		UpdateDPurchaseNoteResult ur = new UpdateDPurchaseNoteResult();
		
		w.readNote(con, cache, vr, this.vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId());
		ur.setVr(vr);
		ur.setSip(this.dPurchaseInvPosition);
		return ur;
	}
	
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	public VRDPurchaseInv getVrDPurchaseInv() {
		return vrdPurchaseInv;
	}

	public void setVRDPurchaseInv(VRDPurchaseInv vrdPurchaseInv) {
		this.vrdPurchaseInv = vrdPurchaseInv;
	}

	public Session getJsSession() {
		return jsSession;
	}

	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	public DPurchaseInvPosition getdPurchaseInvPosition() {
		return dPurchaseInvPosition;
	}

	public void setdPurchaseInvPosition(DPurchaseInvPosition dPurchaseInvPosition) {
		this.dPurchaseInvPosition = dPurchaseInvPosition;
	}

	public Vector<Integer> getOperatingEmployeeNos() {
		return operatingEmployeeNos;
	}

	public void setOperatingEmployeeNos(Vector<Integer> operatingEmployeeNos) {
		this.operatingEmployeeNos = operatingEmployeeNos;
	}

	public void setPosRebate(boolean b) {
		this.posRebate = b;
	}
}

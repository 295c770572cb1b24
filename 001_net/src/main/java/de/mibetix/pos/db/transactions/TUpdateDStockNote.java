/*
 * Runs as a transaction that saves a stock note after an edit and optionally creates or updates
 * one position. For stock notes of type 6 it also adds positions built from a list of items, then
 * returns the note as read back. executeSQL scopes a StockNoteWorker to the tenant, POS code and
 * company of the DStockDln inside vrdStockDln, which must therefore be set. Writes, audit entries
 * and the final re-read all use the same connection and cache. The result pairs the re-read view
 * with the position this object holds afterwards.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.beans.Item;
import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.tools.AuditLog;

public class TUpdateDStockNote extends Transaction {
	
	private static final long serialVersionUID = 1L;
	
	private VRDStockDln vrdStockDln;
	private Session jsSession;
	
	private DStockDlnPosition dStockDlnPosition;
	private Vector<Item> items;
	private Vector<Integer> operatingEmployeeNos = new Vector<Integer>();

	private boolean posRebate = false;
	
	public Serializable executeSQL(Connection con, Cache cache) throws TransactException {
		StockNoteWorker w = new StockNoteWorker();
		w.setTenantNo(this.vrdStockDln.getDStockDln().getTenantNo());
		w.setPosCd(this.vrdStockDln.getDStockDln().getPosCd());
		w.setCompanyNo(this.vrdStockDln.getDStockDln().getCompanyNo());
		
		// 1. check and create position 
		
		if (this.dStockDlnPosition != null) {
			// A null id means create; the field takes the instance createNotePosition returns, so
			// the audit key, note id and position id joined by a dot, uses that instance's id.
			if (dStockDlnPosition.getStockDlnPositionId() == null) {
				// create dStockDlnPosition + vrdStockDlnPosition
				this.dStockDlnPosition = w.createNotePosition(con, cache, this.vrdStockDln, this.dStockDlnPosition);
				AuditLog.writeAuditLog(jsSession, cache, con,vrdStockDln.getDStockDln().getTenantNo(), vrdStockDln.getDStockDln().getPosCd(),0,0, "d_stock_inv",vrdStockDln.getDStockDln().getStockDlnId()+"."+dStockDlnPosition.getStockDlnPositionId(), "add_position", "");
			}
			else {
				// update dStockDlnPosition + vrdStockDlnPosition
				w.updateNotePosition(con, cache, this.vrdStockDln, this.dStockDlnPosition);
				AuditLog.writeAuditLog(jsSession, cache, con,vrdStockDln.getDStockDln().getTenantNo(), vrdStockDln.getDStockDln().getPosCd(),0,0, "d_stock_inv",vrdStockDln.getDStockDln().getStockDlnId()+"."+dStockDlnPosition.getStockDlnPositionId(), "update_position", "");
			}
		}
		
		// 2. store dStockDln
		w.updateNote(con, cache, this.vrdStockDln);
		AuditLog.writeAuditLog(jsSession, cache, con,vrdStockDln.getDStockDln().getTenantNo(), vrdStockDln.getDStockDln().getPosCd(),0,0, "d_stock_inv",vrdStockDln.getDStockDln().getStockDlnId()+"", "update", "");
		
		// 3. create a given set of items as dstockdln-positions
		if (this.vrdStockDln.getDStockDln().getStockDlnType().intValue() == 6 && items != null) {
			w.createNotePositionsFromItems(con, cache, this.vrdStockDln, this.items);
		}
		
		// Returns a newly read view instead of vrdStockDln so the caller sees the note as read
		// after all writes.
		VRDStockDln vr = new VRDStockDln();
		UpdateDStockNoteResult ur = new UpdateDStockNoteResult();
		
		w.readNote(con, cache, vr, this.vrdStockDln.getDStockDln().getStockDlnId());
		ur.setVr(vr);
		ur.setSip(this.dStockDlnPosition);
		return ur;
	}
	
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	public VRDStockDln getVrDStockDln() {
		return vrdStockDln;
	}

	public void setVRDStockDln(VRDStockDln vrdStockDln) {
		this.vrdStockDln = vrdStockDln;
	}

	public Session getJsSession() {
		return jsSession;
	}

	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	public DStockDlnPosition getdStockDlnPosition() {
		return dStockDlnPosition;
	}

	public void setdStockDlnPosition(DStockDlnPosition dStockDlnPosition) {
		this.dStockDlnPosition = dStockDlnPosition;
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

	public Vector<Item> getItems() {
		return items;
	}

	public void setItems(Vector<Item> items) {
		this.items = items;
	}
}

/*
 * Deletes a whole stock note that the caller supplies already loaded as a VRDStockDln, then writes
 * an audit entry for it. StockNoteWorker takes tenant, POS and company from the note header, so
 * vrdStockDln and its DStockDln must be set before executeSQL. No read step happens here: the
 * caller's object is passed to deleteNote and returned unchanged in identity. executeCache adds
 * nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.tools.AuditLog;

public class TDeleteDStockNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private VRDStockDln vrdStockDln;
  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    StockNoteWorker w = new StockNoteWorker();
    w.setTenantNo(this.vrdStockDln.getDStockDln().getTenantNo());
    w.setPosCd(this.vrdStockDln.getDStockDln().getPosCd());
    w.setCompanyNo(this.vrdStockDln.getDStockDln().getCompanyNo());
    // Deletion runs first; the audit call afterwards reads tenant, POS and id from the same
    // header.
    w.deleteNote(tenantCon, tenantCache, this.vrdStockDln);
    // The audit row names table d_stock_inv with action delete and uses the stock note id as its
    // key.
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, this.vrdStockDln.getDStockDln().getTenantNo(), this.vrdStockDln.getDStockDln().getPosCd(), 0, 0, "d_stock_inv",
                    "" + this.vrdStockDln.getDStockDln().getStockDlnId(), "delete", "");
    return this.vrdStockDln;
  }

  /**
   * every work is done on sql level
   * 
   */
  @Override
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    return null;
  }

  public VRDStockDln getVrDStockDln() {
    return vrdStockDln;
  }

  public void setVRDStockDln(VRDStockDln vrdStockDln) {
    this.vrdStockDln = vrdStockDln;
  }

  /**
   * @return the jsSession
   */
  public Session getJsSession() {
    return jsSession;
  }

  /**
   * @param jsSession the jsSession to set
   */
  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }
}

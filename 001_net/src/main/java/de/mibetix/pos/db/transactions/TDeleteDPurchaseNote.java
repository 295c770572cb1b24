/*
 * Deletes a whole purchase note that the caller supplies already loaded as a VRDPurchaseInv, then
 * writes an audit entry. Tenant, POS and company for PurchaseNoteWorker come from the note header
 * itself, so vrdPurchaseInv and its DPurchaseInv must be set before executeSQL runs. No read step
 * happens here: the worker gets exactly the object the caller set, and that same object is
 * returned. executeCache adds nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.tools.AuditLog;

public class TDeleteDPurchaseNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private VRDPurchaseInv vrdPurchaseInv;
  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    PurchaseNoteWorker w = new PurchaseNoteWorker();
    w.setTenantNo(this.vrdPurchaseInv.getDPurchaseInv().getTenantNo());
    w.setPosCd(this.vrdPurchaseInv.getDPurchaseInv().getPosCd());
    w.setCompanyNo(this.vrdPurchaseInv.getDPurchaseInv().getCompanyNo());
    // The note is deleted first; the audit call below then reads tenant, POS and id from the same
    // header after deleteNote has worked on it.
    w.deleteNote(tenantCon, tenantCache, this.vrdPurchaseInv);
    // The audit row names table d_purchase_inv, action delete, and uses the purchase note id as
    // its key.
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, this.vrdPurchaseInv.getDPurchaseInv().getTenantNo(), this.vrdPurchaseInv.getDPurchaseInv().getPosCd(), 0, 0, "d_purchase_inv",
                    "" + this.vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId(), "delete", "");
    return this.vrdPurchaseInv;
  }

  /**
   * every work is done on sql level
   * 
   */
  @Override
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    return null;
  }

  public VRDPurchaseInv getVrDPurchaseInv() {
    return vrdPurchaseInv;
  }

  public void setVRDPurchaseInv(VRDPurchaseInv vrdPurchaseInv) {
    this.vrdPurchaseInv = vrdPurchaseInv;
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

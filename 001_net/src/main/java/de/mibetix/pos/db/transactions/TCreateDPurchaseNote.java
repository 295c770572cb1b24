/*
 * Creates a purchase draft from the VRDPurchaseInv bean. executeSQL configures a
 * PurchaseNoteWorker with tenant, POS code and company from the bean's DPurchaseInv header, calls
 * createNote, then logs a "create" audit entry for table d_purchase_inv. Unlike the sales variant,
 * business unit and department are not handed to the worker.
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

public class TCreateDPurchaseNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private VRDPurchaseInv vrdPurchaseInv;

  private Session jsSession;

  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    PurchaseNoteWorker w = new PurchaseNoteWorker();
    w.setTenantNo(this.vrdPurchaseInv.getDPurchaseInv().getTenantNo());
    w.setPosCd(this.vrdPurchaseInv.getDPurchaseInv().getPosCd());
    w.setCompanyNo(this.vrdPurchaseInv.getDPurchaseInv().getCompanyNo());
    w.createNote(conn, cache, this.vrdPurchaseInv);

    // The audit entry is written on the same connection after createNote, keyed by the purchase
    // invoice id as it stands at that point.
    net.mibetix.tools.AuditLog.writeAuditLog(this.jsSession, cache, conn, this.vrdPurchaseInv.getDPurchaseInv().getTenantNo(),
        this.vrdPurchaseInv.getDPurchaseInv().getPosCd(), 0, 0, "d_purchase_inv",
        new StringBuilder().append(this.vrdPurchaseInv.getDPurchaseInv().getPurchaseInvId()).toString(), "create", "");

    // TCreateDraftFromPurchaseInv casts this returned bean to read the new purchase invoice id.
    return this.vrdPurchaseInv;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public VRDPurchaseInv getVrDPurchaseInv() {
    return this.vrdPurchaseInv;
  }

  public void setVRDPurchaseInv(VRDPurchaseInv vrdPurchaseInv) {
    this.vrdPurchaseInv = vrdPurchaseInv;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

}

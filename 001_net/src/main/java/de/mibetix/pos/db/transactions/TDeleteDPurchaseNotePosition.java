/*
 * Removes one position from a purchase note and then rewrites the note around the change.
 * executeSQL has PurchaseNoteWorker read the whole note by purchaseInvId into a new VRDPurchaseInv
 * and takes the position by purchaseInvPositionId from it. It deletes that position through the
 * worker, then writes the note, stores its totals and writes the note again on the same
 * connection. It then writes an audit entry keyed by the note id. The result is the position that
 * deleteNotePosition returns; executeCache does nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInvPosition;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.tools.AuditLog;

public class TDeleteDPurchaseNotePosition extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;

  private Integer purchaseInvId;

  private Integer purchaseInvPositionId;

  private Integer companyNo;

  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // Only tenant, POS and company are handed to the worker; no department or business unit is set
    // for this transaction.
    PurchaseNoteWorker w = new PurchaseNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    VRDPurchaseInv vr = new VRDPurchaseInv();
    // vr starts empty and readNote fills it; the position lookup on the next step depends on this
    // read having run.
    w.readNote(tenantCon, tenantCache, vr, this.purchaseInvId);

    DPurchaseInvPosition dPurchaseInvPosition = vr.getDPurchaseInvPosition(this.purchaseInvPositionId);
    // Prints the note id, the position id and the position found to standard error; "null" shows
    // when no position matched.
    System.err.println("PurchaseInvPosition " + this.purchaseInvId + " " + this.purchaseInvPositionId + " " + dPurchaseInvPosition);
    dPurchaseInvPosition = w.deleteNotePosition(tenantCon, tenantCache, dPurchaseInvPosition);

    // storeTotals sits between two updateNote calls and gets the note id and the header object
    // held by vr, so the note is written both before and after the totals step.
    w.updateNote(tenantCon, tenantCache, vr);
    w.storeTotals(tenantCon, tenantCache, vr.getDPurchaseInv().getPurchaseInvId(), vr.getDPurchaseInv());
    w.updateNote(tenantCon, tenantCache, vr);

    // The audit row names table d_purchase_inv_position with action delete_note_position, but its
    // key is only the purchase note id.
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, vr.getDPurchaseInv().getTenantNo(), vr.getDPurchaseInv().getPosCd(), 0, 0, "d_purchase_inv_position",
                    "" + vr.getDPurchaseInv().getPurchaseInvId(), "delete_note_position", "");
    return dPurchaseInvPosition;
  }

  @Override
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    return null;
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getPurchaseInvId() {
    return purchaseInvId;
  }

  public void setPurchaseInvId(Integer purchaseInvId) {
    this.purchaseInvId = purchaseInvId;
  }

  public Integer getPurchaseInvPositionId() {
    return purchaseInvPositionId;
  }

  public void setPurchaseInvPositionId(Integer purchaseInvPositionId) {
    this.purchaseInvPositionId = purchaseInvPositionId;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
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

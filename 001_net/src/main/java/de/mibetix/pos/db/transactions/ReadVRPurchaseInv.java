/*
 * Reads one purchase invoice note and returns it as a VRPurchaseInv. execute sets the company from
 * the responder's "company-no" property onto the key, runs the transaction through the agent and
 * responds with the result. executeSQL reads tenant, POS code, company and department from the key
 * into a PurchaseNoteWorker, logs the key, and has the worker fill a new bean for the invoice id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.tools.AuditLog;

public class ReadVRPurchaseInv extends TRead implements IJsonTransaction {
  private static final long serialVersionUID = 1L;

  private String sessionHash;

  @Override
  public String getSessionHash() {
    return sessionHash;
  }

  @Override
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public boolean requiresSession() {
    return true;
  }

  public ReadVRPurchaseInv() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    DPurchaseInv dPurchaseInv = (DPurchaseInv) getKey();
    // execute casts the key to DPurchaseInv and executeSQL casts it to PurchaseInv, so the key
    // must satisfy both casts or a ClassCastException is thrown; an absent property gives company
    // 0.
    dPurchaseInv.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // Checking for null first means a missing key ends in TransactException code 14 instead of a
    // failure later in the method.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    PurchaseNoteWorker rdr = new PurchaseNoteWorker();
    PurchaseInv purchaseInv = (PurchaseInv) getKey();
    rdr.setTenantNo(purchaseInv.getTenantNo());
    rdr.setPosCd(purchaseInv.getPosCd());
    rdr.setCompanyNo(purchaseInv.getCompanyNo());
    rdr.setDepartmentNo(purchaseInv.getDepartmentNo());
    AuditLog.dumpBean(purchaseInv);
    VRPurchaseInv vr = new VRPurchaseInv();

    // vr is filled by the worker and returned as it stands.
    rdr.readNote(c, cache, vr, purchaseInv.getPurchaseInvId());
    return vr;
  }
}

/*
 * Reads one purchase invoice note for the caller's company and sends it back as a VRDPurchaseInv.
 * execute runs on the JSON side: it writes the company number from the responder's properties onto
 * the key, passes the transaction to the agent and responds with the agent's result. executeSQL
 * does the database work: it copies tenant, POS code, company and department from the key onto a
 * PurchaseNoteWorker, logs the key, and has the worker fill a new bean for the invoice id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.tools.AuditLog;

public class ReadVRDPurchaseInv extends TRead implements IJsonTransaction {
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

  public ReadVRDPurchaseInv() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    DPurchaseInv dPurchaseInv = (DPurchaseInv) getKey();
    // The key must already be set, because it is cast and used here without a null check; a
    // missing "company-no" property gives company 0.
    dPurchaseInv.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // The null check throws TransactException with code 14 before the key is cast or read.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    PurchaseNoteWorker rdr = new PurchaseNoteWorker();
    DPurchaseInv dPurchaseInv = (DPurchaseInv) getKey();
    rdr.setTenantNo(dPurchaseInv.getTenantNo());
    rdr.setPosCd(dPurchaseInv.getPosCd());
    rdr.setCompanyNo(dPurchaseInv.getCompanyNo());
    rdr.setDepartmentNo(dPurchaseInv.getDepartmentNo());
    AuditLog.dumpBean(dPurchaseInv);
    VRDPurchaseInv vr = new VRDPurchaseInv();

    // The worker fills vr in place, and that same bean is the value this read returns.
    rdr.readNote(c, cache, vr, dPurchaseInv.getPurchaseInvId());
    return vr;
  }
}

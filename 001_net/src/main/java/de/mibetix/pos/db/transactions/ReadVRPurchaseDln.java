/*
 * Reads one purchase delivery note and returns it in a VRPurchaseInv bean. execute sets the key's
 * company from the responder's "company-no" property, passes the transaction to the agent and
 * responds with what it returns. executeSQL copies tenant, POS code, company and department from
 * the PurchaseDln key onto a PurchaseNoteWorker and calls its delivery-note reader with the
 * delivery id; unlike the invoice reads, it logs nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseDln;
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

public class ReadVRPurchaseDln extends TRead implements IJsonTransaction {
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

  public ReadVRPurchaseDln() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    PurchaseDln purchaseDln = (PurchaseDln) getKey();
    // A missing property sets company 0; the key is cast and written without a null check, so it
    // must be set beforehand.
    purchaseDln.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // A null key is rejected with TransactException code 14 before the cast that follows.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    PurchaseNoteWorker rdr = new PurchaseNoteWorker();
    PurchaseDln purchaseDln = (PurchaseDln) getKey();
    rdr.setTenantNo(purchaseDln.getTenantNo());
    rdr.setPosCd(purchaseDln.getPosCd());
    rdr.setCompanyNo(purchaseDln.getCompanyNo());
    rdr.setDepartmentNo(purchaseDln.getDepartmentNo());
    VRPurchaseInv vr = new VRPurchaseInv();

    // readDlnNote is the worker's delivery-note entry point, so the delivery id goes into the same
    // invoice-shaped bean, which is then returned.
    rdr.readDlnNote(c, cache, vr, purchaseDln.getPurchaseDlnId());
    return vr;
  }
}

/*
 * Reads one sales invoice note for the caller's company and returns it as a VRDSalesInv. execute
 * writes the responder's "company-no" property onto the DSalesInv key, hands the transaction to
 * the agent and responds with what comes back. executeSQL sets up a DNoteWorker from the key's
 * tenant, POS code, company, business unit and department, logs the key, and has the worker fill a
 * fresh result bean for the sales invoice id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

public class ReadVRDSalesInv extends TRead implements IJsonTransaction {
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

  public ReadVRDSalesInv() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    DSalesInv dSalesInv = (DSalesInv) getKey();
    // If the property is absent, the company number becomes 0; the key is used without a check, so
    // it must be set before execute.
    dSalesInv.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // The key is checked for null first, so a missing key ends in TransactException code 14 rather
    // than a failure at the cast.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    DNoteWorker rdr = new DNoteWorker();
    DSalesInv dSalesInv = (DSalesInv) getKey();
    rdr.setTenantNo(dSalesInv.getTenantNo());
    rdr.setPosCd(dSalesInv.getPosCd());
    rdr.setCompanyNo(dSalesInv.getCompanyNo());
    rdr.setBusinessunitNo(dSalesInv.getBusinessunitNo());
    rdr.setDepartmentNo(dSalesInv.getDepartmentNo());
    AuditLog.dumpBean(dSalesInv);
    VRDSalesInv vr = new VRDSalesInv();

    // readNote writes into vr, and that same object is returned as the result.
    rdr.readNote(c, cache, vr, dSalesInv.getSalesInvId());
    return vr;
  }
}

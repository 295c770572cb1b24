/*
 * Reads one sales invoice note and returns it as a VRSalesInv. execute copies the responder's
 * "company-no" property onto the key, runs the transaction through the agent and responds with the
 * result. executeSQL loads tenant, POS code, company, business unit and department from the key
 * into a DNoteWorker, logs the key, and has the worker fill a fresh bean for the sales invoice id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.tools.AuditLog;

public class ReadVRSalesInv extends TRead implements IJsonTransaction {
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

  public ReadVRSalesInv() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    DSalesInv dSalesInv = (DSalesInv) getKey();
    // The key is cast to DSalesInv here and to SalesInv in executeSQL, so it must be an instance
    // of both types; a missing property sets company 0.
    dSalesInv.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // A missing key raises TransactException code 14 before the cast and the worker setup.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    DNoteWorker rdr = new DNoteWorker();
    SalesInv salesInv = (SalesInv) getKey();
    rdr.setTenantNo(salesInv.getTenantNo());
    rdr.setPosCd(salesInv.getPosCd());
    rdr.setCompanyNo(salesInv.getCompanyNo());
    rdr.setCompanyNo(salesInv.getCompanyNo());
    rdr.setBusinessunitNo(salesInv.getBusinessunitNo());
    rdr.setDepartmentNo(salesInv.getDepartmentNo());
    AuditLog.dumpBean(salesInv);
    VRSalesInv vr = new VRSalesInv();

    // readNote fills vr in place, and that same bean is returned.
    rdr.readNote(c, cache, vr, salesInv.getSalesInvId());
    return vr;
  }
}

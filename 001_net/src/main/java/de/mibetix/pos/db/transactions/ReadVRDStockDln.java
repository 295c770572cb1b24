/*
 * Reads one stock delivery note for the caller's company and returns it as a VRDStockDln. execute
 * copies the responder's "company-no" property onto the DStockDln key, runs the transaction
 * through the agent and responds with its result. executeSQL gives a StockNoteWorker only the
 * tenant, POS code and company from the key, logs the key, and lets the worker fill a new bean for
 * the delivery id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.tools.AuditLog;

public class ReadVRDStockDln extends TRead implements IJsonTransaction {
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

  public ReadVRDStockDln() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    DStockDln dStockDln = (DStockDln) getKey();
    // Without a "company-no" property the key gets company 0; the key itself must be non-null
    // here, as nothing checks it first.
    dStockDln.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // A null key stops the read with TransactException code 14 before any worker is built.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    StockNoteWorker rdr = new StockNoteWorker();
    DStockDln dStockDln = (DStockDln) getKey();
    rdr.setTenantNo(dStockDln.getTenantNo());
    rdr.setPosCd(dStockDln.getPosCd());
    rdr.setCompanyNo(dStockDln.getCompanyNo());
    AuditLog.dumpBean(dStockDln);
    VRDStockDln vr = new VRDStockDln();

    // The bean is filled in place by the worker and then returned unchanged as the read's result.
    rdr.readNote(c, cache, vr, dStockDln.getStockDlnId());
    return vr;
  }
}

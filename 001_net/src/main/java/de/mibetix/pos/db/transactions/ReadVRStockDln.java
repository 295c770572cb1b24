/*
 * Reads one stock delivery note for the caller's company and returns it as a VRStockDln. execute
 * writes the responder's "company-no" property onto the StockDln key, hands the transaction to the
 * agent and responds with what comes back. executeSQL sets only tenant, POS code and company on a
 * StockNoteWorker, logs the key, and lets the worker fill a new bean for the delivery id.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.StockDln;
import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRStockDln;
import net.mibetix.tools.AuditLog;

public class ReadVRStockDln extends TRead implements IJsonTransaction {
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

  public ReadVRStockDln() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    StockDln stockDln = (StockDln) getKey();
    // Company falls back to 0 when the property is absent; the key must be non-null, since it is
    // written without a check.
    stockDln.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // The key is checked for null first, so a missing key gives TransactException code 14.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    StockNoteWorker rdr = new StockNoteWorker();
    StockDln stockDln = (StockDln) getKey();
    rdr.setTenantNo(stockDln.getTenantNo());
    rdr.setPosCd(stockDln.getPosCd());
    rdr.setCompanyNo(stockDln.getCompanyNo());
    AuditLog.dumpBean(stockDln);
    VRStockDln vr = new VRStockDln();

    // The worker fills vr in place, and that bean is the read's result.
    rdr.readNote(c, cache, vr, stockDln.getStockDlnId());
    return vr;
  }
}

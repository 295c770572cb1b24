/*
 * Reads one sales delivery note and returns it in a VRSalesInv bean. execute sets the SalesDln
 * key's company from the responder's "company-no" property, sends the transaction to the agent and
 * responds with what it returns. executeSQL gives a DNoteWorker the key's tenant, POS code,
 * company, business unit and department, then calls the worker's delivery-note reader with the
 * delivery id; no audit log entry is written.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesDln;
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

public class ReadVRSalesDln extends TRead implements IJsonTransaction {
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

  public ReadVRSalesDln() {
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    SalesDln salesDln = (SalesDln) getKey();
    // The key is used without a null check, so it must be set before execute runs; if the property
    // is missing, the company is set to 0.
    salesDln.setCompanyNo(response.getIntProperty("company-no", 0));

    Object result = response.executeAgent(this);
    response.respond(result);
  }

  @Override
  public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
    // A null key ends the read with TransactException code 14 before the SalesDln cast.
    if (getKey() == null) {
      throw new TransactException(14, "cannot read null key");
    }
    DNoteWorker rdr = new DNoteWorker();
    SalesDln salesDln = (SalesDln) getKey();
    rdr.setTenantNo(salesDln.getTenantNo());
    rdr.setPosCd(salesDln.getPosCd());
    rdr.setCompanyNo(salesDln.getCompanyNo());
    rdr.setCompanyNo(salesDln.getCompanyNo());
    rdr.setBusinessunitNo(salesDln.getBusinessunitNo());
    rdr.setDepartmentNo(salesDln.getDepartmentNo());
    VRSalesInv vr = new VRSalesInv();

    // The delivery note goes into the invoice-shaped bean through readDlnNote, and that bean is
    // then returned.
    rdr.readDlnNote(c, cache, vr, salesDln.getSalesDlnId());
    return vr;
  }
}

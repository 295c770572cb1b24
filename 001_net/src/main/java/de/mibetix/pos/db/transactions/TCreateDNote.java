/*
 * Creates a sales draft from the VRDSalesInv bean, which must be set before executeSQL runs.
 * executeSQL builds a DNoteWorker and copies tenant, POS code, company, business unit and
 * department from the bean's DSalesInv header into it. It then calls createNote on the given
 * connection and writes a "create" audit entry for table d_sales_inv.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;

public class TCreateDNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private VRDSalesInv vrdSalesInv;

  private Session jsSession;

  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    DNoteWorker w = new DNoteWorker();
    w.setTenantNo(this.vrdSalesInv.getDSalesInv().getTenantNo());
    w.setPosCd(this.vrdSalesInv.getDSalesInv().getPosCd());
    w.setCompanyNo(this.vrdSalesInv.getDSalesInv().getCompanyNo());
    w.setBusinessunitNo(vrdSalesInv.getDSalesInv().getBusinessunitNo());
    w.setDepartmentNo(vrdSalesInv.getDSalesInv().getDepartmentNo());
    w.createNote(conn, cache, this.vrdSalesInv);

    // The id is read after createNote, so the audit entry records whatever id the header holds
    // once the worker has run.
    net.mibetix.tools.AuditLog.writeAuditLog(this.jsSession, cache, conn, this.vrdSalesInv.getDSalesInv().getTenantNo(),
        this.vrdSalesInv.getDSalesInv().getPosCd(), 0, 0, "d_sales_inv", new StringBuilder().append(this.vrdSalesInv.getDSalesInv().getSalesInvId()).toString(),
        "create", "");

    // Returns the same bean instance it was given, and TCreateDraftFromSalesInv reads the new id
    // back from it.
    return this.vrdSalesInv;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public VRDSalesInv getVrDSalesInv() {
    return this.vrdSalesInv;
  }

  public void setVRDSalesInv(VRDSalesInv vrdSalesInv) {
    this.vrdSalesInv = vrdSalesInv;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

}

/*
 * Removes one position from a sales note and then rewrites the note around the change. executeSQL
 * loads the whole note into a new VRDSalesInv through DNoteWorker and takes the position by
 * salesInvPositionId from that loaded note. It has the worker delete the position, then writes the
 * note, stores its totals and writes the note once more, all on the one tenant connection. The
 * audit entry is keyed by the note id, not the position id. The caller gets back the position that
 * deleteNotePosition returns. executeCache does nothing, so all the work happens in executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPosition;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

public class TDeleteDNotePosition extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;

  private Integer salesInvId;

  private Integer salesInvPositionId;

  private Integer companyNo;

  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // The worker gets only tenant, POS and company; department and business unit are not set on it
    // here, unlike in the whole-note deletion.
    DNoteWorker w = new DNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    VRDSalesInv vr = new VRDSalesInv();
    // readNote must run before the lookup below, because the position is taken from vr and not
    // read on its own.
    w.readNote(tenantCon, tenantCache, vr, this.salesInvId);

    DSalesInvPosition dSalesInvPosition = vr.getDSalesInvPosition(this.salesInvPositionId);
    // Prints the note id, the position id and the position found to standard error; if the lookup
    // found nothing, the printed position is "null".
    System.err.println("SalesInvPosition " + this.salesInvId + " " + this.salesInvPositionId + " " + dSalesInvPosition);
    dSalesInvPosition = w.deleteNotePosition(tenantCon, tenantCache, dSalesInvPosition);
    // Write order: note, then storeTotals with the note id and the header object held by vr, then
    // note again, so the note is written both before and after storeTotals works on that same
    // header.
    w.updateNote(tenantCon, tenantCache, vr);

    w.storeTotals(tenantCon, tenantCache, vr.getDSalesInv().getSalesInvId(), vr.getDSalesInv());
    w.updateNote(tenantCon, tenantCache, vr);

    // The audit row names table d_sales_inv_position with action delete_note_position, but its key
    // is only the note id, for example "42".
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, vr.getDSalesInv().getTenantNo(), vr.getDSalesInv().getPosCd(), 0, 0, "d_sales_inv_position", "" + vr.getDSalesInv().getSalesInvId(), "delete_note_position", "");
    return dSalesInvPosition;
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

  public Integer getSalesInvId() {
    return salesInvId;
  }

  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  public Integer getSalesInvPositionId() {
    return salesInvPositionId;
  }

  public void setSalesInvPositionId(Integer salesInvPositionId) {
    this.salesInvPositionId = salesInvPositionId;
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

/*
 * Removes one position from a stock note and writes the note back. executeSQL has StockNoteWorker
 * read the whole note by stockDlnId into a new VRDStockDln and picks the position by
 * stockDlnPositionId from it. The worker deletes that position, then the note is written once. An
 * audit entry keyed by the note id follows. The result is the position that deleteNotePosition
 * returns; executeCache does nothing.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DStockDlnPosition;
import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;
import net.mibetix.tools.AuditLog;

public class TDeleteDStockNotePosition extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;

  private Integer stockDlnId;

  private Integer stockDlnPositionId;

  private Integer companyNo;

  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // Tenant, POS and company are the only settings handed to the worker.
    StockNoteWorker w = new StockNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    VRDStockDln vr = new VRDStockDln();
    // vr is empty until readNote fills it; the position lookup below needs this read first.
    w.readNote(tenantCon, tenantCache, vr, this.stockDlnId);

    DStockDlnPosition dStockDlnPosition = vr.getDStockDlnPosition(this.stockDlnPositionId);
    // Prints the note id, the position id and the position found to standard error, showing "null"
    // when none matched.
    System.err.println("StockDlnPosition " + this.stockDlnId + " " + this.stockDlnPositionId + " " + dStockDlnPosition);
    dStockDlnPosition = w.deleteNotePosition(tenantCon, tenantCache, dStockDlnPosition);

    // The note is written once here; unlike the sales and purchase position deletions, no
    // storeTotals step and no second write follow.
    w.updateNote(tenantCon, tenantCache, vr);

    // The audit row names table d_stock_inv_position with action delete_note_position, keyed only
    // by the stock note id.
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, vr.getDStockDln().getTenantNo(), vr.getDStockDln().getPosCd(), 0, 0, "d_stock_inv_position",
                    "" + vr.getDStockDln().getStockDlnId(), "delete_note_position", "");
    return dStockDlnPosition;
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

  public Integer getStockDlnId() {
    return stockDlnId;
  }

  public void setStockDlnId(Integer stockDlnId) {
    this.stockDlnId = stockDlnId;
  }

  public Integer getStockDlnPositionId() {
    return stockDlnPositionId;
  }

  public void setStockDlnPositionId(Integer stockDlnPositionId) {
    this.stockDlnPositionId = stockDlnPositionId;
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

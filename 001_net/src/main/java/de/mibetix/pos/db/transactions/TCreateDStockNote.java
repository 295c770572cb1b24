/*
 * Creates a stock delivery document from the VRDStockDln bean. A StockNoteWorker gets tenant, POS
 * code and company from the DStockDln header, and createNote writes the header. For delivery type
 * 6 the optional items vector is also turned into positions. A "create" audit entry for
 * d_stock_dln is written last and the bean is returned. setVRDStockDln must be called before
 * executeSQL, while setItems is optional.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.db.StockNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;

public class TCreateDStockNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private VRDStockDln vrdStockDln;

  private Session jsSession;

  /**
   * Items to turn into positions, read only for stock delivery type 6.
   */
  private java.util.Vector<Item> items;

  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    StockNoteWorker w = new StockNoteWorker();
    w.setTenantNo(this.vrdStockDln.getDStockDln().getTenantNo());
    w.setPosCd(this.vrdStockDln.getDStockDln().getPosCd());
    w.setCompanyNo(this.vrdStockDln.getDStockDln().getCompanyNo());

    w.createNote(conn, cache, this.vrdStockDln);

    // Positions come from items only when the type is 6 and items is set. Type 6 with a vector
    // adds positions, and type 6 with null items leaves a header without positions. Any other type
    // ignores items.
    if (this.vrdStockDln.getDStockDln().getStockDlnType() == 6 ) {
      if (items != null) {
        w.createNotePositionsFromItems(conn, cache, this.vrdStockDln, items);
      }
    }

    net.mibetix.tools.AuditLog.writeAuditLog(this.jsSession, cache, conn, this.vrdStockDln.getDStockDln().getTenantNo(), this.vrdStockDln.getDStockDln()
        .getPosCd(), 0, 0, "d_stock_dln", new StringBuilder().append(this.vrdStockDln.getDStockDln().getStockDlnId()).toString(), "create", "");

    return this.vrdStockDln;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public VRDStockDln getVrDStockDln() {
    return this.vrdStockDln;
  }

  public void setVRDStockDln(VRDStockDln vrdStockDln) {
    this.vrdStockDln = vrdStockDln;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  /**
   * @return the items
   */
  public java.util.Vector<Item> getItems() {
    return items;
  }

  /**
   * @param items
   *          the items to set
   */
  public void setItems(java.util.Vector<Item> items) {
    this.items = items;
  }

}

/*
 * Loads DStockDln beans for one stock_dln_id in the current tenant and point-of-sale code. It
 * repeats the DStockDlnChildren filter directly on PosChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DStockDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class DStockDlnImpl extends PosChildren {

  private Integer stockDlnId;

  public DStockDlnImpl(IPosContextProvider posContextProvider, Integer stockDlnId) {
    super(posContextProvider);
    this.stockDlnId = stockDlnId;
  }

  @Override
  public TRow makeRow() {
    return new DStockDln();
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "stock_dln_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // A null id fails on unboxing. Starting at qp 1, this id fills index 3 after the tenant and
    // pos_cd, and 4 is returned.
    ps.setInt(qp++, this.stockDlnId);
    return qp;
  }

}

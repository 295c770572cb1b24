/*
 * Narrows the PosChildren filter to rows of one stock_dln_id. Subclasses add only the bean type,
 * and this class appends the column and its value after the parent's so that they match.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DStockDlnChildren extends PosChildren {

  private Integer stockDlnId;

  public DStockDlnChildren(IPosContextProvider posContextProvider, Integer stockDlnId) {
    super(posContextProvider);
    this.stockDlnId = stockDlnId;
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "stock_dln_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // Unboxing makes a null stockDlnId throw NullPointerException.
    ps.setInt(qp++, this.stockDlnId);
    return qp;
  }
}

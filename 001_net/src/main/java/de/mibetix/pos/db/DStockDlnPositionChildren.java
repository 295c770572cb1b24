/*
 * Adds a stock_dln_position_id condition after the DStockDlnChildren filter, so that subclasses
 * select rows under one position of one stock delivery.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DStockDlnPositionChildren extends DStockDlnChildren {
  
  private Integer stockDlnPositionId;

  public DStockDlnPositionChildren(IPosContextProvider posContextProvider, Integer stockDlnId, Integer stockDlnPositionId) {
    super(posContextProvider, stockDlnId);
    this.stockDlnPositionId = stockDlnPositionId;
  }

  @Override
  public String getWhereClause(String prefix) {
    // With prefix "s" the clause reads " s.tenant_no=? and s.pos_cd=? and s.stock_dln_id=? and
    // s.stock_dln_position_id=?".
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "stock_dln_position_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // This value is bound last, matching the clause. From qp 1 it takes index 4.
    ps.setInt(qp++, this.stockDlnPositionId);
    return qp;
  }
}

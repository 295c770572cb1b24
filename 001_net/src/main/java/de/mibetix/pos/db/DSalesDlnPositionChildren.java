/*
 * Adds a sales_dln_position_id condition after the DSalesDlnChildren filter, so that subclasses
 * select rows under one position of one sales_dln.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DSalesDlnPositionChildren extends DSalesDlnChildren {
  
  private Integer salesDlnPositionId;

  public DSalesDlnPositionChildren(IPosContextProvider posContextProvider, Integer salesDlnId, Integer salesDlnPositionId) {
    super(posContextProvider, salesDlnId);
    this.salesDlnPositionId = salesDlnPositionId;
  }

  @Override
  public String getWhereClause(String prefix) {
    // With prefix "p" the full clause is " p.tenant_no=? and p.pos_cd=? and p.sales_dln_id=? and
    // p.sales_dln_position_id=?".
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_dln_position_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // This value is bound last, matching its place in the clause. Starting at qp 1 it fills index
    // 4.
    ps.setInt(qp++, this.salesDlnPositionId);
    return qp;
  }
}

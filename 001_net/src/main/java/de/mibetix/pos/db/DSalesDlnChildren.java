/*
 * Narrows the PosChildren tenant and point-of-sale filter to rows of one sales_dln_id, for
 * subclasses that only choose the bean type. The clause and the parameter binding both append
 * after the parent, so placeholders and values stay in step.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DSalesDlnChildren extends PosChildren {

  private Integer salesDlnId;

  public DSalesDlnChildren(IPosContextProvider posContextProvider, Integer salesDlnId) {
    super(posContextProvider);
    this.salesDlnId = salesDlnId;
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_dln_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // The id is unboxed here, so a null salesDlnId throws NullPointerException when binding.
    ps.setInt(qp++, this.salesDlnId);
    return qp;
  }
}

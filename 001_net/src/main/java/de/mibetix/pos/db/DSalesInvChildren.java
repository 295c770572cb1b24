/*
 * Narrows the PosChildren tenant and point-of-sale filter to one sales_inv_id for subclasses that
 * only supply makeRow. The column and its value both come after the parent's, so the order of
 * placeholders holds.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DSalesInvChildren extends PosChildren {

  private Integer salesInvId;

  public DSalesInvChildren(IPosContextProvider posContextProvider, Integer salesInvId) {
    super(posContextProvider);
    this.salesInvId = salesInvId;
  }

  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_inv_id=?";
  }

  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // Unboxing makes a null salesInvId throw NullPointerException here.
    ps.setInt(qp++, this.salesInvId);
    return qp;
  }

}

/*
 * Adds a sales_inv_position_id condition after the DSalesInvChildren filter, so that subclasses
 * read rows under one position of one sales invoice.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DSalesInvPositionChildren extends DSalesInvChildren {

  private Integer salesInvPositionId;

  public DSalesInvPositionChildren(IPosContextProvider posContextProvider, Integer salesInvId, Integer salesInvPositionId) {
    super(posContextProvider, salesInvId);
    this.salesInvPositionId = salesInvPositionId;
  }

  public String getWhereClause(String prefix) {
    // With prefix "p" this yields " p.tenant_no=? and p.pos_cd=? and p.sales_inv_id=? and
    // p.sales_inv_position_id=?".
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_inv_position_id=?";
  }

  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // This value is bound after the parent's three, so from qp 1 it lands on index 4.
    ps.setInt(qp++, this.salesInvPositionId);
    return qp;
  }
}

/*
 * Narrows the PosChildren filter to rows of one purchase_dln_id. The column and its value are
 * appended after the parent's so that placeholders line up.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class PurchaseDlnChildren extends PosChildren {

  private Integer purchaseDlnId;

  public PurchaseDlnChildren(IPosContextProvider posContextProvider, Integer purchaseDlnId) {
    super(posContextProvider);
    this.purchaseDlnId = purchaseDlnId;
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "purchase_dln_id=?";
  }

  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // With qp 1 this fills index 3 after the tenant and pos_cd. A null id fails on unboxing.
    ps.setInt(qp++, this.purchaseDlnId);
    return qp;
  }
}

/*
 * Loads DSalesInv beans for one sales_inv_id within the current tenant and point-of-sale code. It
 * repeats the DSalesInvChildren filter on top of PosChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesInv;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class DSalesInvImpl extends PosChildren {

  private Integer salesInvId;

  public DSalesInvImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
    super(posContextProvider);
    this.salesInvId = salesInvId;
  }

  @Override
  public TRow makeRow() {
    return new DSalesInv();
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_inv_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // A null salesInvId fails on unboxing. From qp 1, the tenant and pos_cd take indexes 1 and 2,
    // this id takes 3, and 4 is returned.
    ps.setInt(qp++, this.salesInvId);
    return qp;
  }

}

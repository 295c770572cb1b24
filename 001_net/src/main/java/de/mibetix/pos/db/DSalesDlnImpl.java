/*
 * Loads DSalesDln beans filtered by tenant, point-of-sale code and one sales_dln_id. It builds the
 * same filter as DSalesDlnChildren but extends PosChildren directly.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class DSalesDlnImpl extends PosChildren {

  private Integer salesDlnId;

  public DSalesDlnImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
    super(posContextProvider);
    this.salesDlnId = salesDlnId;
  }

  @Override
  public TRow makeRow() {
    return new DSalesDln();
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "sales_dln_id=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // The field is unboxed here, so a null id throws NullPointerException. Starting at qp 1, the
    // PosChildren values take indexes 1 and 2, this id takes 3, and 4 is returned.
    ps.setInt(qp++, this.salesDlnId);
    return qp;
  }

}

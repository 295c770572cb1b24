/*
 * Base of the filter chain. It matches tenant_no and pos_cd from the context provider, and
 * subclasses call super first, then append " and column=?" plus the matching value. Parameter
 * order follows clause order.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class PosChildren implements ITableImpl {

  protected IPosContextProvider posContextProvider;

  public PosChildren(IPosContextProvider posContextProvider) {
    this.posContextProvider = posContextProvider;
  }

  public String getWhereClause(String prefix) {
    // With prefix "p" this returns " p.tenant_no=? and p.pos_cd=?"; with null the columns are
    // unqualified. The leading space lets a caller concatenate it after "where".
    return " " +
        (prefix == null ? "" : prefix + ".") + "tenant_no=? and " +
        (prefix == null ? "" : prefix + ".") + "pos_cd=?";
  }

  /**
   * qp is the next 1-based JDBC index. From qp 1, the tenant fills 1, pos_cd fills 2, and 3 is
   * returned for subclasses.
   */
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    ps.setInt(qp++, this.posContextProvider.getTenantNo());
    ps.setString(qp++, this.posContextProvider.getPosCd());
    return qp;
  }

}

/*
 * Narrows the department filter to one market_no given at construction, and appends the column and
 * its value after the parent's to keep the placeholder order.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class MarketChildren extends DepartmentChildren {
  
  private Integer marketNo;

  public MarketChildren(IPosContextProvider posContextProvider, Integer marketNo) {
    super(posContextProvider);
    this.marketNo = marketNo;
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "market_no=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // Unboxing makes a null marketNo throw NullPointerException.
    ps.setInt(qp++, this.marketNo);
    return qp;
  }
}

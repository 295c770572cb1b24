/*
 * Adds a department_no condition after whatever CompanyChildren produces. The department value is
 * read from the context provider at bind time, not stored here.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DepartmentChildren extends CompanyChildren {
  
  public DepartmentChildren(IPosContextProvider posContextProvider) {
    super(posContextProvider);
  }

  @Override
  public String getWhereClause(String prefix) {
    return super.getWhereClause(prefix) + " and " + (prefix == null ? "" : prefix + ".") + "department_no=?";
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // The value is bound after all of the parent's values, matching the clause order. A null
    // department number fails on unboxing.
    ps.setInt(qp++, this.posContextProvider.getDepartmentNo());
    return qp;
  }
}

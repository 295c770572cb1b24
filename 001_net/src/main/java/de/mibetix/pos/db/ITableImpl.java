/*
 * Contract for a table filter: a row factory, a SQL condition with ? placeholders, and a binder
 * for those placeholders.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public interface ITableImpl {

  public TRow makeRow();

  public String getWhereClause(String prefix);

  /**
   * Fills the placeholders from index qp in clause order and returns the next free index, so that
   * callers can chain more values.
   */
  public int setParameters(PreparedStatement ps, int qp) throws SQLException;
}

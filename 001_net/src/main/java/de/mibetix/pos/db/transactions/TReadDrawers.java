/*
 * Loads the drawers of one point of sale for a tenant and returns them in a HashMap keyed by
 * drawer number. Only tenantNo and posCd are required and bound into the query. Errors inside the
 * query are printed and swallowed, so the caller receives an empty or partly filled map rather
 * than an exception. executeCache returns null, so the map is only handed out by executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TReadDrawers extends TRead {
  private Integer           tenantNo;
  private String            posCd;
  private String            terminalCd;

  private static final long serialVersionUID = 1L;

  public TReadDrawers() {
    super.setClient(false);
  }

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    PosDrawer pD = null;
    // The map is created before the try block, so the method never returns null, even when the
    // query fails.
    HashMap<Integer, PosDrawer> terminals = new HashMap<Integer, PosDrawer>();
    try {
      final CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
      String sql = " select " + ct.getColumnList("t");
      sql += " from " + ct.getTableName() + " t";
      sql += " where tenant_no = ? ";
      sql += " and pos_cd = ? ";
      System.err.println("SQL: " + sql);
      ps = connection.prepareStatement(sql);
      int qp = 1;
      // tenantNo is unboxed here, which is why the null check above has to come first.
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      r = ps.executeQuery();
      while (r.next()) {
        pD = new PosDrawer();
        ct.getResult(pD, r, 1);
        // A later row with the same drawer number replaces the earlier one. For example, two rows
        // with drawer 3 leave a single entry holding the second row.
        terminals.put(pD.getDrawerNo(), pD);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (final Exception ex) {
      ex.printStackTrace();
    } finally {
      this.close(r);
      this.close(ps);
    }
    return terminals;
  }

  protected void close(final PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (final SQLException e) {
      }
    }
  }

  protected void close(final ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (final SQLException e) {
      }
    }
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(final String posCd) {
    this.posCd = posCd;
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  public String getTerminalCd() {
    return this.terminalCd;
  }

  public void setTerminalCd(String terminalCd) {
    this.terminalCd = terminalCd;
  }

}

/*
 * Reads the cash drawers of one register that are assigned to a given terminal. executeSQL selects
 * drawer rows of the tenant and register whose drawer number appears in the terminal-to-drawer
 * assignment table for the same tenant, register and terminal, and returns them as a Vector. The
 * result is also stored in returnValue, which executeCache hands back afterwards. Failures are
 * rethrown as TransactException code 14 with the original message.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.PosTerminalPosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TReadTerminalDrawers extends Transaction {

  private Integer tenantNo;

  private String posCd;

  private String terminalCd;

  private Serializable returnValue = null;

  private static final long serialVersionUID = 1L;

  /**
   * tenantNo and posCd are mandatory; each is bound twice, once for the outer query and once for
   * the subquery.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if ((this.tenantNo == null)) {
      throw new TransactException(14, "no tenantNo given");
    }
    if ((this.posCd == null)) {
      throw new TransactException(14, "no posCd given");
    }
    PreparedStatement ps = null;
    ResultSet r = null;
    PosDrawer pD = null;
    Vector<PosDrawer> drawers = new Vector<PosDrawer>();

    try {
      CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
      CacheTable ctTerminalPosDrawer = cache.getCacheTable(PosTerminalPosDrawer.class.getName());
      String sql = " select ";
      sql += ct.getColumnList("t");
      sql += " from ";
      sql += ct.getTableName() + " t";

      sql += " where tenant_no = ? ";
      sql += " and pos_cd = ? ";

      // The IN subquery limits the result to drawer numbers linked to this terminal within the
      // same tenant and register.
      sql += " and drawer_no IN (SELECT drawer_no FROM  ";
      sql += ctTerminalPosDrawer.getTableName();
      sql += " where tenant_no = ? ";
      sql += " and pos_cd = ? ";
      sql += " and terminal_cd = ? )";

      System.err.println("SQL: " + sql);

      ps = connection.prepareStatement(sql);
      // Binding order follows the placeholders: outer tenant and register first, then tenant,
      // register and terminal for the subquery.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);

      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setString(qp++, this.terminalCd);

      r = ps.executeQuery();
      while (r.next()) {
        pD = new PosDrawer();
        ct.getResult(pD, r, 1);
        drawers.add(pD);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    }
    catch (Exception ex) {
      ex.printStackTrace();
      // Only the message of the cause is kept in the new exception; the stack trace is printed
      // just before.
      throw new TransactException(14, "reading terminal drawers failed: " + ex.getMessage());
    }
    finally {
      close(r);
      close(ps);
    }
    // Stored so that executeCache returns the same drawer list after executeSQL has run.
    returnValue = drawers;
    return drawers;
  }

  /**
   * A close failure is ignored so it does not hide the main result or exception.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      }
      catch (SQLException e) {
        // nothing todo, close stmt
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      }
      catch (SQLException e) {
        // nothing todo, close rst
      }
    }
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public String getTerminalCd() {
    return terminalCd;
  }

  public void setTerminalCd(String terminalCd) {
    this.terminalCd = terminalCd;
  }

}

/*
 * Counts the draft sales invoices of one tenant and point of sale that are not flagged as deleted.
 * tenantNo and posCd must be set first, and a null in either raises TransactException code 14. The
 * table name comes from the cache table registered for DSalesInv. SQL, security and argument
 * errors are rethrown wrapped in TransactException, and the statement and result set are closed in
 * finally.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TGetExistingDraftSalesInvCnt extends TRead {

  private static final long  serialVersionUID = 1L;

  private String             sessionHash;

  private Integer            tenantNo;

  private String             posCd;

  /**
   * Holds the last count that was read. It stays null until a query returns a row.
   */
  private Integer            cnt              = null;

  public TGetExistingDraftSalesInvCnt() {
    this.setClient(false);
  }

  /**
   * Counts the non-deleted draft sales invoices of the pos.
   */
  @SuppressWarnings("unused")
  @Override
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    PreparedStatement ps = null;
    
    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    ResultSet r = null;
    try {
      // The query follows whatever table name the DSalesInv cache mapping reports.
      CacheTable ct = cache.getCacheTable(DSalesInv.class.getName());
      String sql = "SELECT count(*) FROM " + ct.getTableName() + " WHERE";
      sql += " tenant_no=?";
      sql += " and pos_cd=?";
      // A null deleted column counts as 0, so rows that were never flagged are included.
      sql += " and coalesce(deleted,0) = 0";

      System.err.println(sql);

      ps = con.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      r = ps.executeQuery();
      // count(*) yields exactly one row even when nothing matches, so cnt becomes 0 in that case
      // rather than staying null.
      if (r.next()) {
        this.cnt = r.getInt(1);
      }
      return this.cnt;

    } catch (SQLException e) {
      throw new TransactException(e);
    } catch (SecurityException e) {
      throw new TransactException(e);
    } catch (IllegalArgumentException e) {
      throw new TransactException(e);
    } finally {
      this.close(r);
      this.close(ps);
    }
  }

  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException ignored) {
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException ignored) {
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
}

/*
 * Reads the fast-input entries of a tenant, optionally narrowed to one fast-input type. The result
 * is returned as a Vector of FastInput beans. Only tenantNo is required. The type clause and its
 * parameter are added together, so the SQL and the bindings stay in step. Errors are rethrown as a
 * TransactException. A successful result is kept in returnValue for executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.FastInput;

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

public class TReadFastInputByType extends Transaction {
  private Integer           tenantNo;
  private String            posCd;
  private Integer           fastInputType;
  /**
   * Stays null until a successful executeSQL, and keeps the previous result if a later call fails.
   */
  private Serializable      returnValue      = null;

  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    FastInput pD = null;
    Vector<FastInput> fastInputs = new Vector<>();
    try {
      final CacheTable ct = cache.getCacheTable(FastInput.class.getName());
      String sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
      sql += " WHERE tenant_no = ? ";
      if (this.fastInputType != null) {
        // Rows with no type are read as -11. A filter of -11 therefore selects untyped rows
        // together with any rows stored as -11, while every other filter excludes untyped rows.
        sql += " AND coalesce(fast_input_type,-11)  = ? ";
      }
      ps = connection.prepareStatement(sql);
      // The tenant is always bound at position 1. The type goes to position 2 only when the type
      // clause was appended above.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      if (this.fastInputType != null) {
        ps.setInt(qp++, this.fastInputType);
      }

      System.err.println(new Date() + ">> SQL: " + sql);
      r = ps.executeQuery();
      System.err.println(new Date() + ">> SQL: execd.");
      while (r.next()) {
        FastInput obj = new FastInput();
        ct.getResult(obj, r, 1);
        fastInputs.add(obj);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (final Exception ex) {
      ex.printStackTrace();
      // The rethrow skips the assignment to returnValue, so executeCache keeps returning the
      // earlier list.
      throw new TransactException(14, ex);
    } finally {
      this.close(r);
      this.close(ps);
    }
    this.returnValue = fastInputs;
    return fastInputs;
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

  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public Integer getFastInputType() {
    return fastInputType;
  }

  public void setFastInputType(Integer fastInputType) {
    this.fastInputType = fastInputType;
  }

}

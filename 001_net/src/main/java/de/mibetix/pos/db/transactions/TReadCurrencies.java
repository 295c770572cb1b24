/*
 * Reads every currency row of one tenant and returns them in a HashMap keyed by currency code.
 * executeSQL builds the select from the Currency CacheTable, fills one bean per row and puts it
 * into the map; if two rows share a code, the later row replaces the earlier one.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Currency;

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

public class TReadCurrencies extends TRead {

  private Integer tenantNo;

  private static final long serialVersionUID = 1L;

  public TReadCurrencies() {
    super.setClient(false);
  }

  @Override
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    // A missing tenant fails with error code 14 before any query runs.
    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    Currency currency = null;
    HashMap<String, Currency> currencies = new HashMap<String, Currency>();

    try {

      // Get all currencies of the tenant
      CacheTable ct = cache.getCacheTable(Currency.class.getName());
      String sql = " select " + ct.getColumnList("t");
      // add the from clause
      sql += " from " + ct.getTableName() + " t";

      // add the where clause
      sql += " where tenant_no = ? ";

      System.err.println("SQL: " + sql);
      ps = con.prepareStatement(sql);

      int qp = 1;

      ps.setInt(qp++, this.tenantNo);

      // make the query and receive the result
      r = ps.executeQuery();

      while (r.next()) {
        currency = new Currency();

        // Maps the t columns, starting at column 1, onto the bean.
        ct.getResult(currency, r, 1);

        currencies.put(currency.getCurrencyCd(), currency);
      }

      System.err.println(new Date() + ">> SQL: DONE.");
      return currencies;

    } catch (Exception ex) {
      ex.printStackTrace();
      return currencies;
    } finally {
      close(r);
      close(ps);
    }
  }

  /**
   * Close helpers accept null and swallow close errors.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
        // ignore..
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
        // ignore..
      }
    }
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * TenantNo is a required field!
   * 
   * @param tenantNo
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns null; the currencies come only from executeSQL.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

}

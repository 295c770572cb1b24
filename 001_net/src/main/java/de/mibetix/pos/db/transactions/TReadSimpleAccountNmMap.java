/*
 * Reads a map from simple account code to account name for one tenant, company and department.
 * executeSQL builds the select from cache table metadata, binds the three keys in placeholder
 * order and fills a HashMap from each row, which it returns directly. Any failure is rethrown as
 * TransactException code 14, and the finally block closes the statement and result set.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SimpleAccount;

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

public class TReadSimpleAccountNmMap extends TRead {

  private Integer tenantNo;
  /**
   * Not checked in executeSQL but unboxed by setInt there, so it must be set together with
   * companyNo.
   */
  private Integer departmentNo;
  private Integer companyNo;
  private Serializable returnValue = null;

  private static final long serialVersionUID = 1L;

  public TReadSimpleAccountNmMap() {
    super.setClient(false);
  }

  @Override
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if ((this.tenantNo == null)) {
      throw new TransactException(14, "no tenantNo given");
    }

    HashMap<String, String> accounts = new HashMap<String, String>();

    PreparedStatement ps = null;
    ResultSet r = null;

    try {
      CacheTable ct = cache.getCacheTable(SimpleAccount.class.getName());

      String sql = "select ";

      // A null alias is passed for the column list, in line with the where clause, which names its
      // columns without a table prefix.
      sql += ct.getColumnList(null);
      sql += " from ";
      sql += ct.getTableName();

      String where = " WHERE tenant_no = ?" + " AND company_no = ?" + " AND department_no = ?" + " ";

      // Writes the full statement with a timestamp to standard error before it runs.
      System.err.println(new Date() + ">> SQL " + sql + where);

      ps = connection.prepareStatement(sql + where);
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.departmentNo);

      r = ps.executeQuery();
      while (r.next()) {
        SimpleAccount sip = new SimpleAccount();
        ct.getResult(sip, r, 1);

        // A repeated account code keeps the name from the last row read.
        accounts.put(sip.getSimpleAcctCd(), sip.getSimpleAcctNm());

      }
      close(ps);
      close(r);
    }
    catch (Exception ex) {
      ex.printStackTrace();
      throw new TransactException(14, ex);
    }
    finally {
      close(r);
      close(ps);
    }
    return accounts;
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

  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

}

/*
 * Looks up the currency assigned to one department of a company and returns it as a Currency bean.
 * It checks that all three keys are set, then joins the currency table to the department table on
 * tenant and currency code and maps the first matching row. Table names and column lists come from
 * the CacheTable entries that the passed Cache holds for Currency and Department. Any exception
 * inside the query is printed and swallowed, so a caller gets null both when no row matches and
 * when the query fails; only a missing key raises a TransactException. executeCache returns null,
 * so the value is available only from executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.Department;
import de.mibetix.pos.beans.PosDrawer;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TReadDepartmentCurrency extends TRead {
  private Integer                        tenantNo;
  private Integer                        companyNo;
  private Integer                        departmentNo;

  private static final long              serialVersionUID = 1L;

  public TReadDepartmentCurrency() {
    this.setClient(false);
  }

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    // The keys are checked before any JDBC work because setInt unboxes them; a null would
    // otherwise fail inside the try block, be swallowed there, and come back as a null result.
    if (tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (companyNo == null) {
      throw new TransactException(14, "no companyNo given");
    }
    if (departmentNo == null) {
      throw new TransactException(14, "no departemntNo given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    PosDrawer pD = null;
    Currency departmentCurrency = null;
    try {
      final CacheTable ctDepartment = cache.getCacheTable(Department.class.getName());
      final CacheTable ctCurrency = cache.getCacheTable(Currency.class.getName());
      // Columns are qualified with the alias "c", so only currency columns are selected, and
      // getResult reads them starting at column 1.
      String sql = " select " + ctCurrency.getColumnList("c");
      sql += " from " + ctCurrency.getTableName() + " c ";
      sql += " join " + ctDepartment.getTableName() + " d ";
      sql += " on c.tenant_no = d.tenant_no AND c.currency_cd = d.currency_cd ";
      sql += " where d.tenant_no = ? ";
      sql += " and d.company_no = ? ";
      sql += " and d.department_no = ? ";
      System.err.println("SQL: " + sql);
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setInt(qp++, companyNo);
      ps.setInt(qp++, departmentNo);
      r = ps.executeQuery();
      // Only the first row is mapped. Further rows from the join are ignored, and with no row
      // departmentCurrency stays null.
      if (r.next()) {
        departmentCurrency = new Currency();
        ctCurrency.getResult(departmentCurrency, r, 1);
      }
      System.err.println(new Date() +  ">> SQL: DONE.");
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
    finally {
      // The result set is closed before its statement. Both close helpers ignore null and swallow
      // errors from close, so cleanup never hides the return value.
      this.close(r);
      this.close(ps);
    }
    return departmentCurrency;
  }

  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      }
      catch (SQLException e) {
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      }
      catch (SQLException e) {
      }
    }
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(final Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }


  public Integer getCompanyNo() {
    return companyNo;
  }


  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }


  public Integer getDepartmentNo() {
    return departmentNo;
  }


  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

}

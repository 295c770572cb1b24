/*
 * Finds the drawers at one point of sale that an employee may use through membership in employee
 * groups. Two nested IN subqueries resolve the chain. The member table maps the employee to group
 * codes, the group-drawer table maps those codes to drawer numbers, and the outer query loads
 * those drawers. All four keys must be set. Unlike the drawer reads that swallow errors, a failure
 * here is rethrown as a TransactException. A successful result is kept in returnValue, so
 * executeCache returns the list from the last successful executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupMember;
import de.mibetix.pos.beans.EmployeeGroupPosDrawer;
import de.mibetix.pos.beans.PosDrawer;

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

public class TReadEmployeeDrawers extends Transaction {

  private Integer           tenantNo;
  private String            posCd;
  private Integer           companyNo;
  private Integer           employeeNo;
  /**
   * Holds null until executeSQL completes without an exception, and is never cleared afterwards.
   */
  private Serializable      returnValue      = null;
  
  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }
    if (this.companyNo == null) {
      throw new TransactException(14, "no companyNo given");
    }
    if (this.employeeNo == null) {
      throw new TransactException(14, "no employeeNo given");
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    PosDrawer pD = null;
    Vector<PosDrawer> drawers = new Vector<PosDrawer>();
    try {
      final CacheTable ct = cache.getCacheTable(PosDrawer.class.getName());
      final CacheTable ctT = cache.getCacheTable(PosDrawer.class.getName());
      final CacheTable ctEgPd = cache.getCacheTable(EmployeeGroupPosDrawer.class.getName());
      final CacheTable ctEgm = cache.getCacheTable(EmployeeGroupMember.class.getName());    
      // Only the outer select uses the alias "t". The unqualified column names inside each
      // subquery refer to that subquery's own table.
      String sql = " select " + ct.getColumnList("t");
      sql += " from " + ct.getTableName() + " t";
      sql += " where tenant_no = ? ";
      sql += " and pos_cd = ? ";
      sql += " and drawer_no IN";
      sql += " (SELECT drawer_no FROM  " + ctEgPd.getTableName();
      sql += " where tenant_no = ? ";
      sql += " and pos_cd = ? ";      
      sql += " and company_no = ? ";
      sql += " and employee_group_cd IN";
      sql += " (SELECT employee_group_cd  FROM " + ctEgm.getTableName();
      sql += "  WHERE tenant_no = ? ";
      sql += " and company_no = ? ";
      sql += " and employee_no = ? ";
      sql += " )";
      sql += ")";
      System.err.println("SQL: " + sql);
      ps = connection.prepareStatement(sql);
      // The eight placeholders are bound in the order they appear in the SQL. Tenant and pos come
      // first for the drawer table, then tenant, pos and company for the group-drawer table, then
      // tenant, company and employee for the member table. Any reordering of the SQL text must be
      // mirrored here.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setInt(qp++, this.tenantNo);
      ps.setString(qp++, this.posCd);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.employeeNo);
      r = ps.executeQuery();
      // Each row becomes its own PosDrawer. The Vector keeps the database order and allows
      // duplicates.
      while (r.next()) {
        pD = new PosDrawer();
        ct.getResult(pD, r, 1);
        drawers.add(pD);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (final Exception ex) {
      ex.printStackTrace();
      // Rethrowing skips the assignment to returnValue below, while the finally block still closes
      // the result set and statement.
      throw new TransactException(14, ex);
    } finally {
      this.close(r);
      this.close(ps);
    }
    // The result is kept so that executeCache can return it later. A failure throws before
    // anything is kept.
    this.returnValue = drawers;
    return drawers;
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

  /**
   * Serves the list stored by the last successful executeSQL, or null if none has succeeded yet.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getEmployeeNo() {
    return this.employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }


}

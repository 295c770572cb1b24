/*
 * Requires an action, then stamps the employee with the tenant number and, unless is-planet is
 * set, the company number from the responder properties before the generated parent stores it.
 * Three private query helpers bind the same tenant and company fields to their statements.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSEmployee;

public class StoreJSEmployee extends GStoreJSEmployee {
  private static final long serialVersionUID = 1L;


  private Integer tenantNo;
  private Integer companyNo;
  private boolean isPlanet;


  @Override
  public void executeSql(Session session,
                         IResponder response,
                         Connection c) throws Exception {
    // A missing action is rejected with code 14 before any property is read.
    if (getAction() == null) {
      throw new TransactException(14, "missing action");
    }

    // The tenant number is read in both modes; under is-planet the company number keeps its
    // earlier value, null on a fresh object.
    this.isPlanet = response.getProperty("is-planet", false);
    this.tenantNo = response.getIntProperty("tenant-no", 1);
    if (!this.isPlanet) {
      this.companyNo = response.getIntProperty("company-no", 1);
    }

    getJsEmployee().setTenantNo(this.tenantNo);
    getJsEmployee().setCompanyNo(this.companyNo);


    super.executeSql(session, response, c);
  }

  /**
   * Returns the first column plus one for the tenant and company, or 1 when the query returns no
   * row.
   */
  private Integer getNextId(Connection connection, String sql) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, this.tenantNo);
      ps.setInt(2, this.companyNo);
      r = ps.executeQuery();
      Integer nextId = new Integer(1);
      if (r.next()) {
        nextId = new Integer(r.getInt(1) + 1);
      }
      return nextId;
    } finally {
      close(r);
      close(ps);
    }
  }
  
  /**
   * Returns the first column of the first row for tenant, company and employeeNo2, or null when
   * there is no row; an SQL NULL there reads as 0.
   */
  private Integer getCheckNo2(Connection connection, String sql, Integer employeeNo2) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, this.tenantNo);
      ps.setInt(2, this.companyNo);
      ps.setInt(3, employeeNo2);
      r = ps.executeQuery();
      if (!r.next())
        return null;
      return new Integer(r.getInt(1));
    } finally {
      close(r);
      close(ps);
    }
  }
  
  /**
   * Same counting rule as getNextId: the first column plus one, or 1 when no row comes back.
   */
  private Integer getNextNo2(Connection connection, String sql) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, this.tenantNo);
      ps.setInt(2, this.companyNo);
      r = ps.executeQuery();
      Integer nextId = new Integer(1);
      if (r.next()) {
        nextId = new Integer(r.getInt(1) + 1);
      }
      return nextId;
    } finally {
      close(r);
      close(ps);
    }
  }
}

/*
 * Reads the permission codes that an employee gets through the employee groups they belong to, for
 * one tenant and company. The caller sets tenantNo, posCd, companyNo and employeeNo before
 * executeSQL runs, and a null in any of them raises TransactException code 14 before any query.
 * executeSQL runs one parameterized query, collects each returned code into a map and closes the
 * result set and statement in finally through the two close helpers. executeCache returns null, so
 * results come only from the database.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TGetEmployeePermissions extends TRead {

  private Integer tenantNo;

  private String  posCd;

  private Integer companyNo;

  private Integer employeeNo;

  private Integer drawerNo;

  private static final long serialVersionUID = 1L;

  /**
   * Creates a new TGetEmployeePermissions object.
   */
  public TGetEmployeePermissions() {
    super.setClient(false);
  }

  /**
   * Loads the permission codes of all employee groups the employee belongs to.
   * On any error the permissions collected so far are returned.
   */
  @Override
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    // Keys are permission codes and every value is 1, so callers test membership by key. The
    // linked map keeps the order in which the rows arrive.
    LinkedHashMap<String, Integer> availablePermissions = new LinkedHashMap<String, Integer>();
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
    try {
      String sql = "select distinct t.permission_cd from employee_group_permissions t";
      sql += " where t.tenant_no=? and t.company_no=?";
      // The subquery picks the groups whose member rows match the employee within the same tenant
      // and company as the permission row. Because of distinct, a code granted by several groups
      // comes back once.
      sql += " and t.employee_group_cd IN (SELECT distinct egm.employee_group_cd FROM  employee_group_members egm where egm.tenant_no=t.tenant_no and egm.company_no=t.company_no and egm.employee_no=?)";
      System.err.println("SQL: " + sql);
      ps = con.prepareStatement(sql);
      // Placeholders are bound in order: tenant, then company, then the employee inside the
      // subquery.
      int qp = 1;
      ps.setInt(qp++, this.tenantNo);
      ps.setInt(qp++, this.companyNo);
      ps.setInt(qp++, this.employeeNo);
      r = ps.executeQuery();

      while (r.next()) {
        String permissionCd = r.getString(1);
        availablePermissions.put(permissionCd, new Integer(1));
      }
      System.err.println(new Date() + ">> SQL: DONE.");

    } catch (Exception ex) {
      // Exceptions stop here after printing, so an empty map comes back both when the employee has
      // no group permissions and when the query fails.
      ex.printStackTrace();
    } finally {
      // The result set is closed before its statement.
      this.close(r);
      this.close(ps);
    }
    return availablePermissions;
  }

  /**
   * Ignores a null statement and discards any SQLException from close, so cleanup in finally
   * cannot replace the method's result.
   */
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

  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return this.tenantNo;
  }

  /**
   * @param tenantNo the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * @return the posCd
   */
  public String getPosCd() {
    return this.posCd;
  }

  /**
   * @param posCd the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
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

  /**
   * @return the drawerNo
   */
  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  /**
   * @param drawerNo the drawerNo to set
   */
  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

}

/*
 * Deletes a set of permission rows for one employee group. The caller first sets the group code,
 * the company and tenant numbers, and the vector of permission codes. executeSQL then builds one
 * EmployeeGroupPermission key per code and passes it to delete on the cache table registered under
 * that bean's class name, using the given connection. executeCache does nothing and returns null.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupPermission;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TDeleteEmployeeGroupPermissions extends Transaction {

  /**
   * Param 
   */
  private String employeeGroupCd;

  /**
   * Param 
   */
  private Integer companyNo;

  /**
   * Param 
   */
  private Integer tenantNo;

  /**
   * Param 
   */
  private Vector<String> employeeGroupPermissionCds;

  private static final long    serialVersionUID = 1L;


  @SuppressWarnings("unchecked")
  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    // Only the group code and the code vector are checked. A null companyNo or tenantNo is copied
    // into each key as it is.
    if (employeeGroupCd == null) {
      throw new TransactException(14, "no employeeGroupCd");
    }
    if (employeeGroupPermissionCds == null) {
      throw new TransactException(14, "no employeeGroupPermissionCds");
    }
    
    // One delete call per code. An empty vector deletes nothing and still returns null, and a
    // duplicate code produces a repeated delete of the same key.
    for (String classCd : employeeGroupPermissionCds) {
      EmployeeGroupPermission permission = new EmployeeGroupPermission();
      permission.setCompanyNo(companyNo);  
      permission.setTenantNo(tenantNo);
      permission.setEmployeeGroupCd(employeeGroupCd);
      permission.setPermissionCd(classCd);
      // The table is looked up on every pass by the fully qualified bean class name, so it must be
      // registered in the cache under exactly that name.
      cache.getCacheTable(EmployeeGroupPermission.class.getName()).delete(conn, permission);
    }

    return null;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }


  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return companyNo;
  }


  /**
   * @param companyNo the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }


  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return tenantNo;
  }


  /**
   * @param tenantNo the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * @return the employeeGroupCd
   */
  public String getEmployeeGroupCd() {
    return employeeGroupCd;
  }


  /**
   * @param employeeGroupCd the employeeGroupCd to set
   */
  public void setEmployeeGroupCd(String employeeGroupCd) {
    this.employeeGroupCd = employeeGroupCd;
  }


  /**
   * @return the employeeGroupPermissionCds
   */
  public Vector<String> getEmployeeGroupPermissionCds() {
    return employeeGroupPermissionCds;
  }


  /**
   * @param employeeGroupPermissionCds the employeeGroupPermissionCds to set
   */
  public void setEmployeeGroupPermissionCds(Vector<String> employeeGroupPermissionCds) {
    this.employeeGroupPermissionCds = employeeGroupPermissionCds;
  }
}

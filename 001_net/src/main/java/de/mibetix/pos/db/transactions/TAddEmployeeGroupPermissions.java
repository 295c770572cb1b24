/*
 * Adds permission codes to one employee group: executeSQL checks its input, then for each code
 * reads any existing row with the same key through TRead and inserts a new row only when the code
 * is known to EmployeeGroupPermissions and no row was read. Codes that are unknown or already
 * granted are skipped without an error, and both executeSQL and executeCache return null.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupPermission;
import de.mibetix.pos.db.beans.EmployeeGroupPermissions;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TAddEmployeeGroupPermissions extends Transaction {

  private String employeeGroupCd;
  private Integer companyNo;
  private Integer tenantNo;
  /**
   * Codes to add to employeeGroupCd; each one becomes the permission code of one candidate row.
   */
  private Vector<String> employeeGroupPermissionCds;
  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    // Only these two fields are required; companyNo and tenantNo go into the key as they are, null
    // included.
    if (employeeGroupCd == null) throw new TransactException(14, "no employeeGroupCd");
    if (employeeGroupPermissionCds == null) throw new TransactException(14, "no employeeGroupPermissionCds");

    // One instance serves every code in the loop, so its map of available permissions is looked up
    // once per code from the same object.
    EmployeeGroupPermissions egp = new EmployeeGroupPermissions();

    for (String permissionCd : employeeGroupPermissionCds) {

      EmployeeGroupPermission oldPermission = null;

      EmployeeGroupPermission permission = new EmployeeGroupPermission();
      permission.setCompanyNo(companyNo);
      permission.setTenantNo(tenantNo);
      permission.setEmployeeGroupCd(employeeGroupCd);
      permission.setPermissionCd(permissionCd);

      // check whether the permission already exists
      try {
        // Any TransactException from this read counts as no existing row, so a failed read for a
        // known code leads to an insert attempt.
        TRead tr = new TRead();
        tr.setKey(permission);
        oldPermission = new EmployeeGroupPermission();
        tr.setRow(oldPermission);
        oldPermission = (EmployeeGroupPermission) tr.executeSQL(connection, cache);
      } catch (TransactException esx) {
        oldPermission = null;
      }

      // add only known permissions
      if (egp.getAvailablePermissions().get(permission.getPermissionCd()) != null && oldPermission == null) {
        // The permission name comes from the same map that decided the code is known; the cast
        // expects the map's values to be strings.
        permission.setPermissionNm((String) (egp.getAvailablePermissions()).get(permission.getPermissionCd()));
        cache.getCacheTable(EmployeeGroupPermission.class.getName()).insert(connection, permission, true);
      }

    }

    return null;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * Returns the companyNo.
   * 
   * @return Integer
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * Sets the companyNo.
   * 
   * @param companyNo
   *          The companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * Returns the tenantNo.
   * 
   * @return Integer
   */
  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * Sets the tenantNo.
   * 
   * @param tenantNo
   *          The tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns the employeeGroupCd
   * 
   * @return String
   */
  public String getEmployeeGroupCd() {
    return employeeGroupCd;
  }

  /**
   * Sets the employeeGroupCd
   * 
   * @param employeeGroupCd
   *          The employeeGroupCd to set
   */
  public void setEmployeeGroupCd(String employeeGroupCd) {
    this.employeeGroupCd = employeeGroupCd;
  }

  /**
   * Returns the employeeGroupPermissionCds
   * 
   * @return Vector<String>
   */
  public Vector<String> getEmployeeGroupPermissionCds() {
    return employeeGroupPermissionCds;
  }

  /**
   * Sets the employeeGroupPermissionCds
   * 
   * @param employeeGroupPermissionCds
   *          The employeeGroupPermissionCds to set
   */
  public void setEmployeeGroupPermissionCds(Vector<String> employeeGroupPermissionCds) {
    this.employeeGroupPermissionCds = employeeGroupPermissionCds;
  }

}

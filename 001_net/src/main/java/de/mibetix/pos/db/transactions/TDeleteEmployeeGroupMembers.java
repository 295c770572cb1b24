/*
 * Removes one employee from a list of employee groups, one cache-table delete per group code. For
 * each code a EmployeeGroupMember key is built from company, tenant, that code and the employee
 * number, and it is deleted through the tenant cache on the given connection. Company and the code
 * list must be set. An empty list deletes nothing. Both executeSQL and executeCache return null.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupMember;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TDeleteEmployeeGroupMembers extends Transaction {

  private Integer employeeNo;
  private Integer companyNo;
  private Integer tenantNo;
  private Vector<String> employeeGroupCds;

  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // Only company and the list are checked; tenantNo and employeeNo go into every key as given,
    // null included.
    if (this.companyNo == null) throw new TransactException(14, "no companyNo");
    if (this.employeeGroupCds == null) throw new TransactException(14, "no employeeGroupCds");

    // Codes are handled in list order, and a code that appears twice leads to two delete calls
    // with the same key.
    for (String eGroupCd : this.employeeGroupCds) {
      EmployeeGroupMember member = new EmployeeGroupMember();
      member.setCompanyNo(this.companyNo);
      member.setTenantNo(this.tenantNo);
      member.setEmployeeGroupCd(eGroupCd);
      member.setEmployeeNo(this.employeeNo);
      // A fresh member object per code means no key fields carry over between iterations.
      tenantCache.getCacheTable(EmployeeGroupMember.class.getName()).delete(tenantCon, member);
    }

    // Nothing is returned, so the caller cannot tell from the result how many rows were removed.
    return null;
  }

  /**
   * every work is done on sql level
   * 
   */
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    return null;
  }

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public Integer getEmployeeNo() {
    return employeeNo;
  }

  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  /**
   * @return the employeeGroupCds
   */
  public Vector<String> getEmployeeGroupCds() {
    return employeeGroupCds;
  }

  /**
   * @param employeeGroupCds the employeeGroupCds to set
   */
  public void setEmployeeGroupCds(Vector<String> employeeGroupCds) {
    this.employeeGroupCds = employeeGroupCds;
  }
}

package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroupMember;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Transaction that adds one employee to several employee groups, skipping memberships that already
 * exist.
 */
public class TAddEmployeeGroupMembers extends Transaction {

  private Integer employeeNo;
  private Integer companyNo;
  private Integer tenantNo;
  private Vector<String> employeeGroupCds;
  private static final long serialVersionUID = 1L;

  /**
   * Only companyNo and employeeGroupCds are checked; tenantNo and employeeNo are copied into every
   * key as given, even when null. An empty vector inserts nothing.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

    if (companyNo == null) throw new TransactException(14, "no companyNo");
    if (employeeGroupCds == null) throw new TransactException(14, "no employeeGroupCds");

    for (String eGroupCd : employeeGroupCds) {

      EmployeeGroupMember oldMember = null;

      EmployeeGroupMember member = new EmployeeGroupMember();
      member.setCompanyNo(companyNo);
      member.setTenantNo(tenantNo);
      member.setEmployeeGroupCd(eGroupCd);
      member.setEmployeeNo(employeeNo);

      // check whether the member already exists
      try {
        // TRead looks up the row by this key; any TransactException it throws is treated as "not
        // found", so a failed read also leads to an insert attempt.
        TRead tr = new TRead();
        tr.setKey(member);
        oldMember = new EmployeeGroupMember();
        tr.setRow(oldMember);
        oldMember = (EmployeeGroupMember) tr.executeSQL(connection, cache);
      } catch (TransactException esx) {
        oldMember = null;
      }

      // add
      if (oldMember == null) cache.getCacheTable(EmployeeGroupMember.class.getName()).insert(connection, member, true);

    }

    return null;
  }

  /**
   * There is no cache-side work; always returns null.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  /**
   * Returns the companyNo.
   * @return Integer
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * Sets the companyNo.
   * @param companyNo The companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns the employeeNo
   *
   * @return Integer
   */
  public Integer getEmployeeNo() {
    return employeeNo;
  }

  /**
   * Sets the employeeNo
   *
   * @param employeeNo
   *          The employeeNo to set
   */
  public void setEmployeeNo(Integer employeeNo) {
    this.employeeNo = employeeNo;
  }

  /**
   * Returns the employeeGroupCds
   *
   * @return Vector<String>
   */
  public Vector<String> getEmployeeGroupCds() {
    return employeeGroupCds;
  }

  /**
   * Sets the employeeGroupCds
   *
   * @param employeeGroupCds
   *          The employeeGroupCds to set
   */
  public void setEmployeeGroupCds(Vector<String> employeeGroupCds) {
    this.employeeGroupCds = employeeGroupCds;
  }

}

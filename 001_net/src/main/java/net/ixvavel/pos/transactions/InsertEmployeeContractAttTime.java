/*
 * Records an attendance start time for one employee under the contract currently valid for them.
 * executeSql looks the contract up through getCurrentContract. It copies the contract's tenant,
 * company, department, business unit and valid-from keys into a new EmployeeContractAttTime,
 * together with the POS code and fromTs. It then inserts that row and writes an audit entry in one
 * database transaction. The responder answers "+ok" on commit, and "-err" when the employee number
 * is missing, no contract is found, or the insert or audit raises a TransactException.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.EmployeeContract;
import de.mibetix.pos.beans.EmployeeContractAttTime;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class InsertEmployeeContractAttTime extends AbstractJsonSqlTransaction {


  private Integer employeeNo;
  private Date fromTs;
  /**
   * Overwritten from the responder's pos-cd property at the start of executeSql, so a value set
   * through setPosCd is not the one that gets stored.
   */
  private String posCd;
  
  private static final long serialVersionUID = 1L;

  public InsertEmployeeContractAttTime() {
  }

  @Override
  public boolean requiresSession() {
    return true;
  }

  private String sessionHash;

  @Override
  public String getSessionHash() {
    return sessionHash;
  }

  @Override
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    if (this.employeeNo != null) {
      this.posCd = response.getProperty("pos-cd");
      EmployeeContract ec = getCurrentContract(response, c);
      if (ec != null) {
        try {
          // Auto-commit is turned off so the insert and the audit log entry are committed
          // together, or rolled back together on a TransactException.
          c.setAutoCommit(false);
          EmployeeContractAttTime ecat = new EmployeeContractAttTime();
          ecat.setBusinessunitNo(ec.getBusinessunitNo());
          ecat.setCompanyNo(ec.getCompanyNo());
          ecat.setDepartmentNo(ec.getDepartmentNo());
          ecat.setEmployeeNo(employeeNo);
          ecat.setValidFrom(ec.getValidFrom());
          ecat.setTenantNo(ec.getTenantNo());
          ecat.setPosCd(posCd);
          ecat.setFromTs(this.fromTs);
          

          response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()).insert(c, ecat, false);
          
          // The audit key joins company, employee, department, business unit, valid-from and
          // fromTs with dots; for example, company 1, employee 42, department 3 and unit 7 give
          // "1.42.3.7." followed by the two dates.
          AuditLog.writeAuditLog(session, response.getCache(), c, ecat.getTenantNo(), response.getProperty("pos-cd"),
              0, 0, "employee_contract_att_times", ecat.getCompanyNo() + "." 
                  + ecat.getEmployeeNo() +  "." 
                  + ecat.getDepartmentNo() +  "." 
                  + ecat.getBusinessunitNo() +  "." 
                  + ecat.getValidFrom() +  "." 
                  + ecat.getFromTs(), "add", "");
          
          c.commit();
          response.respond("+ok");
          return;
        } catch (TransactException ex) {
          c.rollback();
          ex.printStackTrace();
        }
      }
    }
    response.respond("-err");
  }

  /**
   * liefert den aktuell gültigen employeecontract
   * 
   */
  private EmployeeContract getCurrentContract(IResponder response, Connection c) {
    EmployeeContract ec = null;
    PreparedStatement ps = null;
    ResultSet r = null;
    Date currentDate = new Date();
    try {
      CacheTable ct = response.getCache().getCacheTable(EmployeeContract.class.getName());
      
      String sql = "SELECT ";
      sql += ct.getColumnList("op") + " FROM " + ct.getTableName();
      // A contract is current when today lies between valid_from and valid_to, both inclusive; a
      // null valid_to means the contract is open-ended.
      sql += " op WHERE op.tenant_no=? AND company_no = ? AND department_no = ? AND businessunit_no = ? AND employee_no = ? AND valid_from  <= ? AND (valid_to IS NULL OR valid_to >= ? ) ";

      ps = c.prepareStatement(sql);
      ps.setInt(1, response.getIntProperty("tenant-no", 0));
      ps.setInt(2, response.getIntProperty("company-no", 0));
      ps.setInt(3, response.getIntProperty("department-no", 0));
      ps.setInt(4, response.getIntProperty("businessunit-no", 0));
      ps.setInt(5, employeeNo);
      ps.setDate(6, new java.sql.Date(currentDate.getTime()));
      ps.setDate(7, new java.sql.Date(currentDate.getTime()));

      r = ps.executeQuery();
      if (r.next()) {
        ec = new EmployeeContract();
        ct.getResult(ec, r, 1);
      }
    } catch (SQLException ex) {
      ex.printStackTrace();
    } catch (TransactException e) {
      e.printStackTrace();
    } catch (SecurityException e) {
      e.printStackTrace();
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    } catch (IllegalAccessException e) {
      e.printStackTrace();
    } catch (InvocationTargetException e) {
      e.printStackTrace();
    } finally {
      if (ps != null) {
        try {
          ps.close();
        } catch (SQLException e) {
        }
      }
      if (r != null) {
        try {
          r.close();
        } catch (SQLException e) {
        }
      }
    }
    return ec;
  }

  public Date getFromTs() {
    return fromTs;
  }

  public void setFromTs(Date fromTs) {
    this.fromTs = fromTs;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }
  

  

}

/*
 * Stores one department row from a JSON request, deleting, updating or inserting it according to
 * the action code. executeSql converts the request bean to a Department and sets all three key
 * fields from response properties. It then looks up the current row by tenant_no, company_no and
 * department_no through the CacheTable for Department, and from the lookup decides whether the
 * action goes ahead. Unless an exception escapes, each call ends with a JSStoreResult that echoes
 * the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Department;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSDepartment;

public class GStoreJSDepartment extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
/**
 * When null, or when action is null, executeSql skips the database and responds with only the
 * action.
 */
private GJSDepartment jsDepartment;
   /**
    * -1 deletes, 1 updates and 2 inserts; any other value runs the lookup and stores nothing.
    */
   private Integer action;
   private String sessionHash;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

   public GJSDepartment getJsDepartment() {
		return jsDepartment;
	}

	public void setJsDepartment(GJSDepartment jsDepartment) {
		this.jsDepartment = jsDepartment;
	}

	public Integer getAction() {
      return action;
   }

   public void setAction(Integer action) {
      this.action = action;
   }

   public void executeSql(Session session, IResponder response, Connection c)
         throws Exception {

      JSStoreResult result = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
      result.setAction(this.action);
            if (this.jsDepartment != null && this.action != null) {
                  this.jsDepartment.stringToDouble();
	   if (this.action.intValue() == -1) {

    try {
    CacheTable ct = response.getCache().getCacheTable(Department.class.getName());
		     String sql = "select " + ct.getColumnList(null) + " from "
                       + ct.getTableName();
                   String where = "";
                  where += "  where  tenant_no = ? ";
                  where += "  AND  company_no = ? ";
                  where += "  AND  department_no = ? ";
		     System.err.println(new Date() + ">> SQL "
                       + sql + where);
                  ps = c.prepareStatement(sql + where);
                  Department requestObj = this.jsDepartment.toDepartment();
                   int qp = 1;
                   // All three key fields are replaced from properties, each defaulting to 1, so
                   // the addressed row is fixed by the properties. For example, a request for
                   // department 7 under a department-no property of 3 acts on department 3, and
                   // with no properties set the key is tenant 1, company 1, department 1.
                   requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                   requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                   requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                  // Three placeholders, bound by this call from index 1 as tenant_no, company_no,
                  // department_no.
                  ct.setPrimaryKey(ps, qp, requestObj);
                  r = ps.executeQuery();
                  Department oldObj = null;
                  if (r.next()) {
                      oldObj = new Department();
                      ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  // Deletes using the row read back, and only when one was found.
                  if (oldObj != null) {
                     ct.delete(c, oldObj);
                   }
                  // Reported as stored even if no department matched.
                  result.setStored(new Boolean(true));
    }
    catch (SQLException ex) {
    ex.printStackTrace();
		     throw ex;
    }
    finally {
                  close(r);
                  close(ps);
    }
	   }
	   else {
    try {
    CacheTable ct = response.getCache().getCacheTable(Department.class.getName());
                String sql = "select " + ct.getColumnList(null) + " from "
                     + ct.getTableName();
	   String where = "";
                where += "  where  tenant_no = ? ";
                where += "  AND  company_no = ? ";
                where += "  AND  department_no = ? ";
	   System.err.println(new Date() + ">> SQL "
                     + sql + where);
                ps = c.prepareStatement(sql + where);
                Department requestObj = this.jsDepartment.toDepartment();
                 int qp = 1;
                 requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                 requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                 requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                ct.setPrimaryKey(ps, qp, requestObj);
                r = ps.executeQuery();
                Department oldObj = null;
                if (r.next()) {
                    oldObj = new Department();
                    ct.getResult(oldObj, r, 1);
                   }
                  close(ps);
                  close(r);
                  // Update needs an existing row, and a missing one sets -doesNotExists without
                  // setStored.
                  if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                  Department newObj = (Department) ct.update(c, requestObj, oldObj);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-doesNotExists");
                   }
                  }
                  else if (this.action.intValue() == 2) {
                  // Insert needs a free key, and an existing department sets -exists.
                  if (oldObj == null) {
                  Department newObj = (Department) ct.insert(c, requestObj, true);
                  result.setStoredObject(newObj);
                  result.setStored(new Boolean(true));
                   }
                  else {
                  result.setMessageCd("-exists");
                   }
                  }
    }
    catch (SQLException ex) {
    // Printed and rethrown, so respond below is not reached.
    ex.printStackTrace();
		         throw ex;
    }
    finally {
                  close(r);
                  close(ps);
    }
          }
         }
      response.respond(result);
   }
}

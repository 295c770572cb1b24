/*
 * Deletes, updates or inserts one employee contract row, chosen by an action code, and replies
 * with a JSStoreResult. After the setters fill the bean and action, executeSql converts the bean
 * and overwrites tenant, company, department and business unit numbers from the responder's
 * properties. It then selects any existing row on the six-part key that adds employee number and
 * valid-from. Whether that row exists decides the write: delete removes it, update needs it, and
 * insert needs its absence. The result goes back once at the end, also when the bean or action is
 * missing.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.EmployeeContract;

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
import net.ixvavel.pos.beans.GJSEmployeeContract;

public class GStoreJSEmployeeContract extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private GJSEmployeeContract jsEmployeeContract;
	/**
	 * Action code: -1 delete, 1 update, 2 insert, and null does no database work. Any other value
	 * runs the select and stores nothing.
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

	public GJSEmployeeContract getJsEmployeeContract() {
		return this.jsEmployeeContract;
	}

	public void setJsEmployeeContract(GJSEmployeeContract jsEmployeeContract) {
		this.jsEmployeeContract = jsEmployeeContract;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {

		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		// Recorded first so every response, the empty one included, carries the action.
		result.setAction(action);

		// A missing bean or action yields a response with only the action and no stored flag.
		if ((this.jsEmployeeContract == null) || (this.action == null)) {
			// do nothing
		} else {

			this.jsEmployeeContract.stringToDouble();

			if (action.intValue() == -1) {
				// Delete
				try {
					// The CacheTable for the contract bean provides column list, table name, key
					// binding and the write calls.
					CacheTable ct = response.getCache().getCacheTable(EmployeeContract.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EmployeeContract.tenantNo
					where += "  AND  company_no = ? "; // EmployeeContract.companyNo
					where += "  AND  employee_no = ? "; // EmployeeContract.employeeNo
					where += "  AND  department_no = ? "; // EmployeeContract.departmentNo
					where += "  AND  businessunit_no = ? "; // EmployeeContract.businessunitNo
					where += "  AND  valid_from = ? "; // EmployeeContract.validFrom

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EmployeeContract requestObj = this.jsEmployeeContract.toEmployeeContract();
					int qp = 1;

					// Four of the six key parts come from the responder's properties, each with 1
					// as default, replacing the bean's values; only employee number and valid-from
					// come from the client.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));

					// Binds the six key fields from index qp = 1 in the order the binding uses,
					// which the where clause above must follow.
					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EmployeeContract oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new EmployeeContract();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the delete; finally repeats the close for paths cut short by
					// an exception.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Answers stored even when no contract matched the key.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, so a failing statement ends the call with no response
					// sent here.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Update or insert

				try {
					CacheTable ct = response.getCache().getCacheTable(EmployeeContract.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EmployeeContract.tenantNo
					where += "  AND  company_no = ? "; // EmployeeContract.companyNo
					where += "  AND  employee_no = ? "; // EmployeeContract.employeeNo
					where += "  AND  department_no = ? "; // EmployeeContract.departmentNo
					where += "  AND  businessunit_no = ? "; // EmployeeContract.businessunitNo
					where += "  AND  valid_from = ? "; // EmployeeContract.validFrom

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EmployeeContract requestObj = this.jsEmployeeContract.toEmployeeContract();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));

					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EmployeeContract oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new EmployeeContract();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Example: an insert (2) for employee 5 with a new valid-from date finds no
					// row and stores a new contract. An update (1) with a date that has no row
					// answers -doesNotExists instead of changing another contract of that
					// employee.
					if (action.intValue() == 1) {
						// Changed
						if (oldObj != null) {
							// oldObj found, update
							EmployeeContract newObj = (EmployeeContract) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							// oldObj not found, so we cannot update
							result.setMessageCd("-doesNotExists");
						}
					} else if (action.intValue() == 2) {
						// New
						if (oldObj == null) {
							// oldObj not found, insert new
							EmployeeContract newObj = (EmployeeContract) ct.insert(c, requestObj, true);
							// The inserted object returned by ct.insert is sent back with stored
							// set.
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							// oldObj found, we cannot insert
							result.setMessageCd("-exists");
						}

					}
				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			}
		}
		// Sends the single response for every path that did not throw.
		response.respond(result);
	}
}

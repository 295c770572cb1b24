/*
 * Deletes, updates or inserts one employee row by action code and replies with a JSStoreResult.
 * The request bean and action arrive through the setters, then executeSql converts the bean and
 * sets tenant and company numbers from the responder's properties. It then selects any existing
 * row matching tenant, company and employee number. The found-or-not outcome decides the write:
 * delete removes a found row, update needs an existing one, and insert needs none. The result is
 * sent once at the end, also when nothing was done.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Employee;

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
import net.ixvavel.pos.beans.GJSEmployee;

public class GStoreJSEmployee extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private GJSEmployee jsEmployee;
	/**
	 * Action code: -1 delete, 1 update, 2 insert, and null skips the database entirely. Other
	 * values only run the lookup.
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

	public GJSEmployee getJsEmployee() {
		return this.jsEmployee;
	}

	public void setJsEmployee(GJSEmployee jsEmployee) {
		this.jsEmployee = jsEmployee;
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
		result.setAction(action);

		// Without bean or action, only the action is returned and the stored flag stays unset.
		if ((this.jsEmployee == null) || (this.action == null)) {
			// do nothing
		} else {

			this.jsEmployee.stringToDouble();

			if (action.intValue() == -1) {
				// Delete
				try {
					// Supplies columns, table name, key binding and the delete, update and insert
					// calls for the employee bean.
					CacheTable ct = response.getCache().getCacheTable(Employee.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // Employee.tenantNo
					where += "  AND  company_no = ? "; // Employee.companyNo
					where += "  AND  employee_no = ? "; // Employee.employeeNo

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					Employee requestObj = this.jsEmployee.toEmployee();
					int qp = 1;

					// Tenant and company numbers come from the responder's properties, each with 1
					// as default, and overwrite the bean's values; only the employee number is
					// taken from the client.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

					// Binds tenant, company and employee number from index qp = 1; the placeholder
					// order above must match this binding.
					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					Employee oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new Employee();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the write; the finally block closes again for paths where an
					// exception came first.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is set even if no employee matched the key.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// SQL failures are printed and passed on, so no result is sent from here.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Update or insert

				try {
					CacheTable ct = response.getCache().getCacheTable(Employee.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // Employee.tenantNo
					where += "  AND  company_no = ? "; // Employee.companyNo
					where += "  AND  employee_no = ? "; // Employee.employeeNo

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					Employee requestObj = this.jsEmployee.toEmployee();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					Employee oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new Employee();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Example: an update (1) for employee number 7 with no row under the current
					// tenant and company answers -doesNotExists. An insert (2) for an existing
					// number answers -exists, and neither case writes anything.
					if (action.intValue() == 1) {
						// Changed
						if (oldObj != null) {
							// oldObj found, update
							Employee newObj = (Employee) ct.update(c, requestObj, oldObj);
							// The updated object from ct.update is returned to the client along
							// with stored set.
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
							Employee newObj = (Employee) ct.insert(c, requestObj, true);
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
		// One response per call on every non-throwing path.
		response.respond(result);
	}
}

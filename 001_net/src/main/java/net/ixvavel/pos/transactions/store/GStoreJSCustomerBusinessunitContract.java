/*
 * Creates, changes or removes one customer business unit contract received as JSON, depending on a
 * numeric action code. The framework sets the bean, the action and the session hash through the
 * setters and then calls executeSql with a connection. Each branch reads the current row through
 * the CacheTable for CustomerBusinessunitContract, matching six columns: tenant, contact, company,
 * department, customer and customer contract. Whether that row exists decides the write, and the
 * outcome is sent back as a JSStoreResult through response.respond, which is only reached when no
 * exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.CustomerBusinessunitContract;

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
import net.ixvavel.pos.beans.GJSCustomerBusinessunitContract;

public class GStoreJSCustomerBusinessunitContract extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSCustomerBusinessunitContract jsCustomerBusinessunitContract;
	/**
	 * -1 deletes, 1 updates and 2 inserts; any other non-null value runs the lookup and writes
	 * nothing, so the reply has the action but no stored flag.
	 */
	private Integer action;
	private String sessionHash;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSCustomerBusinessunitContract getJsCustomerBusinessunitContract() {
        return this.jsCustomerBusinessunitContract;
    }

	public void setJsCustomerBusinessunitContract(GJSCustomerBusinessunitContract jsCustomerBusinessunitContract) {
        this.jsCustomerBusinessunitContract = jsCustomerBusinessunitContract;
    }

	public Integer getAction() {
        return this.action;
    }

	public void setAction(Integer action) {
        this.action = action;
    }

	public void executeSql(Session session, IResponder response,
			Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
				
		// With no bean or no action nothing touches the database and the reply contains only the
		// action, possibly null.
		if (this.jsCustomerBusinessunitContract != null && this.action != null) {

			this.jsCustomerBusinessunitContract.stringToDouble();

			// -1 = delete, 1 = update, 2 = insert
			if (this.action.intValue() == -1) {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerBusinessunitContract.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerBusinessunitContract requestObj = this.jsCustomerBusinessunitContract.toCustomerBusinessunitContract();
					int qp = 1;
					// Tenant, company, department and business unit numbers come from the response
					// properties and overwrite the request's values; they are set before
					// setPrimaryKey reads requestObj, so the lookup uses them.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					CustomerBusinessunitContract oldObj = null;
					// Only the first matching row is read; any further rows are ignored.
					if (r.next()) {
						oldObj = new CustomerBusinessunitContract();
						ct.getResult(oldObj, r, 1);
					}
					// Closed right after the read so the delete runs with no open cursor on this
					// connection; finally closes them again on every path.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is true whether or not a row was found, so deleting a missing
					// contract still reads as success.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, which skips respond and leaves the failure to the
					// caller.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerBusinessunitContract.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerBusinessunitContract requestObj = this.jsCustomerBusinessunitContract.toCustomerBusinessunitContract();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					CustomerBusinessunitContract oldObj = null;
					if (r.next()) {
						oldObj = new CustomerBusinessunitContract();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// An update with no matching row answers "-doesNotExists", and an insert for a
					// key already present answers "-exists"; in both cases stored stays unset and
					// nothing is written.
					if (this.action.intValue() == 1) {						
						if (oldObj != null) {
							CustomerBusinessunitContract newObj;
							newObj = (CustomerBusinessunitContract) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action.intValue() == 2) {
						if (oldObj == null) {
							CustomerBusinessunitContract newObj;
							// The object returned by ct.insert, not requestObj, is the one put
							// into the result.
							newObj = (CustomerBusinessunitContract) ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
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
		response.respond(result);
	}

}

/*
 * Creates, changes or removes one customer contract condition received as JSON, depending on a
 * numeric action code. The framework sets the bean, the action and the session hash and then calls
 * executeSql with a connection. Each branch reads the current row through the CacheTable for
 * CustomerContractCondition, matching eight columns: tenant, contact, company, department, market,
 * customer, customer contract and valid_from. Whether that row exists decides the write, and the
 * outcome goes back as a JSStoreResult through response.respond, which is only reached when
 * nothing is thrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.CustomerContractCondition;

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
import net.ixvavel.pos.beans.GJSCustomerContractCondition;

public class GStoreJSCustomerContractCondition extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSCustomerContractCondition jsCustomerContractCondition;
	/**
	 * -1 deletes, 1 updates and 2 inserts; any other non-null value performs the lookup only, and
	 * the reply holds the action without a stored flag.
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

	public GJSCustomerContractCondition getJsCustomerContractCondition() {
        return this.jsCustomerContractCondition;
    }

	public void setJsCustomerContractCondition(GJSCustomerContractCondition jsCustomerContractCondition) {
        this.jsCustomerContractCondition = jsCustomerContractCondition;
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
				
		// Without both a bean and an action no SQL runs and the reply carries only the action,
		// which may be null.
		if (this.jsCustomerContractCondition != null && this.action != null) {

			this.jsCustomerContractCondition.stringToDouble();

			// -1 = delete, 1 = update, 2 = insert
			if (this.action.intValue() == -1) {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerContractCondition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					where += "  AND  valid_from = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerContractCondition requestObj = this.jsCustomerContractCondition.toCustomerContractCondition();
					int qp = 1;
					// Tenant, company and department numbers come from the response properties and
					// replace the request's values before setPrimaryKey reads requestObj.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					// valid_from is compared for equality like the other key columns, so a request
					// with a start date that matches no stored row counts as a different
					// condition.
					r = ps.executeQuery();
					CustomerContractCondition oldObj = null;
					if (r.next()) {
						oldObj = new CustomerContractCondition();
						ct.getResult(oldObj, r, 1);
					}
					// Closed once the old row is read so the delete runs without an open cursor;
					// finally closes them again on every path.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is true even when nothing matched, so deleting a missing condition
					// reads as success.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, skipping respond.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerContractCondition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					where += "  AND  valid_from = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerContractCondition requestObj = this.jsCustomerContractCondition.toCustomerContractCondition();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					CustomerContractCondition oldObj = null;
					if (r.next()) {
						oldObj = new CustomerContractCondition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Update needs an existing row, insert needs none; for example, action 1 with
					// a changed valid_from finds no row and answers "-doesNotExists", while action
					// 2 with the same data inserts a new condition.
					if (this.action.intValue() == 1) {						
						if (oldObj != null) {
							CustomerContractCondition newObj;
							newObj = (CustomerContractCondition) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action.intValue() == 2) {
						if (oldObj == null) {
							CustomerContractCondition newObj;
							// The object returned by ct.insert, not requestObj, goes into the
							// result.
							newObj = (CustomerContractCondition) ct.insert(c, requestObj, true);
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

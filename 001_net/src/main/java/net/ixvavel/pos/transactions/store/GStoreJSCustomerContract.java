/*
 * Creates, changes or removes one customer contract received as JSON, depending on a numeric
 * action code. The framework fills the bean, the action and the session hash through the setters,
 * then calls executeSql with a connection. Each branch reads the existing row through the
 * CacheTable for CustomerContract, matching tenant, contact, company, customer and customer
 * contract numbers, and that row decides the write. A JSStoreResult describing the outcome is
 * passed to response.respond, which is only reached when no exception leaves the method.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.CustomerContract;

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
import net.ixvavel.pos.beans.GJSCustomerContract;

public class GStoreJSCustomerContract extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSCustomerContract jsCustomerContract;
	/**
	 * -1 deletes, 1 updates and 2 inserts; other non-null values run only the lookup and return
	 * the action without a stored flag.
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

	public GJSCustomerContract getJsCustomerContract() {
        return this.jsCustomerContract;
    }

	public void setJsCustomerContract(GJSCustomerContract jsCustomerContract) {
        this.jsCustomerContract = jsCustomerContract;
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
				
		// A missing bean or action skips all SQL and replies with just the action value, which may
		// be null.
		if (this.jsCustomerContract != null && this.action != null) {

			this.jsCustomerContract.stringToDouble();

			// -1 = delete, 1 = update, 2 = insert
			if (this.action.intValue() == -1) {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerContract.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerContract requestObj = this.jsCustomerContract.toCustomerContract();
					int qp = 1;
					// Tenant and company numbers are taken from the response properties, replacing
					// the request's values before setPrimaryKey reads requestObj.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					CustomerContract oldObj = null;
					if (r.next()) {
						oldObj = new CustomerContract();
						ct.getResult(oldObj, r, 1);
					}
					// Released before any write on the same connection; the finally block closes
					// them again on every path.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is reported true even if no row matched, so an absent contract is
					// deleted "successfully".
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, so no reply is sent from here.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {

					CacheTable ct = response.getCache().getCacheTable(CustomerContract.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  customer_no = ? ";
					where += "  AND  customer_contract_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					CustomerContract requestObj = this.jsCustomerContract.toCustomerContract();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					CustomerContract oldObj = null;
					if (r.next()) {
						oldObj = new CustomerContract();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Update only when the row exists and insert only when it does not; for
					// example, action 1 for a contract number not stored for this tenant and
					// company answers "-doesNotExists" and writes nothing.
					if (this.action.intValue() == 1) {						
						if (oldObj != null) {
							CustomerContract newObj;
							newObj = (CustomerContract) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action.intValue() == 2) {
						if (oldObj == null) {
							CustomerContract newObj;
							// The result carries the object returned by ct.insert rather than
							// requestObj.
							newObj = (CustomerContract) ct.insert(c, requestObj, true);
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

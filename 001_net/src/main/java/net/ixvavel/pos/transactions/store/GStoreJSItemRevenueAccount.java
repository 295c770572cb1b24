/*
 * Handles one client request to delete, update or insert an item revenue account row and replies
 * with a JSStoreResult that repeats the action. executeSql first runs stringToDouble on the client
 * bean, then selects any existing row by tenant, company, department and revenue account number.
 * That lookup decides the write: -1 deletes a found row, 1 updates only when a row exists, and 2
 * inserts only when none does. Tenant, company and department are overwritten from the responder's
 * properties before the key is bound. On an SQLException the trace is printed and the exception
 * rethrown, so no result is sent from here.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ItemRevenueAccount;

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
import net.ixvavel.pos.beans.GJSItemRevenueAccount;

/**
 * Transaction to store data from fat client.
 */
public class GStoreJSItemRevenueAccount extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSItemRevenueAccount jsItemRevenueAccount;

	/**
	 * Operation code: -1 delete, 1 update, 2 insert. Other values skip every write and return a
	 * result with just the action.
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

	public GJSItemRevenueAccount getJsItemRevenueAccount() {
		return jsItemRevenueAccount;
	}

	public void setJsItemRevenueAccount(GJSItemRevenueAccount jsItemRevenueAccount) {
		this.jsItemRevenueAccount = jsItemRevenueAccount;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);
		// If either the bean or the action is null no query runs, and the client still receives a
		// result carrying only the action.
		if (jsItemRevenueAccount != null && action != null) {
			jsItemRevenueAccount.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemRevenueAccount.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// Key columns are bound by position, so this order has to match the order
					// setPrimaryKey uses when filling the placeholders from requestObj, starting
					// at qp.
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " item_revenue_acct_no = ? ";
					// The logged statement shows placeholders only, not the key values bound to
					// them.
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemRevenueAccount requestObj = jsItemRevenueAccount.toItemRevenueAccount();
					int qp = 1;
					// Each of these properties falls back to 1 when not set, so a missing
					// tenant-no binds tenant 1; item_revenue_acct_no alone comes from the client
					// bean.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemRevenueAccount oldObj = null;
					// oldObj stays null when no row has this key; only the first row is read.
					if (r.next()) {
						oldObj = new ItemRevenueAccount();
						ct.getResult(oldObj, r, 1);
					}
					// Both resources are closed before ct.delete uses the connection, and closed
					// again in finally in case an exception skips this point.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Success is reported whether or not a row existed, so repeating a delete
					// still returns stored true.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// After printing, the exception propagates, so the final respond call does not
					// run for this request.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Same lookup as the delete branch; its result decides whether the update or
				// insert below is allowed.
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemRevenueAccount.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " item_revenue_acct_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemRevenueAccount requestObj = jsItemRevenueAccount.toItemRevenueAccount();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemRevenueAccount oldObj = null;
					if (r.next()) {
						oldObj = new ItemRevenueAccount();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 2 when the key is already stored sets messageCd "-exists"
					// and stores nothing; action 1 when it is absent sets "-doesNotExists".
					if (action == 1) {
						if (oldObj != null) {
							ItemRevenueAccount newObj = (ItemRevenueAccount) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							// The object returned by insert, not requestObj, is sent back as the
							// stored object.
							ItemRevenueAccount newObj = (ItemRevenueAccount) ct.insert(c, requestObj, true);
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

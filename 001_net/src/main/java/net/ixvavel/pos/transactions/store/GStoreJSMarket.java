/*
 * Handles a JSON store request for one market row. The request bean is turned into a Market, and
 * its tenant, company and department numbers are replaced by the responder's properties. The
 * current row is then looked up with a select built from the cached table metadata and keyed on
 * those three numbers plus market_no. Depending on the action, the row is deleted (-1), updated
 * when it exists (1) or inserted when it does not (2). A JSStoreResult with the action, a stored
 * flag, the stored object or a message code goes back through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Market;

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
import net.ixvavel.pos.beans.GJSMarket;

public class GStoreJSMarket extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Request payload; when it is null, no SQL runs and the response carries only the echoed
	 * action.
	 */
	private GJSMarket jsMarket;
	/**
	 * Selects the operation: -1 deletes, 1 updates, 2 inserts. Any other non-null value still runs
	 * the lookup but writes nothing, so the result has neither a stored flag nor a message code.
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

	public GJSMarket getJsMarket() {
		return jsMarket;
	}

	public void setJsMarket(GJSMarket jsMarket) {
		this.jsMarket = jsMarket;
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
		result.setAction(action);
		if (jsMarket != null && action != null) {
			// Called on the request bean before it is converted, so toMarket works on the bean
			// after this step.
			jsMarket.stringToDouble();
			if (action == -1) {
				// delete
				try {
					CacheTable ct = response.getCache().getCacheTable(
							Market.class.getName());
					// Column list and table name both come from the cached table, so the select
					// returns exactly the columns that ct.getResult later maps back into a Market.
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Market requestObj = jsMarket.toMarket();
					// The three defaults below must be set before setPrimaryKey binds the key, or
					// the select would use the request's own values. For example, with no
					// tenant-no property the tenant becomes 1, while market_no keeps whatever the
					// request sent.
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for company_no
					requestObj.setCompanyNo(response.getIntProperty(
							"company-no", 1));
					// set defaults for department_no
					requestObj.setDepartmentNo(response.getIntProperty(
							"department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Market oldObj = null;
					// Only the first matching row is read into oldObj.
					if (r.next()) {
						oldObj = new Market();
						ct.getResult(oldObj, r, 1);
					}
					// Statement and cursor are closed before any write; the finally block repeats
					// the closes for the exception path.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored even when no row matched and nothing was deleted.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The error is printed and rethrown, so respond below is never reached for
					// this request.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// insert or update
				try {
					CacheTable ct = response.getCache().getCacheTable(
							Market.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Market requestObj = jsMarket.toMarket();
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for company_no
					requestObj.setCompanyNo(response.getIntProperty(
							"company-no", 1));
					// set defaults for department_no
					requestObj.setDepartmentNo(response.getIntProperty(
							"department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Market oldObj = null;
					if (r.next()) {
						oldObj = new Market();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Update needs the row found above; ct.update gets both the request and the
					// old row, and its return value becomes the stored object.
					if (action == 1) {
						if (oldObj != null) {
							Market newObj = (Market) ct
									.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert only when the key is free; an existing row yields -exists and no
						// write.
						if (oldObj == null) {
							Market newObj = (Market) ct
									.insert(c, requestObj, true);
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
		// Also reached when the payload or action is null, answering with a result whose only set
		// field is the action.
		response.respond(result);
	}
}

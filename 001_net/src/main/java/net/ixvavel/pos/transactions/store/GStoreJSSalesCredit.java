/*
 * Stores one sales credit on a session-bound request, deleting, updating or inserting it as the
 * integer action says. executeSql converts the client bean to a SalesCredit, replaces its tenant,
 * company and department numbers with responder properties, and reads any existing row over a
 * five-column key. Delete removes a found row, update requires one and insert requires its
 * absence. The outcome goes back as a JSStoreResult that always echoes the action, unless an
 * exception escapes first.
 */
package net.ixvavel.pos.transactions.store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesCredit;

public class GStoreJSSalesCredit extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Declares that this transaction may only run with a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private GJSSalesCredit jsSalesCredit;

	/**
	 * Values -1, 1 and 2 trigger delete, update and insert; other non-null values run the select
	 * only and respond with neither a stored flag nor a message.
	 */
	private Integer action;

	/**
	 * Accessible through its getter and setter; executeSql does not consult it.
	 */
	private String sessionHash;

	/**
	 * @return Returns the sessionHash.
	 */
	public String getSessionHash() {
		return sessionHash;
	}

	/**
	 * @param sessionHash The sessionHash to set.
	 */
	public void setSessionHash(final String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSSalesCredit getJsSalesCredit() {
		return this.jsSalesCredit;
	}

	public void setJsSalesCredit(GJSSalesCredit jsSalesCredit) {
		this.jsSalesCredit = jsSalesCredit;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	/**
	 * A null bean or null action skips all database work, and the reply then holds only the
	 * action. ps and r are kept outside the try blocks so that the finally blocks can close them
	 * on every path.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsSalesCredit != null && this.action != null) {
			// Applied to the client bean before toSalesCredit converts it.
			this.jsSalesCredit.stringToDouble();
			// -1 = delete
			if (-1 == this.action.intValue()) {
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SalesCredit.class
							.getName());
					// Selected columns and table come from the cache table for SalesCredit, and
					// the filter uses tenant, company, department, market and sales credit code.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					where += "  AND  sales_credit_cd = ? ";
					// Writes the SQL text, without parameter values, to standard error.
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.SalesCredit requestObj = this.jsSalesCredit.toSalesCredit();
					int qp = 1;
					// The client's tenant, company and department numbers are overwritten by
					// responder properties, each fetched with 1 as the second argument.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					// Key values from requestObj are bound from parameter 1 onward.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.SalesCredit oldObj = null;
					// Only the first row is considered; it is mapped into oldObj from column 1.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.SalesCredit();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is true here even if no matching credit existed.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Logged and rethrown, which skips the respond call; finally still closes the
					// result set and statement.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Runs the same keyed select as the delete branch before choosing update or
				// insert.
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SalesCredit.class
							.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  market_no = ? ";
					where += "  AND  sales_credit_cd = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.SalesCredit requestObj = this.jsSalesCredit.toSalesCredit();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.SalesCredit oldObj = null;
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.SalesCredit();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// 1 = update, 2 = insert
					if (1 == this.action.intValue()) {
						// Example: action 1 for an unknown credit code returns message
						// -doesNotExists with stored unset.
						if (oldObj != null) {
							// The update's return value, built from the request and the loaded
							// row, becomes the stored object.
							de.mibetix.pos.beans.SalesCredit newObj = (de.mibetix.pos.beans.SalesCredit) ct.update(
									c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (2 == this.action.intValue()) {
						// Example: action 2 for a credit code already present returns message
						// -exists and skips the insert.
						if (oldObj == null) {
							de.mibetix.pos.beans.SalesCredit newObj = (de.mibetix.pos.beans.SalesCredit) ct.insert(
									c, requestObj, true);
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
		// Every path that did not throw reaches this reply.
		response.respond(result);
	}

}

/*
 * Stores one SalesInv header sent as a JSON bean. executeSql converts the bean, overwrites its
 * tenant, pos, company, department and business-unit values from responder properties, and reads
 * any existing row by a three-column key through the SalesInv CacheTable. The action code and the
 * presence of that row then choose between delete, update, insert or a message code. Unless an
 * SQLException is rethrown, a JSStoreResult carrying the action goes back to the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesInv;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesInv;

public class GStoreJSSalesInv extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
		
	private GJSSalesInv jsSalesInv;
	/**
	 * Operation code read by executeSql: -1 deletes, 1 updates and 2 inserts. Other non-null
	 * values only run the lookup.
	 */
	private Integer action;

	/**
	 * Has an accessor pair but plays no part in executeSql.
	 */
	private String sessionHash;

	public GStoreJSSalesInv() {

	}

	/**
	 * Unconditionally true, so this transaction is declared as needing a session.
	 */
	public boolean requiresSession() {
		return true;
	}
	
	public String getSessionHash() {
		return sessionHash;
	}
	

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSSalesInv getJsSalesInv() {
		return jsSalesInv;
	}

	public void setJsSalesInv(GJSSalesInv jsSalesInv) {
		this.jsSalesInv = jsSalesInv;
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
		// The action is copied into the result first, so a request with a missing bean still gets
		// its action echoed back.
		result.setAction(action);
		if (jsSalesInv != null && action != null) {
			// Runs before toSalesInv, for the delete branch and the write branch alike.
			jsSalesInv.stringToDouble();
			// -1 ... Delete
			if (action == -1) {
				// -1 ... Delete
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInv.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInv requestObj = jsSalesInv.toSalesInv();
					int qp = 1;

					// Properties override the bean after conversion. tenant-no, company-no,
					// department-no and businessunit-no fall back to 1 when absent; pos-cd has no
					// fallback.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					// Binding starts at parameter index qp = 1, with the key values read from
					// requestObj.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInv oldObj = null;
					// Only the first row is consumed; with no match, oldObj stays null.
					if (r.next()) {
						oldObj = new SalesInv();
						ct.getResult(oldObj, r, 1);
					}
					// The read cursor is released before delete runs on the same connection, and
					// finally closes both again if something threw first.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored even when no row existed, so a delete of an unknown
					// invoice looks successful.
					result.setStored(new Boolean(true));
				} catch (final SQLException ex) {
					ex.printStackTrace();
					// Rethrowing leaves respond unreached for this request.
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// 1 ... Update / 2 ... Insert
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInv.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInv requestObj = jsSalesInv.toSalesInv();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInv oldObj = null;
					if (r.next()) {
						oldObj = new SalesInv();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 1 on a missing invoice gives -doesNotExists; action 2 on an
					// existing one gives -exists. In both cases stored stays unset.
					if (action == 1) {
						// Update
						if (oldObj != null) {
							// The object returned by update, not the request bean, is placed in
							// the result.
							SalesInv newObj = (SalesInv) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert
						if (oldObj == null) {
							// Only reached when no row matched the key, and the inserted object
							// returned here is sent back.
							SalesInv newObj = (SalesInv) ct.insert(c, requestObj, true);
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
		// Runs for null input and for every completed branch, but not after a rethrown exception.
		response.respond(result);
		
	}
}

/*
 * Stores one login-info audit row for a point of sale from a JSON request. The request bean
 * becomes a PosAuditLogLoginInfo, and tenant_no and pos_cd are set from the responder's
 * properties. Together with the request's audit_log_login_id, they form the key for a select over
 * the cached table's columns. Action -1 deletes a found row, 1 updates an existing one and 2
 * inserts a missing one. A JSStoreResult with the outcome is sent through the responder when no
 * exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosAuditLogLoginInfo;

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
import net.ixvavel.pos.beans.GJSPosAuditLogLoginInfo;

public class GStoreJSPosAuditLogLoginInfo extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * When null, no SQL runs and only the action is returned.
	 */
	private GJSPosAuditLogLoginInfo jsPosAuditLogLoginInfo;
	/**
	 * -1, 1 and 2 cause writes; other values only perform the lookup.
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

	public GJSPosAuditLogLoginInfo getJsPosAuditLogLoginInfo() {
		return jsPosAuditLogLoginInfo;
	}

	public void setJsPosAuditLogLoginInfo(
			GJSPosAuditLogLoginInfo jsPosAuditLogLoginInfo) {
		this.jsPosAuditLogLoginInfo = jsPosAuditLogLoginInfo;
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
		if (jsPosAuditLogLoginInfo != null && action != null) {
			jsPosAuditLogLoginInfo.stringToDouble();
			if (action == -1) {
				// delete
				try {
					CacheTable ct = response.getCache().getCacheTable(
							PosAuditLogLoginInfo.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					// Three placeholders, all bound by setPrimaryKey after requestObj gets its
					// defaults.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  audit_log_login_id = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					PosAuditLogLoginInfo requestObj = jsPosAuditLogLoginInfo
							.toPosAuditLogLoginInfo();
					// The request's own tenant and pos_cd are replaced here, so only
					// audit_log_login_id decides which row of the configured terminal is hit;
					// without a tenant-no property the tenant is 1.
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for pos_cd
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PosAuditLogLoginInfo oldObj = null;
					// Only the first matching row is read.
					if (r.next()) {
						oldObj = new PosAuditLogLoginInfo();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the write; the finally block closes them again if an exception
					// occurs.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Marked stored even when there was no row to delete.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, so respond is not called for this request.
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
							PosAuditLogLoginInfo.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  audit_log_login_id = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					PosAuditLogLoginInfo requestObj = jsPosAuditLogLoginInfo
							.toPosAuditLogLoginInfo();
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for pos_cd
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PosAuditLogLoginInfo oldObj = null;
					if (r.next()) {
						oldObj = new PosAuditLogLoginInfo();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Update requires the row found above, and the updated object returned by
					// ct.update is sent back.
					if (action == 1) {
						if (oldObj != null) {
							PosAuditLogLoginInfo newObj = (PosAuditLogLoginInfo) ct
									.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert only when no row has this key; otherwise -exists is reported.
						if (oldObj == null) {
							PosAuditLogLoginInfo newObj = (PosAuditLogLoginInfo) ct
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
		// Sends the result; a null payload or action produces one holding just the action.
		response.respond(result);
	}
}

/*
 * Stores one point-of-sale row from a JSON request using a lookup-then-write scheme. The request
 * bean becomes a PointsOfSale, and both key columns, tenant_no and pos_cd, are filled from the
 * responder's properties. A select by that key decides what happens: action -1 deletes a found
 * row, 1 updates an existing row and 2 inserts a missing one. Unless an exception escapes, a
 * JSStoreResult is always sent through the responder at the end.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PointsOfSale;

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
import net.ixvavel.pos.beans.GJSPointsOfSale;

public class GStoreJSPointsOfSale extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Null here skips all database work; only the action is echoed back.
	 */
	private GJSPointsOfSale jsPointsOfSale;
	/**
	 * -1, 1 and 2 write; any other value only runs the select and leaves the result without a
	 * stored flag or message.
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

	public GJSPointsOfSale getJsPointsOfSale() {
		return jsPointsOfSale;
	}

	public void setJsPointsOfSale(GJSPointsOfSale jsPointsOfSale) {
		this.jsPointsOfSale = jsPointsOfSale;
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
		if (jsPointsOfSale != null && action != null) {
			jsPointsOfSale.stringToDouble();
			if (action == -1) {
				// delete
				try {
					CacheTable ct = response.getCache().getCacheTable(
							PointsOfSale.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					// Two placeholders, filled by setPrimaryKey from requestObj once the defaults
					// below are set.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					PointsOfSale requestObj = jsPointsOfSale.toPointsOfSale();
					// Both key parts are overwritten before binding, so the pos_cd sent in the
					// request never reaches the select or the write. The tenant falls back to 1
					// when the tenant-no property is absent.
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for pos_cd
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PointsOfSale oldObj = null;
					// Only the first matching row is read.
					if (r.next()) {
						oldObj = new PointsOfSale();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the write so the delete or update runs without the cursor
					// open; finally closes them again if an exception occurs.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Counts as stored whether or not a row existed to delete.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown; the response is then not sent by this method.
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
							PointsOfSale.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
							+ ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					PointsOfSale requestObj = jsPointsOfSale.toPointsOfSale();
					int qp = 1;
					// set defaults for tenant_no
					requestObj.setTenantNo(response.getIntProperty(
							"tenant-no", 1));
					// set defaults for pos_cd
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					PointsOfSale oldObj = null;
					if (r.next()) {
						oldObj = new PointsOfSale();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Update requires the row found above; otherwise -doesNotExists is returned
					// and nothing is written.
					if (action == 1) {
						if (oldObj != null) {
							PointsOfSale newObj = (PointsOfSale) ct.update(
									c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert only when no row has this key; otherwise -exists is returned.
						if (oldObj == null) {
							PointsOfSale newObj = (PointsOfSale) ct.insert(c,
									requestObj, true);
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
		// Sends the result, which for a null payload or action holds only the action.
		response.respond(result);
	}
}

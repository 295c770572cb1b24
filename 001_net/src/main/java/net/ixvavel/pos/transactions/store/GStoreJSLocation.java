/*
 * Handles one client request to delete, update or insert a location row and replies with a
 * JSStoreResult holding the action. After stringToDouble on the client bean, executeSql selects
 * any row matching tenant and location number. -1 deletes that row if present, 1 updates it only
 * if it exists, and 2 inserts only when it does not. Only the tenant is taken from the responder's
 * properties; the location number comes from the client.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Location;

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
import net.ixvavel.pos.beans.GJSLocation;

/**
 * Transaction to store data from fat client.
 */
public class GStoreJSLocation extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSLocation jsLocation;

	/**
	 * Operation code: -1 delete, 1 update, 2 insert; other values leave the database untouched.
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

	public GJSLocation getJsLocation() {
		return jsLocation;
	}

	public void setJsLocation(GJSLocation jsLocation) {
		this.jsLocation = jsLocation;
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
		// When the bean or action is null nothing is queried and the reply carries only the
		// action.
		if (jsLocation != null && action != null) {
			jsLocation.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(Location.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// The two placeholders are positional and must follow the order in which
					// setPrimaryKey binds requestObj's key, starting at qp.
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " location_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Location requestObj = jsLocation.toLocation();
					int qp = 1;
					// Tenant falls back to 1 when tenant-no is not set, replacing any tenant the
					// client supplied.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Location oldObj = null;
					if (r.next()) {
						oldObj = new Location();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the delete uses the connection, and again in finally for the
					// exception path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Reports success even when no location matched the key.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Rethrowing after the print means the reply below is not sent.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(Location.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " location_no = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Location requestObj = jsLocation.toLocation();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Location oldObj = null;
					if (r.next()) {
						oldObj = new Location();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 2 for an existing location sets "-exists"; action 1 for a
					// missing one sets "-doesNotExists"; stored stays unset in both.
					if (action == 1) {
						if (oldObj != null) {
							Location newObj = (Location) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							Location newObj = (Location) ct.insert(c, requestObj, true);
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

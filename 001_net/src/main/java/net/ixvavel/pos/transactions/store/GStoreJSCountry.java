/*
 * Applies a JSON request to one country row, removing, updating or adding it according to the
 * action value. executeSql selects the existing row keyed by tenant_no and country_cd and branches
 * on whether one was found. The tenant is forced from the responder's tenant-no property, while
 * the country code comes from the request bean. Successful paths and rejected ones both reply with
 * a JSStoreResult, and only an SQLException skips the reply.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Country;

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
import net.ixvavel.pos.beans.GJSCountry;

public class GStoreJSCountry extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	private GJSCountry jsCountry;
	/**
	 * Action codes are -1 for delete, 1 for update and 2 for insert. Unknown codes make no change
	 * and set no message.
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

	public GJSCountry getJsCountry() {
		return jsCountry;
	}

	public void setJsCountry(GJSCountry jsCountry) {
		this.jsCountry = jsCountry;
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
		// Nothing can be looked up without a country bean and an action, so an empty result is
		// returned at once.
		if (jsCountry == null || action == null) {
			response.respond(result);
			return;
		}
		jsCountry.stringToDouble();
		if (this.action.intValue() == -1) {
			try {
				CacheTable ct = response.getCache().getCacheTable(Country.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  country_cd = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Country requestObj = jsCountry.toCountry();
				int qp = 1;
				// Replaces the request's tenant with the tenant-no property, or 1 when unset.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				// Puts tenant_no and country_cd into the placeholders in that order, from index
				// qp.
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Country oldObj = null;
				if (r.next()) {
					oldObj = new Country();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				// Success is flagged here regardless of whether a country row existed.
				result.setStored(new Boolean(true));
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// These closes run again to release resources when an exception bypassed the ones
				// in the try.
				close(r);
				close(ps);
			}
		} else {
			try {
				CacheTable ct = response.getCache().getCacheTable(Country.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  country_cd = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Country requestObj = jsCountry.toCountry();
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Country oldObj = null;
				if (r.next()) {
					oldObj = new Country();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				// Update is allowed only when the country row exists and insert only when it
				// doesn't. In each other case messageCd explains the refusal and no write happens.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						Country newObj = (Country) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					if (oldObj == null) {
						Country newObj = (Country) ct.insert(c, requestObj, true);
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
		response.respond(result);
	}
}

/*
 * Handles one JSON store request for a child item: it deletes, updates or inserts, chosen by the
 * action field. executeSql first selects any existing row matching tenant, company, department,
 * parent item code and item code. It then deletes that row, updates it from the request bean, or
 * inserts the bean only when no row exists. The bean and action must be set through the setters
 * before executeSql runs, and the outcome goes back to the responder as a JSStoreResult unless an
 * SQLException escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ChildItem;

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
import net.ixvavel.pos.beans.GJSChildItem;

public class GStoreJSChildItem extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	private GJSChildItem jsChildItem;
	/**
	 * Selects the operation: -1 deletes, 1 updates an existing row and 2 inserts a new one. Any
	 * other value still runs the lookup but writes nothing and leaves stored unset.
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

	public GJSChildItem getJsChildItem() {
		return jsChildItem;
	}

	public void setJsChildItem(GJSChildItem jsChildItem) {
		this.jsChildItem = jsChildItem;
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
		// Without a bean or an action there is no key to look up, so the result goes back carrying
		// only the action, which may itself be null.
		if (jsChildItem == null || action == null) {
			response.respond(result);
			return;
		}
		jsChildItem.stringToDouble();
		if (this.action.intValue() == -1) {
			try {
				CacheTable ct = response.getCache().getCacheTable(ChildItem.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				where += "  AND  department_no = ? ";
				where += "  AND  parent_item_cd = ? ";
				where += "  AND  item_cd = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				ChildItem requestObj = jsChildItem.toChildItem();
				int qp = 1;
				// Tenant, company and department come from responder properties, defaulting to 1,
				// and overwrite whatever the request sent. For example, with no company-no
				// property the row is looked up under company 1.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				// Fills the five placeholders of the where clause from requestObj's key values,
				// starting at parameter index qp.
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				ChildItem oldObj = null;
				// Only the first matching row is read into oldObj, and a null oldObj means no row
				// has this key.
				if (r.next()) {
					oldObj = new ChildItem();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				// This is set whether or not a row matched, so deleting a missing child item still
				// reports stored.
				result.setStored(new Boolean(true));
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// Closes again in case an exception skipped the close calls inside the try.
				close(r);
				close(ps);
			}
		} else {
			try {
				CacheTable ct = response.getCache().getCacheTable(ChildItem.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				where += "  AND  department_no = ? ";
				where += "  AND  parent_item_cd = ? ";
				where += "  AND  item_cd = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				ChildItem requestObj = jsChildItem.toChildItem();
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				ChildItem oldObj = null;
				if (r.next()) {
					oldObj = new ChildItem();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				// For example, action 2 on a key that already exists leaves the table unchanged
				// and returns messageCd -exists with stored unset. Action 1 on a missing key
				// returns -doesNotExists.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						ChildItem newObj = (ChildItem) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					if (oldObj == null) {
						ChildItem newObj = (ChildItem) ct.insert(c, requestObj, true);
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

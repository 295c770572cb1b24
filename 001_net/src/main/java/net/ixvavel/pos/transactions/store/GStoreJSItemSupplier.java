/*
 * Handles one client request to delete, update or insert an item supplier row and always builds a
 * JSStoreResult echoing the action. executeSql converts the client bean with stringToDouble, then
 * looks up the row by a six-part key: tenant, contact, company, department, stock and item code.
 * The lookup result gates the write: -1 deletes a found row, 1 updates an existing row only, and 2
 * inserts a new row only. Tenant, company and department are replaced from the responder's
 * properties, while contact, stock and item code come from the client. An SQLException is printed
 * and rethrown instead of being answered.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ItemSupplier;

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
import net.ixvavel.pos.beans.GJSItemSupplier;

/**
 * Transaction to store data from fat client.
 */
public class GStoreJSItemSupplier extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSItemSupplier jsItemSupplier;

	/**
	 * Operation code: -1 delete, 1 update, 2 insert; with any other value nothing is written and
	 * the result holds only the action.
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

	public GJSItemSupplier getJsItemSupplier() {
		return jsItemSupplier;
	}

	public void setJsItemSupplier(GJSItemSupplier jsItemSupplier) {
		this.jsItemSupplier = jsItemSupplier;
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
		// A null bean or action skips all database work, yet the client is still answered with a
		// result that has only the action set.
		if (jsItemSupplier != null && action != null) {
			jsItemSupplier.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemSupplier.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// The six placeholders are filled by position, so this column order must match
					// the order in which setPrimaryKey binds requestObj's key fields from index
					// qp.
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " contact_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " stock_no = ? ";
					where += " " + " AND " + " item_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemSupplier requestObj = jsItemSupplier.toItemSupplier();
					int qp = 1;
					// Tenant, company and department each default to 1 if the property is missing;
					// contact_no, stock_no and item_cd keep the values from the client bean.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemSupplier oldObj = null;
					// Only the first row, if any, is loaded; null oldObj means the six-part key is
					// not stored yet.
					if (r.next()) {
						oldObj = new ItemSupplier();
						ct.getResult(oldObj, r, 1);
					}
					// Closing the lookup here frees it before ct.delete runs on the same
					// connection; finally repeats the close for the exception path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Stored is true even if no row matched, so removing a non-existent supplier
					// still reports success.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The exception is rethrown after printing, so response.respond at the end is
					// skipped.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Repeats the lookup of the delete branch so the update and insert branches can
				// check whether the key exists.
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemSupplier.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " contact_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " stock_no = ? ";
					where += " " + " AND " + " item_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemSupplier requestObj = jsItemSupplier.toItemSupplier();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemSupplier oldObj = null;
					if (r.next()) {
						oldObj = new ItemSupplier();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 1 for a missing key sets messageCd "-doesNotExists"; action
					// 2 for a present key sets "-exists"; neither sets stored.
					if (action == 1) {
						if (oldObj != null) {
							// The update is given the loaded row alongside the request, and its
							// returned object becomes the stored object in the reply.
							ItemSupplier newObj = (ItemSupplier) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							ItemSupplier newObj = (ItemSupplier) ct.insert(c, requestObj, true);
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

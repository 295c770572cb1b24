/*
 * Handles one client request to delete, update or insert an item purchase group row, then answers
 * with a JSStoreResult that echoes the requested action. executeSql converts the client bean's
 * string fields with stringToDouble and loads any existing row by its full key, so each action can
 * check existence before writing. -1 deletes the row if found, 1 updates only an existing row, and
 * 2 inserts only a missing one. Tenant, company and department are taken from the responder's
 * properties and overwrite whatever the client sent. An SQLException is printed and rethrown, and
 * then no result is sent from this method.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ItemPurchaseGroup;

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
import net.ixvavel.pos.beans.GJSItemPurchaseGroup;

/**
 * Transaction to store data from fat client.
 */
public class GStoreJSItemPurchaseGroup extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSItemPurchaseGroup jsItemPurchaseGroup;

	/**
	 * Selects the operation: -1 delete, 1 update, 2 insert. Any other value writes nothing and the
	 * result carries only the action.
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

	public GJSItemPurchaseGroup getJsItemPurchaseGroup() {
		return jsItemPurchaseGroup;
	}

	public void setJsItemPurchaseGroup(GJSItemPurchaseGroup jsItemPurchaseGroup) {
		this.jsItemPurchaseGroup = jsItemPurchaseGroup;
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
		// Without both a bean and an action no SQL runs, and the client still gets a result
		// holding only the action, with stored never set.
		if (jsItemPurchaseGroup != null && action != null) {
			jsItemPurchaseGroup.stringToDouble();
			if (action == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemPurchaseGroup.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// The placeholders are positional, so their order here must match the order in
					// which setPrimaryKey binds the key fields of requestObj, starting at index
					// qp.
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " item_purchase_group_cd = ? ";
					// Only the SQL text with its question marks is logged; the bound key values
					// are not printed.
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemPurchaseGroup requestObj = jsItemPurchaseGroup.toItemPurchaseGroup();
					int qp = 1;
					// These three key parts come from the responder's properties, each defaulting
					// to 1 when absent, so only item_purchase_group_cd is taken from the converted
					// client bean.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemPurchaseGroup oldObj = null;
					// Only the first matching row, if any, is read into oldObj; a null oldObj
					// means no row has this key.
					if (r.next()) {
						oldObj = new ItemPurchaseGroup();
						ct.getResult(oldObj, r, 1);
					}
					// The lookup statement and result set are closed before the write runs on the
					// same connection; the finally block closes them again on the exception path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Stored is set to true even when no row matched, so deleting an absent row
					// reports success.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The trace goes to standard error and the exception is rethrown, so
					// response.respond at the end is not reached for this request.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Runs the same key lookup as the delete branch, then uses its outcome to decide
				// between update and insert.
				try {
					CacheTable ct = response.getCache().getCacheTable(ItemPurchaseGroup.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where " + " tenant_no = ? ";
					where += " " + " AND " + " company_no = ? ";
					where += " " + " AND " + " department_no = ? ";
					where += " " + " AND " + " item_purchase_group_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					ItemPurchaseGroup requestObj = jsItemPurchaseGroup.toItemPurchaseGroup();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					ItemPurchaseGroup oldObj = null;
					if (r.next()) {
						oldObj = new ItemPurchaseGroup();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 1 with no stored row sets messageCd "-doesNotExists" and
					// leaves stored unset; action 2 with an existing row sets "-exists" instead.
					if (action == 1) {
						if (oldObj != null) {
							// The update gets both the request and the loaded row, and its return
							// value is what the client receives as the stored object.
							ItemPurchaseGroup newObj = (ItemPurchaseGroup) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						if (oldObj == null) {
							ItemPurchaseGroup newObj = (ItemPurchaseGroup) ct.insert(c, requestObj, true);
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

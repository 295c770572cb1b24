/*
 * Handles a session-bound request to delete, update or insert one purchase invoice position, with
 * the integer action choosing which. executeSql converts the client bean into a database bean and
 * overwrites its tenant, company and department numbers and pos code from responder properties. It
 * then looks up any existing row by key through the CacheTable, and that lookup decides the write:
 * delete removes a found row, update needs a found row, and insert needs none. A JSStoreResult
 * echoing the action is sent at the end unless an exception propagates.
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
import net.ixvavel.pos.beans.GJSPurchaseInvPosition;

public class GStoreJSPurchaseInvPosition extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Tells the base transaction that this request needs a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private GJSPurchaseInvPosition jsPurchaseInvPosition;

	/**
	 * Selects the operation. The values -1, 1 and 2 lead to a write; any other non-null value only
	 * runs the lookup and responds with neither stored flag nor message.
	 */
	private Integer action;

	/**
	 * Held only through its accessors; executeSql never reads it.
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

	public GJSPurchaseInvPosition getJsPurchaseInvPosition() {
		return this.jsPurchaseInvPosition;
	}

	public void setJsPurchaseInvPosition(GJSPurchaseInvPosition jsPurchaseInvPosition) {
		this.jsPurchaseInvPosition = jsPurchaseInvPosition;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	/**
	 * The response is built in result and is sent even when the bean or action is null, in which
	 * case it carries just the action. ps and r are declared outside the try blocks so the finally
	 * blocks can close them.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPurchaseInvPosition != null && this.action != null) {
			// Runs on the client bean before either branch converts it with toPurchaseInvPosition.
			this.jsPurchaseInvPosition.stringToDouble();
			// -1 = delete
			if (-1 == this.action.intValue()) {
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.PurchaseInvPosition.class
							.getName());
					// Column list and table name both come from the cached table description for
					// PurchaseInvPosition; only the where clause is written here.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  purchase_inv_id = ? ";
					where += "  AND  purchase_inv_position_id = ? ";
					// Logs the statement text with its placeholders, not the bound values, to
					// standard error.
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.PurchaseInvPosition requestObj = this.jsPurchaseInvPosition
							.toPurchaseInvPosition();
					int qp = 1;
					// Tenant, company and department numbers and the pos code are taken from the
					// responder's properties, replacing whatever the client sent; the integer ones
					// are read with 1 as the second argument.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					// Binds the key values of requestObj starting at parameter index 1, held in
					// qp.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.PurchaseInvPosition oldObj = null;
					// Only the first matching row is read; getResult fills oldObj from column 1
					// onward.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.PurchaseInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Set even when no row matched, so deleting a position that is not there still
					// reports stored.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown, so the respond call at the end is skipped and the
					// caller sees the failure; finally still closes the statement and result set.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Repeats the keyed lookup of the delete branch; the found row, or null, then
				// decides between update and insert.
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.PurchaseInvPosition.class
							.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  purchase_inv_id = ? ";
					where += "  AND  purchase_inv_position_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.PurchaseInvPosition requestObj = this.jsPurchaseInvPosition
							.toPurchaseInvPosition();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.PurchaseInvPosition oldObj = null;
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.PurchaseInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// 1 = update, 2 = insert
					if (1 == this.action.intValue()) {
						// Example: action 1 with no matching row leaves stored unset and sets
						// message -doesNotExists.
						if (oldObj != null) {
							// update receives both the request and the loaded row, and its return
							// value is what the client gets back as the stored object.
							de.mibetix.pos.beans.PurchaseInvPosition newObj = (de.mibetix.pos.beans.PurchaseInvPosition) ct
									.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (2 == this.action.intValue()) {
						// Example: action 2 for a key that already exists yields message -exists
						// and writes nothing.
						if (oldObj == null) {
							de.mibetix.pos.beans.PurchaseInvPosition newObj = (de.mibetix.pos.beans.PurchaseInvPosition) ct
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
		// Reached only when no exception escaped; with a null bean or action the result holds only
		// the action.
		response.respond(result);
	}

}

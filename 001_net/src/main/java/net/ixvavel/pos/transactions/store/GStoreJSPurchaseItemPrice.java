/*
 * Serves a session-bound request that deletes, updates or inserts one purchase item price
 * according to an integer action. executeSql turns the client bean into a PurchaseItemPrice and
 * stamps it with tenant, company and department numbers from the responder. It then selects the
 * existing row over an eight-column key built from the CacheTable description, and the presence or
 * absence of that row gates the write. Each path ends in a JSStoreResult carrying the action, plus
 * a stored flag, the stored object or a message code.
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
import net.ixvavel.pos.beans.GJSPurchaseItemPrice;

public class GStoreJSPurchaseItemPrice extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Returning true marks this transaction as needing a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private GJSPurchaseItemPrice jsPurchaseItemPrice;

	/**
	 * -1 deletes, 1 updates and 2 inserts; any other non-null value performs only the select and
	 * answers without stored flag or message.
	 */
	private Integer action;

	/**
	 * Only set and read through its accessors, not used while executing.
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

	public GJSPurchaseItemPrice getJsPurchaseItemPrice() {
		return this.jsPurchaseItemPrice;
	}

	public void setJsPurchaseItemPrice(GJSPurchaseItemPrice jsPurchaseItemPrice) {
		this.jsPurchaseItemPrice = jsPurchaseItemPrice;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	/**
	 * result is created first and sent last, so a missing bean or action still produces a reply
	 * holding just the action. The statement and result set live outside the try blocks so the
	 * finally blocks can release them on error.
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPurchaseItemPrice != null && this.action != null) {
			// Called on the client bean ahead of its conversion in either branch.
			this.jsPurchaseItemPrice.stringToDouble();
			// -1 = delete
			if (-1 == this.action.intValue()) {
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.PurchaseItemPrice.class
							.getName());
					// The select lists the cached table's columns; the key filter below has eight
					// placeholders, from tenant_no through price_ts.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  supplier_no = ? ";
					where += "  AND  stock_no = ? ";
					where += "  AND  item_cd = ? ";
					where += "  AND  price_ts = ? ";
					// Prints the statement with unfilled placeholders to standard error.
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.PurchaseItemPrice requestObj = this.jsPurchaseItemPrice
							.toPurchaseItemPrice();
					int qp = 1;
					// Unlike the purchase invoice position store, no pos code is set here; only
					// tenant, company and department come from responder properties, each
					// requested with 1 as the second argument, and they overwrite the client's
					// values.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					// Fills the key parameters from requestObj starting at index 1.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.PurchaseItemPrice oldObj = null;
					// At most one row is taken; getResult copies it into oldObj beginning at
					// column 1.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.PurchaseItemPrice();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored whether or not a row was found and deleted.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The exception is logged and passed on, so no response is sent from here; the
					// finally block still closes both resources.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Same lookup as the delete path; its result decides whether update or insert may
				// proceed.
				try {
					CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.PurchaseItemPrice.class
							.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  contact_no = ? ";
					where += "  AND  company_no = ? ";
					where += "  AND  department_no = ? ";
					where += "  AND  supplier_no = ? ";
					where += "  AND  stock_no = ? ";
					where += "  AND  item_cd = ? ";
					where += "  AND  price_ts = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					de.mibetix.pos.beans.PurchaseItemPrice requestObj = this.jsPurchaseItemPrice
							.toPurchaseItemPrice();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					de.mibetix.pos.beans.PurchaseItemPrice oldObj = null;
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.PurchaseItemPrice();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// 1 = update, 2 = insert
					if (1 == this.action.intValue()) {
						// Example: updating a price whose key has no row gives stored unset and
						// message -doesNotExists.
						if (oldObj != null) {
							// The row loaded above is passed as the old state, and the returned
							// bean becomes the stored object in the reply.
							de.mibetix.pos.beans.PurchaseItemPrice newObj = (de.mibetix.pos.beans.PurchaseItemPrice) ct
									.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (2 == this.action.intValue()) {
						// Example: inserting a price whose key already exists gives message
						// -exists and no insert.
						if (oldObj == null) {
							de.mibetix.pos.beans.PurchaseItemPrice newObj = (de.mibetix.pos.beans.PurchaseItemPrice) ct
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
		// Sent after every path that did not throw, including unknown action values.
		response.respond(result);
	}

}

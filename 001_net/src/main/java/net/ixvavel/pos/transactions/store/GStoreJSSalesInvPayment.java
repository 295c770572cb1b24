/*
 * Stores one SalesInvPayment sent as a JSON bean. executeSql converts the bean, sets only its
 * tenant and pos code from responder properties, and looks up any existing row by a four-column
 * key through the SalesInvPayment CacheTable. The action code, together with whether that row
 * exists, selects delete, update, insert or a message code. A JSStoreResult echoing the action is
 * sent to the responder whenever no exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesInvPayment;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesInvPayment;

public class GStoreJSSalesInvPayment extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
		
	private GJSSalesInvPayment jsSalesInvPayment;
	/**
	 * Operation code read by executeSql: -1 deletes, 1 updates and 2 inserts. Other non-null codes
	 * do the lookup and nothing more.
	 */
	private Integer action;

	/**
	 * Accessed only via its getter and setter, never inside executeSql.
	 */
	private String sessionHash;

	public GStoreJSSalesInvPayment() {

	}

	/**
	 * Fixed at true, marking the transaction as one that needs a session.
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

	public GJSSalesInvPayment getJsSalesInvPayment() {
		return jsSalesInvPayment;
	}

	public void setJsSalesInvPayment(GJSSalesInvPayment jsSalesInvPayment) {
		this.jsSalesInvPayment = jsSalesInvPayment;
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
		// Echoed into the result up front, so the reply carries it even if no work is done.
		result.setAction(action);
		// Either field being null skips all SQL, and the bare result is still sent.
		if (jsSalesInvPayment != null && action != null) {
			// Applied to the payment bean ahead of toSalesInvPayment in both branches.
			jsSalesInvPayment.stringToDouble();
			// -1 ... Delete
			if (action == -1) {
				// -1 ... Delete
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInvPayment.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					where += "  AND  sales_inv_payment_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInvPayment requestObj = jsSalesInvPayment.toSalesInvPayment();
					int qp = 1;

					// Unlike the other store transactions shown, only tenant-no (default 1) and
					// pos-cd (no default) are stamped here; no company or department is set.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					// Key binding begins at parameter index 1 and takes its values from
					// requestObj.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInvPayment oldObj = null;
					// Reads at most one row; when nothing matches, oldObj remains null.
					if (r.next()) {
						oldObj = new SalesInvPayment();
						ct.getResult(oldObj, r, 1);
					}
					// Closes the lookup before delete uses c. finally repeats the closes for the
					// case where an exception came first.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is true even when there was nothing to delete.
					result.setStored(new Boolean(true));
				} catch (final SQLException ex) {
					ex.printStackTrace();
					// The rethrow means respond is never called for a failed request.
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// 1 ... Update / 2 ... Insert
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInvPayment.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					where += "  AND  sales_inv_payment_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInvPayment requestObj = jsSalesInvPayment.toSalesInvPayment();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInvPayment oldObj = null;
					if (r.next()) {
						oldObj = new SalesInvPayment();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: updating a payment that is not there yields -doesNotExists, and
					// inserting one that is there yields -exists. Neither sets stored.
					if (action == 1) {
						// Update
						if (oldObj != null) {
							// The result holds what update returns, built from the request values
							// and the loaded row.
							SalesInvPayment newObj = (SalesInvPayment) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert
						if (oldObj == null) {
							// Only runs after the key lookup came back empty, and the returned
							// object is the one sent back.
							SalesInvPayment newObj = (SalesInvPayment) ct.insert(c, requestObj, true);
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
		// Reached by all non-throwing paths, including the case where the bean or action was null.
		response.respond(result);
		
	}
}

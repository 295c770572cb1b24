/*
 * Deletes, updates or inserts one e-cash transaction row, chosen by an action code, and answers
 * with a JSStoreResult. The caller fills the bean and action through the setters, then executeSql
 * converts the bean and overwrites tenant and POS code from the responder's properties. It then
 * looks the row up by its three-part key with a prepared select built from the CacheTable for the
 * bean class. Whether a row was found decides the outcome: delete removes a found row, update
 * needs an existing row, and insert needs none. The result goes back once at the end, even when
 * the bean or action is missing.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.EcashTransaction;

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
import net.ixvavel.pos.beans.GJSEcashTransaction;

public class GStoreJSEcashTransaction extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private GJSEcashTransaction jsEcashTransaction;
	/**
	 * Action code: -1 deletes, 1 updates an existing row, 2 inserts a new one, and null skips all
	 * database work. Any other value runs the lookup but writes nothing.
	 */
	private Integer action;
	private String sessionHash;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return this.sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSEcashTransaction getJsEcashTransaction() {
		return this.jsEcashTransaction;
	}

	public void setJsEcashTransaction(GJSEcashTransaction jsEcashTransaction) {
		this.jsEcashTransaction = jsEcashTransaction;
	}

	public Integer getAction() {
		return this.action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {

		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		// Set before any check so the caller can see which action the answer belongs to, even on
		// the empty path.
		result.setAction(action);

		// With the bean or action missing, the result is sent with only the action set and no
		// stored flag.
		if ((this.jsEcashTransaction == null) || (this.action == null)) {
			// do nothing
		} else {

			// Runs once before the branch on action, so the delete and store paths both see its
			// effect on the bean.
			this.jsEcashTransaction.stringToDouble();

			if (action.intValue() == -1) {
				// Delete
				try {
					// The CacheTable for the bean class supplies the column list, table name and
					// key binding, and performs the delete below.
					CacheTable ct = response.getCache().getCacheTable(EcashTransaction.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EcashTransaction.tenantNo
					where += "  AND  pos_cd = ? "; // EcashTransaction.posCd
					where += "  AND  ecash_transaction_id = ? "; // EcashTransaction.ecashTransactionId

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EcashTransaction requestObj = this.jsEcashTransaction.toEcashTransaction();
					int qp = 1;

					// Tenant and POS code come from the responder's properties (tenant with 1 as
					// default) and overwrite whatever the request bean carried before the key is
					// bound.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));

					// Binds the key fields from index qp = 1 onward; the three placeholders above
					// must stay in the order this binding uses.
					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EcashTransaction oldObj = null;
					// Only the first matching row is read; getResult fills oldObj starting at
					// column 1.
					if (r.next()) {
						// oldObj not null

						oldObj = new EcashTransaction();
						ct.getResult(oldObj, r, 1);
					}
					// Released before the delete is issued; the finally block closes them again
					// for paths where an exception skipped these lines.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored whether or not a row matched, so deleting a missing row
					// still answers with stored set.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Update or insert

				try {
					CacheTable ct = response.getCache().getCacheTable(EcashTransaction.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EcashTransaction.tenantNo
					where += "  AND  pos_cd = ? "; // EcashTransaction.posCd
					where += "  AND  ecash_transaction_id = ? "; // EcashTransaction.ecashTransactionId

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EcashTransaction requestObj = this.jsEcashTransaction.toEcashTransaction();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));

					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EcashTransaction oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new EcashTransaction();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Example: action 1 with no matching row leaves stored unset and sends message
					// code -doesNotExists, while action 2 with a match sends -exists. Action 0 or
					// 3 passes neither test and sends only the action.
					if (action.intValue() == 1) {
						// Changed
						if (oldObj != null) {
							// oldObj found, update
							EcashTransaction newObj = (EcashTransaction) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							// oldObj not found, so we cannot update
							result.setMessageCd("-doesNotExists");
						}
					} else if (action.intValue() == 2) {
						// New
						if (oldObj == null) {
							// oldObj not found, insert new
							EcashTransaction newObj = (EcashTransaction) ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							// oldObj found, we cannot insert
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
		// Single exit that sends the result on every path that did not throw.
		response.respond(result);
	}
}

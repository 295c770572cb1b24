/*
 * Stores one SalesDlnPosition sent as a JSON bean. The caller sets action and the bean, then
 * executeSql turns the bean into an entity and stamps it with values from the responder's
 * properties. It then runs a keyed SELECT through the CacheTable for SalesDlnPosition, and whether
 * a row comes back decides whether it deletes, updates, inserts or only returns a message code. A
 * JSStoreResult that echoes the requested action is sent to the responder on every path that does
 * not throw.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesDlnPosition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesDlnPosition;

public class GStoreJSSalesDlnPosition extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
		
	private GJSSalesDlnPosition jsSalesDlnPosition;
	/**
	 * Operation code read by executeSql: -1 deletes, 1 updates and 2 inserts. Any other non-null
	 * value runs the lookup, writes nothing and leaves stored unset.
	 */
	private Integer action;

	/**
	 * Only reached through its getter and setter; executeSql does not read it.
	 */
	private String sessionHash;

	public GStoreJSSalesDlnPosition() {

	}

	/**
	 * Returns true unconditionally, declaring that this transaction needs a session.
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

	public GJSSalesDlnPosition getJsSalesDlnPosition() {
		return jsSalesDlnPosition;
	}

	public void setJsSalesDlnPosition(GJSSalesDlnPosition jsSalesDlnPosition) {
		this.jsSalesDlnPosition = jsSalesDlnPosition;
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
		// Set before any check, so the responder sees the requested action even when nothing else
		// is done.
		result.setAction(action);
		// With a null bean or a null action, no SQL runs and the result is sent carrying only the
		// action.
		if (jsSalesDlnPosition != null && action != null) {
			// Runs on the bean before it is converted into a SalesDlnPosition further down, in
			// both branches.
			jsSalesDlnPosition.stringToDouble();
			// -1 ... Delete
			if (action == -1) {
				// -1 ... Delete
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesDlnPosition.class.getName());
					// The column list and the table name come from the CacheTable, so the query
					// follows its mapping rather than a fixed set of columns.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_dln_id = ? ";

					where += "  AND  sales_dln_position_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDlnPosition requestObj = jsSalesDlnPosition.toSalesDlnPosition();
					int qp = 1;

					// These four setters run after conversion, so they replace whatever the bean
					// carried. A missing tenant-no, company-no or department-no property gives 1,
					// while pos-cd has no default.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					// qp = 1 is the first placeholder index handed to setPrimaryKey, which binds
					// key values taken from requestObj.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesDlnPosition oldObj = null;
					// Only the first matching row is read; oldObj stays null when no row matches.
					if (r.next()) {
						oldObj = new SalesDlnPosition();
						ct.getResult(oldObj, r, 1);
					}
					// Closes the read before any write runs on c. The finally block closes both
					// again, to cover an exception thrown earlier.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Set to true whether or not a row was found, so deleting a missing key still
					// reports success.
					result.setStored(new Boolean(true));
				} catch (final SQLException ex) {
					ex.printStackTrace();
					// After the trace is printed, the rethrow skips respond, so no result is sent
					// for this request.
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// 1 ... Update / 2 ... Insert
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesDlnPosition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_dln_id = ? ";

					where += "  AND  sales_dln_position_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDlnPosition requestObj = jsSalesDlnPosition.toSalesDlnPosition();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesDlnPosition oldObj = null;
					if (r.next()) {
						oldObj = new SalesDlnPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 1 with no existing row leaves stored unset and gives
					// -doesNotExists. Action 2 on an existing row gives -exists. Action 3 matches
					// neither branch.
					if (action == 1) {
						// Update
						if (oldObj != null) {
							// Gets the new values and the loaded row. Its return value, not
							// requestObj, is what goes back as the stored object.
							SalesDlnPosition newObj = (SalesDlnPosition) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert
						if (oldObj == null) {
							// Runs only when the lookup found nothing, and the object it returns
							// is what the client receives.
							SalesDlnPosition newObj = (SalesDlnPosition) ct.insert(c, requestObj, true);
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
		// Reached on every path that does not throw, including the null-input case.
		response.respond(result);
		
	}
}

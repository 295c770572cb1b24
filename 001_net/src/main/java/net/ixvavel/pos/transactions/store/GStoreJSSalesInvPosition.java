/*
 * Stores one SalesInvPosition sent as a JSON bean. executeSql converts the bean, fills tenant,
 * pos, company and department from responder properties, and reads any existing row by a
 * four-column key through the SalesInvPosition CacheTable. The action code and the lookup outcome
 * decide between delete, update, insert or a message code. Whenever no SQLException is rethrown,
 * the responder receives a JSStoreResult that repeats the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesInvPosition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSalesInvPosition;

public class GStoreJSSalesInvPosition extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
		
	private GJSSalesInvPosition jsSalesInvPosition;
	/**
	 * Operation code read by executeSql: -1 deletes, 1 updates and 2 inserts. Other non-null codes
	 * leave the table untouched after the lookup.
	 */
	private Integer action;

	/**
	 * Carried with a getter and setter only; executeSql ignores it.
	 */
	private String sessionHash;

	public GStoreJSSalesInvPosition() {

	}

	/**
	 * Always true, declaring that a session is needed.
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

	public GJSSalesInvPosition getJsSalesInvPosition() {
		return jsSalesInvPosition;
	}

	public void setJsSalesInvPosition(GJSSalesInvPosition jsSalesInvPosition) {
		this.jsSalesInvPosition = jsSalesInvPosition;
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
		// Recorded before validation, so even a no-op reply shows which action was requested.
		result.setAction(action);
		// Nothing is queried unless both the bean and the action are present.
		if (jsSalesInvPosition != null && action != null) {
			// Called on the bean before it becomes a SalesInvPosition, in whichever branch runs.
			jsSalesInvPosition.stringToDouble();
			// -1 ... Delete
			if (action == -1) {
				// -1 ... Delete
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInvPosition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					where += "  AND  sales_inv_position_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInvPosition requestObj = jsSalesInvPosition.toSalesInvPosition();
					int qp = 1;

					// After conversion, these four setters replace the bean's own values. A
					// missing tenant-no, company-no or department-no gives 1, and a missing pos-cd
					// leaves the pos code as getProperty returns it.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					// setPrimaryKey fills placeholders from index qp = 1 using key fields of
					// requestObj.
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInvPosition oldObj = null;
					// Only one row is taken, and oldObj is null if the key has no match.
					if (r.next()) {
						oldObj = new SalesInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					// The statement and cursor are closed ahead of the delete. The finally block
					// closes them a second time in case an exception skipped this line.
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Success is reported whether a row was removed or none existed.
					result.setStored(new Boolean(true));
				} catch (final SQLException ex) {
					ex.printStackTrace();
					// Because the exception propagates, no result reaches the responder.
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// 1 ... Update / 2 ... Insert
				try {
					CacheTable ct = response.getCache().getCacheTable(SalesInvPosition.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? ";

					where += "  AND  pos_cd = ? ";

					where += "  AND  sales_inv_id = ? ";

					where += "  AND  sales_inv_position_id = ? ";

					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesInvPosition requestObj = jsSalesInvPosition.toSalesInvPosition();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					SalesInvPosition oldObj = null;
					if (r.next()) {
						oldObj = new SalesInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);
					// Example: action 1 for an absent position returns -doesNotExists, and action
					// 2 for a present one returns -exists. Neither sets stored or a stored object.
					if (action == 1) {
						// Update
						if (oldObj != null) {
							// The object update hands back, rather than requestObj, becomes the
							// stored object.
							SalesInvPosition newObj = (SalesInvPosition) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert
						if (oldObj == null) {
							// Runs only for a key with no existing row, and what insert returns is
							// sent to the client.
							SalesInvPosition newObj = (SalesInvPosition) ct.insert(c, requestObj, true);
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
		// Every branch that completes ends here, as does the skipped case with a null bean or
		// action.
		response.respond(result);
		
	}
}

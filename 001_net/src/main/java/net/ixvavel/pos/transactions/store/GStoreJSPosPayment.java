/*
 * Handles one session-bound JSON request that deletes, updates or inserts a single PosPayment row
 * and answers with a JSStoreResult. The setters fill the JSON bean and the action before
 * executeSql runs. executeSql makes a key object from the bean and replaces its tenant number and
 * POS code with the responder's properties. A payment row is found by five columns, tenant_no,
 * pos_cd, drawer_no, pos_session_id and pos_payment_id, and that lookup decides whether the row is
 * deleted, updated or inserted. The result echoes the action and is responded unless an SQL error
 * is thrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosPayment;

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
import net.ixvavel.pos.beans.GJSPosPayment;

public class GStoreJSPosPayment extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Incoming payment data; when null, executeSql responds with only the action and touches no
	 * table.
	 */
	private GJSPosPayment jsPosPayment;
	/**
	 * -1 deletes, 1 updates an existing payment, 2 inserts a new one; any other value only runs
	 * the lookup and leaves stored unset.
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

	public GJSPosPayment getJsPosPayment() {
		return jsPosPayment;
	}

	public void setJsPosPayment(GJSPosPayment jsPosPayment) {
		this.jsPosPayment = jsPosPayment;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void executeSql(Session session, IResponder response, Connection connection) throws Exception {
		JSStoreResult result = new JSStoreResult();

		PreparedStatement ps = null;
		ResultSet rs = null;

		// action umsetzen
		result.setAction(this.action);

		// Without both values the whole database block is skipped.
		if (this.jsPosPayment != null && this.action != null) {
			// Runs before toPosPayment, so the key and the stored values are built from the
			// converted fields.
			this.jsPosPayment.stringToDouble();

			if (this.action == -1) {
				// bei -1 den satz loeschen
				try {
					CacheTable ct = response.getCache().getCacheTable(PosPayment.class.getName());

					// The select list and table come from the cached mapping for PosPayment,
					// matching how getResult fills pobj.
					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";
					where += "  AND  pos_session_id = ? ";
					where += "  AND  pos_payment_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosPayment pobj = null;

					// ein neues Key objekt
					PosPayment lk = this.jsPosPayment.toPosPayment();
					int dbno = 1;
					// Tenant and POS code from the JSON are replaced here; tenant becomes 1 when
					// tenant-no is not set.
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					// Binds the five key values from lk beginning at index 1; the session and
					// payment id placeholders must follow the order the key is bound.
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosPayment();
						ct.getResult(pobj, rs, 1);
					}
					// Closed right after the lookup; the finally block closes them again in case
					// an exception skipped this line.
					close(ps);
					close(rs);

					if (pobj != null) {
						ct.delete(connection, pobj);
					}
					
					// Reported as stored even when no payment row matched the key.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Rethrown after printing, which skips response.respond so no result is sent.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(rs);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosPayment.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";
					where += "  AND  pos_session_id = ? ";
					where += "  AND  pos_payment_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosPayment pobj = null;

					// ein neues Key objekt
					PosPayment lk = this.jsPosPayment.toPosPayment();
					int dbno = 1;
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosPayment();
						ct.getResult(pobj, rs, 1);
					}
					close(ps);
					close(rs);

					if (this.action == 1) {
						// nur bei update
						if (pobj != null) {
							// Passes lk with the new values together with the payment row read
							// from the database.
							PosPayment newObject = (PosPayment) ct.update(connection, lk, pobj);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							// No existing payment with this key: -doesNotExists is reported and
							// nothing is written.
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action == 2) {
						// Only a key not found by the lookup is inserted, so sending the same
						// payment twice gives -exists the second time.
						if (pobj == null) {
							PosPayment newObject = (PosPayment) ct.insert(connection, lk, true);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-exists");
						}
					}
				} catch (SQLException ex) {
					ex.printStackTrace();
					throw ex;
				} finally {
					close(rs);
					close(ps);
				}
			}
		}
		// Every non-throwing path ends here, including unknown actions that changed nothing.
		response.respond(result);
	}
}

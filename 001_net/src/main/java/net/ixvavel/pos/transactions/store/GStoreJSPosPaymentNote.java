/*
 * Stores one payment note sent as JSON. executeSql converts the client bean to a PosPaymentNote,
 * looks up a row with the same key, and then deletes, updates or inserts it according to the
 * action code. -1 deletes, 1 changes only a row that exists, and 2 adds only a row that does not
 * exist. Any other code runs the lookup but writes nothing. Tenant number and pos code are taken
 * from the responder properties and replace the client's values. A normal exit always ends with
 * one JSStoreResult passed to response.respond.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosPaymentNote;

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
import net.ixvavel.pos.beans.GJSPosPaymentNote;

public class GStoreJSPosPaymentNote extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private GJSPosPaymentNote jsPosPaymentNote;
	/**
	 * Set by the request before executeSql runs. If it is null, no SQL runs and the result carries
	 * only this null action.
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

	public GJSPosPaymentNote getJsPosPaymentNote() {
    	return this.jsPosPaymentNote;
    }

	public void setJsPosPaymentNote(GJSPosPaymentNote jsPosPaymentNote) {
    	this.jsPosPaymentNote = jsPosPaymentNote;
    }

	public Integer getAction() {
    	return this.action;
    }

	public void setAction(Integer action) {
    	this.action = action;
    }

	/**
	 * The bean and the action are read from fields set before the call. An SQLException is printed
	 * and rethrown, and any exception skips respond, so the caller gets no JSStoreResult on
	 * failure.
	 */
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPosPaymentNote != null && this.action != null) {
			// Runs before toPosPaymentNote, so the conversion sees the bean in its prepared state.
			this.jsPosPaymentNote.stringToDouble();
			if (this.action.intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosPaymentNote.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// The five placeholders are bound by position. Their order must match the
					// order in which setPrimaryKey fills the key columns, starting at index 1.
					String where = "";
					where += "  where ";
					where += " tenant_no = ? ";
					where += "  AND ";
					where += " pos_cd = ? ";
					where += "  AND ";
					where += " drawer_no = ? ";
					where += "  AND ";
					where += " pos_session_id = ? ";
					where += "  AND ";
					where += " pos_payment_id = ? ";
					System.err.println(new Date()+">> SQL "+ sql + where);
					ps = c.prepareStatement(sql + where);
					PosPaymentNote requestObj = this.jsPosPaymentNote.toPosPaymentNote();
					PosPaymentNote oldObj;
					int qp = 1;
					// Tenant number falls back to 1 when the responder has no tenant-no property.
					// This value and pos-cd override the client's values, so the lookup uses the
					// server's scope.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					qp = 1;
					oldObj = null;
					// Only the first matching row is read, because the loop breaks after it. An
					// empty result leaves oldObj null.
					while (r.next()) {
						oldObj = new PosPaymentNote();						ct.getResult(oldObj, r, qp);
						break;
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored even when no row matched and nothing was deleted. A
					// second delete of the same key therefore also succeeds.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					ex.printStackTrace();
				throw ex;} finally {
					// Releases the statement and result set when an exception leaves the try
					// early.
					close(r);
					close(ps);
				}
			} else {
			   	try {
				CacheTable ct = response.getCache().getCacheTable(PosPaymentNote.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where ";
				where += " tenant_no = ? ";
				where += "  AND ";
				where += " pos_cd = ? ";
				where += "  AND ";
				where += " drawer_no = ? ";
				where += "  AND ";
				where += " pos_session_id = ? ";
				where += "  AND ";
				where += " pos_payment_id = ? ";
				System.err.println(new Date()+">> SQL "+ sql + where);
				ps = c.prepareStatement(sql + where);
				PosPaymentNote requestObj = this.jsPosPaymentNote.toPosPaymentNote();
				PosPaymentNote oldObj;
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setPosCd(response.getProperty("pos-cd"));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				qp = 1;
				oldObj = null;
				while (r.next()) {
						oldObj = new PosPaymentNote();						qp = ct.getResult(oldObj, r, qp);
					break;
					}
				close(ps);
				close(r);
				// Action 1 with no matching row sets "-doesNotExists" and leaves stored unset.
				// With a match, the object returned by update becomes the stored object.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						PosPaymentNote newObj; 
						newObj = (PosPaymentNote) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					// Action 2 inserts only when the lookup found nothing. If a row with that key
					// exists, the message is "-exists" and nothing is written.
					if (oldObj == null) {
						PosPaymentNote newObj; 
						newObj = (PosPaymentNote) ct.insert(c, requestObj, true);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-exists");
					}
				}
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;} finally {
				close(r);
				close(ps);
			}
		}
	}
	// Reached on every normal path, including null input and unknown action codes.
	response.respond(result);
    }

}

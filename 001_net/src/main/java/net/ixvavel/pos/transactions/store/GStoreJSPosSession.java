/*
 * Writes one point-of-sale session row on request from a JSON client. executeSql converts the
 * client bean to a PosSession with tenant number and pos code from the responder. It then reads
 * the row keyed by tenant, pos code, drawer number and session id. Action -1 deletes that row if
 * found, 1 updates it only if found, and 2 inserts it only if absent. Any outcome that finishes
 * normally is returned as a JSStoreResult through response.respond.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosSession;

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
import net.ixvavel.pos.beans.GJSPosSession;

public class GStoreJSPosSession extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private GJSPosSession jsPosSession;
	/**
	 * A null value, like a null bean, makes executeSql answer at once with only the action in the
	 * result.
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

	public GJSPosSession getJsPosSession() {
    	return this.jsPosSession;
    }

	public void setJsPosSession(GJSPosSession jsPosSession) {
    	this.jsPosSession = jsPosSession;
    }

	public Integer getAction() {
    	return this.action;
    }

	public void setAction(Integer action) {
    	this.action = action;
    }

	/**
	 * Control always runs through the same key lookup before any write, so update and insert rely
	 * on oldObj to know whether the row exists. Exceptions bypass respond.
	 */
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPosSession != null && this.action != null) {
			// Prepares the bean before toPosSession copies it.
			this.jsPosSession.stringToDouble();
			if (this.action.intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosSession.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// Four placeholders, bound in order by setPrimaryKey starting at 1. Reordering
					// them here would mismatch the bound values.
					String where = "";
					where += "  where ";
					where += " tenant_no = ? ";
					where += "  AND ";
					where += " pos_cd = ? ";
					where += "  AND ";
					where += " drawer_no = ? ";
					where += "  AND ";
					where += " pos_session_id = ? ";
					System.err.println(new Date()+">> SQL "+ sql + where);
					ps = c.prepareStatement(sql + where);
					PosSession requestObj = this.jsPosSession.toPosSession();
					PosSession oldObj;
					int qp = 1;
					// Tenant defaults to 1 and pos code comes from the responder. Drawer number
					// and session id come from the client.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					qp = 1;
					oldObj = null;
					// Reads just the first match. No match means oldObj remains null.
					while (r.next()) {
						oldObj = new PosSession();						ct.getResult(oldObj, r, qp);
						break;
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Reported as stored even if no session row existed.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					ex.printStackTrace();
				throw ex;} finally {
					// The finally block closes the statement and result set again, which also
					// covers exits caused by exceptions.
					close(r);
					close(ps);
				}
			} else {
			   	try {
				CacheTable ct = response.getCache().getCacheTable(PosSession.class.getName());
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
				System.err.println(new Date()+">> SQL "+ sql + where);
				ps = c.prepareStatement(sql + where);
				PosSession requestObj = this.jsPosSession.toPosSession();
				PosSession oldObj;
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setPosCd(response.getProperty("pos-cd"));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				qp = 1;
				oldObj = null;
				while (r.next()) {
						oldObj = new PosSession();						qp = ct.getResult(oldObj, r, qp);
					break;
					}
				close(ps);
				close(r);
				// Action 1 against a missing session gives "-doesNotExists". Otherwise the updated
				// object from update is returned.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						PosSession newObj; 
						newObj = (PosSession) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					// Action 2 against an existing session gives "-exists". Otherwise the inserted
					// object is returned.
					if (oldObj == null) {
						PosSession newObj; 
						newObj = (PosSession) ct.insert(c, requestObj, true);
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
	// Sent whenever no exception occurred, including when no branch matched the action.
	response.respond(result);
    }

}

/*
 * Handles one session-bound JSON request that deletes, updates or inserts a single PosDrawer row
 * and answers with a JSStoreResult. The caller fills jsPosDrawer and action through the setters
 * before executeSql runs. executeSql turns the JSON bean into a PosDrawer key object and replaces
 * its tenant number and POS code with the responder's properties. It then reads any existing row
 * by tenant_no, pos_cd and drawer_no and lets action choose delete, update or insert. The result
 * always carries the requested action and goes out through response.respond unless an SQL error is
 * thrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosDrawer;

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
import net.ixvavel.pos.beans.GJSPosDrawer;

public class GStoreJSPosDrawer extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Incoming drawer data; when null, nothing is read or written and the result holds only the
	 * action.
	 */
	private GJSPosDrawer jsPosDrawer;
	/**
	 * -1 deletes, 1 updates an existing row and 2 inserts a new one; any other non-null value only
	 * runs the lookup and leaves stored unset.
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

	public GJSPosDrawer getJsPosDrawer() {
		return jsPosDrawer;
	}

	public void setJsPosDrawer(GJSPosDrawer jsPosDrawer) {
		this.jsPosDrawer = jsPosDrawer;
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

		// Both values are needed; without either, the result only echoes the action back.
		if (this.jsPosDrawer != null && this.action != null) {
			// Runs before toPosDrawer below, so both branches build their key from the converted
			// values.
			this.jsPosDrawer.stringToDouble();

			if (this.action == -1) {
				// bei -1 den satz loeschen
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawer.class.getName());

					// Column list and table name come from the cached mapping for PosDrawer, so
					// the select follows that mapping rather than a fixed column set.
					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawer pobj = null;

					// ein neues Key objekt
					PosDrawer lk = this.jsPosDrawer.toPosDrawer();
					int dbno = 1;
					// Tenant and POS code sent in the JSON are replaced by the responder's
					// properties; the tenant falls back to 1 when tenant-no is absent.
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					// Fills the three placeholders from lk's key, starting at parameter index dbno
					// (1), so the where clause must name the columns in the order the key is
					// bound.
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawer();
						ct.getResult(pobj, rs, 1);
					}
					// Both are closed as soon as the lookup is done; the finally block closes them
					// again to cover an exception thrown before this point.
					close(ps);
					close(rs);

					// A missing row is not an error here: stored becomes true whether or not a row
					// was deleted.
					if (pobj != null) {
						ct.delete(connection, pobj);
					}
					
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The SQL error is printed and rethrown, so respond below is never reached and
					// no result is sent.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(rs);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawer.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawer pobj = null;

					// ein neues Key objekt
					PosDrawer lk = this.jsPosDrawer.toPosDrawer();
					int dbno = 1;
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawer();
						ct.getResult(pobj, rs, 1);
					}
					close(ps);
					close(rs);

					if (this.action == 1) {
						// nur bei update
						if (pobj != null) {
							// The update is given both the new values in lk and the row just read
							// from the database.
							PosDrawer newObject = (PosDrawer) ct.update(connection, lk, pobj);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							// Updating a row that does not exist reports -doesNotExists and leaves
							// stored unset.
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action == 2) {
						if (pobj == null) {
							// Inserts only when the lookup found nothing, so repeating an insert
							// with the same key reports -exists instead.
							PosDrawer newObject = (PosDrawer) ct.insert(connection, lk, true);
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
		// Reached on every path that does not throw, including a missing bean, a missing action
		// and an unknown action.
		response.respond(result);
	}
}

/*
 * Handles one session-bound JSON request that deletes, updates or inserts a single
 * PosDrawerEcashTerminal row, which links a drawer to an ecash terminal, and answers with a
 * JSStoreResult. The setters supply the JSON bean and the action before executeSql runs.
 * executeSql builds a key object from the bean and overwrites its tenant number and POS code from
 * the responder's properties. It then looks up the row by tenant_no, pos_cd, ecash_terminal_cd and
 * drawer_no, and the action decides whether that row is deleted, updated or a new one inserted. A
 * JSStoreResult holding the action is always responded unless an SQL error is thrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosDrawerEcashTerminal;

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
import net.ixvavel.pos.beans.GJSPosDrawerEcashTerminal;

public class GStoreJSPosDrawerEcashTerminal extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Incoming terminal assignment; when null, executeSql skips all database work and responds
	 * with just the action.
	 */
	private GJSPosDrawerEcashTerminal jsPosDrawerEcashTerminal;
	/**
	 * Same codes as the other store transactions: -1 delete, 1 update, 2 insert, and any other
	 * value only runs the lookup and leaves stored unset.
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

	public GJSPosDrawerEcashTerminal getJsPosDrawerEcashTerminal() {
		return jsPosDrawerEcashTerminal;
	}

	public void setJsPosDrawerEcashTerminal(GJSPosDrawerEcashTerminal jsPosDrawerEcashTerminal) {
		this.jsPosDrawerEcashTerminal = jsPosDrawerEcashTerminal;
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

		// A missing bean or action skips every query, yet a result is still responded below.
		if (this.jsPosDrawerEcashTerminal != null && this.action != null) {
			// Conversion must happen before toPosDrawerEcashTerminal so the key object carries the
			// converted values.
			this.jsPosDrawerEcashTerminal.stringToDouble();

			if (this.action == -1) {
				// bei -1 den satz loeschen
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawerEcashTerminal.class.getName());

					// The select is built from the cached table mapping, so its column order
					// matches what getResult reads back into pobj.
					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  ecash_terminal_cd = ? ";
					where += "  AND  drawer_no = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawerEcashTerminal pobj = null;

					// ein neues Key objekt
					PosDrawerEcashTerminal lk = this.jsPosDrawerEcashTerminal.toPosDrawerEcashTerminal();
					int dbno = 1;
					// Whatever tenant and POS code the JSON held are replaced here; a missing
					// tenant-no property gives tenant 1.
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					// Binds the four key values from lk from parameter index 1 onward, so the
					// terminal code and drawer number placeholders must follow the order the key
					// is bound.
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawerEcashTerminal();
						ct.getResult(pobj, rs, 1);
					}
					// Released right after the lookup so the later delete, update or insert runs
					// without this statement open; finally repeats the close for error paths.
					close(ps);
					close(rs);

					if (pobj != null) {
						ct.delete(connection, pobj);
					}
					
					// Set even when no row matched, so a delete of an absent assignment also
					// reports stored.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printing then rethrowing means the caller sees the SQLException and
					// response.respond below is skipped.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(rs);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawerEcashTerminal.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  ecash_terminal_cd = ? ";
					where += "  AND  drawer_no = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawerEcashTerminal pobj = null;

					// ein neues Key objekt
					PosDrawerEcashTerminal lk = this.jsPosDrawerEcashTerminal.toPosDrawerEcashTerminal();
					int dbno = 1;
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawerEcashTerminal();
						ct.getResult(pobj, rs, 1);
					}
					close(ps);
					close(rs);

					if (this.action == 1) {
						// nur bei update
						if (pobj != null) {
							// The new values come from lk, and the row read from the database is
							// passed along with them.
							PosDrawerEcashTerminal newObject = (PosDrawerEcashTerminal) ct.update(connection, lk, pobj);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							// No matching row for an update: the result carries -doesNotExists and
							// stored stays unset.
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action == 2) {
						// Insert happens only when the key is still free; an existing row yields
						// -exists.
						if (pobj == null) {
							PosDrawerEcashTerminal newObject = (PosDrawerEcashTerminal) ct.insert(connection, lk, true);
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
		// Sent for every non-throwing path, including the cases where no database work was done.
		response.respond(result);
	}
}

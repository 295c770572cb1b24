/*
 * Handles one session-bound JSON request that deletes, updates or inserts a single
 * PosDrawerPrinter row and answers with a JSStoreResult. The setters provide the JSON bean and the
 * action code before executeSql runs. executeSql turns the bean into a key object and replaces its
 * tenant number and POS code with the responder's properties. It then reads any existing row by
 * tenant_no, pos_cd, drawer_no and printer_type and uses that lookup to choose between delete,
 * update and insert. The action is echoed in every result, which is responded unless an SQL error
 * is thrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosDrawerPrinter;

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
import net.ixvavel.pos.beans.GJSPosDrawerPrinter;

public class GStoreJSPosDrawerPrinter extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Incoming printer assignment; when null, no query runs and the result carries only the
	 * action.
	 */
	private GJSPosDrawerPrinter jsPosDrawerPrinter;
	/**
	 * -1 deletes, 1 updates, 2 inserts; other non-null values run the lookup only and leave stored
	 * unset.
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

	public GJSPosDrawerPrinter getJsPosDrawerPrinter() {
		return jsPosDrawerPrinter;
	}

	public void setJsPosDrawerPrinter(GJSPosDrawerPrinter jsPosDrawerPrinter) {
		this.jsPosDrawerPrinter = jsPosDrawerPrinter;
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

		// Both must be present before any SQL is run; otherwise only the action is echoed.
		if (this.jsPosDrawerPrinter != null && this.action != null) {
			// Converted before toPosDrawerPrinter so the key object holds the converted values in
			// both branches.
			this.jsPosDrawerPrinter.stringToDouble();

			if (this.action == -1) {
				// bei -1 den satz loeschen
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawerPrinter.class.getName());

					// Columns and table name are taken from the cached mapping for
					// PosDrawerPrinter rather than written out here.
					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";
					where += "  AND  printer_type = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawerPrinter pobj = null;

					// ein neues Key objekt
					PosDrawerPrinter lk = this.jsPosDrawerPrinter.toPosDrawerPrinter();
					int dbno = 1;
					// JSON-supplied tenant and POS code are replaced; tenant defaults to 1 when
					// the tenant-no property is missing.
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					// Fills the placeholders from lk starting at index 1, so drawer_no and
					// printer_type must appear in the order the key is bound.
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawerPrinter();
						ct.getResult(pobj, rs, 1);
					}
					// Closed early so the write below runs after the lookup statement is released;
					// the finally block closes again if an exception came first.
					close(ps);
					close(rs);

					if (pobj != null) {
						ct.delete(connection, pobj);
					}
					
					// stored is true here whether or not a printer row matched.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// After printing, the exception is rethrown, so no result is sent for a failed
					// query.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(rs);
					close(ps);
				}
			} else {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosDrawerPrinter.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " +
						ct.getTableName();

					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  drawer_no = ? ";
					where += "  AND  printer_type = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = connection.prepareStatement(sql + where);

					PosDrawerPrinter pobj = null;

					// ein neues Key objekt
					PosDrawerPrinter lk = this.jsPosDrawerPrinter.toPosDrawerPrinter();
					int dbno = 1;
					lk.setTenantNo(response.getIntProperty("tenant-no", 1));
					lk.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, dbno, lk);

					rs = ps.executeQuery();
					if (rs.next()) {
						pobj = new PosDrawerPrinter();
						ct.getResult(pobj, rs, 1);
					}
					close(ps);
					close(rs);

					if (this.action == 1) {
						// nur bei update
						if (pobj != null) {
							// Receives both lk, holding the new values, and the row read from the
							// database.
							PosDrawerPrinter newObject = (PosDrawerPrinter) ct.update(connection, lk, pobj);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							// An update without an existing row reports -doesNotExists instead of
							// creating one.
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action == 2) {
						// Insert only for a key not yet present; otherwise -exists is reported and
						// nothing is written.
						if (pobj == null) {
							PosDrawerPrinter newObject = (PosDrawerPrinter) ct.insert(connection, lk, true);
							result.setStoredObject(newObject);
							result.setStored(new Boolean(true));
						} else {
							// Duplicate key: the result keeps stored unset and carries -exists.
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
		// Reached on every path that does not throw, so callers always get a result for the action
		// they sent.
		response.respond(result);
	}
}

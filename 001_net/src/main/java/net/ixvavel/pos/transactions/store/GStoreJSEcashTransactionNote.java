/*
 * Deletes, updates or inserts one note belonging to an e-cash transaction, chosen by an action
 * code, and replies with a JSStoreResult. The caller fills the note bean and action through the
 * setters, then executeSql converts the bean and forces tenant and POS code from the responder's
 * properties. It then reads any existing row by the four-part key of tenant, POS code, transaction
 * id and note id. That lookup decides the outcome: delete removes a found note, update requires
 * one, and insert requires its absence. The result is sent once after all branches, including when
 * bean or action is null.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.EcashTransactionNote;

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
import net.ixvavel.pos.beans.GJSEcashTransactionNote;

public class GStoreJSEcashTransactionNote extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;

	private GJSEcashTransactionNote jsEcashTransactionNote;
	/**
	 * Action code: -1 deletes, 1 updates, 2 inserts, and null means no database access. Other
	 * values run the select and store nothing.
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

	public GJSEcashTransactionNote getJsEcashTransactionNote() {
		return this.jsEcashTransactionNote;
	}

	public void setJsEcashTransactionNote(GJSEcashTransactionNote jsEcashTransactionNote) {
		this.jsEcashTransactionNote = jsEcashTransactionNote;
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
		// Echoed into the result before the null check, so even an empty answer names its action.
		result.setAction(action);

		// Missing bean or action sends a result holding just the action.
		if ((this.jsEcashTransactionNote == null) || (this.action == null)) {
			// do nothing
		} else {

			this.jsEcashTransactionNote.stringToDouble();

			if (action.intValue() == -1) {
				// Delete
				try {
					// Table metadata and the write operations for the note bean come from this
					// CacheTable.
					CacheTable ct = response.getCache().getCacheTable(EcashTransactionNote.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EcashTransactionNote.tenantNo
					where += "  AND  pos_cd = ? "; // EcashTransactionNote.posCd
					where += "  AND  ecash_transaction_id = ? "; // EcashTransactionNote.ecashTransactionId
					where += "  AND  ecash_transaction_note_id = ? "; // EcashTransactionNote.ecashTransactionNoteId

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EcashTransactionNote requestObj = this.jsEcashTransactionNote.toEcashTransactionNote();
					int qp = 1;

					// Tenant (1 if the property yields its default) and POS code come from the
					// responder and replace the bean's values; the transaction id and note id stay
					// as the client sent them.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));

					// Fills the four placeholders from index 1 in the order the key binding uses,
					// which must match the where clause above.
					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EcashTransactionNote oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new EcashTransactionNote();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the delete runs; finally repeats the close for exception
					// paths.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is set even when no note matched, so a repeated delete of the same
					// note also answers with stored set.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// Printed and rethrown: a failing statement ends the call without a response
					// from this method.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				// Update or insert

				try {
					CacheTable ct = response.getCache().getCacheTable(EcashTransactionNote.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";

					where += "  where  tenant_no = ? "; // EcashTransactionNote.tenantNo
					where += "  AND  pos_cd = ? "; // EcashTransactionNote.posCd
					where += "  AND  ecash_transaction_id = ? "; // EcashTransactionNote.ecashTransactionId
					where += "  AND  ecash_transaction_note_id = ? "; // EcashTransactionNote.ecashTransactionNoteId

					System.err.println(new Date() + ">> SQL " + sql + where);

					ps = c.prepareStatement(sql + where);
					EcashTransactionNote requestObj = this.jsEcashTransactionNote.toEcashTransactionNote();
					int qp = 1;

					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));

					ct.setPrimaryKey(ps, qp, requestObj);

					r = ps.executeQuery();

					EcashTransactionNote oldObj = null;
					if (r.next()) {
						// oldObj not null

						oldObj = new EcashTransactionNote();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Example: action 2 for an unused note id inserts and returns the new note
					// with stored set, while the same request sent again finds the row and answers
					// -exists. Action 1 on an unknown note id answers -doesNotExists.
					if (action.intValue() == 1) {
						// Changed
						if (oldObj != null) {
							// oldObj found, update
							EcashTransactionNote newObj = (EcashTransactionNote) ct.update(c, requestObj, oldObj);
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
							EcashTransactionNote newObj = (EcashTransactionNote) ct.insert(c, requestObj, true);
							// The object returned by insert is sent back rather than requestObj,
							// so the client sees what the insert produced.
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
		// Reached on every path that did not throw, so each such request gets exactly one
		// response.
		response.respond(result);
	}
}

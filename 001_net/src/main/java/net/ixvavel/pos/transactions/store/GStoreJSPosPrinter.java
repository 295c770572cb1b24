/*
 * Saves one printer setting for a point-of-sale terminal from a JSON request. executeSql builds a
 * PosPrinter from the client bean and fills tenant number and pos code from the responder. It then
 * fetches the row matching tenant, pos code and printer type. The action code decides the next
 * step: -1 deletes any found row, 1 updates only a found row, and 2 inserts only when none was
 * found. The answer is a JSStoreResult sent through response.respond.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosPrinter;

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
import net.ixvavel.pos.beans.GJSPosPrinter;

public class GStoreJSPosPrinter extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private GJSPosPrinter jsPosPrinter;
	/**
	 * Holds -1, 1 or 2 for the three write paths. Any other non-null value leads to a read with no
	 * write, and null skips the database.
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

	public GJSPosPrinter getJsPosPrinter() {
    	return this.jsPosPrinter;
    }

	public void setJsPosPrinter(GJSPosPrinter jsPosPrinter) {
    	this.jsPosPrinter = jsPosPrinter;
    }

	public Integer getAction() {
    	return this.action;
    }

	public void setAction(Integer action) {
    	this.action = action;
    }

	/**
	 * The same connection serves the lookup and the following write. An SQLException is printed
	 * and rethrown, and no result is sent in that case.
	 */
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPosPrinter != null && this.action != null) {
			// Called first, so toPosPrinter works from the prepared bean values.
			this.jsPosPrinter.stringToDouble();
			if (this.action.intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosPrinter.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// Three positional placeholders filled by setPrimaryKey from index 1. Their
					// order must follow the key order it binds.
					String where = "";
					where += "  where ";
					where += " tenant_no = ? ";
					where += "  AND ";
					where += " pos_cd = ? ";
					where += "  AND ";
					where += " printer_type = ? ";
					System.err.println(new Date()+">> SQL "+ sql + where);
					ps = c.prepareStatement(sql + where);
					PosPrinter requestObj = this.jsPosPrinter.toPosPrinter();
					PosPrinter oldObj;
					int qp = 1;
					// A missing tenant-no property gives tenant 1. Pos code always comes from the
					// responder, so a client cannot address another terminal's printer through
					// this key.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					qp = 1;
					oldObj = null;
					// At most one row becomes oldObj. No match leaves it null.
					while (r.next()) {
						oldObj = new PosPrinter();						ct.getResult(oldObj, r, qp);
						break;
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is true even if no printer row existed to delete.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					ex.printStackTrace();
				throw ex;} finally {
					// Releases the statement and result set when an exception interrupts the
					// block.
					close(r);
					close(ps);
				}
			} else {
			   	try {
				CacheTable ct = response.getCache().getCacheTable(PosPrinter.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where ";
				where += " tenant_no = ? ";
				where += "  AND ";
				where += " pos_cd = ? ";
				where += "  AND ";
				where += " printer_type = ? ";
				System.err.println(new Date()+">> SQL "+ sql + where);
				ps = c.prepareStatement(sql + where);
				PosPrinter requestObj = this.jsPosPrinter.toPosPrinter();
				PosPrinter oldObj;
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setPosCd(response.getProperty("pos-cd"));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				qp = 1;
				oldObj = null;
				while (r.next()) {
						oldObj = new PosPrinter();						qp = ct.getResult(oldObj, r, qp);
					break;
					}
				close(ps);
				close(r);
				// Update needs an existing row. Without one, the message is "-doesNotExists" and
				// stored stays unset.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						PosPrinter newObj; 
						newObj = (PosPrinter) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					// Insert needs the key to be free. An existing printer row for the same type
					// gives "-exists".
					if (oldObj == null) {
						PosPrinter newObj; 
						newObj = (PosPrinter) ct.insert(c, requestObj, true);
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
	// Runs after every branch that finished without an exception.
	response.respond(result);
    }

}

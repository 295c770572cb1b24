/*
 * Keeps payment types in step with client requests. executeSql turns the client bean into a
 * PosPaymentType and reads the row with the same five-part key. It then removes it (-1), updates
 * it only if present (1), or inserts it only if absent (2). Other action codes perform the read
 * and write nothing. Only the tenant number comes from the responder, so the rest of the key is
 * whatever the client sent. The JSStoreResult is answered through response.respond unless an
 * exception ends the call first.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosPaymentType;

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
import net.ixvavel.pos.beans.GJSPosPaymentType;

public class GStoreJSPosPaymentType extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private GJSPosPaymentType jsPosPaymentType;
	/**
	 * Null here, or a null bean, means no database access at all. The result then returns with
	 * just the action set.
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

	public GJSPosPaymentType getJsPosPaymentType() {
    	return this.jsPosPaymentType;
    }

	public void setJsPosPaymentType(GJSPosPaymentType jsPosPaymentType) {
    	this.jsPosPaymentType = jsPosPaymentType;
    }

	public Integer getAction() {
    	return this.action;
    }

	public void setAction(Integer action) {
    	this.action = action;
    }

	/**
	 * The outcome is reported through result flags and message codes, not by return value.
	 * Exceptions propagate before respond is reached.
	 */
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
		if (this.jsPosPaymentType != null && this.action != null) {
			// Must run before toPosPaymentType, which reads the prepared bean.
			this.jsPosPaymentType.stringToDouble();
			if (this.action.intValue() == -1) {
				try {
					CacheTable ct = response.getCache().getCacheTable(PosPaymentType.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					// Bound positionally by setPrimaryKey from index 1. The column order here has
					// to agree with the order in which it binds the key.
					String where = "";
					where += "  where ";
					where += " tenant_no = ? ";
					where += "  AND ";
					where += " payment_type = ? ";
					where += "  AND ";
					where += " sales_inv = ? ";
					where += "  AND ";
					where += " purchase_inv = ? ";
					where += "  AND ";
					where += " payment_direction = ? ";
					System.err.println(new Date()+">> SQL "+ sql + where);
					ps = c.prepareStatement(sql + where);
					PosPaymentType requestObj = this.jsPosPaymentType.toPosPaymentType();
					PosPaymentType oldObj;
					int qp = 1;
					// Only the tenant is forced, defaulting to 1. Payment type, both invoice
					// columns and direction stay as the client sent them.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					qp = 1;
					oldObj = null;
					// Takes at most one row. With no rows oldObj stays null, which later decides
					// between insert and update.
					while (r.next()) {
						oldObj = new PosPaymentType();						ct.getResult(oldObj, r, qp);
						break;
					}
					close(ps);
					close(r);
					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Success is set whether or not a row was found, so deleting a missing key
					// still reports stored.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					ex.printStackTrace();
				throw ex;} finally {
					// These closes repeat the ones in the try so the resources are also released
					// on the exception path.
					close(r);
					close(ps);
				}
			} else {
			   	try {
				CacheTable ct = response.getCache().getCacheTable(PosPaymentType.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where ";
				where += " tenant_no = ? ";
				where += "  AND ";
				where += " payment_type = ? ";
				where += "  AND ";
				where += " sales_inv = ? ";
				where += "  AND ";
				where += " purchase_inv = ? ";
				where += "  AND ";
				where += " payment_direction = ? ";
				System.err.println(new Date()+">> SQL "+ sql + where);
				ps = c.prepareStatement(sql + where);
				PosPaymentType requestObj = this.jsPosPaymentType.toPosPaymentType();
				PosPaymentType oldObj;
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				qp = 1;
				oldObj = null;
				while (r.next()) {
						oldObj = new PosPaymentType();						qp = ct.getResult(oldObj, r, qp);
					break;
					}
				close(ps);
				close(r);
				// For example, action 1 with a key that matches nothing yields messageCd
				// "-doesNotExists" and no stored object.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						PosPaymentType newObj; 
						newObj = (PosPaymentType) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					// Action 2 writes only for a new key. A duplicate key returns "-exists"
					// without touching the row.
					if (oldObj == null) {
						PosPaymentType newObj; 
						newObj = (PosPaymentType) ct.insert(c, requestObj, true);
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
	// Sends the result even when neither branch changed anything, such as for an action of 3.
	response.respond(result);
    }

}

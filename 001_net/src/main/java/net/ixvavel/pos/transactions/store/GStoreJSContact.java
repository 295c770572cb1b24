/*
 * Deletes, updates or inserts a contact row for a JSON request, depending on the action code.
 * executeSql builds a select on tenant_no and contact_no and reads at most one existing row. It
 * then either removes that row, replaces it with the request values, or inserts the request when
 * nothing was found. The tenant comes from the responder configuration, while the contact number
 * stays as the request supplied it.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Contact;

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
import net.ixvavel.pos.beans.GJSContact;

public class GStoreJSContact extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	private GJSContact jsContact;
	/**
	 * -1 means delete, 1 means update and 2 means insert. With any other value the row is read and
	 * the reply only echoes the action.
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

	public GJSContact getJsContact() {
		return jsContact;
	}

	public void setJsContact(GJSContact jsContact) {
		this.jsContact = jsContact;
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
		result.setAction(action);
		// Returns early with an otherwise empty result when the bean or the action is absent.
		if (jsContact == null || action == null) {
			response.respond(result);
			return;
		}
		jsContact.stringToDouble();
		if (this.action.intValue() == -1) {
			try {
				CacheTable ct = response.getCache().getCacheTable(Contact.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  contact_no = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Contact requestObj = jsContact.toContact();
				int qp = 1;
				// Only the tenant is overridden, with a default of 1, so the contact_no
				// placeholder uses the number from the request.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				// Supplies tenant_no and contact_no to the two placeholders, beginning at
				// parameter 1.
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Contact oldObj = null;
				if (r.next()) {
					oldObj = new Contact();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				// A delete of a contact that doesn't exist is still answered with stored true.
				result.setStored(new Boolean(true));
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// The finally block closes the result set and statement a second time to cover
				// exceptions thrown before the earlier closes.
				close(r);
				close(ps);
			}
		} else {
			try {
				CacheTable ct = response.getCache().getCacheTable(Contact.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  contact_no = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Contact requestObj = jsContact.toContact();
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Contact oldObj = null;
				if (r.next()) {
					oldObj = new Contact();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				// Example: updating contact 7 when no row exists gives -doesNotExists, while
				// inserting it creates the row and returns the stored object.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						Contact newObj = (Contact) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					if (oldObj == null) {
						Contact newObj = (Contact) ct.insert(c, requestObj, true);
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
		response.respond(result);
	}
}

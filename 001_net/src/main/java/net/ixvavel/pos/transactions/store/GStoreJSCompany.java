/*
 * Stores one company row from a JSON request, where the action value picks delete, update or
 * insert. executeSql looks up the current row by tenant and company number and then branches on
 * the action and on whether that row exists. Both key columns are taken from responder properties,
 * so the row affected is the configured company rather than any number sent in the request. Every
 * path that doesn't throw answers through the responder with a JSStoreResult that echoes the
 * action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Company;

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
import net.ixvavel.pos.beans.GJSCompany;

public class GStoreJSCompany extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	private GJSCompany jsCompany;
	/**
	 * Operation code, where -1 is delete, 1 is update and 2 is insert. Other codes read the row
	 * but change nothing.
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

	public GJSCompany getJsCompany() {
		return jsCompany;
	}

	public void setJsCompany(GJSCompany jsCompany) {
		this.jsCompany = jsCompany;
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
		// A missing bean or action short-circuits to a reply with no stored flag and no message
		// code.
		if (jsCompany == null || action == null) {
			response.respond(result);
			return;
		}
		jsCompany.stringToDouble();
		if (this.action.intValue() == -1) {
			try {
				CacheTable ct = response.getCache().getCacheTable(Company.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Company requestObj = jsCompany.toCompany();
				int qp = 1;
				// These properties default to 1 when unset, so an empty configuration always
				// targets tenant 1, company 1.
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				// Binds the two key placeholders, tenant_no then company_no, from requestObj
				// starting at index 1.
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Company oldObj = null;
				if (r.next()) {
					oldObj = new Company();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				if (oldObj != null) {
					ct.delete(c, oldObj);
				}
				// Reports stored even if no company row was found to delete.
				result.setStored(new Boolean(true));
			} catch (SQLException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				// Repeats the closes so the statement and result set are released when an
				// exception left the try early.
				close(r);
				close(ps);
			}
		} else {
			try {
				CacheTable ct = response.getCache().getCacheTable(Company.class.getName());
				String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
				String where = "";
				where += "  where  tenant_no = ? ";
				where += "  AND  company_no = ? ";
				System.err.println(new Date() + ">> SQL " + sql + where);
				ps = c.prepareStatement(sql + where);
				Company requestObj = jsCompany.toCompany();
				int qp = 1;
				requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
				requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
				ct.setPrimaryKey(ps, qp, requestObj);
				r = ps.executeQuery();
				Company oldObj = null;
				if (r.next()) {
					oldObj = new Company();
					ct.getResult(oldObj, r, 1);
				}
				close(ps);
				close(r);
				// Update needs the old row, which ct.update receives alongside the request values.
				// Insert needs its absence. The opposite case in each branch only sets a message
				// code.
				if (this.action.intValue() == 1) {
					if (oldObj != null) {
						Company newObj = (Company) ct.update(c, requestObj, oldObj);
						result.setStoredObject(newObj);
						result.setStored(new Boolean(true));
					} else {
						result.setMessageCd("-doesNotExists");
					}
				} else if (this.action.intValue() == 2) {
					if (oldObj == null) {
						Company newObj = (Company) ct.insert(c, requestObj, true);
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

/*
 * Handles a session-bound JSON request that deletes, updates or inserts one sales delivery-note
 * row (SalesDln) according to the action code. executeSql converts the payload bean and stamps
 * tenant, POS code, company, department and business unit from responder properties. It queries
 * the existing row by tenant_no, pos_cd and sales_dln_id via the CacheTable for SalesDln. The
 * found-or-not result then gates the write: -1 removes a found row, 1 updates only an existing
 * one, 2 inserts only a new one. The outcome goes back as a JSStoreResult.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesDln;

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
import net.ixvavel.pos.beans.GJSSalesDln;

public class GStoreJSSalesDln extends AbstractJsonSqlTransaction {
	private static final long	         serialVersionUID	= 1L;

	/**
	 * Incoming payload; null skips all SQL and only the action is returned.
	 */
	private GJSSalesDln              jsSalesDln;

	/**
	 * -1 delete, 1 update, 2 insert; other values do the lookup and store nothing.
	 */
	private Integer	                 action;

	private String	                 sessionHash;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public GJSSalesDln getJsSalesDln() {
		return jsSalesDln;
	}

	public void setJsSalesDln(GJSSalesDln jsSalesDln) {
		this.jsSalesDln = jsSalesDln;
	}

	public Integer getAction() {
		return action;
	}

	public void setAction(Integer action) {
		this.action = action;
	}

	public void executeSql(Session session, IResponder response,
	        Connection c) throws Exception {

		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(action);

		if (jsSalesDln != null && action != null) {
			// Runs before toSalesDln in both branches, so conversion sees whatever this call
			// prepares.
			this.jsSalesDln.stringToDouble();
            
			// Deleting a row that does not exist still reports stored as true.
			if (action == -1) {
				try {
					CacheTable ct = response.getCache()
					        .getCacheTable(SalesDln.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					// Placeholder order must match how ct.setPrimaryKey binds the key from index
					// 1.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDln requestObj = this.jsSalesDln.toSalesDln();
					int qp = 1;
					
					// Five values are forced from responder properties, integers defaulting to 1,
					// and the POS code has no default.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesDln oldObj = null;

					// Only the first result row is read; oldObj stays null when none matches.
					if (r.next()) {
						oldObj = new SalesDln();
						ct.getResult(oldObj, r, 1);
					}

					// Closed before the write; finally repeats the close for failure paths.
					this.close(ps);
					this.close(r);

					if (oldObj != null) {
                        
						ct.delete(c, oldObj);
					}

					result.setStored(new Boolean(true));

				} catch (SQLException ex) {
					// Printed and rethrown, so no result is sent for SQL failures.
					ex.printStackTrace();
					throw ex;
				} finally {
					this.close(r);
					this.close(ps);
				}
			} else {
				try {
					
					CacheTable ct = response.getCache().getCacheTable(
					        SalesDln.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDln requestObj = this.jsSalesDln.toSalesDln();
					int qp = 1;
					
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesDln oldObj = null;

					if (r.next()) {
						oldObj = new SalesDln();
						ct.getResult(oldObj, r, 1);
					}

					this.close(ps);
					this.close(r);
					// Update requires the row to exist; otherwise the reply carries -doesNotExists
					// and stored stays unset.
					if (action == 1) {
						if (oldObj != null) {
							SalesDln newObj = (SalesDln) ct.update(c, requestObj,
							        oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert requires no existing row; if one exists the reply is -exists and
						// nothing is written.
						if (oldObj == null) {
							SalesDln newObj = (SalesDln) ct.insert(
							        c, requestObj, true);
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
					this.close(r);
					this.close(ps);
				}
			}
		}

		// Sent whenever no exception escaped, including the null-payload case.
		response.respond(result);
	}

}

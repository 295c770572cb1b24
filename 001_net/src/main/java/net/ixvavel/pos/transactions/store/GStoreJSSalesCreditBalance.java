/*
 * Handles a session-bound JSON request that deletes, updates or inserts one sales credit balance
 * row, chosen by the action code. executeSql converts the payload into a SalesCreditBalance and
 * overwrites its tenant, POS code, company and department from responder properties. It then looks
 * up an existing row by tenant_no, pos_cd and sales_credit_balance_id through the CacheTable
 * registered for that class. Whether a row was found decides the outcome, and a JSStoreResult is
 * sent back unless an exception escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesCreditBalance;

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
import net.ixvavel.pos.beans.GJSSalesCreditBalance;

public class GStoreJSSalesCreditBalance extends AbstractJsonSqlTransaction {
	private static final long	         serialVersionUID	= 1L;

	/**
	 * Request payload; when it is null, no database work happens and the reply carries only the
	 * action.
	 */
	private GJSSalesCreditBalance              jsSalesCreditBalance;

	/**
	 * Operation code: -1 deletes, 1 updates, 2 inserts; any other non-null value runs the lookup
	 * but never sets stored.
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

	public GJSSalesCreditBalance getJsSalesCreditBalance() {
		return jsSalesCreditBalance;
	}

	public void setJsSalesCreditBalance(GJSSalesCreditBalance jsSalesCreditBalance) {
		this.jsSalesCreditBalance = jsSalesCreditBalance;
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
		// The action is echoed into the result even when it or the payload is null.
		result.setAction(action);

		if (jsSalesCreditBalance != null && action != null) {
			// Called before toSalesCreditBalance in both branches, so the conversion sees whatever
			// this call prepares on the payload.
			this.jsSalesCreditBalance.stringToDouble();
            
			// Delete path: a missing row is not an error, and stored is still reported true.
			if (action == -1) {
				try {
					CacheTable ct = response.getCache()
					        .getCacheTable(SalesCreditBalance.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					// The three placeholders must follow the order in which ct.setPrimaryKey binds
					// key columns from index 1, or values land on the wrong columns.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_credit_balance_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesCreditBalance requestObj = this.jsSalesCreditBalance.toSalesCreditBalance();
					int qp = 1;
					
					// Tenant, company and department come from responder properties (1 when
					// absent), and the POS code has no default, so the key is bound with these
					// values rather than the client's.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesCreditBalance oldObj = null;

					// Only the first matching row is read into oldObj.
					if (r.next()) {
						oldObj = new SalesCreditBalance();
						ct.getResult(oldObj, r, 1);
					}

					// Released before the write; the finally block closes them again on every
					// path, including a failed query.
					this.close(ps);
					this.close(r);

					if (oldObj != null) {
                        
						ct.delete(c, oldObj);
					}

					result.setStored(new Boolean(true));

				} catch (SQLException ex) {
					// SQL errors are printed and rethrown, so respond is skipped; other exceptions
					// propagate without this print.
					ex.printStackTrace();
					throw ex;
				} finally {
					this.close(r);
					this.close(ps);
				}
			} else {
				// Update and insert share the same key lookup as the delete branch.
				try {
					
					CacheTable ct = response.getCache().getCacheTable(
					        SalesCreditBalance.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_credit_balance_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesCreditBalance requestObj = this.jsSalesCreditBalance.toSalesCreditBalance();
					int qp = 1;
					
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesCreditBalance oldObj = null;

					if (r.next()) {
						oldObj = new SalesCreditBalance();
						ct.getResult(oldObj, r, 1);
					}

					this.close(ps);
					this.close(r);
					// Update needs an existing row; ct.update gets both the request values and the
					// old row, and its return value becomes the stored object.
					if (action == 1) {
						if (oldObj != null) {
							SalesCreditBalance newObj = (SalesCreditBalance) ct.update(
							        c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert only when nothing matches the key; a second insert with the same
						// sales_credit_balance_id gets -exists and writes nothing.
						if (oldObj == null) {
							SalesCreditBalance newObj = (SalesCreditBalance) ct.insert(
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

		// Reached only when no exception was thrown; stored stays unset for -doesNotExists,
		// -exists and unknown actions.
		response.respond(result);
	}

}

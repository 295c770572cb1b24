/*
 * Creates, changes or removes one currency record received as JSON, depending on a numeric action
 * code. The framework fills the bean, the action and the session hash through the setters and then
 * calls executeSql with an open connection. Every branch first looks up the current row by tenant
 * and currency code through the CacheTable registered for Currency, and whether that row exists
 * decides which write runs. The outcome goes back as a JSStoreResult through response.respond,
 * which is only reached when no exception leaves executeSql.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Currency;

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
import net.ixvavel.pos.beans.GJSCurrency;

public class GStoreJSCurrency extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private GJSCurrency jsCurrency;
	/**
	 * Action code read as -1 delete, 1 update, 2 insert; any other non-null value still runs the
	 * lookup but writes nothing, so the reply carries the action and no stored flag.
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

	public GJSCurrency getJsCurrency() {
        return this.jsCurrency;
    }

	public void setJsCurrency(GJSCurrency jsCurrency) {
        this.jsCurrency = jsCurrency;
    }

	public Integer getAction() {
        return this.action;
    }

	public void setAction(Integer action) {
        this.action = action;
    }

	public void executeSql(Session session, IResponder response,
			Connection c) throws Exception {
		JSStoreResult result = new JSStoreResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		result.setAction(this.action);
				
		// Without a bean or an action no SQL runs and the reply holds only the action value, which
		// may itself be null.
		if (this.jsCurrency != null && this.action != null) {

			this.jsCurrency.stringToDouble();

			// -1 = delete, 1 = update, 2 = insert
			if (this.action.intValue() == -1) {
				try {

					CacheTable ct = response.getCache().getCacheTable(Currency.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  currency_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Currency requestObj = this.jsCurrency.toCurrency();
					int qp = 1;
					// The tenant number is taken from the response properties and replaces
					// whatever the request held, so the lookup and any write use that tenant.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Currency oldObj = null;
					if (r.next()) {
						oldObj = new Currency();
						ct.getResult(oldObj, r, 1);
					}
					// Statement and result set are released once the old row is read, before the
					// write runs on the same connection; the finally block closes them again on
					// every path.
					close(ps);
					close(r);

					if (oldObj != null) {
						ct.delete(c, oldObj);
					}
					// Stored is set to true even when no row matched, so deleting a currency that
					// is not there is answered like a successful delete.
					result.setStored(new Boolean(true));
				} catch (SQLException ex) {
					// The error is printed and rethrown, so respond is skipped and the caller
					// receives the failure.
					ex.printStackTrace();
					throw ex;
				} finally {
					close(r);
					close(ps);
				}
			} else {
				try {

					CacheTable ct = response.getCache().getCacheTable(Currency.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName() ;
					String where = "  where  tenant_no = ? ";
					where += "  AND  currency_cd = ? ";
					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					Currency requestObj = this.jsCurrency.toCurrency();
					int qp = 1;
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					Currency oldObj = null;
					if (r.next()) {
						oldObj = new Currency();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Update needs an existing row and insert needs none; for example, action 2
					// for a currency code already stored for the tenant answers "-exists" with
					// stored left unset.
					if (this.action.intValue() == 1) {						
						if (oldObj != null) {
							Currency newObj;
							newObj = (Currency) ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (this.action.intValue() == 2) {
						if (oldObj == null) {
							Currency newObj;
							newObj = (Currency) ct.insert(c, requestObj, true);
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

		}
		response.respond(result);
	}

}

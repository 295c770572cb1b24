/*
 * Deletes, updates or inserts one sales invoice header row according to action and reports the
 * outcome in a JSStoreResult. executeSql maps the posted bean to DSalesInv after stringToDouble,
 * then sets tenant, POS code, company, department and business unit from responder properties. It
 * looks up the current row by tenant, POS code and invoice id. The lookup result gates each
 * action: update only on an existing row, insert only on a missing one, and delete only if one was
 * found.
 */
package net.ixvavel.pos.transactions.store;

/**
 * GStoreJSDSalesInv
 *
 **/
public class GStoreJSDSalesInv extends net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/** This transaction may only run within a session */
	@Override
	public boolean requiresSession() { return true; }

	/** the sessionHash */
	private java.lang.String sessionHash;

	public java.lang.String getSessionHash() { return sessionHash; }
	public void setSessionHash(java.lang.String sessionHash) { this.sessionHash = sessionHash; }
	
	/** jsDSalesInv */
	private net.ixvavel.pos.beans.GJSDSalesInv jsDSalesInv;

	/**
	 * When this is null, executeSql runs no SQL and responds with just the action.
	 */
	public net.ixvavel.pos.beans.GJSDSalesInv getJsDSalesInv() { return jsDSalesInv; }
	public void setJsDSalesInv(net.ixvavel.pos.beans.GJSDSalesInv dSalesInv) { jsDSalesInv = dSalesInv; }

	/** action: -1 deletes, 1 updates, 2 inserts */
	private Integer action;

	public Integer getAction() { return action; }
	public void setAction(Integer action) { this.action = action; }

	/**
	 * Requires a session. A SQLException is printed and rethrown, so no response is sent on that
	 * path.
	 */
	public void executeSql( net.rl.obj.json.transaction.Session session, net.rl.obj.json.transaction.IResponder response, java.sql.Connection c) throws Exception { 
		net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet r = null;
		result.setAction(action);
		if (jsDSalesInv != null && action != null) {
			// Converts before toDSalesInv is called, in both the delete and the write branch.
			jsDSalesInv.stringToDouble();
			if (action.intValue() == -1) {
				try {
					de.mibetix.pos.beans.DSalesInv oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInv.class.getName());

					// The select uses the cache table's column list so getResult can read the row
					// back starting at column 1.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					// Three placeholders, bound by ct.setPrimaryKey from index qp = 1; their order
					// must match the key order it uses.
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInv requestObj = jsDSalesInv.toDSalesInv();
					// Five context values come from responder properties, with 1 as the numeric
					// fallback; the WHERE clause uses only tenant and POS code of them.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					// oldObj stays null unless a row matches; only the first row is read.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInv();
						ct.getResult(oldObj, r, 1);
					}
					// Freed before ct.delete uses the connection; finally repeats the close on
					// every path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Reported as stored whether or not a row existed to delete.
					result.setStored(new Boolean(true));
				}
				catch (java.sql.SQLException ex) {
					ex.printStackTrace();
					throw ex;
				}
				finally {
					close(r);
					close(ps);
				}
			}
			else {
				try {
					de.mibetix.pos.beans.DSalesInv oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInv.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInv requestObj = jsDSalesInv.toDSalesInv();
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInv();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Update requires the found row and stores what ct.update returns; otherwise
					// the message code is -doesNotExists.
					if (action.intValue() == 1) {
						if (oldObj != null) {
							de.mibetix.pos.beans.DSalesInv newObj = (de.mibetix.pos.beans.DSalesInv)ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-doesNotExists");
						}
					}
					else if (action.intValue() == 2) {
						// Insert requires that no row was found; otherwise -exists is returned.
						// Action values other than -1, 1 and 2 run the select but change nothing.
						if (oldObj == null) {
							de.mibetix.pos.beans.DSalesInv newObj  = (de.mibetix.pos.beans.DSalesInv)ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-exists");
						}
					}
				}
				catch (java.sql.SQLException ex) {
					// Printed and rethrown, which bypasses respond.
					ex.printStackTrace();
					throw ex;
				}
				finally {
					close(r);
					close(ps);
				}
			}
		}
		response.respond(result);
	}
}

/*
 * Applies one delete, update or insert of a sales delivery note position row, chosen by action,
 * and answers with a JSStoreResult. executeSql converts the posted bean with stringToDouble and
 * toDSalesDlnPosition, then sets tenant, POS code, company and department from the responder's
 * properties. It reads any existing row by tenant, POS code, delivery note id and position id.
 * That row decides the outcome: update needs it, insert needs it absent, and delete removes it
 * only if found.
 */
package net.ixvavel.pos.transactions.store;

/**
 * GStoreJSDSalesDlnPosition
 *
 **/
public class GStoreJSDSalesDlnPosition extends net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/** This transaction may only run within a session */
	@Override
	public boolean requiresSession() { return true; }

	/** the sessionHash */
	private java.lang.String sessionHash;

	public java.lang.String getSessionHash() { return sessionHash; }
	public void setSessionHash(java.lang.String sessionHash) { this.sessionHash = sessionHash; }
	
	/** jsDSalesDlnPosition */
	private net.ixvavel.pos.beans.GJSDSalesDlnPosition jsDSalesDlnPosition;

	/**
	 * Holds the posted position; executeSql skips all database work while it is null.
	 */
	public net.ixvavel.pos.beans.GJSDSalesDlnPosition getJsDSalesDlnPosition() { return jsDSalesDlnPosition; }
	public void setJsDSalesDlnPosition(net.ixvavel.pos.beans.GJSDSalesDlnPosition dSalesDlnPosition) { jsDSalesDlnPosition = dSalesDlnPosition; }

	/** action: -1 deletes, 1 updates, 2 inserts */
	private Integer action;

	public Integer getAction() { return action; }
	public void setAction(Integer action) { this.action = action; }

	/**
	 * Runs only inside a session. If the bean or action is null, the response carries only the
	 * action. A SQLException is printed and rethrown, so respond is not reached on that path.
	 */
	public void executeSql( net.rl.obj.json.transaction.Session session, net.rl.obj.json.transaction.IResponder response, java.sql.Connection c) throws Exception { 
		net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet r = null;
		result.setAction(action);
		if (jsDSalesDlnPosition != null && action != null) {
			// Runs before toDSalesDlnPosition in both branches, so the mapped row sees the
			// converted values.
			jsDSalesDlnPosition.stringToDouble();
			if (action.intValue() == -1) {
				try {
					de.mibetix.pos.beans.DSalesDlnPosition oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesDlnPosition.class.getName());

					// Column list and table name come from the cache table registered for
					// DSalesDlnPosition, the same ct that later reads the row back with getResult.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";
					where += "  AND  sales_dln_position_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					// The four placeholders are bound by ct.setPrimaryKey starting at index qp =
					// 1, so the column order here must match the order in which it binds the key.
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesDlnPosition requestObj = jsDSalesDlnPosition.toDSalesDlnPosition();
					// Tenant, POS code, company and department come from responder properties, not
					// from the posted JSON, with 1 passed as the fallback for numeric ones; only
					// tenant and POS code appear in the WHERE clause.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					// Only the first matching row is read; oldObj stays null when nothing matches.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesDlnPosition();
						ct.getResult(oldObj, r, 1);
					}
					// Released before the delete runs on the same connection; the finally block
					// closes them again on every path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Set to true even when no row matched and nothing was deleted.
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
					de.mibetix.pos.beans.DSalesDlnPosition oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesDlnPosition.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";
					where += "  AND  sales_dln_position_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesDlnPosition requestObj = jsDSalesDlnPosition.toDSalesDlnPosition();
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesDlnPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Action 1 needs an existing row; ct.update receives both the request and the
					// old row, and its return value becomes the stored object. A missing row
					// yields -doesNotExists with stored left unset.
					if (action.intValue() == 1) {
						if (oldObj != null) {
							de.mibetix.pos.beans.DSalesDlnPosition newObj = (de.mibetix.pos.beans.DSalesDlnPosition)ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-doesNotExists");
						}
					}
					else if (action.intValue() == 2) {
						// Action 2 inserts only when no row matched; an existing row yields
						// -exists. Any other action, such as 0, reaches neither branch, so only
						// the action is returned.
						if (oldObj == null) {
							de.mibetix.pos.beans.DSalesDlnPosition newObj  = (de.mibetix.pos.beans.DSalesDlnPosition)ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-exists");
						}
					}
				}
				catch (java.sql.SQLException ex) {
					// Rethrowing skips respond, leaving the failure to the caller.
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

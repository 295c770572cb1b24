/*
 * Performs one delete, update or insert of a sales invoice position row, picked by action, and
 * returns a JSStoreResult. After stringToDouble, the posted bean is mapped to DSalesInvPosition
 * and gets tenant, POS code, company and department from responder properties. The current row is
 * fetched by tenant, POS code, invoice id and position id. Its presence controls the outcome:
 * update needs it, insert needs it absent, and delete removes it only when it exists.
 */
package net.ixvavel.pos.transactions.store;

/**
 * GStoreJSDSalesInvPosition
 *
 **/
public class GStoreJSDSalesInvPosition extends net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/** This transaction may only run within a session */
	@Override
	public boolean requiresSession() { return true; }

	/** the sessionHash */
	private java.lang.String sessionHash;

	public java.lang.String getSessionHash() { return sessionHash; }
	public void setSessionHash(java.lang.String sessionHash) { this.sessionHash = sessionHash; }
	
	/** jsDSalesInvPosition */
	private net.ixvavel.pos.beans.GJSDSalesInvPosition jsDSalesInvPosition;

	/**
	 * While null, executeSql does no database work and responds with only the action.
	 */
	public net.ixvavel.pos.beans.GJSDSalesInvPosition getJsDSalesInvPosition() { return jsDSalesInvPosition; }
	public void setJsDSalesInvPosition(net.ixvavel.pos.beans.GJSDSalesInvPosition dSalesInvPosition) { jsDSalesInvPosition = dSalesInvPosition; }

	/** action: -1 deletes, 1 updates, 2 inserts */
	private Integer action;

	public Integer getAction() { return action; }
	public void setAction(Integer action) { this.action = action; }

	/**
	 * Needs a session. A SQLException is printed and rethrown, so respond is not called on that
	 * path.
	 */
	public void executeSql( net.rl.obj.json.transaction.Session session, net.rl.obj.json.transaction.IResponder response, java.sql.Connection c) throws Exception { 
		net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet r = null;
		result.setAction(action);
		if (jsDSalesInvPosition != null && action != null) {
			// Done before toDSalesInvPosition in both branches so mapping uses converted values.
			jsDSalesInvPosition.stringToDouble();
			if (action.intValue() == -1) {
				try {
					de.mibetix.pos.beans.DSalesInvPosition oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInvPosition.class.getName());

					// Column list and table name come from the DSalesInvPosition cache table, the
					// same ct whose getResult reads the row from index 1.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					where += "  AND  sales_inv_position_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					// ct.setPrimaryKey fills the four placeholders from qp = 1; their order here
					// must match the key order it binds.
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInvPosition requestObj = jsDSalesInvPosition.toDSalesInvPosition();
					// Context values come from responder properties, not the JSON, with 1 as the
					// numeric fallback; only tenant and POS code are in the WHERE clause.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					// Only the first matching row is loaded; none leaves oldObj null.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					// Freed before the delete runs; the finally block closes them again on every
					// path.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// Stored is true whether or not a row was deleted.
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
					de.mibetix.pos.beans.DSalesInvPosition oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInvPosition.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					where += "  AND  sales_inv_position_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInvPosition requestObj = jsDSalesInvPosition.toDSalesInvPosition();
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
					requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInvPosition();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Action 1 updates only a found row and returns ct.update's result as the
					// stored object; otherwise -doesNotExists.
					if (action.intValue() == 1) {
						if (oldObj != null) {
							de.mibetix.pos.beans.DSalesInvPosition newObj = (de.mibetix.pos.beans.DSalesInvPosition)ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-doesNotExists");
						}
					}
					else if (action.intValue() == 2) {
						// Action 2 inserts only when no row was found, else -exists. Any other
						// action value reaches neither branch.
						if (oldObj == null) {
							de.mibetix.pos.beans.DSalesInvPosition newObj  = (de.mibetix.pos.beans.DSalesInvPosition)ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-exists");
						}
					}
				}
				catch (java.sql.SQLException ex) {
					// Rethrowing bypasses respond, leaving the error to the caller.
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

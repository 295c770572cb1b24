/*
 * Stores one payment line of a sales invoice, deleting, updating or inserting it as action says,
 * and replies with a JSStoreResult. The posted bean is converted with stringToDouble and mapped to
 * DSalesInvPayment. Only tenant and POS code are then taken from responder properties. An existing
 * row is looked up by tenant, POS code, invoice id and payment id. Whether that row exists decides
 * if update or insert proceeds, and delete acts only on a found row.
 */
package net.ixvavel.pos.transactions.store;

/**
 * GStoreJSDSalesInvPayment
 *
 **/
public class GStoreJSDSalesInvPayment extends net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/** This transaction may only run within a session */
	@Override
	public boolean requiresSession() { return true; }

	/** the sessionHash */
	private java.lang.String sessionHash;

	public java.lang.String getSessionHash() { return sessionHash; }
	public void setSessionHash(java.lang.String sessionHash) { this.sessionHash = sessionHash; }
	
	/** jsDSalesInvPayment */
	private net.ixvavel.pos.beans.GJSDSalesInvPayment jsDSalesInvPayment;

	/**
	 * A null value makes executeSql answer with only the action set.
	 */
	public net.ixvavel.pos.beans.GJSDSalesInvPayment getJsDSalesInvPayment() { return jsDSalesInvPayment; }
	public void setJsDSalesInvPayment(net.ixvavel.pos.beans.GJSDSalesInvPayment dSalesInvPayment) { jsDSalesInvPayment = dSalesInvPayment; }

	/** action: -1 deletes, 1 updates, 2 inserts */
	private Integer action;

	public Integer getAction() { return action; }
	public void setAction(Integer action) { this.action = action; }

	/**
	 * Session-bound. Rethrown SQLExceptions stop the method before respond.
	 */
	public void executeSql( net.rl.obj.json.transaction.Session session, net.rl.obj.json.transaction.IResponder response, java.sql.Connection c) throws Exception { 
		net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
		java.sql.PreparedStatement ps = null;
		java.sql.ResultSet r = null;
		result.setAction(action);
		if (jsDSalesInvPayment != null && action != null) {
			// Applied before toDSalesInvPayment so the mapped row holds converted values.
			jsDSalesInvPayment.stringToDouble();
			if (action.intValue() == -1) {
				try {
					de.mibetix.pos.beans.DSalesInvPayment oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInvPayment.class.getName());

					// Columns come from the payment cache table, matching what getResult reads
					// from index 1.
					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					where += "  AND  sales_inv_payment_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					// ct.setPrimaryKey binds the four placeholders from qp = 1, so the WHERE order
					// must follow its key order.
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInvPayment requestObj = jsDSalesInvPayment.toDSalesInvPayment();
					// Unlike the invoice and position stores, only tenant and POS code are set
					// here; tenant falls back to 1.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					// Reads at most the first match into oldObj.
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInvPayment();
						ct.getResult(oldObj, r, 1);
					}
					// Closed before the delete so the select is released; finally closes both
					// again.
					close(ps);
					close(r);
					if (oldObj != null)
						ct.delete(c, oldObj);
					// True even if no row matched.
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
					de.mibetix.pos.beans.DSalesInvPayment oldObj = null;
					net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DSalesInvPayment.class.getName());

					String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_inv_id = ? ";
					where += "  AND  sales_inv_payment_id = ? ";
					System.err.println(new java.util.Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					int qp = 1;
					de.mibetix.pos.beans.DSalesInvPayment requestObj = jsDSalesInvPayment.toDSalesInvPayment();
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();
					if (r.next()) {
						oldObj = new de.mibetix.pos.beans.DSalesInvPayment();
						ct.getResult(oldObj, r, 1);
					}
					close(ps);
					close(r);

					// Action 1 updates the found row with the request values; with no row the
					// message code is -doesNotExists.
					if (action.intValue() == 1) {
						if (oldObj != null) {
							de.mibetix.pos.beans.DSalesInvPayment newObj = (de.mibetix.pos.beans.DSalesInvPayment)ct.update(c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-doesNotExists");
						}
					}
					else if (action.intValue() == 2) {
						// Action 2 inserts only if no row matched, else -exists. Other action
						// values leave the result with only the action.
						if (oldObj == null) {
							de.mibetix.pos.beans.DSalesInvPayment newObj  = (de.mibetix.pos.beans.DSalesInvPayment)ct.insert(c, requestObj, true);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						}
						else {
							result.setMessageCd("-exists");
						}
					}
				}
				catch (java.sql.SQLException ex) {
					// Rethrown, so respond is skipped.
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

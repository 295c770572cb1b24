/*
 * Handles a session-bound JSON request that deletes, updates or inserts one SalesDlnPosWorkRecord
 * row selected by the action code. executeSql converts the payload and overwrites tenant, POS code
 * and company from responder properties. It reads any existing row by a five-part key: tenant_no,
 * pos_cd, sales_dln_id, sales_dln_position_id and sales_dln_pos_rec_id. That lookup decides
 * whether the record is deleted (-1), updated (1, existing only) or inserted (2, new only). A
 * JSStoreResult describing the outcome is returned.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesDlnPosWorkRecord;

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
import net.ixvavel.pos.beans.GJSSalesDlnPosWorkRecord;

public class GStoreJSSalesDlnPosWorkRecord extends AbstractJsonSqlTransaction {
	private static final long	         serialVersionUID	= 1L;

	/**
	 * Payload; null means no SQL runs and the result holds only the action.
	 */
	private GJSSalesDlnPosWorkRecord              jsSalesDlnPosWorkRecord;

	/**
	 * -1 delete, 1 update, 2 insert; other non-null values query but never set stored.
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

	public GJSSalesDlnPosWorkRecord getJsSalesDlnPosWorkRecord() {
		return jsSalesDlnPosWorkRecord;
	}

	public void setJsSalesDlnPosWorkRecord(GJSSalesDlnPosWorkRecord jsSalesDlnPosWorkRecord) {
		this.jsSalesDlnPosWorkRecord = jsSalesDlnPosWorkRecord;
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

		if (jsSalesDlnPosWorkRecord != null && action != null) {
			// Called before toSalesDlnPosWorkRecord in both branches, so conversion sees whatever
			// this call prepares.
			this.jsSalesDlnPosWorkRecord.stringToDouble();
            
			// Delete path reports stored true whether or not a row was found.
			if (action == -1) {
				try {
					CacheTable ct = response.getCache()
					        .getCacheTable(SalesDlnPosWorkRecord.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					// Five placeholders, bound by ct.setPrimaryKey from index 1; their order must
					// match the order it binds key fields.
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";
					where += "  AND  sales_dln_position_id = ? ";
					where += "  AND  sales_dln_pos_rec_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDlnPosWorkRecord requestObj = this.jsSalesDlnPosWorkRecord.toSalesDlnPosWorkRecord();
					int qp = 1;
					
					// Only tenant, POS code and company are overwritten here; the integers default
					// to 1 and the POS code has none.
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesDlnPosWorkRecord oldObj = null;

					// A match fills oldObj from the first row only.
					if (r.next()) {
						oldObj = new SalesDlnPosWorkRecord();
						ct.getResult(oldObj, r, 1);
					}

					// Closed before the write; finally closes again after an exception.
					this.close(ps);
					this.close(r);

					if (oldObj != null) {
                        
						ct.delete(c, oldObj);
					}

					result.setStored(new Boolean(true));

				} catch (SQLException ex) {
					// Printed and rethrown; respond is then never called.
					ex.printStackTrace();
					throw ex;
				} finally {
					this.close(r);
					this.close(ps);
				}
			} else {
				try {
					
					CacheTable ct = response.getCache().getCacheTable(
					        SalesDlnPosWorkRecord.class.getName());
					String sql = "select " + ct.getColumnList(null) + " from "
					        + ct.getTableName();
					String where = "";
					where += "  where  tenant_no = ? ";
					where += "  AND  pos_cd = ? ";
					where += "  AND  sales_dln_id = ? ";
					where += "  AND  sales_dln_position_id = ? ";
					where += "  AND  sales_dln_pos_rec_id = ? ";

					System.err.println(new Date() + ">> SQL " + sql + where);
					ps = c.prepareStatement(sql + where);
					SalesDlnPosWorkRecord requestObj = this.jsSalesDlnPosWorkRecord.toSalesDlnPosWorkRecord();
					int qp = 1;
					
					requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
					requestObj.setPosCd(response.getProperty("pos-cd"));
					requestObj.setCompanyNo(response.getIntProperty("company-no",1));
					
					ct.setPrimaryKey(ps, qp, requestObj);
					r = ps.executeQuery();

					SalesDlnPosWorkRecord oldObj = null;

					if (r.next()) {
						oldObj = new SalesDlnPosWorkRecord();
						ct.getResult(oldObj, r, 1);
					}

					this.close(ps);
					this.close(r);
					// Update path: ct.update combines the request with the stored row and its
					// return value is reported.
					if (action == 1) {
						if (oldObj != null) {
							SalesDlnPosWorkRecord newObj = (SalesDlnPosWorkRecord) ct.update(
							        c, requestObj, oldObj);
							result.setStoredObject(newObj);
							result.setStored(new Boolean(true));
						} else {
							result.setMessageCd("-doesNotExists");
						}
					} else if (action == 2) {
						// Insert path: an existing work record with the same five-part key yields
						// -exists.
						if (oldObj == null) {
							SalesDlnPosWorkRecord newObj = (SalesDlnPosWorkRecord) ct.insert(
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

		// Reply goes out for every non-exceptional path, including unknown action codes.
		response.respond(result);
	}

}

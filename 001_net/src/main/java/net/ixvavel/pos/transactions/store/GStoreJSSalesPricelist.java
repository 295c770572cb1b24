/*
 * Handles one JSON store request for a sales pricelist row. executeSql converts the bean to a
 * SalesPricelist, fills tenant, company and department from response properties, and selects any
 * existing row by its five-column key. The action code then decides the write: -1 removes the
 * found row, 1 updates only a found row, and 2 inserts only when none was found. One JSStoreResult
 * is sent back unless an SQLException propagates.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesPricelist;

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
import net.ixvavel.pos.beans.GJSSalesPricelist;

public class GStoreJSSalesPricelist extends AbstractJsonSqlTransaction {


    private static final long serialVersionUID = 1L;

    /**
     * Request payload; a null value skips the database entirely and the response holds only the
     * action.
     */
    private GJSSalesPricelist jsSalesPricelist;

    /**
     * Operation code read by executeSql: -1 delete, 1 update, 2 insert. Other non-null values
     * perform the select and then nothing else.
     */
    private Integer action;

    private String sessionHash;

    /**
     * Returns true, marking this transaction as needing a session.
     */
    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public GJSSalesPricelist getJsSalesPricelist() {
        return this.jsSalesPricelist;
    }

    public void setJsSalesPricelist(GJSSalesPricelist jsSalesPricelist) {
        this.jsSalesPricelist = jsSalesPricelist;
    }

    public Integer getAction() {
        return this.action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        // Set before any checks, so even an ignored request reports which action it asked for.
        result.setAction(this.action);
        if (jsSalesPricelist != null && this.action != null) {
            // Runs on the bean before toSalesPricelist, so the converted object sees its effect.
            jsSalesPricelist.stringToDouble();
            if (this.action.intValue() == -1) {
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesPricelist.class.getName());
                    // The cache table registered for SalesPricelist supplies both the column list
                    // and the table name, keeping the select in step with what ct.getResult reads.
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    // Key placeholders in order: tenant, company, department, market, pricelist
                    // id. ct.setPrimaryKey starts binding at qp, so the key order it uses must
                    // match this clause.
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  market_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_id = ? ").toString();
                    // Logs a timestamp and the SQL text to standard error; parameter values are
                    // not shown.
                    System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesPricelist requestObj = jsSalesPricelist.toSalesPricelist();
                    int qp = 1;
                    // These three key parts always come from the response properties, replacing
                    // the bean's own values before the key is bound.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesPricelist oldObj = null;
                    // At most the first row is read into oldObj; null means no stored row has this
                    // key.
                    if (r.next()) {
                        oldObj = new SalesPricelist();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Released before the delete runs on the same connection; the finally block
                    // repeats the close when an exception skips this point.
                    close(ps);
                    close(r);
                    // The delete is given the stored row, not the request object. A missing row
                    // still leads to stored being true, so repeating a delete reports success.
                    if (oldObj != null)
                        ct.delete(c, oldObj);
                    result.setStored(new Boolean(true));
                } catch (SQLException sql) {
                    // Printed and rethrown: the finally block closes resources and the final
                    // respond call is skipped.
                    sql.printStackTrace();
                    throw sql;
                } finally {
                    close(r);
                    close(ps);
                }
            } 
			else {
                // Update and insert repeat the same keyed select; only the branch after the read
                // differs.
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesPricelist.class.getName());
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  market_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_id = ? ").toString();
                    System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesPricelist requestObj = jsSalesPricelist.toSalesPricelist();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesPricelist oldObj = null;
                    if (r.next()) {
                        oldObj = new SalesPricelist();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Update only touches an existing row, and the object returned by update is
                    // sent back as the stored object. Example: action 1 against an unknown
                    // pricelist id yields -doesNotExists with stored unset.
                    if (this.action.intValue() == 1) {
                        if (oldObj != null) {
                            SalesPricelist newObj = (SalesPricelist)ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    }
					else if (this.action.intValue() == 2) {
                        // Insert only when the key is unused. Example: action 2 for a key that
                        // already exists sets -exists and performs no write.
                        if (oldObj == null) {
                            SalesPricelist newObj = (SalesPricelist)ct.insert(c, requestObj, true);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } 
						else {
                            result.setMessageCd("-exists");
                        }
                    }
                } catch (SQLException sql) {
                    sql.printStackTrace();
                    throw sql;
                } finally {
                    close(r);
                    close(ps);
                }
            }
        }
        // Sent on every normal exit, including when the bean or action is null.
        response.respond(result);
    }
}

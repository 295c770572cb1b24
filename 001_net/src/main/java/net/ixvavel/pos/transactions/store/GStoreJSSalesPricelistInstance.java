/*
 * Handles one JSON store request for a sales pricelist instance row. executeSql turns the bean
 * into a SalesPricelistInstance, sets tenant, company and department from response properties, and
 * reads any existing row matching the six-column key. Action -1 deletes a found row, 1 updates
 * only a found row, and 2 inserts only when the key is unused; other values change nothing. A
 * single JSStoreResult goes back through response.respond unless an SQLException escapes.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesPricelistInstance;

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
import net.ixvavel.pos.beans.GJSSalesPricelistInstance;

public class GStoreJSSalesPricelistInstance extends AbstractJsonSqlTransaction {


    private static final long serialVersionUID = 1L;

    /**
     * Request payload; if null, nothing touches the database and the response carries just the
     * action.
     */
    private GJSSalesPricelistInstance jsSalesPricelistInstance;

    /**
     * Operation code: -1 delete, 1 update, 2 insert. Any other non-null value triggers only the
     * select.
     */
    private Integer action;

    private String sessionHash;

    /**
     * Returns true, so this transaction is marked as needing a session.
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

    public GJSSalesPricelistInstance getJsSalesPricelistInstance() {
        return this.jsSalesPricelistInstance;
    }

    public void setJsSalesPricelistInstance(GJSSalesPricelistInstance jsSalesPricelistInstance) {
        this.jsSalesPricelistInstance = jsSalesPricelistInstance;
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
        // Echoed into the result up front, so the reply names the requested action on every path.
        result.setAction(this.action);
        if (jsSalesPricelistInstance != null && this.action != null) {
            // Applied to the bean before toSalesPricelistInstance, so the conversion works on the
            // bean as changed.
            jsSalesPricelistInstance.stringToDouble();
            if (this.action.intValue() == -1) {
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesPricelistInstance.class.getName());
                    // Column list and table name both come from the cache table for
                    // SalesPricelistInstance, matching what ct.getResult reads from the row.
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    // Six placeholders in order: tenant, company, department, market, pricelist
                    // id, instance id. ct.setPrimaryKey binds from qp onward, so its key order has
                    // to match; adding or reordering a clause here shifts every later parameter.
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  market_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_id = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_instance_id = ? ").toString();
                    // Writes a timestamp and the statement text, without bound values, to standard
                    // error.
                    System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesPricelistInstance requestObj = jsSalesPricelistInstance.toSalesPricelistInstance();
                    int qp = 1;
                    // Tenant, company and department are replaced with response property values,
                    // so the key and any write use them regardless of what the client sent.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesPricelistInstance oldObj = null;
                    // Only the first row is read; oldObj stays null when no instance has this key.
                    if (r.next()) {
                        oldObj = new SalesPricelistInstance();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Closed before the delete so the read is finished before writing on the same
                    // connection; the finally block closes again if an exception came first.
                    close(ps);
                    close(r);
                    // Removes the stored row as read, not the request object. With no match
                    // nothing is removed, yet stored is still set true, so deleting an absent
                    // instance reports success.
                    if (oldObj != null)
                        ct.delete(c, oldObj);
                    result.setStored(new Boolean(true));
                } catch (SQLException sql) {
                    // Printed and rethrown, so resources close in the finally block and respond is
                    // never called for this request.
                    sql.printStackTrace();
                    throw sql;
                } finally {
                    close(r);
                    close(ps);
                }
            } 
			else {
                // Update and insert reuse the identical keyed select; only the decision after the
                // read differs.
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesPricelistInstance.class.getName());
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  market_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_id = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  sales_pricelist_instance_id = ? ").toString();
                    System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesPricelistInstance requestObj = jsSalesPricelistInstance.toSalesPricelistInstance();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesPricelistInstance oldObj = null;
                    if (r.next()) {
                        oldObj = new SalesPricelistInstance();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Update needs a match; update receives the request and the stored row, and
                    // its return value is reported back. Example: action 1 for an instance id with
                    // no row sets -doesNotExists and leaves stored unset.
                    if (this.action.intValue() == 1) {
                        if (oldObj != null) {
                            SalesPricelistInstance newObj = (SalesPricelistInstance)ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    }
					else if (this.action.intValue() == 2) {
                        // Insert needs a free key. Example: action 2 when the instance already
                        // exists sets -exists and writes nothing.
                        if (oldObj == null) {
                            SalesPricelistInstance newObj = (SalesPricelistInstance)ct.insert(c, requestObj, true);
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
        // Runs after every path that does not throw, including the null bean or null action case,
        // where the result holds only the action.
        response.respond(result);
    }
}

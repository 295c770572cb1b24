/*
 * Handles one JSON store request for a sales item profession member row. executeSql converts the
 * bean, looks up the existing row by its full key, then acts on the action code: -1 deletes the
 * row if found, 1 updates it only if found, and 2 inserts only when no row exists. Tenant, company
 * and department always come from response properties, replacing whatever the bean carried. Every
 * path that does not throw ends by sending one JSStoreResult through response.respond.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesItemProfessionMember;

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
import net.ixvavel.pos.beans.GJSSalesItemProfessionMember;

public class GStoreJSSalesItemProfessionMember extends AbstractJsonSqlTransaction {


    private static final long serialVersionUID = 1L;

    /**
     * Request payload; when null, executeSql skips all database work and responds with a result
     * that carries only the action.
     */
    private GJSSalesItemProfessionMember jsSalesItemProfessionMember;

    /**
     * Selects the operation in executeSql: -1 delete, 1 update, 2 insert. Any other non-null value
     * still runs the lookup but writes nothing and leaves the result with neither a stored flag
     * nor a message code.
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

    public GJSSalesItemProfessionMember getJsSalesItemProfessionMember() {
        return this.jsSalesItemProfessionMember;
    }

    public void setJsSalesItemProfessionMember(GJSSalesItemProfessionMember jsSalesItemProfessionMember) {
        this.jsSalesItemProfessionMember = jsSalesItemProfessionMember;
    }

    public Integer getAction() {
        return this.action;
    }

    public void setAction(Integer action) {
        this.action = action;
    }

    /**
     * The action is copied into the result first, so the response echoes the requested action even
     * when nothing is done.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        JSStoreResult result = new JSStoreResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        result.setAction(this.action);
        if (jsSalesItemProfessionMember != null && this.action != null) {
            // Called before the bean is converted, so whatever it changes on the bean is in place
            // when toSalesItemProfessionMember runs.
            jsSalesItemProfessionMember.stringToDouble();
            if (this.action.intValue() == -1) {
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesItemProfessionMember.class.getName());
                    // Column list and table name come from the cache table registered under the
                    // bean class name, so the select returns the columns that ct.getResult reads
                    // back.
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    // Five placeholders in a fixed order: tenant, company, department, item
                    // profession, profession. ct.setPrimaryKey binds from index qp onward, so its
                    // key order must match this clause.
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  item_profession_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  profession_no = ? ").toString();
                    // Writes a timestamp and the SQL text, without parameter values, to standard
                    // error.
                    System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesItemProfessionMember requestObj = jsSalesItemProfessionMember.toSalesItemProfessionMember();
                    int qp = 1;
                    // Overwrites the bean's tenant, company and department with response
                    // properties, so the lookup and any later write use those values whatever the
                    // client sent.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesItemProfessionMember oldObj = null;
                    // Only the first matching row is read; with every key column bound, that row
                    // is taken as the match.
                    if (r.next()) {
                        oldObj = new SalesItemProfessionMember();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Statement and result set are closed right after the read, before any write
                    // on the same connection; the finally block closes them again when an
                    // exception is thrown earlier.
                    close(ps);
                    close(r);
                    // Deletes using the row read from the database, not the request object. When
                    // no row matches, nothing is deleted but the result is still marked stored, so
                    // deleting a missing row reports success.
                    if (oldObj != null)
                        ct.delete(c, oldObj);
                    result.setStored(new Boolean(true));
                } catch (SQLException sql) {
                    // The stack trace is printed and the exception rethrown, so only the finally
                    // block runs and response.respond below is never reached; the caller gets the
                    // failure instead of a result.
                    sql.printStackTrace();
                    throw sql;
                } finally {
                    close(r);
                    close(ps);
                }
            } 
			else {
                // Update and insert run the same keyed lookup as delete; only the step after the
                // read differs.
                try {
                    CacheTable ct = response.getCache().getCacheTable(SalesItemProfessionMember.class.getName());
                    String sql = new StringBuilder("select ").append(ct.getColumnList(null)).append(" from ").append(ct.getTableName()).toString();
                    String where = "";
                    where = (new StringBuilder(String.valueOf(where))).append("  where  tenant_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  company_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  department_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  item_profession_no = ? ").toString();
                    where = (new StringBuilder(String.valueOf(where))).append("  AND  profession_no = ? ").toString();
					System.err.println((new StringBuilder(String.valueOf((new Date()).toString()))).append(">> SQL ").append(sql).append(where).toString());
                    ps = c.prepareStatement((new StringBuilder(String.valueOf(sql))).append(where).toString());
                    SalesItemProfessionMember requestObj = jsSalesItemProfessionMember.toSalesItemProfessionMember();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no",1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no",1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no",1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    SalesItemProfessionMember oldObj = null;
                    if (r.next()) {
                        oldObj = new SalesItemProfessionMember();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Update needs an existing row; update gets both the request and the stored
                    // row, and its return value goes back as the stored object. Example: action 1
                    // with no matching row sets -doesNotExists and leaves stored unset.
                    if (this.action.intValue() == 1) {
                        if (oldObj != null) {
                            SalesItemProfessionMember newObj = (SalesItemProfessionMember)ct.update(c, requestObj, oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    }
					else if (this.action.intValue() == 2) {
                        // Insert needs the key to be free. Example: action 2 when the lookup found
                        // a row sets -exists and writes nothing.
                        if (oldObj == null) {
                            SalesItemProfessionMember newObj = (SalesItemProfessionMember)ct.insert(c, requestObj, true);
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
        // Reached on every path that does not throw, including a null bean or null action, where
        // the result holds only the action.
        response.respond(result);
    }
}

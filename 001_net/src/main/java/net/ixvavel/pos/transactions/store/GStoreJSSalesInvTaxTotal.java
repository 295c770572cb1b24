/*
 * Stores one sales invoice tax total row sent as JSON, deleting, updating or inserting it
 * according to the numeric action. executeSql first looks the row up with a prepared select built
 * from the CacheTable metadata for SalesInvTaxTotal, then decides what to do from whether a row
 * came back. The tenant number and POS code used for that lookup come from the responder's
 * properties rather than from the request. The outcome goes back as a JSStoreResult through
 * response.respond, while an SQLException is printed and rethrown so that no result is sent.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesInvTaxTotal;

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
import net.ixvavel.pos.beans.GJSSalesInvTaxTotal;

public class GStoreJSSalesInvTaxTotal extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	/**
	 * Request payload; when it is null, executeSql skips all database work and responds with only
	 * the action set.
	 */
	private GJSSalesInvTaxTotal jsSalesInvTaxTotal;
	/**
	 * -1 deletes, 1 updates an existing row and 2 inserts a new one; any other non-null value
	 * still runs the lookup but stores nothing, so the result carries just the action.
	 */
	private Integer action;
 	private String sessionHash;
	public boolean requiresSession() {
		return true;
	}
 	public String getSessionHash() {
 		return this.sessionHash;
 	}
	public void setSessionHash(String value) {
		this.sessionHash = value;
	}
    public GJSSalesInvTaxTotal getJsSalesInvTaxTotal() {
        return jsSalesInvTaxTotal;
    }
    public void setJsSalesInvTaxTotal(GJSSalesInvTaxTotal jsSalesInvTaxTotal) {
        this.jsSalesInvTaxTotal = jsSalesInvTaxTotal;
    }
    public Integer getAction() {
        return action;
    }
    public void setAction(Integer action) {
        this.action = action;
    }
    public void executeSql(Session session, IResponder response, Connection c) throws Exception{
        JSStoreResult            result   = new JSStoreResult ();
        PreparedStatement        ps       = null;
        ResultSet                r        = null;
        // Set before any check, so even a skipped request reports which action was asked for,
        // including null.
        result.setAction(action);
        if (jsSalesInvTaxTotal != null && action != null) {
			// Runs on the payload before it is converted with toSalesInvTaxTotal, so the converted
			// object sees its effect.
			jsSalesInvTaxTotal.stringToDouble();
		    // The Integer is unboxed here; the null check above keeps this from throwing
		    // NullPointerException.
		    if (action == -1) {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesInvTaxTotal");
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // Four placeholders, in the order tenant_no, pos_cd, sales_inv_id, tax_cd;
                    // ct.setPrimaryKey is handed qp = 1 as the starting index, which is JDBC's
                    // first parameter position.
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  pos_cd = ? ";
		where += "  AND  sales_inv_id = ? ";
		where += "  AND  tax_cd = ? ";
                    // Prints the full statement with a timestamp to standard error on every call.
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesInvTaxTotal requestObj = jsSalesInvTaxTotal.toSalesInvTaxTotal(); 
                    int                         qp    = 1;
                    // Overwrites whatever tenant and POS code the client sent; tenant-no falls
                    // back to 1 when the property is missing, while pos-cd is given no default.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesInvTaxTotal oldObj  = null;
                    // Only the first row is read; any further rows are ignored.
                    if (r.next()) {
                        oldObj         = new SalesInvTaxTotal ();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Closed before the delete runs on the same connection; the finally block
                    // closes them again so they are also released when an exception is thrown
                    // earlier.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }
                    // Reported as stored even when no matching row existed, so deleting a key that
                    // is not there still counts as success.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex) {
                    // Rethrowing skips response.respond below, so the caller gets the database
                    // error instead of a JSStoreResult.
                    ex.printStackTrace();
                    throw (ex);
                } finally {
                    close(r);
                    close(ps);
                }
		    } else
            {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesInvTaxTotal");
                    // The same keyed lookup as in the delete branch; here its outcome chooses
                    // between an update, an insert and the two message codes.
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  pos_cd = ? ";
		where += "  AND  sales_inv_id = ? ";
		where += "  AND  tax_cd = ? ";
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesInvTaxTotal requestObj = jsSalesInvTaxTotal.toSalesInvTaxTotal(); 
                    int                         qp    = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesInvTaxTotal oldObj  = null;
                    if (r.next()) {
                        oldObj         = new SalesInvTaxTotal ();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // An update needs an existing row: for action 1 with no match, messageCd
                    // becomes -doesNotExists and stored stays unset; otherwise the object returned
                    // by ct.update becomes storedObject.
                    if (action == 1) {
	                    if (oldObj != null) {
		                    SalesInvTaxTotal newObj = (SalesInvTaxTotal)ct.update(c, requestObj, oldObj);
		                    result.setStoredObject(newObj);
		                    result.setStored(new Boolean(true));
				} else {
					result.setMessageCd("-doesNotExists");
				}
		            } else if (action == 2) {
	                    // An insert is refused when the key already exists: for action 2 with a
	                    // match, messageCd becomes -exists and nothing is written.
	                    if (oldObj == null) {
		                    SalesInvTaxTotal newObj = (SalesInvTaxTotal)ct.insert(c, requestObj, true);
		                    result.setStoredObject(newObj);
		                    result.setStored(new Boolean(true));
				} else {
					result.setMessageCd("-exists");
				}
		            }
                }
                catch (SQLException ex) {
                    ex.printStackTrace();
                    throw (ex);
                } finally {
                    close(r);
                    close(ps);
                }
            }
		}
		// Reached on every path that does not throw, including a null payload or a null action.
		response.respond(result);
	}
}

/*
 * Stores one sales item price row sent as JSON, deleting it, updating it or inserting it according
 * to the numeric action. executeSql looks the row up by an eight-column key with a select built
 * from the CacheTable metadata for SalesItemPrice, then branches on whether a row was found.
 * Tenant, company and department in that key are taken from the responder's properties, each
 * defaulting to 1, while market, price list, price list instance, item code and item profession
 * come from the client's payload. A JSStoreResult reports the outcome through response.respond,
 * and an SQLException is printed and rethrown instead.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesItemPrice;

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
import net.ixvavel.pos.beans.GJSSalesItemPrice;

public class GStoreJSSalesItemPrice extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	/**
	 * JSON payload; if it is null, nothing touches the database and the response holds only the
	 * action.
	 */
	private GJSSalesItemPrice jsSalesItemPrice;
	/**
	 * -1 means delete, 1 update and 2 insert; any other non-null value does the lookup and then
	 * returns a result holding only the action.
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
    public GJSSalesItemPrice getJsSalesItemPrice() {
        return jsSalesItemPrice;
    }
    public void setJsSalesItemPrice(GJSSalesItemPrice jsSalesItemPrice) {
        this.jsSalesItemPrice = jsSalesItemPrice;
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
        // Copied first so that every response, even one for a null payload, echoes the requested
        // action.
        result.setAction(action);
        if (jsSalesItemPrice != null && action != null) {
			// Called before toSalesItemPrice, so the converted bean reflects whatever this call
			// changes in the payload.
			jsSalesItemPrice.stringToDouble();
		    // Unboxing of action is safe here only because of the null check above.
		    if (action == -1) {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesItemPrice");
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // Eight placeholders in key order, from tenant_no to item_profession_no;
                    // ct.setPrimaryKey receives the start index 1, the first JDBC parameter
                    // position.
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  company_no = ? ";
		where += "  AND  department_no = ? ";
		where += "  AND  market_no = ? ";
		where += "  AND  sales_pricelist_id = ? ";
		where += "  AND  sales_pricelist_instance_id = ? ";
		where += "  AND  item_cd = ? ";
		where += "  AND  item_profession_no = ? ";
                    // Writes the statement and the current time to standard error on each request.
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesItemPrice requestObj = jsSalesItemPrice.toSalesItemPrice(); 
                    int                         qp    = 1;
                    // These three setters replace any client values: if the client sends companyNo
                    // 5 and no company-no property is set, requestObj carries 1, and that object
                    // is the one handed to setPrimaryKey and later to update or insert.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesItemPrice oldObj  = null;
                    // Reads at most the first row; extra rows are not looked at.
                    if (r.next()) {
                        oldObj         = new SalesItemPrice ();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Released before ct.delete uses the connection; the finally block repeats the
                    // closes to cover an exception thrown before this point.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }
                    // Set to true whether or not a row was found and deleted.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex) {
                    // The rethrow means response.respond is never reached on a database error.
                    ex.printStackTrace();
                    throw (ex);
                } finally {
                    close(r);
                    close(ps);
                }
		    } else
            {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesItemPrice");
                    // Repeats the key lookup; whether it finds a row is what separates the update
                    // and insert outcomes.
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  company_no = ? ";
		where += "  AND  department_no = ? ";
		where += "  AND  market_no = ? ";
		where += "  AND  sales_pricelist_id = ? ";
		where += "  AND  sales_pricelist_instance_id = ? ";
		where += "  AND  item_cd = ? ";
		where += "  AND  item_profession_no = ? ";
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesItemPrice requestObj = jsSalesItemPrice.toSalesItemPrice(); 
                    int                         qp    = 1;
                    // Same server-side key values as in the delete branch, so the lookup and the
                    // later write use identical tenant, company and department numbers.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesItemPrice oldObj  = null;
                    if (r.next()) {
                        oldObj         = new SalesItemPrice ();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Action 1 with an existing row stores the object returned by ct.update; with
                    // no row it only sets messageCd to -doesNotExists.
                    if (action == 1) {
	                    if (oldObj != null) {
		                    SalesItemPrice newObj = (SalesItemPrice)ct.update(c, requestObj, oldObj);
		                    result.setStoredObject(newObj);
		                    result.setStored(new Boolean(true));
				} else {
					result.setMessageCd("-doesNotExists");
				}
		            } else if (action == 2) {
	                    // Action 2 writes only when no row matched; a match leaves the table
	                    // unchanged and sets messageCd to -exists.
	                    if (oldObj == null) {
		                    SalesItemPrice newObj = (SalesItemPrice)ct.insert(c, requestObj, true);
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
		// Sends the result for every path that did not throw, including a missing payload or
		// action.
		response.respond(result);
	}
}

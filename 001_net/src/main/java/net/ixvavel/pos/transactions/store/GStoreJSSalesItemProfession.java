/*
 * Stores one sales item profession row from a JSON request by deleting, updating or inserting it,
 * chosen by the action value. executeSql runs a keyed select built from the CacheTable metadata
 * for SalesItemProfession and lets the presence or absence of a matching row decide the outcome.
 * Of the four key columns, tenant, company and department come from the responder's properties
 * with a default of 1, so only item_profession_no is taken from the client. The JSStoreResult is
 * sent through response.respond, and an SQLException propagates after its stack trace is printed.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesItemProfession;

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
import net.ixvavel.pos.beans.GJSSalesItemProfession;

public class GStoreJSSalesItemProfession extends AbstractJsonSqlTransaction {
	private static final long serialVersionUID = 1L;
	/**
	 * Incoming payload; a null value means no query runs and the reply contains only the action.
	 */
	private GJSSalesItemProfession jsSalesItemProfession;
	/**
	 * Recognised values are -1 for delete, 1 for update and 2 for insert; another non-null value
	 * runs the lookup and changes nothing.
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
    public GJSSalesItemProfession getJsSalesItemProfession() {
        return jsSalesItemProfession;
    }
    public void setJsSalesItemProfession(GJSSalesItemProfession jsSalesItemProfession) {
        this.jsSalesItemProfession = jsSalesItemProfession;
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
        // Echoed into the result up front so that every reply names the requested action.
        result.setAction(action);
        if (jsSalesItemProfession != null && action != null) {
			// Must run before toSalesItemProfession so the converted object includes its effect on
			// the payload.
			jsSalesItemProfession.stringToDouble();
		    // The comparison unboxes action, which the null check above has already ruled out as
		    // null.
		    if (action == -1) {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesItemProfession");
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // Four placeholders, tenant_no, company_no, department_no, item_profession_no,
                    // with ct.setPrimaryKey starting at index 1, the first JDBC parameter
                    // position.
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  company_no = ? ";
		where += "  AND  department_no = ? ";
		where += "  AND  item_profession_no = ? ";
                    // Logs the statement with a timestamp to standard error.
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesItemProfession requestObj = jsSalesItemProfession.toSalesItemProfession(); 
                    int                         qp    = 1;
                    // Client-sent tenant, company and department are discarded: for example, with
                    // no department-no property the object carries department 1 whatever the
                    // payload said.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesItemProfession oldObj  = null;
                    // Just the first matching row is loaded into oldObj; any other rows are
                    // ignored.
                    if (r.next()) {
                        oldObj         = new SalesItemProfession ();
                        ct.getResult(oldObj, r, 1);
                    }
                    // Closed before the delete runs on the same connection; the finally block
                    // closes them once more for the case where an exception occurs first.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }
                    // Success is reported even when no row matched the key.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex) {
                    // Because of the rethrow, no response is sent from this method on a database
                    // error.
                    ex.printStackTrace();
                    throw (ex);
                } finally {
                    close(r);
                    close(ps);
                }
		    } else
            {
                try { 
                    CacheTable                  ct    = response.getCache().getCacheTable("de.mibetix.pos.beans.SalesItemProfession");
                    // The lookup repeats the delete branch's query; its result decides between
                    // update, insert and an error code.
                    String                      sql   = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String                      where = "";
                    where += "  where  tenant_no = ? ";
		where += "  AND  company_no = ? ";
		where += "  AND  department_no = ? ";
		where += "  AND  item_profession_no = ? ";
                    System.err.println(new Date() + ">> SQL " + sql+where);
                    ps     = c.prepareStatement(sql+where);
                    SalesItemProfession requestObj = jsSalesItemProfession.toSalesItemProfession(); 
                    int                         qp    = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    // Overrides the client's values exactly as in the delete branch, so the key
                    // used for the lookup and for the write is the same.
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r                           = ps.executeQuery();
                    SalesItemProfession oldObj  = null;
                    if (r.next()) {
                        oldObj         = new SalesItemProfession ();
                        ct.getResult(oldObj, r, 1);
                    }
                    close(ps);
                    close(r);
                    // Action 1 updates only a row that exists; otherwise messageCd is
                    // -doesNotExists and stored is left unset.
                    if (action == 1) {
	                    if (oldObj != null) {
		                    SalesItemProfession newObj = (SalesItemProfession)ct.update(c, requestObj, oldObj);
		                    result.setStoredObject(newObj);
		                    result.setStored(new Boolean(true));
				} else {
					result.setMessageCd("-doesNotExists");
				}
		            } else if (action == 2) {
	                    // Action 2 inserts only when the key is free; an existing row yields
	                    // messageCd -exists and no write.
	                    if (oldObj == null) {
		                    SalesItemProfession newObj = (SalesItemProfession)ct.insert(c, requestObj, true);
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
		// Runs after any branch that finishes normally, so a null payload or action still gets a
		// reply.
		response.respond(result);
	}
}

/*
 * Creates, updates or deletes one employee group row from a client bean and replies with a
 * JSStoreResult. executeSql converts the bean and forces tenant and company from responder
 * properties. It then reads any existing row by tenant, company and group code. Action -1 deletes
 * a found row, 1 updates only an existing row, and 2 inserts only a new one. Any other action
 * performs the lookup and replies without writing.
 */
package net.ixvavel.pos.transactions.store;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSEmployeeGroup;

/**
 * Stores a GJS-Object
 */
public class GStoreJSEmployeeGroup extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Client-supplied group; when null, no query runs and the reply carries only the action.
     */
    private GJSEmployeeGroup jsEmployeeGroup;
    
    /**
     * -1 delete, 1 update, 2 insert; a null value ends executeSql before any database work.
     */
    private java.lang.Integer action;
    private String sessionHash;
    /**
     * Does the servlet request a valid session? 
     */
    public boolean requiresSession()
    {
      return true;
    }
    public String getSessionHash()
    {
      return sessionHash;
    }
    public void setSessionHash(String sessionHash)
    {
      this.sessionHash = sessionHash;
    }
    public GJSEmployeeGroup  getJsEmployeeGroup()
    {
        return jsEmployeeGroup;
    }
      
    public void setJsEmployeeGroup(GJSEmployeeGroup jsEmployeeGroup)
    {
        this.jsEmployeeGroup = jsEmployeeGroup;
    }
        
    public java.lang.Integer  getAction()
    {
        return action;
    }
      
    public void setAction(java.lang.Integer action)
    {
        this.action = action;
    }
        

    /**
     * Replies once per normal return; an SQLException is printed and rethrown, and other
     * exceptions also propagate without a reply.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        
        // Copied first so every reply, including the early one, reports the action that was asked
        // for.
        result.setAction(action);

        if (jsEmployeeGroup == null || action == null)
        {
            response.respond(result);
            return;
        }
        
        // Runs before either branch converts the group, so both paths see the same converted
        // state.
        jsEmployeeGroup.stringToDouble();
    
        if (action.intValue() == -1)
        {
            /* DELETE */
            try 
            {
                // Metadata for the group table, keyed by entity class name; it builds the select
                // and performs the delete.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeGroup.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                // Three placeholders, bound by setPrimaryKey from requestObj starting at index qp.
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_group_cd = ? ";
                
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                // Only employee_group_cd comes from the client; tenant_no and company_no are
                // overwritten next, each defaulting to 1 when the property is absent.
                de.mibetix.pos.beans.EmployeeGroup requestObj = jsEmployeeGroup.toEmployeeGroup();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeGroup oldObj = null;
                // A match fills oldObj from the first row; no match leaves it null.
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeGroup();
                    ct.getResult(oldObj, r, 1);
                }
                
                // Closed before the delete so no cursor stays open during the write; finally
                // closes both again.
                close(ps);
                close(r);
    
                if (oldObj != null)
                {
                    // Deletes the row as loaded from the table rather than the client's copy.
                    ct.delete(c, oldObj);
                }
                // Set whether or not a row was deleted, so a missing group code still reports
                // stored.
                result.setStored(new Boolean(true));
                
            }
            catch (SQLException ex)
            {
                // Logged and rethrown, so the caller handles the failure and the respond call
                // below is skipped.
                ex.printStackTrace();
                
                throw ex;
            }
            finally
            {
                close(r);
                close(ps);
            }
        }
        else
        {
            // Select old Object ...
            try 
            {
                // Repeats the key lookup; oldObj decides below whether update or insert applies.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeGroup.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_group_cd = ? ";
                
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                de.mibetix.pos.beans.EmployeeGroup requestObj = jsEmployeeGroup.toEmployeeGroup();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeGroup oldObj = null;
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeGroup();
                    ct.getResult(oldObj, r, 1);
                }
                
                close(ps);
                close(r);
                
                /* Insert or Update */
                if (action.intValue() == 1)
                {
                    // Update needs an existing row; otherwise the message code is "-doesNotExists"
                    // and stored stays unset.
                    if (oldObj != null)
                    {
                        // The object returned by update, built from the new values and the old
                        // row, is sent to the client.
                        de.mibetix.pos.beans.EmployeeGroup newObj = (de.mibetix.pos.beans.EmployeeGroup)ct.update(c, requestObj,oldObj);
                        result.setStoredObject(newObj);
                        result.setStored(new Boolean(true));
                    }
                    else
                    {
                        result.setMessageCd("-doesNotExists");
                    }
                }
                else if (action.intValue() == 2)
                {
                    // Insert needs a free key; e.g. reusing an existing group code for the same
                    // tenant and company gives "-exists".
                    if (oldObj == null)
                    {
                        de.mibetix.pos.beans.EmployeeGroup newObj = (de.mibetix.pos.beans.EmployeeGroup)ct.insert(c, requestObj,true);
                        result.setStoredObject(newObj);
                        result.setStored(new Boolean(true));
                    }
                    else
                    {
                        result.setMessageCd("-exists");
                    }
                }
                
            }
            catch (SQLException ex)
            {
                ex.printStackTrace();
    
                throw ex;
            }
            finally  
            {
                close(r);
                close(ps);
            }
        }
        
        // Sends the result after either branch; actions other than -1, 1 and 2 reach here with
        // only the action set.
        response.respond(result);
    }
    
   

}

/*
 * Creates, updates or deletes one employee group membership row from a client bean and replies
 * with a JSStoreResult. executeSql converts the bean and forces tenant and company from responder
 * properties. It then looks up the existing row by tenant, company, group code and employee
 * number. Action -1 removes a found membership, 1 updates only an existing one, and 2 inserts only
 * a missing one. The result records whether a write happened or, when it was refused, why.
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
import net.ixvavel.pos.beans.GJSEmployeeGroupMember;

/**
 * Stores a GJS-Object
 */
public class GStoreJSEmployeeGroupMember extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Client-supplied membership; when null, executeSql replies at once without a query.
     */
    private GJSEmployeeGroupMember jsEmployeeGroupMember;
    
    /**
     * Chooses the write: -1 delete, 1 update, 2 insert; other non-null values only run the lookup.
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
    public GJSEmployeeGroupMember  getJsEmployeeGroupMember()
    {
        return jsEmployeeGroupMember;
    }
      
    public void setJsEmployeeGroupMember(GJSEmployeeGroupMember jsEmployeeGroupMember)
    {
        this.jsEmployeeGroupMember = jsEmployeeGroupMember;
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
     * Replies once on each normal return; an SQLException is printed and rethrown, and any
     * exception leaves the reply unsent.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        
        // Recorded before the guard so the early reply also carries the requested action.
        result.setAction(action);

        // Either value missing gives a result with only the action, stored and message code unset.
        if (jsEmployeeGroupMember == null || action == null)
        {
            response.respond(result);
            return;
        }
        
        // Done before either branch converts the bean, so both paths start from the same state.
        jsEmployeeGroupMember.stringToDouble();
    
        if (action.intValue() == -1)
        {
            /* DELETE */
            try 
            {
                // Membership table metadata, keyed by entity class name, supplies the query parts
                // and the delete call.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeGroupMember.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                // Four placeholders, bound by setPrimaryKey from requestObj starting at index qp.
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_group_cd = ? ";
                where +=  "  AND  employee_no = ? ";
                
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                // employee_group_cd and employee_no come from the client; tenant_no and company_no
                // are replaced next, defaulting to 1 when their properties are missing.
                de.mibetix.pos.beans.EmployeeGroupMember requestObj = jsEmployeeGroupMember.toEmployeeGroupMember();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeGroupMember oldObj = null;
                // Reads only the first matching row into oldObj; no match leaves it null.
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeGroupMember();
                    ct.getResult(oldObj, r, 1);
                }
                
                // Closed before the delete so the select is finished during the write; finally
                // closes both again.
                close(ps);
                close(r);
    
                if (oldObj != null)
                {
                    // Removes the row as read from the table, not the client's copy.
                    ct.delete(c, oldObj);
                }
                // Reported true even when nothing matched, so removing an absent membership also
                // counts as stored.
                result.setStored(new Boolean(true));
                
            }
            catch (SQLException ex)
            {
                // Printed and rethrown, so the caller sees the failure and the final respond call
                // is skipped.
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
                // Same four-column lookup; its outcome gates the update and insert below.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeGroupMember.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_group_cd = ? ";
                where +=  "  AND  employee_no = ? ";
                
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                de.mibetix.pos.beans.EmployeeGroupMember requestObj = jsEmployeeGroupMember.toEmployeeGroupMember();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeGroupMember oldObj = null;
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeGroupMember();
                    ct.getResult(oldObj, r, 1);
                }
                
                close(ps);
                close(r);
                
                /* Insert or Update */
                if (action.intValue() == 1)
                {
                    // Update requires an existing membership; otherwise "-doesNotExists" is
                    // returned and nothing is written.
                    if (oldObj != null)
                    {
                        // update gets the new values and the old row; its return value becomes the
                        // stored object.
                        de.mibetix.pos.beans.EmployeeGroupMember newObj = (de.mibetix.pos.beans.EmployeeGroupMember)ct.update(c, requestObj,oldObj);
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
                    // Insert requires a free key; e.g. adding an employee already in that group
                    // gives "-exists" and no write.
                    if (oldObj == null)
                    {
                        de.mibetix.pos.beans.EmployeeGroupMember newObj = (de.mibetix.pos.beans.EmployeeGroupMember)ct.insert(c, requestObj,true);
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
        
        // Sends the result after either branch; for unknown actions it holds only the action code.
        response.respond(result);
    }
    
   

}

/*
 * Creates, updates or deletes one employee contract attendance-time row from a client bean, then
 * sends a JSStoreResult through the responder. executeSql converts the bean and overwrites its
 * tenant, POS, company, department and business-unit fields from responder properties. It then
 * selects any existing row by an eight-column key. The action code picks the write: -1 deletes the
 * row if found, 1 updates only an existing row, 2 inserts only a missing one. The statement and
 * result set are closed before any write and again in finally.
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
import net.ixvavel.pos.beans.GJSEmployeeContractAttTime;

/**
 * Stores a GJS-Object
 */
public class GStoreJSEmployeeContractAttTime extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Client-supplied bean; when it is null, executeSql replies without touching the database.
     */
    private GJSEmployeeContractAttTime jsEmployeeContractAttTime;
    
    /**
     * Action code read by executeSql: -1 delete, 1 update, 2 insert; any other non-null value runs
     * the lookup but writes nothing.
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
    public GJSEmployeeContractAttTime  getJsEmployeeContractAttTime()
    {
        return jsEmployeeContractAttTime;
    }
      
    public void setJsEmployeeContractAttTime(GJSEmployeeContractAttTime jsEmployeeContractAttTime)
    {
        this.jsEmployeeContractAttTime = jsEmployeeContractAttTime;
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
     * exception skips the reply.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        
        // Set before the guard so even the early reply echoes the requested action, which may be
        // null.
        result.setAction(action);

        // Missing input yields a result carrying only the action, with stored and message code
        // unset.
        if (jsEmployeeContractAttTime == null || action == null)
        {
            response.respond(result);
            return;
        }
        
        // Called once, before either branch converts the bean, so both paths build their entity
        // from the same state.
        jsEmployeeContractAttTime.stringToDouble();
    
        if (action.intValue() == -1)
        {
            /* DELETE */
            try 
            {
                // Table metadata is looked up by the entity class name and supplies the column
                // list, table name, key binding and write calls.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeContractAttTime.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                // Eight placeholders, filled by setPrimaryKey from requestObj starting at
                // parameter index qp.
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  pos_cd = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_no = ? ";
                where +=  "  AND  department_no = ? ";
                where +=  "  AND  businessunit_no = ? ";
                where +=  "  AND  valid_from = ? ";
                where +=  "  AND  from_ts = ? ";
                
                // Logs only the statement text with a timestamp to standard error; bound values
                // are not printed.
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                // employee_no, valid_from and from_ts come from the client; the next lines replace
                // the other key fields with responder properties. Example: with no company-no
                // property, company_no becomes 1 whatever the client sent.
                de.mibetix.pos.beans.EmployeeContractAttTime requestObj = jsEmployeeContractAttTime.toEmployeeContractAttTime();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setPosCd( response.getProperty("pos-cd"));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                requestObj.setDepartmentNo( response.getIntProperty("department-no",1));
                requestObj.setBusinessunitNo( response.getIntProperty("businessunit-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeContractAttTime oldObj = null;
                // Only the first matching row is read.
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeContractAttTime();
                    ct.getResult(oldObj, r, 1);
                }
                
                // Closed here so the delete runs after the select is closed; finally closes both
                // again on every exit.
                close(ps);
                close(r);
    
                if (oldObj != null)
                {
                    // delete is given the row as read from the database, not the client bean.
                    ct.delete(c, oldObj);
                }
                // Stored is reported true even when no row matched, so deleting a missing key also
                // reads as success.
                result.setStored(new Boolean(true));
                
            }
            catch (SQLException ex)
            {
                // Printed to the server log, then rethrown so the caller sees the failure; no
                // reply is sent from here.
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
                // Same lookup as the delete branch; whether a row is found decides if update or
                // insert may proceed.
                CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EmployeeContractAttTime.class.getName());
                
                String sql = "select "+ct.getColumnList(null)+" from "+ct.getTableName();
                
                String where = "";
                where += "  where  tenant_no = ? ";
                where +=  "  AND  pos_cd = ? ";
                where +=  "  AND  company_no = ? ";
                where +=  "  AND  employee_no = ? ";
                where +=  "  AND  department_no = ? ";
                where +=  "  AND  businessunit_no = ? ";
                where +=  "  AND  valid_from = ? ";
                where +=  "  AND  from_ts = ? ";
                
                System.err.println((new java.util.Date())+">> SQL "+sql+where);
    
                ps = c.prepareStatement(sql+where);
                de.mibetix.pos.beans.EmployeeContractAttTime requestObj = jsEmployeeContractAttTime.toEmployeeContractAttTime();
                int qp = 1;
                requestObj.setTenantNo( response.getIntProperty("tenant-no",1));
                requestObj.setPosCd( response.getProperty("pos-cd"));
                requestObj.setCompanyNo( response.getIntProperty("company-no",1));
                requestObj.setDepartmentNo( response.getIntProperty("department-no",1));
                requestObj.setBusinessunitNo( response.getIntProperty("businessunit-no",1));
                
                ct.setPrimaryKey(ps, qp, requestObj);
    
                
                r = ps.executeQuery();
                de.mibetix.pos.beans.EmployeeContractAttTime oldObj = null;
                if (r.next())
                {
                    oldObj = new de.mibetix.pos.beans.EmployeeContractAttTime();
                    ct.getResult(oldObj, r, 1);
                }
                
                close(ps);
                close(r);
                
                /* Insert or Update */
                if (action.intValue() == 1)
                {
                    // Action 1 only updates; if the key matches no row, nothing is written and the
                    // result carries "-doesNotExists" with stored unset.
                    if (oldObj != null)
                    {
                        // update receives both the new values and the old row; its return value is
                        // what the client gets back.
                        de.mibetix.pos.beans.EmployeeContractAttTime newObj = (de.mibetix.pos.beans.EmployeeContractAttTime)ct.update(c, requestObj,oldObj);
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
                    // Action 2 only inserts; a request whose eight key values already exist gets
                    // "-exists" and no write.
                    if (oldObj == null)
                    {
                        de.mibetix.pos.beans.EmployeeContractAttTime newObj = (de.mibetix.pos.beans.EmployeeContractAttTime)ct.insert(c, requestObj,true);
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
        
        // Reached after either branch completes; for an action such as 3 the result holds only the
        // action code.
        response.respond(result);
    }
    
   

}

/*
 * Stores one item-condition row for a JSON request. executeSql converts the request bean into an
 * ItemCondition and sets its tenant, company and department numbers from the response properties.
 * It then fetches the current row by those numbers plus market number and condition code. Action
 * -1 deletes the found row, 1 updates an existing row, and 2 inserts only when the row is absent.
 * Each outcome is written into a JSStoreResult and sent through the responder, including the case
 * of a null bean or action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.ItemCondition;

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
import net.ixvavel.pos.beans.GJSItemCondition;

public class GStoreJSItemCondition  extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    private GJSItemCondition jsItemCondition;
    /**
     * -1 deletes, 1 updates, 2 inserts. Any other non-null code performs only the lookup, and the
     * reply has neither a stored flag nor a message code.
     */
    private Integer action;
    private String sessionHash;
    
    public boolean requiresSession()
    {
        return true;
    }
    
    public String getSessionHash()
    {
        return sessionHash;
    }
    
    public void setSessionHash(String pSessionHash)
    {
        sessionHash = pSessionHash;
    }

    public GJSItemCondition getJsItemCondition()
    {
        return jsItemCondition;
    }

    public void setJsItemCondition(GJSItemCondition jsItemCondition)
    {
        this.jsItemCondition = jsItemCondition;
    }

    public Integer getAction()
    {
        return action;
    }

    public void setAction(Integer action)
    {
        this.action = action;
    }
    
    /**
     * Uses the caller's connection for the select and for the write, with no commit or rollback
     * here. The reply is skipped if an SQLException is rethrown.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();
        
        PreparedStatement ps = null;
        ResultSet r = null;

        // Echoed up front so every reply, even one where nothing ran, names the requested action.
        result.setAction(action);
        
        // Both inputs must be present before any SQL runs; otherwise only the echoed action is
        // sent.
        if (jsItemCondition != null && action != null)
        {
            jsItemCondition.stringToDouble();
            // Delete
            if (action.intValue() == -1)
            {
                try
                {
                    CacheTable ct = response.getCache().getCacheTable(ItemCondition.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    // Five key placeholders, bound below by ct.setPrimaryKey from requestObj.
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  department_no = ? ";
                    where += "  AND  market_no = ? ";
                    where += "  AND  item_condition_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    ItemCondition requestObj = jsItemCondition.toItemCondition();
                    int qp = 1;
                    // Tenant, company and department are replaced by property values, each with 1
                    // passed as the default, before the key is bound.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    // Market number and condition code are not overridden, so they keep whatever
                    // toItemCondition produced from the request.
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    // Binding starts at parameter index 1 and comes after the overrides, so the
                    // select sees the overridden numbers.
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    ItemCondition oldObj = null;
        
                    // Reads just the first matching row; with none, oldObj remains null.
                    if (r.next())
                    {
                        oldObj = new ItemCondition();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    // The select's resources are freed before the delete runs on the same
                    // connection, and the finally block closes them again on every path.
                    close(ps);
                    close(r);
        
                    if (oldObj != null)
                    {
                        
                        ct.delete(c, oldObj);
                    
                    
                    }
                    
                    // Reported as stored even if the lookup found nothing to delete.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex)
                {
                    // Printed and rethrown, so response.respond is not reached and the caller
                    // receives the exception.
                    ex.printStackTrace();
                    throw ex;
                }
                finally
                {
                    close(r);
                    close(ps);
                }
                
            }
            // Update or Insert
            else
            {
        
                try
                {
                    CacheTable ct = response.getCache().getCacheTable(ItemCondition.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  department_no = ? ";
                    where += "  AND  market_no = ? ";
                    where += "  AND  item_condition_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    ItemCondition requestObj = jsItemCondition.toItemCondition();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    ItemCondition oldObj = null;
        
                    if (r.next())
                    {
                        oldObj = new ItemCondition();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    close(ps);
                    close(r);
        
                    // Example: action 1 with a row on file updates it, and the Item condition
                    // returned by ct.update becomes the stored object. Action 1 with nothing on
                    // file sets '-doesNotExists' and leaves stored unset.
                    if (action.intValue() == 1)
                    {
                        if (oldObj != null)
                        {
                            ItemCondition newObj = (ItemCondition ) ct.update(c, 
                                                                          requestObj, 
                                                                          oldObj);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));


                        }
                        else
                        {
                            result.setMessageCd("-doesNotExists");
                        }
                    }
                    // insert
                    else if (action.intValue() == 2)
                    {
                        // Insert runs only when the lookup came back empty. If a row with the same
                        // five key values already exists, the reply carries '-exists' instead.
                        if (oldObj == null)
                        {
                            ItemCondition newObj = (ItemCondition ) ct.insert(c, requestObj, true);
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
        }
        // Every path that does not throw ends here, so the caller always gets a result object.
        response.respond(result);
    }
    
}

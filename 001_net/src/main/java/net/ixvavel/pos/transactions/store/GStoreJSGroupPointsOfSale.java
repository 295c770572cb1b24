/*
 * Stores one row linking a group to a point of sale. executeSql converts the JSON bean into a
 * GroupPointsOfSale and overwrites both its tenant and its point-of-sale code with values from the
 * response properties. It then fetches the existing row by tenant, group name and point-of-sale
 * code. That lookup decides the outcome: action -1 deletes any row found, 1 updates only an
 * existing row, and 2 inserts only a missing one. A JSStoreResult recording the action, the stored
 * flag, the stored bean or a message code is always passed to the responder unless an SQLException
 * is rethrown.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.GroupPointsOfSale;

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
import net.ixvavel.pos.beans.GJSGroupPointsOfSale;

public class GStoreJSGroupPointsOfSale  extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    private GJSGroupPointsOfSale jsGroupPointsOfSale;
    /**
     * -1 means delete, 1 update and 2 insert. Other non-null codes run the lookup and then store
     * nothing, so the reply has neither the stored flag nor a message.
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

    public GJSGroupPointsOfSale getJsGroupPointsOfSale()
    {
        return jsGroupPointsOfSale;
    }

    public void setJsGroupPointsOfSale(GJSGroupPointsOfSale jsGroupPointsOfSale)
    {
        this.jsGroupPointsOfSale = jsGroupPointsOfSale;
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
     * The lookup select is built and run separately in each branch, and every write goes through
     * the CacheTable for GroupPointsOfSale on the caller's connection.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();
        
        PreparedStatement ps = null;
        ResultSet r = null;

        // Echoed first, so the reply names the requested action even when nothing is done.
        result.setAction(action);
        
        // Both the bean and the action must be non-null; otherwise the method skips straight to
        // responding with a result that holds only the action.
        if (jsGroupPointsOfSale != null && action != null)
        {
            jsGroupPointsOfSale.stringToDouble();
            // Delete
            if (action.intValue() == -1)
            {
                try
                {
                    CacheTable ct = response.getCache().getCacheTable(GroupPointsOfSale.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    // Three key placeholders, filled by ct.setPrimaryKey from requestObj rather
                    // than by the request directly.
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  group_nm = ? ";
                    where += "  AND  pos_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    GroupPointsOfSale requestObj = jsGroupPointsOfSale.toGroupPointsOfSale();
                    int qp = 1;
                    // Tenant comes from the 'tenant-no' property with 1 passed as the default,
                    // replacing the request's own value.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    // The point-of-sale code is likewise taken from the 'pos-cd' property, so the
                    // request can only affect rows for that code.
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    // Binding begins at parameter index 1 and happens after both overrides, so the
                    // select matches on the overridden values.
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    GroupPointsOfSale oldObj = null;
        
                    // Reads just the first matching row; an empty result leaves oldObj null.
                    if (r.next())
                    {
                        oldObj = new GroupPointsOfSale();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    // Closed before the delete so the select's cursor is not held open during the
                    // write; finally repeats the close for the error path.
                    close(ps);
                    close(r);
        
                    if (oldObj != null)
                    {
                        
                        ct.delete(c, oldObj);
                    
                    
                    }
                    
                    // Reported as stored even when no row existed and nothing was deleted.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex)
                {
                    // Printed, then rethrown unchanged; no result is sent in that case.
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
                    CacheTable ct = response.getCache().getCacheTable(GroupPointsOfSale.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  group_nm = ? ";
                    where += "  AND  pos_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    GroupPointsOfSale requestObj = jsGroupPointsOfSale.toGroupPointsOfSale();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    GroupPointsOfSale oldObj = null;
        
                    if (r.next())
                    {
                        oldObj = new GroupPointsOfSale();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    close(ps);
                    close(r);
        
                    // Update needs an existing row: with one, the updated object returned by
                    // ct.update becomes the stored object. Without one, the reply carries
                    // '-doesNotExists' and stored stays unset.
                    if (action.intValue() == 1)
                    {
                        if (oldObj != null)
                        {
                            GroupPointsOfSale newObj = (GroupPointsOfSale ) ct.update(c, 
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
                        // Insert needs the lookup to be empty; a row already present yields
                        // '-exists' instead.
                        if (oldObj == null)
                        {
                            GroupPointsOfSale newObj = (GroupPointsOfSale ) ct.insert(c, requestObj, true);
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
        // Sent for every outcome that did not throw.
        response.respond(result);
    }
    
}

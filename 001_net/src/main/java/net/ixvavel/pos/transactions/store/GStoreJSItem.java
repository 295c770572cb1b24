/*
 * Stores one item row for a JSON request. executeSql turns the request bean into an Item and
 * replaces its tenant, company and department numbers with values from the response properties. It
 * then selects the current row by those three numbers plus the item code. The action then decides
 * the step: -1 deletes the found row, 1 updates it, and 2 inserts a new one only when none was
 * found. The outcome is reported through a JSStoreResult given to the responder, even when the
 * request is incomplete.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Item;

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
import net.ixvavel.pos.beans.GJSItem;

public class GStoreJSItem  extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    private GJSItem jsItem;
    /**
     * Codes handled: -1 delete, 1 update, 2 insert. A different non-null code runs only the lookup
     * and replies with no stored flag or message.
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

    public GJSItem getJsItem()
    {
        return jsItem;
    }

    public void setJsItem(GJSItem jsItem)
    {
        this.jsItem = jsItem;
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
     * Runs on the supplied connection without committing or rolling back. Its result reaches the
     * caller only through response.respond, which is skipped when an SQLException is rethrown.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();
        
        PreparedStatement ps = null;
        ResultSet r = null;

        // Recorded before validation, so every reply states the requested action.
        result.setAction(action);
        
        // A missing bean or action skips all SQL, and the reply then contains only the action.
        if (jsItem != null && action != null)
        {
            jsItem.stringToDouble();
            // Delete
            if (action.intValue() == -1)
            {
                try
                {
                    CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    // Four key placeholders; ct.setPrimaryKey binds them from requestObj below.
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  department_no = ? ";
                    where += "  AND  item_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    Item requestObj = jsItem.toItem();
                    int qp = 1;
                    // Tenant, company and department each come from their own property with 1
                    // passed as the default. For example, with none of the properties present all
                    // three would be 1, regardless of what the request sent.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    // Called only after the three overrides, starting at parameter index 1, so the
                    // lookup uses the overridden numbers and the request's item code.
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    Item oldObj = null;
        
                    // Only the first row is taken; no match leaves oldObj null.
                    if (r.next())
                    {
                        oldObj = new Item();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    // Released before the delete runs on the same connection; the finally block
                    // closes them again whether or not an exception occurred.
                    close(ps);
                    close(r);
        
                    if (oldObj != null)
                    {
                        
                        ct.delete(c, oldObj);
                    
                    
                    }
                    
                    // Marked as stored even when no row matched, so deleting an unknown item still
                    // reports success.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex)
                {
                    // The trace goes to standard error and the exception is rethrown, which skips
                    // the reply below.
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
                    CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  company_no = ? ";
                    where += "  AND  department_no = ? ";
                    where += "  AND  item_cd = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    Item requestObj = jsItem.toItem();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    Item oldObj = null;
        
                    if (r.next())
                    {
                        oldObj = new Item();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    close(ps);
                    close(r);
        
                    // Update path: an existing row is updated from requestObj and the returned
                    // Item becomes the stored object. If the row is missing, the reply gets
                    // '-doesNotExists' and stored stays unset.
                    if (action.intValue() == 1)
                    {
                        if (oldObj != null)
                        {
                            Item newObj = (Item ) ct.update(c, 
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
                        // Insert path: it proceeds only when the lookup returned nothing, and
                        // otherwise sets '-exists'. So a second insert with the same item code and
                        // the same property values is refused.
                        if (oldObj == null)
                        {
                            Item newObj = (Item ) ct.insert(c, requestObj, true);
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
        // Sent on every path that did not throw.
        response.respond(result);
    }
    
}

/*
 * Stores one group-membership row for a JSON request. executeSql converts the request bean into a
 * GroupMember and sets its tenant from the response properties. It then looks up the current row
 * by tenant, group name and login name. Action -1 deletes that row, 1 updates it only if the
 * lookup found it, and 2 inserts it only if the lookup found nothing. The outcome goes into a
 * JSStoreResult that is sent through the responder, and it is sent even when the request bean or
 * action is null.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.GroupMember;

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
import net.ixvavel.pos.beans.GJSGroupMember;

public class GStoreJSGroupMember  extends AbstractJsonSqlTransaction
{
    private static final long serialVersionUID = 1L;

    private GJSGroupMember jsGroupMember;
    /**
     * Operation code: -1 deletes, 1 updates and 2 inserts. Any other non-null value still runs the
     * lookup, but it stores nothing and leaves the result without a stored flag or message.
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

    public GJSGroupMember getJsGroupMember()
    {
        return jsGroupMember;
    }

    public void setJsGroupMember(GJSGroupMember jsGroupMember)
    {
        this.jsGroupMember = jsGroupMember;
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
     * Works only on the connection c it is given and issues no commit or rollback of its own. Its
     * single output is the result handed to response.respond, unless an SQLException escapes
     * first.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception
    {
        JSStoreResult result = new JSStoreResult();
        
        PreparedStatement ps = null;
        ResultSet r = null;

        result.setAction(action);
        
        // With a null bean or a null action no SQL runs, and the result sent at the end carries
        // only the action echoed just above.
        if (jsGroupMember != null && action != null)
        {
            // Runs on the request bean before it is converted, in both branches.
            jsGroupMember.stringToDouble();
            // Delete
            if (action.intValue() == -1)
            {
                try
                {
                    CacheTable ct = response.getCache().getCacheTable(GroupMember.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    // Three placeholders for the key columns; ct.setPrimaryKey fills them below.
                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  group_nm = ? ";
                    where += "  AND  login_nm = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    GroupMember requestObj = jsGroupMember.toGroupMember();
                    int qp = 1;
                    // The value of the 'tenant-no' property, with 1 passed as the default,
                    // replaces whatever tenant the request carried. Both the lookup and any later
                    // write therefore use that tenant.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    // Binds the key placeholders from requestObj starting at index 1, which is why
                    // the tenant has to be set on it first.
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    GroupMember oldObj = null;
        
                    // Only the first matching row is read; oldObj stays null when none matches.
                    if (r.next())
                    {
                        oldObj = new GroupMember();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    // The select's statement and result set are released before the write that
                    // follows on the same connection. The finally block closes them again on every
                    // path.
                    close(ps);
                    close(r);
        
                    if (oldObj != null)
                    {
                        
                        ct.delete(c, oldObj);
                    
                    
                    }
                    
                    // Set even when no row matched, so deleting a missing membership still reports
                    // it as stored.
                    result.setStored(new Boolean(true));
                }
                catch (SQLException ex)
                {
                    // The trace is printed and the exception rethrown, so response.respond at the
                    // end is skipped and the caller sees the failure.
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
                    CacheTable ct = response.getCache().getCacheTable(GroupMember.class.getName());
        
                    String sql = "select " + ct.getColumnList(null)
                                 + " from " + ct.getTableName();

                    String where = "";
                    where += "  where  tenant_no = ? ";
                    where += "  AND  group_nm = ? ";
                    where += "  AND  login_nm = ? ";
                    
                    System.err.println(new Date() + ">> SQL " + sql + where);
                    ps = c.prepareStatement(sql + where);
        
                    // primary key table.
                    GroupMember requestObj = jsGroupMember.toGroupMember();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
        
                    GroupMember oldObj = null;
        
                    if (r.next())
                    {
                        oldObj = new GroupMember();
                        ct.getResult(oldObj, r, 1);
                    }
        
                    close(ps);
                    close(r);
        
                    // Example: action 1 with a matching row updates it from requestObj and returns
                    // the bean that update gives back. Action 1 with no row leaves stored unset
                    // and sets '-doesNotExists'.
                    if (action.intValue() == 1)
                    {
                        if (oldObj != null)
                        {
                            GroupMember newObj = (GroupMember ) ct.update(c, 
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
                        // An insert goes ahead only when the lookup came back empty; otherwise the
                        // result gets '-exists'.
                        if (oldObj == null)
                        {
                            GroupMember newObj = (GroupMember ) ct.insert(c, requestObj, true);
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
        // Reached on every path that does not throw, including null input and unknown action
        // codes.
        response.respond(result);
    }
    
}

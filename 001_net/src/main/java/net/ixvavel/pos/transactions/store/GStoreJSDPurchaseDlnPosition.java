/*
 * Looks up one DPurchaseDlnPosition record by its key and then deletes, updates or inserts it,
 * depending on an action code set on the bean together with the JSON payload. Action -1 deletes
 * the row if it is found, 1 updates an existing row, 2 inserts a missing one, and any other value
 * only runs the lookup. The key has four columns, and tenant and POS code are taken from the
 * responder's properties rather than the payload. When executeSql returns normally it sends a
 * JSStoreResult holding the action, a stored flag, the stored object or a message code.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.DPurchaseDlnPosition;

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
import net.ixvavel.pos.beans.GJSDPurchaseDlnPosition;

public class GStoreJSDPurchaseDlnPosition extends AbstractJsonSqlTransaction  { 

    private static final long serialVersionUID = 1L;
    /**
     * Payload that toDPurchaseDlnPosition turns into the bean to store; when null, executeSql does
     * no database work and responds with only the action.
     */
    private GJSDPurchaseDlnPosition jsDPurchaseDlnPosition; 
    /**
     * Selects the operation: -1 delete, 1 update, 2 insert; null is handled like a null payload,
     * and other values run the lookup but write nothing.
     */
    private Integer action; 
    private String sessionHash; 

    /**
     * @return - whether the transaction requires a session hash
     */
    public boolean requiresSession()
    {
        return true;
    }

    /** 
     * @return Returns the sessionHash.
     */
    public String getSessionHash()
    {
        return sessionHash;
    }

    /** 
     * @param sessionHash The sessionHash to set.
     */
    public void setSessionHash(String sessionHash)
    {
        this.sessionHash = sessionHash;
    }

    /** 
     * @return Returns the jsDPurchaseDlnPosition.
     */
    
    public GJSDPurchaseDlnPosition getJsDPurchaseDlnPosition()
    {
        return jsDPurchaseDlnPosition;
    }

    /** 
     * @param jsDPurchaseDlnPosition The jsDPurchaseDlnPosition to set.
     */
    public void setJsDPurchaseDlnPosition(GJSDPurchaseDlnPosition jsDPurchaseDlnPosition)
    {
        this.jsDPurchaseDlnPosition = jsDPurchaseDlnPosition;
    }

    /** 
     * @return Returns the action. 
     */
    
    public Integer getAction()
    {
        return action;
    }

    /** 
     * @param action The action to set.
     */
    public void setAction(Integer action)
    {
        this.action = action;
    }

    /**
     * An SQLException from any step propagates after the statement and result set are closed, and
     * no response is sent in that case.
     */
    public void executeSql(Session session, IResponder response, Connection c)
    throws Exception {
    	JSStoreResult result = new JSStoreResult(); 
    	PreparedStatement ps = null;
    	ResultSet r = null;
    	// Copied first, so every response carries the action even when no other field is set.
    	result.setAction(action);
    	
    	if (jsDPurchaseDlnPosition != null && action != null)
    	{
    		// Runs once before either branch, so both the delete and the store path convert the
    		// payload after this step.
    		jsDPurchaseDlnPosition.stringToDouble();
    		
    		// action == -1 deletes the record if it exists
    		if (action.intValue() == -1)
    		{
	    		try {
	    			
	    			CacheTable ct = response.getCache().getCacheTable(DPurchaseDlnPosition.class.getName());
	                String sql = "select "
	                    + ct.getColumnList(null)
	                    + " from " + ct.getTableName();
	                    
	                // The four placeholders are filled by ct.setPrimaryKey starting at index 1, so
	                // this column order has to match what that call binds.
	                String where = "";
	                 // add the tenant-no to the where clause
	                where += "  where  tenant_no = ? ";
	                // add the pos-cd to the where clause
	                where += "  AND  pos_cd = ? ";
	                where += "  AND  purchase_dln_id = ? ";
	                where += "  AND  purchase_dln_position_id = ? ";

	                // Logs only the statement text with a timestamp to standard error; the bound
	                // key values are not shown.
	                System.err.println (new Date() + ">> SQL " + sql + where);
	                ps = c.prepareStatement(sql + where);
	                
	                DPurchaseDlnPosition requestObj = jsDPurchaseDlnPosition.toDPurchaseDlnPosition();
	                int qp = 1;
	                
	                // Tenant and POS code overwrite the payload values, so the lookup stays within
	                // the session's tenant and POS; tenant, company-no and department-no default
	                // to 1 when missing, and no businessunit-no is set here.
	                requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
	                requestObj.setPosCd(response.getProperty("pos-cd"));
	                
	                // take the company-no from the session
	                requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
	                
	                // take the department-no from the session
	                requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
	                
	                ct.setPrimaryKey(ps, qp, requestObj);
	                
	                r = ps.executeQuery();
	                DPurchaseDlnPosition oldObj = null;
	                // Only the first matching row is read; with no match oldObj stays null.
	                if (r.next()) {
	                	oldObj = new DPurchaseDlnPosition();
	                    ct.getResult(oldObj, r, 1);
	                }
	                // Closed before the write; the finally block closes them again for the
	                // exception path.
	                close(ps);
	                close(r);
	                
       				// No row means nothing to delete, and the call is skipped.
       				if (oldObj != null)
       				{
       					ct.delete(c, oldObj);
       				}
	                // Reported as stored even when no row existed, so deleting an already missing
	                // position still counts as a success.
	                result.setStored(new Boolean(true));
	    			    				                
	            } catch (SQLException ex) {
	                // Prints the trace and rethrows, so the finally block closes the resources but
	                // respond is never reached.
	                ex.printStackTrace();
	                throw ex;
	            } finally {
	                close(r);
	                close(ps);
	            }
    		}
    		else
    		{
	            try {
	    			
	    			// Same four-column lookup as the delete branch, used for action 1, 2 and any
	    			// other value.
	    			CacheTable ct = response.getCache().getCacheTable(DPurchaseDlnPosition.class.getName());
	                String sql = "select "
	                    + ct.getColumnList(null)
	                    + " from " + ct.getTableName();
	                    
	                String where = "";
	                 // add the tenant-no to the where clause
	                where += "  where  tenant_no = ? ";
	                // add the pos-cd to the where clause
	                where += "  AND  pos_cd = ? ";
	                where += "  AND  purchase_dln_id = ? ";
	                where += "  AND  purchase_dln_position_id = ? ";

	                System.err.println (new Date() + ">> SQL " + sql + where);
	                ps = c.prepareStatement(sql + where);
	                
	                DPurchaseDlnPosition requestObj = jsDPurchaseDlnPosition.toDPurchaseDlnPosition();
	                int qp = 1;
	                
	                requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
	                requestObj.setPosCd(response.getProperty("pos-cd"));
	                
	                // take the company-no from the session
	                requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
	                
	                // take the department-no from the session
	                requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
	                
	                ct.setPrimaryKey(ps, qp, requestObj);
	                
	                r = ps.executeQuery();
	                DPurchaseDlnPosition oldObj = null;
	                if (r.next()) {
	                	oldObj = new DPurchaseDlnPosition();
	                    ct.getResult(oldObj, r, 1);
	                }
	                close(ps);
	                close(r);
	                
     			    // Update only touches a row found by the lookup; the result keeps the object
     			    // returned by ct.update.
     			    if (action.intValue() == 1)
     			    {
       				if (oldObj != null)
       				{
       					DPurchaseDlnPosition newObj = (de.mibetix.pos.beans.DPurchaseDlnPosition) ct.update(c, requestObj, oldObj);
       					result.setStoredObject(newObj); 
       					result.setStored(new Boolean(true)); 
       				}
       				else
       				{
       					// Stored stays unset: action 1 for a position with no row returns just
       					// action 1 and this code.
       					result.setMessageCd("-doesNotExists"); 
       				}
     			    }
     			    else if (action.intValue() == 2)
     			    {
       				// Insert only when the key is unused; for example, action 2 on an existing
       				// position gives action 2 with message "-exists" and no stored flag.
       				if (oldObj == null)
       				{
       					DPurchaseDlnPosition newObj = (de.mibetix.pos.beans.DPurchaseDlnPosition) ct.insert(c, requestObj, true);
       					result.setStoredObject(newObj); 
       					result.setStored(new Boolean(true)); 
       				}
       				else
       				{
       					result.setMessageCd("-exists"); 
       				}
     			    }
	                                
	            } catch (SQLException ex) {
	                ex.printStackTrace();
	                throw ex;
	            } finally {
	                close(r);
	                close(ps);
	            }
    		}
       	}
        
        // Reached for every non-throwing path, including null payload, null action and unhandled
        // action values.
        response.respond(result); 
    }
   
}

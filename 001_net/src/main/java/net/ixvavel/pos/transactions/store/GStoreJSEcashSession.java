/*
 * Handles one JSON request that deletes, updates or inserts a single ecash session row and answers
 * with a store result. executeSql converts the request bean to the database entity and replaces
 * its tenant number and POS code with values from the responder. It then selects the stored row by
 * tenant, POS code, terminal code and session id. The action then decides whether that row is
 * deleted, updated only if present, or inserted only if absent. A result is sent on every path
 * that raises no SQLException; SQL failures are printed and rethrown.
 */
package net.ixvavel.pos.transactions.store;

public class GStoreJSEcashSession extends
        net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
        
    /**
     * Request payload. A null value makes executeSql respond with nothing but the echoed action.
     */
    private net.ixvavel.pos.beans.GJSEcashSession jsEcashSession;

    /**
     * -1 deletes, 1 updates, 2 inserts. Any other value performs only the lookup, writes nothing
     * and leaves stored unset.
     */
    private java.lang.Integer action;
    

    /**
     * Always true, declaring that this store transaction needs a session.
     */
    public boolean requiresSession() {
        return true;
    }

    private String sessionHash;

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    

    /**
     * @return jsEcashSession
     */
    public net.ixvavel.pos.beans.GJSEcashSession getJsEcashSession() {
        return this.jsEcashSession;
    }
    
    /**
     * @param jsEcashSession new value for jsEcashSession 
     */
    public void setJsEcashSession(net.ixvavel.pos.beans.GJSEcashSession jsEcashSession) {
        this.jsEcashSession = jsEcashSession;
    }
    
    
    /**
     * @return action
     */
    public java.lang.Integer getAction() {
        return this.action;
    }
    
    /**
     * @param action new value for action 
     */
    public void setAction(java.lang.Integer action) {
        this.action = action;
    }
    
    
    
    public void executeSql(net.rl.obj.json.transaction.Session session,
            net.rl.obj.json.transaction.IResponder response, java.sql.Connection c)
            throws Exception {
        net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
        java.sql.PreparedStatement ps = null;
        java.sql.ResultSet r = null;
        
        // Echoed first, so every response carries the requested action even when no work is done.
        result.setAction(action);
        
        if (this.jsEcashSession != null && action != null) {
            
            // Runs before either branch converts the bean, so delete and write paths see the same
            // converted state.
            this.jsEcashSession.stringToDouble();
            
            if (action.intValue() == -1) {
                try  {
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashSession.class.getName());
                    // The select lists every mapped column of the table that the cache table holds
                    // for EcashSession.
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // The four placeholders are filled by setPrimaryKey from index 1, so their
                    // order must agree with the order in which it binds the key fields.
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    where = where + " " + " AND " + " ecash_session_id = ? "; 
                    
                    // Prints only the SQL text and a timestamp, not the parameter values.
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    de.mibetix.pos.beans.EcashSession requestObj = jsEcashSession.toEcashSession();
                    int qp = 1;
                    // Tenant number (default 1) and POS code come from the responder and override
                    // the JSON; the terminal code and session id still come from the request.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashSession oldObj = null;
                    // At most the first row is read; oldObj stays null when the key has no match.
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashSession();
                        ct.getResult(oldObj, r, 1);
                    } 
                    // Released before the delete so no open cursor remains; the finally block
                    // repeats the close for the exception path.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }    
                    // Reported as stored whether or not a row existed to delete.
                    result.setStored(new Boolean(true));
                } catch (java.sql.SQLException ex) {
                    // Printed and rethrown, so the responder gets no result for this request.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
                
            } else {
            
                try  {
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashSession.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    where = where + " " + " AND " + " ecash_session_id = ? "; 
                    
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    // Same conversion and key override as the delete branch; requestObj is also
                    // the source of the new values.
                    de.mibetix.pos.beans.EcashSession requestObj = jsEcashSession.toEcashSession();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashSession oldObj = null;
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashSession();
                        ct.getResult(oldObj, r, 1);
                    } 
                    close(ps);
                    close(r);
                    // Example: action 1 with no matching row sets messageCd "-doesNotExists"; with
                    // a match, ct.update gets the new values and the old row.
                    if (action.intValue() == 1) {
                        if (oldObj != null) {
                                                            
                            de.mibetix.pos.beans.EcashSession newObj = (de.mibetix.pos.beans.EcashSession) ct.update(c, requestObj, oldObj);
                            
                            // The reported object is the one ct.update returned.
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if (action.intValue() == 2) {
                        // Example: action 2 for a key already present sets messageCd "-exists" and
                        // writes nothing; otherwise the object from ct.insert is reported.
                        if (oldObj == null) {
                            de.mibetix.pos.beans.EcashSession newObj = (de.mibetix.pos.beans.EcashSession) ct.insert(c, requestObj, true);
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-exists");
                        }
                    }
                } catch (java.sql.SQLException ex) {
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
            }
            
            
            
        }
        // Sent for null input, unknown actions and every outcome above, but not after an
        // SQLException.
        response.respond(result);
        
    }
    
    
}

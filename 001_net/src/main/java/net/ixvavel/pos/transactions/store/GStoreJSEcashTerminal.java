/*
 * Handles one JSON request that deletes, updates or inserts a single ecash terminal row and
 * answers with a store result. executeSql converts the request bean to the entity and sets its
 * tenant number and POS code from the responder. It then selects the row by tenant, POS code and
 * terminal code. What follows depends on the action: delete when found, update only when found,
 * insert only when absent. A result is sent on every path that raises no SQLException; SQL errors
 * are printed and rethrown.
 */
package net.ixvavel.pos.transactions.store;

public class GStoreJSEcashTerminal extends
        net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
        
    /**
     * Request payload. When null, executeSql responds at once with only the echoed action.
     */
    private net.ixvavel.pos.beans.GJSEcashTerminal jsEcashTerminal;

    /**
     * -1 deletes, 1 updates, 2 inserts. Other values still run the lookup but change nothing and
     * leave stored unset.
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
     * @return jsEcashTerminal
     */
    public net.ixvavel.pos.beans.GJSEcashTerminal getJsEcashTerminal() {
        return this.jsEcashTerminal;
    }
    
    /**
     * @param jsEcashTerminal new value for jsEcashTerminal 
     */
    public void setJsEcashTerminal(net.ixvavel.pos.beans.GJSEcashTerminal jsEcashTerminal) {
        this.jsEcashTerminal = jsEcashTerminal;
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
        
        // Echoed before the checks, so the caller can match every response to its action.
        result.setAction(action);
        
        if (this.jsEcashTerminal != null && action != null) {
            
            // Called before either branch converts the bean to the entity.
            this.jsEcashTerminal.stringToDouble();
            
            if (action.intValue() == -1) {
                try  {
                    // Both branches use the cache table held for EcashTerminal to get the table
                    // name, the column list and the key binding.
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashTerminal.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // Three placeholders, bound by setPrimaryKey from index 1; their order must
                    // match the order in which it binds the key fields.
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    
                    // Prints the statement text and a timestamp only.
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    de.mibetix.pos.beans.EcashTerminal requestObj = jsEcashTerminal.toEcashTerminal();
                    int qp = 1;
                    // Tenant number (default 1) and POS code come from the responder, so only the
                    // terminal code of the key is taken from the JSON.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashTerminal oldObj = null;
                    // Only the first row, if any, becomes oldObj.
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashTerminal();
                        ct.getResult(oldObj, r, 1);
                    } 
                    // Closed before the delete; the finally block closes again on the exception
                    // path.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }    
                    // Reported as stored even when no terminal matched.
                    result.setStored(new Boolean(true));
                } catch (java.sql.SQLException ex) {
                    // Printed and rethrown, so no result is sent for this request.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
                
            } else {
            
                try  {
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashTerminal.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    // Same conversion and key override as in the delete branch; requestObj also
                    // carries the values to write.
                    de.mibetix.pos.beans.EcashTerminal requestObj = jsEcashTerminal.toEcashTerminal();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashTerminal oldObj = null;
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashTerminal();
                        ct.getResult(oldObj, r, 1);
                    } 
                    close(ps);
                    close(r);
                    // Example: action 1 for an unknown terminal code sets messageCd
                    // "-doesNotExists"; for a known one, ct.update receives the new and old
                    // objects.
                    if (action.intValue() == 1) {
                        if (oldObj != null) {
                                                            
                            de.mibetix.pos.beans.EcashTerminal newObj = (de.mibetix.pos.beans.EcashTerminal) ct.update(c, requestObj, oldObj);
                            
                            // Reports the object that ct.update returned.
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if (action.intValue() == 2) {
                        if (oldObj == null) {
                            // Example: action 2 for an existing terminal code sets messageCd
                            // "-exists" and writes nothing; otherwise the object ct.insert returns
                            // is reported.
                            de.mibetix.pos.beans.EcashTerminal newObj = (de.mibetix.pos.beans.EcashTerminal) ct.insert(c, requestObj, true);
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
        // Reached for null input, unknown actions and every outcome above, but not after an
        // SQLException.
        response.respond(result);
        
    }
    
    
}

/*
 * Handles one JSON request that deletes, updates or inserts a single ecash session note row and
 * replies with a store result. executeSql converts the request bean to the database entity and
 * overrides its tenant number and POS code with responder values. It then reads the stored row by
 * a five-part key: tenant, POS code, terminal code, session id and note id. For action -1 a found
 * row is deleted. For action 1 a found row is updated, and for action 2 an absent row is inserted.
 * The result is sent when no SQLException occurs; SQL errors are printed and rethrown.
 */
package net.ixvavel.pos.transactions.store;

public class GStoreJSEcashSessionNote extends
        net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
        
    /**
     * Request payload. When null, no SQL runs and the response holds only the echoed action.
     */
    private net.ixvavel.pos.beans.GJSEcashSessionNote jsEcashSessionNote;

    /**
     * -1 deletes, 1 updates an existing note, 2 inserts a new one. Other values run the lookup
     * only and leave stored unset.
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
     * @return jsEcashSessionNote
     */
    public net.ixvavel.pos.beans.GJSEcashSessionNote getJsEcashSessionNote() {
        return this.jsEcashSessionNote;
    }
    
    /**
     * @param jsEcashSessionNote new value for jsEcashSessionNote 
     */
    public void setJsEcashSessionNote(net.ixvavel.pos.beans.GJSEcashSessionNote jsEcashSessionNote) {
        this.jsEcashSessionNote = jsEcashSessionNote;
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
        
        // Set before the null checks, so the action appears in every response.
        result.setAction(action);
        
        if (this.jsEcashSessionNote != null && action != null) {
            
            // Called once for both branches, before the bean is converted to the entity.
            this.jsEcashSessionNote.stringToDouble();
            
            if (action.intValue() == -1) {
                try  {
                    // Table name, columns and key binding all come from the cache table kept for
                    // EcashSessionNote.
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashSessionNote.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // Five placeholders, bound by setPrimaryKey from index 1; adding or reordering
                    // key columns here must match the order it binds them.
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    where = where + " " + " AND " + " ecash_session_id = ? "; 
                    where = where + " " + " AND " + " ecash_session_note_id = ? "; 
                    
                    // Logs the query text with a timestamp but without the bound values.
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    de.mibetix.pos.beans.EcashSessionNote requestObj = jsEcashSessionNote.toEcashSessionNote();
                    int qp = 1;
                    // Tenant number (default 1) and POS code are taken from the responder,
                    // replacing whatever the JSON held; the terminal, session and note ids stay as
                    // sent.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashSessionNote oldObj = null;
                    // Reads the first matching row, if any; oldObj remains null otherwise.
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashSessionNote();
                        ct.getResult(oldObj, r, 1);
                    } 
                    // Closed before the delete so the select is finished first; the finally block
                    // closes again if an exception occurs.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }    
                    // True even when nothing was found to delete, so a repeated delete still
                    // reports success.
                    result.setStored(new Boolean(true));
                } catch (java.sql.SQLException ex) {
                    // Printed to standard error and rethrown, so respond is not reached.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
                
            } else {
            
                try  {
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.EcashSessionNote.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " pos_cd = ? "; 
                    where = where + " " + " AND " + " ecash_terminal_cd = ? "; 
                    where = where + " " + " AND " + " ecash_session_id = ? "; 
                    where = where + " " + " AND " + " ecash_session_note_id = ? "; 
                    
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    // Built the same way as for delete; for update and insert requestObj supplies
                    // the values written.
                    de.mibetix.pos.beans.EcashSessionNote requestObj = jsEcashSessionNote.toEcashSessionNote();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setPosCd(response.getProperty("pos-cd"));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.EcashSessionNote oldObj = null;
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.EcashSessionNote();
                        ct.getResult(oldObj, r, 1);
                    } 
                    close(ps);
                    close(r);
                    // Example: action 1 for a missing note yields messageCd "-doesNotExists"; for
                    // an existing one, ct.update receives the new and old objects.
                    if (action.intValue() == 1) {
                        if (oldObj != null) {
                                                            
                            de.mibetix.pos.beans.EcashSessionNote newObj = (de.mibetix.pos.beans.EcashSessionNote) ct.update(c, requestObj, oldObj);
                            
                            // The reported object is the one ct.update returned, not the request
                            // object.
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if (action.intValue() == 2) {
                        // Example: action 2 for a note id already stored yields messageCd
                        // "-exists"; otherwise ct.insert runs and its return value is reported.
                        if (oldObj == null) {
                            de.mibetix.pos.beans.EcashSessionNote newObj = (de.mibetix.pos.beans.EcashSessionNote) ct.insert(c, requestObj, true);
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
        // Sent on every path that raises no SQLException, including null input and unknown
        // actions.
        response.respond(result);
        
    }
    
    
}

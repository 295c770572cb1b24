/*
 * Handles one JSON request that deletes, updates or inserts a single department exchange rate row
 * and reports the outcome in a store result. executeSql turns the bean set through the setters
 * into the database entity. It overwrites the entity's tenant, company and department numbers from
 * the responder's properties, then looks the row up by its full key. The action decides what
 * follows the lookup: delete when the row is found, update only when found, insert only when
 * absent. If no SQLException occurs, the result goes to the responder whether or not anything was
 * written; an SQLException is printed and rethrown instead.
 */
package net.ixvavel.pos.transactions.store;

public class GStoreJSDepartmentExchangeRate extends
        net.rl.obj.json.transaction.AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
        
    /**
     * Request payload. When it is null, executeSql skips all database work and responds with only
     * the echoed action.
     */
    private net.ixvavel.pos.beans.GJSDepartmentExchangeRate jsDepartmentExchangeRate;

    /**
     * Selects the operation: -1 deletes, 1 updates an existing row, 2 inserts a new one. Any other
     * value still runs the key lookup but writes nothing and leaves stored unset.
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
     * @return jsDepartmentExchangeRate
     */
    public net.ixvavel.pos.beans.GJSDepartmentExchangeRate getJsDepartmentExchangeRate() {
        return this.jsDepartmentExchangeRate;
    }
    
    /**
     * @param jsDepartmentExchangeRate new value for jsDepartmentExchangeRate 
     */
    public void setJsDepartmentExchangeRate(net.ixvavel.pos.beans.GJSDepartmentExchangeRate jsDepartmentExchangeRate) {
        this.jsDepartmentExchangeRate = jsDepartmentExchangeRate;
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
    
    
    
    /**
     * Both branches repeat the same key lookup and differ only in what follows it, so a change to
     * the key columns has to be made in both.
     */
    public void executeSql(net.rl.obj.json.transaction.Session session,
            net.rl.obj.json.transaction.IResponder response, java.sql.Connection c)
            throws Exception {
        net.ixvavel.common.beans.JSStoreResult result = new net.ixvavel.common.beans.JSStoreResult();
        java.sql.PreparedStatement ps = null;
        java.sql.ResultSet r = null;
        
        // The action is echoed before any checks, so a request without a bean still gets it back.
        result.setAction(action);
        
        if (this.jsDepartmentExchangeRate != null && action != null) {
            
            // Called once, ahead of both branches, so every path converts the bean only after this
            // call.
            this.jsDepartmentExchangeRate.stringToDouble();
            
            if (action.intValue() == -1) {
                try  {
                    // The table name, the column list and the key binding all come from the cache
                    // table registered under the entity's class name.
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DepartmentExchangeRate.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    // setPrimaryKey binds these six placeholders starting at index 1, so their
                    // order here must match the order in which it binds the key fields.
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " company_no = ? "; 
                    where = where + " " + " AND " + " department_no = ? "; 
                    where = where + " " + " AND " + " currency_cd = ? "; 
                    where = where + " " + " AND " + " to_currency_cd = ? "; 
                    where = where + " " + " AND " + " valid_from = ? "; 
                    
                    // Logs the statement text with a timestamp; the bound values are not part of
                    // it.
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    de.mibetix.pos.beans.DepartmentExchangeRate requestObj = jsDepartmentExchangeRate.toDepartmentExchangeRate();
                    int qp = 1;
                    // The key parts from the JSON are replaced by responder properties, with 1
                    // passed as the default, so these three parts always come from the responder
                    // and not from the request.
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.DepartmentExchangeRate oldObj = null;
                    // Only the first row, if any, is read into oldObj.
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.DepartmentExchangeRate();
                        ct.getResult(oldObj, r, 1);
                    } 
                    // Closed here so the select's statement and cursor are released before the
                    // delete runs on the same connection; the finally block closes them again for
                    // the error path.
                    close(ps);
                    close(r);
                    if (oldObj != null) {
                        ct.delete(c, oldObj);
                    }    
                    // Set even when no row matched, so deleting a missing rate still reports
                    // stored as true.
                    result.setStored(new Boolean(true));
                } catch (java.sql.SQLException ex) {
                    // The trace goes to standard error and the exception is rethrown, so respond
                    // is skipped and the caller sees the failure.
                    ex.printStackTrace();
                    throw ex;
                } finally {
                    close(r);
                    close(ps);
                }
                
            } else {
            
                try  {
                    net.taldatec.transaction.CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.DepartmentExchangeRate.class.getName());
                    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
                    String where = "";
                    where = where + "  where " + " tenant_no = ? ";
                    where = where + " " + " AND " + " company_no = ? "; 
                    where = where + " " + " AND " + " department_no = ? "; 
                    where = where + " " + " AND " + " currency_cd = ? "; 
                    where = where + " " + " AND " + " to_currency_cd = ? "; 
                    where = where + " " + " AND " + " valid_from = ? "; 
                    
                    System.err.println(new java.util.Date() + ">> SQL " + sql + where);

                    ps = c.prepareStatement(sql + where);
                    // Built exactly as in the delete branch; here requestObj also carries the new
                    // values for the update or the insert.
                    de.mibetix.pos.beans.DepartmentExchangeRate requestObj = jsDepartmentExchangeRate.toDepartmentExchangeRate();
                    int qp = 1;
                    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
                    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                    ct.setPrimaryKey(ps, qp, requestObj);
                    r = ps.executeQuery();
                    de.mibetix.pos.beans.DepartmentExchangeRate oldObj = null;
                    if (r.next()) {
                        oldObj = new de.mibetix.pos.beans.DepartmentExchangeRate();
                        ct.getResult(oldObj, r, 1);
                    } 
                    close(ps);
                    close(r);
                    // Example: action 1 with no stored row gives messageCd "-doesNotExists" and
                    // leaves stored unset; when a row exists, ct.update receives the new values
                    // and the old row.
                    if (action.intValue() == 1) {
                        if (oldObj != null) {
                                                            
                            de.mibetix.pos.beans.DepartmentExchangeRate newObj = (de.mibetix.pos.beans.DepartmentExchangeRate) ct.update(c, requestObj, oldObj);
                            
                            // The object reported back is the one ct.update returned, not
                            // requestObj.
                            result.setStoredObject(newObj);
                            result.setStored(new Boolean(true));
                        } else {
                            result.setMessageCd("-doesNotExists");
                        }
                    } else if (action.intValue() == 2) {
                        if (oldObj == null) {
                            // Example: action 2 for a key that already exists gives messageCd
                            // "-exists" and inserts nothing; otherwise the object returned by
                            // ct.insert is reported.
                            de.mibetix.pos.beans.DepartmentExchangeRate newObj = (de.mibetix.pos.beans.DepartmentExchangeRate) ct.insert(c, requestObj, true);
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
        // Reached on every path that raises no SQLException, including a null bean, a null action
        // and an unknown action.
        response.respond(result);
        
    }
    
    
}

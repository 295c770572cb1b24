/*
 * Stores one SupplierRole sent as JSON: action -1 deletes, 1 updates, 2 inserts. The row is looked
 * up by tenant_no, contact_no, company_no and supplier_no through the CacheTable for SupplierRole.
 * Before that lookup, tenant and company on the converted request are replaced by the responder's
 * "tenant-no" and "company-no" properties, or 1 when absent. Whether the lookup finds a row
 * decides if update or insert writes, and delete removes only a found row. The result, echoing the
 * action, is sent through the responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SupplierRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSupplierRole;

/**
 * GStoreJSSupplierRole is a transaction with JSON serialization <br>
 * to store a SupplierRole in the data source.<br>
 * <br> Properties<br>- <b>jsSupplierRole</b>&lt;{@link GJSSupplierRole GJSSupplierRole}&gt;<br>The SupplierRole to be stored<br>
 * <br>- <b>action</b>&lt;Integer&gt;<br>what to do with the SupplierRole
 * <br>- <b>action</b>&lt;1&gt;<br>update an existing SupplierRole; if none exists the result carries the message "-doesNotExists"
 * <br>- <b>action</b>&lt;2&gt;<br>insert a new SupplierRole; if one already exists the result carries the message "-exists"
 * <br>- <b>action</b>&lt;-1&gt;<br>delete a SupplierRole
 * <br><br>
 * <br> Result:<br>- the same action as passed in<br>- the stored SupplierRole.<br>
 */
public class GStoreJSSupplierRole extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private GJSSupplierRole jsSupplierRole;
  /**
   * Null skips the query; any value besides -1, 1 and 2 runs the query but writes nothing.
   */
  private Integer action;
  private String sessionHash;

  public boolean requiresSession() { return true; }

  public String getSessionHash() { return sessionHash; }

  public void setSessionHash(String sessionHash) { this.sessionHash = sessionHash; }

  public GJSSupplierRole getJsSupplierRole() { return jsSupplierRole; }

  public void setJsSupplierRole(GJSSupplierRole jsSupplierRole) { this.jsSupplierRole = jsSupplierRole; }
  public Integer getAction() { return action; }

  public void setAction(Integer action) { this.action = action; }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    
    JSStoreResult result = new JSStoreResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    // Recorded before the null check, so the reply carries the action even when nothing is stored.
    result.setAction(this.action);
    if (this.jsSupplierRole != null && this.action != null) {

      // Called on the JSON bean before it is converted, in both branches.
      this.jsSupplierRole.stringToDouble();

      if (this.action.intValue() == -1) {
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SupplierRole.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  contact_no = ? "; }
  { where += "  AND  company_no = ? "; }
  { where += "  AND  supplier_no = ? "; }
          
          // Timestamped SQL text on stderr; bound key values are not included.
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          
          ps = c.prepareStatement(sql+ where);

          SupplierRole requestObj = this.jsSupplierRole.toSupplierRole();
          
          // Tenant and company override the client's values before binding; contact and supplier
          // numbers are taken as sent.
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
          
          
          // Binds the four key placeholders from index qp; keep the where clause in the same
          // column order.
          ct.setPrimaryKey(ps, qp, requestObj);
          
          r = ps.executeQuery();
          SupplierRole oldObj = null;
          if (r.next()) {
            oldObj = new SupplierRole();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          // The row read back from the table, not the request, is what gets deleted.
          if (oldObj != null) {
            ct.delete(c, oldObj);
          }
          // Stored is true for a missing key too, and the delete branch attaches no stored object.
          result.setStored(true);

        } catch (SQLException ex) {
          ex.printStackTrace();
          // Rethrown after printing, so no result is sent for a failed statement.
          throw ex;

        } finally {
          close(r);
          close(ps);
        }

      } else {
        
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SupplierRole.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  contact_no = ? "; }
  { where += "  AND  company_no = ? "; }
  { where += "  AND  supplier_no = ? "; }
          
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          ps = c.prepareStatement(sql+ where);
  
          SupplierRole requestObj = this.jsSupplierRole.toSupplierRole();
          
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
          
          
          ct.setPrimaryKey(ps, qp,requestObj);
          
          r = ps.executeQuery();
          SupplierRole oldObj = null;
          if (r.next()) {
            oldObj = new SupplierRole();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          // Example: action 1 for a contact and supplier with no SupplierRole row under the
          // responder's tenant and company returns "-doesNotExists" and writes nothing.
          if (this.action.intValue() == 1) {
            if (oldObj != null) {
              SupplierRole newObj = (SupplierRole) ct.update(c,requestObj, oldObj);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              result.setMessageCd("-doesNotExists");
            }
            
          } else if (this.action.intValue() == 2) {
            if (oldObj == null) {
              // insert runs only on an empty lookup; its returned object becomes the stored
              // object.
              SupplierRole newObj = (SupplierRole) ct.insert(c,requestObj, true);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              // Duplicate key: the table is left as it was.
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
    
    // Reached only when no exception escaped above.
    response.respond(result);

  }

}

/*
 * Stores one SupplierContract sent as JSON, where action -1 deletes, 1 updates and 2 inserts. The
 * lookup key is tenant_no, contact_no, company_no, supplier_no and supplier_contract_no. Tenant
 * and company are first overwritten from the responder's "tenant-no" and "company-no" properties,
 * both defaulting to 1, while contact, supplier and contract numbers come from the client. The row
 * found by that key, through the CacheTable for SupplierContract, decides whether the update,
 * insert or delete writes anything. A JSStoreResult echoing the action is returned through the
 * responder.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SupplierContract;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSupplierContract;

/**
 * GStoreJSSupplierContract is a transaction with JSON serialization <br>
 * to store a SupplierContract in the data source.<br>
 * <br> Properties<br>- <b>jsSupplierContract</b>&lt;{@link GJSSupplierContract GJSSupplierContract}&gt;<br>The SupplierContract to be stored<br>
 * <br>- <b>action</b>&lt;Integer&gt;<br>what to do with the SupplierContract
 * <br>- <b>action</b>&lt;1&gt;<br>update an existing SupplierContract; if none exists the result carries the message "-doesNotExists"
 * <br>- <b>action</b>&lt;2&gt;<br>insert a new SupplierContract; if one already exists the result carries the message "-exists"
 * <br>- <b>action</b>&lt;-1&gt;<br>delete a SupplierContract
 * <br><br>
 * <br> Result:<br>- the same action as passed in<br>- the stored SupplierContract.<br>
 */
public class GStoreJSSupplierContract extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private GJSSupplierContract jsSupplierContract;
  /**
   * Branch selector; compared with -1 first, then with 1 and 2 inside the second branch.
   */
  private Integer action;
  private String sessionHash;

  public boolean requiresSession() { return true; }

  public String getSessionHash() { return sessionHash; }

  public void setSessionHash(String sessionHash) { this.sessionHash = sessionHash; }

  public GJSSupplierContract getJsSupplierContract() { return jsSupplierContract; }

  public void setJsSupplierContract(GJSSupplierContract jsSupplierContract) { this.jsSupplierContract = jsSupplierContract; }
  public Integer getAction() { return action; }

  public void setAction(Integer action) { this.action = action; }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    
    JSStoreResult result = new JSStoreResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    result.setAction(this.action);
    // Both the bean and the action must be present; otherwise no query runs and only the action is
    // echoed.
    if (this.jsSupplierContract != null && this.action != null) {

      this.jsSupplierContract.stringToDouble();

      if (this.action.intValue() == -1) {
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SupplierContract.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  contact_no = ? "; }
  { where += "  AND  company_no = ? "; }
  { where += "  AND  supplier_no = ? "; }
  { where += "  AND  supplier_contract_no = ? "; }
          
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          
          ps = c.prepareStatement(sql+ where);

          SupplierContract requestObj = this.jsSupplierContract.toSupplierContract();
          
          // Because company_no is part of the key and is replaced from the responder's properties,
          // a contract can only be found under the responder's company, or under company 1 if none
          // is set.
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
          
          
          // Fills the five placeholders starting at index qp, so the where clause must list the
          // key columns in the same order.
          ct.setPrimaryKey(ps, qp, requestObj);
          
          r = ps.executeQuery();
          SupplierContract oldObj = null;
          // Reads at most one row; further matches are ignored.
          if (r.next()) {
            oldObj = new SupplierContract();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          if (oldObj != null) {
            ct.delete(c, oldObj);
          }
          // Reports success even when no row matched the key.
          result.setStored(true);

        } catch (SQLException ex) {
          ex.printStackTrace();
          // Only an SQLException is printed; any other exception leaves without printing, and in
          // both cases no response is sent here.
          throw ex;

        } finally {
          close(r);
          close(ps);
        }

      } else {
        
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.SupplierContract.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  contact_no = ? "; }
  { where += "  AND  company_no = ? "; }
  { where += "  AND  supplier_no = ? "; }
  { where += "  AND  supplier_contract_no = ? "; }
          
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          ps = c.prepareStatement(sql+ where);
  
          SupplierContract requestObj = this.jsSupplierContract.toSupplierContract();
          
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
          
          
          ct.setPrimaryKey(ps, qp,requestObj);
          
          r = ps.executeQuery();
          SupplierContract oldObj = null;
          if (r.next()) {
            oldObj = new SupplierContract();
            ct.getResult(oldObj, r, 1);
          }
          // The lookup is closed before update or insert; the finally block repeats the close for
          // early failures.
          close(ps);
          close(r);
          if (this.action.intValue() == 1) {
            if (oldObj != null) {
              // update is handed both the request and the loaded row, and the object it returns
              // becomes the stored object.
              SupplierContract newObj = (SupplierContract) ct.update(c,requestObj, oldObj);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              result.setMessageCd("-doesNotExists");
            }
            
          } else if (this.action.intValue() == 2) {
            if (oldObj == null) {
              // Example: with tenant 1 and company 1 from the responder and no row for the
              // client's contact, supplier and contract numbers, the contract is inserted and
              // returned.
              SupplierContract newObj = (SupplierContract) ct.insert(c,requestObj, true);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              // Key already taken: nothing is written and stored stays unset.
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
    
    response.respond(result);

  }

}

/*
 * Stores one StockRevisionType sent as JSON: action -1 deletes, 1 updates, 2 inserts. The request
 * is converted from the JSON bean, and its tenant is replaced by the responder's "tenant-no"
 * property, or 1 when that is absent. The existing row is then looked up by tenant_no and
 * stock_revision_type_no through the CacheTable for StockRevisionType. Update runs only if that
 * row exists and insert only if it does not; delete removes it when found. The outcome travels
 * back in a JSStoreResult that also echoes the action.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.StockRevisionType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSStockRevisionType;

/**
 * GStoreJSStockRevisionType is a transaction with JSON serialization <br>
 * to store a StockRevisionType in the data source.<br>
 * <br> Properties<br>- <b>jsStockRevisionType</b>&lt;{@link GJSStockRevisionType GJSStockRevisionType}&gt;<br>The StockRevisionType to be stored<br>
 * <br>- <b>action</b>&lt;Integer&gt;<br>what to do with the StockRevisionType
 * <br>- <b>action</b>&lt;1&gt;<br>update an existing StockRevisionType; if none exists the result carries the message "-doesNotExists"
 * <br>- <b>action</b>&lt;2&gt;<br>insert a new StockRevisionType; if one already exists the result carries the message "-exists"
 * <br>- <b>action</b>&lt;-1&gt;<br>delete a StockRevisionType
 * <br><br>
 * <br> Result:<br>- the same action as passed in<br>- the stored StockRevisionType.<br>
 */
public class GStoreJSStockRevisionType extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private GJSStockRevisionType jsStockRevisionType;
  /**
   * Holds -1, 1 or 2; null skips all database work and sends a result with only the action set.
   */
  private Integer action;
  private String sessionHash;

  public boolean requiresSession() { return true; }

  public String getSessionHash() { return sessionHash; }

  public void setSessionHash(String sessionHash) { this.sessionHash = sessionHash; }

  public GJSStockRevisionType getJsStockRevisionType() { return jsStockRevisionType; }

  public void setJsStockRevisionType(GJSStockRevisionType jsStockRevisionType) { this.jsStockRevisionType = jsStockRevisionType; }
  public Integer getAction() { return action; }

  public void setAction(Integer action) { this.action = action; }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    
    JSStoreResult result = new JSStoreResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    // Echoed first so each reply that is sent, even for a null bean, carries the action received.
    result.setAction(this.action);
    if (this.jsStockRevisionType != null && this.action != null) {

      this.jsStockRevisionType.stringToDouble();

      if (this.action.intValue() == -1) {
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.StockRevisionType.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  stock_revision_type_no = ? "; }
          
          // Prints the two-placeholder select to stderr with a timestamp.
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          
          ps = c.prepareStatement(sql+ where);

          StockRevisionType requestObj = this.jsStockRevisionType.toStockRevisionType();
          
          // Only the tenant is overridden here; stock_revision_type_no comes from the client, and
          // setPrimaryKey binds both placeholders from index qp.
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
          
          ct.setPrimaryKey(ps, qp, requestObj);
          
          r = ps.executeQuery();
          StockRevisionType oldObj = null;
          // A missing row leaves oldObj null, which drives the choice below.
          if (r.next()) {
            oldObj = new StockRevisionType();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          if (oldObj != null) {
            ct.delete(c, oldObj);
          }
          // No stored object is set on delete, and stored is true whether or not a row existed.
          result.setStored(true);

        } catch (SQLException ex) {
          ex.printStackTrace();
          // The SQLException is rethrown after printing, so response.respond below is not reached.
          throw ex;

        } finally {
          // Closing again here covers a throw before the early close calls.
          close(r);
          close(ps);
        }

      } else {
        
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.StockRevisionType.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  stock_revision_type_no = ? "; }
          
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          ps = c.prepareStatement(sql+ where);
  
          StockRevisionType requestObj = this.jsStockRevisionType.toStockRevisionType();
          
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
          
          ct.setPrimaryKey(ps, qp,requestObj);
          
          r = ps.executeQuery();
          StockRevisionType oldObj = null;
          if (r.next()) {
            oldObj = new StockRevisionType();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          // Example: action 1 for tenant 1 and a type number with no row yields "-doesNotExists"
          // and no write.
          if (this.action.intValue() == 1) {
            if (oldObj != null) {
              // The updated object returned by the cache table is what the client receives.
              StockRevisionType newObj = (StockRevisionType) ct.update(c,requestObj, oldObj);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              result.setMessageCd("-doesNotExists");
            }
            
          } else if (this.action.intValue() == 2) {
            if (oldObj == null) {
              // Inserting on an occupied key is refused with "-exists" below, leaving the table
              // unchanged.
              StockRevisionType newObj = (StockRevisionType) ct.insert(c,requestObj, true);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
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
    
    // For an action other than -1, 1 or 2 the result carries the action but no stored object or
    // message.
    response.respond(result);

  }

}

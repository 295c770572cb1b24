/*
 * Stores one StockDlnPosition sent as JSON, choosing by action: -1 deletes, 1 updates, 2 inserts.
 * Each branch converts the JSON bean and overwrites tenant, pos code, company and department with
 * the responder's properties. It then looks the row up by tenant_no, pos_cd, stock_dln_id and
 * stock_dln_position_id through the CacheTable registered for StockDlnPosition. The lookup decides
 * the write: delete removes a found row, update needs one, insert needs none. A JSStoreResult
 * echoing the action goes to response.respond unless an exception escapes first.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.StockDlnPosition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSStockDlnPosition;

/**
 * GStoreJSStockDlnPosition is a transaction with JSON serialization <br>
 * to store a StockDlnPosition in the data source.<br>
 * <br> Properties<br>- <b>jsStockDlnPosition</b>&lt;{@link GJSStockDlnPosition GJSStockDlnPosition}&gt;<br>The StockDlnPosition to be stored<br>
 * <br>- <b>action</b>&lt;Integer&gt;<br>what to do with the StockDlnPosition
 * <br>- <b>action</b>&lt;1&gt;<br>update an existing StockDlnPosition; if none exists the result carries the message "-doesNotExists"
 * <br>- <b>action</b>&lt;2&gt;<br>insert a new StockDlnPosition; if one already exists the result carries the message "-exists"
 * <br>- <b>action</b>&lt;-1&gt;<br>delete a StockDlnPosition
 * <br><br>
 * <br> Result:<br>- the same action as passed in<br>- the stored StockDlnPosition.<br>
 */
public class GStoreJSStockDlnPosition extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private GJSStockDlnPosition jsStockDlnPosition;
  /**
   * Chooses the branch; a value other than -1, 1 or 2, such as 3, still runs the lookup but writes
   * nothing and sets no message.
   */
  private Integer action;
  private String sessionHash;

  public boolean requiresSession() { return true; }

  public String getSessionHash() { return sessionHash; }

  public void setSessionHash(String sessionHash) { this.sessionHash = sessionHash; }

  public GJSStockDlnPosition getJsStockDlnPosition() { return jsStockDlnPosition; }

  public void setJsStockDlnPosition(GJSStockDlnPosition jsStockDlnPosition) { this.jsStockDlnPosition = jsStockDlnPosition; }
  public Integer getAction() { return action; }

  public void setAction(Integer action) { this.action = action; }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    
    JSStoreResult result = new JSStoreResult();

    PreparedStatement ps = null;
    ResultSet r = null;

    // Set before the null check so the reply echoes the action even when nothing is stored.
    result.setAction(this.action);
    if (this.jsStockDlnPosition != null && this.action != null) {

      // Runs on the JSON bean before toStockDlnPosition, in both branches.
      this.jsStockDlnPosition.stringToDouble();

      if (this.action.intValue() == -1) {
        try {
          
          // The cached table metadata supplies the column list and the table name for the select.
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.StockDlnPosition.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  pos_cd = ? "; }
  { where += "  AND  stock_dln_id = ? "; }
  { where += "  AND  stock_dln_position_id = ? "; }
          
          // Logs the statement with a timestamp to stderr; key values stay as placeholders and are
          // not printed.
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          
          ps = c.prepareStatement(sql+ where);

          // Client values for tenant, pos code, company and department are replaced next from the
          // responder's properties; tenant, company and department fall back to 1 when absent.
          StockDlnPosition requestObj = this.jsStockDlnPosition.toStockDlnPosition();
          
          // First placeholder index; setPrimaryKey binds the key from here, so the where clause
          // columns must stay in the order it binds them.
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setPosCd(response.getProperty("pos-cd")); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
  { requestObj.setDepartmentNo(response.getIntProperty("department-no", 1)); }
          
          
          ct.setPrimaryKey(ps, qp, requestObj);
          
          r = ps.executeQuery();
          StockDlnPosition oldObj = null;
          // Only the first matching row is read into oldObj, starting at column 1.
          if (r.next()) {
            oldObj = new StockDlnPosition();
            ct.getResult(oldObj, r, 1);
          }
          // Lookup resources are released before the write; the finally block closes them again
          // for paths that throw earlier.
          close(ps);
          close(r);
          if (oldObj != null) {
            // Deletes the row as loaded from the table, not the request object.
            ct.delete(c, oldObj);
          }
          // Set even when no row matched, so deleting a missing key reports success; no stored
          // object is attached.
          result.setStored(true);

        } catch (SQLException ex) {
          ex.printStackTrace();
          // Printed and rethrown, so respond is skipped and the caller sees the failure.
          throw ex;

        } finally {
          close(r);
          close(ps);
        }

      } else {
        
        try {
          
          CacheTable ct = response.getCache().getCacheTable(de.mibetix.pos.beans.StockDlnPosition.class.getName());
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          
  { where += "  where  tenant_no = ? "; }
  { where += "  AND  pos_cd = ? "; }
  { where += "  AND  stock_dln_id = ? "; }
  { where += "  AND  stock_dln_position_id = ? "; }
          
          System.err.println (new java.util.Date() + ">> SQL " + sql + where);
          ps = c.prepareStatement(sql+ where);
  
          StockDlnPosition requestObj = this.jsStockDlnPosition.toStockDlnPosition();
          
          int qp = 1;
  { requestObj.setTenantNo(response.getIntProperty("tenant-no", 1)); }
  { requestObj.setPosCd(response.getProperty("pos-cd")); }
  { requestObj.setCompanyNo(response.getIntProperty("company-no", 1)); }
  { requestObj.setDepartmentNo(response.getIntProperty("department-no", 1)); }
          
          
          ct.setPrimaryKey(ps, qp,requestObj);
          
          r = ps.executeQuery();
          StockDlnPosition oldObj = null;
          if (r.next()) {
            oldObj = new StockDlnPosition();
            ct.getResult(oldObj, r, 1);
          }
          close(ps);
          close(r);
          if (this.action.intValue() == 1) {
            if (oldObj != null) {
              // update gets the request values and the loaded row; its return value is sent back
              // as the stored object.
              StockDlnPosition newObj = (StockDlnPosition) ct.update(c,requestObj, oldObj);
              result.setStoredObject(newObj);
              result.setStored(true);
            } else {
              // No row for the key: nothing is written and stored stays unset.
              result.setMessageCd("-doesNotExists");
            }
            
          } else if (this.action.intValue() == 2) {
            if (oldObj == null) {
              // Reached only when the lookup found nothing; a second action 2 with the same key
              // gets "-exists" instead.
              StockDlnPosition newObj = (StockDlnPosition) ct.insert(c,requestObj, true);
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
    
    response.respond(result);

  }

}

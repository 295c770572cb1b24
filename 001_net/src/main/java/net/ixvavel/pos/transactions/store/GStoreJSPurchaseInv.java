/*
 * Handles one JSON store request for a PurchaseInv row: delete, update or insert, selected by an
 * integer action code. executeSql loads the current row by tenant, POS code and invoice id through
 * the CacheTable, and the action code and whether that row was found decide the write. The tenant
 * and organisational fields come from response properties, not from the request. The result goes
 * back in a single JSStoreResult.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PurchaseInv;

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
import net.ixvavel.pos.beans.GJSPurchaseInv;

/**
 * executeSql reads the request bean and action set through the property setters; requiresSession
 * returning true requires a session for each call.
 */
public class GStoreJSPurchaseInv extends AbstractJsonSqlTransaction {
  private static final long serialVersionUID = 1L;

  private GJSPurchaseInv jsPurchaseInv;
  /**
   * -1 means delete, 1 update, 2 insert; other codes leave the table untouched.
   */
  private Integer action;
  private String sessionHash;

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  /** Getter for property jsPurchaseInv.
  * @return Value of property jsPurchaseInv.
  */
  public GJSPurchaseInv getJsPurchaseInv() {
    return this.jsPurchaseInv;
  };

  /** Setter for property jsPurchaseInv.
  * @param value New value of property jsPurchaseInv.
  */
  public void setJsPurchaseInv(GJSPurchaseInv value) {
    this.jsPurchaseInv = value;
  }

  /** Getter for property action.
  * @return Value of property action.
  */
  public Integer getAction() {
    return this.action;
  };

  /** Setter for property action.
  * @param value New value of property action.
  */
  public void setAction(Integer value) {
    this.action = value;
  }
  
  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    JSStoreResult result = new JSStoreResult();
    PreparedStatement ps = null;
    ResultSet r = null;
    // The reply always carries the requested action, whatever the outcome.
    result.setAction(action);
// A null bean or null action skips all database work, and the reply has only the action.
if (jsPurchaseInv != null && action != null) {
  jsPurchaseInv.stringToDouble();
if (action.intValue() == -1) {
  // delete
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseInv");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_inv_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseInv requestObj = jsPurchaseInv.toPurchaseInv();
    // Key binding starts at JDBC parameter index 1.
    int qp = 1;
    // These values replace whatever the client sent, with 1 passed as the default, so the lookup
    // and any write are scoped to the configured tenant and POS.
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseInv oldObj = null;
    // Only the first row is used; getResult fills oldObj from column 1.
    if (r.next()) {
      oldObj = new PurchaseInv();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // If no row matches, nothing is deleted but the reply still reports stored as true.
    if (oldObj != null)
      ct.delete(c, oldObj);
    result.setStored(new Boolean(true));
  }
  catch(SQLException ex) {
    ex.printStackTrace();
    throw ex;
  }
  finally {
    // Runs on every path; on an exception it is the only place the statement and result set are
    // closed.
    close(r);
    close(ps);
  }
} else {
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseInv");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_inv_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseInv requestObj = jsPurchaseInv.toPurchaseInv();
    int qp = 1;
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseInv oldObj = null;
    if (r.next()) {
      oldObj = new PurchaseInv();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // Update writes only over an existing row and returns the object produced by ct.update; a
    // missing row gives "-doesNotExists".
    if (action.intValue() == 1) {
      if (oldObj != null) {
        PurchaseInv newObj = (PurchaseInv)ct.update(c, requestObj, oldObj);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-doesNotExists");
    }
    else if (action.intValue() == 2) {
      // Insert runs only when the key is free; an existing row yields "-exists" and stored stays
      // unset.
      if (oldObj == null) {
        PurchaseInv newObj = (PurchaseInv)ct.insert(c, requestObj, true);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-exists");
    }
  }
  catch(SQLException ex) {
    // The stack trace is printed and the SQLException rethrown, so the caller sees the failure and
    // no reply is sent here.
    ex.printStackTrace();
    throw ex;
  }
  finally {
    close(r);
    close(ps);
  }
}
}
    // Sends the result for every case that finished without an exception, including no-op actions.
    response.respond(result);
  }
}

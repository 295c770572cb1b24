/*
 * Handles a JSON request that deletes, updates or inserts one PurchaseDln row, chosen by the
 * numeric action code. executeSql first reads the current row by its key through the CacheTable,
 * and then decides what to do from whether that row exists. The key fields tenant and POS code are
 * taken from response properties, not from the client. One JSStoreResult carries the outcome back
 * through response.respond.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PurchaseDln;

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
import net.ixvavel.pos.beans.GJSPurchaseDln;

/**
 * The request bean and action code arrive as properties before executeSql runs; requiresSession
 * returning true ties each call to a session.
 */
public class GStoreJSPurchaseDln extends AbstractJsonSqlTransaction {
  private static final long serialVersionUID = 1L;

  private GJSPurchaseDln jsPurchaseDln;
  /**
   * Action codes: -1 deletes, 1 updates an existing row, 2 inserts a new one; any other value
   * changes nothing.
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

  /** Getter for property jsPurchaseDln.
  * @return Value of property jsPurchaseDln.
  */
  public GJSPurchaseDln getJsPurchaseDln() {
    return this.jsPurchaseDln;
  };

  /** Setter for property jsPurchaseDln.
  * @param value New value of property jsPurchaseDln.
  */
  public void setJsPurchaseDln(GJSPurchaseDln value) {
    this.jsPurchaseDln = value;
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
    // The action is echoed back even when nothing is stored, so the client can match the reply to
    // its request.
    result.setAction(action);
// With a null bean or action, neither branch runs and the reply holds only the echoed action.
if (jsPurchaseDln != null && action != null) {
  // Runs before the bean is turned into a PurchaseDln, for every action including delete.
  jsPurchaseDln.stringToDouble();
if (action.intValue() == -1) {
  // delete
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseDln");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_dln_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseDln requestObj = jsPurchaseDln.toPurchaseDln();
    // JDBC parameters are 1-based, so key binding starts at the first placeholder; the where
    // clause's column order must match the order setPrimaryKey binds.
    int qp = 1;
    // Tenant, POS code and the organisational numbers are overwritten from response properties,
    // with 1 passed as the default, so a client cannot address another tenant's rows.
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseDln oldObj = null;
    // Only the first matching row is read; getResult fills oldObj from column 1 onward.
    if (r.next()) {
      oldObj = new PurchaseDln();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // Deleting a row that does not exist is not an error: stored is still set to true below.
    if (oldObj != null)
      ct.delete(c, oldObj);
    result.setStored(new Boolean(true));
  }
  catch(SQLException ex) {
    ex.printStackTrace();
    throw ex;
  }
  finally {
    // On an exception the finally block closes the result set and statement, and respond is never
    // reached.
    close(r);
    close(ps);
  }
} else {
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseDln");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_dln_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseDln requestObj = jsPurchaseDln.toPurchaseDln();
    int qp = 1;
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseDln oldObj = null;
    if (r.next()) {
      oldObj = new PurchaseDln();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // Update needs an existing row; ct.update gets both the new and old object, and its return
    // value is sent back as the stored object.
    if (action.intValue() == 1) {
      if (oldObj != null) {
        PurchaseDln newObj = (PurchaseDln)ct.update(c, requestObj, oldObj);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-doesNotExists");
    }
    else if (action.intValue() == 2) {
      // Insert is refused with "-exists" when a row with the same key is already there; otherwise
      // the inserted object is returned.
      if (oldObj == null) {
        PurchaseDln newObj = (PurchaseDln)ct.insert(c, requestObj, true);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-exists");
    }
  }
  catch(SQLException ex) {
    // Only SQLExceptions are printed; they and any other exception propagate to the caller
    // unchanged.
    ex.printStackTrace();
    throw ex;
  }
  finally {
    close(r);
    close(ps);
  }
}
}
    // Reached only when no exception was thrown, including the no-op cases.
    response.respond(result);
  }
}

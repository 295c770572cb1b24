/*
 * Stores one PurchaseDlnPosition row from a JSON request, using the same delete, update and insert
 * flow as the delivery-note header but with a four-part key. executeSql reads the existing row by
 * tenant, POS code, delivery-note id and position id, then acts according to the action code and
 * whether the row exists. The tenant and POS code come from response properties, and the outcome
 * is returned in a JSStoreResult.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PurchaseDlnPosition;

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
import net.ixvavel.pos.beans.GJSPurchaseDlnPosition;

/**
 * Filled with the request bean and action code before executeSql; requiresSession returning true
 * means each call needs a session.
 */
public class GStoreJSPurchaseDlnPosition extends AbstractJsonSqlTransaction {
  private static final long serialVersionUID = 1L;

  private GJSPurchaseDlnPosition jsPurchaseDlnPosition;
  /**
   * -1 deletes, 1 updates an existing position, 2 inserts a new one; other values store nothing.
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

  /** Getter for property jsPurchaseDlnPosition.
  * @return Value of property jsPurchaseDlnPosition.
  */
  public GJSPurchaseDlnPosition getJsPurchaseDlnPosition() {
    return this.jsPurchaseDlnPosition;
  };

  /** Setter for property jsPurchaseDlnPosition.
  * @param value New value of property jsPurchaseDlnPosition.
  */
  public void setJsPurchaseDlnPosition(GJSPurchaseDlnPosition value) {
    this.jsPurchaseDlnPosition = value;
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
    // The action is copied into the reply in every case, even when no branch below runs.
    result.setAction(action);
// If the bean or the action is null, the reply carries only the echoed action.
if (jsPurchaseDlnPosition != null && action != null) {
  jsPurchaseDlnPosition.stringToDouble();
if (action.intValue() == -1) {
  // delete
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseDlnPosition");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_dln_id = ? ";
    where += "  AND  purchase_dln_position_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseDlnPosition requestObj = jsPurchaseDlnPosition.toPurchaseDlnPosition();
    // qp marks the first JDBC parameter index (1) from which the key values are bound.
    int qp = 1;
    // Key and organisational fields are forced from response properties, with 1 passed as the
    // default; unlike the header and invoice requests, no business unit number is set here.
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseDlnPosition oldObj = null;
    // At most one row is read; getResult copies it into a fresh object from column 1.
    if (r.next()) {
      oldObj = new PurchaseDlnPosition();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // A missing position is not reported: the reply still says stored.
    if (oldObj != null)
      ct.delete(c, oldObj);
    result.setStored(new Boolean(true));
  }
  catch(SQLException ex) {
    ex.printStackTrace();
    throw ex;
  }
  finally {
    // Closing here also covers the exception path, where the closes inside the try are skipped.
    close(r);
    close(ps);
  }
} else {
  try {
    CacheTable ct = response.getCache().getCacheTable("de.mibetix.pos.beans.PurchaseDlnPosition");
    String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
    String where = "";
    where += "  where  tenant_no = ? ";
    where += "  AND  pos_cd = ? ";
    where += "  AND  purchase_dln_id = ? ";
    where += "  AND  purchase_dln_position_id = ? ";
    System.err.println(new Date() + ">> SQL " + sql + where);
    ps = c.prepareStatement(sql + where);
    PurchaseDlnPosition requestObj = jsPurchaseDlnPosition.toPurchaseDlnPosition();
    int qp = 1;
    requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
    requestObj.setPosCd(response.getProperty("pos-cd"));
    requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
    requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
    ct.setPrimaryKey(ps, qp, requestObj);
    r = ps.executeQuery();
    PurchaseDlnPosition oldObj = null;
    if (r.next()) {
      oldObj = new PurchaseDlnPosition();
      ct.getResult(oldObj, r, 1);
    }
    close(ps);
    close(r);
    // For update the existing row must be found; otherwise the reply gets "-doesNotExists" and
    // stored stays unset.
    if (action.intValue() == 1) {
      if (oldObj != null) {
        // The object returned by ct.update, not requestObj, is what the client gets back.
        PurchaseDlnPosition newObj = (PurchaseDlnPosition)ct.update(c, requestObj, oldObj);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-doesNotExists");
    }
    else if (action.intValue() == 2) {
      // Insert only when no row has this key; a duplicate key gives "-exists" instead of an
      // insert.
      if (oldObj == null) {
        PurchaseDlnPosition newObj = (PurchaseDlnPosition)ct.insert(c, requestObj, true);
        result.setStoredObject(newObj);
        result.setStored(new Boolean(true));
      } 
      else
        result.setMessageCd("-exists");
    }
  }
  catch(SQLException ex) {
    // SQLExceptions are logged and rethrown; other exceptions propagate without logging.
    ex.printStackTrace();
    throw ex;
  }
  finally {
    close(r);
    close(ps);
  }
}
}
    // Not reached if any exception was thrown above.
    response.respond(result);
  }
}

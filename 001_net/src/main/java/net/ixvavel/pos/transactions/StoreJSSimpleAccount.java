/*
 * Deletes, updates or creates one simple account, chosen by action -1, 1 or 2. executeSql puts the
 * responder's tenant, company and department on the account and reads any existing row by its key
 * through the SimpleAccount cache table. It then acts on that row: delete removes it if present,
 * update needs it to exist and create needs it to be absent. The outcome goes back as a
 * JSStoreResult carrying the action, a stored flag, the stored object or a message code; SQL
 * errors are rethrown instead.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SimpleAccount;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSStoreResult;
import net.ixvavel.pos.beans.GJSSimpleAccount;
import net.mibetix.pos.beans.JSSimpleAccount;

public class StoreJSSimpleAccount extends AbstractJsonSqlTransaction {
  private static final long serialVersionUID = 1L;


  /**
   * Bound from the request; getJsSimpleAccount returns it as its GJSSimpleAccount supertype.
   */
  private JSSimpleAccount jsSimpleAccount;
  /**
   * -1 deletes, 1 updates, 2 creates; any other value still looks up the row but answers without
   * setting stored or a message code.
   */
  private Integer action;
  private String sessionHash;

  @Override
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public GJSSimpleAccount getJsSimpleAccount() {
    return jsSimpleAccount;
  }

  public void setJsSimpleAccount(JSSimpleAccount jsSimpleAccount) {
    this.jsSimpleAccount = jsSimpleAccount;
  }


  
  public Integer getAction() {
    return action;
  }

  
  public void setAction(Integer action) {
    this.action = action;
  }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // A null action is rejected with error code 14 before anything is read or written.
    if (this.getAction() == null) {
      throw new TransactException(14, "missing action");
    }

    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    Integer companyNo = response.getIntProperty("company-no", 1);
    Integer departmentNo = response.getIntProperty("department-no", 1);
    // The responder's key replaces the client's on the JSON object itself, not only on the
    // SimpleAccount converted from it.
    jsSimpleAccount.setTenantNo(tenantNo);
    jsSimpleAccount.setCompanyNo(companyNo);
    jsSimpleAccount.setDepartmentNo(departmentNo);

    JSStoreResult result = new JSStoreResult();
    PreparedStatement ps = null;
    ResultSet r = null;

    // The action is echoed in every response, whatever the outcome.
    result.setAction(action);
    if (this.jsSimpleAccount != null && action != null) {
      this.jsSimpleAccount.stringToDouble();

      // ******************************************************
      // delete-Action
      // ******************************************************
      if (action.intValue() == -1) {
        try {
          CacheTable ct = response.getCache().getCacheTable(SimpleAccount.class.getName());

          // The row is read first so that the cache table's delete gets the stored object rather
          // than the client's copy.
          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  department_no = ? ";
          where += "  AND  simple_acct_cd = ? ";
          System.err.println(new java.util.Date() + ">> SQL " + sql + where); // NO_UCD
          ps = c.prepareStatement(sql + where);

          SimpleAccount requestObj = this.jsSimpleAccount.toSimpleAccount();
          // The where placeholders are filled by setPrimaryKey starting at index qp = 1, after the
          // key numbers below are set.
          int qp = 1;
          requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
          requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
          requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
          // Schlüsselgeschichten setzen!
          ct.setPrimaryKey(ps, qp, requestObj);
          r = ps.executeQuery();
          SimpleAccount oldObj = null;

          if (r.next()) {
            oldObj = new SimpleAccount();
            // getResult fills the object from the row starting at column 1, the first of the
            // selected column list.
            ct.getResult(oldObj, r, 1);

          }

          // Statement and result set are closed before the delete; finally closes them again for
          // the exception path.
          close(ps);
          close(r);

          if (oldObj != null) {
            ct.delete(c, oldObj);

          }

          // Delete reports stored true even when no row existed.
          result.setStored(new Boolean(true));

        }
        catch (SQLException ex) {
          ex.printStackTrace();
          throw ex;
        }
        finally {
          close(r);
          close(ps);
        }
      }
      else {
        // Update and create share this lookup; the branch below decides by whether a row was
        // found.
        try {
          CacheTable ct = response.getCache().getCacheTable(SimpleAccount.class.getName());

          String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
          String where = "";
          where += "  where  tenant_no = ? ";
          where += "  AND  company_no = ? ";
          where += "  AND  department_no = ? ";
          where += "  AND  simple_acct_cd = ? ";
          System.err.println(new java.util.Date() + ">> SQL " + sql + where); // NO_UCD
          ps = c.prepareStatement(sql + where);

          SimpleAccount requestObj = this.jsSimpleAccount.toSimpleAccount();
          int qp = 1;
          requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
          requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
          requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
          // Schlüsselgeschichten setzen!
          ct.setPrimaryKey(ps, qp, requestObj);
          r = ps.executeQuery();
          SimpleAccount oldObj = null;

          if (r.next()) {
            oldObj = new SimpleAccount();
            ct.getResult(oldObj, r, 1);

          }

          close(ps);
          close(r);

          // ******************************************************
          // update-Action
          // ******************************************************
          if (action.intValue() == 1) {

            if (oldObj != null) {

              // ct.update gets both the new and the stored object, and its return value is sent
              // back as the stored object.
              SimpleAccount newObj = (SimpleAccount) ct.update(c, requestObj, oldObj);
              result.setStoredObject(newObj);
              result.setStored(new Boolean(true));

            }
            else {
              // A missing row leaves stored unset and answers with -doesNotExists.
              result.setMessageCd("-doesNotExists");
            }

          }

          // ******************************************************
          // Create-Action
          // ******************************************************
          else if (action.intValue() == 2) {

            // anlegen
            if (oldObj == null) {

              // Insert runs only when no row with this key exists; otherwise the answer is
              // -exists.
              SimpleAccount newObj = (SimpleAccount) ct.insert(c, requestObj, true);
              result.setStoredObject(newObj);
              result.setStored(new Boolean(true));

            }
            else {
              result.setMessageCd("-exists");
            }

          }

        }
        catch (SQLException ex) {
          // Rethrown after logging, so response.respond is not reached.
          ex.printStackTrace();
          throw ex;
        }
        finally {
          close(r);
          close(ps);
        }
      }

    }

    response.respond(result);

  }

}

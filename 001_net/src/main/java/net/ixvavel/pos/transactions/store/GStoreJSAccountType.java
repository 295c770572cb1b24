/*
 * Handles one store request for an account-type record: the caller sets the JSON bean and an
 * action code, and executeSql looks the row up by its four-part key and then deletes, updates or
 * inserts it through the CacheTable registered for AccountType. Both branches build the same
 * select. They bind the key from the request bean after tenant, company and department have been
 * replaced by responder properties, and read at most one matching row. The outcome is packed into
 * a JSStoreResult and sent with response.respond, unless a database call throws.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.AccountType;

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
import net.ixvavel.pos.beans.GJSAccountType;

public class GStoreJSAccountType extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Request payload; when it is null, executeSql does no database work and answers with a result
    * carrying only the action code.
    */
   private GJSAccountType jsAccountType;

   /**
    * Operation selector; -1, 1 and 2 are acted on, while any other non-null value runs the lookup
    * and changes nothing.
    */
   private Integer action;

   private String sessionHash;

   /**
    * Always answers true, marking this transaction as one that needs a session.
    */
   public boolean requiresSession() {
      return true;
   }

   public String getSessionHash() {

      return sessionHash;
   }

   public void setSessionHash(String sessionHash) {

      this.sessionHash = sessionHash;
   }

   public GJSAccountType getJsAccountType() {

      return this.jsAccountType;

   }

   public void setJsAccountType(GJSAccountType obj) {

      this.jsAccountType = obj;

   }

   public Integer getAction() {

      return this.action;

   }

   public void setAction(Integer action) {

      this.action = action;

   }

   // action: -1 deletes, 1 updates an existing row, 2 inserts a new row
   public void executeSql(Session session, IResponder response, Connection c) throws Exception {

      JSStoreResult result = new JSStoreResult();

      PreparedStatement ps = null;

      ResultSet r = null;

      // The action is copied into the result before any check, so even a request without a bean
      // gets it echoed back.
      result.setAction(action);

      if (jsAccountType != null && action != null) {

         // Called once before the branch split, so both the delete path and the store path see the
         // bean after this call.
         jsAccountType.stringToDouble();

         if (action == -1) {

            try {

               CacheTable ct = response.getCache().getCacheTable(AccountType.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               // One placeholder per key column, in the order tenant, company, department, code;
               // setPrimaryKey below is given start index 1 and requestObj to bind them.
               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  company_no = ? ";

               where += "  AND  department_no = ? ";

               where += "  AND  acct_type_cd = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               AccountType requestObj = jsAccountType.toAccountType();

               int qp = 1;

               // Whatever the request carried for tenant, company and department is overwritten
               // from the responder's properties, passing 1 as the fallback, so only acct_type_cd
               // comes from the client's key.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

               requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               AccountType oldObj = null;

               // Only the first matching row is read; with no match oldObj stays null.
               if (r.next()) {

                  oldObj = new AccountType();

                  ct.getResult(oldObj, r, 1);

               }

               // Released here, before delete works on the same connection; the finally block
               // closes them again for paths that throw earlier.
               close(ps);

               close(r);

               if (oldObj != null) ct.delete(c, oldObj);

               // Set whether or not a row matched, so deleting an unknown code still reports
               // stored true, with no stored object.
               result.setStored(new Boolean(true));

            } catch (SQLException ex) {

               ex.printStackTrace();

               throw ex;

            } finally {

               close(r);

               close(ps);

            }

         } else {

            try {

               CacheTable ct = response.getCache().getCacheTable(AccountType.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  company_no = ? ";

               where += "  AND  department_no = ? ";

               where += "  AND  acct_type_cd = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               AccountType requestObj = jsAccountType.toAccountType();

               int qp = 1;

               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

               requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               AccountType oldObj = null;

               if (r.next()) {

                  oldObj = new AccountType();

                  ct.getResult(oldObj, r, 1);

               }

               close(ps);

               close(r);

               // Example: action 1 with no existing row gives messageCd "-doesNotExists" and
               // leaves stored unset; action 2 with an existing row gives "-exists". Any other
               // action falls through unchanged.
               if (action == 1) {

                  if (oldObj != null) {

                     // The bean returned by the cache table, not requestObj, is what goes back to
                     // the caller.
                     AccountType newObj = (AccountType) ct.update(c, requestObj, oldObj);

                     result.setStoredObject(newObj);

                     result.setStored(new Boolean(true));

                  } else {

                     result.setMessageCd("-doesNotExists");

                  }

               } else if (action == 2) {

                  if (oldObj == null) {

                     AccountType newObj = (AccountType) ct.insert(c, requestObj, true);

                     result.setStoredObject(newObj);

                     result.setStored(new Boolean(true));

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

      // Reached on every path that does not throw, including a null bean or a null action.
      response.respond(result);

   }

}

/*
 * Deletes, updates or inserts one simple account row, depending on the action value (-1, 1 or 2).
 * The client bean is converted to a SimpleAccount and given the tenant, company and department
 * from the responder's properties. A select on the key built from these values then fetches the
 * stored row. Delete and update proceed only when that row exists, and insert only when it does
 * not. The outcome goes into a single JSStoreResult that is handed to the responder once all work
 * is done.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SimpleAccount;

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
import net.ixvavel.pos.beans.GJSSimpleAccount;

public class GStoreJSSimpleAccount extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Account data from the client; a null value makes executeSql skip the database and reply with
    * just the action.
    */
   private GJSSimpleAccount jsSimpleAccount;
   /**
    * Operation selector: -1 delete, 1 update, 2 insert. Other values still run the lookup but
    * leave the result without stored flag or message.
    */
   private Integer action;
   private String sessionHash;

   /**
    * Returns true unconditionally, marking this transaction as one that needs a session.
    */
   public boolean requiresSession() {
      return true;
   }

   public String getSessionHash() {
      return this.sessionHash;
   }

   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

   public GJSSimpleAccount getJsSimpleAccount() {
      return jsSimpleAccount;
   }

   public void setJsSimpleAccount(GJSSimpleAccount jsSimpleAccount) {
      this.jsSimpleAccount = jsSimpleAccount;
   }

   public Integer getAction() {
      return action;
   }

   public void setAction(Integer action) {
      this.action = action;
   }

   public void executeSql(Session session, IResponder response, Connection c) throws Exception {
      JSStoreResult result = new JSStoreResult();

      PreparedStatement ps = null;
      ResultSet r = null;

      // Echoed first so the client sees its action even when the request is incomplete.
      result.setAction(this.action);

      // With the bean or the action missing, no SQL runs at all.
      if (this.jsSimpleAccount == null || this.action == null)
         ;
      else {
         // The conversion runs once, before the branches, and toSimpleAccount uses its outcome.
         this.jsSimpleAccount.stringToDouble();
         // action -1 deletes, 1 updates, 2 inserts
         if (this.action.intValue() == -1) {
            try {
               // The cached table description, looked up by the SimpleAccount class name, provides
               // the columns, the table name and the primary-key binding.
               CacheTable ct = response.getCache().getCacheTable(SimpleAccount.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  simple_acct_cd = ? ";
               // The statement text is written to standard error with a timestamp on each call.
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               SimpleAccount requestObj = this.jsSimpleAccount.toSimpleAccount();

               // Start of the JDBC parameter numbering, which is 1-based, passed to setPrimaryKey.
               int qp = 1;

               // The tenant, company and department come from the responder, with 1 as the
               // fallback. They overwrite the client's values, so the key matched is always within
               // the server-side tenant and department.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               SimpleAccount oldObj = null;

               // At most one row is used; with no match oldObj remains null.
               if (r.next()) {
                  oldObj = new SimpleAccount();
                  ct.getResult(oldObj, r, 1);
               }
               // Both resources are released before the delete runs, and the finally block closes
               // them again if an exception comes first.
               close(ps);
               close(r);
               if (oldObj != null) {
                  ct.delete(c, oldObj);
               }
               // Reported as stored whether or not a row existed, so repeating a delete gives the
               // same answer.
               result.setStored(new Boolean(true));
            } catch (SQLException ex) {
               // The SQLException is logged and rethrown, so no response is sent for this request.
               ex.printStackTrace();
               throw ex;
            } finally {
               close(r);
               close(ps);
            }

         } else {
            try {
               CacheTable ct = response.getCache().getCacheTable(SimpleAccount.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  simple_acct_cd = ? ";
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               SimpleAccount requestObj = this.jsSimpleAccount.toSimpleAccount();

               int qp = 1;

               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               SimpleAccount oldObj = null;

               if (r.next()) {
                  oldObj = new SimpleAccount();
                  ct.getResult(oldObj, r, 1);
               }
               close(ps);
               close(r);
               // For action 1, a missing row gives messageCd "-doesNotExists" and leaves stored
               // unset.
               if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                     // The bean returned by update, not the request bean, becomes the stored
                     // object in the reply.
                     SimpleAccount newObj = (SimpleAccount) ct.update(c, requestObj, oldObj);
                     result.setStoredObject(newObj);
                     result.setStored(new Boolean(true));
                  } else {
                     result.setMessageCd("-doesNotExists");
                  }
               } else if (this.action.intValue() == 2) {
                  // For action 2, an existing row gives messageCd "-exists" and nothing is
                  // inserted.
                  if (oldObj == null) {
                     SimpleAccount newObj = (SimpleAccount) ct.insert(c, requestObj, true);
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
      // Every path that does not throw ends here, including the case where nothing was done.
      response.respond(result);
   }
}

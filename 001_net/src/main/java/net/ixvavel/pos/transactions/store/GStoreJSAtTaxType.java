/*
 * Stores or removes one tax-type record whose key is tenant number plus tax code. The request bean
 * and action are set first. executeSql then selects the current row, and on action -1 deletes it,
 * on 1 updates it, or on 2 inserts a new one through the CacheTable registered for AtTaxType. Only
 * the tenant number is forced from the responder's properties; the tax code comes from the
 * request. The result object is answered unless a database call throws.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.AtTaxType;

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
import net.ixvavel.pos.beans.GJSAtTaxType;

public class GStoreJSAtTaxType extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Incoming record; a null value makes executeSql skip both branches and reply with just the
    * action.
    */
   private GJSAtTaxType jsAtTaxType;

   /**
    * -1, 1 and 2 select delete, update and insert; other values only perform the lookup.
    */
   private Integer action;

   private String sessionHash;

   /**
    * Always true, so this transaction declares that it needs a session.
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

   public GJSAtTaxType getJsAtTaxType() {

      return this.jsAtTaxType;

   }

   public void setJsAtTaxType(GJSAtTaxType obj) {

      this.jsAtTaxType = obj;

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

      result.setAction(action);

      if (jsAtTaxType != null && action != null) {

         // Runs before the branch split so delete and store both use the bean as this call leaves
         // it.
         jsAtTaxType.stringToDouble();

         if (action == -1) {

            try {

               CacheTable ct = response.getCache().getCacheTable(AtTaxType.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               // Two placeholders, tenant then tax code; their order must match what setPrimaryKey
               // binds from index 1 onward.
               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  tax_cd = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               AtTaxType requestObj = jsAtTaxType.toAtTaxType();

               int qp = 1;

               // The client's tenant is replaced by the responder's "tenant-no" property, with 1
               // passed as the fallback; tax_cd is left as sent.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               AtTaxType oldObj = null;

               // At most one row is read into oldObj; an empty result leaves it null.
               if (r.next()) {

                  oldObj = new AtTaxType();

                  ct.getResult(oldObj, r, 1);

               }

               // Closed early so delete, update or insert runs with nothing open on the
               // connection; finally repeats the close for paths that throw first.
               close(ps);

               close(r);

               if (oldObj != null) ct.delete(c, oldObj);

               // Reported as stored even when the key matched nothing, e.g. deleting an unknown
               // tax code.
               result.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // The stack trace is printed and the SQLException rethrown, so the caller gets the
               // failure and no result is answered.
               ex.printStackTrace();

               throw ex;

            } finally {

               close(r);

               close(ps);

            }

         } else {

            try {

               CacheTable ct = response.getCache().getCacheTable(AtTaxType.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  tax_cd = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               AtTaxType requestObj = jsAtTaxType.toAtTaxType();

               int qp = 1;

               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               AtTaxType oldObj = null;

               if (r.next()) {

                  oldObj = new AtTaxType();

                  ct.getResult(oldObj, r, 1);

               }

               close(ps);

               close(r);

               // Example: action 1 on a missing tax code gives "-doesNotExists"; action 2 on an
               // existing one gives "-exists". In both cases stored stays unset and no object is
               // returned.
               if (action == 1) {

                  if (oldObj != null) {

                     AtTaxType newObj = (AtTaxType) ct.update(c, requestObj, oldObj);

                     result.setStoredObject(newObj);

                     result.setStored(new Boolean(true));

                  } else {

                     result.setMessageCd("-doesNotExists");

                  }

               } else if (action == 2) {

                  if (oldObj == null) {

                     AtTaxType newObj = (AtTaxType) ct.insert(c, requestObj, true);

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

      // Sent on every path that completes normally, including when nothing was done.
      response.respond(result);

   }

}

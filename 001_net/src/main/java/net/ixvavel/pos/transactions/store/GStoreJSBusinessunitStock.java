/*
 * Stores or deletes one stock entry of a business unit, keyed by tenant, company, department,
 * business unit and stock number. After the bean and action are set, executeSql selects the
 * existing row. It then deletes it for action -1, updates it for 1 or inserts it for 2 through the
 * CacheTable registered for BusinessunitStock. The first four key fields are forced from responder
 * properties, so only stock_no is taken from the request's key. The outcome travels back in a
 * JSStoreResult unless a database call throws.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.BusinessunitStock;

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
import net.ixvavel.pos.beans.GJSBusinessunitStock;

public class GStoreJSBusinessunitStock extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Incoming stock record; if null, no SQL runs and the reply carries only the action.
    */
   private GJSBusinessunitStock jsBusinessunitStock;

   /**
    * Selects the operation: -1 delete, 1 update, 2 insert; other values only run the select.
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

   public GJSBusinessunitStock getJsBusinessunitStock() {

      return this.jsBusinessunitStock;

   }

   public void setJsBusinessunitStock(GJSBusinessunitStock obj) {

      this.jsBusinessunitStock = obj;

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

      // The action is copied into the result before validation, so every reply, even one for an
      // empty request, reports it.
      result.setAction(action);

      if (jsBusinessunitStock != null && action != null) {

         // Invoked before the branch split so both paths operate on the bean as this call leaves
         // it.
         jsBusinessunitStock.stringToDouble();

         if (action == -1) {

            try {

               CacheTable ct = response.getCache().getCacheTable(BusinessunitStock.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               // Five placeholders in order tenant, company, department, business unit, stock;
               // setPrimaryKey binds them from requestObj starting at index 1.
               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  company_no = ? ";

               where += "  AND  department_no = ? ";

               where += "  AND  businessunit_no = ? ";

               where += "  AND  stock_no = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               BusinessunitStock requestObj = jsBusinessunitStock.toBusinessunitStock();

               int qp = 1;

               // Tenant, company, department and business-unit numbers are replaced from responder
               // properties with 1 passed as the fallback; the stock number stays as sent. For
               // example, a request for unit 3, stock 12 looks up stock 12 in the unit named by
               // "businessunit-no".
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

               requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));

               requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               BusinessunitStock oldObj = null;

               // Reads only the first match into oldObj; an empty result leaves it null.
               if (r.next()) {

                  oldObj = new BusinessunitStock();

                  ct.getResult(oldObj, r, 1);

               }

               // Closed before delete runs on the same connection; the finally block closes them
               // again for paths that throw earlier.
               close(ps);

               close(r);

               if (oldObj != null) ct.delete(c, oldObj);

               // Stored is true whether or not a row was deleted, so removing an unknown stock
               // number also reports success.
               result.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // The stack trace is printed and the error rethrown; finally still runs, but
               // respond is not reached.
               ex.printStackTrace();

               throw ex;

            } finally {

               close(r);

               close(ps);

            }

         } else {

            try {

               CacheTable ct = response.getCache().getCacheTable(BusinessunitStock.class.getName());

               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();

               String where = "";

               where += "  where  tenant_no = ? ";

               where += "  AND  company_no = ? ";

               where += "  AND  department_no = ? ";

               where += "  AND  businessunit_no = ? ";

               where += "  AND  stock_no = ? ";

               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               BusinessunitStock requestObj = jsBusinessunitStock.toBusinessunitStock();

               int qp = 1;

               // Same override as the delete path, so update and insert address the stock entry
               // under the unit taken from the responder's properties.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               requestObj.setCompanyNo(response.getIntProperty("company-no", 1));

               requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));

               requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));

               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               BusinessunitStock oldObj = null;

               if (r.next()) {

                  oldObj = new BusinessunitStock();

                  ct.getResult(oldObj, r, 1);

               }

               close(ps);

               close(r);

               // Example: updating a stock number with no row gives "-doesNotExists"; inserting
               // one that already exists gives "-exists". Stored stays unset in both, and any
               // other action leaves the table untouched.
               if (action == 1) {

                  if (oldObj != null) {

                     // The object returned by update is sent back as the stored object, so the
                     // caller sees the cache table's result rather than its own input.
                     BusinessunitStock newObj = (BusinessunitStock) ct.update(c, requestObj, oldObj);

                     result.setStoredObject(newObj);

                     result.setStored(new Boolean(true));

                  } else {

                     result.setMessageCd("-doesNotExists");

                  }

               } else if (action == 2) {

                  if (oldObj == null) {

                     BusinessunitStock newObj = (BusinessunitStock) ct.insert(c, requestObj, true);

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

      // Sent on every normal exit, including the case where bean or action was null and nothing
      // was queried.
      response.respond(result);

   }

}

/*
 * Deletes, updates or inserts one stock row according to the action value (-1, 1 or 2). The
 * request bean is converted to a Stock, and its tenant, company and department are set from the
 * responder's properties. Those values form the key for a select that finds the existing row. The
 * presence or absence of that row decides whether the delete, update or insert goes ahead. A
 * single JSStoreResult collects the outcome and is sent back at the end.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Stock;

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
import net.ixvavel.pos.beans.GJSStock;

public class GStoreJSStock extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Stock data from the client; when null, executeSql skips all SQL and returns only the action.
    */
   private GJSStock jsStock;
   /**
    * -1 deletes, 1 updates, 2 inserts. Any other value runs the select but leaves stored and the
    * message code unset.
    */
   private Integer action;
   private String sessionHash;

   /**
    * True for every call, so a session is required for this transaction.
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

   public GJSStock getJsStock() {
      return jsStock;
   }

   public void setJsStock(GJSStock jsStock) {
      this.jsStock = jsStock;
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

      // Copied before validation, so every reply carries the requested action.
      result.setAction(this.action);

      // A missing bean or action leaves the result with nothing but that action.
      if (this.jsStock == null || this.action == null)
         ;
      else {
         // This must run before toStock in either branch, which reads the converted bean.
         this.jsStock.stringToDouble();
         // action -1 deletes, 1 updates, 2 inserts
         if (this.action.intValue() == -1) {
            try {
               // Column list, table name and key binding all come from the cached table entry for
               // Stock.
               CacheTable ct = response.getCache().getCacheTable(Stock.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  stock_no = ? ";
               // Logs each statement with a timestamp to standard error.
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               Stock requestObj = this.jsStock.toStock();

               // JDBC counts parameters from 1, and key binding starts at this index.
               int qp = 1;

               // Tenant, company and department from the responder, with fallback 1, replace the
               // client's values before the key is bound.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               Stock oldObj = null;

               // Only the first row counts; no match leaves oldObj null.
               if (r.next()) {
                  oldObj = new Stock();
                  ct.getResult(oldObj, r, 1);
               }
               // Closed before the delete. The finally block repeats the close for the case where
               // an exception stops the code earlier.
               close(ps);
               close(r);
               if (oldObj != null) {
                  ct.delete(c, oldObj);
               }
               // True even when there was nothing to delete, so the caller cannot tell the two
               // cases apart.
               result.setStored(new Boolean(true));
            } catch (SQLException ex) {
               // The SQLException is printed and rethrown, which means respond is never reached.
               ex.printStackTrace();
               throw ex;
            } finally {
               close(r);
               close(ps);
            }

         } else {
            try {
               CacheTable ct = response.getCache().getCacheTable(Stock.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  stock_no = ? ";
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               Stock requestObj = this.jsStock.toStock();

               int qp = 1;

               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               Stock oldObj = null;

               if (r.next()) {
                  oldObj = new Stock();
                  ct.getResult(oldObj, r, 1);
               }
               close(ps);
               close(r);
               // Update requires a found row; otherwise messageCd is "-doesNotExists" and nothing
               // is stored.
               if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                     // The returned bean from update is what the client receives as the stored
                     // object.
                     Stock newObj = (Stock) ct.update(c, requestObj, oldObj);
                     result.setStoredObject(newObj);
                     result.setStored(new Boolean(true));
                  } else {
                     result.setMessageCd("-doesNotExists");
                  }
               } else if (this.action.intValue() == 2) {
                  // Insert requires no found row; otherwise messageCd is "-exists" and the table
                  // is unchanged.
                  if (oldObj == null) {
                     Stock newObj = (Stock) ct.insert(c, requestObj, true);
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
      // The result is sent on every path that completes without an exception.
      response.respond(result);
   }
}

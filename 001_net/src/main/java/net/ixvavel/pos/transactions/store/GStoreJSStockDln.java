/*
 * Deletes, updates or inserts one StockDln row as chosen by the action value (-1, 1 or 2). The
 * client bean is converted to a StockDln and given the tenant, POS code, company, department and
 * business unit from the responder's properties. A select bound with its key then reads the
 * current row. A found row allows delete or update, and a missing row allows insert. The single
 * JSStoreResult built along the way is passed to the responder as the last step.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.StockDln;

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
import net.ixvavel.pos.beans.GJSStockDln;

public class GStoreJSStockDln extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * StockDln data from the client; null means no SQL runs and only the action is returned.
    */
   private GJSStockDln jsStockDln;
   /**
    * Action code: -1 delete, 1 update, 2 insert. Anything else performs the select but writes
    * nothing and sets no stored flag or message.
    */
   private Integer action;
   private String sessionHash;

   /**
    * Unconditionally true, so this transaction always demands a session.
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

   public GJSStockDln getJsStockDln() {
      return jsStockDln;
   }

   public void setJsStockDln(GJSStockDln jsStockDln) {
      this.jsStockDln = jsStockDln;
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

      // Recorded first so that even a rejected request echoes its action.
      result.setAction(this.action);

      // When either input is missing, the database is not touched.
      if (this.jsStockDln == null || this.action == null)
         ;
      else {
         // Runs ahead of both branches, so toStockDln below sees the converted values.
         this.jsStockDln.stringToDouble();
         // action -1 deletes, 1 updates, 2 inserts
         if (this.action.intValue() == -1) {
            try {
               // Metadata for the StockDln table comes from the responder's cache and supplies the
               // columns, the table name and the key binding.
               CacheTable ct = response.getCache().getCacheTable(StockDln.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  stock_dln_id = ? ";
               // Each execution logs the statement with a timestamp to standard error.
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               StockDln requestObj = this.jsStockDln.toStockDln();

               // First JDBC parameter index, which is 1-based, given to setPrimaryKey.
               int qp = 1;

               // These server-side values, with numeric fallback 1, overwrite the client bean's
               // tenant and POS code before the key is bound. The company, department and business
               // unit ride along on the same bean.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(response.getProperty("pos-cd"));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                  requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               StockDln oldObj = null;

               // Reads only the first match; without one oldObj is null.
               if (r.next()) {
                  oldObj = new StockDln();
                  ct.getResult(oldObj, r, 1);
               }
               // Released before the delete, and released again in finally should an exception
               // occur sooner.
               close(ps);
               close(r);
               if (oldObj != null) {
                  ct.delete(c, oldObj);
               }
               // Set to true whether or not a row was found, so a repeated delete answers the same
               // way.
               result.setStored(new Boolean(true));
            } catch (SQLException ex) {
               // The SQLException is printed and rethrown, and the response is then never sent.
               ex.printStackTrace();
               throw ex;
            } finally {
               close(r);
               close(ps);
            }

         } else {
            try {
               CacheTable ct = response.getCache().getCacheTable(StockDln.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  stock_dln_id = ? ";
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               StockDln requestObj = this.jsStockDln.toStockDln();

               int qp = 1;

               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(response.getProperty("pos-cd"));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                  requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               StockDln oldObj = null;

               if (r.next()) {
                  oldObj = new StockDln();
                  ct.getResult(oldObj, r, 1);
               }
               close(ps);
               close(r);
               // Update with no existing row returns messageCd "-doesNotExists" and stores
               // nothing.
               if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                     // The client receives the bean that update returns, cast to StockDln.
                     StockDln newObj = (StockDln) ct.update(c, requestObj, oldObj);
                     result.setStoredObject(newObj);
                     result.setStored(new Boolean(true));
                  } else {
                     result.setMessageCd("-doesNotExists");
                  }
               } else if (this.action.intValue() == 2) {
                  // Insert with an existing row returns messageCd "-exists" and leaves the table
                  // unchanged.
                  if (oldObj == null) {
                     StockDln newObj = (StockDln) ct.insert(c, requestObj, true);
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
      // Reached whenever no exception was thrown, whatever branch ran.
      response.respond(result);
   }
}

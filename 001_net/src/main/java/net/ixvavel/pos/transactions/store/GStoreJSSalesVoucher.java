/*
 * Deletes, updates or inserts one sales voucher row, chosen by the action field (-1, 1 or 2). The
 * client bean is turned into a SalesVoucher and stamped with the tenant, POS code, company,
 * department and business unit from the responder's properties. Its key is then bound into a
 * select that fetches the current row. Whether that row exists decides the write: delete and
 * update act only on a found row, and insert runs only when none is found. Each path fills one
 * JSStoreResult, which is sent through the responder at the end unless an exception escapes first.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.SalesVoucher;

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
import net.ixvavel.pos.beans.GJSSalesVoucher;

public class GStoreJSSalesVoucher extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   /**
    * Voucher data from the client; when it is null, executeSql writes nothing and answers with
    * only the action echoed.
    */
   private GJSSalesVoucher jsSalesVoucher;
   /**
    * Chooses the operation: -1 delete, 1 update, 2 insert. Any other non-null value runs the
    * lookup but writes nothing and sets neither stored nor a message code.
    */
   private Integer action;
   private String sessionHash;

   /**
    * Always true, so every request of this kind is flagged as needing a session.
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

   public GJSSalesVoucher getJsSalesVoucher() {
      return jsSalesVoucher;
   }

   public void setJsSalesVoucher(GJSSalesVoucher jsSalesVoucher) {
      this.jsSalesVoucher = jsSalesVoucher;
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

      // This is set before the null check, so even an empty request gets its action echoed back.
      result.setAction(this.action);

      // A null bean or null action skips all database work, and the result then carries only the
      // action.
      if (this.jsSalesVoucher == null || this.action == null)
         ;
      else {
         // This runs before either branch, so toSalesVoucher below sees the bean after this
         // conversion.
         this.jsSalesVoucher.stringToDouble();
         // action -1 deletes, 1 updates, 2 inserts
         if (this.action.intValue() == -1) {
            try {
               // The table metadata comes from the responder's cache, keyed by the bean class
               // name. It supplies the column list, the table name and the key binding.
               CacheTable ct = response.getCache().getCacheTable(SalesVoucher.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  sales_voucher_id = ? ";
               // Each call logs the full statement with a timestamp to standard error.
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               SalesVoucher requestObj = this.jsSalesVoucher.toSalesVoucher();

               // JDBC parameter indexes start at 1, and setPrimaryKey binds the key values from
               // this index on.
               int qp = 1;

               // These setters replace whatever the converted client bean held, so the lookup key
               // uses the tenant and POS code from the responder's properties. Numeric properties
               // pass 1 as the fallback.
               requestObj.setTenantNo(response.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(response.getProperty("pos-cd"));

               {
                  requestObj.setCompanyNo(response.getIntProperty("company-no", 1));
                  requestObj.setDepartmentNo(response.getIntProperty("department-no", 1));
                  requestObj.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));
               }
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();

               SalesVoucher oldObj = null;

               // Only the first matching row is read; oldObj stays null when nothing matches.
               if (r.next()) {
                  oldObj = new SalesVoucher();
                  ct.getResult(oldObj, r, 1);
               }
               // Both are closed before any write. The finally block closes them again to cover an
               // exception thrown earlier.
               close(ps);
               close(r);
               if (oldObj != null) {
                  ct.delete(c, oldObj);
               }
               // Stored is true even when no row was found, so deleting a missing voucher looks
               // the same to the caller as deleting an existing one.
               result.setStored(new Boolean(true));
            } catch (SQLException ex) {
               // An SQLException is printed and rethrown, which skips respond below. Other
               // exceptions propagate without printing.
               ex.printStackTrace();
               throw ex;
            } finally {
               close(r);
               close(ps);
            }

         } else {
            try {
               CacheTable ct = response.getCache().getCacheTable(SalesVoucher.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";
               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  sales_voucher_id = ? ";
               System.err.println(new Date() + ">> SQL " + sql + where);
               ps = c.prepareStatement(sql + where);
               SalesVoucher requestObj = this.jsSalesVoucher.toSalesVoucher();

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

               SalesVoucher oldObj = null;

               if (r.next()) {
                  oldObj = new SalesVoucher();
                  ct.getResult(oldObj, r, 1);
               }
               close(ps);
               close(r);
               // Update needs the existing row. For example, action 1 with no match yields
               // messageCd "-doesNotExists", with stored unset and no stored object.
               if (this.action.intValue() == 1) {
                  if (oldObj != null) {
                     // update receives both the request bean and the old bean. Its return value,
                     // cast to SalesVoucher, is what goes back to the client.
                     SalesVoucher newObj = (SalesVoucher) ct.update(c, requestObj, oldObj);
                     result.setStoredObject(newObj);
                     result.setStored(new Boolean(true));
                  } else {
                     result.setMessageCd("-doesNotExists");
                  }
               } else if (this.action.intValue() == 2) {
                  // Insert is the mirror case: action 2 with an existing row yields messageCd
                  // "-exists" and writes nothing.
                  if (oldObj == null) {
                     SalesVoucher newObj = (SalesVoucher) ct.insert(c, requestObj, true);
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
      // Reached on every path that does not throw, including the null-input and unknown-action
      // cases.
      response.respond(result);
   }
}

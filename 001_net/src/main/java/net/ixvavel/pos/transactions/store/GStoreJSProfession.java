/*
 * Deletes, updates or inserts one profession row for a session-bound JSON request, chosen by an
 * integer action code. executeSql converts the client bean into a Profession, takes tenant,
 * company and department from the responder's properties, and looks up the existing row by those
 * three plus the profession number. Delete runs only when the row exists, update only when it
 * exists, insert only when it does not. Each call that does not throw sends one JSStoreResult.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.Profession;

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
import net.ixvavel.pos.beans.GJSProfession;

public class GStoreJSProfession extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   public boolean requiresSession() {
      return true;
   }

   private GJSProfession jsProfession;

   /**
    * -1 delete, 1 update, 2 insert; any other non-null value reads the row but neither writes nor
    * sets a message.
    */
   private Integer action;

   /**
    * Only reachable through its accessors; executeSql ignores it.
    */
   private String sessionHash;

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String aSessionHash) {
      sessionHash = aSessionHash;
   }

   public GJSProfession getJsProfession() {
      return this.jsProfession;
   }

   public void setJsProfession(GJSProfession aJsProfession) {
      this.jsProfession = aJsProfession;
   }

   public Integer getAction() {
      return this.action;
   }

   public void setAction(Integer aAction) {
      this.action = aAction;
   }

   /**
    * A null bean or null action means no SQL at all and a response holding just the action value.
    */
   public void executeSql(Session aSession, IResponder aResponse, Connection c) throws Exception {

      JSStoreResult rs = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
                  
      rs.setAction(this.action);

      if (this.jsProfession != null && this.action != null) {

         // Done once per call, before the bean is converted in either branch.
         jsProfession.stringToDouble();

         if (this.action.intValue() == -1) {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(Profession.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  profession_no = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               Profession requestObj = jsProfession.toProfession();
               int qp = 1;

               // Tenant, company and department come from the responder's properties, each
               // defaulting to 1, and replace the client's values; only the profession number
               // stays under client control.
               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setCompanyNo(aResponse.getIntProperty("company-no", 1));
               requestObj.setDepartmentNo(aResponse.getIntProperty("department-no", 1));
               // Fills the four placeholders from requestObj starting at index 1, so the three
               // overrides above must already be in place.
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               Profession oldObj = null;

               // Only the first matching row is read, starting at column 1.
               if (r.next()) {

                  oldObj = new Profession();
                  ct.getResult(oldObj, r, 1);

               }

               close(ps);
               close(r);
               
               if (oldObj != null) {

                  ct.delete(c, oldObj);

               }

               // Returned as true even if no profession matched, so repeated deletes all succeed.
               rs.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // Printed and rethrown; the response is then never sent.
               ex.printStackTrace();
               throw ex;

            } finally {

               close(r);
               close(ps);

            }

         } else {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(Profession.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  company_no = ? ";
               where += "  AND  department_no = ? ";
               where += "  AND  profession_no = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               Profession requestObj = jsProfession.toProfession();
               int qp = 1;

               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setCompanyNo(aResponse.getIntProperty("company-no", 1));
               requestObj.setDepartmentNo(aResponse.getIntProperty("department-no", 1));
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               Profession oldObj = null;

               if (r.next()) {

                  oldObj = new Profession();
                  ct.getResult(oldObj, r, 1);

               }

               // The lookup is closed before the write on the same connection; finally closes both
               // again on every path.
               close(ps);
               close(r);
               
               if (this.action.intValue() == 1) {

                  if (oldObj != null) {

                     // The row read above is the old state for the update; the returned object
                     // becomes the stored object.
                     Profession newObj = (Profession) ct.update(c, requestObj, oldObj);

                     rs.setStoredObject(newObj);

                     rs.setStored(new Boolean(true));
                  } else {

                     // Example: action 1 for profession number that has no row in tenant 1,
                     // company 1, department 1 returns this code.
                     rs.setMessageCd("-doesNotExists");

                  }

               } else {

                  if (this.action.intValue() == 2) {

                     // Action 2 inserts only when no row holds the key; an existing row yields
                     // -exists.
                     if (oldObj == null) {

                        Profession newObj = (Profession) ct.insert(c, requestObj, true);

                        rs.setStoredObject(newObj);

                        rs.setStored(new Boolean(true));
                     } else {

                        rs.setMessageCd("-exists");

                     }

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

      // Sent on every path that does not throw, whether or not anything was written.
      aResponse.respond(rs);
   }

}

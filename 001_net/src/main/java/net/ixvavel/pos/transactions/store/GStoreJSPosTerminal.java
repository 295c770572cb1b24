/*
 * Deletes, updates or inserts one POS terminal row for a session-bound JSON request, chosen by an
 * integer action code. executeSql converts the client bean into a PosTerminal, forces the tenant
 * and POS code from the responder's properties, then looks up the existing row by tenant, POS code
 * and terminal code. The lookup result gates the write, and every call that does not throw answers
 * with exactly one JSStoreResult.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosTerminal;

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
import net.ixvavel.pos.beans.GJSPosTerminal;

public class GStoreJSPosTerminal extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   public boolean requiresSession() {
      return true;
   }

   private GJSPosTerminal jsPosTerminal;

   /**
    * -1 deletes, 1 updates, 2 inserts; any other non-null value only performs the lookup and
    * returns a result with no stored flag or message.
    */
   private Integer action;

   /**
    * Exposed through accessors only; nothing in executeSql reads it.
    */
   private String sessionHash;

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String aSessionHash) {
      sessionHash = aSessionHash;
   }

   public GJSPosTerminal getJsPosTerminal() {
      return this.jsPosTerminal;
   }

   public void setJsPosTerminal(GJSPosTerminal aJsPosTerminal) {
      this.jsPosTerminal = aJsPosTerminal;
   }

   public Integer getAction() {
      return this.action;
   }

   public void setAction(Integer aAction) {
      this.action = aAction;
   }

   /**
    * If the bean or the action is null, no SQL runs and the response holds just the echoed action.
    */
   public void executeSql(Session aSession, IResponder aResponse, Connection c) throws Exception {

      JSStoreResult rs = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
                  
      rs.setAction(this.action);

      if (this.jsPosTerminal != null && this.action != null) {

         // Called once, before either branch turns the bean into a PosTerminal.
         jsPosTerminal.stringToDouble();

         if (this.action.intValue() == -1) {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosTerminal.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  terminal_cd = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosTerminal requestObj = jsPosTerminal.toPosTerminal();
               int qp = 1;

               // Overwrites the client's tenant and POS code, so the terminal code is the only key
               // part the client chooses; tenant-no defaults to 1.
               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               // The three placeholders are filled from requestObj starting at index 1, which is
               // why the tenant and POS code are set before this call.
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosTerminal oldObj = null;

               // Only the first matching row is read into oldObj, filled from column 1.
               if (r.next()) {

                  oldObj = new PosTerminal();
                  ct.getResult(oldObj, r, 1);

               }

               close(ps);
               close(r);
               
               if (oldObj != null) {

                  ct.delete(c, oldObj);

               }

               // Reported true whether or not a row was there to delete.
               rs.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // Printed and rethrown, so the caller sees the failure and no response is sent.
               ex.printStackTrace();
               throw ex;

            } finally {

               close(r);
               close(ps);

            }

         } else {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosTerminal.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  terminal_cd = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosTerminal requestObj = jsPosTerminal.toPosTerminal();
               int qp = 1;

               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosTerminal oldObj = null;

               if (r.next()) {

                  oldObj = new PosTerminal();
                  ct.getResult(oldObj, r, 1);

               }

               close(ps);
               close(r);
               
               if (this.action.intValue() == 1) {

                  if (oldObj != null) {

                     // An update uses the row just read as the old state; its return value goes
                     // back to the client as the stored object.
                     PosTerminal newObj = (PosTerminal) ct.update(c, requestObj, oldObj);

                     rs.setStoredObject(newObj);

                     rs.setStored(new Boolean(true));
                  } else {

                     // Example: updating terminal code that has no row for this tenant and POS
                     // code yields this code with stored left unset.
                     rs.setMessageCd("-doesNotExists");

                  }

               } else {

                  if (this.action.intValue() == 2) {

                     if (oldObj == null) {

                        PosTerminal newObj = (PosTerminal) ct.insert(c, requestObj, true);

                        rs.setStoredObject(newObj);

                        rs.setStored(new Boolean(true));
                     } else {

                        // Inserting a terminal whose key already exists is refused with this code.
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

      // Sent after skipped, refused and successful requests alike.
      aResponse.respond(rs);
   }

}

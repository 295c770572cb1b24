/*
 * Stores the link between a POS terminal and a cash drawer for a session-bound JSON request:
 * action -1 deletes it, 1 updates it, 2 creates it. executeSql builds a PosTerminalPosDrawer from
 * the client bean, replaces its tenant and POS code with the responder's properties, and selects
 * any existing row by tenant, POS code, terminal code and drawer number. Whether that row exists
 * decides if the write runs or a message code is returned. One JSStoreResult is sent at the end
 * unless an exception escapes first.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosTerminalPosDrawer;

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
import net.ixvavel.pos.beans.GJSPosTerminalPosDrawer;

public class GStoreJSPosTerminalPosDrawer extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   public boolean requiresSession() {
      return true;
   }

   private GJSPosTerminalPosDrawer jsPosTerminalPosDrawer;

   /**
    * Only -1, 1 and 2 lead to a write; any other non-null code still runs the lookup but returns a
    * result without stored flag or message.
    */
   private Integer action;

   /**
    * Not used by executeSql; kept only for its accessors.
    */
   private String sessionHash;

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String aSessionHash) {
      sessionHash = aSessionHash;
   }

   public GJSPosTerminalPosDrawer getJsPosTerminalPosDrawer() {
      return this.jsPosTerminalPosDrawer;
   }

   public void setJsPosTerminalPosDrawer(GJSPosTerminalPosDrawer aJsPosTerminalPosDrawer) {
      this.jsPosTerminalPosDrawer = aJsPosTerminalPosDrawer;
   }

   public Integer getAction() {
      return this.action;
   }

   public void setAction(Integer aAction) {
      this.action = aAction;
   }

   /**
    * With a null bean or a null action the method skips all SQL and responds with a result holding
    * only the action.
    */
   public void executeSql(Session aSession, IResponder aResponse, Connection c) throws Exception {

      JSStoreResult rs = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
                  
      rs.setAction(this.action);

      if (this.jsPosTerminalPosDrawer != null && this.action != null) {

         // Runs once per call, before the bean is converted in either branch.
         jsPosTerminalPosDrawer.stringToDouble();

         if (this.action.intValue() == -1) {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosTerminalPosDrawer.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  terminal_cd = ? ";
               where += "  AND  drawer_no = ? ";
               
            
               // The statement goes to standard error with its placeholders unfilled, so no key
               // values are logged.
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosTerminalPosDrawer requestObj = jsPosTerminalPosDrawer.toPosTerminalPosDrawer();
               int qp = 1;

               // The responder's properties override the client for tenant and POS code, with
               // tenant-no defaulting to 1; terminal code and drawer number stay as the client
               // sent them.
               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               // Fills the four placeholders from requestObj starting at position 1, so the
               // overwritten tenant and POS code are what the query matches.
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosTerminalPosDrawer oldObj = null;

               // At most the first matching row is read, filled from column 1.
               if (r.next()) {

                  oldObj = new PosTerminalPosDrawer();
                  ct.getResult(oldObj, r, 1);

               }

               // Closed before the write so the lookup is released first; finally repeats the
               // closes on every path, including exceptions.
               close(ps);
               close(r);
               
               if (oldObj != null) {

                  ct.delete(c, oldObj);

               }

               // Set true even when the link was already absent, so a repeated delete still
               // reports success.
               rs.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // SQL failures are printed and rethrown; respond is then skipped.
               ex.printStackTrace();
               throw ex;

            } finally {

               close(r);
               close(ps);

            }

         } else {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosTerminalPosDrawer.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  terminal_cd = ? ";
               where += "  AND  drawer_no = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosTerminalPosDrawer requestObj = jsPosTerminalPosDrawer.toPosTerminalPosDrawer();
               int qp = 1;

               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosTerminalPosDrawer oldObj = null;

               if (r.next()) {

                  oldObj = new PosTerminalPosDrawer();
                  ct.getResult(oldObj, r, 1);

               }

               close(ps);
               close(r);
               
               if (this.action.intValue() == 1) {

                  if (oldObj != null) {

                     // Update runs only against the row just read, passed as the old state; the
                     // returned object is echoed to the client.
                     PosTerminalPosDrawer newObj = (PosTerminalPosDrawer) ct.update(c, requestObj, oldObj);

                     rs.setStoredObject(newObj);

                     rs.setStored(new Boolean(true));
                  } else {

                     // Example: action 1 for a terminal and drawer pair with no row returns this
                     // code and stored stays unset.
                     rs.setMessageCd("-doesNotExists");

                  }

               } else {

                  if (this.action.intValue() == 2) {

                     // Insert only when the four-part key is unused; otherwise the result carries
                     // -exists.
                     if (oldObj == null) {

                        PosTerminalPosDrawer newObj = (PosTerminalPosDrawer) ct.insert(c, requestObj, true);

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

      // Reached after every path that does not throw, including requests that wrote nothing.
      aResponse.respond(rs);
   }

}

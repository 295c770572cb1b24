/*
 * Handles a session-bound JSON request that deletes, updates or inserts one POS session cash
 * snapshot, chosen by an integer action code. executeSql converts the client bean, overwrites its
 * tenant and POS code from the responder's properties, and looks up any existing row by the five
 * key columns. That lookup decides the write: -1 deletes if present, 1 updates only an existing
 * row, 2 inserts only a missing one. Each path that does not throw ends with one JSStoreResult
 * sent through aResponse.
 */
package net.ixvavel.pos.transactions.store;

import de.mibetix.pos.beans.PosSessionCashSnapshot;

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
import net.ixvavel.pos.beans.GJSPosSessionCashSnapshot;

public class GStoreJSPosSessionCashSnapshot extends AbstractJsonSqlTransaction {

   private static final long serialVersionUID = 1L;

   public boolean requiresSession() {
      return true;
   }

   private GJSPosSessionCashSnapshot jsPosSessionCashSnapshot;

   /**
    * Action code read by executeSql: -1 delete, 1 update, 2 insert; any other non-null value runs
    * the lookup but writes nothing and sets neither a stored flag nor a message.
    */
   private Integer action;

   /**
    * Held only through its getter and setter; executeSql never reads it.
    */
   private String sessionHash;

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String aSessionHash) {
      sessionHash = aSessionHash;
   }

   public GJSPosSessionCashSnapshot getJsPosSessionCashSnapshot() {
      return this.jsPosSessionCashSnapshot;
   }

   public void setJsPosSessionCashSnapshot(GJSPosSessionCashSnapshot aJsPosSessionCashSnapshot) {
      this.jsPosSessionCashSnapshot = aJsPosSessionCashSnapshot;
   }

   public Integer getAction() {
      return this.action;
   }

   public void setAction(Integer aAction) {
      this.action = aAction;
   }

   /**
    * Needs both the bean and the action to be non-null; otherwise it responds with a result that
    * carries only the action, which may itself be null.
    */
   public void executeSql(Session aSession, IResponder aResponse, Connection c) throws Exception {

      JSStoreResult rs = new JSStoreResult();
      PreparedStatement ps = null;
      ResultSet r = null;
                  
      rs.setAction(this.action);

      if (this.jsPosSessionCashSnapshot != null && this.action != null) {

         jsPosSessionCashSnapshot.stringToDouble();

         if (this.action.intValue() == -1) {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosSessionCashSnapshot.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  drawer_no = ? ";
               where += "  AND  pos_session_id = ? ";
               where += "  AND  pos_cash_snapshot_id = ? ";
               
            
               // The printed statement keeps its question marks, so the key values never reach
               // standard error.
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosSessionCashSnapshot requestObj = jsPosSessionCashSnapshot.toPosSessionCashSnapshot();
               int qp = 1;

               // Tenant and POS code come from the responder's properties, replacing whatever the
               // client sent; a missing tenant-no falls back to 1.
               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               // The statement, start index qp = 1 and requestObj go to the cache table to fill
               // the five placeholders, so the tenant and POS code must be set first.
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosSessionCashSnapshot oldObj = null;

               if (r.next()) {

                  oldObj = new PosSessionCashSnapshot();
                  ct.getResult(oldObj, r, 1);

               }

               // The lookup is closed before any write on the same connection; the finally block
               // closes both again on every path.
               close(ps);
               close(r);
               
               if (oldObj != null) {

                  ct.delete(c, oldObj);

               }

               // Set even when no row matched, so deleting an absent snapshot twice reports true
               // both times.
               rs.setStored(new Boolean(true));

            } catch (SQLException ex) {

               // Other exception types pass through unprinted; in either case respond is never
               // reached.
               ex.printStackTrace();
               throw ex;

            } finally {

               close(r);
               close(ps);

            }

         } else {

            try {

               CacheTable ct = aResponse.getCache().getCacheTable(PosSessionCashSnapshot.class.getName());
               String sql = "select " + ct.getColumnList(null) + " from " + ct.getTableName();
               String where = "";

               where += "  where  tenant_no = ? ";
               where += "  AND  pos_cd = ? ";
               where += "  AND  drawer_no = ? ";
               where += "  AND  pos_session_id = ? ";
               where += "  AND  pos_cash_snapshot_id = ? ";
               
            
               System.err.println(new Date() + ">> SQL " + sql + where);

               ps = c.prepareStatement(sql + where);

               PosSessionCashSnapshot requestObj = jsPosSessionCashSnapshot.toPosSessionCashSnapshot();
               int qp = 1;

               requestObj.setTenantNo(aResponse.getIntProperty("tenant-no", 1));
               requestObj.setPosCd(aResponse.getProperty("pos-cd"));
               ct.setPrimaryKey(ps, qp, requestObj);

               r = ps.executeQuery();
               PosSessionCashSnapshot oldObj = null;

               if (r.next()) {

                  oldObj = new PosSessionCashSnapshot();
                  ct.getResult(oldObj, r, 1);

               }

               close(ps);
               close(r);
               
               if (this.action.intValue() == 1) {

                  if (oldObj != null) {

                     PosSessionCashSnapshot newObj = (PosSessionCashSnapshot) ct.update(c, requestObj, oldObj);

                     rs.setStoredObject(newObj);

                     rs.setStored(new Boolean(true));
                  } else {

                     // Example: action 1 for a key with no stored row leaves stored unset and
                     // returns this code.
                     rs.setMessageCd("-doesNotExists");

                  }

               } else {

                  if (this.action.intValue() == 2) {

                     // Action 2 with a row already present gets -exists instead of an insert.
                     if (oldObj == null) {

                        PosSessionCashSnapshot newObj = (PosSessionCashSnapshot) ct.insert(c, requestObj, true);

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

      aResponse.respond(rs);
   }

}

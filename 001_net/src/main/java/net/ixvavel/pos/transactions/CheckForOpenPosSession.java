/*
 * Asks a database agent for the POS session of the current drawer at this tenant and point of
 * sale, and replies with a status string. It sends +existingPosSession when an open session is
 * found and +noPosSession when none is found or the found one has ended. It sends -err when the
 * agent throws TransactException.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.db.transactions.TCheckForOpenPosSession;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CheckForOpenPosSession implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   public boolean requiresSession() {
      return true;
   }

   public void execute(Session session, IResponder response) throws Exception {

      try {
         TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
         tCheck.setPosCd(response.getProperty("pos-cd"));
         // Tenant defaults to 0 here when the property is missing.
         tCheck.setTenantNo(response.getIntProperty("tenant-no", 0));
         tCheck.setDrawerNo(session.getDrawerNo());

         PosSession posSession = (PosSession) response.executeAgent(tCheck);

         // a session that already has an end timestamp counts as no open session
         if (posSession != null && posSession.getSessionEndTs() != null)
            posSession = null;

         if (posSession == null) {
            response.respond("+noPosSession");
            return;
         }
         response.respond("+existingPosSession");
         return;
      } catch (TransactException e) {
         e.printStackTrace();
      }

      response.respond("-err");
   }

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

}

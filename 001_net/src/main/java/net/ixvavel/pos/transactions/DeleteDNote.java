/*
 * Deletes a sales invoice through a TDeleteDNote agent, but only when a non-blank delete reason is
 * supplied. It replies +ok after the agent runs, -err if the agent throws, and -noDeleteReason
 * when the reason is null, empty or only whitespace.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TDeleteDNote;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class DeleteDNote implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   private String deleteReason;

   private Integer noteId;

   public boolean requiresSession() {
      return true;
   }

   public String getSessionHash() {
      return sessionHash;
   }

   public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
   }

   public void execute(Session session, IResponder response) throws Exception {

      // Example: a reason of two spaces trims to empty and falls through to -noDeleteReason.
      if (this.deleteReason != null && !this.deleteReason.trim().isEmpty()) {
         try {
            TDeleteDNote tDelete = new TDeleteDNote();
            tDelete.setNotify(true);

            tDelete.setJsSession(session);

            // Tenant, company, department and business unit each default to 1 when their property
            // is missing.
            tDelete.setTenantNo(response.getIntProperty("tenant-no", 1));
            tDelete.setCompanyNo(response.getIntProperty("company-no", 1));
            tDelete.setPosCd(response.getProperty("pos-cd"));
            tDelete.setDepartmentNo(response.getIntProperty("department-no", 1));
            tDelete.setBusinessunitNo(response.getIntProperty("businessunit-no", 1));

            // The note id is sent as the sales invoice id; a null id is passed on as it is.
            tDelete.setSalesInvId(noteId);
            tDelete.setDeleteReason(this.deleteReason);

            // The agent's return value is ignored; success means only that no exception was
            // thrown.
            response.executeAgent(tDelete);

            response.respond("+ok");
            return;
         } catch (Exception e) {
            e.printStackTrace();
            response.respond("-err");
            return;
         }
      }

      response.respond("-noDeleteReason");

   }

   /**
    * @return the noteId
    */
   public Integer getNoteId() {
      return this.noteId;
   }

   /**
    * @param noteId the noteId to set
    */
   public void setNoteId(Integer noteId) {
      this.noteId = noteId;
   }

}

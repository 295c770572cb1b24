/*
 * Creates a new draft sales invoice from an existing sales invoice. It configures a
 * TCreateDraftFromSalesInv agent with the session, the organisation properties, the source invoice
 * id and the two flags, then runs it through the responder. The reply is the new draft's id, or
 * -err when the agent returns null or any exception is thrown. createEmptyDraft is defaulted to
 * false before use, while changeInvType is passed through as received and may be null.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TCreateDraftFromSalesInv;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CreateDraftFromSalesInv implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   /**
    * Id of the source sales invoice, handed to the agent as its sales invoice id.
    */
   private Integer noteId;

   private Boolean createEmptyDraft;

   /**
    * Forwarded unchanged to the agent; no default is applied in this class.
    */
   private Boolean changeInvType;
   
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

      try {
         // A missing flag is stored as false on this object, so the getter also returns false
         // afterwards.
         if (this.createEmptyDraft == null)
            this.createEmptyDraft = false;

         TCreateDraftFromSalesInv tCreateDraft = new TCreateDraftFromSalesInv();
         tCreateDraft.setNotify(true);

         tCreateDraft.setJsSession(session);
         tCreateDraft.setCreateEmptyDraft(this.createEmptyDraft);

         // Tenant defaults to 1, while company, business unit and department default to 0 when
         // their properties are missing.
         tCreateDraft.setTenantNo(response.getIntProperty("tenant-no", 1));
         tCreateDraft.setPosCd(response.getProperty("pos-cd"));
         tCreateDraft.setCompanyNo(response.getIntProperty("company-no", 0));
         tCreateDraft.setBusinessUnitNo(response.getIntProperty("businessunit-no", 0));
         tCreateDraft.setDepartmentNo(response.getIntProperty("department-no", 0));

         tCreateDraft.setcSalesInvId(noteId);

         tCreateDraft.setChangeInvType(changeInvType);
         
         // If the agent returns something other than an Integer, the cast throws
         // ClassCastException, which the catch below turns into -err.
         Integer newDraftSalesInvId = (Integer) response.executeAgent(tCreateDraft);

         if(newDraftSalesInvId != null) {
            response.respond(newDraftSalesInvId);
            return;
         }
      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached when the agent returns null or anything in the try block throws.
      response.respond("-err");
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

   /**
    * @return the createEmptyDraft
    */
   public Boolean getCreateEmptyDraft() {
      return this.createEmptyDraft;
   }

   /**
    * @param createEmptyDraft the createEmptyDraft to set
    */
   public void setCreateEmptyDraft(Boolean createEmptyDraft) {
      this.createEmptyDraft = createEmptyDraft;
   }

   /**
    * @return the changeInvType
    */
   public Boolean getChangeInvType() {
      return this.changeInvType;
   }

   /**
    * @param changeInvType the changeInvType to set
    */
   public void setChangeInvType(Boolean changeInvType) {
      this.changeInvType = changeInvType;
   }
   
}

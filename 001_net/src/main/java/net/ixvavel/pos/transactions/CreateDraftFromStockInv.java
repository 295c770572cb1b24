/*
 * Holds a request for a draft built from a stock invoice, carrying the source stock note id and
 * the createEmptyDraft flag. execute only defaults the flag to false and then replies -err on
 * every call.
 */
package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CreateDraftFromStockInv implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   /**
    * Id of the source stock invoice, set by the client through its setter.
    */
   private Integer stockNoteId;

   private Boolean createEmptyDraft;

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
         // Defaults a missing flag to false so later reads through the getter see a non-null
         // value.
         if (this.createEmptyDraft == null)
            this.createEmptyDraft = false;

         //TODO db-call implementation

      } catch (Exception e) {
         e.printStackTrace();
      }

      // Reached on every path, so callers always receive -err.
      response.respond("-err");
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

	public Integer getStockNoteId() {
		return stockNoteId;
	}
	
	public void setStockNoteId(Integer stockNoteId) {
		this.stockNoteId = stockNoteId;
	}
   
}

/*
 * Creates a new draft sales invoice from an existing purchase invoice. It configures a
 * TCreateDraftFromPurchaseInv agent with the session and the tenant, point-of-sale, company,
 * business-unit and department properties, then runs it through the responder. The reply is the
 * new draft's id, or -err when the agent returns null or any exception is thrown.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TCreateDraftFromPurchaseInv;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class CreateDraftFromPurchaseInv implements IJsonTransaction {

   private static final long serialVersionUID = 1L;

   private String sessionHash;

   /**
    * Id of the source purchase invoice, handed to the agent as its purchase invoice id.
    */
   private Integer purchaseNoteId;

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
         // A missing flag is stored as false on this object, so the getter also returns false
         // afterwards.
         if (this.createEmptyDraft == null)
            this.createEmptyDraft = false;

         TCreateDraftFromPurchaseInv tCreateDraft = new TCreateDraftFromPurchaseInv();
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

         tCreateDraft.setcPurchaseInvId(purchaseNoteId);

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

public Integer getPurchaseNoteId() {
	return purchaseNoteId;
}

public void setPurchaseNoteId(Integer purchaseNoteId) {
	this.purchaseNoteId = purchaseNoteId;
}
}

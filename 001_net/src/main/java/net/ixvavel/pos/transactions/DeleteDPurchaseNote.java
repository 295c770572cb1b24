/*
 * Deletes one DPurchaseInv record by passing a TDeleteDPurchaseNote to the responder's agent
 * within a session-bound JSON transaction. The id must be set through setPurchaseNoteId before
 * execute runs, because execute combines it with the tenant-no and pos-cd properties to build the
 * delete key. Exceptions are caught inside execute, so callers get a reply instead of an
 * exception.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.db.transactions.TDeleteDPurchaseNote;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;

/**
 * Mit +ok oder -err erfolgreich oder nicht antworten
 */
public class DeleteDPurchaseNote implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  private String sessionHash;
  private Integer purchaseNoteId;


  public boolean requiresSession() {
    return true;
  }
  
  
  
  public String getSessionHash() {
    return this.sessionHash;
  }




  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }




 

  
  public void execute(Session session, IResponder response) throws Exception {
    try {
      
      TDeleteDPurchaseNote tDelete = new TDeleteDPurchaseNote();
      tDelete.setNotify(true);
      tDelete.setJsSession(session);
      
      VRDPurchaseInv vr = new VRDPurchaseInv();
      DPurchaseInv dPurchaseInv = new DPurchaseInv();
      vr.setDPurchaseInv(dPurchaseInv);
      // tenant-no falls back to 1 when the property is absent, while pos-cd is passed on with no
      // default.
      dPurchaseInv.setTenantNo(response.getIntProperty("tenant-no", 1));
      dPurchaseInv.setPosCd(response.getProperty("pos-cd"));
      dPurchaseInv.setPurchaseInvId(this.purchaseNoteId);
      tDelete.setVRDPurchaseInv(vr);

      // The agent's return value is ignored, and "+ok" follows only when this call returns without
      // throwing.
      response.executeAgent(tDelete);
      response.respond("+ok");
    }
    catch (Exception e) {
      e.printStackTrace();
      response.respond("-err");
    }
  }




  
  public Integer getPurchaseNoteId() {
    return purchaseNoteId;
  }




  
  public void setPurchaseNoteId(Integer purchaseNoteId) {
    this.purchaseNoteId = purchaseNoteId;
  }




}

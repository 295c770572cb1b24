/*
 * Deletes one DStockDln record by passing a TDeleteDStockNote to the responder's agent within a
 * session-bound JSON transaction. setStockNoteId must be called before execute, which joins that
 * id with the tenant-no and pos-cd properties to form the key. Exceptions are printed and answered
 * inside execute instead of propagating.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.DStockDln;
import de.mibetix.pos.db.transactions.TDeleteDStockNote;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDStockDln;

/**
 * Mit +ok oder -err erfolgreich oder nicht antworten
 */
public class DeleteDStockNote implements IJsonTransaction {

  private static final long serialVersionUID = 1L;

  private String sessionHash;
  private Integer stockNoteId;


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
      
      TDeleteDStockNote tDelete = new TDeleteDStockNote();
      tDelete.setNotify(true);
      tDelete.setJsSession(session);
      
      VRDStockDln vr = new VRDStockDln();
      DStockDln dStockDln = new DStockDln();
      vr.setDStockDln(dStockDln);
      // tenant-no defaults to 1 if the property is missing.
      dStockDln.setTenantNo(response.getIntProperty("tenant-no", 1));
      dStockDln.setPosCd(response.getProperty("pos-cd"));
      dStockDln.setStockDlnId(this.stockNoteId);
      tDelete.setVRDStockDln(vr);

      // Whatever the agent returns is discarded, and any exception it throws lands in the catch
      // below and becomes "-err".
      response.executeAgent(tDelete);
      response.respond("+ok");
    }
    catch (Exception e) {
      e.printStackTrace();
      response.respond("-err");
    }
  }


  public Integer getStockNoteId() {
    return stockNoteId;
  }




  public void setStockNoteId(Integer stockNoteId) {
    this.stockNoteId = stockNoteId;
  }




}

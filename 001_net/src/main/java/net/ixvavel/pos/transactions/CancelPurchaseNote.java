package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TCancelPurchaseInv;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

/**
 * Cancels a purchase note through a TCancelPurchaseInv agent, passing its id, reason and type with
 * tenant, company and POS code taken from the responder. An Integer returned by the agent becomes
 * the reply, otherwise "-err" is sent. Unlike CancelNote, it turns notification on and passes no
 * department, business unit or drawer.
 */
public class CancelPurchaseNote implements IJsonTransaction {

  private static final long serialVersionUID = 1L;
  private String            sessionHash;
  private Integer           purchaseNoteId;
  private String            cancelReason;
  private Integer           cancelType;

  @Override
  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  @Override
  public void execute(Session session, IResponder response) throws Exception {
    try {
      TCancelPurchaseInv tCancel = new TCancelPurchaseInv();
      tCancel.setNotify(true);
      tCancel.setJsSession(session);
      // Tenant defaults to 1 and company to 0 when the property is missing.
      tCancel.setTenantNo(response.getIntProperty("tenant-no", 1));
      tCancel.setPosCd(response.getProperty("pos-cd"));
      tCancel.setCompanyNo(response.getIntProperty("company-no", 0));
      tCancel.setPurchaseInvId(this.purchaseNoteId);
      tCancel.setCancelReason(this.cancelReason);
      tCancel.setCancelType(this.cancelType);

      // A null result, a non-Integer result (through ClassCastException) or any thrown exception
      // all end in the "-err" reply.
      Integer newDraftPurchaseInvId = (Integer) response.executeAgent(tCancel);
      if (newDraftPurchaseInvId != null) {
        response.respond(newDraftPurchaseInvId);
        return;
      }
    }
    catch (Exception e) {
      e.printStackTrace();
    }
    response.respond("-err");
  }

  public String getCancelReason() {
    return this.cancelReason;
  }

  public void setCancelReason(String cancelReason) {
    this.cancelReason = cancelReason;
  }

  public Integer getCancelType() {
    return this.cancelType;
  }

  public void setCancelType(Integer s) {
    this.cancelType = s;
  }

  public Integer getPurchaseNoteId() {
    return this.purchaseNoteId;
  }

  public void setPurchaseNoteId(Integer purchaseNoteId) {
    this.purchaseNoteId = purchaseNoteId;
  }

}

package net.ixvavel.pos.transactions;

import de.mibetix.pos.db.transactions.TCancelSalesInv;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

/**
 * Cancels a sales note by handing its id, reason and type, together with responder properties and
 * the session's drawer, to a TCancelSalesInv agent. An Integer returned by the agent is sent back
 * as the reply; a null answer or any exception produces "-err".
 */
public class CancelNote implements IJsonTransaction {

  private static final long serialVersionUID = 1L;
  private String            sessionHash;
  private Integer           noteId;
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
      TCancelSalesInv tCancel = new TCancelSalesInv();
      tCancel.setJsSession(session);
      // Tenant falls back to 1 when the property is missing, while company, department and
      // business unit fall back to 0.
      tCancel.setTenantNo(response.getIntProperty("tenant-no", 1));
      tCancel.setPosCd(response.getProperty("pos-cd"));
      tCancel.setCompanyNo(response.getIntProperty("company-no", 0));
      tCancel.setDepartmentNo(response.getIntProperty("department-no", 0));
      tCancel.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
      tCancel.setSalesInvId(this.noteId);
      tCancel.setDrawerNo(session.getDrawerNo());
      tCancel.setCancelReason(this.cancelReason);
      tCancel.setCancelType(this.cancelType);

      // The cast makes a non-Integer return throw ClassCastException, which the catch turns into
      // "-err" like any other failure.
      Integer newDraftSalesInvId = (Integer) response.executeAgent(tCancel);
      if (newDraftSalesInvId != null) {
        response.respond(newDraftSalesInvId);
        return;
      }
    }
    catch (Exception e) {
      // Only printed; control continues to the "-err" reply.
      e.printStackTrace();
    }
    response.respond("-err");
  }

  public Integer getNoteId() {
    return this.noteId;
  }

  public void setNoteId(Integer purchaseNoteId) {
    this.noteId = purchaseNoteId;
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

}

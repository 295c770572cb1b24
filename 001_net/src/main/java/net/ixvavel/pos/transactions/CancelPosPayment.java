package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.db.transactions.TCancelPosPayment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;

/**
 * Cancels an existing POS payment and may rebook it under another payment type. executeSql checks
 * that the payment carries a type, POS session id, drawer and payment id, settles the new type,
 * then passes payment, note id, reason and the session's drawer to a TCancelPosPayment agent. The
 * agent's return picks the reply, and an exception during the agent step rolls back the connection
 * and answers "-err".
 */
public class CancelPosPayment extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private JSNotePayment     jsNotePayment;
  private String            cancelReason;
  private Integer           newNotePaymentType;
  private String            sessionHash;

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

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    PreparedStatement ps = null;
    ResultSet r = null;
    // These checks throw before the try block, so missing data leaves executeSql as an exception
    // rather than a "-err" reply, and no rollback runs.
    if (this.jsNotePayment == null) {
      throw new Exception("no jsNotePayment");
    }
    if (this.jsNotePayment.getPaymentType() == null) {
      throw new Exception("no paymentType");
    }
    if (this.jsNotePayment.getPosSessionId() == null) {
      throw new Exception("no PosSessionId(");
    }
    if (this.jsNotePayment.getDrawerNo() == null) {
      throw new Exception("no getDrawerNo");
    }
    if (this.jsNotePayment.getNotePaymentId() == null) {
      throw new Exception("no NotePaymentId");
    }

    // Without an explicit new type the payment keeps its current one: a payment of type 3 with no
    // new type is passed on with type 3.
    if (this.newNotePaymentType == null) {
      this.newNotePaymentType = this.jsNotePayment.getPaymentType();
    }
    // Valid types are 1 to 11 inclusive; a new type of 11 passes while 0 or 12 throws, and the
    // empty if body means only the else branch acts.
    if ((this.newNotePaymentType >= 1) && (this.newNotePaymentType <= 11)) {
    }
    else {
      throw new Exception("invalid newPaymentType");
    }

    try {
      TCancelPosPayment tCancelPosPayment = new TCancelPosPayment();
      tCancelPosPayment.setPosCd(response.getProperty("pos-cd"));
      tCancelPosPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
      tCancelPosPayment.setCompanyNo(response.getIntProperty("company-no", 0));
      tCancelPosPayment.setDepartmentNo(response.getIntProperty("department-no", 0));
      tCancelPosPayment.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
      tCancelPosPayment.setSalesInvId(this.jsNotePayment.getNoteId());
      tCancelPosPayment.setJsSession(session);
      tCancelPosPayment.setCancelReason(this.cancelReason);
      // The drawer comes from the session; the drawer number carried by the payment is only
      // checked for presence.
      tCancelPosPayment.setDrawerNo(session.getDrawerNo());
      tCancelPosPayment.setNewNotePaymentType(this.newNotePaymentType);
      PosPayment sipay = this.jsNotePayment.getAsPosPayment();
      tCancelPosPayment.setPosPayment(sipay);
      // null gives "+ok", a returned PosPayment is sent back to the client as the reply, and any
      // other object gives "-noPosSession".
      Serializable returnValue = response.executeAgent(tCancelPosPayment);
      if (returnValue == null) {
        response.respond("+ok");
        return;
      }
      else if (returnValue instanceof PosPayment) {
        response.respond(returnValue);
        return;
      }
      else {
        response.respond("-noPosSession");
        return;
      }
    }
    catch (Exception tex) {
      tex.printStackTrace();
      // Undoes uncommitted work on this connection before falling through to the "-err" reply.
      c.rollback();
    }
    finally {
      this.close(r);
      this.close(ps);
    }
    response.respond("-err");
  }

  public JSNotePayment getJsNotePayment() {
    return this.jsNotePayment;
  }

  public void setJsNotePayment(JSNotePayment jsNotePayment) {
    this.jsNotePayment = jsNotePayment;
  }

  public String getCancelReason() {
    return this.cancelReason;
  }

  public void setCancelReason(String cancelReason) {
    this.cancelReason = cancelReason;
  }

  public Integer getNewNotePaymentType() {
    return this.newNotePaymentType;
  }

  public void setNewNotePaymentType(Integer newPaymentType) {
    this.newNotePaymentType = newPaymentType;
  }

}

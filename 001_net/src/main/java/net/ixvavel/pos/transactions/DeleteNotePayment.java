/*
 * Deletes one payment from a sales note using the JSNotePayment payload together with noteId and
 * noteType. executeSql first requires a payload, a note id and a payment type, and then requires
 * the payload's note id to equal noteId and the payment type not to be GENERATEDVOUCHER. noteType
 * 0 sends the payment as a DSalesInvPayment through TDeleteDSalesInvPayment, and noteType 1 sends
 * it as a SalesInvPayment through TDeleteSalesInvPayment. Both branches reply and return early.
 * Every other path, including a mismatch, a voucher, an unknown or null noteType, or an exception
 * followed by a rollback, ends at the single "-err" reply.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.transactions.TDeleteDSalesInvPayment;
import de.mibetix.pos.db.transactions.TDeleteSalesInvPayment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;

public class DeleteNotePayment extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private String sessionHash;
  private Integer noteId;
  private Integer noteType;
  private JSNotePayment jsNotePayment;

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    {

      PreparedStatement ps = null;
      ResultSet r = null;

      // These three checks run outside the try block, so their exceptions leave executeSql to its
      // caller and no reply is sent here.
      if (this.jsNotePayment == null) {
        throw new Exception("no jsNotePayment");
      }

      if (this.noteId == null) {
        throw new Exception("no noteId");
      }

      if (this.jsNotePayment.getPaymentType() == null) {
        throw new Exception("no paymentType");
      }

      // Integer.equals compares values, so ids 7 and 7 match even when they are separate objects.
      // A mismatch is only logged and then answered with "-err".
      if (this.jsNotePayment.getNoteId().equals(this.noteId)) {
        if (this.jsNotePayment.getPaymentType() != PosPaymentType.GENERATEDVOUCHER) {
          try {
            // The constant sits on the left so that a null noteType gives false instead of an
            // exception. A null noteType, or any value other than 0 and 1, skips both branches and
            // ends at "-err".
            if (new Integer(0).equals(this.noteType)) {
              if (this.noteId != null) {
                response.getCache(). getCacheTable(DSalesInvPayment.class.getName());

                DSalesInvPayment sipay = this.jsNotePayment.getAsDSalesInvPayment();

                TDeleteDSalesInvPayment tDel = new TDeleteDSalesInvPayment();
                tDel.setJsSession(session);
                tDel.setPosCd(response.getProperty("pos-cd"));
                tDel.setTenantNo(response.getIntProperty("tenant-no", 0));
                tDel.setCompanyNo(response.getIntProperty("company-no", 0));
                tDel.setDepartmentNo(response.getIntProperty("department-no", 0));
                tDel.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
                tDel.setdSalesInvPayment(sipay);
                tDel.setSalesInvId(this.noteId);
                response.executeAgent(tDel);

                response.respond("+ok");
                return;
              }
            }
            else if (new Integer(1).equals(this.noteType)) {
              if (this.noteId != null) {

                TDeleteSalesInvPayment tDeletePosPayment = new TDeleteSalesInvPayment();
                tDeletePosPayment.setPosCd(response.getProperty("pos-cd"));
                tDeletePosPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
                tDeletePosPayment.setCompanyNo(response.getIntProperty("company-no", 0));
                tDeletePosPayment.setDepartmentNo(response.getIntProperty("department-no", 0));
                tDeletePosPayment.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
                tDeletePosPayment.setSalesInvId(this.noteId);
                tDeletePosPayment.setJsSession(session);

                SalesInvPayment posP = this.jsNotePayment.getAsSalesInvPayment();
                tDeletePosPayment.setSalesInvPayment(posP);
                // The agent result picks the reply: null sends "+ok", a String is sent as the
                // reply itself, and any other object sends "-noPosSession".
                Serializable returnValue = response.executeAgent(tDeletePosPayment);
                if (returnValue == null) {
                  response.respond("+ok");
                  return;
                }
                else if (returnValue instanceof String) {
                  response.respond(returnValue);
                  return;
                }
                response.respond("-noPosSession");
                return;
              }
            }
          }
          catch (Exception tex) {
            tex.printStackTrace();
            // The rollback runs on the connection handed to executeSql. No return follows, so the
            // method then replies "-err".
            c.rollback();
          }
          finally {
            close(r);
            close(ps);
          }
        }
        else {
          System.err.println("Generierte Gutscheine dürfen nicht gelöscht werden");
        }
      }
      else {
        System.err.println("NoteIds stimmen nicht überein: " + this.jsNotePayment.getNoteId() + " " + this.noteId);
      }
      // Every path that did not return earlier reaches this reply.
      response.respond("-err");
    }
  }





  public Integer getNoteId() {
    return noteId;
  }

  public void setNoteId(Integer noteId) {
    this.noteId = noteId;
  }

  public Integer getNoteType() {
    return noteType;
  }

  public void setNoteType(Integer noteType) {
    this.noteType = noteType;
  }

}

package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.transactions.TAddDSalesInvPayment;
import de.mibetix.pos.db.transactions.TAddSalesInvPayment;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;
import de.mibetix.pos.db.transactions.TStorePosPayment;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;

/**
 * Records a payment sent as JSNotePayment and picks its target from the note fields: with no note
 * id it stores a POS payment for the session, otherwise note type 0 adds a DSalesInvPayment and
 * type 1 a SalesInvPayment to that note. Every path first converts the payment's string values,
 * reads the department currency and, when one is found, stamps its code on the payment. The work
 * runs as agents through the responder, which also supplies tenant, company, department, business
 * unit and POS code as properties. Failures inside the try are printed and answered with "-err".
 */
public class AddNotePayment extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;
  private JSNotePayment     jsNotePayment;
  private Integer           noteId;
  private Integer           noteType;
  private Integer           paymentDirection = 1;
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
    // A missing payment is thrown before the try block, so it leaves executeSql as an exception
    // instead of producing "-err".
    if (this.jsNotePayment == null) {
      throw new Exception("no jsNotePayment");
    }
    // Called before the payment is turned into any bean and outside the try, so an exception here
    // also leaves the method directly.
    this.jsNotePayment.stringValuesToDouble();
    try {
      // Looked up once and shared by all three paths; a null result leaves the payment's own
      // currency code untouched.
      Currency departmentCurrency = this.readDepartmentCurrency(response);

      if (this.noteId == null) {
        // no note yet: store the payment directly on the POS session
        TStorePosPayment tStorePosPayment = new TStorePosPayment();
        tStorePosPayment.setPosCd(response.getProperty("pos-cd"));
        // Property defaults on this path are 1, while the note paths below fall back to 0.
        tStorePosPayment.setTenantNo(response.getIntProperty("tenant-no", 1));
        tStorePosPayment.setCompanyNo(response.getIntProperty("company-no", 1));
        tStorePosPayment.setDepartmentNo(response.getIntProperty("department-no", 1));

        PosPayment sipay = this.jsNotePayment.getAsPosPayment();
        if (departmentCurrency != null) {
          sipay.setCurrencyCd(departmentCurrency.getCurrencyCd());
        }
        tStorePosPayment.setPosPayment(sipay);
        tStorePosPayment.setJsSession(session);
        tStorePosPayment.setDrawerNo(session.getDrawerNo());
        // The agent's return decides the reply: null gives "+ok", a String is sent back as the
        // reply itself, and any other object gives "-noPosSession".
        Serializable returnValue = response.executeAgent(tStorePosPayment);
        if (returnValue == null) {
          response.respond("+ok");
          return;
        }
        else if (returnValue instanceof String) {
          response.respond(returnValue);
          return;
        }
        else {
          response.respond("-noPosSession");
          return;
        }
      }
      else {
        // Integer.equals lets a null note type match neither branch; any type other than 0 or 1
        // drops out of both branches and ends in "-err".
        if (new Integer(0).equals(this.noteType)) {
          DSalesInvPayment sipay = this.jsNotePayment.getAsDSalesInvPayment();
          if (departmentCurrency != null) {
            sipay.setCurrencyCd(departmentCurrency.getCurrencyCd());
          }
          TAddDSalesInvPayment addSalesInvPayment = new TAddDSalesInvPayment();
          addSalesInvPayment.setJsSession(session);
          addSalesInvPayment.setPosCd(response.getProperty("pos-cd"));
          addSalesInvPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
          addSalesInvPayment.setCompanyNo(response.getIntProperty("company-no", 0));
          addSalesInvPayment.setDepartmentNo(response.getIntProperty("department-no", 0));
          addSalesInvPayment.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
          addSalesInvPayment.setSalesInvId(this.noteId);
          addSalesInvPayment.setdSalesInvPayment(sipay);
          // The agent's return value is not inspected; reaching the next line only means the agent
          // did not throw.
          response.executeAgent(addSalesInvPayment);
          response.respond("+ok");
          return;
        }
        else if (new Integer(1).equals(this.noteType)) {
          SalesInvPayment sipay = this.jsNotePayment.getAsSalesInvPayment();
          if (departmentCurrency != null) {
            sipay.setCurrencyCd(departmentCurrency.getCurrencyCd());
          }
          TAddSalesInvPayment addSalesInvPayment = new TAddSalesInvPayment();
          addSalesInvPayment.setJsSession(session);
          addSalesInvPayment.setPosCd(response.getProperty("pos-cd"));
          addSalesInvPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
          addSalesInvPayment.setCompanyNo(response.getIntProperty("company-no", 0));
          addSalesInvPayment.setDepartmentNo(response.getIntProperty("department-no", 0));
          addSalesInvPayment.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
          addSalesInvPayment.setSalesInvId(this.noteId);
          addSalesInvPayment.setSalesInvPayment(sipay);
          response.executeAgent(addSalesInvPayment);
          response.respond("+ok");
          return;
        }
      }
    }
    catch (Exception tex) {
      // The stack trace is printed and control falls through to the "-err" reply below.
      tex.printStackTrace();
    }
    response.respond("-err");
  }

  /**
   * Asks an agent for the currency of the department named by the tenant, company and department
   * properties (default 1 each); a null answer or a TransactException yields null, so payments
   * keep their own currency.
   */
  private Currency readDepartmentCurrency(IResponder response) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(response.getIntProperty("company-no", 1));
    tr.setDepartmentNo(response.getIntProperty("department-no", 1));
    try {
      Object r = response.executeAgent(tr);
      if (r == null)
        return null;
      // A non-null result of another type would throw ClassCastException, which is not caught here
      // and reaches the catch in executeSql, ending in "-err".
      return (Currency) r;
    }
    catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  public Integer getNoteId() {
    return this.noteId;
  }

  public void setNoteId(Integer noteId) {
    this.noteId = noteId;
  }

  public Integer getNoteType() {
    return this.noteType;
  }

  public void setNoteType(Integer noteType) {
    this.noteType = noteType;
  }

  public Integer getPaymentDirection() {
    return this.paymentDirection;
  }

  public void setPaymentDirection(Integer paymentDirection) {
    this.paymentDirection = paymentDirection;
  }
}

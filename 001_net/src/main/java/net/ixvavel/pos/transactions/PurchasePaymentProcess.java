/*
 * Handles payment of a single purchase note. It checks that exactly one payment was sent, then
 * reads the note through one of two read transactions chosen by purchaseNoteType, and wraps the
 * note in a payment result. At level 1 it also stores that payment through a bulk-store
 * transaction, which returns a purchase invoice id; the payment is set to the note's total gross
 * price and marked as outgoing. Tenant, company, department and POS code come from responder
 * properties, and the drawer number comes from the session. Each failure path answers with the
 * string "-err" instead of a result.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRDPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.TBulkStorePurchasePosPayments;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPaymentProcessResult;
import net.mibetix.pos.beans.JSPurchaseNote;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRPurchaseInv;

public class PurchasePaymentProcess implements IJsonTransaction {
 
  private static final long serialVersionUID = 1L;
  private String sessionHash;
  /**
   * Key of the note to pay. When it is null, execute answers "-err" without reading anything.
   */
  private Integer purchaseNoteId;
  /**
   * Picks the read transaction: 0 reads through ReadVRDPurchaseInv and 1 through
   * ReadVRPurchaseInv. Any other value, including null, finds no note and ends in "-err". The
   * value is also handed to the store transaction.
   */
  private Integer purchaseNoteType;
  /**
   * Only the value 1 stores the payment; any other value returns the read note without storing it.
   * It is unboxed with intValue once a note is found, so it must be set by then.
   */
  private Integer level;
  /**
   * Incoming payments, which must hold exactly one entry. A null list is replaced by an empty one,
   * so the size check rejects it instead of failing on it.
   */
  private Vector<JSNotePayment> jsNotePayments;

  /**
   * Returns true, so this transaction needs a session; execute reads the drawer number from it and
   * passes it to the store step.
   */
  public boolean requiresSession() {
    return true;
  }

  
  /**
   * Answers with a JSPaymentProcessResult that holds the note, or with "-err". Example: type 1,
   * level 0 and one payment returns the read note, changed only by its doubles being turned into
   * strings. Level 1 also stores the payment and fills in the invoice id and the stored flag.
   */
  public void execute(Session session, IResponder response) throws Exception {
    if (this.purchaseNoteId != null) {

      if (this.jsNotePayments == null) {
        this.jsNotePayments = new Vector<JSNotePayment>();
      }
      // Zero payments, or two or more, are logged and rejected before any read is made.
      if (this.jsNotePayments.size() != 1) {
        System.err.println(new Date() + " only 1 payment must be given");
        response.respond("-err");
        return;
      }
      
      JSPurchaseNote jsPurchaseNote = null;

      // Integer.equals compares by value and returns false for a null purchaseNoteType, so null
      // enters neither branch.
      if (new Integer(0).equals(this.purchaseNoteType)) {
        VRDPurchaseInv vr = this.readDPurchaseInv(response, purchaseNoteId);
        if (vr != null) {
          jsPurchaseNote = vr.getJSPurchaseNote();
        }
      }
      else if (new Integer(1).equals(this.purchaseNoteType)) {
        VRPurchaseInv vr = this.readPurchaseInv(response, purchaseNoteId);
        if (vr != null) {
          jsPurchaseNote = vr.getJSPurchaseNote();
        }
      }
      
      // A null note here means one of three cases: an unknown type, a read that returned null, or
      // a read that failed and logged its exception. All three fall through to "-err" at the end.
      if (jsPurchaseNote != null) {
                      
        JSPaymentProcessResult jsPpr = new JSPaymentProcessResult();
        // Set to true unconditionally, so at level 1 the store block below always runs.
        jsPpr.setOkayable(new Boolean(true));
        jsPpr.setJsPurchaseNote(jsPurchaseNote);
        
        if (this.level.intValue() == 1) {
          if (jsPpr.getOkayable()) {
              // we have to store the payments
              try {
                // get department currency
                Currency departmentCurrency = this.readDepartmentCurrency(response);
                
                TBulkStorePurchasePosPayments tStore = new TBulkStorePurchasePosPayments();
                // The property defaults here are 0, while readDepartmentCurrency falls back to 1
                // for the same keys.
                tStore.setTenantNo(response.getIntProperty("tenant-no", 0));
                tStore.setPosCd(response.getProperty("pos-cd"));
                tStore.setDrawerNo(session.getDrawerNo());
                tStore.setCompanyNo(response.getIntProperty("company-no", 0));
                tStore.setDepartmentNo(response.getIntProperty("department-no", 0));
                tStore.setPurchaseNoteId(this.purchaseNoteId);
                tStore.setJsSession(session);
                tStore.setPurchaseNoteType(this.purchaseNoteType);
                // Each payment's amount is overwritten with the note's total gross price, so any
                // amount sent with the payment is ignored. Because only one payment is allowed,
                // that one payment carries the whole total.
                for (JSNotePayment jsNotePayment : this.jsNotePayments) {
                  PosPayment posPayment = jsNotePayment.getAsPosPayment();
                  posPayment.setPayment(jsPurchaseNote.getTotalGrossPrice());
                  posPayment.setPaymentDirection(PosPaymentType.OUT);
                  if (departmentCurrency != null) {
                    posPayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
                  }
                  tStore.addNewPosPayment(posPayment);
                }
                tStore.setClose(true);
                
                // The store result is taken as the new purchase invoice id. A null result counts
                // as a failure and is answered with "-err".
                Integer purchaseInvId = (Integer)response.executeAgent(tStore);

                if (purchaseInvId != null) {
                  jsPpr.setPurchaseInvId(purchaseInvId);
                  jsPpr.setStored(new Boolean(true));
                  
                }
                else {
                  System.err.println(new Date() + " purchaseInvId is null");
                  response.respond("-err");
                  return;
                }

              }
              catch (TransactException e) {
                // A failed store logs its stack trace and answers "-err", so no partial result is
                // sent.
                e.printStackTrace();
                response.respond("-err");
                return;
              }
          } // END jsPpr.okayable
        } // END level == 1
        
        // The note's doubles are turned into strings just before responding, on both the stored
        // and the unstored path.
        jsPpr.getJsPurchaseNote().convertAllDoubleToString();
        response.respond(jsPpr);
        return;
      } // END jsPurchaseNote != null
    }
    // Reached when purchaseNoteId is null or when no note could be read.
    response.respond("-err");
    return;
  }

  /**
   * Reads the department's currency using the same tenant, company and department properties as
   * the store step, but each missing property defaults to 1. Returns null when the read returns
   * null or throws a TransactException, which is only logged.
   */
  private Currency readDepartmentCurrency(IResponder response) {
    TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
    tr.setTenantNo(response.getIntProperty("tenant-no", 1));
    tr.setCompanyNo(response.getIntProperty("company-no", 1));
    tr.setDepartmentNo(response.getIntProperty("department-no", 1));    
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (Currency) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }
  
  
  private double nonull(Double d) {
    return (d == null ? 0.0 : d.doubleValue());
  }
  
  private double round(Double d) {
    return this.divide(this.multiply(d, 100.0), 100.0);
  }
  
  private Double add(Double t, Double d) {
    return new Double(nonull(t) + nonull(d));
  }

  private Double substract(Double t, Double d) {
    return new Double(nonull(t) - nonull(d));
  }

  private Double multiply(Double t, Double d) {
    return new Double(nonull(t) * nonull(d));
  }
  
  private Double divide(Double t, Double d) {
    return new Double(nonull(t) / nonull(d));
  }

  /**
   * Reads the note for type 0, keyed by tenant, POS code, company and purchaseInvId, with an empty
   * DPurchaseInv as the row to fill. Returns null on an empty result or on a logged
   * TransactException, so the caller treats both as not found.
   */
  private VRDPurchaseInv readDPurchaseInv(IResponder response, Integer purchaseInvId) {
    ReadVRDPurchaseInv tr = new ReadVRDPurchaseInv();
    DPurchaseInv si = new DPurchaseInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setCompanyNo(response.getIntProperty("company-no", 0));
    si.setPurchaseInvId(purchaseInvId);
    tr.setKey(si);
    tr.setRow(new DPurchaseInv());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (VRDPurchaseInv) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }

  /**
   * Performs the same read as readDPurchaseInv, but for type 1, using PurchaseInv beans and
   * ReadVRPurchaseInv.
   */
  private VRPurchaseInv readPurchaseInv(IResponder response, Integer purchaseInvId) {
    ReadVRPurchaseInv tr = new ReadVRPurchaseInv();
    PurchaseInv si = new PurchaseInv();
    si.setTenantNo(response.getIntProperty("tenant-no", 0));
    si.setPosCd(response.getProperty("pos-cd"));
    si.setCompanyNo(response.getIntProperty("company-no", 0));
    si.setPurchaseInvId(purchaseInvId);
    tr.setKey(si);
    tr.setRow(new PurchaseInv());
    try {
      Object r = response.executeAgent(tr);
      if (r == null) {
        return null;
      }
      return (VRPurchaseInv) r;
    } catch (TransactException e1) {
      e1.printStackTrace();
    }
    return null;
  }
  public String getSessionHash() {
    return this.sessionHash;
  }

  
  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }


  
  /**
   * @return the jsNotePayments
   */
  public Vector<JSNotePayment> getJsNotePayments() {
    return this.jsNotePayments;
  }

  
  /**
   * @param jsNotePayments the jsNotePayments to set
   */
  public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments) {
    this.jsNotePayments = jsNotePayments;
  }

  
  /**
   * @return the level
   */
  public Integer getLevel() {
    return this.level;
  }

  
  /**
   * @param level the level to set
   */
  public void setLevel(Integer level) {
    this.level = level;
  }

  
  /**
   * @return the purchaseNoteId
   */
  public Integer getPurchaseNoteId() {
    return this.purchaseNoteId;
  }

  
  /**
   * @param purchaseNoteId the purchaseNoteId to set
   */
  public void setPurchaseNoteId(Integer purchaseNoteId) {
    this.purchaseNoteId = purchaseNoteId;
  }

  
  /**
   * @return the purchaseNoteType
   */
  public Integer getPurchaseNoteType() {
    return this.purchaseNoteType;
  }

  
  /**
   * @param purchaseNoteType the purchaseNoteType to set
   */
  public void setPurchaseNoteType(Integer purchaseNoteType) {
    this.purchaseNoteType = purchaseNoteType;
  }

}

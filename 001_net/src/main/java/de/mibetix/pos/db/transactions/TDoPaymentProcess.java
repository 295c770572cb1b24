/*
 * Checks a payment request for a sales note at one drawer and, when allowed, stores it. executeSQL
 * first requires an open POS session for the drawer. It then sums the submitted payments and loads
 * the note: a DSalesInv view for noteType 0, or a SalesInv view for noteType 1. For customer
 * contract 4 it works out loyalty points and limits how many may be spent. It then computes what
 * is still open and the change due. At level 1, if the result is okayable, it passes the payments
 * to TBulkStorePosPayments on the same connection. The JSPaymentProcessResult is kept in
 * returnValue, so executeCache returns the same object.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SalesCredit;
import de.mibetix.pos.beans.SalesCreditBalance;
import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPaymentProcessResult;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Callers fill the fields through the setters before calling executeSQL. tenantNo, posCd and
 * drawerNo must be set or executeSQL throws. The trust provider is not used here but is handed on
 * to the store transaction.
 */
public class TDoPaymentProcess extends Transaction implements ITrustConsumer {

  private Integer                    tenantNo;
  private String                     posCd;
  private Integer                    drawerNo;
  private Session                    jsSession;

  private Integer                    companyNo;

  private Integer                    departmentNo;

  private Integer                    businessunitNo;

  private Integer                    noteId;

  /**
   * Number of points the caller asks to spend. executeSQL replaces null with 0 and may lower it to
   * the allowed maximum, and the lowered value stays in this field.
   */
  private Integer                    usedCreditPoints;

  /**
   * Selects the note source: 0 reads a DSalesInv view and 1 reads a SalesInv view. Any other
   * value, null included, finds no note, so the result stays not okayable.
   */
  private Integer                    noteType;

  private Boolean                    confirmed;

  /**
   * Level 1 asks for confirmation of partial payments and stores payments. It must be set whenever
   * a note is found, because executeSQL reads it with intValue().
   */
  private Integer                    level;

  /**
   * Null is replaced by an empty vector. At level 1 a points payment may be appended, so a vector
   * passed in by the caller is changed in place.
   */
  private Vector<JSNotePayment>      jsNotePayments;

  /**
   * Set to the result object before any early return, so executeCache hands back whatever
   * executeSQL last produced.
   */
  private Serializable               returnValue    = null;

  private static final long          serialVersionUID = 1L;

  private ITrustProvider             trustProvider;

  /**
   * Returns a JSPaymentProcessResult in every non-throwing path. Validation failures come back as
   * okayable=false with a message code rather than as exceptions. Only missing key fields or a
   * failed rollback throw.
   */
  public Serializable executeSQL(Connection con, Cache cache) throws TransactException {

    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    if (this.drawerNo == null) {
      throw new TransactException(14, "no drawerNo given");
    }

    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(this.posCd);
    tCheck.setTenantNo(this.tenantNo);
    tCheck.setDrawerNo(this.drawerNo);
    // Runs the session check as a nested transaction on the same connection and cache.
    PosSession existingPosSession = (PosSession) tCheck.executeSQL(con, cache);

    // A session that has an end timestamp counts as closed and is treated like no session at all.
    if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
      existingPosSession = null;
    }


    JSPaymentProcessResult jsPpr = new JSPaymentProcessResult();

    this.returnValue = jsPpr;

    // The result starts as not okayable; okayable is set to true only later, after a note is
    // found.
    jsPpr.setOkayable(false);

    if (existingPosSession == null) {
      jsPpr.setMessageCd("noPosSession");
      return jsPpr;
    }

    // Without a noteId the result is returned not okayable and without a message code.
    if (this.noteId == null) {
      return jsPpr;
    }
    
    if (this.jsNotePayments == null) {
      this.jsNotePayments = new Vector<JSNotePayment>();
    }

    Double paid = new Double(0);
    
    try {
      for (JSNotePayment jsNotePayment : this.jsNotePayments) {
        // Parses the string amounts into doubles; a ParseException leaves the loop and is reported
        // as "ParseError".
        jsNotePayment.stringValuesToDouble();
        PosPayment posPayment = jsNotePayment.getAsPosPayment();
        try {
          Double value = posPayment.getPayment();

          // Any negative amount ends the request. Cash, EC/credit card and cash discount get their
          // own message codes; other payment types return with no message code.
          if (value < 0) {
            if (posPayment.getPaymentType().intValue() == PosPaymentType.CASH) {
              jsPpr.setOkayable(false);
              jsPpr.setMessageCd("cashNegative");
              return jsPpr;
            }
            if (posPayment.getPaymentType().intValue() == PosPaymentType.EC 
                || posPayment.getPaymentType().intValue() == PosPaymentType.CREDITCARD) {
              jsPpr.setOkayable(false);
              jsPpr.setMessageCd("ecCreditCardNegative");
              return jsPpr;
            }
            if (posPayment.getPaymentType().intValue() == PosPaymentType.CASHDISCOUNT) {
              jsPpr.setOkayable(false);
              jsPpr.setMessageCd("cashDiscountNegative");
            }
            return jsPpr;

          } else {
            // Only non-negative amounts reach this sum, zero included. Stored payments are
            // filtered again later, when only positive ones are kept.
            paid = DoubleUtils.add(paid, value, 100);
          }
        }
        catch (NumberFormatException nfe) {
          jsPpr.setOkayable(false);
          jsPpr.setMessageCd("cashValueFormat");
          return jsPpr;
        }
      }
    }
    catch (ParseException pe) {
      jsPpr.setOkayable(false);
      jsPpr.setMessageCd("ParseError");
      return jsPpr;
    }


    JSNote jsNote = null;
    CustomerSalesCredits csc = null;
    SalesCredit sc = null;
    Integer soldSalesCreditPoints = null;
    // Comparing with equals lets a null noteType match neither branch instead of throwing.
    if (new Integer(0).equals(this.noteType)) {
      VRDSalesInv vr = readDSalesInv(con, cache, this.noteId);
      if (vr != null) {
        jsNote = vr.getJSNote();
        
        // A null contract number defaults to 1, so only contract number 4 turns on the
        // credit-point lookup.
        if (Utils.coalesce(vr.getDSalesInv().getCustomerContractNo(), new Integer(1)).intValue() == 4) {
          sc = getSalesCredit(con, cache, this.tenantNo, this.companyNo, this.departmentNo, vr.getDSalesInv().getMarketNo(), vr.getDSalesInv().getCcConditionSalesCreditCd());
          
          if (sc != null) {
            Integer points = getCustomerSalesCreditPoints(con, cache, this.tenantNo, this.posCd, vr.getDSalesInv().getCcConditionCardNo(), vr.getDSalesInv().getCcConditionCardNm(), vr.getDSalesInv().getCcConditionValidFrom(), vr.getDSalesInv().getCustomerContractNo(), vr.getDSalesInv().getCustomerNo(), vr.getDSalesInv().getCcConditionSalesCreditCd());
            
            // zu diesem Zeitpunkt wurde der Sales noch nicht auf die Kundenkarte gebucht,
            // daher nehmen wir zu den Kundenkarten-Punkten noch die Punkte dieser Portion
            soldSalesCreditPoints = vr.calculatePoints(sc);
            // The points this note earns are added to the card balance. Example: 120 points on the
            // card plus 15 earned here gives 135 available.
            points = Utils.coalesce(points, new Integer(0)) + soldSalesCreditPoints;
            
            csc = this.new CustomerSalesCredits();
            csc.setCurrentPoints(Utils.coalesce(points, new Integer(0)));
            csc.setCreditPerPoint(Utils.coalesce(sc.getCreditPerPoint(), new Double(0)));
            csc.setPointsPerRevenue(Utils.coalesce(sc.getPointsPerRevenue(), new Double(0)));
          }
        }
        // The deleted flag is checked only after the credit lookups have run. A deleted note
        // returns "alreadyPayed".
        if (Utils.coalesce(vr.getDSalesInv().getDeleted(), new Boolean(false))) {
          jsPpr.setOkayable(false);
          jsPpr.setMessageCd("alreadyPayed");
          return jsPpr;
        }
      }
    } else if (new Integer(1).equals(this.noteType)) {
      VRSalesInv vr = readSalesInv(con, cache, this.noteId);
      if (vr != null) {
        jsNote = vr.getJSNote();
        
        if (Utils.coalesce(vr.getSalesInv().getCustomerContractNo(), new Integer(1)).intValue() == 4) {
          // Unlike the noteType 0 branch, tenant, company and department come from the invoice row
          // rather than from this transaction's fields.
          sc = getSalesCredit(con, cache, vr.getSalesInv().getTenantNo(), vr.getSalesInv().getCompanyNo(), vr.getSalesInv().getDepartmentNo(), vr.getSalesInv().getMarketNo(), vr.getSalesInv().getCcConditionSalesCreditCd());

          if (sc != null) {
            Integer points = getCustomerSalesCreditPoints(con, cache, this.tenantNo, this.posCd, vr.getSalesInv().getCcConditionCardNo(), vr.getSalesInv().getCcConditionCardNm(), vr.getSalesInv().getCcConditionValidFrom(), vr.getSalesInv().getCustomerContractNo(), vr.getSalesInv().getCustomerNo(), vr.getSalesInv().getCcConditionSalesCreditCd());
            
            // hier entfällt die soldSalesCreditPoints
            csc = this.new CustomerSalesCredits();
            csc.setCurrentPoints(Utils.coalesce(points, new Integer(0)));
            csc.setCreditPerPoint(Utils.coalesce(sc.getCreditPerPoint(), new Double(0)));
            csc.setPointsPerRevenue(Utils.coalesce(sc.getPointsPerRevenue(), new Double(0)));
          }
        }
        // A canceled invoice returns "alreadyCanceled"; a null flag counts as not canceled.
        if (Utils.coalesce(vr.getSalesInv().getCanceled(), new Boolean(false))) {
          jsPpr.setOkayable(false);
          jsPpr.setMessageCd("alreadyCanceled");
          return jsPpr;
        }
      }
    }
    // If the note was not found, execution falls through to the final return with the not-okayable
    // result.
    if (jsNote != null) {
      boolean okayable = true;
      if (this.usedCreditPoints == null) {
        this.usedCreditPoints = new Integer(0);    
      }
      if (csc != null) {
        int maxPossiblePoints = 0;

        jsPpr.setSalesCreditPoints(Utils.coalesce(csc.getCurrentPoints(), new Integer(0)));
        jsPpr.setSalesCreditPointValue(csc.getCreditValue(csc.getCurrentPoints()));
        
        // Points can cover at most the open amount, rounded down. Example: open 12.35 with 0.5 per
        // point gives 24.7, so 24. If nothing is open, the maximum stays 0 and any request is cut
        // to 0.
        if (jsNote.getOpen() > 0.0 && csc.getCreditPerPoint() > 0.0) {
          if (csc.getCreditPerPoint() != null && csc.getCreditPerPoint() > 0.0) {
            maxPossiblePoints = new Double(Math.floor(DoubleUtils.divide(jsNote.getOpen(), csc.getCreditPerPoint(), 100))).intValue();
          } else {    
            maxPossiblePoints = 0;
          }
        }

        // Two limits apply in order: first the available balance, then the open amount, and the
        // second can lower the first again. Example: balance 50, request 80, maximum 24 gives 50
        // then 24. Each cut sets "+maxPoints" and blocks okayable, so the caller can resend with
        // the reduced value.
        if (jsPpr.getSalesCreditPoints().intValue() < this.usedCreditPoints.intValue() && this.usedCreditPoints.intValue() > 0) {
          this.usedCreditPoints = jsPpr.getSalesCreditPoints();
          jsPpr.setMessageCd("+maxPoints");
          okayable = false;
        }
        if (maxPossiblePoints < this.usedCreditPoints.intValue() && this.usedCreditPoints.intValue() > 0) {
          this.usedCreditPoints = maxPossiblePoints;
          jsPpr.setMessageCd("+maxPoints");
          okayable = false;
        }
        
        jsPpr.setUsedCreditPoints(this.usedCreditPoints);
        jsPpr.setUsedCreditPointsValue(csc.getCreditValue(this.usedCreditPoints));
        
        // The value of the spent points counts as paid. Example: 24 points at 0.5 add 12.0.
        paid = DoubleUtils.add(paid, jsPpr.getUsedCreditPointsValue(), 100);
        
      } else {
        jsPpr.setSalesCreditPoints(new Integer(0));
        jsPpr.setSalesCreditPointValue(new Double(0));
      }
      
      // Subtracts what was paid from the open amount. A positive rest stays open with no change;
      // otherwise the overpayment becomes change. Example: open 20 and paid 25 gives change 5 and
      // open 0. A note with nothing open is left as it is.
      if (jsNote.getOpen() > 0.0) {
        Double change = DoubleUtils.substract(jsNote.getOpen(), paid, 100);
        if (change > 0.0) {
          jsNote.setOpen(change);
          jsNote.setChange(0.0);
        } else {
          jsNote.setChange(DoubleUtils.multiply(-1.0, change, 100));
          jsNote.setOpen(0.0);
        }
      }

      // At level 1, an unconfirmed partial payment is held back: doConfirm and "openPayment" ask
      // the caller to resend with confirmed set to true.
      if (jsNote.getOpen() > 0.0 && this.level.intValue() == 1 && !Utils.coalesce(this.confirmed, new Boolean(false))) {
        okayable = false;
        jsPpr.setDoConfirm(new Boolean(true));
        jsPpr.setMessageCd("openPayment");
      }
      jsPpr.setOkayable(new Boolean(okayable));
      jsPpr.setJsNote(jsNote);

      // Payments are stored only at level 1 and only when no earlier check cleared okayable.
      if (this.level.intValue() == 1 && jsPpr.getOkayable()) {
        
        SalesCreditBalance usedSalesCreditBalance = null;
        
        // für Sales Credit Points eine der Zahlungsarten erzeugen
        if (csc != null && jsPpr.getUsedCreditPoints() != null && jsPpr.getUsedCreditPoints().intValue() > 0) {
            JSNotePayment jsNPayment = new JSNotePayment();
            jsNPayment.setCurrencyCd(jsNote.getCurrencyCd());
            jsNPayment.setPayment(csc.getCreditValue(jsPpr.getUsedCreditPoints()));
            jsNPayment.setPaymentDirection(PosPaymentType.OUT);
            jsNPayment.setPaymentRef(jsNote.getCcConditionCardNo() + "/PT:" + jsPpr.getUsedCreditPoints());
            jsNPayment.setPaymentType(PosPaymentType.SALESCREDITPOINTS);
            jsNPayment.doubleValuesToString();
            this.jsNotePayments.add(jsNPayment);
            
            // Records the spent points, rate and value so the store transaction can book them
            // against the card balance.
            usedSalesCreditBalance = new SalesCreditBalance();
            usedSalesCreditBalance.setCreditPerPoint(csc.getCreditPerPoint());
            usedSalesCreditBalance.setSalesCreditPoints(jsPpr.getUsedCreditPoints());    
            usedSalesCreditBalance.setSalesCreditValue(jsNPayment.getPayment());   
        }

        try {
          // The store transaction gets the same keys, session, sold points and SalesCredit, and
          // runs on this connection and cache.
          TBulkStorePosPayments tStore = new TBulkStorePosPayments();
          tStore.setUsedSalesCreditBalance(usedSalesCreditBalance);
          tStore.setTenantNo(this.tenantNo);
          tStore.setPosCd(this.posCd);
          tStore.setDrawerNo(this.drawerNo);
          tStore.setCompanyNo(this.companyNo);
          tStore.setDepartmentNo(this.departmentNo);
          tStore.setBusinessunitNo(this.businessunitNo);
          tStore.setNoteId(this.noteId);
          tStore.setJsSession(this.jsSession);
          tStore.setNoteType(this.noteType);
          tStore.setSoldSalesCreditPoints(soldSalesCreditPoints);
          tStore.setSalesCredit(sc);
          tStore.setTrustProvider(this.trustProvider);

          PosPayment cashPayment = null;

          // Only positive payments are stored. Cash discount and points are marked outgoing and
          // all others incoming. Each cash payment is held back until the next cash payment or the
          // end of the loop, so the last one is added after the loop and can carry the change.
          for (JSNotePayment jsNotePayment : this.jsNotePayments) {
            PosPayment posPayment = jsNotePayment.getAsPosPayment();
            if (jsNotePayment.getPayment() > 0.0) {
              if (jsNotePayment.getPaymentType().intValue() == PosPaymentType.CASHDISCOUNT || jsNotePayment.getPaymentType().intValue() == PosPaymentType.SALESCREDITPOINTS) {
                posPayment.setPaymentDirection(PosPaymentType.OUT);
              } else {
                posPayment.setPaymentDirection(PosPaymentType.IN);
              }
              if (jsNotePayment.getPaymentType().intValue() == PosPaymentType.CASH) {
                if (cashPayment != null) {
                  tStore.addNewPosPayment(cashPayment);
                }
                cashPayment = posPayment;
              } else {
                tStore.addNewPosPayment(posPayment);
              }
            }
          }
          // A fully paid note is closed. Any change is put on the last cash payment, or on a new
          // cash payment of 0 that carries only the change; jsSession must be set for that case.
          if (!(jsNote.getOpen() > 0.0)) {
            tStore.setClose(true);
            if (jsNote.getChange() > 0.0) {
              if (cashPayment == null) {
                cashPayment = new PosPayment();
                cashPayment.setCurrencyCd(jsNote.getCurrencyCd());
                cashPayment.setPayment(0.0);
                cashPayment.setPaymentChange(jsNote.getChange());
                cashPayment.setPaymentType(PosPaymentType.CASH);
                cashPayment.setPaymentDirection(PosPaymentType.IN);
                cashPayment.setSalesInvId(jsNote.getSalesInvId());
                cashPayment.setEmployeeNm(this.jsSession.getEmployeeNm());
              } else {
                cashPayment.setPaymentChange(jsNote.getChange());
              }
            }
          }
          if (cashPayment != null) {
            tStore.addNewPosPayment(cashPayment);
          }

          // The store transaction returns the invoice id; a null id leaves stored unset and
          // reports "error".
          Integer salesInvId = (Integer) tStore.executeSQL(con, cache);
          if (salesInvId != null) {
            jsPpr.setSalesInvId(salesInvId);
            jsPpr.setStored(new Boolean(true));
          } else {
            System.err.println(new Date() + " salesInvId is null");
            jsPpr.setMessageCd("error");
          }
        }
        catch (TransactException e) {
          e.printStackTrace();
          try {
            con.rollback();
          }
          catch (SQLException e1) {
            throw new TransactException(14, e1);
          }
          jsPpr.setMessageCd("error");
          jsPpr.setStored(new Boolean(false));
        }
      }
      
      // Converts the note and result amounts back to strings before they are returned to the
      // caller.
      jsPpr.getJsNote().convertAllDoubleToString();
      jsPpr.doubleValuesToString();
      return jsPpr;
    }
    return jsPpr;
  }
  
  /**
   * Reads the SalesCredit row by tenant, company, department, market and code, with the key bean
   * also used as the row. Returns null when the row is missing or the read throws, and the caller
   * then skips points.
   */
  private SalesCredit getSalesCredit(Connection con, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo, Integer marketNo, String salesCreditCd) {
    SalesCredit sc = new SalesCredit();
    sc.setTenantNo(tenantNo);
    sc.setCompanyNo(companyNo);
    sc.setDepartmentNo(departmentNo);
    sc.setMarketNo(marketNo);
    sc.setSalesCreditCd(salesCreditCd);
    
    try {
      TRead tr = new TRead();
      tr.setKey(sc);
      tr.setRow(sc);
      Object r = tr.executeSQL(con, cache);
      if (r == null) {
        return null;
      } else {
        return (SalesCredit) r;
      }
    }
    catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }
  
  /**
   * Runs TGetSalesCreditPoints for the customer's current point balance and logs the value.
   * Returns null when there is no value or on error, and callers treat that as 0 points.
   */
  private Integer getCustomerSalesCreditPoints(Connection con, Cache cache, Integer tenantNo, String posCd, String ccConditionCardNo, String ccConditionCardNm, Date ccConditionValidFrom, Integer customerContractNo, Integer customerNo, String salesCreditCd) {
    this.new CustomerSalesCredits();

    try {
      TGetSalesCreditPoints tr = new TGetSalesCreditPoints();
      tr.setTenantNo(tenantNo);
      tr.setCcConditionValidFrom(ccConditionValidFrom);
      tr.setPosCd(posCd);
      tr.setCustomerContractNo(customerContractNo);
      tr.setCustomerNo(customerNo);
      tr.setSalesCreditCd(salesCreditCd);

      Object r = tr.executeSQL(con, cache);

      if (r == null) {
        return null;
      } else {
        System.err.println(new StringBuilder("paymentProcess credit points: ").append(r).toString());
        return (Integer) r;
      }
    }
    catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Holds the customer's point balance and the rates from the SalesCredit, with nulls replaced by
   * 0 by executeSQL.
   */
  private class CustomerSalesCredits {

    private Integer currentPoints;

    private Double pointsPerRevenue;

    private Double creditPerPoint;

    public CustomerSalesCredits() {}

    public Integer getCurrentPoints() {
      return currentPoints;
    }

    public void setCurrentPoints(Integer currentPoints) {
      this.currentPoints = currentPoints;
    }

    public Double getPointsPerRevenue() {
      return this.pointsPerRevenue;
    }

    public void setPointsPerRevenue(Double pointsPerRevenue) {
      this.pointsPerRevenue = pointsPerRevenue;
    }

    public Double getCreditPerPoint() {
      return this.creditPerPoint;
    }

    public void setCreditPerPoint(Double creditPerPoint) {
      this.creditPerPoint = creditPerPoint;
    }

    /**
     * calculates the amount of value on this credit card out of this
     * points
     */
    public Double getCreditValue(Integer points) {
      // Example: 24 points at 0.5 per point gives 12.0. A null point count or a null rate gives
      // 0.0.
      if (points == null) {
        return 0.0;
      }
      if (this.creditPerPoint == null) {
        return 0.0;
      }
      return DoubleUtils.multiply(Utils.coalesce(this.creditPerPoint, new Double(0)), new Double(Utils.coalesce(points.doubleValue(), new Double(0))), 100);
    }
  }

  /**
   * Reads the DSalesInv view keyed by tenant, POS, company and id into a fresh row bean. A missing
   * row or a read error gives null, which executeSQL treats as an unknown note.
   */
  private VRDSalesInv readDSalesInv(Connection con, Cache cache, Integer salesInvId) {
    ReadVRDSalesInv tr = new ReadVRDSalesInv();
    DSalesInv si = new DSalesInv();
    si.setTenantNo(this.tenantNo);
    si.setPosCd(this.posCd);
    si.setCompanyNo(this.companyNo);
    si.setSalesInvId(salesInvId);
    tr.setKey(si);

    tr.setRow(new DSalesInv());

    try {
      Object r = tr.executeSQL(con, cache);
      if (r == null) {
        return null;
      } else {
        return (VRDSalesInv) r;
      }
    }
    catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Same lookup as readDSalesInv but against the SalesInv view; null on a missing row or an error.
   */
  private VRSalesInv readSalesInv(Connection con, Cache cache, Integer salesInvId) {
    ReadVRSalesInv tr = new ReadVRSalesInv();
    SalesInv si = new SalesInv();
    si.setTenantNo(this.tenantNo);
    si.setPosCd(this.posCd);
    si.setCompanyNo(this.companyNo);
    si.setSalesInvId(salesInvId);
    tr.setKey(si);

    tr.setRow(new SalesInv());

    try {
      Object r = tr.executeSQL(con, cache);
      if (r == null) {
        return null;
      } else {
        return (VRSalesInv) r;
      }
    }
    catch (TransactException e) {
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Accepts null and ignores any SQLException from close.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      }
      catch (SQLException e) {}
    }
  }

  /**
   * Accepts null and ignores any SQLException from close.
   */
  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      }
      catch (SQLException e) {}
    }
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  @Override
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }

  public Integer getDrawerNo() {
    return this.drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessunitNo() {
    return this.businessunitNo;
  }

  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

  public Integer getNoteId() {
    return this.noteId;
  }

  public void setNoteId(Integer noteId) {
    this.noteId = noteId;
  }

  public Integer getUsedCreditPoints() {
    return this.usedCreditPoints;
  }

  public void setUsedCreditPoints(Integer usedCreditPoints) {
    this.usedCreditPoints = usedCreditPoints;
  }

  public Integer getNoteType() {
    return this.noteType;
  }

  public void setNoteType(Integer noteType) {
    this.noteType = noteType;
  }

  public Boolean getConfirmed() {
    return this.confirmed;
  }

  public void setConfirmed(Boolean confirmed) {
    this.confirmed = confirmed;
  }

  public Integer getLevel() {
    return level;
  }

  public void setLevel(Integer level) {
    this.level = level;
  }

  /**
   * Returns the same vector that executeSQL may have extended with a points payment.
   */
  public Vector<JSNotePayment> getJsNotePayments() {
    return this.jsNotePayments;
  }

  public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments) {
    this.jsNotePayments = jsNotePayments;
  }

  public Serializable getReturnValue() {
    return this.returnValue;
  }

  public void setReturnValue(Serializable returnValue) {
    this.returnValue = returnValue;
  }

  /**
   * Only passed on to TBulkStorePosPayments during storing.
   */
  public void setTrustProvider(ITrustProvider trustProvider) {
    this.trustProvider = trustProvider;
  }


}

/*
 * Runs one payment step for a note, either a draft sales invoice (noteType 0, DSalesInv) or a
 * posted sales invoice (noteType above 0, SalesInv). After checking the required keys and that the
 * drawer has an open POS session, it loads the invoice view, works out point-card balances for
 * customer contract 4, and gets the open value from SalesPaymentCalculation. The level field picks
 * the step: -1 deletes or cancels a payment, 0 only recalculates, 1 checks a new payment, 2 checks
 * and stores it, and 3 copies a draft into a sales invoice if needed, sets booking state 5 when
 * nothing is open and calls moveSalesInvPaymentsToPosPayments with the session id. Every outcome
 * goes into one BSalesPaymentResult, which executeSQL returns and also keeps in returnValue for
 * executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SalesCredit;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.db.DNoteWorker;
import de.mibetix.pos.db.beans.BCustomerSalesCredits;
import de.mibetix.pos.db.beans.BSalesPaymentResult;
import de.mibetix.pos.db.beans.SalesPaymentCalculation;
import de.mibetix.pos.db.beans.SalesPaymentCalculationResult;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Inputs arrive through the setters and are read by executeSQL: tenantNo, posCd and drawerNo must
 * be set, while noteId, noteType and level steer the work. The payment objects passed in are
 * changed in place and handed back inside the result.
 */
public class TSalesPaymentProcess extends Transaction implements ITrustConsumer {
   
   // -------------------------------------------------------------------------------------
   // input variables
   // -------------------------------------------------------------------------------------
   private Integer tenantNo;

   /**
    * Required together with tenantNo and drawerNo; executeSQL rejects a null value with code 14,
    * and all three form the key of the session lookup.
    */
   private String posCd;

   private Integer drawerNo;

   private Session jsSession;

   private Integer companyNo;

   private Integer departmentNo;

   private Integer businessunitNo;

   /**
    * Id of the draft or posted sales invoice. If it is null, executeSQL returns the result with
    * okayable false and no message, and nothing is read or written.
    */
   private Integer noteId;

   private Integer usedCreditPoints;

   /**
    * 0 selects the draft path (DSalesInv, dSalesInvPayment) and any value above 0 the posted path
    * (SalesInv, salesInvPayment or posPayment). A negative value skips both paths and leaves
    * okayable false, so level 3 then does nothing.
    */
   private Integer noteType;

   /**
    * Read only at level 3. When the open value is not exactly 0, booking goes ahead only if this
    * is true; otherwise the result gets doConfirm true and okayable false.
    */
   private Boolean confirmed;
   
   /**
    * -1 deletes or cancels a payment, 0 only calculates, 1 checks the given payment, 2 checks and
    * stores it, 3 books. At level 1 the payment object that matches noteType must be present.
    */
   private Integer level;

   private JSNotePayment jsNotePayment;
   
   /**
    * Payment for the draft path. At levels 1 and 2 it is changed in place (currency, voucher data,
    * points, change, capped amount) and returned in the result; at level -1 it names the draft
    * payment to delete.
    */
   private DSalesInvPayment dSalesInvPayment;
   
   /**
    * Payment for the posted path, used the same way as dSalesInvPayment; at level -1 it takes
    * priority over posPayment.
    */
   private SalesInvPayment salesInvPayment;
   
   /**
    * Used only at level -1 on the posted path when salesInvPayment is null. Its tenantNo and posCd
    * are overwritten, it serves as the read key, and the stored row, not this object, is
    * cancelled.
    */
   private PosPayment posPayment;

   private Vector<JSNotePayment> jsNotePayments;
   
   /**
    * Passed, with employeeNo, to the draft-to-invoice copy and to the move of payments at level 3.
    */
   private String employeeNm;

   private Integer employeeNo;
   
   /**
    * Forwarded to TCancelPosPayment when a POS payment is cancelled at level -1.
    */
   private String cancelReason;

   // -------------------------------------------------------------------------------------
   // output variables
   // -------------------------------------------------------------------------------------
   
   private Integer openValuePaymentType; 
   
   /**
    * Written onto the incoming payment at levels 1 and 2 before any check, replacing whatever
    * currency the caller set there.
    */
   private String currencyCd;
   
   /**
    * Points to the same BSalesPaymentResult that executeSQL fills and returns, so later changes to
    * that result show here too; it is null until executeSQL has run.
    */
   private Serializable returnValue = null;

   private static final long serialVersionUID = 1L;

   /**
    * Given only to the DNoteWorker that copies a draft into a sales invoice at level 3; the other
    * workers do not get it.
    */
   private ITrustProvider trustProvider;
   
   /**
    * Order of work: input checks, the open-session lookup, then one of two near-identical branches
    * by noteType, each loading the view, working out points and the open value, and handling
    * levels -1 to 2; booking at level 3 is shared at the end. Failed checks do not throw: they
    * clear okayable and set messageCd, and a later check can overwrite an earlier message. Missing
    * keys, a missing draft invoice and exceptions from the called transactions leave as
    * TransactException.
    */
   public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

      // Code 14 is used here and in the level check below for missing input; code 11 is used later
      // for a missing draft invoice.
      if (this.tenantNo == null) {
         throw new TransactException(14, "no tenantNo given");
      }
      
      if (this.posCd == null) {
         throw new TransactException(14, "no posCd given");
      }

      if (this.drawerNo == null) {
         throw new TransactException(14, "no drawerNo given");
      }

      
      // At level 1 a payment to check is mandatory, and which field is required follows noteType:
      // 0 needs dSalesInvPayment, 1 needs salesInvPayment.
      if (level == 1){
         
         if (noteType == 0 && dSalesInvPayment == null)
            throw new TransactException(14, "level is 1 but no payment");
         
         if (noteType == 1 && salesInvPayment == null)
            throw new TransactException(14, "level is 1 but no payment");

      }

      //
      // check for an open POS Session
      //
      TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
      // The lookup is keyed by tenant, POS code and drawer; the PosSession it returns is needed
      // again at level 3 for its id when payments are moved.
      tCheck.setPosCd(this.posCd);
      tCheck.setTenantNo(this.tenantNo);
      tCheck.setDrawerNo(drawerNo);
      
      PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);

      // A session that has an end timestamp counts as closed, so it leads to the same noPosSession
      // message as no session at all.
      if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
         existingPosSession = null;
      }
      
      // okayable starts false. The draft path sets it true before loading and the posted path
      // after a successful load; after that the checks can only clear it. The result is stored in
      // returnValue at once and filled in afterwards.
      BSalesPaymentResult result = new BSalesPaymentResult();
      result.setLevel(this.level);
      result.setOkayable(false);
      
      returnValue = result;
      
      if (existingPosSession != null){
         
         if (this.noteId == null){
            // do nothing, wrong input
         }
         else {
            
            // Set only when there is an invoice to book: from the draft copy at level 3, or from
            // the loaded posted invoice. The shared level-3 block reports stored false while it is
            // null.
            Integer salesInvId = null;
            
            SalesPaymentCalculation calcSalesInv = new SalesPaymentCalculation();
            
            SalesPaymentCalculationResult calcSalesResult = new SalesPaymentCalculationResult();
            
            // open is the unpaid rest from the payment calculation, with 0 when the calculation
            // gives null; every over-payment, point and booking decision compares against it.
            double open = 0;
            
            double toPay = 0;
            
            // Draft path. okayable is set true before anything is loaded, so the vr == null case
            // below has to clear it again.
            if (noteType == 0){

               
               result.setOkayable(true);
               
               //
               // Delete Payment
               //
               if(level == -1 && dSalesInvPayment != null){

            	   // At level -1 the given draft payment is deleted before the draft is loaded, so
            	   // the view and calculation below already leave it out. With no payment object
            	   // nothing is deleted, and the step only recalculates.
            	   TDeleteDSalesInvPayment td = new TDeleteDSalesInvPayment();

            	   td.setTenantNo(this.tenantNo);
            	   td.setPosCd(this.posCd);
            	   td.setCompanyNo(this.companyNo);
            	   td.setDepartmentNo(this.departmentNo);
            	   td.setBusinessunitNo(this.businessunitNo);
            	   td.setSalesInvId(this.noteId);
            	   td.setdSalesInvPayment(this.dSalesInvPayment);

            	   td.executeSQL(connection, cache);
               }
               
               // load payments
               //
                
               VRDSalesInv vr = readDSalesInv(connection, cache, this.noteId);
               
               // readDSalesInv gives null both for a missing draft and for a failed read. Either
               // way okayable is cleared and the call stops with code 11.
               if (vr == null){
                  result.setOkayable(new Boolean(false));
               }
               
               if (vr == null)
                  throw new TransactException(11, "no sales invoice");
               
               SalesCredit sc = null;
               
               // Stays 0 unless a point card with a sales credit is found; it is later handed to
               // the draft copy at level 3.
               Integer soldSalesCreditPoints = new Integer(0);
               
               BCustomerSalesCredits csc = null;
               
               // Customer contract number 4 is the only value that starts point handling; a null
               // number counts as 1 and skips it. hasPointCard is set even when no sales credit
               // configuration is found.
               if (Utils.coalesce(vr.getDSalesInv().getCustomerContractNo(), new Integer(1)) == 4){
                  
                  // get paid points 
                  result.setHasPointCard(new Boolean(true));
                  
                  sc = getSalesCredit(connection, cache, this.tenantNo, this.companyNo, this.departmentNo, vr.getDSalesInv().getMarketNo(), vr.getDSalesInv().getCcConditionSalesCreditCd());
                  
                  if (sc != null){
                  
                     // The stored balance (0 when the lookup gives null or fails) is adjusted by
                     // the points vr.calculatePoints derives for this draft. Example: balance 100
                     // and 20 draft points give 120 for invoice type 1 and 80 for any other type.
                     Integer points = Utils.coalesce(getCustomerSalesCreditPoints(connection, cache, this.tenantNo, this.posCd, vr.getDSalesInv().getCcConditionCardNo(), vr.getDSalesInv().getCcConditionCardNm(), vr.getDSalesInv().getCcConditionValidFrom(), vr.getDSalesInv().getCustomerContractNo(), vr.getDSalesInv().getCustomerNo(), vr.getDSalesInv().getCcConditionSalesCreditCd()), new Integer(0));
                  
                     // get sold points
                  
                     soldSalesCreditPoints = vr.calculatePoints(sc);
                     
                     // A null invoice type counts as 1 and adds the draft's points; every other
                     // type subtracts them.
                     if (Utils.coalesce(vr.getDSalesInv().getSalesInvType(), new Integer(1)) == 1){
                        points += soldSalesCreditPoints.intValue();
                     }
                     else {
                        points -= soldSalesCreditPoints.intValue();
                     }

                     
                     // csc holds the adjusted balance and the two rates of the sales credit, with
                     // 0 for any null, for the point checks below and for the point value sent in
                     // the result.
                     csc = new BCustomerSalesCredits();
                  
                     csc.setCurrentPoints(Utils.coalesce(points, new Integer(0)));
                     csc.setCreditPerPoint(Utils.coalesce(sc.getCreditPerPoint(), new Double(0)));
                     csc.setPointsPerRevenue(Utils.coalesce(sc.getPointsPerRevenue(), new Double(0)));
 
                     result.setSalesCreditPoints(points);
                     result.setSalesCreditPointValue(csc.getCreditValue(points));
                  }
                  else {
                     // if no sales credit exists the actual point status is 0
                     result.setSalesCreditPoints(new Integer(0));
                     result.setSalesCreditPointValue(new Double(0));
                  }
               }
               
               // The calculation runs on the freshly loaded view. Its open value drives every
               // check below and is replaced by a new calculation after a level-2 store.
               calcSalesResult = calcSalesInv.calculateDSalesInvPayments(vr);
               
               open = Utils.coalesce(calcSalesResult.getOpenValue(), new Double(0));
               
               toPay = calcSalesInv.totalToPay(vr);
               
               // Levels 0 and -1 skip all checks and return only the calculation.
               if (level != 0){
               
                  // Levels 1 and 2 share the checks and only level 2 stores. The opening input
                  // check ensures dSalesInvPayment is set at level 1.
                  if (level > 0 && level < 3){
                     // level 1: Check values, but dont store
                     // level 2: same as level 1 + store payments
                     
                     // -------------------------------------------------------------------------------------------------
                     // level 1 -------------------------------------------------------------------------------
                     // -------------------------------------------------------------------------------------------------
                     
   
                     dSalesInvPayment.setCurrencyCd(this.currencyCd);
   
                     Double change = new Double(0);
                     
                     // Revenue Voucher
                     if (dSalesInvPayment.getPaymentDirection() == PosPaymentType.IN && dSalesInvPayment.getPaymentType() == PosPaymentType.VOUCHER){
                        
                        // An incoming voucher needs a non-blank reference. Without one, okayable
                        // is cleared and the voucher lookup below is skipped.
                        if (dSalesInvPayment.getPaymentRef() == null || dSalesInvPayment.getPaymentRef().trim().isEmpty()){
                           result.setMessageCd("noVoucherGiven");
                           result.setOkayable(false);
                        }
                        
                        
                        // On the draft path nothing before this point clears okayable, so only a
                        // blank reference skips the lookup.
                        if(result.getOkayable()){
                           
                           TGetSalesVoucher tGetSalesVoucher = new TGetSalesVoucher();

                           tGetSalesVoucher.setTenantNo(this.tenantNo);
                           tGetSalesVoucher.setPosCd(this.posCd);
                           tGetSalesVoucher.setVoucherCd(dSalesInvPayment.getPaymentRef());

                           // The reference is looked up for this tenant and POS code. A found
                           // voucher must be neither canceled nor used; then its value, id and POS
                           // code overwrite the payment, so the amount typed in is replaced by the
                           // voucher value.
                           SalesVoucher sv = (SalesVoucher) tGetSalesVoucher.executeSQL(connection, cache);

                           // okayable stays true here, so unknownVoucherCd can come back with an
                           // acceptable result; only a null or non-positive amount replaces it
                           // with incorrectVoucherValue and clears okayable.
                           if (sv == null){
                              // unknown voucher code: only accepted with a positive payment value
                              result.setMessageCd("unknownVoucherCd");
                           
                              if (dSalesInvPayment.getPayment() == null || !(dSalesInvPayment.getPayment() > 0)){
                                 result.setMessageCd("incorrectVoucherValue");
                                 result.setOkayable(false);
                              }
                           }
                           else{
                              if (Utils.coalesce(sv.getCanceled(), new Boolean(false))){
                                 result.setMessageCd("voucherCanceled");
                                 result.setOkayable(false);
                              }
                              else {
                                 // A null usedByPosCd counts as unused; any non-blank value blocks
                                 // the voucher.
                                 if (!Utils.coalesce(sv.getUsedByPosCd(), "").trim().isEmpty()){
                                    result.setMessageCd("voucherUsed");
                                    result.setOkayable(false);
                                 }
                                 else{
                                    dSalesInvPayment.setPayment(sv.getVoucherValue());
                                    dSalesInvPayment.setSalesVoucherId(sv.getSalesVoucherId());
                                    dSalesInvPayment.setSalesVoucherPosCd(sv.getPosCd());
                                 }
                              }
                           }
                        }
                     }
                     // Sales Credit
                     else if(dSalesInvPayment.getPaymentType() == PosPaymentType.SALESCREDITPOINTS && sc != null && csc != null){
                        // Point payments are adjusted only when the draft has both a sales credit
                        // and csc, i.e. contract 4 with a configuration found; otherwise the
                        // payment goes on with its own amount. A null point count is treated as 0.
                        if (dSalesInvPayment.getSalesCreditPoints() == null)
                           dSalesInvPayment.setSalesCreditPoints(new Integer(0));
                        
                        if (csc != null){
                           // check if the amount of points is possible with the actual open value of the invoice
                           
                           int maxPossiblePoints = 0;
                           
                           // The requested count comes from the payment object. It is clamped
                           // twice, first to the balance and then to the points that cover the
                           // open value. Each clamp sets +maxPoints and clears okayable, but the
                           // clamped count is still written back, so the caller sees the allowed
                           // maximum.
                           Integer usedCreditPoints = dSalesInvPayment.getSalesCreditPoints();
                           
                           result.setSalesCreditPoints(Utils.coalesce(csc.getCurrentPoints(), new Integer(0)));
                           result.setSalesCreditPointValue(csc.getCreditValue(csc.getCurrentPoints()));
                           
                           // maxPossiblePoints is the floor of open divided by credit per point.
                           // For example, open 12.50 at 0.05 per point gives 250, and a quotient
                           // of 249.8 floors to 249. With open 0 or below it stays 0, so any
                           // positive request then fails.
                           if (open > 0 && csc.getCreditPerPoint() > 0){
                              if (csc.getCreditPerPoint() != null && csc.getCreditPerPoint() > 0)
                                 maxPossiblePoints = new Double(Math.floor(DoubleUtils.divide(open, csc.getCreditPerPoint().doubleValue(), 100L))).intValue();
                              else
                                 maxPossiblePoints = 0;
                           }
                           
                           // Example: with a balance of 300, a request for 400 is cut to 300; if
                           // maxPossiblePoints is 250, the next check lowers it again to 250. A
                           // request of 0 passes both checks.
                           if (result.getSalesCreditPoints() < usedCreditPoints && usedCreditPoints > 0){
                              usedCreditPoints = result.getSalesCreditPoints();
                              result.setMessageCd("+maxPoints");
                              result.setOkayable(false);
                           }
                           
                           if (maxPossiblePoints < usedCreditPoints && usedCreditPoints > 0){
                              usedCreditPoints = maxPossiblePoints;
                              result.setMessageCd("+maxPoints");
                              result.setOkayable(false);
                           }
                           
                           // The draft's card data and rates are copied onto the payment, and its
                           // amount becomes the value of the clamped points, replacing any amount
                           // typed in.
                           dSalesInvPayment.setCreditPerPoint(csc.getCreditPerPoint());
                           dSalesInvPayment.setPointsPerRevenue(csc.getPointsPerRevenue());
                           dSalesInvPayment.setSalesCreditCardNm(vr.getDSalesInv().getCcConditionCardNm());
                           dSalesInvPayment.setSalesCreditCardNo(vr.getDSalesInv().getCcConditionCardNo());
                           dSalesInvPayment.setSalesCreditCd(vr.getDSalesInv().getCcConditionSalesCreditCd());
                           dSalesInvPayment.setSalesCreditValidFrom(vr.getDSalesInv().getCcConditionValidFrom());
                           dSalesInvPayment.setSalesCreditValidTo(vr.getDSalesInv().getCcConditionValidTo());
                           dSalesInvPayment.setSalesCreditPoints(usedCreditPoints);
                           dSalesInvPayment.setPayment(csc.getCreditValue(usedCreditPoints));
                        }
                     }
                     
                     
                     // From here on null amounts count as 0. The values are read after the voucher
                     // and point branches, so they include the amounts those branches wrote.
                     double paymentValue = Utils.coalesce(dSalesInvPayment.getPayment(), new Double(0));
                     double paymentChangeValue = Utils.coalesce(dSalesInvPayment.getPaymentChange(), new Double(0));
                     
                     
                     // Storing needs a positive amount or a positive change; at level 1 a zero
                     // payment still passes.
                     if (level == 2){
                     
                        if (!(paymentValue > 0) && !(paymentChangeValue > 0)){
                           result.setMessageCd("noPaymentValue");
                           result.setOkayable(false);
                        }
                     }
                     
                     Double overPayedValue = null;
                     
                     // Over-payment rules by type. Cash in gets change; cash out stays as it is.
                     // Card and EC keep the excess as overPayedValue if something is open, and are
                     // zeroed and refused otherwise. Vouchers in either direction stay whole. Any
                     // other type is cut back to open and refused.
                     if (paymentValue > open){
                        
                        // if payment is bigger than the value to pay
                        
                        if (dSalesInvPayment.getPaymentType() == PosPaymentType.CASH ){
                           
                           // with cash it is allowed, to receive more than grossvalue
                           if (dSalesInvPayment.getPaymentDirection() == PosPaymentType.IN) {
                              // change = payment − open, e.g. 50.00 against 42.30 gives 7.70,
                              // stored as paymentChange. With a negative open the change is larger
                              // than the payment, e.g. 10 against -5 gives 15.
                              change = DoubleUtils.substract(paymentValue, open, 100L);
                              dSalesInvPayment.setPaymentChange(change);
                           }
                           
                        }
                        else{
                           // Example: a card payment of 60.00 against an open 50.00 keeps the
                           // 60.00 and records 10.00 as overPayedValue, which level 2 stores as an
                           // extra cash line.
                           if (dSalesInvPayment.getPaymentType() == PosPaymentType.CREDITCARD || dSalesInvPayment.getPaymentType() == PosPaymentType.EC){
                              // with credit cards it is allowed but only for overpayments
                              if (open > 0)
                                 overPayedValue = DoubleUtils.substract(paymentValue, open, 100L);
                              else{
                                 //even when it is allowed to pay over the open value, it is not allowed to pay over the whole price 
                                 dSalesInvPayment.setPayment(new Double(0));
                                 result.setMessageCd("paymentToHigh");
                                 result.setOkayable(false);
                              }
                           }
                           else{
                              // The two negated tests leave vouchers of both directions out. Any
                              // other type is cut back, e.g. a 30.00 payment against 20.00 open
                              // becomes 20.00 with paymentToHigh.
                              if (!(dSalesInvPayment.getPaymentType() == PosPaymentType.VOUCHER && dSalesInvPayment.getPaymentDirection() == PosPaymentType.IN) 
                                    && !(dSalesInvPayment.getPaymentType() == PosPaymentType.VOUCHER && dSalesInvPayment.getPaymentDirection() == PosPaymentType.OUT)){

                                 dSalesInvPayment.setPayment(open);
                                 result.setMessageCd("paymentToHigh");
                                 result.setOkayable(false);
                              }
                           }
                        }
                     }
                     
                     // The adjusted payment is returned even when okayable is false, so the caller
                     // gets the corrected amount or point count.
                     result.setdSalesInvPayment(dSalesInvPayment);
                     
                     // A draft flagged as deleted gets alreadyPayed, overwriting any earlier
                     // message. This runs after the payment was adjusted, so it only stops the
                     // store.
                     if (Utils.coalesce(vr.getDSalesInv().getDeleted(), new Boolean(false))){
                        result.setOkayable(false);
                        result.setMessageCd("alreadyPayed");
                     }

                     // Storing happens only when every check above left okayable true.
                     if (level == 2 && result.getOkayable()){
                        
                        // -------------------------------------------------------------------------------------------------
                        // level 2 -------------------------------------------------------------------------------
                        // -------------------------------------------------------------------------------------------------

                        // store Payments

                        DNoteWorker noteWorker = new DNoteWorker();
                        // The worker gets the organisational keys of this transaction before any
                        // call on it.
                        noteWorker.setBusinessunitNo(this.businessunitNo);
                        noteWorker.setTenantNo(this.tenantNo);
                        noteWorker.setPosCd(this.posCd);
                        noteWorker.setDepartmentNo(this.departmentNo);
                        noteWorker.setCompanyNo(this.companyNo);
                        
                        // An incoming voucher whose reference starts with CV is stored with type
                        // CREDITNOTE instead. The switch comes after the checks, so it was checked
                        // as a voucher.
                        if (dSalesInvPayment.getPaymentDirection() == PosPaymentType.IN && dSalesInvPayment.getPaymentType() == PosPaymentType.VOUCHER 
                              && dSalesInvPayment.getPaymentRef().startsWith("CV")){
                              dSalesInvPayment.setPaymentType(PosPaymentType.CREDITNOTE); 
                        }
                        
                        // The main payment is stored first; the extra cash line below is added
                        // only for card or EC payments with a recorded excess.
                        noteWorker.addDSalesInvPayment(connection, cache, vr.getDSalesInv().getSalesInvId(), dSalesInvPayment);
                        
                        // overpayed value -> insert a cash payment carrying the change 
                        
                        if ((dSalesInvPayment.getPaymentType() == PosPaymentType.CREDITCARD ||dSalesInvPayment.getPaymentType() == PosPaymentType.EC)
                              && overPayedValue != null){
                           
                           // The extra line has amount 0, the card excess as paymentChange,
                           // direction IN and type CASH, and the same currency as the main
                           // payment.
                           DSalesInvPayment p = new DSalesInvPayment();
                           
                           p.setTenantNo(this.tenantNo);
                           p.setSalesInvId(vr.getDSalesInv().getSalesInvId());
                           p.setPosCd(this.posCd);
                           p.setCurrencyCd(dSalesInvPayment.getCurrencyCd());
                           p.setPayment(new Double(0));
                           p.setPaymentChange(new Double(overPayedValue));
                           p.setPaymentDirection(PosPaymentType.IN);
                           p.setPaymentType(PosPaymentType.CASH);
                           
                           noteWorker.addDSalesInvPayment(connection, cache, vr.getDSalesInv().getSalesInvId(), p);
                        }
                        
                        // The SQLException declared by checkDVoucherPayments is wrapped into
                        // TransactException, the only checked exception executeSQL declares.
                        try {
                           noteWorker.checkDVoucherPayments(connection, cache, vr.getDSalesInv().getSalesInvId());
                        }
                        catch (SQLException e) {
                           throw new TransactException(e);
                        }
                        
                        // Reading and calculating again after the store means the returned view
                        // and open value include the new payments.
                        vr = readDSalesInv(connection, cache, this.noteId);
                        calcSalesResult = calcSalesInv.calculateDSalesInvPayments(vr);
                        
                     }
                  
                  }
                  else if (level == 3) {
                     
                     // Level 3 on a draft: a draft flagged as deleted is refused before anything
                     // is copied.
                     if (Utils.coalesce(vr.getDSalesInv().getDeleted(), new Boolean(false))){
                        result.setOkayable(false);
                        result.setMessageCd("alreadyPayed");
                     }
                     
                     if (result.getOkayable()){
                        
                        // Any open value other than exactly 0, whether something is unpaid or
                        // overpaid, needs confirmed true. Without it the result asks for
                        // confirmation, and nothing is copied.
                        if(((calcSalesResult.getOpenValue() < 0) || (calcSalesResult.getOpenValue() > 0)) && (!Utils.coalesce(this.confirmed, new Boolean(false)))){
                           result.setOkayable(false);
                           result.setDoConfirm(new Boolean(true));
                        }
                        else {
                           // Unlike the level-2 workers, this one also gets the trust provider
                           // before the copy.
                           DNoteWorker noteWorker = new DNoteWorker();
                           noteWorker.setBusinessunitNo(this.businessunitNo);
                           noteWorker.setTenantNo(this.tenantNo);
                           noteWorker.setPosCd(this.posCd);
                           noteWorker.setDepartmentNo(this.departmentNo);
                           noteWorker.setCompanyNo(this.companyNo);
                           noteWorker.setTrustProvider(trustProvider);
                           
                           // One timestamp is used for both date arguments of the copy.
                           Date now = new Date();
                           
                           // The copy gets the employee, the drawer, the sales credit and the
                           // draft's point count. A non-null returned id lets the shared level-3
                           // block below book the new invoice.
                           salesInvId = noteWorker.copyDSalesInvToSalesInv(connection, cache, this.noteId, now, now, this.employeeNo, 
                                    this.employeeNm, this.drawerNo, sc, soldSalesCreditPoints, Boolean.valueOf(false));
                           
                           result.setSalesInvId(salesInvId);
                           
                        }
                     } 
                  }
                  
               }
               
               // The draft path returns its calculation and view even when a level-1 or level-2
               // check failed.
               result.setPaymentCalcResult(calcSalesResult);
               result.setVrDSalesInv(vr);
               
            }
            else if (noteType > 0){

               
               // Posted path, level -1: a given sales invoice payment is deleted directly;
               // otherwise a given POS payment is looked up and cancelled. A voucher POS payment
               // is cancelled only when TCheckCancelVoucher answers true, and a null answer counts
               // as false.
               if(level == -1){

            	   if(salesInvPayment != null){

            		   TDeleteSalesInvPayment td = new TDeleteSalesInvPayment();

            		   td.setTenantNo(this.tenantNo);
            		   td.setPosCd(this.posCd);
            		   td.setCompanyNo(this.companyNo);
            		   td.setDepartmentNo(this.departmentNo);
            		   td.setBusinessunitNo(this.businessunitNo);
            		   td.setSalesInvId(this.noteId);
            		   td.setSalesInvPayment(this.salesInvPayment);

            		   td.executeSQL(connection, cache);
            	   } 
            	   else if(posPayment != null) {
            		   
            		   // doCancel stays true for payments that are not vouchers, so only vouchers
            		   // need the extra check.
            		   boolean doCancel = true;
            		   
            		   TRead tr = new TRead();
            		   
            		   PosPayment existingPayment = new PosPayment();
            		   
            		   // Tenant and POS code are forced onto the caller's key before the read, so
            		   // the lookup stays within this POS.
            		   posPayment.setTenantNo(tenantNo);
            		   posPayment.setPosCd(posCd);
            		   
            		   tr.setKey(posPayment);
            		   tr.setRow(existingPayment);
            		   
            		   // When the read gives null, the call reports the same
            		   // voucherCouldNotBeCanceled message as a refused voucher.
            		   existingPayment = (PosPayment) tr.executeSQL(connection, cache);
            		   
            		   if (existingPayment != null){
            		      
            		      if (existingPayment.getPaymentType() == PosPaymentType.VOUCHER){
            		      
            		         TCheckCancelVoucher tcheckVoucher = new TCheckCancelVoucher();
            		         tcheckVoucher.setPosPayment(existingPayment);
            		         doCancel = Utils.coalesce((Boolean) tcheckVoucher.executeSQL(connection, cache), new Boolean(false));
            		         
            		         if (!doCancel)
            		            result.setMessageCd("voucherCouldNotBeCanceled");
            		      }
            		      
            		      if (doCancel){
            		         // The cancel gets the stored row, not the caller's object, along with
            		         // drawer, invoice id and reason.
            		         TCancelPosPayment tc = new TCancelPosPayment();

            		         tc.setTenantNo(tenantNo);
            		         tc.setPosCd(posCd);
            		         tc.setCompanyNo(companyNo);
            		         tc.setDepartmentNo(departmentNo);
            		         tc.setBusinessunitNo(businessunitNo);
            		         tc.setDrawerNo(drawerNo);
            		         tc.setSalesInvId(noteId);
            		         tc.setCancelReason(cancelReason);
            		         tc.setPosPayment(existingPayment);

            		         tc.executeSQL(connection, cache);


            		         // check wether the sales invoice can be reopened
            		         DNoteWorker dNoteWorker = new DNoteWorker();

            		         dNoteWorker.setTenantNo(tenantNo);
            		         dNoteWorker.setPosCd(posCd);
            		         dNoteWorker.setCompanyNo(companyNo);
            		         dNoteWorker.setDepartmentNo(departmentNo);
            		         dNoteWorker.setBusinessunitNo(businessunitNo);

            		         // After every cancellation, whatever its payment type,
            		         // checkReopenSalesInv is called for the invoice with false as its
            		         // last argument.
            		         dNoteWorker.checkReopenSalesInv(connection, cache, noteId, false);
            		      }
            		   }
            		   else{
            		      result.setMessageCd("voucherCouldNotBeCanceled");
            		   }
            	   }
               }
               
               
               // load payments
               //
                
               VRSalesInv vr = readSalesInv(connection, cache, this.noteId);
               
               // A missing posted invoice only leaves okayable false. The level logic is skipped,
               // and level 3 then does nothing more.
               if (vr == null){
                  result.setOkayable(new Boolean(false));
               }
               
               if (vr != null){
                  
                  // salesInvId is taken from the loaded invoice at every level, so level 3 can
                  // book it directly without a copy.
                  salesInvId = vr.getSalesInv().getSalesInvId();
                  
                  SalesCredit sc = null;
                  
                  BCustomerSalesCredits csc = null;
                  
                  // Same point setup as the draft path, except that the stored balance is used as
                  // it is: no points of this invoice are added or subtracted, and no sold points
                  // are kept.
                  if (Utils.coalesce(vr.getSalesInv().getCustomerContractNo(), new Integer(1)) == 4){
                     // get paid points 
                     result.setHasPointCard(new Boolean(true));
                     
                     sc = getSalesCredit(connection, cache, this.tenantNo, this.companyNo, this.departmentNo, vr.getSalesInv().getMarketNo(), vr.getSalesInv().getCcConditionSalesCreditCd());
                     
                     
                     if (sc != null){
                        
                        // Unlike the draft path, the balance is not defaulted here: a null lookup
                        // puts 0 into csc but sends null as salesCreditPoints.
                        Integer points = getCustomerSalesCreditPoints(connection, cache, this.tenantNo, this.posCd, vr.getSalesInv().getCcConditionCardNo(), vr.getSalesInv().getCcConditionCardNm(), vr.getSalesInv().getCcConditionValidFrom(), vr.getSalesInv().getCustomerContractNo(), vr.getSalesInv().getCustomerNo(), vr.getSalesInv().getCcConditionSalesCreditCd());
                        
                        csc = new BCustomerSalesCredits();
                     
                        csc.setCurrentPoints(Utils.coalesce(points, new Integer(0)));
                        csc.setCreditPerPoint(Utils.coalesce(sc.getCreditPerPoint(), new Double(0)));
                        csc.setPointsPerRevenue(Utils.coalesce(sc.getPointsPerRevenue(), new Double(0)));
    
                        result.setSalesCreditPoints(points);
                        result.setSalesCreditPointValue(csc.getCreditValue(points));
                     }
                     else {
                        // if no sales credit exists the actual point status is 0
                        result.setSalesCreditPoints(new Integer(0));
                        result.setSalesCreditPointValue(new Double(0));
                     }
                  }
                  
                  // okayable becomes true only after a successful load, and the checks below can
                  // only clear it.
                  calcSalesResult = calcSalesInv.calculateSalesInvPayments(vr);

                  result.setOkayable(true);
                  
                  open = Utils.coalesce(calcSalesResult.getOpenValue(), new Double(0));
                  
                  toPay = calcSalesInv.totalToPay(vr);
                  
                  // Levels -1 and 0 return only the calculation; level 3 is handled in the shared
                  // block after both paths.
                  if (level != 0){
                  
                     if (level > 0 && level < 3){
                        // level 1: Check values, but dont store
                        // level 2: same as level 1 + store payments
                        
                        // -------------------------------------------------------------------------------------------------
                        // level 1 -------------------------------------------------------------------------------
                        // -------------------------------------------------------------------------------------------------
                        Double change = new Double(0);
                        
                        // At levels 1 and 2 the currency is overwritten before any check, as on
                        // the draft path.
                        salesInvPayment.setCurrencyCd(this.currencyCd);
      
                        // Revenue Voucher
                        if (salesInvPayment.getPaymentDirection() == PosPaymentType.IN && salesInvPayment.getPaymentType() == PosPaymentType.VOUCHER){
                           
                           if (salesInvPayment.getPaymentRef() == null || salesInvPayment.getPaymentRef().trim().isEmpty()){
                              result.setMessageCd("noVoucherGiven");
                              result.setOkayable(false);
                           }
                           
                           
                           // On this path nothing before the check clears okayable except a blank
                           // voucher reference.
                           if(result.getOkayable()){
                              
                              TGetSalesVoucher tGetSalesVoucher = new TGetSalesVoucher();

                              tGetSalesVoucher.setTenantNo(this.tenantNo);
                              tGetSalesVoucher.setPosCd(this.posCd);
                              tGetSalesVoucher.setVoucherCd(salesInvPayment.getPaymentRef());

                              // Same voucher rules as the draft path: a known voucher must be
                              // neither canceled nor used, and then supplies the amount, id and
                              // POS code.
                              SalesVoucher sv = (SalesVoucher) tGetSalesVoucher.executeSQL(connection, cache);

                              // An unknown code keeps okayable true only with a positive typed
                              // amount.
                              if (sv == null){
                                 // unknown voucher code: only accepted with a positive payment value
                                 result.setMessageCd("unknownVoucherCd");
                              
                                 if (salesInvPayment.getPayment() == null || !(salesInvPayment.getPayment() > 0)){
                                    result.setMessageCd("incorrectVoucherValue");
                                    result.setOkayable(false);
                                 }
                              }
                              else{
                                 if (Utils.coalesce(sv.getCanceled(), new Boolean(false))){
                                    result.setMessageCd("voucherCanceled");
                                    result.setOkayable(false);
                                 }
                                 else {
                                    if (!Utils.coalesce(sv.getUsedByPosCd(), "").trim().isEmpty()){
                                       result.setMessageCd("voucherUsed");
                                       result.setOkayable(false);
                                    }
                                    else{
                                       salesInvPayment.setPayment(sv.getVoucherValue());
                                       salesInvPayment.setSalesVoucherId(sv.getSalesVoucherId());
                                       salesInvPayment.setSalesVoucherPosCd(sv.getPosCd());
                                    }
                                 }
                              }
                           }
                        }
                        
                        // Unlike the draft path, this is a separate if rather than an else of the
                        // voucher branch, so it is always checked on its own.
                        if(salesInvPayment.getPaymentType() == PosPaymentType.SALESCREDITPOINTS && sc != null && csc != null){
                           
                           if (salesInvPayment.getSalesCreditPoints() == null)
                              salesInvPayment.setSalesCreditPoints(new Integer(0));
                           
                           if (csc != null){
                              // check if the amount of points is possible with the actual open value of the invoice
                              
                              int maxPossiblePoints = 0;
                              
                              // Clamping works as on the draft path, balance first and then the
                              // points that cover open. For example, a balance of 80 and open 3.00
                              // at 0.05 per point allow at most 60, so a request for 100 ends at
                              // 60.
                              Integer usedCreditPoints = salesInvPayment.getSalesCreditPoints();
                              
                              result.setSalesCreditPoints(Utils.coalesce(csc.getCurrentPoints(), new Integer(0)));
                              result.setSalesCreditPointValue(csc.getCreditValue(csc.getCurrentPoints()));
                              
                              if (open > 0 && csc.getCreditPerPoint() > 0){
                                 if (csc.getCreditPerPoint() != null && csc.getCreditPerPoint() > 0)
                                    maxPossiblePoints = new Double(Math.floor(DoubleUtils.divide(open, csc.getCreditPerPoint().doubleValue(), 100L))).intValue();
                                 else
                                    maxPossiblePoints = 0;
                              }
                              
                              if (result.getSalesCreditPoints() < usedCreditPoints && usedCreditPoints > 0){
                                 usedCreditPoints = result.getSalesCreditPoints();
                                 result.setMessageCd("+maxPoints");
                                 result.setOkayable(false);
                              }
                              
                              if (maxPossiblePoints < usedCreditPoints && usedCreditPoints > 0){
                                 usedCreditPoints = maxPossiblePoints;
                                 result.setMessageCd("+maxPoints");
                                 result.setOkayable(false);
                              }
                              
                              salesInvPayment.setCreditPerPoint(csc.getCreditPerPoint());
                              salesInvPayment.setPointsPerRevenue(csc.getPointsPerRevenue());
                              salesInvPayment.setSalesCreditCardNm(vr.getSalesInv().getCcConditionCardNm());
                              salesInvPayment.setSalesCreditCardNo(vr.getSalesInv().getCcConditionCardNo());
                              salesInvPayment.setSalesCreditCd(vr.getSalesInv().getCcConditionSalesCreditCd());
                              salesInvPayment.setSalesCreditValidFrom(vr.getSalesInv().getCcConditionValidFrom());
                              salesInvPayment.setSalesCreditValidTo(vr.getSalesInv().getCcConditionValidTo());
                              salesInvPayment.setSalesCreditPoints(usedCreditPoints);
                              salesInvPayment.setPayment(csc.getCreditValue(usedCreditPoints));
                           }
                        }
                        
      
                        // Read after the voucher and point branches, so the amounts include what
                        // they wrote.
                        double paymentValue = Utils.coalesce(salesInvPayment.getPayment(), new Double(0));
                        double paymentChangeValue = Utils.coalesce(salesInvPayment.getPaymentChange(), new Double(0));
                        
                      
                        // Unlike the draft path, a point payment may be stored with zero amount
                        // and zero change.
                        if (level == 2){
                           
                           if (!(paymentValue > 0) && !(paymentChangeValue > 0) && (salesInvPayment.getPaymentType() != PosPaymentType.SALESCREDITPOINTS)){
                              result.setMessageCd("noPaymentValue");
                              result.setOkayable(false);
                           }
                        }
                        
                        Double overPayedValue = null;
                        
                        // Same over-payment rules as the draft path. The cash branch splits on
                        // open > 0, but both sides compute change = payment − open, e.g. 20.00
                        // against 12.50 gives 7.50.
                        if (paymentValue > open){
                           
                           // if payment is bigger than the value to pay
                           if (salesInvPayment.getPaymentType() == PosPaymentType.CASH ){
                              // with cash it is allowed, to receive more than grossvalue
                              if (salesInvPayment.getPaymentDirection() == PosPaymentType.IN){
                                 if (open > 0){
                                    if (paymentValue > open){
                                       change = DoubleUtils.substract(paymentValue, open, 100L);
                                       salesInvPayment.setPaymentChange(change);
                                    }
                                 }
                                 else
                                 {
                                    change = DoubleUtils.substract(paymentValue, open, 100L);
                                    salesInvPayment.setPaymentChange(change);
                                 }
                              }
                           }
                           else{
                              if (salesInvPayment.getPaymentType() == PosPaymentType.CREDITCARD || salesInvPayment.getPaymentType() == PosPaymentType.EC){
                                 // with credit cards it is allowed but only for overpayments
                                 if (open > 0)
                                    overPayedValue = DoubleUtils.substract(paymentValue, open, 100L);
                                 else{
                                    //even when it is allowed to pay over the open value, it is not allowed to pay over the whole price 
                                    salesInvPayment.setPayment(new Double(0));
                                    result.setMessageCd("paymentToHigh");
                                    result.setOkayable(false);
                                 }
                              }
                              else{
                                 
                                 if (!(salesInvPayment.getPaymentType() == PosPaymentType.VOUCHER && salesInvPayment.getPaymentDirection() == PosPaymentType.IN) 
                                       && !(salesInvPayment.getPaymentType() == PosPaymentType.VOUCHER && salesInvPayment.getPaymentDirection() == PosPaymentType.OUT)){
                                    salesInvPayment.setPayment(open);
                                    result.setMessageCd("paymentToHigh");
                                    result.setOkayable(false);
                                 }
                              }
                           }
                        }
                        
                        // The adjusted payment is returned whether or not it was accepted.
                        result.setSalesInvPayment(salesInvPayment);
                        
                        // Booking state 5 refuses the payment with alreadyPayed; the shared
                        // level-3 block is what sets this state when nothing is open.
                        if (Utils.coalesce(vr.getSalesInv().getBookingState(), new Integer(0)) == 5){
                           result.setOkayable(false);
                           result.setMessageCd("alreadyPayed");
                        }
                        
                        // Storing follows the same steps as the draft path, using the worker's
                        // sales invoice methods.
                        if (level == 2 && result.getOkayable()){
                           
                           // -------------------------------------------------------------------------------------------------
                           // level 2 -------------------------------------------------------------------------------
                           // -------------------------------------------------------------------------------------------------
                           // store Payments
   
                           DNoteWorker noteWorker = new DNoteWorker();
                           noteWorker.setBusinessunitNo(this.businessunitNo);
                           noteWorker.setTenantNo(this.tenantNo);
                           noteWorker.setPosCd(this.posCd);
                           noteWorker.setDepartmentNo(this.departmentNo);
                           noteWorker.setCompanyNo(this.companyNo);
                           
                           // Incoming voucher references that start with CV are stored as
                           // CREDITNOTE, after the voucher checks have run.
                           if (salesInvPayment.getPaymentDirection() == PosPaymentType.IN && salesInvPayment.getPaymentType() == PosPaymentType.VOUCHER 
                                 && salesInvPayment.getPaymentRef().startsWith("CV")){
                                 salesInvPayment.setPaymentType(PosPaymentType.CREDITNOTE); 
                           }
                           
                           // The main payment is stored before the optional cash line for a card
                           // excess.
                           noteWorker.addSalesInvPayment(connection, cache, vr.getSalesInv().getSalesInvId(), salesInvPayment);
                           
                           // overpayed value -> insert a cash payment carrying the change 
                           
                           if ((salesInvPayment.getPaymentType() == PosPaymentType.CREDITCARD || salesInvPayment.getPaymentType() == PosPaymentType.EC)
                                 && overPayedValue != null){
                              
                              // Extra cash line: amount 0, the card excess as change, direction
                              // IN, same currency as the main payment.
                              SalesInvPayment p = new SalesInvPayment();
                              
                              p.setTenantNo(this.tenantNo);
                              p.setSalesInvId(vr.getSalesInv().getSalesInvId());
                              p.setPosCd(this.posCd);
                              p.setCurrencyCd(salesInvPayment.getCurrencyCd());
                              p.setPayment(new Double(0));
                              p.setPaymentChange(new Double(overPayedValue));
                              p.setPaymentDirection(PosPaymentType.IN);
                              p.setPaymentType(PosPaymentType.CASH);
                              
                              noteWorker.addSalesInvPayment(connection, cache, vr.getSalesInv().getSalesInvId(), p);
                           }
                           
                           // SQLException from the voucher check is wrapped into
                           // TransactException.
                           try {
                              noteWorker.checkVoucherPayments(connection, cache, vr.getSalesInv().getSalesInvId());
                           }
                           catch (SQLException e) {
                              throw new TransactException(e);
                           }
                           
                           // The re-read makes the returned view and open value include the stored
                           // payments.
                           vr = readSalesInv(connection, cache, this.noteId);
                           calcSalesResult = calcSalesInv.calculateSalesInvPayments(vr);
                           
                        }
                     }
                  }
                  
                  // Calculation and view are returned at every level on the posted path.
                  result.setPaymentCalcResult(calcSalesResult);
                  result.setVrSalesInv(vr);
                  
                  // Repeated after the level logic, so even a level 0 or -1 call on an invoice in
                  // booking state 5 reports alreadyPayed. At level 3 it clears okayable, and the
                  // shared block then books nothing.
                  if (Utils.coalesce(vr.getSalesInv().getBookingState(), new Integer(0)) == 5){
                     result.setOkayable(false);
                     result.setMessageCd("alreadyPayed");
                  }
                                    
               }
            }

            // Shared level-3 block. It runs only if okayable is still true: for drafts after a
            // successful copy, for posted invoices after a successful load. Both paths compare the
            // same calculation's open value.
            if (level == 3 && result.getOkayable()){
               // Payment done? -> mark sales invoice -> Book
               
               if (salesInvId != null){
 
                  // A non-zero open value without confirmation sets doConfirm and stored false. A
                  // draft never gets here in that state, because the draft branch already asked
                  // and cleared okayable.
                  if(((calcSalesResult.getOpenValue() < 0) || (calcSalesResult.getOpenValue() > 0)) && (!Utils.coalesce(this.confirmed, new Boolean(false)))){
                     result.setOkayable(false);
                     result.setDoConfirm(new Boolean(true));
                     result.setStored(new Boolean(false));
                  }
                  else {
                  
                     // mark the invoice as booked if nothing is open and move its payments to the POS payments
                     
                     DNoteWorker noteWorker = new DNoteWorker();
                     // This worker gets the organisational keys but no trust provider.
                     noteWorker.setBusinessunitNo(this.businessunitNo);
                     noteWorker.setTenantNo(this.tenantNo);
                     noteWorker.setPosCd(this.posCd);
                     noteWorker.setDepartmentNo(this.departmentNo);
                     noteWorker.setCompanyNo(this.companyNo);
                     
                     // Booking state 5 is written only when open is exactly 0; with a confirmed
                     // non-zero open the payments are still moved, but the booking state is left
                     // alone. For a draft, open is the value calculated on the draft before the
                     // copy.
                     if (!(open > 0) && !(open < 0)){
      
                        // get the sales invoice
                        CacheTable ctSi = cache.getCacheTable(SalesInv.class.getName());
      
                        // The row is read through the SalesInv cache table, keyed by tenant, POS
                        // code and id, and the key carries the current time as bookingTs.
                        SalesInv siKey = new SalesInv();
                        siKey.setTenantNo(this.tenantNo);
                        siKey.setPosCd(this.posCd);
                        siKey.setSalesInvId(salesInvId);
                        siKey.setBookingTs(new Date());
      
                        // The read result replaces the empty siOld, and siNew is filled from a
                        // clone of it through copy before the booking state is changed.
                        SalesInv siOld = new SalesInv();
                        siOld = (SalesInv) ctSi.read(connection, siKey, siOld);
      
                        SalesInv siNew = new SalesInv();
      
                        // A CloneNotSupportedException is printed and rethrown with code 14.
                        try {
                           siOld.copy(siNew, (SalesInv) siOld.clone());
                        }
                        catch (CloneNotSupportedException e) {
                           e.printStackTrace();
                           throw new TransactException(14, e);
                        }
                        siNew.setBookingState(5);
                        // update receives the new row first and the old row second.
                        ctSi.update(connection, siNew, siOld);
                      }
                     
                     result.setSalesInvId(salesInvId);
                     
                     // The session id comes from the session checked at the start, which is
                     // non-null in this branch; drawer and employee data go along with the moved
                     // payments.
                     noteWorker.moveSalesInvPaymentsToPosPayments(connection, cache, salesInvId, existingPosSession.getPosSessionId(), this.drawerNo, this.employeeNm, this.employeeNo);

                     // stored true is reported after the move, whether or not the booking state
                     // was changed.
                     result.setStored(new Boolean(true));
                  }
               }
               else{
                  // A null invoice id, whether from the copy or from the loaded invoice, reports
                  // stored false.
                  result.setStored(new Boolean(false));
               }
            }
            
         }
      }
      else{
         // Without an open session nothing is read or changed, and okayable stays false.
         result.setMessageCd("noPosSession");
      }
             
      return result;
   }
   
   /**
    * Reads the sales credit configuration by tenant, company, department, market and credit code,
    * with one object serving as both key and row. A failed read is printed and gives null, so
    * callers treat it like a missing configuration and report 0 points.
    */
   private SalesCredit getSalesCredit(Connection connection, Cache cache, Integer tenantNo, Integer companyNo, Integer departmentNo, Integer marketNo, String salesCreditCd){
      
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
     
         Object r = tr.executeSQL(connection, cache);
     
         if (r == null)
            return null;
         else
            return (SalesCredit) r;
      }
      catch (TransactException e1) {

         e1.printStackTrace();
      }
      return null;
   }

   /**
    * Asks TGetSalesCreditPoints for the point balance by tenant, POS code, validity start,
    * contract, customer and credit code. It gives back the Integer that transaction returns, or
    * null when there is none or the read fails; failures are printed rather than thrown, and a
    * found value is also written to standard error.
    */
   private Integer getCustomerSalesCreditPoints(Connection connection, Cache cache, Integer tenantNo, String posCd, String ccConditionCardNo, String ccConditionCardNm, Date ccConditionValidFrom, Integer customerContractNo, Integer customerNo, String salesCreditCd){
      
      CustomerSalesCredits csc = new CustomerSalesCredits();
      
      try {

         TGetSalesCreditPoints tr = new TGetSalesCreditPoints();
         tr.setTenantNo(tenantNo);
         tr.setCcConditionValidFrom(ccConditionValidFrom);
         tr.setPosCd(posCd);
         tr.setCustomerContractNo(customerContractNo);
         tr.setCustomerNo(customerNo);
         tr.setSalesCreditCd(salesCreditCd);        
     
         Object r = tr.executeSQL(connection, cache);
     
         if (r == null)
            return null;
         else{
            
            System.err.println("paymentProcess credit points: " + r);
            return (Integer) r;
         }
      }
      catch (TransactException e1) {

         e1.printStackTrace();
      }
      return null;
   }
   
   /**
    * Holds a point balance with its two rates; getCreditValue turns a point count into an amount.
    */
   private class CustomerSalesCredits{
   
      private Integer currentPoints;
      
      private Double pointsPerRevenue;
      
      private Double creditPerPoint;
   
      public CustomerSalesCredits() {
   
      }
   
      public Integer getCurrentPoints() {
         return this.currentPoints;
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
       * Returns 0.0 for null points or a null rate; otherwise the rate times the points through
       * DoubleUtils.multiply with 100L, e.g. 0.05 per point and 250 points give 12.5.
       */
      public Double getCreditValue(Integer points) {
         if (points == null)
            return 0.0;
         if (creditPerPoint == null)
            return 0.0;
         return DoubleUtils.multiply(Utils.coalesce(creditPerPoint, new Double(0)), new Double(Utils.coalesce(Double.valueOf(points.doubleValue()), new Double(0)).doubleValue()), 100L);
      }
   }
   
   /**
    * Loads the draft view keyed by tenant, POS code, company and the given id, with a fresh
    * DSalesInv as the row. Any TransactException is printed and turned into null, the same answer
    * as for a missing draft.
    */
   private VRDSalesInv readDSalesInv(Connection connection, Cache cache, Integer salesInvId){
      
      ReadVRDSalesInv tr = new ReadVRDSalesInv();
      
      DSalesInv si = new DSalesInv();
      si.setTenantNo(this.tenantNo);
      si.setPosCd(this.posCd);
      si.setCompanyNo(this.companyNo);
      si.setSalesInvId(salesInvId);      
      
      tr.setKey(si);
      tr.setRow(new DSalesInv()); 
      
      try {
          Object r = tr.executeSQL(connection, cache);
          if (r == null)
              return null;
          else
              return (VRDSalesInv) r;
      }
      catch (TransactException e1) {
          e1.printStackTrace();
      }
      
      return null;
      
   }

   /**
    * Loads the posted invoice view with the same key fields as readDSalesInv; a failed read is
    * printed and gives null, which the caller treats as a missing invoice.
    */
   private VRSalesInv readSalesInv(Connection connection, Cache cache, Integer salesInvId){
   
      ReadVRSalesInv tr = new ReadVRSalesInv();
   
      SalesInv si = new SalesInv();
      si.setTenantNo(this.tenantNo);
      si.setPosCd(this.posCd);
      si.setCompanyNo(this.companyNo);
      si.setSalesInvId(salesInvId);      
   
      tr.setKey(si);
      tr.setRow(new SalesInv()); 
   
      try {
          Object r = tr.executeSQL(connection, cache);
          if (r == null)
              return null;
          else
              return (VRSalesInv) r;
      }
      catch (TransactException e1) {
          e1.printStackTrace();
      }
      
      return null;
   }

   /**
    * Closes quietly: null is ignored and a SQLException from close is swallowed.
    */
   protected void close(PreparedStatement ps) {
      if (ps != null) {
         try {
            ps.close();
         }
         catch (java.sql.SQLException e) {
         }
      }
   }

   /**
    * Same quiet close for a ResultSet: null is ignored and errors are dropped.
    */
   protected void close(ResultSet r) {
      if (r != null) {
         try {
            r.close();
         }
         catch (java.sql.SQLException e) {
         }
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

   /**
    * Returns the result stored by executeSQL, or null if it has not run; the cache argument is not
    * used.
    */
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

   /**
    * Needed once level is 1 or noteId is set, because executeSQL compares it as an int.
    */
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
      return this.level;
   }

   /**
    * Must be set before executeSQL, which compares it as an int from its first checks onwards.
    */
   public void setLevel(Integer level) {
      this.level = level;
   }
   public Vector<JSNotePayment> getJsNotePayments() {
      return this.jsNotePayments;
   }

   public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments) {
      this.jsNotePayments = jsNotePayments;
   }

   public Serializable getReturnValue() {
      return this.returnValue;
   }

   /**
    * executeSQL replaces this with its own result object as soon as the session check is done.
    */
   public void setReturnValue(Serializable returnValue) {
      this.returnValue = returnValue;
   }

   public JSNotePayment getJsNotePayment() {
      return this.jsNotePayment;
   }

   public void setJsNotePayment(JSNotePayment jsNotePayment) {
      this.jsNotePayment = jsNotePayment;
   }

   public DSalesInvPayment getdSalesInvPayment() {
      return dSalesInvPayment;
   }

   /**
    * executeSQL changes this object itself and returns it in the result, so the caller sees the
    * adjusted amount, change and point data.
    */
   public void setdSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
      this.dSalesInvPayment = dSalesInvPayment;
   }

   public SalesInvPayment getSalesInvPayment() {
      return salesInvPayment;
   }

   public void setSalesInvPayment(SalesInvPayment salesInvPayment) {
      this.salesInvPayment = salesInvPayment;
   }

   public PosPayment getPosPayment() {
      return posPayment;
   }

   public void setPosPayment(PosPayment posPayment) {
      this.posPayment = posPayment;
   }

   public String getEmployeeNm() {
      return this.employeeNm;
   }

   public void setEmployeeNm(String employeeNm) {
      this.employeeNm = employeeNm;
   }

   public Integer getEmployeeNo() {
      return this.employeeNo;
   }

   public void setEmployeeNo(Integer employeeNo) {
      this.employeeNo = employeeNo;
   }

   public String getCancelReason() {
      return cancelReason;
   }

   public void setCancelReason(String cancelReason) {
      this.cancelReason = cancelReason;
   }

   /**
    * The provider reaches only the worker that copies a draft at level 3.
    */
   public void setTrustProvider(ITrustProvider trustProvider) {
      this.trustProvider = trustProvider;
   }

   public Integer getOpenValuePaymentType() {
      return openValuePaymentType;
   }

   public void setOpenValuePaymentType(Integer openValuePaymentType) {
      this.openValuePaymentType = openValuePaymentType;
   }

   public String getCurrencyCd() {
      return currencyCd;
   }

   /**
    * Copied onto the payment at levels 1 and 2, replacing the payment's own currency.
    */
   public void setCurrencyCd(String currencyCd) {
      this.currencyCd = currencyCd;
   }
   
   

}

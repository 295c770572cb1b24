/*
 * Holds one reporting period's payment figures: a from/to date range, account and drawer lookups,
 * per-day statistics and note statistics in date order, and a cumulated total. Each per-day getter
 * takes a date, fetches that day's DayStatistic from dayStats, and reads or combines fields of its
 * PosPaymentStatistic, so dayStats must be filled before any of them is called. getDayCashSales
 * and getDayCashPurchase build on the single-field getters by rounding and subtracting through
 * DoubleUtils.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosDrawer;
import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.TreeMap;

import net.ixvavel.tools.DoubleUtils;

public class PaymentStatisticReport implements Serializable {

    private static final long              serialVersionUID = 1L;
    /**
     * Bounds of the report period; nothing here checks that fromDt precedes toDt or that the
     * dayStats keys fall between them.
     */
    private Date                           fromDt;
    private Date                           toDt;
    /**
     * Account lookup keyed by a String; the getter returns this live map, so a caller that changes
     * it changes the report.
     */
    private HashMap<String, SimpleAccount> simpleAccts      = new HashMap<String, SimpleAccount>();
    private HashMap<Integer, PosDrawer>    drawers          = new HashMap<Integer, PosDrawer>();

    /**
     * TreeMap keeps days in ascending Date order, so iterating it walks the period
     * chronologically; the per-day getters look keys up by Date equality, so the date passed must
     * match a stored key to the millisecond.
     */
    private TreeMap<Date, DayStatistic>    dayStats         = new TreeMap<Date, DayStatistic>();
    private TreeMap<Date, DayNotesStatistik>    dayNoteStats         = new TreeMap<Date, DayNotesStatistik>();
    

    /**
     * Starts as an empty DayStatistic rather than null, so callers can read it before any setter
     * runs.
     */
    private DayStatistic                   cumulatedDayStat = new DayStatistic();

    public TreeMap<Date, DayStatistic> getDayStats() {
        return dayStats;
    }

    public void setDayStats(TreeMap<Date, DayStatistic> dayStats) {
        this.dayStats = dayStats;
    }

    public DayStatistic getCumulatedDayStat() {
        return cumulatedDayStat;
    }

    public void setCumulatedDayStat(DayStatistic cumulatedDayStat) {
        this.cumulatedDayStat = cumulatedDayStat;
    }

    public Date getFromDt() {
        return fromDt;
    }

    public void setFromDt(Date fromDt) {
        this.fromDt = fromDt;
    }

    public Date getToDt() {
        return toDt;
    }

    public void setToDt(Date toDt) {
        this.toDt = toDt;
    }

    public TreeMap<Date, DayNotesStatistik> getDayNoteStats() {
        return dayNoteStats;
    }

    public void setDayNoteStats(TreeMap<Date, DayNotesStatistik> dayNoteStats) {
        this.dayNoteStats = dayNoteStats;
    }

    
    public HashMap<String, SimpleAccount> getSimpleAccts() {
        return simpleAccts;
    }

    public void setSimpleAccts(HashMap<String, SimpleAccount> simpleAccts) {
        this.simpleAccts = simpleAccts;
    }

    public HashMap<Integer, PosDrawer> getDrawers() {
        return drawers;
    }

    public void setDrawers(HashMap<Integer, PosDrawer> drawers) {
        this.drawers = drawers;
    }

    /**
     * Closing cash is the carried-in cash plus the day's cash movement, added through DoubleUtils
     * with 100L like the other arithmetic in this class; a date with no entry in dayStats makes
     * dayStat null and the next line throws NullPointerException, as in every per-day getter.
     */
    public Double getDayCashEnd(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        
        // Each call writes both inputs and their raw double sum to standard error, so the
        // unrounded sum can be compared with the DoubleUtils result.
        System.err.println("pps.getBeforeCashValue() : " + pps.getBeforeCashValue().doubleValue());
        System.err.println("pps.getDayCashValue() : " + pps.getDayCashValue().doubleValue());
        System.err.println("pps.getBeforeCashValue() + pps.getDayCashValue(): " + (pps.getBeforeCashValue().doubleValue() + pps.getDayCashValue().doubleValue()));
        
        return DoubleUtils.add(pps.getBeforeCashValue(), pps.getDayCashValue(), 100L);
    }

    public Double getDayCashIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCashInValue();
    }

    public Double getDayCashOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCashOutValue();
    }

    public Double getDayCashPurchaseOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayPurchaseCashOutValue();
    }

    public Double getDayCashPurchaseReturnIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return 0d;
    }

    public Double getDayCashSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDaySalesCashInValue();
    }

    public Double getDayCashSalesReturnOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return 0d;
    }

    public Double getDayCashStart(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getBeforeCashValue();
    }

    /**
     * Net card amount is incoming minus outgoing, e.g. 120.0 in and 20.0 out gives 100.0; the
     * Doubles are unboxed, so a null field throws.
     */
    public Double getDayCcSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCCIn() - pps.getDayCCOut();
    }

    public Double getDayCreditnoteSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCreditNoteIn();
    }

    public Double getDayCreditnoteSalesOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCreditNoteOut();
    }

    /**
     * Discounts combine the credit-point value and the cash discount with plain double addition,
     * e.g. 5.0 plus 2.5 gives 7.5.
     */
    public Double getDayDiscountSalesOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayCreditPointValue() + pps.getDayCashDiscount();
    }

    /**
     * Same net in-minus-out pattern as the card figure, applied to the EC fields.
     */
    public Double getDayEcSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayEcIn() - pps.getDayEcOut();
    }

    public Double getDayTransferPurchaseOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayTransferPurchaseOut();
    }

    public Double getDayTransferSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayTransferSalesInvIn();
    }

    public Double getDayVoucherOut(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayVoucherOut();
    }

    public Double getDayVoucherSalesIn(Date dayts) {
        DayStatistic dayStat = dayStats.get(dayts);
        PosPaymentStatistic pps = dayStat.getPosPaymentStat();
        return pps.getDayVoucherIn();
    }
    
    /**
     * Rounds both operands with DoubleUtils before subtracting; the subtrahend comes from
     * getDayCashSalesReturnOut, which returns 0 for every date.
     */
    public Double getDayCashSales(Date dayts) {
        return DoubleUtils.substract(DoubleUtils.round(this.getDayCashSalesIn(dayts), 100L) , DoubleUtils.round(this.getDayCashSalesReturnOut(dayts), 100L), 100L);
    }
    
    /**
     * Purchase counterpart of getDayCashSales: rounded cash paid out for purchases minus rounded
     * purchase returns, which getDayCashPurchaseReturnIn gives as 0 for every date.
     */
    public Double getDayCashPurchase(Date dayts) {
        return DoubleUtils.substract(DoubleUtils.round(this.getDayCashPurchaseOut(dayts), 100L) , DoubleUtils.round(this.getDayCashPurchaseReturnIn(dayts), 100L), 100L);
    }
}

/*
 * Accumulates payments for one day into a day-wide PosPaymentStatistic and one PosPaymentStatistic
 * per drawer number, creating a drawer entry the first time that drawer appears. add(PosPayment)
 * feeds single payments into both levels, while add(PosPaymentDayStatistic) merges another day's
 * total and drawer entries into this one.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.PosPayment;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

public class PosPaymentDayStatistic implements Serializable {

    private static final long                    serialVersionUID  = 1L;

    private Date                                 paymentDt;

    private PosPaymentStatistic                  posPaymentStat;

    /**
     * Keyed by drawer number; each entry receives only that drawer's payments, while
     * posPaymentStat receives all of them.
     */
    private HashMap<Integer, PosPaymentStatistic> drawerStats;

    private HashMap<String, PosPaymentAcctStatistik>    dayPosPaymentAccts = new HashMap<String, PosPaymentAcctStatistik>();

    /**
     * Leaves paymentDt null, so drawer entries later created by add(PosPayment) also get a null
     * date.
     */
    public PosPaymentDayStatistic() {
        this.posPaymentStat = new PosPaymentStatistic();
        this.drawerStats = new HashMap<Integer, PosPaymentStatistic>();
    }

    public PosPaymentDayStatistic(Date payment_dt) {
        this.paymentDt = payment_dt;

        this.posPaymentStat = new PosPaymentStatistic();
        this.posPaymentStat.setPaymentDt(payment_dt);

        this.drawerStats = new HashMap<Integer, PosPaymentStatistic>();
    }

    /**
     * Every payment goes to the day total and to its drawer's entry, so the drawer entries
     * together receive the same payments as the day total.
     */
    public void add(PosPayment pp) {
        this.posPaymentStat.add(pp);
        PosPaymentStatistic drawerStat = this.drawerStats.get(pp.getDrawerNo());
        if (drawerStat == null) {
            drawerStat = new PosPaymentStatistic();
            // New drawer entries copy this day's date; the merge path below creates entries
            // without setting one.
            drawerStat.setPaymentDt(this.paymentDt);
            this.drawerStats.put(pp.getDrawerNo(), drawerStat);
        }
        drawerStat.add(pp);
    }

    public void add(PosPaymentDayStatistic posPaymentDayStat) {
        // Recreates the total if it was cleared through setPosPaymentStat(null) before merging.
        if (this.posPaymentStat == null) {
            this.posPaymentStat = new PosPaymentStatistic();
        }
        this.posPaymentStat.add(posPaymentDayStat.getPosPaymentStat());

        // Walks the other day's drawers: an existing entry here absorbs the matching drawer's
        // figures, and an unknown drawer number gets a fresh entry first, e.g. merging drawers
        // {1,2} into {1} leaves entries 1 and 2.
        Iterator<Integer> drawerNos = posPaymentDayStat.getDrawerStats().keySet().iterator();
        while (drawerNos.hasNext()) {
            Integer drawerNo = drawerNos.next();
            PosPaymentStatistic drawerStatToAdd = posPaymentDayStat.getDrawerStats().get(drawerNo);
            PosPaymentStatistic drawerStat = this.getDrawerStats().get(drawerNo);
            if (drawerStat == null) {
                drawerStat = new PosPaymentStatistic();
                this.getDrawerStats().put(drawerNo, drawerStat);
            }
            drawerStat.add(drawerStatToAdd);
        }
    }

    public Date getPaymentDt() {
        return paymentDt;
    }

    public void setPaymentDt(Date paymentDt) {
        this.paymentDt = paymentDt;
    }

    public PosPaymentStatistic getPosPaymentStat() {
        return posPaymentStat;
    }

    public void setPosPaymentStat(PosPaymentStatistic posPaymentStat) {
        this.posPaymentStat = posPaymentStat;
    }

    public HashMap<Integer, PosPaymentStatistic> getDrawerStats() {
        return drawerStats;
    }

    public void setDrawerStats(HashMap<Integer, PosPaymentStatistic> drawerStats) {
        this.drawerStats = drawerStats;
    }

}

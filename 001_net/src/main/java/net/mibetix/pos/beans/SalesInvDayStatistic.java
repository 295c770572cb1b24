/*
 * Accumulates one day's sales-invoice figures from per-position calls to the thirteen-argument
 * add. Each call books the position's net, gross and rebate into a day total, into a
 * per-revenue-account total, and into either a stockable or a non-stockable per-account total. The
 * first call for an invoice id also records the invoice, its customer and, depending on its
 * cancellation link and type, a cancellation or credit-note amount. Open values are kept apart
 * through addOpenValue and the setters, and the second add merges another statistic's day and
 * per-account totals into this one.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;
import java.util.HashMap;

import net.taldatec.util.Utils;

public class SalesInvDayStatistic implements Serializable {

    protected static final long serialVersionUID = 1L;
    protected Double beforeDayOpenSalesInvValue = new Double(0.0);
    protected Double dayOpenSalesInvValue = new Double(0.0);
    /**
     * Used as a set of invoice ids already seen, each id mapped to itself; its size is the invoice
     * count, and membership decides whether add does the invoice-level bookkeeping.
     */
    protected HashMap<Integer, Integer> dayAllSalesInvs = new HashMap<Integer, Integer>();
    protected SalesInvRevenueStatistic dayRevenueStat = new SalesInvRevenueStatistic();
    protected HashMap<String, SalesInvRevenueStatistic> dayAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
    protected HashMap<String, SalesInvRevenueStatistic> dayStockableAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
    protected HashMap<String, SalesInvRevenueStatistic> dayNotStockableAcctRevenueStat = new HashMap<String, SalesInvRevenueStatistic>();
    /**
     * Cancellation invoice id to its signed total, written only by the first position of an
     * invoice that has cancelForSalesInvId set.
     */
    protected HashMap<Integer, Double> dayStornoSalesInvs = new HashMap<Integer, Double>();
    protected HashMap<Integer, Double> dayCreditNoteSalesInvs = new HashMap<Integer, Double>();
    /**
     * Customer numbers seen today, each mapped to itself; a null customerNo becomes a null key,
     * which HashMap allows.
     */
    protected HashMap<Integer, Integer> dayCustomers = new HashMap<Integer, Integer>();

    /**
     * Counts distinct invoice ids, because add stores each id once; the null guard covers a null
     * passed to setDayAllSalesInvs.
     */
    public Integer getSalesInvCnt() {
        if (this.dayAllSalesInvs == null) {
            return 0;
        }
        return this.dayAllSalesInvs.size();
    }

    /**
     * Called once per invoice position: the invoice-level part runs only on the first call for a
     * salesInvId, while revenue is booked on every call. Example: invoice 7 with two positions is
     * counted once, but both positions' prices are summed. Position prices must be non-null since
     * they are unboxed for arithmetic, and both maps must be non-null.
     */
    public void add(
            Integer salesInvId,
            Integer salesInvType,
            Double totalGrossPrice,
            Integer cancelForSalesInvId,
            Integer customerNo,
            Double positionGrossPrice,
            Double positionNetPrice,
            Double positionRebate,
            String itemCd,
            String reportingCd,
            boolean stockable,
            HashMap<String, String> itemRevAcctMap,
            HashMap<String, String> fastinputRevAcctMap) {
        // Because the id is stored at once, later positions of the same invoice skip this block,
        // so customer and cancellation or credit-note entries are written once per invoice.
        if (this.dayAllSalesInvs.get(salesInvId) == null) {
            this.dayAllSalesInvs.put(salesInvId, salesInvId);
            if (!this.dayCustomers.containsKey(customerNo)) {
                this.dayCustomers.put(customerNo, customerNo);
            }
            // A cancellation invoice is kept with its total; type 2 keeps the sign as given and
            // any other type is negated. For example, a total of 50.0 on a type 1 cancellation is
            // stored as -50.0. A null salesInvType counts as type 1, as in the revenue step below.
            if (cancelForSalesInvId != null) {
                if ((Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayStornoSalesInvs.put(salesInvId, totalGrossPrice);
                } else {
                    this.dayStornoSalesInvs.put(salesInvId, -totalGrossPrice);
                }
            } else {
                // Without a cancellation link only type 2 invoices are recorded, as credit notes
                // with their total unchanged; every other type leaves no entry here.
                if (cancelForSalesInvId == null && (Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayCreditNoteSalesInvs.put(salesInvId, totalGrossPrice);
                }
            }
        }

        // ermittle kontocd
        String itemRevAcctNo = itemRevAcctMap.get(itemCd);
        // A mapped reporting code takes precedence over the item's account. Example: itemCd A maps
        // to 8400 and reportingCd R1 maps to 8300, so the position is booked on 8300; if R1 had no
        // mapping, 8400 would stay.
        if (reportingCd != null) {
            String fastInputRevAcctCd = fastinputRevAcctMap.get(reportingCd);
            if (fastInputRevAcctCd != null) {
                itemRevAcctNo = fastInputRevAcctCd;
            }
        }

        // Positions with no account from either map are pooled under key "0", so they still count
        // in every total.
        if (itemRevAcctNo == null) {
            itemRevAcctNo = "0"; // kein konto
        }

        SalesInvRevenueStatistic acctRevStat = this.dayAcctRevenueStat.get(itemRevAcctNo);
        if (acctRevStat == null) {
            acctRevStat = new SalesInvRevenueStatistic();
            this.dayAcctRevenueStat.put(itemRevAcctNo, acctRevStat);
        }

        // Each position also goes into exactly one of the two split maps by its stockable flag, so
        // for every account the stockable and non-stockable entries together match
        // dayAcctRevenueStat as long as only this method fills them.
        SalesInvRevenueStatistic tmpAcctRevStat = null;
        if (stockable) {
            tmpAcctRevStat = this.dayStockableAcctRevenueStat.get(itemRevAcctNo);
            if (tmpAcctRevStat == null) {
                tmpAcctRevStat = new SalesInvRevenueStatistic();
                this.dayStockableAcctRevenueStat.put(itemRevAcctNo, tmpAcctRevStat);
            }

        } else {
            tmpAcctRevStat = this.dayNotStockableAcctRevenueStat.get(itemRevAcctNo);
            if (tmpAcctRevStat == null) {
                tmpAcctRevStat = new SalesInvRevenueStatistic();
                this.dayNotStockableAcctRevenueStat.put(itemRevAcctNo, tmpAcctRevStat);
            }
        }

        // Type 1 adds to all three totals and every other type, credit notes included, subtracts.
        // Example: a type 2 position with net 10.0 on an account standing at 30.0 leaves it at
        // 20.0.
        if ((Utils.coalesce(salesInvType, new Integer(1))).intValue() == 1) {
            this.dayRevenueStat.setNetPrice(this.dayRevenueStat.getNetPrice() + positionNetPrice);
            this.dayRevenueStat.setGrossPrice(this.dayRevenueStat.getGrossPrice() + positionGrossPrice);
            this.dayRevenueStat.setRebate(this.dayRevenueStat.getRebate() + positionRebate);

            acctRevStat.setNetPrice(acctRevStat.getNetPrice() + positionNetPrice);
            acctRevStat.setGrossPrice(acctRevStat.getGrossPrice() + positionGrossPrice);
            acctRevStat.setRebate(acctRevStat.getRebate() + positionRebate);

            tmpAcctRevStat.setNetPrice(tmpAcctRevStat.getNetPrice() + positionNetPrice);
            tmpAcctRevStat.setGrossPrice(tmpAcctRevStat.getGrossPrice() + positionGrossPrice);
            tmpAcctRevStat.setRebate(tmpAcctRevStat.getRebate() + positionRebate);

        } else {
            this.dayRevenueStat.setNetPrice(this.dayRevenueStat.getNetPrice() - positionNetPrice);
            this.dayRevenueStat.setGrossPrice(this.dayRevenueStat.getGrossPrice() - positionGrossPrice);
            this.dayRevenueStat.setRebate(this.dayRevenueStat.getRebate() - positionRebate);

            acctRevStat.setNetPrice(acctRevStat.getNetPrice() - positionNetPrice);
            acctRevStat.setGrossPrice(acctRevStat.getGrossPrice() - positionGrossPrice);
            acctRevStat.setRebate(acctRevStat.getRebate() - positionRebate);

            tmpAcctRevStat.setNetPrice(tmpAcctRevStat.getNetPrice() - positionNetPrice);
            tmpAcctRevStat.setGrossPrice(tmpAcctRevStat.getGrossPrice() - positionGrossPrice);
            tmpAcctRevStat.setRebate(tmpAcctRevStat.getRebate() - positionRebate);
        }
    }

    /**
     * Adds to the running open value; dayOpenSalesInvValue must be non-null, since it is unboxed.
     */
    public void addOpenValue(double open) {
        this.dayOpenSalesInvValue = this.dayOpenSalesInvValue.doubleValue() + open;
    }

    /**
     * Merges only the day total and the per-account totals, creating entries on demand so toAdd's
     * objects are not shared. Invoice and customer maps, the stockable split, cancellations,
     * credit notes and open values of toAdd are not carried over.
     */
    public void add(SalesInvDayStatistic toAdd) {

        // dayRevenueStat is null only after setDayRevenueStat(null); recreating it keeps the merge
        // working, and a null day total in toAdd is skipped by SalesInvRevenueStatistic.add.
        if (this.dayRevenueStat == null) {
            this.dayRevenueStat = new SalesInvRevenueStatistic();
        }
        this.dayRevenueStat.add(toAdd.getDayRevenueStat());

        for (String acctCd : toAdd.getDayAcctRevenueStat().keySet()) {
            SalesInvRevenueStatistic acctRevStatToAdd = toAdd.getDayAcctRevenueStat().get(acctCd);
            SalesInvRevenueStatistic acctRevStat = getDayAcctRevenueStat().get(acctCd);
            if (acctRevStat == null) {
                acctRevStat = new SalesInvRevenueStatistic();
                this.dayAcctRevenueStat.put(acctCd, acctRevStat);
            }
            acctRevStat.add(acctRevStatToAdd);
        }

    }

    public Double getBeforeDayOpenSalesInvValue() {
        return this.beforeDayOpenSalesInvValue;
    }

    public void setBeforeDayOpenSalesInvValue(Double beforeDayOpenSalesInvValue) {
        this.beforeDayOpenSalesInvValue = beforeDayOpenSalesInvValue;
    }

    public Double getDayOpenSalesInvValue() {
        return this.dayOpenSalesInvValue;
    }

    public void setDayOpenSalesInvValue(Double dayOpenSalesInvValue) {
        this.dayOpenSalesInvValue = dayOpenSalesInvValue;
    }

    /**
     * The getters hand out the live maps, so a caller's changes alter this statistic directly.
     */
    public HashMap<Integer, Integer> getDayAllSalesInvs() {
        return this.dayAllSalesInvs;
    }

    public void setDayAllSalesInvs(HashMap<Integer, Integer> dayAllSalesInvs) {
        this.dayAllSalesInvs = dayAllSalesInvs;
    }

    public SalesInvRevenueStatistic getDayRevenueStat() {
        return this.dayRevenueStat;
    }

    public void setDayRevenueStat(SalesInvRevenueStatistic dayRevenueStat) {
        this.dayRevenueStat = dayRevenueStat;
    }

    public HashMap<String, SalesInvRevenueStatistic> getDayAcctRevenueStat() {
        return this.dayAcctRevenueStat;
    }

    public void setDayAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayAcctRevenueStat) {
        this.dayAcctRevenueStat = dayAcctRevenueStat;
    }

    public HashMap<String, SalesInvRevenueStatistic> getDayStockableAcctRevenueStat() {
        return this.dayStockableAcctRevenueStat;
    }

    public void setDayStockableAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayStockableAcctRevenueStat) {
        this.dayStockableAcctRevenueStat = dayStockableAcctRevenueStat;
    }

    public HashMap<String, SalesInvRevenueStatistic> getDayNotStockableAcctRevenueStat() {
        return this.dayNotStockableAcctRevenueStat;
    }

    public void setDayNotStockableAcctRevenueStat(HashMap<String, SalesInvRevenueStatistic> dayNotStockableAcctRevenueStat) {
        this.dayNotStockableAcctRevenueStat = dayNotStockableAcctRevenueStat;
    }

    public HashMap<Integer, Double> getDayStornoSalesInvs() {
        return this.dayStornoSalesInvs;
    }

    public void setDayStornoSalesInvs(HashMap<Integer, Double> dayStornoSalesInvs) {
        this.dayStornoSalesInvs = dayStornoSalesInvs;
    }

    public HashMap<Integer, Double> getDayCreditNoteSalesInvs() {
        return this.dayCreditNoteSalesInvs;
    }

    public void setDayCreditNoteSalesInvs(HashMap<Integer, Double> dayCreditNoteSalesInvs) {
        this.dayCreditNoteSalesInvs = dayCreditNoteSalesInvs;
    }

    public HashMap<Integer, Integer> getDayCustomers() {
        return this.dayCustomers;
    }

    public void setDayCustomers(HashMap<Integer, Integer> dayCustomers) {
        this.dayCustomers = dayCustomers;
    }
}

/*
 * Extends the day statistic with a sixteen-argument add that books positions like the parent but
 * can redirect them to a separate revenue account by tax code. That overload records each invoice
 * id once and resolves the account from item and reporting code. It then replaces the account with
 * alternateSimpleTaxAccCd when the position's tax code equals alternateTaxCd, and books the prices
 * into the day, per-account and stockable or non-stockable totals. The thirteen-argument override
 * books the same way without the tax step. Both write the inherited maps, so the parent's getters,
 * invoice count and merge see their results.
 */
package net.mibetix.pos.beans;

import java.util.HashMap;

import net.taldatec.util.Utils;

public class SalesInvDayStatisticAlternateTax extends SalesInvDayStatistic {

    private static final long serialVersionUID = 1L;

    /**
     * Not an override: the extra tax parameters make it a new overload, so callers must hold this
     * subclass type to reach it. Called once per position; positionTaxCd must be non-null because
     * equals is called on it, and the price arguments must be non-null for the arithmetic.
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
            HashMap<String, String> fastinputRevAcctMap,
            String positionTaxCd,
            String alternateTaxCd,
            String alternateSimpleTaxAccCd) {
        // Only the first position of an invoice id records the invoice and its customer; later
        // positions skip this block. With a cancellation link, type 2 stores the total as given
        // and other types store it negated, e.g. 40.0 becomes -40.0. Without a link, only type 2
        // is kept, as a credit note. 1 is given to Utils.coalesce as the fallback for a null type.
        if (this.dayAllSalesInvs.get(salesInvId) == null) {
            this.dayAllSalesInvs.put(salesInvId, salesInvId);
            if (!this.dayCustomers.containsKey(customerNo)) {
                this.dayCustomers.put(customerNo, customerNo);
            }
            if (cancelForSalesInvId != null) {
                if ((Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayStornoSalesInvs.put(salesInvId, totalGrossPrice);
                } else {
                    this.dayStornoSalesInvs.put(salesInvId, -totalGrossPrice);
                }
            } else {
                if (cancelForSalesInvId == null && (Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayCreditNoteSalesInvs.put(salesInvId, totalGrossPrice);
                }
            }
        }

        // ermittle kontocd
        String itemRevAcctNo = itemRevAcctMap.get(itemCd);
        // A mapped reporting code wins over the item's account.
        if (reportingCd != null) {
            String fastInputRevAcctCd = fastinputRevAcctMap.get(reportingCd);
            if (fastInputRevAcctCd != null) {
                itemRevAcctNo = fastInputRevAcctCd;
            }
        }
        // überschreibe wenn es das konto mit dem alternativen simplesteuersatz ist
        if (positionTaxCd.equals(alternateTaxCd)) {
            itemRevAcctNo = alternateSimpleTaxAccCd;
        }

        if (itemRevAcctNo == null) {
            itemRevAcctNo = "0"; // kein konto
        }

        // Each account key gets its total on first use.
        SalesInvRevenueStatistic acctRevStat = this.dayAcctRevenueStat.get(itemRevAcctNo);
        if (acctRevStat == null) {
            acctRevStat = new SalesInvRevenueStatistic();
            this.dayAcctRevenueStat.put(itemRevAcctNo, acctRevStat);
        }

        // The stockable flag picks which split map also receives the position, under the same key
        // as above, tax override included.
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

        // Type 1 or a null type adds and every other type subtracts, in all three totals at once.
        // Example: a type 2 position with gross 12.0 lowers the day gross by 12.0.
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
     * Overrides the parent's method with the same flow and no tax-code step, so a
     * thirteen-argument call through a SalesInvDayStatistic reference lands here. Its booking
     * matches the parent's, so statistics built by either class count and merge the same way.
     */
    @Override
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
        // Invoice-level entries are written only for the first position of each invoice id.
        if (this.dayAllSalesInvs.get(salesInvId) == null) {
            this.dayAllSalesInvs.put(salesInvId, salesInvId);
            if (!this.dayCustomers.containsKey(customerNo)) {
                this.dayCustomers.put(customerNo, customerNo);
            }
            if (cancelForSalesInvId != null) {
                if ((Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayStornoSalesInvs.put(salesInvId, totalGrossPrice);
                } else {
                    this.dayStornoSalesInvs.put(salesInvId, -totalGrossPrice);
                }
            } else {
                if (cancelForSalesInvId == null && (Utils.coalesce(salesInvType, new Integer(1))).intValue() == 2) {
                    this.dayCreditNoteSalesInvs.put(salesInvId, totalGrossPrice);
                }
            }
        }

        // ermittle kontocd
        String itemRevAcctNo = itemRevAcctMap.get(itemCd);
        // A reporting-code mapping overrides the item mapping when present.
        if (reportingCd != null) {
            String fastInputRevAcctCd = fastinputRevAcctMap.get(reportingCd);
            if (fastInputRevAcctCd != null) {
                itemRevAcctNo = fastInputRevAcctCd;
            }
        }

        if (itemRevAcctNo == null) {
            itemRevAcctNo = "0"; // kein konto
        }

        SalesInvRevenueStatistic acctRevStat = this.dayAcctRevenueStat.get(itemRevAcctNo);
        if (acctRevStat == null) {
            acctRevStat = new SalesInvRevenueStatistic();
            this.dayAcctRevenueStat.put(itemRevAcctNo, acctRevStat);
        }

        // Each position goes into exactly one of the two split maps, chosen by its stockable flag.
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

        // Type 1 adds; any other type subtracts.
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

}

/*
 * Collects a day's purchase invoice positions into gross and net sums per account code, and
 * records each invoice id seen. The first add method handles one position at a time, recomputing
 * the net price from the gross price when the account has a positive tax rate.
 * add(PurchaseInvDayStatistic) merges only another instance's per-account sums into this one.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SimpleAccount;

import java.io.Serializable;
import java.util.HashMap;

public class PurchaseInvDayStatistic implements Serializable {
    
    private static final long serialVersionUID = 1L;

    private Double beforeDayOpenValue = new Double(0d);
    private Double dayOpenValue = new Double(0d);
    private HashMap<String, PurchaseInvStatistic> purchaseAccts = new HashMap<String, PurchaseInvStatistic>();
    /**
     * Used as a set of invoice ids: each key maps to itself, and repeated ids are stored once.
     */
    private HashMap<Integer, Integer> allPurchaseInvs = new HashMap<Integer, Integer>();
    
    public void add(Integer purchaseInvId, Integer purchaseInvType, Double positionGrossPrice, Double positionNetPrice, String accountCd, HashMap<String, SimpleAccount> simpleAccts) {
        
        if (this.allPurchaseInvs.get(purchaseInvId) == null) {
            this.allPurchaseInvs.put(purchaseInvId, purchaseInvId);
        }
        if (accountCd == null) {
            // Positions without an account code are pooled under the key "-10".
            accountCd = "-10";
        }
        PurchaseInvStatistic pis = this.purchaseAccts.get(accountCd);
        if (pis == null) {
            pis = new PurchaseInvStatistic();
            this.purchaseAccts.put(accountCd, pis);
        }
        if (positionGrossPrice != null && accountCd != null) {
            if (simpleAccts.containsKey(accountCd)) {
                SimpleAccount sAcct = simpleAccts.get(accountCd);
                if (sAcct.getTaxRatePercent() != null && sAcct.getTaxRatePercent() > 0) {
                    // derive the net price from the gross price using the account's tax rate
                    double d_pos_net_price;
                    // Net price is gross divided by (1 + rate/100), rounded to cents. For example,
                    // gross 119.00 at 19 percent gives round(11900 / 1.19) = 10000, which is
                    // 100.00.
                    d_pos_net_price =  (Math.round(positionGrossPrice * 100.0 / ((100.0 + sAcct.getTaxRatePercent()) / 100.0))) / 100.0;
                    positionNetPrice = d_pos_net_price;
                }
            }
        }
        // positionNetPrice and positionGrossPrice are unboxed here, so each must be non-null by
        // this point.
        pis.setNetPrice(pis.getNetPrice() + positionNetPrice);
        pis.setGrossPrice(pis.getGrossPrice() + positionGrossPrice);
        
    }

    public Double getBeforeDayOpenValue() {
        return beforeDayOpenValue;
    }

    public void setBeforeDayOpenValue(Double beforeDayOpenValue) {
        this.beforeDayOpenValue = beforeDayOpenValue;
    }

    public Double getDayOpenValue() {
        return dayOpenValue;
    }

    public void setDayOpenValue(Double dayOpenValue) {
        this.dayOpenValue = dayOpenValue;
    }

    public HashMap<String, PurchaseInvStatistic> getPurchaseAccts() {
        return purchaseAccts;
    }

    public void setPurchaseAccts(HashMap<String, PurchaseInvStatistic> purchaseAccts) {
        this.purchaseAccts = purchaseAccts;
    }
    
    /**
     * Only purchaseAccts is merged, matched by account code; allPurchaseInvs and both open values
     * of this object stay unchanged.
     */
    public void add(PurchaseInvDayStatistic toAdd) {
        for (String acctCd : toAdd.getPurchaseAccts().keySet()) {
            PurchaseInvStatistic acctRevStatToAdd = toAdd.getPurchaseAccts().get(acctCd);
            PurchaseInvStatistic acctRevStat = this.purchaseAccts.get(acctCd);
            if (acctRevStat == null) {
                acctRevStat = new PurchaseInvStatistic();
                this.purchaseAccts.put(acctCd, acctRevStat);
            }
            acctRevStat.add(acctRevStatToAdd);
        }
    }

    public HashMap<Integer, Integer> getAllPurchaseInvs() {
        return allPurchaseInvs;
    }

    public void setAllPurchaseInvs(HashMap<Integer, Integer> allPurchaseInvs) {
        this.allPurchaseInvs = allPurchaseInvs;
    }


}

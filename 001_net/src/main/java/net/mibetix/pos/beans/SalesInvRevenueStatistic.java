/*
 * Holds running net, gross and rebate sums, all starting at 0.0, that the day statistics book
 * positions into and merge through add.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

public class SalesInvRevenueStatistic implements Serializable{
    private Double netPrice;
    private Double grossPrice;
    private Double rebate;

    public SalesInvRevenueStatistic (){
        this.netPrice = new Double(0.0);
        this.grossPrice = new Double(0.0);
        this.rebate = new Double(0.0);
    }

    public Double getNetPrice() {
        return netPrice;
    }
    public void setNetPrice(Double netPrice) {
        this.netPrice = netPrice;
    }
    public Double getGrossPrice() {
        return grossPrice;
    }
    public void setGrossPrice(Double grossPrice) {
        this.grossPrice = grossPrice;
    }
    public Double getRebate() {
        return rebate;
    }
    public void setRebate(Double rebate) {
        this.rebate = rebate;
    }

    /**
     * Adds each of the argument's three sums to this one, e.g. net 10.0 plus 2.5 gives 12.5. A
     * null argument is skipped, and a null sum on either side fails on unboxing.
     */
    public void add (SalesInvRevenueStatistic salesInvRevenueStatistic){
        if (salesInvRevenueStatistic != null){
            this.netPrice += salesInvRevenueStatistic.getNetPrice();
            this.grossPrice += salesInvRevenueStatistic.getGrossPrice();
            this.rebate +=salesInvRevenueStatistic.getRebate();
        }
    }


}

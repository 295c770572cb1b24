package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * Running net and gross sums of purchase positions of one account. Both start at 0.0 so that
 * callers can add to them without null checks.
 */
public class PurchaseInvStatistic implements Serializable{
    private static final long serialVersionUID = 1L;
    private Double netPrice;
    private Double grossPrice;

    public PurchaseInvStatistic (){
        this.netPrice = Double.valueOf(0.0);
        this.grossPrice = Double.valueOf(0.0);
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

    /**
     * Adds both sums of the other statistic; a null argument is ignored.
     */
    public void add (PurchaseInvStatistic purchaseInvStatistic){
        if (purchaseInvStatistic != null){
            // Both sides are unboxed, so a sum set to null through a setter on either object
            // throws NullPointerException. Example: net 10.0 plus 2.5 gives 12.5.
            this.netPrice += purchaseInvStatistic.getNetPrice();
            // Plain double addition with no rounding to cents, so long runs of additions can drift
            // in the last digits.
            this.grossPrice += purchaseInvStatistic.getGrossPrice();
        }
    }

}

/*
 * Holds a customer's loyalty-point settings and turns a count of points into a credit amount
 * through creditPerPoint; pointsPerRevenue is only stored and read back here.
 */
package de.mibetix.pos.db.beans;

import java.io.Serializable;

import net.taldatec.util.Utils;
import net.ixvavel.tools.DoubleUtils;

public class BCustomerSalesCredits implements Serializable {
    private Integer currentPoints;

    private Double pointsPerRevenue;

    private Double creditPerPoint;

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
     * Returns 0.0 when either points or creditPerPoint is null, so the coalesce fallbacks below
     * never take effect. Otherwise it passes creditPerPoint and points (as a Double) to
     * DoubleUtils.multiply with 100, the same third argument used throughout
     * SalesPaymentCalculation.
     */
    public Double getCreditValue(Integer points) {
        if (points == null) {
            return 0.0;
        }

        if (creditPerPoint == null) {
            return 0.0;
        }

        return DoubleUtils.multiply(Utils.coalesce(creditPerPoint, new Double(0)), new Double(Utils.coalesce(new Double(points), new Double(0))), 100);
    }

}

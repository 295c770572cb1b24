/*
 * Serializable per-day container for sales invoices and for a parallel map of open values, both
 * keyed by sales invoice id in insertion order. Each map can be replaced whole by its setter or
 * grown by its add method, which creates the map on the first call. Both getters return null until
 * one of these has run.
 */
package net.mibetix.pos.beans;

import de.mibetix.pos.beans.SalesInv;

import java.io.Serializable;
import java.util.Date;
import java.util.LinkedHashMap;

public class DayNotesStatistik implements Serializable {

    private static final long serialVersionUID = 1L;

    private Date day;

    private LinkedHashMap<Integer, SalesInv> salesInvs;
    private LinkedHashMap<Integer, Double> openSalesInvValues;

    public LinkedHashMap<Integer, SalesInv> getSalesInvs() {
        return this.salesInvs;
    }

    public void setSalesInvs(LinkedHashMap<Integer, SalesInv> salesInvs) {
        this.salesInvs = salesInvs;
    }

    public LinkedHashMap<Integer, Double> getOpenSalesInvValues() {
        return this.openSalesInvValues;
    }

    /**
     * A duplicate id overwrites the stored invoice but keeps its first position in iteration
     * order.
     */
    public void addSalesInv(Integer salesInvId, SalesInv salesInv) {
        if (this.salesInvs == null) {
            this.salesInvs = new LinkedHashMap<Integer, SalesInv>();
        }
        this.salesInvs.put(salesInvId, salesInv);
    }

    public void setOpenSalesInvValues(LinkedHashMap<Integer, Double> openSalesInvValues) {
        this.openSalesInvValues = openSalesInvValues;
    }

    /**
     * A null value is stored as given, so code that sums this map has to allow for null entries.
     */
    public void addOpenSalesInvValue(Integer salesInvId, Double openSalesInvValue) {
        if (this.openSalesInvValues == null) {
            this.openSalesInvValues = new LinkedHashMap<Integer, Double>();
        }
        this.openSalesInvValues.put(salesInvId, openSalesInvValue);
    }

    public Date getDay() {
        return day;
    }

    public void setDay(Date day) {
        this.day = day;
    }

}

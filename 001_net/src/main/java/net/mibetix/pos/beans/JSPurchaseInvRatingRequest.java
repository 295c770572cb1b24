/*
 * Holds the invoice-level input for booking a purchase invoice: its id, the supplier number or the
 * noSupplier flag, three dates for invoice, goods receipt and booking, an optional numbering
 * label, a stock location and the level. It has only accessors and no checks, so keeping
 * noSupplier and supplierNo consistent is up to the code that fills or reads it.
 */
package net.mibetix.pos.beans;

import java.util.Date;

/**
 * Request für die Kontierung einer Rechnung
 * 
 */
public class JSPurchaseInvRatingRequest {

    // Eingangsrechnungs-ID
    private Integer purchaseInvId;
    // Ohne Supplier
    private Boolean noSupplier;
    // Supplier-Nummer
    private Integer supplierNo;
    // Rechnungsdatum
    private Date invTs;
    // Wareneingangsdatum
    private Date stockDlnTs;
    // Buchungsdatum
    private Date purchaseBookingTs;
    // optionale Bezeichnung zur Nummerierung
    private String purchaseInvCd;
    // Lagerbehalter
    private Integer purchaseStockLocationNo;
    // Ebene
    private Integer level;

    
    public Integer getPurchaseInvId() {
        return this.purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }

    public Integer getSupplierNo() {
        return this.supplierNo;
    }

    public void setSupplierNo(Integer supplierNo) {
        this.supplierNo = supplierNo;
    }

    public Date getInvTs() {
        return this.invTs;
    }

    /**
     * Date is mutable and the setter keeps the passed reference, so later changes to that object
     * also change this request; the same holds for the other two date setters.
     */
    public void setInvTs(Date invTs) {
        this.invTs = invTs;
    }

    public String getPurchaseInvCd() {
        return this.purchaseInvCd;
    }

    public void setPurchaseInvCd(String purchaseInvCd) {
        this.purchaseInvCd = purchaseInvCd;
    }

    public Integer getPurchaseStockLocationNo() {
        return this.purchaseStockLocationNo;
    }

    public void setPurchaseStockLocationNo(Integer purchaseStockLocationNo) {
        this.purchaseStockLocationNo = purchaseStockLocationNo;
    }

    public Date getPurchaseBookingTs() {
        return this.purchaseBookingTs;
    }

    public void setPurchaseBookingTs(Date purchaseBookingTs) {
        this.purchaseBookingTs = purchaseBookingTs;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    public Date getStockDlnTs() {
        return this.stockDlnTs;
    }

    public void setStockDlnTs(Date stockDlnTs) {
        this.stockDlnTs = stockDlnTs;
    }

    public Boolean getNoSupplier() {
        return this.noSupplier;
    }

    public void setNoSupplier(Boolean noSupplier) {
        this.noSupplier = noSupplier;
    }

}

/*
 * Carries the answer to a position-level booking request: the position itself, the tax and account
 * choices offered for it, and flags for whether it can be approved, whether it was saved and
 * whether it has an item assigned. It also returns the calculated gross price and the desired
 * purchase price as text. Every field is a plain property with no logic, so each Boolean may be
 * null when the producer leaves it unset.
 */
package net.mibetix.pos.beans;

import java.util.ArrayList;
import java.util.Vector;

import net.ixvavel.common.beans.LookupData;
import net.ixvavel.common.beans.SearchResultEntry;

public class JSPurchaseInvPositionRatingResult {

    // Ebene
    private Integer level;
    // Position
    private JSPurchaseNotePosition purchaseNotePosition;
    // Steuersätze
    private Vector<LookupData> taxes;
    // Kontierungen
    private ArrayList<SearchResultEntry> simpleAccounts;
    // Okayable?
    private Boolean okayable;
    // Wurde gespeichert?
    private Boolean stored;
    // Wurde dem notePosition ein Artikel zugeordnet?
    private Boolean hasItem;

    // Berechneter Bruttopreis (String)
    private String calcGrossPriceDesc;
    // Aktuell gewünschter Einkaufspreis
    private String calcItemPurchasePriceDesc;
    
    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

    /**
     * Returns the Boolean object, which may be null; unboxing it directly in a condition then
     * throws NullPointerException.
     */
    public Boolean getOkayable() {
        return this.okayable;
    }

    public void setOkayable(Boolean okayable) {
        this.okayable = okayable;
    }

    public JSPurchaseNotePosition getPurchaseNotePosition() {
        return this.purchaseNotePosition;
    }

    public void setPurchaseNotePosition(JSPurchaseNotePosition purchaseNotePosition) {
        this.purchaseNotePosition = purchaseNotePosition;
    }

    public Boolean getHasItem() {
        return this.hasItem;
    }

    public void setHasItem(Boolean hasItem) {
        this.hasItem = hasItem;
    }

    public Boolean getStored() {
        return this.stored;
    }

    public void setStored(Boolean stored) {
        this.stored = stored;
    }

    public Vector<LookupData> getTaxes() {
        return this.taxes;
    }

    public void setTaxes(Vector<LookupData> taxes) {
        this.taxes = taxes;
    }

    /**
     * Account choices come as an ArrayList while taxes use a Vector, so callers must pass the
     * matching collection type to each setter.
     */
    public ArrayList<SearchResultEntry> getSimpleAccounts() {
        return this.simpleAccounts;
    }

    public void setSimpleAccounts(ArrayList<SearchResultEntry> simpleAccounts) {
        this.simpleAccounts = simpleAccounts;
    }

    public String getCalcGrossPriceDesc() {
        return this.calcGrossPriceDesc;
    }

    public void setCalcGrossPriceDesc(String calcGrossPriceDesc) {
        this.calcGrossPriceDesc = calcGrossPriceDesc;
    }

    public String getCalcItemPurchasePriceDesc() {
        return this.calcItemPurchasePriceDesc;
    }

    public void setCalcItemPurchasePriceDesc(String calcItemPurchasePriceDesc) {
        this.calcItemPurchasePriceDesc = calcItemPurchasePriceDesc;
    }
    
}

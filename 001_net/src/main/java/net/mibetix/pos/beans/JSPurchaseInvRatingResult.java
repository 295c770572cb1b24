/*
 * Returns the outcome of booking a whole purchase invoice: the invoice as a JSPurchaseNote, a
 * message code, whether it can be approved, and the level.
 */
package net.mibetix.pos.beans;

public class JSPurchaseInvRatingResult {

    private JSPurchaseNote purchaseInv;
    // Meldungs-Code
    private String messageCd;
    // Okayable?
    private Boolean okayable;
    // Ebene
    private Integer level;

    public JSPurchaseNote getPurchaseInv() {
        return this.purchaseInv;
    }

    public void setPurchaseInv(JSPurchaseNote purchaseInv) {
        this.purchaseInv = purchaseInv;
    }

    public String getMessageCd() {
        return this.messageCd;
    }

    public void setMessageCd(String messageCd) {
        this.messageCd = messageCd;
    }

    /**
     * May be null when unset, so callers must check for null before unboxing.
     */
    public Boolean getOkayable() {
        return this.okayable;
    }

    public void setOkayable(Boolean okayable) {
        this.okayable = okayable;
    }

    public Integer getLevel() {
        return this.level;
    }

    public void setLevel(Integer level) {
        this.level = level;
    }

}

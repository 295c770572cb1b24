/*
 * Carries three values set by a caller: two Boolean flags, stored and stockable, and a message
 * code string.
 */
package net.mibetix.pos.beans;

import java.io.Serializable;

/**
 * Ergebnis einer Prüfung ob ein Item im Lager als lagerhaltig gespeichert werden darf
 */
public class StoreItemResult implements Serializable {

    private static final long serialVersionUID = 1L;
    
    /**
     * Boolean wrappers, so an unset flag reads as null rather than false.
     */
    private Boolean stored;
    private Boolean stockable;
    private String messageCd;

    public Boolean getStored() {
        return this.stored;
    }

    public void setStored(Boolean stored) {
        this.stored = stored;
    }

    public Boolean getStockable() {
        return this.stockable;
    }

    public void setStockable(Boolean stockable) {
        this.stockable = stockable;
    }

    public String getMessageCd() {
        return this.messageCd;
    }

    public void setMessageCd(String messageCd) {
        this.messageCd = messageCd;
    }
    
    

}

/*
 * Reuses the PurchaseDlnChildren filter on one purchase delivery-note id and only supplies
 * PurchaseDlnPosition as the row type for that query.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PurchaseDlnPosition;

import net.taldatec.transaction.TRow;

public class PurchaseDlnPositionImpl extends PurchaseDlnChildren {

    public PurchaseDlnPositionImpl(IPosContextProvider posContextProvider, Integer purchaseDlnId) {
        super(posContextProvider, purchaseDlnId);
    }

    public TRow makeRow() {
        return new PurchaseDlnPosition();
    }
}

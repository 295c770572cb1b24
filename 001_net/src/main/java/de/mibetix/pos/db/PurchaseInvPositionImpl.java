/*
 * Loads PurchaseInvPosition rows for one purchase invoice. Filtering and binding come from
 * PurchaseInvChildren, and only the row type is set here.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PurchaseInvPosition;

import net.taldatec.transaction.TRow;

public class PurchaseInvPositionImpl extends PurchaseInvChildren {

    public PurchaseInvPositionImpl(IPosContextProvider posContextProvider, Integer purchaseInvId) {
        super(posContextProvider, purchaseInvId);
    }

    public TRow makeRow() {
        return new PurchaseInvPosition();
    }

}

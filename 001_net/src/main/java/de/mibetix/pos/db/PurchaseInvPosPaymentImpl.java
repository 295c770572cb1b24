/*
 * Loads PosPayment rows belonging to one purchase invoice, using the purchase_inv_id filter and
 * binding inherited from PurchaseInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PosPayment;

import net.taldatec.transaction.TRow;

public class PurchaseInvPosPaymentImpl extends PurchaseInvChildren {
    public PurchaseInvPosPaymentImpl(IPosContextProvider posContextProvider, Integer purchaseInvId) {
        super(posContextProvider, purchaseInvId);
    }

    public TRow makeRow() {
        return new PosPayment();
    }    

}

/*
 * Loads PosPayment rows for one sales invoice. These are the same row type as the purchase
 * variant, but filtered by sales_inv_id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PosPayment;

import net.taldatec.transaction.TRow;

public class SalesInvPosPaymentImpl extends SalesInvChildren {

    public SalesInvPosPaymentImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider, salesInvId);
    }

    public TRow makeRow() {
        return new PosPayment();
    }

}

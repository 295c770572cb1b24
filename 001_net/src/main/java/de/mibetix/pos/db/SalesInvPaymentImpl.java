/*
 * Loads SalesInvPayment rows for one sales invoice. The sales_inv_id filter and its binding come
 * from SalesInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesInvPayment;

import net.taldatec.transaction.TRow;

public class SalesInvPaymentImpl extends SalesInvChildren {

    public SalesInvPaymentImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider, salesInvId);
    }

    public TRow makeRow() {
        return new SalesInvPayment();
    }
}

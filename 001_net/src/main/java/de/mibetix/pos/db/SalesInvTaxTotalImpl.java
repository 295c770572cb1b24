/*
 * Loads SalesInvTaxTotal rows for one sales invoice. Filtering and parameter binding are inherited
 * from SalesInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesInvTaxTotal;

import net.taldatec.transaction.TRow;

public class SalesInvTaxTotalImpl extends SalesInvChildren {

    public SalesInvTaxTotalImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider, salesInvId);
    }

    public TRow makeRow() {
        return new SalesInvTaxTotal();
    }

}

/*
 * Loads SalesInvPosition rows for one sales invoice, with the sales_inv_id filter and binding
 * inherited from SalesInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesInvPosition;

import net.taldatec.transaction.TRow;

public class SalesInvPositionImpl extends SalesInvChildren {

    public SalesInvPositionImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider, salesInvId);
    }

    public TRow makeRow() {
        return new SalesInvPosition();
    }

}

/*
 * Passes the market number to MarketChildren, which builds the query. Only SalesItemPrice is
 * chosen here as the row type.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesItemPrice;

import net.taldatec.transaction.TRow;

public class SalesItemPriceImpl extends MarketChildren {

    public SalesItemPriceImpl(IPosContextProvider posContextProvider, Integer marketNo) {
        super(posContextProvider, marketNo);
    }

    public TRow makeRow() {
        return new SalesItemPrice();
    }

}

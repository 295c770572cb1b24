/*
 * Passes the market number to MarketChildren, which builds the query. Only SalesPricelist is
 * chosen here as the row type.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesPricelist;

import net.taldatec.transaction.TRow;

public class SalesPricelistImpl extends MarketChildren {

    public SalesPricelistImpl(IPosContextProvider posContextProvider, Integer marketNo) {
        super(posContextProvider, marketNo);
    }

    public TRow makeRow() {
        return new SalesPricelist();
    }

}

/*
 * Passes the market number on to MarketChildren for the query and supplies SalesPricelistInstance
 * as the row type each call produces.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesPricelistInstance;

import net.taldatec.transaction.TRow;

public class SalesPricelistInstanceImpl extends MarketChildren {

    public SalesPricelistInstanceImpl(IPosContextProvider posContextProvider, Integer marketNo) {
        super(posContextProvider, marketNo);
    }

    public TRow makeRow() {
        return new SalesPricelistInstance();
    }

}

/*
 * Loads StockDlnPosition rows for one stock delivery note, using the stock_dln_id filter and
 * binding from StockDlnChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.StockDlnPosition;

import net.taldatec.transaction.TRow;

public class StockDlnPositionImpl extends StockDlnChildren {

    public StockDlnPositionImpl(IPosContextProvider posContextProvider, Integer stockDlnId) {
        super(posContextProvider, stockDlnId);
    }

    public TRow makeRow() {
        return new StockDlnPosition();
    }

}

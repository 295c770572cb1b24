/*
 * Loads SalesDlnPosition rows for one sales delivery note, relying on SalesDlnChildren for the
 * sales_dln_id filter and binding.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesDlnPosition;

import net.taldatec.transaction.TRow;

public class SalesDlnPositionImpl extends SalesDlnChildren {

    public SalesDlnPositionImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
        super(posContextProvider, salesDlnId);
    }

    public TRow makeRow() {
        return new SalesDlnPosition();
    }

}

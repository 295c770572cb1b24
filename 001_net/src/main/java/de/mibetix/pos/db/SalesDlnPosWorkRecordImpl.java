/*
 * Loads SalesDlnPosWorkRecord rows for one sales delivery note. The sales_dln_id filter and its
 * binding are inherited from SalesDlnChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesDlnPosWorkRecord;

import net.taldatec.transaction.TRow;

public class SalesDlnPosWorkRecordImpl extends SalesDlnChildren {
    public SalesDlnPosWorkRecordImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
        super(posContextProvider, salesDlnId);
    }

    @Override
    public TRow makeRow() {
        return new SalesDlnPosWorkRecord();
    }    

}

/*
 * Supplies DSalesDlnPosWorkRecord rows under one delivery position. The inherited filter matches
 * tenant, point-of-sale code, sales_dln_id and sales_dln_position_id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;

import net.taldatec.transaction.TRow;

public class DSalesDlnPosWorkRecordImpl2 extends DSalesDlnPositionChildren {

  public DSalesDlnPosWorkRecordImpl2(IPosContextProvider posContextProvider, Integer salesDlnId, Integer salesDlnPositionId) {
    super(posContextProvider, salesDlnId, salesDlnPositionId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesDlnPosWorkRecord();
  }

}

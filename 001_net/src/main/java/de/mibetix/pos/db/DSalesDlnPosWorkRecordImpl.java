/*
 * Supplies DSalesDlnPosWorkRecord rows scoped by tenant, point-of-sale code and sales_dln_id,
 * taking all filtering from DSalesDlnChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesDlnPosWorkRecord;

import net.taldatec.transaction.TRow;

public class DSalesDlnPosWorkRecordImpl extends DSalesDlnChildren {

  public DSalesDlnPosWorkRecordImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
    super(posContextProvider, salesDlnId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesDlnPosWorkRecord();
  }

}

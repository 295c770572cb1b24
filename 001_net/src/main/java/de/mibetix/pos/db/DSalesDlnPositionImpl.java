/*
 * Supplies DSalesDlnPosition rows for every position of one sales_dln, filtered through
 * DSalesDlnChildren by tenant, point-of-sale code and sales_dln_id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesDlnPosition;

import net.taldatec.transaction.TRow;

public class DSalesDlnPositionImpl extends DSalesDlnChildren {

  public DSalesDlnPositionImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
    super(posContextProvider, salesDlnId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesDlnPosition();
  }

}

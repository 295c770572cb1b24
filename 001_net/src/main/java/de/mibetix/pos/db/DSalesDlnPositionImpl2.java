/*
 * Supplies DSalesDlnPosition rows for a single position by adding sales_dln_position_id to the
 * tenant, point-of-sale code and sales_dln_id filter.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesDlnPosition;

import net.taldatec.transaction.TRow;

public class DSalesDlnPositionImpl2 extends DSalesDlnPositionChildren {

  public DSalesDlnPositionImpl2(IPosContextProvider posContextProvider, Integer salesDlnId, Integer salesDlnPositionId) {
    super(posContextProvider, salesDlnId, salesDlnPositionId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesDlnPosition();
  }

}

/*
 * Supplies DStockDlnPosition rows for one position, filtering by tenant, point-of-sale code,
 * stock_dln_id and stock_dln_position_id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DStockDlnPosition;

import net.taldatec.transaction.TRow;

public class DStockDlnPositionImpl2 extends DStockDlnPositionChildren {

  public DStockDlnPositionImpl2(IPosContextProvider posContextProvider, Integer stockDlnId, Integer stockDlnPositionId) {
    super(posContextProvider, stockDlnId, stockDlnPositionId);
  }

  @Override
  public TRow makeRow() {
    return new DStockDlnPosition();
  }

}

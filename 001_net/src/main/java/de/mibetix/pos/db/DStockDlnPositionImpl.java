/*
 * Supplies DStockDlnPosition rows for every position of one stock_dln_id through the
 * DStockDlnChildren filter.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DStockDlnPosition;

import net.taldatec.transaction.TRow;

public class DStockDlnPositionImpl extends DStockDlnChildren {

  public DStockDlnPositionImpl(IPosContextProvider posContextProvider, Integer stockDlnId) {
    super(posContextProvider, stockDlnId);
  }

  @Override
  public TRow makeRow() {
    return new DStockDlnPosition();
  }

}

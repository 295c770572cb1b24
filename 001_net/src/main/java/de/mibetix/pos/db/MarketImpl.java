/*
 * Supplies Market rows for one market number within the department, through the MarketChildren
 * filter.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.Market;

import net.taldatec.transaction.TRow;

public class MarketImpl extends MarketChildren {

  public MarketImpl(IPosContextProvider posContextProvider, Integer marketNo) {
    super(posContextProvider, marketNo);
  }

  @Override
  public TRow makeRow() {
    return new Market();
  }

}

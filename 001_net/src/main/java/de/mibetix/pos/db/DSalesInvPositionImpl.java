/*
 * Supplies DSalesInvPosition rows for all positions of one sales_inv_id, using the
 * DSalesInvChildren filter unchanged.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesInvPosition;

import net.taldatec.transaction.TRow;

public class DSalesInvPositionImpl extends DSalesInvChildren {

  public DSalesInvPositionImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
    super(posContextProvider, salesInvId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesInvPosition();
  }

}

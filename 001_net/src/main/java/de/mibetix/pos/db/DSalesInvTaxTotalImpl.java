/*
 * Supplies DSalesInvTaxTotal rows for one sales_inv_id, using the tenant, point-of-sale and
 * invoice filter of DSalesInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesInvTaxTotal;

import net.taldatec.transaction.TRow;

public class DSalesInvTaxTotalImpl extends DSalesInvChildren {

  public DSalesInvTaxTotalImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
    super(posContextProvider, salesInvId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesInvTaxTotal();
  }

}

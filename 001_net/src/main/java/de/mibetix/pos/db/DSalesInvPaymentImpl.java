/*
 * Supplies DSalesInvPayment rows for one sales_inv_id, with tenant and point-of-sale filtering
 * inherited from DSalesInvChildren.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DSalesInvPayment;

import net.taldatec.transaction.TRow;

public class DSalesInvPaymentImpl extends DSalesInvChildren {

  public DSalesInvPaymentImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
    super(posContextProvider, salesInvId);
  }

  @Override
  public TRow makeRow() {
    return new DSalesInvPayment();
  }

}

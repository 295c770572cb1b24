/*
 * Reads DPurchaseInvPosition rows selected by the inherited conditions and purchase_inv_id, which
 * covers every position row with that id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DPurchaseInvPosition;

import net.taldatec.transaction.TRow;

public class DPurchaseInvPositionImpl extends DPurchaseInvChildren {

	/**
	 * @param posContextProvider
	 * @param purchaseInvId
	 */
	public DPurchaseInvPositionImpl(IPosContextProvider posContextProvider, Integer purchaseInvId) {
		super(posContextProvider, purchaseInvId);
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new DPurchaseInvPosition();
	}

}

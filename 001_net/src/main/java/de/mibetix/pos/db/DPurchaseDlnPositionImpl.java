/*
 * Reads DPurchaseDlnPosition rows selected by the inherited conditions and purchase_dln_id, which
 * covers every position row with that id.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DPurchaseDlnPosition;

import net.taldatec.transaction.TRow;

public class DPurchaseDlnPositionImpl extends DPurchaseDlnChildren {

	/**
	 * @param posContextProvider
	 * @param purchaseDlnId
	 */
	public DPurchaseDlnPositionImpl(IPosContextProvider posContextProvider, Integer purchaseDlnId) {
		super(posContextProvider, purchaseDlnId);
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new DPurchaseDlnPosition();
	}

}

/*
 * Reads DPurchaseDlnPosition rows narrowed to one purchase_dln_id and one
 * purchase_dln_position_id, creating a DPurchaseDlnPosition bean for each row read.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DPurchaseDlnPosition;

import net.taldatec.transaction.TRow;

public class DPurchaseDlnPositionImpl2 extends DPurchaseDlnPositionChildren {

	/**
	 * @param posContextProvider
	 * @param purchaseDlnId
	 * @param purchaseDlnPositionId
	 */
	public DPurchaseDlnPositionImpl2(IPosContextProvider posContextProvider, Integer purchaseDlnId, Integer purchaseDlnPositionId) {
		super(posContextProvider, purchaseDlnId, purchaseDlnPositionId);
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new DPurchaseDlnPosition();
	}

}

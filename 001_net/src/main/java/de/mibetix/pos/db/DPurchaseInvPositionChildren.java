/*
 * Narrows the purchase_inv_id selection of its parent further by purchase_inv_position_id, for
 * subclasses that work on one position. The condition is appended last and its value bound last;
 * for example, with prefix "t" the clause ends in "and t.purchase_inv_id=? and
 * t.purchase_inv_position_id=?".
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DPurchaseInvPositionChildren extends DPurchaseInvChildren {

	private Integer purchaseInvPositionId;

	/**
	 * @param posContextProvider
	 * @param purchaseInvId
	 * @param purchaseInvPositionId
	 */
	public DPurchaseInvPositionChildren(IPosContextProvider posContextProvider, Integer purchaseInvId, Integer purchaseInvPositionId) {
		super(posContextProvider, purchaseInvId);
		this.purchaseInvPositionId = purchaseInvPositionId;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		return super.getWhereClause(prefix) //
				+ " and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "purchase_inv_position_id=?" //
		;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		qp = super.setParameters(ps, qp);
		// Bound after the inherited values, matching the order of the placeholders.
		ps.setInt(qp++, purchaseInvPositionId);
		return qp;
	}
}

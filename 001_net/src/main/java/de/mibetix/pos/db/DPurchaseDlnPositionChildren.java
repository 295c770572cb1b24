/*
 * Narrows the purchase_dln_id selection of its parent further by purchase_dln_position_id, for
 * subclasses that work on one position. The condition is appended last and its value bound last;
 * for example, with prefix "t" the clause ends in "and t.purchase_dln_id=? and
 * t.purchase_dln_position_id=?".
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DPurchaseDlnPositionChildren extends DPurchaseDlnChildren {

	private Integer purchaseDlnPositionId;

	/**
	 * @param posContextProvider
	 * @param purchaseDlnId
	 * @param purchaseDlnPositionId
	 */
	public DPurchaseDlnPositionChildren(IPosContextProvider posContextProvider, Integer purchaseDlnId, Integer purchaseDlnPositionId) {
		super(posContextProvider, purchaseDlnId);
		this.purchaseDlnPositionId = purchaseDlnPositionId;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		return super.getWhereClause(prefix) //
				+ " and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "purchase_dln_position_id=?" //
		;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		qp = super.setParameters(ps, qp);
		// Bound after the inherited values, matching the order of the placeholders.
		ps.setInt(qp++, purchaseDlnPositionId);
		return qp;
	}
}

/*
 * Adds a purchase_inv_id condition after the inherited where clause, for subclasses, and binds the
 * id given to the constructor after the inherited parameters.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class DPurchaseInvChildren extends PosChildren {

	private Integer purchaseInvId;

	/**
	 * @param posContextProvider
	 * @param purchaseInvId
	 */
	public DPurchaseInvChildren(IPosContextProvider posContextProvider, Integer purchaseInvId) {
		super(posContextProvider);
		this.purchaseInvId = purchaseInvId;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		return super.getWhereClause(prefix) //
				+ " and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "purchase_inv_id=?" //
		;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		qp = super.setParameters(ps, qp);
		// The Integer is unboxed here, so a null id throws a NullPointerException when the
		// parameters are bound.
		ps.setInt(qp++, purchaseInvId);
		return qp;
	}
}

/*
 * Table implementation for DPurchaseInv rows: it selects by the inherited conditions plus
 * purchase_inv_id and makes a DPurchaseInv bean for each row read. The id condition and its
 * parameter are both added last, so the number of placeholders matches the values bound.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DPurchaseInv;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class DPurchaseInvImpl extends PosChildren {

	/**
	 * Bound as the last parameter; it must not be null, since setInt unboxes it.
	 */
	private Integer purchaseInvId;

	/**
	 * @param posContextProvider
	 * @param purchaseInvId
	 */
	public DPurchaseInvImpl(IPosContextProvider posContextProvider, Integer purchaseInvId) {
		super(posContextProvider);
		this.purchaseInvId = purchaseInvId;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new DPurchaseInv();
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
		ps.setInt(qp++, purchaseInvId);
		return qp;
	}
}

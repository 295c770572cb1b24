/*
 * Table implementation for DPurchaseDln rows: it selects by the inherited conditions plus
 * purchase_dln_id and makes a DPurchaseDln bean for each row read. The id condition and its
 * parameter are both added last, so the number of placeholders matches the values bound.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.DPurchaseDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class DPurchaseDlnImpl extends PosChildren {

	/**
	 * Bound as the last parameter; it must not be null, since setInt unboxes it.
	 */
	private Integer purchaseDlnId;

	/**
	 * @param posContextProvider
	 * @param purchaseDlnId
	 */
	public DPurchaseDlnImpl(IPosContextProvider posContextProvider, Integer purchaseDlnId) {
		super(posContextProvider);
		this.purchaseDlnId = purchaseDlnId;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#makeRow()
	 */
	@Override
	public TRow makeRow() {
		return new DPurchaseDln();
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		return super.getWhereClause(prefix) //
				+ " and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "purchase_dln_id=?" //
		;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		qp = super.setParameters(ps, qp);
		ps.setInt(qp++, purchaseDlnId);
		return qp;
	}
}

/*
 * Narrows the inherited selection by businessunit_no: the where clause appends this condition
 * after the inherited ones, and setParameters binds the business unit number right after the
 * inherited values, so placeholders and values stay in the same order.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class BusinessunitChildren extends DepartmentChildren {

	/**
	 * @param posContextProvider
	 */
	public BusinessunitChildren(IPosContextProvider posContextProvider) {
		super(posContextProvider);
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		return super.getWhereClause(prefix) //
				+ " and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "businessunit_no=?" //
		;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		qp = super.setParameters(ps, qp);
		ps.setInt(qp++, this.posContextProvider.getBusinessunitNo());
		return qp;
	}
}

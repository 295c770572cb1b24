/*
 * Base table implementation that limits rows to the tenant and company supplied by the context
 * provider; subclasses append further conditions and bind their extra parameters after these two.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class CompanyChildren implements ITableImpl {

	protected IPosContextProvider posContextProvider;

	/**
	 * @param posContextProvider
	 */
	public CompanyChildren(IPosContextProvider posContextProvider) {
		super();
		this.posContextProvider = posContextProvider;
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#getWhereClause(java.lang.String)
	 */
	@Override
	public String getWhereClause(String prefix) {
		// With prefix "t" the result is " t.tenant_no=? and t.company_no=?"; the leading space
		// lets callers append it directly after WHERE.
		return " " + (prefix == null ? "" : prefix + ".") //
				+ "tenant_no=? and " //
				+ (prefix == null ? "" : prefix + ".") //
				+ "company_no=?";
	}

	/**
	 * @see de.mibetix.pos.db.ITableImpl#setParameters(java.sql.PreparedStatement, int)
	 */
	@Override
	public int setParameters(PreparedStatement ps, int qp) throws SQLException {
		ps.setInt(qp++, this.posContextProvider.getTenantNo());
		ps.setInt(qp++, this.posContextProvider.getCompanyNo());
		System.err.println("TEN = " + this.posContextProvider.getTenantNo());
		System.err.println("COM = " + this.posContextProvider.getCompanyNo());
		return qp;
	}

}

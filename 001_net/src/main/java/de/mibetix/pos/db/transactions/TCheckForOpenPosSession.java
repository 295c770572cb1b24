/*
 * Looks up the most recent POS session of one drawer. executeSQL requires tenant, POS and drawer.
 * It selects the row with the highest pos_session_id for that triple and maps it into a
 * PosSession, or returns null when the drawer has no session. The row is returned whether or not
 * the session has ended, so callers such as TCancelSalesInv check sessionEndTs themselves.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;

public class TCheckForOpenPosSession extends TRead {

	private Integer tenantNo;
	private String posCd;
	private Integer drawerNo;

	private static final long serialVersionUID = 1L;

	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		PosSession posSession = null;
		// Each missing parameter fails with code 14 before any query runs.
		if (tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}
		if (posCd == null) {
			throw new TransactException(14, "no posCd given");
		}
		if (drawerNo == null) {
			throw new TransactException(14, "no drawerNo given");
		}

		PreparedStatement ps = null;
		ResultSet r = null;
		try {

			CacheTable ct = cache.getCacheTable(PosSession.class.getName());

			// The subquery picks max(pos_session_id) for the same tenant, POS and drawer. For
			// example, sessions 5, 9 and 12 yield 12, and only that row passes the IN filter.
			String sql = "select " + ct.getColumnList("ps") + " from " + ct.getTableName()
					+ " ps WHERE ps.tenant_no = ? AND ps.pos_cd = ? AND ps.drawer_no = ? AND ps.pos_session_id IN (select max(ps2.pos_session_id) from " + ct.getTableName()
					+ " ps2 WHERE ps2.tenant_no = ? AND ps2.pos_cd = ? AND ps2.drawer_no = ?) ";

			ps = connection.prepareStatement(sql);
			int qp = 1;

			ps.setInt(qp++, tenantNo.intValue());
			ps.setString(qp++, posCd);
			ps.setInt(qp++, drawerNo.intValue());

			// The subquery's three placeholders are bound again, at positions 4 to 6.
			ps.setInt(qp++, tenantNo.intValue());
			ps.setString(qp++, posCd);
			ps.setInt(qp++, drawerNo.intValue());

			r = ps.executeQuery();
			if (r.next()) {
				posSession = new PosSession();
				// The cache's column mapping fills the bean from the result set, starting at
				// column 1.
				ct.getResult(posSession, r, 1);
			}

			close(r);
			close(ps);

		} catch (Exception ex) {
			// Any exception is printed and rethrown as code 14.
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			close(r);
			close(ps);
		}

		return posSession;

	}

	protected void close(PreparedStatement ps) {
		if (ps != null)
			try {
				ps.close();
			} catch (SQLException e) {
			}
	}

	protected void close(ResultSet r) {
		if (r != null)
			try {
				r.close();
			} catch (SQLException e) {
			}
	}

	/**
	 * Always returns null; only executeSQL delivers the session.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return null;
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * @param tenantNo
	 *            the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * @return the drawerNo
	 */
	public Integer getDrawerNo() {
		return this.drawerNo;
	}

	/**
	 * @param drawerNo
	 *            the drawerNo to set
	 */
	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

}

/*
 * Loads the PosDrawerPrinter entry for one tenant, point-of-sale code, drawer number and printer
 * type. executeSQL refuses to run unless all four keys are set, maps the first matching row
 * through the PosDrawerPrinter CacheTable and keeps the bean in returnValue. A later executeCache
 * returns that stored object, so it reflects the most recent executeSQL call on this instance.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosDrawerPrinter;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TGetSelectedDrawerPrinter extends Transaction {

	private Integer tenantNo;
	private String posCd;
	/**
	 * Holds the result of the most recent executeSQL; it stays null until then and also when no
	 * row matched.
	 */
	private Serializable returnValue = null;
	private Integer drawerNo;
	private Integer printerType;

	private static final long serialVersionUID = 1L;

	public Serializable executeSQL(Connection con, Cache c) throws TransactException {
		// Each missing key is reported with error code 14 before any database work.
		if (this.tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}
		if (this.posCd == null) {
			throw new TransactException(14, "no posCd given");
		}
		if (this.drawerNo == null) {
			throw new TransactException(14, "no drawerNo given");
		}
		if (this.printerType == null) {
			throw new TransactException(14, "no printerType given");
		}
		PreparedStatement ps = null;
		ResultSet r = null;
		PosDrawerPrinter pD = null;
		try {
			CacheTable ct = c.getCacheTable(PosDrawerPrinter.class.getName());
			// The table alias t is passed to getColumnList so the selected columns line up with
			// the alias used in FROM.
			String sql = " select " + ct.getColumnList("t");
			sql += " from " + ct.getTableName() + " t";
			sql += " where tenant_no = ? ";
			sql += " and pos_cd = ? ";
			sql += " and drawer_no = ? ";
			sql += " and printer_type = ? ";

			System.err.println("SQL: " + sql);
			ps = con.prepareStatement(sql);
			// Placeholders are filled as tenant, POS code, drawer number, printer type, matching
			// the WHERE clause order.
			int qp = 1;
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.drawerNo);
			ps.setInt(qp++, this.printerType);

			r = ps.executeQuery();

			// At most one row is read; if several rows share the four keys, the database's order
			// decides which one is returned.
			if (r.next()) {
				pD = new PosDrawerPrinter();
				ct.getResult(pD, r, 1);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			// The result set is closed first, then the statement, and both helpers skip nulls.
			close(r);
			close(ps);
		}
		// The local result is copied here so executeCache can return it later.
		this.returnValue = pD;
		return pD;
	}

	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			}
			catch (SQLException e) {
			}
		}
	}

	protected void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			}
			catch (SQLException e) {
			}
		}
	}
	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/* (non-Javadoc)
	 * @see net.taldatec.transaction.Transaction#executeCache(net.taldatec.transaction.Cache)
	 */
	@Override
	public Serializable executeCache(Cache c) throws TransactException {
		return this.returnValue;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public Integer getPrinterType() {
		return printerType;
	}

	public void setPrinterType(Integer printerType) {
		this.printerType = printerType;
	}

}

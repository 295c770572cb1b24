/*
 * Looks up one active sales voucher by its code for a tenant and point-of-sale code. Vouchers that
 * are flagged canceled, that are themselves cancellation vouchers, or that some cancellation
 * voucher points at are excluded. executeSQL first checks that all three keys are present, then
 * runs the query and stores the bean in returnValue, so a later executeCache call returns the same
 * object without touching the database.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesVoucher;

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

public class TGetSalesVoucher extends Transaction {
	
	private Integer tenantNo;
	private String posCd;
	private String voucherCd;
	/**
	 * Null until a successful executeSQL; executeCache returns it as is.
	 */
	private Serializable returnValue = null;

	private static final long serialVersionUID = 1L;
	
	public Serializable executeSQL(Connection con, Cache c) throws TransactException {
		// Missing keys fail with error code 14 before any statement is prepared.
		if (this.tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}
		if (this.posCd == null) {
			throw new TransactException(14, "no posCd given");
		}
		if (this.voucherCd == null) {
			throw new TransactException(14, "no voucherCd given");
		}		
		PreparedStatement ps = null;
		ResultSet r = null;
		SalesVoucher sv = null;
		try {
			CacheTable ct = c.getCacheTable(SalesVoucher.class.getName());			
			String sql = " select " + ct.getColumnList("t");
			sql += " from " + ct.getTableName() + " t";
			sql += " where sales_voucher_cd = ? ";
			sql += " and tenant_no = ? ";
			sql += " and pos_cd = ? ";
			// A null canceled flag counts as 0, meaning not canceled.
			sql += " and coalesce(canceled,0) = 0 ";
			// Drops rows whose own cancel reference is set, so a cancellation voucher is never
			// returned as the voucher; a null reference counts as -1.
			sql += " and coalesce(cancel_for_sales_voucher_id,-1) = -1 ";
			// skip vouchers that have been cancelled by a later cancellation voucher
			sql += " and sales_voucher_id NOT IN (select cancel_for_sales_voucher_id ";
			sql += " from " + ct.getTableName() + " t";
			sql += " where tenant_no = ? ";
			sql += " and pos_cd = ? ";
			// Only rows with a real reference feed the subquery, so its list holds no NULL, which
			// in SQL would make NOT IN reject every row.
			sql += " and coalesce(cancel_for_sales_voucher_id,-1) > -1 ";
			sql += " )";

			System.err.println("SQL: " + sql);
			ps = con.prepareStatement(sql);
			// Five placeholders: voucher code, tenant and POS code for the outer query, then
			// tenant and POS code again for the subquery.
			int qp = 1;
			ps.setString(qp++, this.voucherCd);
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);
			ps.setInt(qp++, this.tenantNo);
			ps.setString(qp++, this.posCd);			

			r = ps.executeQuery();

			// Only the first matching row is mapped; with no match sv stays null.
			if (r.next()) {
				sv = new SalesVoucher();
				ct.getResult(sv, r, 1);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (Exception ex) {
			// Any failure, including a mapping error, is rethrown as TransactException with code
			// 14.
			throw new TransactException(14, ex);
		} finally {
			close(r);
			close(ps);
		}
		// Reached only when the try block did not throw, so returnValue is never set from a failed
		// run.
		this.returnValue = sv;
		return sv;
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

	public String getVoucherCd() {
		return voucherCd;
	}

	public void setVoucherCd(String voucherCd) {
		this.voucherCd = voucherCd;
	}
	
}

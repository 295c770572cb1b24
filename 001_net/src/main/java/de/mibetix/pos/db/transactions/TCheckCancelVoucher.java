/*
 * Decides whether an existing POS payment may be cancelled, judged by the sales voucher it used.
 * It reads the stored payment by the key in posPayment. It answers false when no payment is found
 * and true when the payment has no voucher; otherwise it queries the voucher table for a row that
 * is still unused and uncancelled. The answer is kept in canBeCanceled, so executeCache can return
 * it.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.SalesVoucher;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TCheckCancelVoucher extends Transaction {

	private Boolean canBeCanceled;
	private PosPayment posPayment;
	
	private static final long    serialVersionUID        = 1L;

	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
		
		// Defaults to false, so a missing payment and a query that returns no row both answer
		// false.
		canBeCanceled = new Boolean(false);
		PreparedStatement ps = null;
		ResultSet r = null;
		try {

			TRead tr = new TRead();
			PosPayment existingPayment = new PosPayment();
			tr.setKey(this.posPayment);
			tr.setRow(existingPayment);
			existingPayment = (PosPayment) tr.executeSQL(connection, cache);
			
			if (existingPayment == null) {
				// no existing posPayment found
				return canBeCanceled;
			}

			// Table and column names come from the cache's mapping of the SalesVoucher bean.
			CacheTable ctSVoucher = cache.getCacheTable(SalesVoucher.class.getName());

			// A row matches only if the voucher exists for the payment's tenant and voucher POS
			// code, no voucher names it as cancel_for_sales_voucher_id, canceled is 0 or null, and
			// used_by_sales_inv_id is 0 or null.
			String sql = "select " + ctSVoucher.getColumnList("t") + " from " + ctSVoucher.getTableName()
					+ " t where tenant_no = ? and pos_cd = ? and sales_voucher_id = ? ";
			
			// nicht storniert
			sql += " AND sales_voucher_id NOT IN(  select cancel_for_sales_voucher_id  from " + ctSVoucher.getTableName()
					+ " t where tenant_no = ? and pos_cd = ? and cancel_for_sales_voucher_id = ?)";
			
			// nicht als canceled flag
			sql += " AND coalesce(canceled,0) = 0 ";
			
			// nicht in sales_inv benutzt
			sql += " AND coalesce(used_by_sales_inv_id,0) = 0 ";

			ps = connection.prepareStatement(sql);
			int qp = 1;

			// A payment without a voucher has nothing that blocks cancelling, so it answers true
			// without running the query.
			if (existingPayment.getSalesVoucherId() == null) {
				// no salesVoucher for posPayment
				return canBeCanceled = new Boolean(true);
			}

			System.err.println(new Date() + " updateSalesVoucher: " + sql);
			ps.setInt(qp++, existingPayment.getTenantNo().intValue());
			ps.setString(qp++, existingPayment.getSalesVoucherPosCd());
			ps.setInt(qp++, existingPayment.getSalesVoucherId().intValue());

			// The subquery repeats the three filters, so the same values are bound a second time
			// at positions 4 to 6.
			ps.setInt(qp++, existingPayment.getTenantNo().intValue());
			ps.setString(qp++, existingPayment.getSalesVoucherPosCd());
			ps.setInt(qp++, existingPayment.getSalesVoucherId().intValue());
			r = ps.executeQuery();
			if (r.next())
				canBeCanceled = new Boolean(true);

		} catch (Exception ex) {
			// Any exception is printed and rethrown as code 14; the finally block still closes the
			// statement and result set.
			ex.printStackTrace();
			throw new TransactException(14, ex);
		} finally {
			close(ps);
			close(r);
		}

		return canBeCanceled;

	}

	/**
	 * SQLException on close is ignored, so cleanup in finally never replaces the result or the
	 * original error.
	 */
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

	public Serializable executeCache(Cache cache) throws TransactException {
		return canBeCanceled;
	}

	/**
	 * @return the posPayment
	 */
	public PosPayment getPosPayment() {
		return this.posPayment;
	}

	/**
	 * @param posPayment the posPayment to set
	 */
	public void setPosPayment(PosPayment posPayment) {
		this.posPayment = posPayment;
	}

}

/*
 * Computes the quantity of one item on hand up to a cut-off time: stock-note movements plus
 * purchase deliveries minus sales deliveries. executeSQL runs three aggregate queries, one per
 * delivery table. Each is scoped by tenant, point of sale, company, department, business unit and
 * item code, and by stock number when one is given. The combined figure is kept in currentAmount.
 * executeSQL itself returns null, and executeCache returns currentAmount. The Integer scope fields
 * and dateTs must be non-null before executeSQL, because binding unboxes or dereferences them.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;

public class TViewStockItemAmount extends TBulk {

	private static final long serialVersionUID = 1L;
	
	private String itemCd;
	/**
	 * Optional. When null, no stock-number filter is added, so the movements of all stocks within
	 * the scope are summed.
	 */
	private Integer stockNo;
	/**
	 * Inclusive cut-off: each query counts only documents stamped at or before this instant.
	 */
	private Date dateTs;
	
	private String posCd;
	private Integer tenantNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private Integer companyNo;
	private Session jsSession;
	

	/**
	 * Holds the result of the last successful executeSQL and stays null until then.
	 */
	private Double currentAmount;
	

	/**
	 * Adds the amounts of stock-note positions whose direction_type is 1 and subtracts all others.
	 * For example, 10 in and 4 out give 6. Returns 0.0 when no row matches.
	 */
	private Double getStockAmount (Connection c) throws SQLException, TransactException {
		Double amount = 0.0;
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = " SELECT coalesce(tp.item_cd,''), SUM(CASE WHEN tp.direction_type = 1 THEN  coalesce(tp.amount,0) ELSE -coalesce(tp.amount,0) END)  " ;
			sql += " FROM stock_dln_positions tp JOIN stock_dlns t "; 
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.stock_dln_id = tp.stock_dln_id ";
			// Null item codes are compared as the empty string, and only positions with stockable
			// = 1 are counted.
			sql += " WHERE  coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ?  AND coalesce(tp.item_cd,'') = ?  ";
			
			// This optional placeholder must be matched by the conditional bind below. Otherwise
			// the timestamp is bound to the wrong parameter index.
			if (this.stockNo != null) {
				sql += " AND t.stock_no = ? ";
			}
			
			sql += " AND stock_dln_ts <= ?  ";
			sql += " GROUP BY coalesce(tp.item_cd,'') ";
			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, tenantNo);
			ps.setString(pc++, posCd);
			ps.setInt(pc++, companyNo);
			ps.setInt(pc++, departmentNo);
			ps.setInt(pc++, businessunitNo);
			ps.setString(pc++, itemCd);
			if (this.stockNo != null) {
				ps.setInt(pc++, stockNo);
			}
			// Bound as a full Timestamp, so the time of day in dateTs moves the cut-off.
			ps.setTimestamp(pc++, new Timestamp(dateTs.getTime()));
			

			
			r = ps.executeQuery();
			// The WHERE clause fixes the item code, so the GROUP BY yields at most one row.
			if (r.next()) {
				amount = r.getDouble(2);
				System.err.println(" StockAmountResult " + r.getString(1) + " " + amount);
			}
		} finally {
			this.close(ps);
			this.close(r);
		}
		return amount;
	}
	
	/**
	 * Sums the amounts of all stockable purchase positions for the item without any sign handling,
	 * so every purchase adds to the total.
	 */
	private Double getPurchaseAmount (Connection c) throws SQLException, TransactException {
		Double amount = 0.0;
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = " SELECT coalesce(tp.item_cd,''), SUM( coalesce(tp.amount,0) ) " ;
			sql += " FROM purchase_dln_positions tp JOIN purchase_dlns t "; 
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND t.purchase_dln_id = tp.purchase_dln_id ";
			sql += " WHERE coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ?  AND tp.item_cd IS NOT NULL AND coalesce(tp.item_cd,'') = ? ";
			
			if (this.stockNo != null) {
				sql += " AND t.stock_no = ? ";
			}
			
			// A purchase is dated by its stock booking time when present, otherwise by its
			// purchase delivery time.
			sql += " AND coalesce(t.stock_dln_ts,t.purchase_dln_ts)  <= ?  ";
			sql += " GROUP BY coalesce(tp.item_cd,'') ";
			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, tenantNo);
			ps.setString(pc++, posCd);
			ps.setInt(pc++, companyNo);
			ps.setInt(pc++, departmentNo);
			ps.setInt(pc++, businessunitNo);
			ps.setString(pc++, itemCd);
			if (this.stockNo != null) {
				ps.setInt(pc++, stockNo);
			}
			ps.setTimestamp(pc++, new Timestamp(dateTs.getTime()));
			

			
			r = ps.executeQuery();
			if (r.next()) {
				amount = r.getDouble(2);
				System.err.println(" PurchaseAmountResult " + r.getString(1) + " " + amount);
			}
		} finally {
			this.close(ps);
			this.close(r);
		}
		return amount;
	}
	
	/**
	 * Sums sales positions but negates those whose document has sales_dln_type 2. For example, 5
	 * sold plus 2 on a type-2 document give 3, which lowers the deduction made in executeSQL.
	 */
	private Double getSalesAmount (Connection c) throws SQLException, TransactException {
		Double amount = 0.0;
		PreparedStatement ps = null;
		ResultSet r = null;
		try {
			String sql = " SELECT coalesce(tp.item_cd,''), SUM(CASE WHEN coalesce(t.sales_dln_type,0)= 2 THEN  -coalesce(tp.amount,0) ELSE coalesce(tp.amount,0)   END ) " ;
			sql += " FROM sales_dln_positions tp  JOIN sales_dlns t ";
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND t.sales_dln_id = tp.sales_dln_id ";
			sql += " WHERE coalesce(tp.stockable,0) = 1 AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ?  AND coalesce(tp.item_cd,'') = ? ";
			if (this.stockNo != null) {
				sql += " AND t.stock_no = ? ";
			}

			sql += " AND t.sales_dln_ts  <=  ? ";
			sql += " GROUP BY coalesce(tp.item_cd,'') ";
			
			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setInt(pc++, tenantNo);
			ps.setString(pc++, posCd);
			ps.setInt(pc++, companyNo);
			ps.setInt(pc++, departmentNo);
			ps.setInt(pc++, businessunitNo);
			ps.setString(pc++, itemCd);
			if (this.stockNo != null) {
				ps.setInt(pc++, stockNo);
			}
			

			ps.setTimestamp(pc++, new Timestamp(dateTs.getTime()));
			
			
			r = ps.executeQuery();
			if (r.next()) {
				amount = r.getDouble(2);
				System.err.println(" SalesAmountResult " + r.getString(1) + " " + amount);
			}
		} finally {
			this.close(ps);
			this.close(r);
		}
		return amount;
	}

	/**
	 * Runs the three queries on the same connection and combines them through DoubleUtils as stock
	 * plus purchases minus sales. For example, stock 10, purchases 5 and sales 3 give 12. A
	 * SQLException from any query is rethrown as TransactException with code 8, and currentAmount
	 * is then left unchanged.
	 */
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
		try {
			double salesAmount = this.getSalesAmount(c);
			double purchaseAmount = this.getPurchaseAmount(c);
			double stockAmount = this.getStockAmount(c);
			
			currentAmount = DoubleUtils.substract(DoubleUtils.add(stockAmount, purchaseAmount, 100L), salesAmount, 100L);
		} catch (SQLException ex) {
			throw new TransactException(8, ex);
		}
		
		return null;
	}

	/**
	 * Closing errors are swallowed so a failed close never replaces the query's result or
	 * exception in the finally blocks.
	 */
	private void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException ex) {
			}
		}

	}

	private void close(ResultSet r) {
		if (r != null) {
			try {
				r.close();
			} catch (SQLException ex) {
			}
		}

	}



	public Session getJsSession() {
		return jsSession;
	}

	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	public String getPosCd() {
		return posCd;
	}

	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	public Integer getTenantNo() {
		return tenantNo;
	}

	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * Returns the figure from executeSQL, or 0.0 if it has not set one. That default is also
	 * stored in currentAmount.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		if (currentAmount == null) {
			currentAmount = new Double(0.0);
		}
		return this.currentAmount;
	}

	public Integer getDepartmentNo() {
		return departmentNo;
	}

	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	public Integer getBusinessunitNo() {
		return businessunitNo;
	}

	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	public Integer getCompanyNo() {
		return companyNo;
	}

	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}

	public Integer getStockNo() {
		return stockNo;
	}

	public void setStockNo(Integer stockNo) {
		this.stockNo = stockNo;
	}

	public Date getDateTs() {
		return dateTs;
	}

	public void setDateTs(Date dateTs) {
		this.dateTs = dateTs;
	}

	
}

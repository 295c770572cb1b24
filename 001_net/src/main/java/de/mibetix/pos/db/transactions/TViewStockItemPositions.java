/*
 * Collects the delivery positions of one item in one stock and scope that fall before a cut-off
 * date, arranged as a timeline. executeSQL loads sales, purchase and stock-note positions in that
 * order. Each position is converted to a JSStockNotePosition, stamped with its document time and
 * filed into stockItemPositions under that time, newest first. executeSQL and executeCache both
 * return that same map. Unlike the amount view, stockNo is required here. The Integer scope
 * fields, stockNo and dateTs must be non-null, because binding unboxes or dereferences them.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PurchaseDlnPosition;
import de.mibetix.pos.beans.SalesDlnPosition;
import de.mibetix.pos.beans.StockDlnPosition;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collections;
import java.util.Date;
import java.util.TreeMap;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSStockNotePosition;

public class TViewStockItemPositions extends TBulk {


	private static final long serialVersionUID = 1L;

	
	
	
	private Integer stockNo;
	private Date dateTs;
	
	private String itemCd;
	private String posCd;
	private Integer tenantNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private Integer companyNo;
	private Session jsSession;
	

	/**
	 * Maps each document timestamp to the positions booked at exactly that instant. Positions of
	 * different document kinds with the same timestamp share one Vector, in the order sales,
	 * purchase, stock.
	 */
	private TreeMap<Date, Vector<JSStockNotePosition>> stockItemPositions;
			 

	public TViewStockItemPositions(){
		// Reverse ordering makes iteration run from the newest timestamp to the oldest. The map is
		// created only here, so calling executeSQL twice on one instance adds every position a
		// second time.
		stockItemPositions = new TreeMap<Date, Vector<JSStockNotePosition>>(Collections.reverseOrder());
	}

	/**
	 * Loads stock-note positions with their document time and type into the shared map. Of the
	 * three kinds, only stock positions also get a document type set.
	 */
	private void getStockItems (Connection c, Cache cache) throws SQLException, TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			CacheTable ct = cache.getCacheTable(StockDlnPosition.class.getName());

			String sql = " SELECT t.stock_dln_ts,t.stock_dln_type, ";
			// The cached table definition supplies the position columns under alias tp, placed
			// after the two header columns.
			sql += ct.getColumnList("tp");
			sql += " FROM stock_dln_positions tp  JOIN stock_dlns t ";
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.stock_dln_id = tp.stock_dln_id ";
			// tp.item_cd = ? never matches a null item code, and the cut-off is strict, so
			// documents stamped exactly at dateTs are left out.
			sql += " WHERE tp.item_cd = ? AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ? AND t.stock_no = ?  AND t.stock_dln_ts < ?";

			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setString(pc++, this.itemCd);
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, this.companyNo);
			ps.setInt(pc++, this.departmentNo);
			ps.setInt(pc++, this.businessunitNo);
			ps.setInt(pc++, this.stockNo);
			// Bound as a java.sql.Date built from the milliseconds of dateTs, not as a Timestamp
			// like in the amount view.
			ps.setDate(pc++, new java.sql.Date(this.dateTs.getTime()));

			r = ps.executeQuery();


			try {

				while (r.next()) {
					StockDlnPosition dlnPos = new StockDlnPosition();
					Date dt = r.getTimestamp(1);
					Integer type = r.getInt(2);

					// Bean columns start at index 3 because timestamp and type occupy columns 1
					// and 2. Adding a header column to the SELECT requires raising this offset.
					ct.getResult(dlnPos, r, 3);
					
					// Rows whose mapped bean has no item code are skipped.
					if (dlnPos.getItemCd()!= null) {
						
						// The per-timestamp Vector is created and stored on first use, then reused
						// for later rows with the same time.
						Vector<JSStockNotePosition> dtPositions = this.stockItemPositions.get(dt);
						
						if (dtPositions == null) {
							dtPositions = new Vector<JSStockNotePosition>();
							this.stockItemPositions.put(dt, dtPositions);
						}						
						JSStockNotePosition jsSnpos = JSStockNotePosition.stockDlnPositionToJSStockNotePosition(dlnPos);
						jsSnpos.setStockDlnTs(dt);
						jsSnpos.setStockDlnType(type);
						dtPositions.add(jsSnpos);
						
					}
				}
			} catch (SecurityException e) {
				// A reflection failure while mapping ends the loop at that row. The stack trace is
				// printed, positions already added stay in the map, and executeSQL still returns
				// normally.
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} finally {
			this.close(ps);
			this.close(r);
		}
	}
	
	/**
	 * Follows the same pattern for purchase positions. Only the purchase time is selected, so
	 * these positions get no document type.
	 */
	private void getPurchaseItems (Connection c, Cache cache) throws SQLException, TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			CacheTable ct = cache.getCacheTable(PurchaseDlnPosition.class.getName());

			String sql = " SELECT t.purchase_dln_ts, ";
			sql += ct.getColumnList("tp");
			sql += " FROM purchase_dln_positions tp  JOIN purchase_dlns t ";
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.purchase_dln_id = tp.purchase_dln_id ";
			sql += " WHERE tp.item_cd = ? AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ? AND t.stock_no = ?  AND t.purchase_dln_ts < ?";

			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setString(pc++, this.itemCd);
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, this.companyNo);
			ps.setInt(pc++, this.departmentNo);
			ps.setInt(pc++, this.businessunitNo);
			ps.setInt(pc++, this.stockNo);
			ps.setDate(pc++, new java.sql.Date(this.dateTs.getTime()));

			r = ps.executeQuery();


			try {

				while (r.next()) {
					PurchaseDlnPosition dlnPos = new PurchaseDlnPosition();
					Date dt = r.getTimestamp(1);
					// Only one header column precedes the bean columns here, hence offset 2.
					ct.getResult(dlnPos, r, 2);
					
					if (dlnPos.getItemCd()!= null) {
						
						Vector<JSStockNotePosition> dtPositions = this.stockItemPositions.get(dt);
						
						if (dtPositions == null) {
							dtPositions = new Vector<JSStockNotePosition>();
							this.stockItemPositions.put(dt, dtPositions);
						}						
						JSStockNotePosition jsSnpos = JSStockNotePosition.purchaseDlnPositionToJSStockNotePosition(dlnPos);
						jsSnpos.setStockDlnTs(dt);
						dtPositions.add(jsSnpos);
						
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} finally {
			this.close(ps);
			this.close(r);
		}
	}
	
	/**
	 * Follows the same pattern for sales positions, also reading sales_dln_type to adjust the
	 * direction.
	 */
	private void getSalesItems (Connection c, Cache cache) throws SQLException, TransactException {
		PreparedStatement ps = null;
		ResultSet r = null;

		try {
			CacheTable ct = cache.getCacheTable(SalesDlnPosition.class.getName());

			String sql = " SELECT t.sales_dln_ts,t.sales_dln_type, ";
			sql += ct.getColumnList("tp");
			sql += " FROM sales_dln_positions tp  JOIN sales_dlns t ";
			sql += " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.sales_dln_id = tp.sales_dln_id ";
			sql += " WHERE tp.item_cd = ? AND t.tenant_no = ? AND t.pos_cd = ? AND t.company_no =? AND t.department_no = ? AND t.businessunit_no = ? AND t.stock_no = ?  AND t.sales_dln_ts < ?";

			System.err.println(sql);
			ps = c.prepareStatement(sql);
			int pc = 1;
			ps.setString(pc++, this.itemCd);
			ps.setInt(pc++, this.tenantNo);
			ps.setString(pc++, this.posCd);
			ps.setInt(pc++, this.companyNo);
			ps.setInt(pc++, this.departmentNo);
			ps.setInt(pc++, this.businessunitNo);
			ps.setInt(pc++, this.stockNo);
			ps.setDate(pc++, new java.sql.Date(this.dateTs.getTime()));

			r = ps.executeQuery();


			try {

				while (r.next()) {
					SalesDlnPosition dlnPos = new SalesDlnPosition();
					Date dt = r.getTimestamp(1);
					// getInt returns 0 for a SQL NULL type, so such rows never take the type-2
					// branch below.
					Integer dlnType = r.getInt(2);
					ct.getResult(dlnPos, r, 3);
					
					if (dlnPos.getItemCd()!= null) {
						
						Vector<JSStockNotePosition> dtPositions = this.stockItemPositions.get(dt);
						
						if (dtPositions == null) {
							dtPositions = new Vector<JSStockNotePosition>();
							this.stockItemPositions.put(dt, dtPositions);
						}						
						JSStockNotePosition jsSnpos = JSStockNotePosition.salesDlnPositionToJSStockNotePosition(dlnPos);
						
						jsSnpos.setStockDlnTs(dt);
						// sales delivery type 2 books the position as incoming
						if (dlnType == 2) {
							jsSnpos.setDirectionType(1)	;
						}
						
						dtPositions.add(jsSnpos);
						
					}
				}
			} catch (SecurityException e) {
				e.printStackTrace();
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
			} catch (NoSuchMethodException e) {
				e.printStackTrace();
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}

		} finally {
			this.close(ps);
			this.close(r);
		}
	}

	/**
	 * Loads sales, then purchase, then stock positions into the one map, and that order sets the
	 * order inside each timestamp's Vector. A SQLException from any loader is rethrown as
	 * TransactException with code 8. Positions added by earlier loaders stay in the map.
	 */
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
		try {

			this.getSalesItems(c,cache);
			this.getPurchaseItems(c,cache);
			this.getStockItems(c,cache);
	

			
		} catch (SQLException ex) {
			throw new TransactException(8, ex);
		}
		
		return stockItemPositions;
	}

	

	/**
	 * Closing errors are ignored so cleanup in the finally blocks never replaces the query's own
	 * exception.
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
	 * Returns the same live map instance as executeSQL, or an empty map if executeSQL has not run.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {

		return this.stockItemPositions;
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

	public String getItemCd() {
		return itemCd;
	}

	public void setItemCd(String itemCd) {
		this.itemCd = itemCd;
	}
	
}

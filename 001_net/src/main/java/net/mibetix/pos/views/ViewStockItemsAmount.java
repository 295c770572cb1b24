/*
 * Recreates the database view stockItemsAmount, which lists every quantity movement per tenant_no,
 * pos_cd, company, department, stock and item, with a timestamp and a direction type. executeSQL
 * drops the view and then creates it again on the given connection, each step in its own
 * statement. Errors in either step are printed and not rethrown, so a view that does not exist yet
 * on the first run does not stop the create.
 */
package net.mibetix.pos.views;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;

public class ViewStockItemsAmount extends TBulk {
	private static final long serialVersionUID = 1L;

	/**
	 * Purchase positions whose item_cd is null or empty are left out by the coalesce check. Stock
	 * note and sales positions are taken unfiltered, joined to their headers on tenant_no, pos_cd
	 * and the note id.
	 */
	private void createView(Connection c) {
		PreparedStatement ps = null;
		try {
  			// final view stockItemsAmount
			String sql = "CREATE VIEW stockItemsAmount (tenant_no,pos_cd , company_no , department_no ,stock_no, dln_ts , item_cd, amount, direction_type ) AS ";

			// Items that are stockable get one zero-amount row per stock of their department,
			// dated with a fixed early timestamp and direction 1, so every such item appears even
			// without movements. Sales rows are marked direction 2, purchase rows direction 1, and
			// stock note rows keep their own direction. UNION ALL keeps duplicate rows, so identical
			// movements are all counted.
			sql += "SELECT unionTbl.tenant_no, unionTbl.pos_cd , unionTbl.company_no , unionTbl.department_no , unionTbl.stock_no,unionTbl.dln_ts, unionTbl.item_cd, unionTbl.amount,  unionTbl.direction_type FROM" + 
			"(  SELECT t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no, t.department_no as department_no , s.stock_no as stock_no, TIMESTAMP('19881225000000') as dln_ts, t.item_cd as item_cd, 0 as amount, 1 as direction_type  " +
			" FROM items t  JOIN stocks s ON  t.tenant_no = s.tenant_no AND t.company_no = s.company_no AND t.department_no = s.department_no" +
			" WHERE t.stockable = 1  " +
			" UNION ALL " +
			"SELECT  t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no, t.stock_no as stock_no,t.stock_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , tp.direction_type as direction_type  " +
			" FROM stock_dln_positions tp  JOIN stock_dlns t " +
			" ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.stock_dln_id = tp.stock_dln_id " +
			" UNION ALL " + 
			" SELECT  t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no, t.stock_no as stock_no,t.sales_dln_ts as dln_ts,tp.item_cd as item_cd, tp.amount as amount , 2 as direction_type  " +
			" FROM sales_dln_positions tp  JOIN sales_dlns t " +
			" ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.sales_dln_id = tp.sales_dln_id " +
			" UNION ALL " + 
			 " SELECT t.tenant_no as tenant_no , t.pos_cd as pos_cd, t.company_no as company_no , t.department_no as department_no,  t.stock_no as stock_no,t.purchase_dln_ts as dln_ts, tp.item_cd as item_cd, tp.amount as amount , 1 as direction_type  " +
			 " FROM purchase_dln_positions tp  JOIN purchase_dlns t " +
			 " ON t.tenant_no = tp.tenant_no AND t.pos_cd = tp.pos_cd AND  t.purchase_dln_id = tp.purchase_dln_id  WHERE coalesce(tp.item_cd ,'') != '' " +
			" ) unionTbl ";
			
			System.err.println(sql);
			
			ps = c.prepareStatement(sql);
			ps.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}

		

	}
	
	
	/**
	 * Fails when the view does not exist yet; the exception is only printed, so executeSQL goes on
	 * to createView.
	 */
	private void dropView(Connection c) {
		PreparedStatement ps = null;
		try {
			String sql = "DROP VIEW stockItemsAmount ";
			System.err.println(sql);
			ps = c.prepareStatement(sql);
			ps.execute();
			
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(ps);
		}

		

	}
	

	/**
	 * Always returns null. The connection is used as passed and is neither committed nor closed
	 * here.
	 */
	public Serializable executeSQL(Connection c, Cache cache) throws TransactException {
		dropView(c);
		createView(c);		
		return null;
	
	}
	
	
	/**
	 * An SQLException from close is swallowed, so cleanup in finally cannot replace the outcome of
	 * the statement.
	 */
	private void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
	}

}

/*
 * Lists the stocks of the session's tenant and department, sorted by stock name, as LookupData
 * entries for selection lists. Each row is mapped to a Stock, converted to JSStock, and shown by
 * name with the stock number as id.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Stock;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import net.taldatec.transaction.CacheTable;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.LookupData;
import net.mibetix.pos.beans.JSStock;

public class LoadStockLocations extends AbstractJsonSqlTransaction {
	
	private String sessionHash;
	
	private static final long serialVersionUID = 1L;

	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		
		PreparedStatement ps = null;
		ResultSet r = null;
		
		List<LookupData> list = new ArrayList<LookupData>();
		
		try {

			CacheTable ctStock = response.getCache().getCacheTable(Stock.class.getName());
			// The alias c must match the prefix passed to getColumnList below.
			String where = " where c.tenant_no=? and c.department_no=?";
			String sortOrder = "ASC";

			String sql = "select " + ctStock.getColumnList("c") + " from " + ctStock.getTableName() + " c" + where;
			
			sql += " ORDER BY  c.stock_nm " + sortOrder;
				
			ps = c.prepareStatement(sql);

			int qp = 1;
			// Tenant and department both default to 0 when the responder has no such property.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 0));
			ps.setInt(qp++, response.getIntProperty("department-no", 0));
			
			System.err.println(new Date() + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");
			
			while (r.next()) {
				Stock stock = new Stock();
				qp = 1;
				// getResult fills the bean from the columns starting at qp and returns the next
				// column index.
				qp = ctStock.getResult(stock, r, qp);
				
				JSStock cu = JSStock.stockToJsStock(stock); 

				LookupData ld = new LookupData();
				ld.setDisplayValue(cu.getStockNm());
				// The id is the stock number as text, so a selected entry can be matched back to a
				// stock.
				ld.setId(cu.getStockNo() + "");
				ld.setData(cu);
				list.add(ld);
				
			}

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
		}
		// Responds after cleanup; with no matching rows the list is empty.
		response.respond(list);
	}

	private String coalesce(String string, String string2) {

		return string == null ? string2 : string;
	}

}

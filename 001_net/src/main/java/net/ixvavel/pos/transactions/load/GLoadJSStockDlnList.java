/*
 * Loads one page of stock delivery records and responds with them as a search result. executeSql
 * builds one where clause from five fixed scope conditions, an equality test for each filter field
 * that matches a cached column, and an optional raw fragment. It runs that clause first as a count
 * and then as the row query. The count feeds Paging.getResultPaging, whose offset and page size
 * pick the rows that getSearchResultEntry turns into entries. Subclasses extend the clause through
 * setAddWhere and bind its placeholders by overriding addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.StockDln;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.ixvavel.pos.beans.GJSStockDln;

public class GLoadJSStockDlnList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String,String> filter;
	/**
	 * Maps bean field names, not column names, to the values to match; a key that names no column
	 * of the cached table adds no condition.
	 */
	private HashMap<String,Object> filterColumns;
	
	/**
	 * Raw SQL appended after every other condition and before the ORDER BY, so it has to start
	 * with a connective such as AND.
	 */
	private String addWhere;
	
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;

	public GLoadJSStockDlnList() {
	}


	public boolean requiresSession() {
		return true;
	}


	public String getSessionHash() {
		return sessionHash;
	}


	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
		

	/**
	 * Binds the placeholders of addWhere and returns the next free index; it is called only when
	 * addWhere holds a question mark. Here nothing is bound and pos comes back unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	public void executeSql(Session session, IResponder response, 
			Connection c) throws Exception {
		
		int numResults;
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		
		try {
			
			CacheTable ct = response.getCache().getCacheTable(StockDln.class.getName());
			String sql = "select count(*) from "+ct.getTableName();
			// The fixed conditions use placeholders 1 to 5, so two matching filter fields take 6
			// and 7 and addWhere begins at 8.
			String where = "";
			
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				// Placeholder order follows the column map's iteration order; both binding loops
				// walk the same map, so they line up only while that map stays unchanged.
				for (String column:ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND "+ctc.getColumnName()+" = ? ";
					}
				}
			}

			if(addWhere != null) {
				where += " " + addWhere;
			}

			System.err.println(new Date()+">> SQL "+sql+where);
			ps = c.prepareStatement(sql+where);
			int qp = 1;
			
			// Each scope property except pos-cd falls back to 1 when absent.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				StockDln filterObject = new StockDln();
				for (String column:ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						// The value goes into a fresh bean first and is bound from it, so the
						// column's own typing decides how it reaches the statement.
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if((addWhere != null) && (addWhere.indexOf("?") > -1)) {
				qp = addPSParameter(ps, qp);
			}
			numResults = 0;
			r = ps.executeQuery();
			// Keeps the last row's value; with no row the count stays 0.
			while(r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);close(r);
			
			
			System.err.println(new Date()+">> SQL: "+numResults);
			// The row query reuses the exact where string of the count, so both see the same rows
			// and need the same bindings repeated. It is ordered by the primary key, descending
			// only if sorting asks for DESC, so successive pages neither overlap nor skip rows.
			sql = "SELECT "+ct.getColumnList(null)+" FROM "+ct.getTableName()+where+ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				StockDln filterObject = new StockDln();
				for (String column:ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if((addWhere != null) && (addWhere.indexOf("?") > -1)) {
				qp = addPSParameter(ps, qp);
			}

			System.err.println(new Date()+">> SQL: "+sql);
			r = ps.executeQuery();
			System.err.println(new Date()+">> SQL: execd.");
		
			int cnt = 0;
			
			// Example: offset 20 and page size 10 skip rows 0 to 19, turn rows 20 to 29 into
			// entries, and break on the 31st row.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);		
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			
			// skip rows before the requested page, stop after it
			while(r.next()) {
				if(cnt < offset) {
					cnt++;
					continue;
				}
				if(cnt >= (offset + pageSize)) {
					break;
				}
				
				cnt++;
				StockDln obj = new StockDln();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date()+">> SQL: DONE.");
		}
		catch(SQLException ex) {
			ex.printStackTrace();
			// Rethrown after the finally block closes everything, so no response is sent on this
			// failure.
			throw ex;
		}
		finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

		response.respond(sr);
	}

	/**
	 * Converts the record to its JSON bean and calls doubleToString before use; the bean's key
	 * serves as id, unique id and display value, and the same bean is both the entry data and its
	 * detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(StockDln obj) {
		GJSStockDln jsObj = GJSStockDln.toJsStockDln(obj);
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		jsObj.doubleToString();
		sre.setId(jsObj.getKey());
		sre.setUniqueId(jsObj.getKey());
		sre.setDisplayValue(jsObj.getKey());
		detail.setData(jsObj);
		sre.setDetail(detail);
		sre.setData(jsObj);
		return sre;
	}

	public Paging getPaging() {
		return paging;
	}
	public void setPaging(Paging paging) {
		this.paging = paging;
	}
	
	public Sorting getSorting() {
		return sorting;
	}
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}
	
	public HashMap<String, Object> getFilterColumns() {
		return filterColumns;
	}
	
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}
	protected String getAddWhere() {
		return addWhere;
	}
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}


}

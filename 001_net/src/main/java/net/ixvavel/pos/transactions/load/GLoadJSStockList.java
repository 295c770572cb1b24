/*
 * Loads one page of stock records and responds with them as a search result. Only tenant, company
 * and department bound the scope. These are followed by an equality test for each filter field
 * found among the cached columns, plus an optional raw fragment. That where clause is run as a
 * count and then as the row query with the same bindings, and through Paging.getResultPaging the
 * count decides which rows getSearchResultEntry converts.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Stock;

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
import net.ixvavel.pos.beans.GJSStock;

public class GLoadJSStockList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String,String> filter;
	/**
	 * Filter values by bean field name; each key matching a cached column adds one equality
	 * condition and one placeholder.
	 */
	private HashMap<String,Object> filterColumns;
	
	/**
	 * Raw SQL that follows the filter conditions and precedes ORDER BY; it needs a leading
	 * connective such as AND.
	 */
	private String addWhere;
	
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;

	public GLoadJSStockList() {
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
	 * Subclasses override this to bind addWhere's placeholders from index pos and return the next
	 * free index; it is called only when addWhere contains a question mark, and here it returns
	 * pos untouched.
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
			
			CacheTable ct = response.getCache().getCacheTable(Stock.class.getName());
			String sql = "select count(*) from "+ct.getTableName();
			// Three fixed placeholders come first, so one matching filter field binds at 4 and
			// addWhere would start at 5.
			String where = "";
			
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				// Conditions are appended in the column map's iteration order, and the binding
				// loops repeat that order by walking the same map.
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
			
			// Each scope number defaults to 1 when the property is absent.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				Stock filterObject = new Stock();
				for (String column:ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						// Binding goes through a fresh bean so the column applies its own type
						// when setting the parameter.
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
			// Holds the last row's value, or 0 when no row comes back.
			while(r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);close(r);
			
			
			System.err.println(new Date()+">> SQL: "+numResults);
			// The row query shares the count's where string, so every binding is repeated in the
			// same order. The query orders by the primary key, DESC only if sorting asks for it.
			sql = "SELECT "+ct.getColumnList(null)+" FROM "+ct.getTableName()+where+ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				Stock filterObject = new Stock();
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
			
			// Example: with 7 matches and a resulting offset of 5 and size of 5, rows 0 to 4 are
			// skipped, rows 5 and 6 become entries, and the loop ends when rows run out.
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
				Stock obj = new Stock();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date()+">> SQL: DONE.");
		}
		catch(SQLException ex) {
			// Printed and rethrown; the finally block still closes the statements, and no response
			// is sent.
			ex.printStackTrace();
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
	 * Builds one entry from the converted bean: its key is the id, unique id and display value,
	 * and the bean, after doubleToString, is the data of both the entry and its detail.
	 */
	protected SearchResultEntry getSearchResultEntry(Stock obj) {
		GJSStock jsObj = GJSStock.toJsStock(obj);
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

/*
 * Loads one page of stock delivery positions and responds with them as a search result. The where
 * clause holds four scope conditions, with no business unit test. It adds an equality test for
 * each filter field found among the cached columns, plus an optional raw fragment. The clause is
 * run once as a count and once as the row query, and both runs need identical bindings.
 * Paging.getResultPaging turns the count and the requested paging into the offset and page size
 * that decide which rows getSearchResultEntry converts.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.StockDlnPosition;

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
import net.ixvavel.pos.beans.GJSStockDlnPosition;

public class GLoadJSStockDlnPositionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String,String> filter;
	/**
	 * Keyed by bean field name; entries whose key matches no cached column are ignored and add no
	 * placeholder.
	 */
	private HashMap<String,Object> filterColumns;
	
	/**
	 * Set only through the protected setter; placed after all other conditions and ahead of ORDER
	 * BY, so it must begin with AND or a similar connective.
	 */
	private String addWhere;
	
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;

	public GLoadJSStockDlnPositionList() {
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
	 * Override point for the placeholders in addWhere: receives the next unused index and must
	 * return the index after its last binding. It runs only if addWhere contains a question mark,
	 * and this version returns pos as is.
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
			
			CacheTable ct = response.getCache().getCacheTable(StockDlnPosition.class.getName());
			String sql = "select count(*) from "+ct.getTableName();
			// Four fixed placeholders come first, so filter values start at index 5.
			String where = "";
			
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			
			// The condition order and the binding order below both come from iterating the same
			// column map, which keeps each value at its placeholder.
			if((filterColumns != null) && (filterColumns.size() > 0)) {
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
			
			// Missing tenant, company and department numbers default to 1; pos-cd is bound as
			// returned.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				StockDlnPosition filterObject = new StockDlnPosition();
				for (String column:ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						// Writing the value into a throwaway bean lets the column bind it with its
						// own type handling.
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
			// Only the last row's count survives; an empty result leaves it at 0.
			while(r.next()) {
				numResults = r.getInt(1);
			}
			// Closed here because ps and r are reassigned for the row query.
			close(ps);close(r);
			
			
			System.err.println(new Date()+">> SQL: "+numResults);
			// This uses the same where string as the count, so the fixed, filter and addWhere
			// bindings are repeated in the same order. It is ordered by the primary key, DESC only
			// if sorting asks for it.
			sql = "SELECT "+ct.getColumnList(null)+" FROM "+ct.getTableName()+where+ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			if((filterColumns != null) && (filterColumns.size() > 0)) {
				StockDlnPosition filterObject = new StockDlnPosition();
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
			
			// For example, if this yields offset 0 and page size 25 with 40 matches, rows 0 to 24
			// become entries and the loop stops when the 26th row arrives.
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
				StockDlnPosition obj = new StockDlnPosition();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date()+">> SQL: DONE.");
		}
		catch(SQLException ex) {
			// After logging, the exception propagates once the finally block has closed the
			// statements, and respond is skipped.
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
	 * The converted bean's key is used for id, unique id and display value; doubleToString is
	 * called on it before it is attached as data and as detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(StockDlnPosition obj) {
		GJSStockDlnPosition jsObj = GJSStockDlnPosition.toJsStockDlnPosition(obj);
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

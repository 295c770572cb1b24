/*
 * Delivers one page of sales delivery POS work records from the table the cache maps to
 * SalesDlnPosWorkRecord, limited to the tenant, POS code and company found in the responder
 * properties. executeSql builds one WHERE clause and executes it twice: a count that feeds the
 * paging calculation, then an ordered select whose leading rows are skipped until the requested
 * page starts. Callers supply filterColumns, paging and sorting before executeSql runs, and a
 * subclass may add setAddWhere text and fill its placeholders through addPSParameter. Every kept
 * row is wrapped by getSearchResultEntry, and the result is sent with response.respond.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesDlnPosWorkRecord;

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
import net.ixvavel.pos.beans.GJSSalesDlnPosWorkRecord;

public class GLoadJSSalesDlnPosWorkRecordList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values. Only keys matching a cached column's field name
	 * become equality conditions on that column; other keys have no effect.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * SQL text appended after the generated conditions, whose ? placeholders can be bound only by
	 * an override of addPSParameter.
	 */
	private String addWhere;

	private Paging paging;
	private Sorting sorting;

	
	private String sessionHash;
	
	@Override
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
	 * Binds the addWhere placeholders starting at pos and returns the next unused index. As
	 * written, it binds nothing and returns pos.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {

		SearchResult sr = new SearchResult();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			
			CacheTable ct = response.getCache().getCacheTable(SalesDlnPosWorkRecord.class.getName());		
			
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			
			// Filter placeholders are appended in keySet order, which both binding passes repeat.
			// Changing the map between the passes would misalign values and columns.
			if (filterColumns != null && filterColumns.size() > 0) {
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			
			if (addWhere != null)
				where += " " + addWhere;
			
			System.err.println(new Date() + ">> SQL " + sql + where);
			
			ps = c.prepareStatement(sql + where);
			
			// The three fixed placeholders are bound first, in clause order: tenant, POS code,
			// company. The integer properties fall back to 1, and pos-cd is read as a string
			// without a default.
			int qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			
			
			if (filterColumns!= null && filterColumns.size() > 0) {
				// A fresh bean holds each filter value so that setStatement binds it with the
				// column's type.
				SalesDlnPosWorkRecord filterObject = new SalesDlnPosWorkRecord();
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			
			
			int numResults = 0;
			
			r = ps.executeQuery();
			// count(*) gives one row, and numResults remains 0 if nothing is returned.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			this.close(ps);
			this.close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			
			// The select reuses the where string, so the same parameters are bound again in the
			// same order. Without sorting, null goes to getPrimaryKeyOrderBy.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " +  ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			

			if (filterColumns!= null && filterColumns.size() > 0) {
				SalesDlnPosWorkRecord filterObject = new SalesDlnPosWorkRecord();
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			
			
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}

			System.err.println(new Date() + ">> SQL: " + sql);
			
			r = ps.executeQuery();
			
			System.err.println(new Date() + ">> SQL: execd.");
			
			int cnt = 0;

			// Offset and page size are derived from the total and the requested paging. With
			// offset 0 and page size 25, the first 25 rows become entries, and the loop breaks
			// when cnt reaches 25, leaving the remaining rows unread.
			Paging resultPaging = Paging.getResultPaging(numResults, paging); 
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			
			sr.setPaging(resultPaging);
			
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
								
				if (cnt >= offset + pageSize)
					break;
												
				cnt++;

				SalesDlnPosWorkRecord obj = new SalesDlnPosWorkRecord();
									
				// Loads the current row into the bean from column 1 onward, following the
				// getColumnList layout.
				ct.getResult(obj, r, 1);
				
				SearchResultEntry sre = getSearchResultEntry(obj);
									
				sr.addData(sre);
										
			}
			
			System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {

			this.close(r);
			this.close(ps);			
			
			this.close(r2);
			this.close(ps2);

		}

		response.respond(sr);
	}	

	/**
	 * Builds GJSSalesDlnPosWorkRecord from the bean and wraps it. Its key fills id, unique id and
	 * display value, and the same object is set as both the entry data and the detail data once
	 * doubleToString has run on it.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesDlnPosWorkRecord obj) {
		GJSSalesDlnPosWorkRecord jsObj = GJSSalesDlnPosWorkRecord.toJsSalesDlnPosWorkRecord(obj);
		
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
		return this.paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return this.sorting;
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

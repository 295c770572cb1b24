/*
 * Loads one page of DSalesInvTaxTotal rows for the session's tenant and POS code and responds with
 * a search result. A single WHERE clause, built from two fixed conditions, optional equality
 * filters and an optional fragment, serves both a count query and the ordered select. The
 * parameters are bound identically on each statement. Rows are paged in Java while reading, and
 * each kept row passes through getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DSalesInvTaxTotal;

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
import net.ixvavel.pos.beans.GJSDSalesInvTaxTotal;

public class GLoadJSDSalesInvTaxTotalList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Maps field names to the value each must equal. A key that matches no column is ignored, and
	 * a null or empty map adds nothing.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Set by subclasses and appended verbatim after the filters, so it must open with AND or a
	 * similar connective.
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
		return this.sessionHash;
	}
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	// Binds the parameters of addWhere in subclasses; returns the next parameter index.
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			// The cache table supplies the table name, column-to-field map, select column list and
			// ORDER BY.
			CacheTable ct = response.getCache().getCacheTable(DSalesInvTaxTotal.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// Condition order follows the cache table's key iteration. Both bind loops iterate the
			// same keys, so the n-th filter value fills the n-th filter placeholder.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			if (this.addWhere != null) {
				where += " " + this.addWhere;
			}
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			// The tenant number goes at index 1 (with 1 given as the default) and the POS code at
			// 2; filter values start at 3.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// A scratch bean receives each filter value, and the column binds it from there.
				DSalesInvTaxTotal filterObject = new DSalesInvTaxTotal();
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			// Runs only for fragments that contain a ?; with no filters, the hook starts at index
			// 3.
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			
			int numResults = 0;
			r = ps.executeQuery();
			// Only the last row's value is kept; if no row arrives, the count stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			// The select runs on a fresh statement, so every parameter is bound again below in the
			// same order. With no sorting, null goes to the ORDER BY builder.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				DSalesInvTaxTotal filterObject = new DSalesInvTaxTotal();
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			System.err.println(new Date() + ">> SQL: " + sql);
			
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");
			
			int cnt = 0;
			Paging resultPaging = Paging.getResultPaging(numResults,
					this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// For example, offset 10 and page size 5 skip rows 0 to 9, map rows 10 to 14 and stop
			// at cnt 15. A last page simply ends when the rows run out.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				DSalesInvTaxTotal obj = new DSalesInvTaxTotal();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		}
		catch (SQLException ex) {
			// The error is rethrown after printing, so respond is not reached; finally still
			// passes both the result set and statement to close.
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
	 * The converted object's key becomes the id, unique id and display value. The same object,
	 * after doubleToString, serves as both the detail data and the entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DSalesInvTaxTotal obj) {
		GJSDSalesInvTaxTotal jsObj = GJSDSalesInvTaxTotal.toJsDSalesInvTaxTotal(obj);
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
		return this.filterColumns;
	}

	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return this.addWhere;
	}

	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
}

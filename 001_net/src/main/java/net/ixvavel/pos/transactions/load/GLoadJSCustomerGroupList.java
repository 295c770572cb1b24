/*
 * Answers a session-bound JSON request with one page of customer group rows limited to the
 * caller's tenant and company. executeSql builds one WHERE clause and runs it twice: first in a
 * count query whose total goes to Paging.getResultPaging, then in a full column select ordered by
 * primary key and the requested sort order. Filters come from filterColumns, matched by field name
 * against the cached table's columns, plus an optional raw addWhere fragment whose placeholders
 * subclasses bind in addPSParameter. Rows inside the page window pass through getSearchResultEntry
 * into the SearchResult handed to the responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerGroup;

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
import net.ixvavel.pos.beans.GJSCustomerGroup;

public class GLoadJSCustomerGroupList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	private HashMap<String, Object> filterColumns;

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
	 * Hook for subclasses that put ? placeholders into addWhere: it must bind them starting at qp
	 * and return the next free index. By default it binds nothing and returns qp unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int qp) {
		return qp;
	}

	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			CacheTable ct = response.getCache().getCacheTable(
					CustomerGroup.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";

			// Adds one "column = ?" for each cache column whose field name is a key in
			// filterColumns. Keys that match no column are skipped silently. The binding loops
			// below walk the same column map, so the conditions and their values line up.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (this.addWhere != null) {
				where += " " + this.addWhere;
			}

			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;

			// Parameters are bound in the order of the WHERE text: tenant, company, filter
			// columns, then addWhere. Both numbers fall back to 1 when the responder lacks the
			// property.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerGroup filterObject = new CustomerGroup();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						ctc.setValue(filterObject, filterColumns.get(ctc
								.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) returns a single row; if none comes back, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			this.close(ps);
			this.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);

			// Reuses the same where string, so the select covers exactly the rows that were
			// counted. Sorting is optional: without it, null is passed as the sort order.
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			// This is a new statement, so numbering restarts at 1 and the whole binding sequence
			// is repeated.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerGroup filterObject = new CustomerGroup();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						ctc.setValue(filterObject, filterColumns.get(ctc
								.getFieldName()));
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
			// The page window comes from the total and the requested paging. Example: with offset
			// 20 and page size 10, rows 0 to 19 are skipped without building beans, rows 20 to 29
			// become entries, and the 31st row ends the loop.
			Paging resultPaging = Paging.getResultPaging(numResults, this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			while (r.next()) {
				if (cnt < offset) {
					cnt ++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt ++;
				CustomerGroup obj = new CustomerGroup();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = this.getSearchResultEntry(obj);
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
	 * Converts the bean to its JS form and runs doubleToString on it. Its key becomes the id, the
	 * unique id and the display value. The same object is set as the entry data and as the detail
	 * data.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerGroup obj) {
		GJSCustomerGroup jsObj = GJSCustomerGroup.toJsCustomerGroup(obj);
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

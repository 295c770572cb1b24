/*
 * Answers a session-bound request with one page of e-cash terminal rows for the current tenant and
 * point of sale. executeSql builds one WHERE clause from the tenant number, the pos code, any
 * filterColumns entries and an optional raw fragment. It runs that clause once as a count and once
 * as the full select, then walks the select's rows to cut out the requested page. Each kept row
 * becomes an EcashTerminal bean, is converted by getSearchResultEntry and is added to a
 * SearchResult sent through the responder. Paging, sorting and filters are read only inside
 * executeSql, so they must be set before it runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EcashTerminal;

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
import net.ixvavel.pos.beans.GJSEcashTerminal;

public class GLoadJSEcashTerminalList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names, not column names. Each key that matches a cache-table column's
	 * field name adds an equality test on that column, and keys matching no column are ignored.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Appended verbatim after the generated conditions with one leading space, so it has to begin
	 * with a connective such as AND. Any placeholders in it are bound by addPSParameter.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;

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
	 * Hook for subclasses that put placeholders into addWhere: pos is the first index after the
	 * tenant, pos-cd and filter parameters, and the return value must be the next free index. Here
	 * nothing is bound and pos comes back unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			// The cache table maps bean fields to columns and supplies the table name, the column
			// list and the ordering for both queries.
			CacheTable ct = response.getCache().getCacheTable(EcashTerminal.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// Adds one "column = ?" per filtered column, in the table's column iteration order.
			// Both binding loops below must walk the columns in this same order so each value
			// lands on its own placeholder.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (addWhere != null) {
				where += " " + addWhere;
			}
			System.err.println(new Date() + ">> SQL " + sql + where);

			// The count and the later select share this where string, so both see the same rows
			// and need the same parameters.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Bind order mirrors the clause order: tenant-no (1 when the property is absent), then
			// pos-cd, then filter values, then addWhere parameters. With one filter field, for
			// example, its value goes to index 3 and addPSParameter starts at 4.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && filterColumns.size() > 0) {
				EcashTerminal filterObject = new EcashTerminal();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The raw filter value is first stored in a scratch bean, so the column's
						// own setStatement can read it back and bind it with the column's type.
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			int numResults = 0;
			r = ps.executeQuery();
			// count(*) yields a single row; numResults stays 0 if no row comes back.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			// Same where clause and parameters as the count, plus ordering from the primary key
			// and the requested sort order, or null when no Sorting was set.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EcashTerminal filterObject = new EcashTerminal();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			System.err.println(new Date() + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");

			int cnt = 0;
			// Derives the offset and the page size from the total count and the requested paging.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// Rows are skipped and cut off here, not in SQL. With offset 20 and page size 10, rows
			// 0–19 only raise cnt, rows 20–29 become entries, and the row met at cnt 30 ends the
			// loop.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				EcashTerminal obj = new EcashTerminal();

				// Fills the bean from the result-set columns starting at index 1, in the order
				// getColumnList produced.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}
		// Reached only when nothing was thrown in the try, so a failed query sends no result;
		// SQLExceptions are printed and rethrown.
		response.respond(sr);
	}

	/**
	 * Converts the bean to its JSON form and runs doubleToString on it. Its key is used as id,
	 * unique id and display value, and the same object is attached both as entry data and as
	 * detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashTerminal obj) {
		GJSEcashTerminal jsObj = GJSEcashTerminal.toJsEcashTerminal(obj);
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

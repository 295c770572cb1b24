/*
 * Returns one page of e-cash transaction rows belonging to the current tenant and point of sale,
 * as a SearchResult sent to the responder. executeSql puts together a WHERE clause from the tenant
 * number, the pos code, optional equality filters taken from filterColumns and an optional raw
 * addWhere fragment. It counts the matches with that clause, then selects the full rows ordered by
 * primary key and sorting, and skips to the requested page while reading. Each kept row is loaded
 * into an EcashTransaction and turned into a search entry by getSearchResultEntry. Filters, paging
 * and sorting must be set before executeSql is called.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EcashTransaction;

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
import net.ixvavel.pos.beans.GJSEcashTransaction;

public class GLoadJSEcashTransactionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values. Only keys equal to some cache-table column's field
	 * name produce a condition; other keys have no effect.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Raw SQL appended after the generated conditions, preceded by a single space, so it must
	 * start with a connective like AND. Its ? placeholders are filled by addPSParameter.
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
	 * Subclass hook for binding addWhere placeholders. It receives the first unused parameter
	 * index and must return the next unused one; this version binds nothing and returns pos as
	 * given.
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
			// Looks up the column mapping for EcashTransaction, which gives the table name, column
			// list and ordering used by both queries.
			CacheTable ct = response.getCache().getCacheTable(EcashTransaction.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// One "column = ?" is appended per filtered column, following the table's column
			// iteration order. The two binding loops below follow the same order, which keeps each
			// value on its matching placeholder.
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

			// The count query and the select below share the where string, so the totals and the
			// page come from the same set of rows.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Parameters go in clause order: tenant-no (defaulting to 1), pos-cd, filter values,
			// then addWhere values. With two filter fields, for example, they take indexes 3 and 4
			// and addPSParameter starts at 5.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && filterColumns.size() > 0) {
				EcashTransaction filterObject = new EcashTransaction();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The value goes through a scratch bean so that the column's setStatement
						// binds it with that column's own type handling.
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
			// count(*) returns one row; if none arrives numResults remains 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			// Reuses the where clause, so the parameters are bound again in the same order, and
			// appends primary-key ordering refined by the sort order when a Sorting is present.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EcashTransaction filterObject = new EcashTransaction();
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
			// The offset and page size come from the total count combined with the requested
			// paging.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// Paging happens while reading, not in SQL. For offset 0 and page size 25, rows 0–24
			// become entries and the loop stops when cnt reaches 25.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				EcashTransaction obj = new EcashTransaction();

				// Reads the bean's fields from the row starting at column 1, matching the
				// getColumnList order in the select.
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
		// Only reached if the try finished without throwing, so a failed query sends no response
		// here; SQLExceptions are printed and rethrown.
		response.respond(sr);
	}

	/**
	 * Builds the JSON bean and runs doubleToString on it, then uses its key for the entry's id,
	 * unique id and display value. The same JSON object serves as both entry data and detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashTransaction obj) {
		GJSEcashTransaction jsObj = GJSEcashTransaction.toJsEcashTransaction(obj);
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

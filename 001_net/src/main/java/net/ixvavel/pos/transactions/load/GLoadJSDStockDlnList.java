/*
 * Answers a session-bound request with one page of DStockDln rows wrapped as search entries.
 * executeSql builds one WHERE clause from three sources: fixed scope conditions (tenant, POS code,
 * company, department, business unit) taken from the responder's properties, an equality test for
 * each filterColumns key that matches a cached column's field name, and the raw addWhere text.
 * That clause runs twice, first inside a count that sizes the paging and then inside an ordered
 * full select whose rows are skipped up to the page offset. Each kept row goes through
 * getSearchResultEntry, and the filled SearchResult is handed to the responder. Paging, sorting,
 * filters and addWhere are read during executeSql, so they have to be set before it runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DStockDln;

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
import net.ixvavel.pos.beans.GJSDStockDln;

public class GLoadJSDStockDlnList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Always answers true, declaring that this load needs a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names compared with each column's getFieldName; values are bound as
	 * equality parameters. Keys that match no column are ignored.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * Raw SQL appended after the generated conditions. The WHERE is already open, so the text must
	 * start with a connective such as AND. Any ? in it is bound by addPSParameter.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * Subclass hook that binds addWhere's placeholders starting at index pos and returns the next
	 * free index; this version binds nothing and returns pos unchanged.
	 */
	protected int addPSParameter(final PreparedStatement ps, int pos) {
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
			CacheTable ct = response.getCache().getCacheTable(
					DStockDln.class.getName());

			// The count and the later select share the same where string, so numResults counts
			// exactly the rows the select can return.
			String sql = "select count(*) from " + ct.getTableName();

			// These five placeholders always take indexes 1 to 5, and both binding blocks below
			// set them in this order.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";

			// Iterating the cache column map rather than filterColumns fixes the placeholder
			// order; both binding loops walk the same map, so indexes stay aligned. Two matching
			// fields a and b add "AND col_a = ?" and "AND col_b = ?" at indexes 6 and 7.
			if (filterColumns != null && filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(
							column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (addWhere != null) {
				where += " " + addWhere;
			}

			System.err.println((new Date()) + ">> SQL " + sql + where);

			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Missing numeric properties fall back to 1; pos-cd has no fallback.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// Each filter value is written into a scratch bean so that the column's own
				// setStatement binds it with that column's type.
				DStockDln filterObject = new DStockDln();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(
							column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject,
								filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null) {
				// The hook is only called when addWhere contains a question mark.
				if (addWhere.indexOf("?") > -1)
					qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();

			// count(*) yields a single row; zero stays if no row comes back.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			close(ps);
			close(r);

			System.err.println((new Date()) + ">> SQL: " + numResults);
			// The select is a new statement, so every parameter is bound again from index 1 in the
			// same order as for the count.
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				DStockDln filterObject = new DStockDln();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(
							column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject,
								filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null) {
				if (addWhere.indexOf("?") > -1)
					qp = addPSParameter(ps, qp);
			}
			System.err.println((new Date()) + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println((new Date()) + ">> SQL: execd.");
			int cnt = 0;
			// Derives the offset and page size from the total count and the requested paging,
			// which may be null.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			while (r.next()) {

				// Paging happens in Java. With offset 20 and pageSize 10, rows 0 to 19 are read
				// and dropped, rows 20 to 29 are mapped, and the loop breaks on the next row.
				if (cnt < offset) {
					cnt++;
					continue;
				}

				if (cnt >= offset + pageSize) {
					break;
				}

				cnt++;

				DStockDln obj = new DStockDln();
				// Fills the bean from the row, starting at column 1 in getColumnList order.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);

			}
			System.err.println((new Date()) + ">> SQL: DONE.");
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

		response.respond(sr);
	}

	/**
	 * Converts the bean to its JSON form and calls doubleToString before reading the key. That key
	 * becomes the id, the unique id and the display value, and the same JSON object serves as both
	 * detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DStockDln obj) {
		GJSDStockDln jsObj = GJSDStockDln.toJsDStockDln(obj);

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

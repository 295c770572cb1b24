/*
 * Answers a session-bound request with one page of purchase invoice rows wrapped in a
 * SearchResult. executeSql builds one WHERE clause from five scope columns, optional equality
 * filters from filterColumns and an optional raw addWhere fragment. It runs that clause twice,
 * first as a count and then as the full ordered row query, binding values in the same order both
 * times. Rows before the page offset are read and dropped in Java. getSearchResultEntry turns each
 * kept row into an entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DPurchaseInv;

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
import net.ixvavel.pos.beans.GJSDPurchaseInv;

public class GLoadJSDPurchaseInvList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	/**
	 * Keys are bean field names, not SQL column names. A key that matches no column of the cache
	 * table is ignored, and null or an empty map adds no filter.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * This raw SQL is appended after the generated conditions, so it must begin with a connective
	 * such as AND to stay valid.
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
	 * Hook for the ? markers of addWhere, called with the next free index. This version binds
	 * nothing and returns pos unchanged; executeSql calls it only when addWhere contains a ?.
	 */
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
			CacheTable ct = response.getCache().getCacheTable(DPurchaseInv.class.getName());

			String sql = "select count(*) from " + ct.getTableName();
			// One clause serves both queries, so the marker order set here fixes the binding order
			// in both passes.
			String where = "";
			{
				where += "  WHERE tenant_no = ? ";
				where += "  AND pos_cd = ? ";
				where += "  AND company_no = ? ";
				where += "  AND department_no = ? ";
				where += "  AND businessunit_no = ? ";
			}

			// Adds one marker per column whose field name is a filter key, in the key order of
			// getCacheTableColumns. The binding loops walk the same map, which keeps markers and
			// values aligned.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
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
			int qp = 1;

			// Each numeric scope value falls back to 1 when its property is missing; pos-cd has no
			// default.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// Each filter value is stored into a scratch bean and bound from it, so the
				// column's own type handling converts it.
				DPurchaseInv filterObject = new DPurchaseInv();

				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			int numResults = 0;
			r = ps.executeQuery();
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// The row query is ordered by the primary key, descending only if sorting asks for
			// DESC, so successive pages neither overlap nor skip rows.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);

			// A new statement restarts numbering at 1, and the values must follow exactly the
			// order used for the count.
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				DPurchaseInv filterObject = new DPurchaseInv();

				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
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
			Paging resultPaging = Paging.getResultPaging(numResults, this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			while (r.next()) {
				// The query returns every matching row. With offset 50 and page size 25, rows 51
				// to 75 are kept and the loop stops on row 76.
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				DPurchaseInv obj = new DPurchaseInv();
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}

			System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			// The exception is rethrown, so respond below is skipped and the caller sees the
			// failure.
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
	 * The converted object's key serves as id, unique id and display value, and one instance is
	 * shared by the entry and its detail.
	 */
	protected SearchResultEntry getSearchResultEntry(DPurchaseInv obj) {
		GJSDPurchaseInv jsObj = GJSDPurchaseInv.toJsDPurchaseInv(obj);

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

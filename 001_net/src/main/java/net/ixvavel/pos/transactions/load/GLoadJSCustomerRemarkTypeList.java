/*
 * Loads one page of customer remark types for a session-bound JSON request, limited by tenant and
 * point of sale only. The request's filterColumns, an optional addWhere fragment and the tenant
 * and pos values form a single WHERE clause. That clause is used first for a row count and then
 * for the full select. The count and the requested paging give the offset and page size. The
 * select is walked row by row, skipping up to the offset and stopping after one page, and each
 * kept row is wrapped by getSearchResultEntry and sent back in a SearchResult.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerRemarkType;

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
import net.ixvavel.pos.beans.GJSCustomerRemarkType;

public class GLoadJSCustomerRemarkTypeList extends AbstractJsonSqlTransaction {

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
	 * Override point for binding placeholders that a subclass writes into addWhere. It receives
	 * the next free index and must return the index after its last binding. The default returns qp
	 * as is.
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
					CustomerRemarkType.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";

			// One "column = ?" is added for each cache column whose field name is present in
			// filterColumns. Other keys are ignored. The binding loops walk the same column map,
			// so each placeholder gets its own value.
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

			// addWhere comes last, so any values it needs are bound after the filter columns.
			if (this.addWhere != null) {
				where += " " + this.addWhere;
			}

			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;

			// Only two fixed values precede the filters here: tenant, which defaults to 1, and the
			// pos code read without a default. There is no company condition in this query.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setString(qp++, response.getProperty("pos-cd"));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerRemarkType filterObject = new CustomerRemarkType();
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
			// The count arrives in one row; numResults remains 0 if the query returns none.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			this.close(ps);
			this.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);

			// The same where text, with the primary-key order and the optional sort order
			// appended, so the rows selected match the rows counted.
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			// A new statement starts at index 1 again, so tenant, pos code, filters and addWhere
			// values are all bound once more.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setString(qp++, response.getProperty("pos-cd"));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerRemarkType filterObject = new CustomerRemarkType();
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
			// Example: with a total of 25, offset 10 and page size 10, rows 0 to 9 are skipped,
			// rows 10 to 19 are kept, and the row at index 20 stops the loop.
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
				CustomerRemarkType obj = new CustomerRemarkType();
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
	 * Builds the entry from the JS form after doubleToString: the key serves as id, unique id and
	 * display value, and the object fills both data slots.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerRemarkType obj) {
		GJSCustomerRemarkType jsObj = GJSCustomerRemarkType.toJsCustomerRemarkType(obj);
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

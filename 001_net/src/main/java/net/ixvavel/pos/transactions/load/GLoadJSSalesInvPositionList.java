/*
 * Answers a session-bound list request for SalesInvPosition rows with one page of JSON-ready
 * search entries. executeSql builds one WHERE clause from the fixed tenant, pos code, company and
 * department conditions plus the optional filterColumns and addWhere. It runs that clause first as
 * a count query and then as an ordered select, binding the parameters in the same order both
 * times. The count sets the paging window, and getSearchResultEntry turns each row inside that
 * window into an entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesInvPosition;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import net.ixvavel.pos.beans.GJSSalesInvPosition;

public class GLoadJSSalesInvPositionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap <String, String> filter;

	/**
	 * Filter values keyed by bean field name rather than by column name; a key that matches no
	 * field of the cached table adds no condition and is never bound.
	 */
	private HashMap <String, Object> filterColumns;

	/**
	 * Raw SQL appended after the standard conditions and, in the list query, before the ORDER BY,
	 * so it must continue the WHERE clause, for example by starting with AND.
	 */
	private String addWhere;

	private Paging paging;

	private Sorting sorting;

	private String sessionHash;

	public boolean requiresSession() {
		return true;
	}

	/**
	 * @return the sessionHash
	 */
	public String getSessionHash() {
		return sessionHash;
	}

	/**
	 * @param sessionHash
	 *            the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * Hook for binding the '?' markers inside addWhere: it receives the next free parameter index
	 * and must return the index after its last bind. This version binds nothing and hands back the
	 * index it received.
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

			CacheTable ct = response.getCache().getCacheTable(SalesInvPosition.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			// --***** standardfilter ********************************************

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			// Conditions follow the iteration order of the cached column map; the binding loops
			// below walk the same map, which keeps each value on its own placeholder.
			if (filterColumns != null && filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (this.addWhere != null) {
				where += " " + addWhere;
			}

			System.err.println(new java.util.Date() + ">> SQL " + sql + where);

			ps = c.prepareStatement(sql + where);

			int qp = 1;

			// The four standard values are bound first because their placeholders open the WHERE
			// clause; missing numeric properties fall back to 1.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				// Each filter value is stored in a scratch bean first, because the column object
				// binds the statement parameter from a bean field.
				SalesInvPosition filterObject = new SalesInvPosition();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// Runs only when addWhere holds a question mark, after every fixed and filter value,
			// so an override starts at the next free index.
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
			System.err.println(new java.util.Date() + ">> SQL: " + numResults);
			// The list query reuses the exact WHERE text of the count, so the total and the listed
			// rows come from the same conditions; a new statement means every parameter is bound
			// again from index 1.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				SalesInvPosition filterObject = new SalesInvPosition();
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

			System.err.println(new java.util.Date() + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println(new java.util.Date() + ">> SQL: execd.");

			int cnt = 0;
			Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// Paging is done while reading. With offset 20 and page size 10, rows counted 0 to 19
			// are skipped, rows 20 to 29 become entries, and the loop stops on the 31st row.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				SalesInvPosition obj = new SalesInvPosition();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new java.util.Date() + ">> SQL: DONE.");
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

		// Reached only when nothing escaped the try block; an SQLException is printed and rethrown
		// after the finally block has closed the statements, so no result is sent.
		response.respond(sr);

	}

	/**
	 * The id, unique id and display value of the entry all take the JSON bean's key, and both the
	 * detail and the data hold that same JSON bean.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesInvPosition obj) {

		GJSSalesInvPosition jsObj = GJSSalesInvPosition.toJsSalesInvPosition(obj);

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

	/**
	 * @return the paging
	 */
	public Paging getPaging() {
		return this.paging;
	}

	/**
	 * @param paging
	 *            the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	/**
	 * @return the sorting
	 */
	public Sorting getSorting() {
		return this.sorting;
	}

	/**
	 * @param sorting
	 *            the sorting to set
	 */
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	/**
	 * @return the filterColumns
	 */
	public HashMap <String, Object> getFilterColumns() {
		return this.filterColumns;
	}

	/**
	 * @param filterColumns
	 *            the filterColumns to set
	 */
	public void setFilterColumns(HashMap <String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	/**
	 * @return the addWhere
	 */
	protected String getAddWhere() {
		return this.addWhere;
	}

	/**
	 * @param addWhere
	 *            the addWhere to set
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

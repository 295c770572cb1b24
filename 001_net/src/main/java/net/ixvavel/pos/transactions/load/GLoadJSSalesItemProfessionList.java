/*
 * Answers a session-bound list request for SalesItemProfession rows with one page of search result
 * entries. executeSql builds one WHERE clause from the tenant, company and department properties,
 * the filterColumns equalities and an optional addWhere fragment. It runs that clause twice: first
 * as a count(*) that sizes the paging, then as a full column select in primary key or requested
 * sort order. Both statements bind parameters in the same sequence, rows outside the page are
 * skipped in Java, and getSearchResultEntry converts each kept row before the responder is called.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesItemProfession;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Iterator;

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
import net.ixvavel.pos.beans.GJSSalesItemProfession;

public class GLoadJSSalesItemProfessionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	/**
	 * Keyed by bean field name, not column name; each key that matches a cache table column adds
	 * an "= ?" condition, other keys are ignored, and null or empty leaves only the three scope
	 * conditions.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * Raw SQL appended after the generated conditions, so it needs its own connective such as AND;
	 * if it holds a "?", addPSParameter has to bind that value.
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
	 * @param sessionHash the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * add PSParameter for special handling
	 */
	protected int addPSParameter(final PreparedStatement ps, int pos) {
		// Called only when addWhere contains "?", with pos as the next free index after the filter
		// values; an override must bind its values and return the index after its last one, while
		// this default binds nothing.
		return pos;
	}

	public void executeSql(Session session, IResponder response, final Connection c) throws Exception {

		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			CacheTable ct = response.getCache().getCacheTable(SalesItemProfession.class.getName());
			// The count and the later select share the same where string, so the total always
			// describes the same row set that is paged.
			String sql = "select count(*) from " + ct.getTableName();

			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// Matches the cache table's columns against filterColumns by field name; the
				// binding loops below walk the same map in the same way, which keeps each
				// placeholder aligned with its value.
				Iterator<String> ci = ct.getCacheTableColumns().keySet().iterator();
				while (ci.hasNext()) {
					String column = ci.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (addWhere != null) {
				where += " " + addWhere;
			}

			System.err.println(new java.util.Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// A missing property falls back to 1, so an unset scope still filters on 1 rather than
			// matching every tenant.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// The value is first set on a throwaway bean so the column's own setStatement
				// binds it with that column's type.
				SalesItemProfession filterObject = new SalesItemProfession();
				Iterator<String> ci = ct.getCacheTableColumns().keySet().iterator();
				while (ci.hasNext()) {
					String column = ci.next();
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

			int numResults = 0;
			r = ps.executeQuery();

			// count(*) yields one row, so numResults ends as that single value.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
			System.err.println(new java.util.Date() + ">> SQL: " + numResults);
			// ORDER BY comes from the primary key, passing the requested sort order when sorting
			// is set and null otherwise.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			// A new statement starts again at index 1, so every value is bound a second time in
			// the same order.
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				SalesItemProfession filterObject = new SalesItemProfession();
				Iterator<String> ci = ct.getCacheTableColumns().keySet().iterator();
				while (ci.hasNext()) {
					String column = ci.next();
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
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// With offset 20 and pageSize 10, rows 0 to 19 only raise cnt, rows 20 to 29 become
			// entries, and the row read when cnt reaches 30 ends the loop.
			while (r.next()) {
				// skip rows before the requested page, stop after it
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}

				cnt++;
				SalesItemProfession obj = new SalesItemProfession();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);

				sr.addData(sre);
			}
			System.err.println(new java.util.Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			// The exception is printed and rethrown, so respond below is reached only when both
			// queries succeed.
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
	 * @param obj the sales item profession to convert
	 * @return the search result entry
	 */
	protected SearchResultEntry getSearchResultEntry(SalesItemProfession obj) {
		// Uses the converted object's key as id, unique id and display value, and places that same
		// object as both detail data and entry data.
		GJSSalesItemProfession jsObj = GJSSalesItemProfession.toJsSalesItemProfession(obj);

		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();

		// Called before the object is attached, so both references carry the converted values.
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
		return paging;
	}

	/**
	 * @param paging the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	/**
	 * @return the sorting
	 */
	public Sorting getSorting() {
		return sorting;
	}

	/**
	 * @param sorting the sorting to set
	 */
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}

	/**
	 * @return the filterColumns
	 */
	public HashMap<String, Object> getFilterColumns() {
		return filterColumns;
	}

	/**
	 * @param filterColumns the filterColumns to set
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	/**
	 * @return the addWhere
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * @param addWhere the addWhere to set
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

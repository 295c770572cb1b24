/*
 * Answers a session-bound request with one page of DepartmentExchangeRate rows. The scope here is
 * narrower than for the stock-delivery loads: only tenant, company and department, with no POS
 * code, so all three scope parameters are integers. executeSql then adds an equality condition for
 * each filterColumns field that names a cached column, plus the raw addWhere text. The clause runs
 * once as a count, which fixes the paging, and once as an ordered select, of which only the
 * requested page is mapped. Each row becomes a SearchResultEntry through getSearchResultEntry, and
 * the SearchResult is sent through the responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DepartmentExchangeRate;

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
import net.ixvavel.pos.beans.GJSDepartmentExchangeRate;

public class GLoadJSDepartmentExchangeRateList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Always true, so this transaction is declared as needing a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private HashMap<String, String> filter;
	/**
	 * Field-name-to-value filters; entries whose key names no column add no condition and bind
	 * nothing.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * Raw SQL that follows the generated conditions, starting with a connective such as AND; its
	 * placeholders are bound by addPSParameter.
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
	 * Overridable hook that binds placeholders from addWhere starting at pos and returns the
	 * following index; the base version leaves pos unchanged.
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
					DepartmentExchangeRate.class.getName());

			// The same where string serves both queries, keeping the total consistent with the
			// rows selected.
			String sql = "select count(*) from " + ct.getTableName();

			// Three scope placeholders, bound as integers at indexes 1 to 3.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// The binding loops follow this same column map order, so the filter values take
				// indexes 4, 5 and so on in matching order.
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
			// Each scope number defaults to 1 when its property is absent.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// A scratch bean carries each filter value so that the column's setStatement binds
				// it by the column's type.
				DepartmentExchangeRate filterObject = new DepartmentExchangeRate();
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
			int numResults = 0;
			r = ps.executeQuery();

			// One row comes back from count(*), and its value is kept as the total.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			close(ps);
			close(r);

			System.err.println((new Date()) + ">> SQL: " + numResults);
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			// The select needs its own bindings, repeated in the same order starting at index 1.
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				DepartmentExchangeRate filterObject = new DepartmentExchangeRate();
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
			// Derives the offset and page size from the total count and the requested paging.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// Page 3 with 10 per page gives offset 20: rows 0 to 19 are dropped, rows 20 to 29 are
			// mapped, and the loop stops at the next row.
			while (r.next()) {

				if (cnt < offset) {
					cnt++;
					continue;
				}

				if (cnt >= offset + pageSize) {
					break;
				}

				cnt++;

				DepartmentExchangeRate obj = new DepartmentExchangeRate();
				// The bean is filled from the row starting at column 1.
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
	 * Builds the JSON form and calls doubleToString, then uses its key as the entry's id, unique
	 * id and display value. The same object fills both the detail and the entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DepartmentExchangeRate obj) {
		GJSDepartmentExchangeRate jsObj = GJSDepartmentExchangeRate
				.toJsDepartmentExchangeRate(obj);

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

/*
 * Answers a session-bound request with one page of DStockDlnPosition rows. executeSql restricts
 * rows to a tenant, POS code, company and department read from the responder, which is four scope
 * conditions with no business-unit test. It then appends one equality test for each filterColumns
 * entry that names a cached column, followed by any raw addWhere text. The combined clause first
 * drives a count used for paging and then an ordered select whose rows before the offset are
 * skipped. Each kept row is wrapped by getSearchResultEntry, and the SearchResult goes back
 * through the responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DStockDlnPosition;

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
import net.ixvavel.pos.beans.GJSDStockDlnPosition;

public class GLoadJSDStockDlnPositionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	/**
	 * Always true: this load is declared as needing a session.
	 */
	public boolean requiresSession() {
		return true;
	}

	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values. Only keys equal to some column's getFieldName
	 * produce a condition.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * Free SQL appended after the generated conditions; it must start with a connective, and any ?
	 * it contains is filled by addPSParameter.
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
	 * Subclasses override this to bind addWhere's placeholders from index pos onward and return
	 * the next index; by default nothing is bound.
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
					DStockDlnPosition.class.getName());

			// Both the count and the select reuse the same where text, so the page count matches
			// the rows the select returns.
			String sql = "select count(*) from " + ct.getTableName();

			// Four fixed placeholders, bound at indexes 1 to 4 in this order by both binding
			// blocks.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// The placeholders follow the column map's iteration order, and the binding loops
				// walk that same map, so each value lands on its own ?. One matching field adds
				// index 5.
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
			// Numeric properties default to 1 when missing; pos-cd is passed as returned.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// Values pass through a scratch bean so each column binds them with its own type.
				DStockDlnPosition filterObject = new DStockDlnPosition();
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

			// The count query returns one row holding the total.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			close(ps);
			close(r);

			System.err.println((new Date()) + ">> SQL: " + numResults);
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			// A fresh statement means every parameter, scope first and then filters, must be bound
			// again from index 1.
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				DStockDlnPosition filterObject = new DStockDlnPosition();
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
			// Builds the result paging from the total and the requested paging, which may be null.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// Rows are skipped in Java. With offset 0 and pageSize 25, the first 25 rows are
			// mapped and the loop breaks when it reads the 26th.
			while (r.next()) {

				if (cnt < offset) {
					cnt++;
					continue;
				}

				if (cnt >= offset + pageSize) {
					break;
				}

				cnt++;

				DStockDlnPosition obj = new DStockDlnPosition();
				// Copies the row into the bean starting at column 1, matching the getColumnList
				// order.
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
	 * Wraps the bean in its JSON form after doubleToString. Its key is used as id, unique id and
	 * display value, and the one JSON object is set both as detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DStockDlnPosition obj) {
		GJSDStockDlnPosition jsObj = GJSDStockDlnPosition
				.toJsDStockDlnPosition(obj);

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

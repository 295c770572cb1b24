/*
 * Loads one page of PurchaseInv rows for the tenant, pos code, company, department and business
 * unit taken from the responder's properties. Optional equality filters and an optional raw SQL
 * fragment narrow the rows further. executeSql counts the matches, then runs the ordered select
 * over the identical WHERE clause. It discards rows before the page offset and converts each kept
 * row in getSearchResultEntry. The count and the requested paging give the page returned with the
 * SearchResult, which the responder sends after the statements are closed.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PurchaseInv;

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
import net.ixvavel.pos.beans.GJSPurchaseInv;

public class GLoadJSPurchaseInvList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Field name to filter value. A key becomes a condition only if it matches a cache-table
	 * column's field name.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Appended unchanged after the built conditions, so it brings its own connector. Placeholders
	 * in it are bound by addPSParameter.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;

	/**
	 * Always true, so this transaction is marked as needing a session.
	 */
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
	 * Extension point that binds addWhere parameters from pos and returns the next position. As
	 * written, it binds nothing and returns pos unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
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
			// All table and column metadata here comes from the cache entry keyed by PurchaseInv's
			// class name.
			CacheTable ct = response.getCache().getCacheTable(
					PurchaseInv.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";
			// Builds the conditions in the key-set order of the column map. The two binding loops
			// below walk that same map, so each value lands on its matching placeholder.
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
			// The fixed scope values take positions 1 to 5 in WHERE order, with 1 passed as the
			// fallback for each numeric property.
			int qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// Values pass through this bean via setValue so setStatement can bind them as the
				// column's type.
				PurchaseInv filterObject = new PurchaseInv();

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
			// The hook is skipped unless addWhere contains a ?.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) gives exactly one row with the total.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed before the variables are reused for the second query.
			close(ps);
			close(r);
			System.err.println((new Date()) + ">> SQL: " + numResults);
			// The where string is shared with the count, so the parameters are bound again in the
			// same order.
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
				PurchaseInv filterObject = new PurchaseInv();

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
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			System.err.println((new Date()) + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println((new Date()) + ">> SQL: execd.");
			int cnt = 0;
			// The total and the requested paging produce the offset and page size used below. The
			// requested paging may be null if unset.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);

			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// With offset 10 and page size 5, rows 0 to 9 are skipped, rows 10 to 14 are added,
			// and the loop breaks at cnt 15.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}

				// ENDE: limitieren ergebnisse
				if (cnt >= offset + pageSize)
					break;

				cnt++;

				PurchaseInv obj = new PurchaseInv();
				// Each kept row is read into its own new bean.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println((new Date()) + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// Printed and rethrown, so the responder is not called, while the finally block closes
			// the statements.
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);

			close(r2);
			close(ps2);

		}
		// Sent only after the queries succeeded, with the resources already closed.
		response.respond(sr);
	}

	/**
	 * Converts the bean to its GJS form and calls doubleToString on it. Its key fills id, unique
	 * id and display value, and the same object serves as the detail and the entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(PurchaseInv obj) {
		GJSPurchaseInv jsObj = GJSPurchaseInv.toJsPurchaseInv(obj);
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

	/**
	 * Kept by reference and read when executeSql runs.
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * Protected, so it is set by subclasses or package code together with a matching
	 * addPSParameter.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

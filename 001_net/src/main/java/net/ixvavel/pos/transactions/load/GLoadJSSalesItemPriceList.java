/*
 * Produces a session-bound page of SalesItemPrice rows for a list request. executeSql limits the
 * table to one tenant, company and department, then narrows it by filterColumns and the optional
 * addWhere fragment. The same WHERE text drives a count query and then a select ordered by primary
 * key and sort order, with the parameters bound identically each time. The count fixes the paging
 * window, and each row inside it is wrapped by getSearchResultEntry before the SearchResult is
 * sent.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesItemPrice;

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
import net.ixvavel.pos.beans.GJSSalesItemPrice;

public class GLoadJSSalesItemPriceList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap <String, String> filter;

	/**
	 * Maps bean field names to required values; each key that names a field of the cached table
	 * adds an equality condition, and unknown keys are skipped.
	 */
	private HashMap <String, Object> filterColumns;

	/**
	 * Inserted verbatim after the standard and filter conditions and before the ORDER BY of the
	 * list query, so it must read as a continuation of the WHERE clause.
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
	 * Extension point for the '?' markers in addWhere: it is passed the next unused index and must
	 * return the index following its own binds. This version returns it unchanged.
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

			CacheTable ct = response.getCache().getCacheTable(SalesItemPrice.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			// --***** standardfilter ********************************************

			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			// Walks the cached column map in the same order as the two binding loops below; that
			// shared order lines each filter value up with its placeholder.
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

			// There is no pos_cd condition for this table, so three standard values are bound,
			// each defaulting to 1 when the property is missing.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				// A throwaway bean receives each filter value so the column object can bind the
				// statement parameter from its field.
				SalesItemPrice filterObject = new SalesItemPrice();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// Comes after every fixed and filter value because addWhere sits at the end of the
			// WHERE text, and is called only if addWhere contains a question mark.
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
			// Rebuilding the statement with the unchanged WHERE text keeps the listed rows
			// consistent with the total; every parameter is rebound from index 1.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				SalesItemPrice filterObject = new SalesItemPrice();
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
			// The window is computed from the total and the requested paging; sr receives the
			// resulting paging so the caller sees which slice was returned.
			Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// Every row up to the end of the page is fetched. With offset 10 and page size 5, rows
			// counted 0 to 9 are skipped, 10 to 14 are kept, and row 15 breaks out of the loop.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				SalesItemPrice obj = new SalesItemPrice();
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

		// Runs only when the try block finished normally; an SQLException is printed and rethrown,
		// and the finally block closes the statements first.
		response.respond(sr);

	}

	/**
	 * Converts the bean to its JSON form and uses that form's key for id, unique id and display
	 * value; detail and data both point to the same object.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesItemPrice obj) {

		GJSSalesItemPrice jsObj = GJSSalesItemPrice.toJsSalesItemPrice(obj);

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

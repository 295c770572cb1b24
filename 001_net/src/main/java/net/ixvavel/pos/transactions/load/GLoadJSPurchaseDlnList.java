/*
 * Loads one page of PurchaseDln rows for the tenant, pos code, company, department and business
 * unit read from the responder's properties. Optional equality filters and an optional raw SQL
 * fragment narrow the rows further. executeSql first counts the matches, then selects them ordered
 * by primary key or by the requested sort order. It skips rows up to the page offset in Java and
 * turns each kept row into a search entry through getSearchResultEntry. The count feeds
 * Paging.getResultPaging, and the filled SearchResult goes back through the responder after the
 * statements are closed.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PurchaseDln;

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
import net.ixvavel.pos.beans.GJSPurchaseDln;

@SuppressWarnings("unused")
public class GLoadJSPurchaseDlnList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	/**
	 * Maps bean field names to filter values. A key takes effect only when it equals the field
	 * name of a column in the cache table, so any other key is ignored.
	 */
	private HashMap<String, String> filter;
	private HashMap<String, Object> filterColumns;
	/**
	 * Raw SQL appended after the built conditions, so it needs its own connector such as AND. Any
	 * ? in it is bound through addPSParameter.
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
	 * Hook for binding the placeholders of addWhere, starting at pos and returning the next free
	 * position. Here it binds nothing, so a ? in addWhere stays unbound unless a subclass
	 * overrides this.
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
			// Table name, column list, field-to-column mapping and ordering all come from the
			// cache entry registered under PurchaseDln's class name.
			CacheTable ct = response.getCache().getCacheTable(
					PurchaseDln.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";
			// Adds one placeholder per cache-table column whose field name is a filterColumns key,
			// in the key-set order of the column map. The binding loops below walk the same map in
			// the same order, which keeps the positions aligned.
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
			// Positions 1 to 5 follow the order of the five fixed conditions above, and 1 is
			// passed as the fallback for each numeric property.
			int qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// Each filter value is first stored on this throwaway bean through setValue, so
				// that setStatement can bind it as that column's type.
				PurchaseDln filterObject = new PurchaseDln();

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
			// The hook runs only when addWhere contains a ?.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) yields one row, and its value is the total later used for paging.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
			System.err.println((new Date()) + ">> SQL: " + numResults);
			// Reuses the same where string, so the second statement needs the identical parameter
			// sequence, which is rebound below from position 1.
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
				PurchaseDln filterObject = new PurchaseDln();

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
			// The row total and the requested paging decide the offset and page size actually
			// used. The requested paging is null if it was never set. The returned paging object
			// is the one sent back to the client.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);

			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// Paging works by scrolling: every row before the offset is read and discarded. For
			// example, with offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29
			// become entries, and the loop stops when cnt reaches 30.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}

				// ENDE: limitieren ergebnisse
				if (cnt >= offset + pageSize)
					break;

				cnt++;

				PurchaseDln obj = new PurchaseDln();
				// Maps the current row onto a fresh bean, so each kept row gets its own object.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println((new Date()) + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// SQL errors are printed and rethrown, so no response is sent. The finally block still
			// closes the statements and result sets.
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);

			close(r2);
			close(ps2);

		}
		// Reached only when the query steps succeeded, after all resources are closed.
		response.respond(sr);
	}

	/**
	 * Converts the bean to its GJS form and calls doubleToString on it. Its key then serves as id,
	 * unique id and display value. The same object becomes both the detail data and the entry
	 * data.
	 */
	protected SearchResultEntry getSearchResultEntry(PurchaseDln obj) {
		GJSPurchaseDln jsObj = GJSPurchaseDln.toJsPurchaseDln(obj);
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
	 * Stores the given map by reference, and executeSql reads it at run time.
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * Protected, so only subclasses or same-package code can supply the raw fragment, paired with
	 * a matching addPSParameter.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

/*
 * Loads one page of e-cash transaction notes for the current tenant and point of sale and sends
 * them to the responder as a SearchResult. The shared WHERE clause in executeSql combines the
 * tenant number, the pos code, equality tests for fields named in filterColumns and an optional
 * raw addWhere fragment. A count query run with that clause sizes the result, and a second select
 * with the same clause plus ordering supplies the rows. Rows before the page offset are skipped
 * and the rest, up to the page size, become EcashTransactionNote beans converted by
 * getSearchResultEntry. Callers set filters, paging and sorting before executeSql.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EcashTransactionNote;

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
import net.ixvavel.pos.beans.GJSEcashTransactionNote;

public class GLoadJSEcashTransactionNoteList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Field-name-to-value filters. A key produces a condition only when it equals the field name
	 * of a column in the cache table; unknown keys are silently skipped.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Inserted unchanged after the generated conditions with one space before it, so it needs its
	 * own leading AND or similar. addPSParameter binds any placeholders it holds.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;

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
	 * Lets a subclass bind the placeholders of addWhere, starting at pos, the index after all
	 * built-in parameters, and returning the index after its last one. Here pos is returned
	 * untouched.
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
			// The cache table for EcashTransactionNote maps bean fields to columns and provides
			// the table name, the column list and the ordering for both queries.
			CacheTable ct = response.getCache().getCacheTable(EcashTransactionNote.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// Appends "column = ?" for each filtered column in the table's column iteration order.
			// The binding loops repeat that walk, so the nth value fills the nth filter
			// placeholder.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			if (addWhere != null) {
				where += " " + addWhere;
			}
			System.err.println(new Date() + ">> SQL " + sql + where);

			// Both the count and the select use this same where string, which keeps the reported
			// total consistent with the listed rows.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Binding follows the clause: tenant-no (1 if unset), pos-cd, each filter value, then
			// addWhere values. With no filters, for example, addPSParameter is handed index 3.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && filterColumns.size() > 0) {
				EcashTransactionNote filterObject = new EcashTransactionNote();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The filter value is set on a scratch bean first, and the column's
						// setStatement then reads it back and binds it according to the column
						// type.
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
			// The count query gives a single row; numResults is 0 if it gives none.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			// Same clause and bind order as the count, with primary-key ordering that uses the
			// requested sort order, or null without a Sorting.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EcashTransactionNote filterObject = new EcashTransactionNote();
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

			System.err.println(new Date() + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");

			int cnt = 0;
			// The total count and the requested paging together yield the offset and page size
			// used in the loop.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// The page is cut while iterating. For offset 10 and page size 5, rows 0–9 only
			// increment cnt, rows 10–14 become entries, and cnt 15 stops the loop.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				EcashTransactionNote obj = new EcashTransactionNote();

				// Loads the bean from the row beginning at column 1, in the column order used by
				// the select.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}
		// Runs only after the try completed normally, so a query failure leaves the response
		// unsent here; SQLExceptions are printed and rethrown.
		response.respond(sr);
	}

	/**
	 * Produces the JSON form of the note and calls doubleToString on it, then sets its key as id,
	 * unique id and display value. The same JSON object is stored as the entry data and the detail
	 * data.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashTransactionNote obj) {
		GJSEcashTransactionNote jsObj = GJSEcashTransactionNote.toJsEcashTransactionNote(obj);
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

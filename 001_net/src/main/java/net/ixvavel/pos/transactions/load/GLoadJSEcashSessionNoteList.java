/*
 * Lists EcashSessionNote rows for a session-bound request as one page of search-result entries.
 * executeSql puts the tenant number and "pos-cd" conditions, any filterColumns matches and
 * optional addWhere text into one WHERE clause. It runs that clause once as a count and once as an
 * ordered select. Paging.getResultPaging turns the count and the requested paging into an offset
 * and page size, and the rows in that window are turned into entries by getSearchResultEntry and
 * sent with response.respond.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EcashSessionNote;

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
import net.ixvavel.pos.beans.GJSEcashSessionNote;

public class GLoadJSEcashSessionNoteList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	// Filter
	private HashMap<String, String> filter;

	// Filter Columns
	private HashMap<String, Object> filterColumns;

	// ad where für erbende klassen...
	private String addWhere;
	
	// paging
	private Paging paging;

	// sorting
	private Sorting sorting;
	
	private String sessionHash;

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public String getSessionHash() {
		return sessionHash;
	}

	@Override
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
	
	/**
	 * Hook for subclasses whose addWhere has '?' marks: bind from pos and return the next unused
	 * position; here it returns pos unchanged.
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
			// All table metadata used below comes from the cache entry keyed by the bean's class
			// name.
			CacheTable ct = response.getCache().getCacheTable(EcashSessionNote.class.getName());
			String sql;
			
			sql = "select count(*) from " + ct.getTableName();

			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// Filter keys become conditions only when they equal a column's field name; the
			// placeholders follow the column map's order, which both binding loops repeat.
			if (filterColumns != null && filterColumns.size() > 0) {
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
			
			System.err.println(new java.util.Date() + ">> SQL " + sql + where);
			// The WHERE text is kept so the select reuses it with identical bindings.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Tenant number first, with 1 as the second argument of getIntProperty, then "pos-cd"
			// as a string.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));

			if (filterColumns != null && filterColumns.size() > 0) {
				// Each matched filter value goes into a fresh bean via setValue so setStatement
				// can bind it at qp; two matched filters use positions 3 and 4.
				EcashSessionNote filterObject = new EcashSessionNote();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// Called only when addWhere contains a '?'.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			
			int numResults = 0;
			r = ps.executeQuery();
			// The last value read wins; with no row numResults remains 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed now so ps and r can hold the select.
			this.close(ps);
			this.close(r);

			System.err.println(new java.util.Date() + ">> SQL: " + numResults);

			// Ordered by primary key, with the sort order when sorting is set and null otherwise.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);

			// The new statement needs all values bound again from position 1, in the count's
			// order.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EcashSessionNote filterObject = new EcashSessionNote();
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

			// Built from the total count and the requested paging.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// Rows before offset are skipped and the loop stops at offset + pageSize; offset 0
			// with pageSize 25 adds rows 0 to 24 and breaks on row 25.
			while (r.next()) {

				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				EcashSessionNote obj = new EcashSessionNote();
				// Reads the row into the bean starting at column 1, in select-list order.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new java.util.Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// Rethrown after printing, so response.respond is not reached on failure.
			ex.printStackTrace();
			throw ex;
		} finally {
			// Closes whatever is still open on both paths.
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

		response.respond(sr);
	}

	/**
	 * Calls doubleToString on the converted object before use; its key becomes id, unique id and
	 * display value, and the object is both detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashSessionNote obj) {
		GJSEcashSessionNote jsObj = GJSEcashSessionNote.toJsEcashSessionNote(obj);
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
	 * Bean field names mapped to required values; null or empty adds no conditions.
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * Appended raw after the generated conditions; any '?' in it must be bound by addPSParameter.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

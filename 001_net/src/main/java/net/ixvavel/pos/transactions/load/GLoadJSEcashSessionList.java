/*
 * Answers a session-bound list request for EcashSession rows as one page of search-result entries.
 * executeSql builds one WHERE clause from the tenant number and "pos-cd" placeholders, from
 * filterColumns entries matching cached columns, and from optional addWhere text. It uses that
 * clause for a count query and then for an ordered select. The count and the requested paging give
 * an offset and page size, and only rows inside that window become entries through
 * getSearchResultEntry before the result goes to response.respond.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EcashSession;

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
import net.ixvavel.pos.beans.GJSEcashSession;

public class GLoadJSEcashSessionList extends AbstractJsonSqlTransaction {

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
	 * Override when addWhere holds '?' placeholders: bind them from pos on and return the next
	 * free position; this version binds nothing.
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
			// The cache entry found by the bean's class name supplies table name, columns,
			// ordering and field mapping.
			CacheTable ct = response.getCache().getCacheTable(EcashSession.class.getName());
			String sql;
			
			sql = "select count(*) from " + ct.getTableName();

			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// A condition is added only for filter keys that equal a column's field name, in the
			// column map's iteration order; the binding loops depend on that same order.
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
			// Count query first; its total drives the paging of the select below.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Position 1 is the tenant number, with 1 as the second argument of getIntProperty,
			// and position 2 is the "pos-cd" property bound as a string.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));

			if (filterColumns != null && filterColumns.size() > 0) {
				// Filter values pass through a fresh bean so setStatement can read each back into
				// position qp; two matched filters land on positions 3 and 4.
				EcashSession filterObject = new EcashSession();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// The hook runs only when addWhere contains a '?'.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			
			int numResults = 0;
			r = ps.executeQuery();
			// If no row comes back, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed before the variables are reused for the select.
			this.close(ps);
			this.close(r);

			System.err.println(new java.util.Date() + ">> SQL: " + numResults);

			// Same WHERE text as the count, so the select covers the same rows; ordering uses the
			// sort order if sorting is set, else null.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);

			// Parameters are bound again from position 1 on the new statement, in the count's
			// order.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EcashSession filterObject = new EcashSession();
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

			// With offset 40 and pageSize 20, rows 0 to 39 are skipped, rows 40 to 59 become
			// entries, and row 60 ends the loop.
			while (r.next()) {

				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				EcashSession obj = new EcashSession();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new java.util.Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// Printed and rethrown, so no response is sent when a query fails.
			ex.printStackTrace();
			throw ex;
		} finally {
			// Runs on success and failure alike.
			close(r);
			close(ps);
			close(r2);
			close(ps2);
		}

		response.respond(sr);
	}

	/**
	 * Calls doubleToString on the converted object, uses its key as id, unique id and display
	 * value, and attaches the same object as both detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(EcashSession obj) {
		GJSEcashSession jsObj = GJSEcashSession.toJsEcashSession(obj);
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
	 * Field names mapped to the values their columns must equal; keys matching no column are
	 * ignored.
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * Raw SQL added after the generated conditions; its '?' marks are bound through
	 * addPSParameter.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

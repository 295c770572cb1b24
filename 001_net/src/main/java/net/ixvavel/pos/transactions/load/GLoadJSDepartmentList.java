/*
 * Answers a session-bound list request for Department rows as one page of search-result entries.
 * executeSql builds a single WHERE clause from the fixed tenant, company and department
 * placeholders, from any filterColumns entries that match a cached column, and from the optional
 * addWhere text. It runs that clause twice, first as a count and then as an ordered select. The
 * count goes to Paging.getResultPaging, whose offset and page size decide which selected rows
 * getSearchResultEntry turns into entries before response.respond sends them.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Department;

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
import net.ixvavel.pos.beans.GJSDepartment;

public class GLoadJSDepartmentList extends AbstractJsonSqlTransaction {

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
	 * Subclasses that put '?' into addWhere bind those values here, starting at pos, and return
	 * the next free position; this version binds nothing and returns pos unchanged.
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
 
			// The table name, column list, order-by and column-to-field mapping all come from the
			// cache entry keyed by the bean's class name.
			CacheTable ct = response.getCache().getCacheTable(Department.class.getName());
			String sql;
			
			sql = "select count(*) from " + ct.getTableName();

			String where = "";

			where += "  WHERE tenant_no = ? ";			
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			
			// Only filter keys equal to a cached column's field name add a condition, so the
			// placeholders follow the column map's iteration order, and both binding loops below
			// must walk the map the same way.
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
			// The count and the later select share this WHERE text, so both need the same values
			// bound in the same order.
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			
			// Positions 1 to 3 are the fixed placeholders, each looked up with 1 as the second
			// argument.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				// Each filter value is first put into a fresh bean through setValue so
				// setStatement can read it back into position qp; two matched filters take
				// positions 4 and 5.
				Department filterObject = new Department();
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
			
			int numResults = 0;
			r = ps.executeQuery();
			// Only the last value read is kept; if no row comes back, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed here because ps and r are reused for the select.
			this.close(ps);
			this.close(r);

			System.err.println(new java.util.Date() + ">> SQL: " + numResults);

			// The primary-key order-by gets the sort order when sorting is set and null otherwise.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);

			// A new statement needs every parameter again from position 1, in the count's order.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				Department filterObject = new Department();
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

			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// Rows before offset are skipped and reading stops at offset + pageSize; with offset
			// 20 and pageSize 10, rows 0 to 19 are skipped, 20 to 29 added, and row 30 breaks.
			while (r.next()) {

				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				Department obj = new Department();
				// Fills the bean from the current row starting at column 1, matching the select's
				// column list.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new java.util.Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// Rethrown after printing, so response.respond below is skipped on failure.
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
	 * The converted object has doubleToString called first; its key serves as id, unique id and
	 * display value, and the same object is both detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(Department obj) {
		GJSDepartment jsObj = GJSDepartment.toJsDepartment(obj);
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
	 * Keys are bean field names and values are what each matching column must equal; null or empty
	 * adds no conditions.
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * Appended after the generated conditions; each '?' in it must be bound by an overriding
	 * addPSParameter.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

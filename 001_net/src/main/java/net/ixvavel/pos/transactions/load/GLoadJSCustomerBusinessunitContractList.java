/*
 * Loads one page of customer business-unit contract rows and sends them as a search result.
 * executeSql gets the table through the response cache and builds one WHERE clause from the
 * tenant, company, department and business-unit scope, the filter columns and an optional addWhere
 * fragment. It runs a count query and then a data query with that clause, skips to the page offset
 * and turns each row into an entry through getSearchResultEntry. Callers set filterColumns, paging
 * and sorting before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerBusinessunitContract;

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
import net.ixvavel.pos.beans.GJSCustomerBusinessunitContract;

public class GLoadJSCustomerBusinessunitContractList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Keyed by bean field name, not column name. Each key that matches a column's field name adds
	 * one equality condition, and other keys are ignored.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Raw SQL appended after the built conditions, so it must carry on the WHERE clause, for
	 * example by starting with AND.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;


	public GLoadJSCustomerBusinessunitContractList() {
	}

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
	 * Binds the placeholders of addWhere starting at pos and returns the next free index; this
	 * default binds nothing. It is called only when addWhere contains a question mark, after the
	 * scope and filter values are bound.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {

		/*
		 * create result
		 */
		SearchResult sr = new SearchResult();

		/*
		 * execute
		 */
		PreparedStatement ps = null;
		ResultSet r = null;

		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {

			// count
			CacheTable ct = response.getCache().getCacheTable(CustomerBusinessunitContract.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			// Placeholders are bound by position, so their order (scope columns, then filter
			// columns, then addWhere) must match the binding calls below.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// The binding loops walk the same column map, so filter placeholders and values
				// line up as long as its iteration order stays the same between loops.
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
			ps = c.prepareStatement(sql + where);
			int qp = 1;
			// Scope values come from response properties and default to 1 when absent.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerBusinessunitContract filterObject = new CustomerBusinessunitContract();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The value is first stored on a throwaway bean so that setStatement can
						// bind it from that bean through the column's own type handling.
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
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Closed here because ps and r are reused for the data query, and the finally block
			// only reaches the latest ones.
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// get data
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			// Reuses the count query's WHERE clause so the page is cut from the same rows that
			// were counted; with no sorting, null is passed as the sort order.
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerBusinessunitContract filterObject = new CustomerBusinessunitContract();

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

			// calculate paging
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// Rows before the offset are read and skipped. With offset 20 and page size 10, rows 0
			// to 19 are skipped and rows 20 to 29 become entries; at the next row cnt is 30, so
			// the loop stops.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				CustomerBusinessunitContract obj = new CustomerBusinessunitContract();
				// Fills the bean from the current row, starting at column index 1.
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (java.sql.SQLException ex) {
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
	 * Converts the bean to its JSON form and uses its key as id, unique id and display value,
	 * calling doubleToString before the key is read. The same JSON object serves as both detail
	 * data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerBusinessunitContract obj) {
		GJSCustomerBusinessunitContract jsObj = GJSCustomerBusinessunitContract.toJsCustomerBusinessunitContract(obj);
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

	public Paging getPaging()
    {
		return paging;
    }

	public void setPaging(Paging paging)
    {
		this.paging = paging;
    }

	public Sorting getSorting()
    {
		return sorting;
    }

	public void setSorting(Sorting sorting)
    {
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

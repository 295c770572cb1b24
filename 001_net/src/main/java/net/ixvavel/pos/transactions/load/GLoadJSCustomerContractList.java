/*
 * Loads one page of customer contract rows as a search result, scoped only by tenant and company.
 * executeSql builds a WHERE clause from that scope, adds one equality condition per filterColumns
 * key that names a column field, and then appends addWhere. It runs a count with that clause, then
 * a key-ordered data query with the same clause. It skips rows before the page offset and converts
 * each page row through getSearchResultEntry. Paging, sorting and filters are read from fields, so
 * they must be set before executeSql.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerContract;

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
import net.ixvavel.pos.beans.GJSCustomerContract;

public class GLoadJSCustomerContractList extends AbstractJsonSqlTransaction {


	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Field names mapped to required values; names matching no column are dropped.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Text joined to the generated conditions with only a space, so it must begin with AND or
	 * another connector.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;


	public GLoadJSCustomerContractList() {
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
	 * Overridable binder for the question marks in addWhere. It starts at pos and returns the next
	 * unused index; this version binds none.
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
			CacheTable ct = response.getCache().getCacheTable(CustomerContract.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			// Two scope placeholders open the clause. The binding code must follow the same order
			// of scope, filters, then addWhere.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// Both binding loops iterate this same map, keeping each filter placeholder
				// aligned with its value.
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
			// Scope values fall back to 1 when the response lacks the property.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerContract filterObject = new CustomerContract();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The value is set on a temporary bean first so the column binds it with
						// its own type.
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
			// count(*) gives a single row; without one the total stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			// Released before ps and r are reassigned, since the finally block closes only the
			// current ones.
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// get data
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			// Count and data queries share one WHERE clause; a null sorting passes null as the
			// sort order.
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerContract filterObject = new CustomerContract();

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

			// Rows are skipped until the offset is reached. With offset 10 and page size 5, rows
			// 10 to 14 are mapped and the loop breaks at cnt 15.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				CustomerContract obj = new CustomerContract();
				// Reads the row into the bean starting at column index 1.
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (java.sql.SQLException ex) {
			// Rethrown after logging, so no response is sent on failure.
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
	 * Wraps the JSON form of the contract in an entry, using its key for id, unique id and display
	 * value once doubleToString has run.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerContract obj) {
		GJSCustomerContract jsObj = GJSCustomerContract.toJsCustomerContract(obj);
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

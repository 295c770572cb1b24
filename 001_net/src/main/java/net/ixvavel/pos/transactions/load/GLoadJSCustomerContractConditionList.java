/*
 * Loads one page of customer contract condition rows as a search result, scoped by tenant, company
 * and department but not business unit. executeSql builds a single WHERE clause from that scope,
 * equality filters for matching filterColumns entries and an optional addWhere fragment. It counts
 * matching rows, then selects them in key order, skips to the requested offset and maps each page
 * row through getSearchResultEntry. The filter, paging and sorting setters must be called before
 * executeSql so both queries see them.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerContractCondition;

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
import net.ixvavel.pos.beans.GJSCustomerContractCondition;

public class GLoadJSCustomerContractConditionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values; a null or empty map adds no conditions.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Appended verbatim after the generated conditions, so it has to start with a connector such
	 * as AND.
	 */
	private String addWhere;
	private Paging paging;
	private Sorting sorting;

	private String sessionHash;


	public GLoadJSCustomerContractConditionList() {
	}

	/**
	 * Marks this transaction as one that needs a session.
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
	 * Hook for binding addWhere placeholders: receives the first free index and must return the
	 * one after its last binding. The default returns pos unchanged.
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
			CacheTable ct = response.getCache().getCacheTable(CustomerContractCondition.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			// Three scope placeholders come first; filter placeholders follow in column-map order,
			// then any from addWhere, and the binding code repeats that exact order.
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					// Only columns whose field name is a key of filterColumns get a condition.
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
			// Each scope number defaults to 1 when the response has no such property.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerContractCondition filterObject = new CustomerContractCondition();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The value passes through a fresh bean so setStatement binds it with the
						// column's type.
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
			// The last row read sets the total; an empty result leaves it at 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// get data
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			// Same WHERE clause as the count, so the total and the page agree.
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			// set filter values
			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerContractCondition filterObject = new CustomerContractCondition();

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

			// Skips rows until cnt reaches offset, then maps up to pageSize rows. For offset 0 and
			// page size 25, rows 0 to 24 are mapped and the loop breaks when cnt is 25.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				CustomerContractCondition obj = new CustomerContractCondition();
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (java.sql.SQLException ex) {
			// Logs and rethrows, leaving cleanup to finally and skipping respond.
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
	 * Builds a list entry whose id, unique id and display value are all the JSON object's key,
	 * read after doubleToString. The same object is set as detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerContractCondition obj) {
		GJSCustomerContractCondition jsObj = GJSCustomerContractCondition.toJsCustomerContractCondition(obj);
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

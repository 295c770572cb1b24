/*
 * Returns one page of EmployeeContract rows limited to the caller's tenant, company, department
 * and business unit, as a SearchResult. executeSql counts the matching rows first. It then selects
 * all mapped columns under the same conditions, ordered by primary key with the order taken from
 * sorting, reading past the rows before the page and stopping after it. Extra conditions come from
 * filterColumns as equality tests and from addWhere as raw SQL, whose '?' placeholders
 * addPSParameter fills. Rows become entries through getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeContract;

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
import net.ixvavel.pos.beans.GJSEmployeeContract;

public class GLoadJSEmployeeContractList extends AbstractJsonSqlTransaction {
	private final static long serialVersionUID = 1L; 
	private HashMap<String,String> filter;
	/**
	 * Maps bean field names to required values. Each matched column adds one equality condition,
	 * and unmatched keys are dropped without notice.
	 */
	private HashMap <String,Object> filterColumns;	
	/**
	 * Raw SQL added onto the WHERE clause after the last condition and before the ORDER BY; set
	 * through the protected setter.
	 */
	private String addWhere ;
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
	 * Hook for addWhere placeholders: it receives the first unbound index and returns the next
	 * one. Here it binds nothing.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	/**
	 * Runs two queries on the same connection over the same where string: a count that feeds the
	 * paging, then the row select. Scope ids come from response properties, and each defaults to 1
	 * when absent.
	 */
	public void executeSql(Session session, IResponder response, java.sql.Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {

			final CacheTable ct = response.getCache().getCacheTable(EmployeeContract.class.getName()) ;
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? "; 
			where += "  AND department_no = ? "; 
			where += "  AND businessunit_no = ? "; 
			if (filterColumns != null && filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			if (addWhere != null) {
				where += " " + addWhere;
			}
			System.err.println(new Date() + ">> SQL " + sql + where );
			ps = c.prepareStatement(sql + where);
			
			
			// The four scope parameters take indexes 1 to 4. Filter values follow in cache table
			// map order, then addWhere's parameters.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				final EmployeeContract filterObject = new EmployeeContract();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// Goes through a throwaway bean so the column binds the value with its own
						// type handling.
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName())); 
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps,qp);
			}
			
            int numResults = 0;
			r = ps.executeQuery();
			while(r.next()) {
				numResults = r.getInt(1);
			}
			// The count statement is closed before ps is reused for the select; the finally block
			// covers the second one.
			super.close(ps);
			super.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			// Appends the primary key ORDER BY, passing the requested sort order, or null when no
			// sorting is set.
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				final EmployeeContract filterObject = new EmployeeContract();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName())); 
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps,qp);
			}
			
			System.err.println(new Date() + ">> SQL: " + sql);
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");
			
			int cnt = 0;
			

			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// Example with offset 0 and page size 25 over 60 rows: rows 0 to 24 are converted and
			// added, and the loop breaks on row 25 without reading the rest. A page size of 0
			// breaks on the first row at the offset, so the page comes back empty.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
				} else if (cnt >= (offset + pageSize)) {
					break;
				} else {
					cnt++;
					final EmployeeContract obj = new EmployeeContract();
					ct.getResult(obj, r, 1);
					final SearchResultEntry sre = getSearchResultEntry(obj);
					sr.addData(sre);
				}
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {
			super.close(r);
			super.close(ps);
			super.close(r2);
			super.close(ps2);

		}
		response.respond(sr);
	}
	/**
	 * Converts the bean to its JS form and wraps it. The key, read after doubleToString, is used
	 * for id, unique id and display value alike.
	 */
	protected SearchResultEntry getSearchResultEntry(EmployeeContract obj) {
		final GJSEmployeeContract jsObj = GJSEmployeeContract.toJsEmployeeContract(obj);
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

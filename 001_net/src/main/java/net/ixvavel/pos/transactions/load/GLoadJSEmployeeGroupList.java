/*
 * Serves a paged list of EmployeeGroup rows restricted to the caller's tenant and company.
 * executeSql runs a count(*) over the conditions to size the page. It then runs a full column
 * select with the same conditions in primary key order and keeps only the rows between the page
 * offset and offset plus page size. Equality filters from filterColumns and a raw addWhere suffix
 * can narrow both queries. getSearchResultEntry turns each kept bean into a result entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeGroup;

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
import net.ixvavel.pos.beans.GJSEmployeeGroup;

public class GLoadJSEmployeeGroupList extends AbstractJsonSqlTransaction {
	private final static long serialVersionUID = 1L; 
	private HashMap<String,String> filter;
	/**
	 * Maps field name to value. Each key that matches a cache table column adds ' AND <column> = ?
	 * ' to both queries.
	 */
	private HashMap <String,Object> filterColumns;	
	/**
	 * Raw SQL added verbatim at the end of the WHERE clause of both queries.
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
	 * Must return the index that follows its last bind, because the caller writes the result back
	 * to qp. Returning pos as is means no parameters were added.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	/**
	 * Only tenant and company scope the query, each read from the response with 1 as the default.
	 * Any SQLException is logged and rethrown after the finally block closes the statements, and
	 * no response is sent then.
	 */
	public void executeSql(Session session, IResponder response, java.sql.Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			final CacheTable ct = response.getCache().getCacheTable(EmployeeGroup.class.getName()) ;
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? "; 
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
			
			
			// Tenant binds at 1 and company at 2; filter values start at 3 in cache table map
			// order.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				final EmployeeGroup filterObject = new EmployeeGroup();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName())); 
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			// addPSParameter runs only when addWhere has a '?', so an addWhere without
			// placeholders needs no override.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps,qp);
			}
			
            int numResults = 0;
			r = ps.executeQuery();
			// Reads the single count row; with no row, numResults stays 0.
			while(r.next()) {
				numResults = r.getInt(1);
			}
			super.close(ps);
			super.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			// The where string from the count is reused unchanged, so both queries select the same
			// rows.
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				final EmployeeGroup filterObject = new EmployeeGroup();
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

			// Rows before the offset are read and discarded, so the cost grows with the offset.
			// With offset 100 and page size 20, the loop reads 121 rows, keeps rows 100 to 119 and
			// breaks on row 120.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
				} else if (cnt >= (offset + pageSize)) {
					break;
				} else {
					cnt++;
					final EmployeeGroup obj = new EmployeeGroup();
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
	 * Builds an entry whose id, unique id and display value are all the JS object's key, with that
	 * object attached as both data and detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(EmployeeGroup obj) {
		final GJSEmployeeGroup jsObj = GJSEmployeeGroup.toJsEmployeeGroup(obj);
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

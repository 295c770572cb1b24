/*
 * Answers a paged list request for EmployeeContractAttTime rows scoped to the caller's tenant, POS
 * code, company, department and business unit. executeSql builds one WHERE clause and runs it as a
 * count(*) to size the paging. It then runs the same clause as a full column select in primary key
 * order and skips ahead to the requested page. filterColumns adds equality tests, and addWhere
 * adds a raw SQL suffix whose placeholders addPSParameter binds. Each kept row goes through
 * getSearchResultEntry before the SearchResult is sent.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeContractAttTime;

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
import net.ixvavel.pos.beans.GJSEmployeeContractAttTime;

public class GLoadJSEmployeeContractAttTimeList extends AbstractJsonSqlTransaction {
	private final static long serialVersionUID = 1L; 
	private HashMap<String,String> filter;
	/**
	 * Keyed by bean field name, not column name; keys that match no column of the cache table are
	 * ignored.
	 */
	private HashMap <String,Object> filterColumns;	
	/**
	 * Appended as is right after the last condition of the WHERE clause, so it has to start with a
	 * connective such as AND.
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
	 * Called only when addWhere contains '?', with the next free parameter index, and returns the
	 * index after its last bind. This version binds nothing, so a subclass that adds placeholders
	 * overrides it.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	/**
	 * Both queries share the same where string and the same binding order, so the page is cut from
	 * the counted rows. Missing int properties default to 1. An SQLException is printed and
	 * rethrown, and the response is sent only when both queries succeed.
	 */
	public void executeSql(Session session, IResponder response, java.sql.Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		
		try {

			final CacheTable ct = response.getCache().getCacheTable(EmployeeContractAttTime.class.getName()) ;
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? "; 
			where += "  AND department_no = ? "; 
			where += "  AND businessunit_no = ? "; 
			// Iterates the cache table's column map; the binding loops below walk the same map in
			// the same order, which keeps placeholders and values aligned.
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
			
			
			// Uses the 1-based JDBC index. The five scope values take 1 to 5, so two matching
			// filters take 6 and 7 and addWhere's parameters start at 8.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				// Each value is stored in a fresh bean and bound from it, so the column's own
				// setter does any type conversion.
				final EmployeeContractAttTime filterObject = new EmployeeContractAttTime();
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
			
            int numResults = 0;
			r = ps.executeQuery();
			// count(*) returns one row; numResults stays 0 if none arrives.
			while(r.next()) {
				numResults = r.getInt(1);
			}
			super.close(ps);
			super.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
			sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				final EmployeeContractAttTime filterObject = new EmployeeContractAttTime();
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
			

			// The adjusted paging from getResultPaging sets the offset and page size below and is
			// also returned to the client with the rows.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// Paging happens client-side. With offset 20 and page size 10, rows 0–19 are read and
			// skipped, rows 20–29 are kept, and the loop stops on row 30. The rows come in primary
			// key order, descending only if sorting asks for DESC.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
				} else if (cnt >= (offset + pageSize)) {
					break;
				} else {
					cnt++;
					final EmployeeContractAttTime obj = new EmployeeContractAttTime();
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
	 * doubleToString runs before the key is read. That key then serves as id, unique id and
	 * display value, and the same JS object is set as both entry data and detail data. Protected
	 * so subclasses can shape entries differently.
	 */
	protected SearchResultEntry getSearchResultEntry(EmployeeContractAttTime obj) {
		final GJSEmployeeContractAttTime jsObj = GJSEmployeeContractAttTime.toJsEmployeeContractAttTime(obj);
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

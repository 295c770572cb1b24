/*
 * Answers a session-bound request with one page of sales credit rows from the table the cache maps
 * to SalesCredit, limited to the tenant, company and department read from the responder
 * properties. executeSql builds one WHERE clause and runs it twice: first as a count to size the
 * paging, then as a full ordered select whose rows are skipped until the requested page starts.
 * Callers set filterColumns, paging and sorting before executeSql runs, and a subclass can add
 * setAddWhere text and bind its placeholders through addPSParameter. Each kept row becomes a
 * search result entry through getSearchResultEntry, and the finished result goes out through
 * response.respond.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesCredit;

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
import net.ixvavel.pos.beans.GJSSalesCredit;

public class GLoadJSSalesCreditList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names, not column names. A key that matches a cached column's field name
	 * adds an equality test on that column, and keys that match no column are ignored.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Raw SQL appended after the generated conditions. Any ? in it gets a value only if an
	 * override of addPSParameter binds it.
	 */
	private String addWhere;

	private Paging paging;
	private Sorting sorting;

	
	private String sessionHash;
	
	@Override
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
	 * Hook for the placeholders in addWhere. It receives the next free parameter index and must
	 * return the index after the last one it binds; here it binds nothing and returns pos
	 * unchanged.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {

		SearchResult sr = new SearchResult();

		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			
			CacheTable ct = response.getCache().getCacheTable(SalesCredit.class.getName());		
			
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			
			// Both queries share this where string, so the filter placeholders are appended here
			// in keySet order and bound in that same order below. The map must stay unchanged
			// between the two passes.
			if (filterColumns != null && filterColumns.size() > 0) {
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			
			if (addWhere != null)
				where += " " + addWhere;
			
			System.err.println(new Date() + ">> SQL " + sql + where);
			
			ps = c.prepareStatement(sql + where);
			
			// Bind order must mirror the clause: tenant, company, department, then filters, then
			// addWhere. Each missing property defaults to 1.
			int qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			
			
			if (filterColumns!= null && filterColumns.size() > 0) {
				// A scratch bean receives each filter value, so the column's own setStatement
				// binds it with that column's type.
				SalesCredit filterObject = new SalesCredit();
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			
			
			int numResults = 0;
			
			r = ps.executeQuery();
			// count(*) yields a single row, and numResults stays 0 if no row comes back.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			this.close(ps);
			this.close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			
			// Reuses the same where string, so every parameter is bound again on the new
			// statement. Without sorting, getPrimaryKeyOrderBy receives null.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " +  ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			

			if (filterColumns!= null && filterColumns.size() > 0) {
				SalesCredit filterObject = new SalesCredit();
				for(String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if(filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			
			
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}

			System.err.println(new Date() + ">> SQL: " + sql);
			
			r = ps.executeQuery();
			
			System.err.println(new Date() + ">> SQL: execd.");
			
			int cnt = 0;

			// Offset and page size come from the total count and the requested paging. For
			// example, with offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29
			// become entries, and the loop breaks when cnt reaches 30.
			Paging resultPaging = Paging.getResultPaging(numResults, paging); 
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			
			sr.setPaging(resultPaging);
			
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
								
				if (cnt >= offset + pageSize)
					break;
												
				cnt++;

				SalesCredit obj = new SalesCredit();
									
				// Fills the bean from the current row, starting at column 1 in the layout given by
				// getColumnList.
				ct.getResult(obj, r, 1);
				
				SearchResultEntry sre = getSearchResultEntry(obj);
									
				sr.addData(sre);
										
			}
			
			System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		} finally {

			this.close(r);
			this.close(ps);			
			
			this.close(r2);
			this.close(ps2);

		}

		response.respond(sr);
	}	

	/**
	 * Converts the bean to GJSSalesCredit and wraps it. Its key serves as id, unique id and
	 * display value, and the same object becomes both the entry data and the detail data;
	 * doubleToString runs on it before it is attached.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesCredit obj) {
		GJSSalesCredit jsObj = GJSSalesCredit.toJsSalesCredit(obj);
		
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
		return this.paging;
	}

	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	public Sorting getSorting() {
		return this.sorting;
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

/*
 * Returns one page of sales delivery rows from the table the cache maps to SalesDln, scoped by
 * tenant, POS code, company, department and business unit taken from the responder properties.
 * executeSql assembles a single WHERE clause, runs it once as a count that drives the paging, then
 * again as an ordered select whose rows are skipped in the loop until the requested page begins.
 * filterColumns, paging and sorting are read inside executeSql, so callers set them beforehand,
 * and a subclass may append setAddWhere text and bind its placeholders in addPSParameter. Each
 * kept row is wrapped by getSearchResultEntry, and the whole result goes out through
 * response.respond.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesDln;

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
import net.ixvavel.pos.beans.GJSSalesDln;

public class GLoadJSSalesDlnList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;
	/**
	 * Keyed by bean field name. Each key that matches a cached column's field name adds an
	 * equality test on that column's name, and unmatched keys are dropped silently.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Extra SQL placed after all generated conditions. Its ? placeholders are bound only by an
	 * override of addPSParameter.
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
	 * Override point for the addWhere placeholders. It gets the first free index and returns the
	 * next free index after binding; this version binds nothing and returns pos as is.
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
			
			CacheTable ct = response.getCache().getCacheTable(SalesDln.class.getName());		
			
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";
			where += "  AND businessunit_no = ? ";
			
			// The filter placeholders are added here in keySet order, and both binding passes walk
			// the same keySet, so values line up with columns only while the map stays unchanged.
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
			
			// Five fixed placeholders come first, in clause order: tenant, POS code, company,
			// department, business unit. The integer ones default to 1, while pos-cd is read as a
			// string with no default.
			int qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			
			
			if (filterColumns!= null && filterColumns.size() > 0) {
				// A throwaway bean carries each filter value so that setStatement binds it using
				// the column's type.
				SalesDln filterObject = new SalesDln();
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
			// The count query returns one row, and numResults is left at 0 if none arrives.
			while (r.next()) {
				numResults = r.getInt(1);
			}

			this.close(ps);
			this.close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			
			// The same where string drives the select, so every parameter is bound again in the
			// same order. Without sorting, getPrimaryKeyOrderBy is given null.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " +  ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			
			qp = 1;
			
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));			
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));
			ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
			

			if (filterColumns!= null && filterColumns.size() > 0) {
				SalesDln filterObject = new SalesDln();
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

			// The total count and the requested paging decide offset and page size. With offset 40
			// and page size 20, rows 0 to 39 are skipped, rows 40 to 59 are converted, and the
			// loop stops once cnt hits 60.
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

				SalesDln obj = new SalesDln();
									
				// Copies the current row into the bean, beginning at column 1 as listed by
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
	 * Turns the bean into GJSSalesDln and wraps it. The key is used as id, unique id and display
	 * value, and one object serves as both the entry data and the detail data; doubleToString is
	 * called on it before it is attached.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesDln obj) {
		GJSSalesDln jsObj = GJSSalesDln.toJsSalesDln(obj);
		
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

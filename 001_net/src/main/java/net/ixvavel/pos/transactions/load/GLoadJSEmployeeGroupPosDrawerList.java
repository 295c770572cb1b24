/*
 * Lists employee group POS drawer rows for the current tenant, company and pos_cd as a paged
 * SearchResult. executeSql builds one WHERE text from these three fixed keys, the filterColumns
 * entries and an optional addWhere fragment. It runs a count and then a full select over that
 * text, binding the parameters in identical order for both statements. The count and the requested
 * paging go through Paging.getResultPaging to yield the offset and page size. Only rows inside
 * that window are converted by getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeGroupPosDrawer;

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
import net.ixvavel.pos.beans.GJSEmployeeGroupPosDrawer;

public class GLoadJSEmployeeGroupPosDrawerList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names; only names that match a cache table column add a condition, and
	 * the rest are ignored.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * The text is added unchanged after the generated conditions, so it must bring its own AND or
	 * similar connector; addPSParameter binds any ? it contains.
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
    
	// Hook for subclasses to bind the parameters of addWhere; returns the next parameter index
	protected int addPSParameter(final PreparedStatement ps, final int pos) {
		return pos;
	}
	
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			// The cache table for the bean class provides the table name, columns, field-to-column
			// mapping and primary key order used in both queries.
			CacheTable ct = response.getCache().getCacheTable(EmployeeGroupPosDrawer.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND pos_cd = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// Filter placeholders follow the key order of the column map. The binding loops
				// iterate the same map, so the indexes match only while that order does not
				// change.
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
			// Tenant and company use 1 as the property default, but pos-cd is read with no default
			// and bound as a string at index 3. All three keys are bound before any filter value.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			
			if (filterColumns != null && filterColumns.size() > 0) {
				// A scratch bean holds each filter value so that the column can bind it with its
				// own type conversion.
				EmployeeGroupPosDrawer filterObject = new EmployeeGroupPosDrawer();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// The hook runs only if addWhere contains ?. With three fixed keys and two matched
			// filter columns, it receives index 6.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
			    qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) returns a single row; if none arrives the count stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
		    System.err.println(new Date() + ">> SQL: " + numResults);
			// Every parameter is rebound for this statement, including pos_cd, in the same order
			// as for the count. Rows come in primary key order, DESC only if sorting asks for it.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (filterColumns != null && filterColumns.size() > 0) {
				EmployeeGroupPosDrawer filterObject = new EmployeeGroupPosDrawer();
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

			// Paging happens while reading rows, not in the SQL. With offset 10 and page size 5,
			// rows 0 to 9 are read and skipped, rows 10 to 14 become entries, and the loop breaks
			// at cnt 15; later rows are never read.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				EmployeeGroupPosDrawer obj = new EmployeeGroupPosDrawer();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
		    System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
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
     * The converted JS bean's key is used as id, unique id and display value. The same bean, after
     * doubleToString, is stored as both the entry data and the detail data.
     */
    protected SearchResultEntry getSearchResultEntry(EmployeeGroupPosDrawer obj) {
		GJSEmployeeGroupPosDrawer jsObj = GJSEmployeeGroupPosDrawer.toJsEmployeeGroupPosDrawer(obj);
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

	/**
	 * The extra clause can be read or set only from subclasses or classes in this package, because
	 * both accessors are protected.
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
	
	

}

/*
 * Returns employee group permission rows scoped to the current tenant and company, one page at a
 * time, inside a SearchResult. executeSql assembles a WHERE text from the two fixed keys, any
 * filterColumns entries and an optional addWhere fragment. It counts the matching rows, then
 * selects them with that same text, binding the parameters in matching order for each statement.
 * Paging.getResultPaging turns the count and the requested paging into an offset and page size.
 * Only the rows inside that window are mapped through getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeGroupPermission;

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
import net.ixvavel.pos.beans.GJSEmployeeGroupPermission;

public class GLoadJSEmployeeGroupPermissionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, String> filter;
	/**
	 * Maps bean field names to filter values; each name that matches a cache table column becomes
	 * an equality condition, and other names are dropped silently.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Appended verbatim after the generated conditions, so it has to start with a connector like
	 * AND; its placeholders are bound by addPSParameter.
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
			// The table name, column list, field-to-column mapping and primary key order all come
			// from the cache table registered for the bean class.
			CacheTable ct = response.getCache().getCacheTable(EmployeeGroupPermission.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// The placeholder order is the key order of the column map. The two binding loops
				// iterate the same map, which keeps each value at the index its condition was
				// given.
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
			// Indexes 1 and 2 always carry the tenant and company numbers read from response
			// properties, with 1 passed as the default for each.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			
			if (filterColumns != null && filterColumns.size() > 0) {
				// A fresh bean receives each filter value and the column binds from it, which
				// leaves the type conversion to the column.
				EmployeeGroupPermission filterObject = new EmployeeGroupPermission();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// The hook is skipped unless addWhere has a ?. It gets the first unused index, for
			// example 3 when no filter column matched.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
			    qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// The count query returns one row; with no row the count remains 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
		    System.err.println(new Date() + ">> SQL: " + numResults);
			// The row query reuses the WHERE text exactly, so every parameter is bound again from
			// index 1. Rows come in primary key order, DESC only if sorting asks for it.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				EmployeeGroupPermission filterObject = new EmployeeGroupPermission();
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

			// Skipping happens in this loop while reading, not in the query. For offset 0 and page
			// size 25, the first 25 rows become entries and the 26th row stops the loop. A count
			// of 0 leaves the result empty.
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
				EmployeeGroupPermission obj = new EmployeeGroupPermission();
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
     * The key of the converted JS bean is used as id, unique id and display value. The same
     * object, after doubleToString, is placed in both the entry and its detail.
     */
    protected SearchResultEntry getSearchResultEntry(EmployeeGroupPermission obj) {
		GJSEmployeeGroupPermission jsObj = GJSEmployeeGroupPermission.toJsEmployeeGroupPermission(obj);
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
	 * Both accessors for the extra clause are protected, so it can be set only from subclasses or
	 * from this package.
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
	
	

}

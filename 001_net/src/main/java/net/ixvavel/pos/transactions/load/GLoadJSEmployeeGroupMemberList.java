/*
 * Lists employee group member rows for the current tenant and company as one page of a
 * SearchResult. executeSql builds a single WHERE text from the fixed tenant and company keys, the
 * filterColumns entries and an optional raw addWhere fragment. It runs a count over that text,
 * then a full select over the same text, binding the parameters in the same order both times. The
 * count goes to Paging.getResultPaging, whose offset and page size choose which ordered rows
 * getSearchResultEntry turns into entries. Filter, paging and sorting are read from fields that
 * must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.EmployeeGroupMember;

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
import net.ixvavel.pos.beans.GJSEmployeeGroupMember;

public class GLoadJSEmployeeGroupMemberList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	
	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names, not column names; a key that matches no column of the cache table
	 * adds no condition and is ignored.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Raw SQL is appended after the generated conditions, so it needs its own connector such as
	 * AND; any ? in it is bound by addPSParameter.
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
			// The cache table for the bean class supplies the table name, the column list, the
			// field-to-column mapping and the primary key ordering.
			CacheTable ct = response.getCache().getCacheTable(EmployeeGroupMember.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";

			if (filterColumns != null && filterColumns.size() > 0) {
				// Placeholders are added in the key order of the column map. Both binding loops
				// walk the same map, so the parameter indexes line up only while that order stays
				// unchanged.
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
			// Tenant and company numbers come from response properties, with 1 passed as the
			// default; they always take indexes 1 and 2.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			
			if (filterColumns != null && filterColumns.size() > 0) {
				// Each filter value is written into a scratch bean and then bound from it, so the
				// column object converts the value to its SQL type.
				EmployeeGroupMember filterObject = new EmployeeGroupMember();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// The hook runs only when addWhere contains a placeholder. It receives the next free
			// index, for example 4 after the two fixed keys and one filter column.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
			    qp = addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) yields a single row; if no row came back the count stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
		    System.err.println(new Date() + ">> SQL: " + numResults);
			// The second query reuses the WHERE text, so it must rebind every parameter in the
			// same order. It is ordered by the primary key, DESC only if sorting asks for it.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			if (filterColumns != null && filterColumns.size() > 0) {
				EmployeeGroupMember filterObject = new EmployeeGroupMember();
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

			// Rows before the offset are still fetched and only skipped here, not in SQL. With
			// offset 20 and page size 10, rows 0 to 19 only advance cnt, rows 20 to 29 become
			// entries, and cnt reaching 30 ends the loop.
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
				EmployeeGroupMember obj = new EmployeeGroupMember();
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
     * The JS bean's key serves as id, unique id and display value, and the same object is stored
     * as both the entry data and the detail data, after doubleToString has been applied to it.
     */
    protected SearchResultEntry getSearchResultEntry(EmployeeGroupMember obj) {
		GJSEmployeeGroupMember jsObj = GJSEmployeeGroupMember.toJsEmployeeGroupMember(obj);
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
	 * This getter and its setter are protected, so only subclasses or classes in this package can
	 * supply the extra clause.
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
	
	

}

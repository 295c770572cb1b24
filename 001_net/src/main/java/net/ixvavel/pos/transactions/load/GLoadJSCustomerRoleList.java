/*
 * Loads customer roles as one page of search result entries for a request that needs a session.
 * executeSql builds one WHERE clause scoped to tenant and company, adds an equality test for each
 * filterColumns entry that names a bean field, and appends an optional raw addWhere fragment. It
 * runs that clause twice, first as a count and then as the full row query. The count feeds the
 * result paging, and getSearchResultEntry turns each row inside the chosen page into an entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerRole;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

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
import net.ixvavel.pos.beans.GJSCustomerRole;

public class GLoadJSCustomerRoleList extends AbstractJsonSqlTransaction {

	private static final long	serialVersionUID	= 1L;

	private HashMap<String, String>	filter = null;
	/**
	 * Keys are bean field names as returned by getFieldName, not SQL column names. Keys that match
	 * no column of the cache table are silently ignored.
	 */
	private HashMap<String, Object>	filterColumns = null;
	/**
	 * Raw SQL appended after the scope conditions, so it must continue the WHERE clause, for
	 * example by starting with AND. Any ? placeholders in it are bound by addPSParameter.
	 */
	private String addWhere = null;
	private Paging				paging = null;
	private Sorting				sorting = null;

	private String				sessionHash = null;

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
	 * Hook for the placeholders of addWhere. It is called only when addWhere contains a ?, after
	 * the scope and filter parameters are bound, and it must return the next free index. This
	 * version binds nothing.
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	
	public void executeSql(Session session, IResponder response, Connection c) throws Exception
	{
		SearchResult sr	= new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			// The cache table supplies the table name, column metadata, column list, ORDER BY text
			// and the row-to-bean mapping for CustomerRole.
			CacheTable ct	= (CacheTable)response.getCache().getCacheTable(CustomerRole.class.getName());
			Iterator<String> cti;
			String column;
			CacheTableColumn ctc;
			int qp;
			
			String sql		= "select count(*) from " + ct.getTableName();
			String where	= "";
			where = where + "  WHERE tenant_no = ? "; 
			where = where + "  AND company_no = ? "; 
			
			// Conditions are appended in the cache table's column iteration order. Both binding
			// loops below walk the same order, which keeps each value on its own placeholder.
			if (filterColumns != null && filterColumns.size() > 0) {
				cti		= ct.getCacheTableColumns().keySet().iterator();
				while (cti.hasNext()) {
					column = cti.next();
					ctc	= (CacheTableColumn)ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where	= where + " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			
			if (addWhere != null) {
				where	= where + " " + addWhere;
			}
			
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps	= c.prepareStatement(sql + where);
			qp	= 1;
			// Positions 1 and 2 are the tenant and company scope, so filter values start at 3.
			// With two filters, those take 3 and 4 and addWhere parameters start at 5.
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerRole filterObject = new CustomerRole();
				cti		= ct.getCacheTableColumns().keySet().iterator();
				while (cti.hasNext()) {
					column = cti.next();
					ctc	= (CacheTableColumn)ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The filter value is written into a fresh bean and then bound from that
						// bean, so it goes through the same column mapping used for loaded rows.
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			int numResults = 0;
			r		= ps.executeQuery();
			// count(*) returns a single row; if none arrives, the total stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
			
			System.err.println(new Date() + ">> SQL: "  + numResults);
			// The row query is ordered by the primary key, descending only if sorting asks for
			// DESC, so successive pages neither overlap nor skip rows.
			sql		= "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			// This statement reuses the same where string, so it needs exactly the binding
			// sequence used for the count.
			ps		= c.prepareStatement(sql);
			qp		= 1;
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				CustomerRole filterObject = new CustomerRole();
				cti		= ct.getCacheTableColumns().keySet().iterator();
				while (cti.hasNext()) {
					column = cti.next();
					ctc	= (CacheTableColumn)ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}
			
			System.err.println(new Date() + ">> SQL: "  + sql);
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");


			int			cnt			= 0;
			Paging		resultPaging	= Paging.getResultPaging(Integer.valueOf(numResults), paging);
			int			offset			= resultPaging.getOffset();
			int			pageSize		= resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			CustomerRole	obj;
			SearchResultEntry		sre;
			// All matching rows are fetched, and paging happens here. With offset 20 and pageSize
			// 10, rows 0–19 are counted and skipped, rows 20–29 become entries, and the loop
			// breaks on row 30.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if(cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				obj	= new CustomerRole();
				ct.getResult(obj, r, 1);
				sre		= getSearchResultEntry(obj);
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
	 * Uses the converted bean's key as id, unique id and display value, and attaches that same
	 * bean instance both as detail data and as entry data. It is protected so a subclass can
	 * change the mapping.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerRole obj) {
		GJSCustomerRole			jsObj	= GJSCustomerRole.toJsCustomerRole(obj);
		SearchResultEntry		sre		= new SearchResultEntry();
		SearchResultEntryDetail	detail	= new SearchResultEntryDetail();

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

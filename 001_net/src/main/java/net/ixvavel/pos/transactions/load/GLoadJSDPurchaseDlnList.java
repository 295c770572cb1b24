/*
 * Loads purchase DLN records as one page of search result entries for a request that needs a
 * session. The WHERE clause is scoped by five request properties: tenant, POS code, company,
 * department and business unit. It is then narrowed by equality tests for filterColumns entries
 * and by an optional raw addWhere fragment. The clause is run first as a count and then as the
 * full row query, and both must bind the same parameters in the same order. The count sets the
 * result paging, which decides which fetched rows getSearchResultEntry turns into entries.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DPurchaseDln;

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
import net.ixvavel.pos.beans.GJSDPurchaseDln;

public class GLoadJSDPurchaseDlnList extends AbstractJsonSqlTransaction {

	private static final long	serialVersionUID	= 1L;

	private HashMap<String, String>	filter = null;
	/**
	 * Maps bean field names to filter values. Only keys matching a field of a DPurchaseDln cache
	 * column add a condition; other keys are ignored.
	 */
	private HashMap<String, Object>	filterColumns = null;
	/**
	 * Appended verbatim after the scope and filter conditions, so it must read as a continuation
	 * such as AND …. Its placeholders are bound by addPSParameter, after every other parameter.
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
	 * Called only when addWhere contains a ?. An override binds from pos onward and returns the
	 * next free index; this one returns pos untouched.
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
			// The cache table for DPurchaseDln provides the table name, the column metadata used
			// for filters, the select list, the ORDER BY and the row-to-bean mapping.
			CacheTable ct	= (CacheTable)response.getCache().getCacheTable(DPurchaseDln.class.getName());
			Iterator<String> cti;
			String column;
			CacheTableColumn ctc;
			int qp;
			
			String sql		= "select count(*) from " + ct.getTableName();
			String where	= "";
			where = where + "  WHERE tenant_no = ? "; 
			where = where + "  AND pos_cd = ? "; 
			where = where + "  AND company_no = ? "; 
			where = where + "  AND department_no = ? "; 
			where = where + "  AND businessunit_no = ? "; 
			// Conditions follow the cache table's column order. The binding loops iterate the same
			// map again, so values line up with these placeholders.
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
			// The five scope values fill positions 1–5 in the order of the WHERE text. POS code is
			// bound as a string, the others as ints, and filter values start at position 6.
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setString(qp++,	response.getProperty("pos-cd"));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));
			ps.setInt(qp++,		response.getIntProperty("department-no", 1));
			ps.setInt(qp++,		response.getIntProperty("businessunit-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				DPurchaseDln filterObject = new DPurchaseDln();
				cti		= ct.getCacheTableColumns().keySet().iterator();
				while (cti.hasNext()) {
					column = cti.next();
					ctc	= (CacheTableColumn)ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The value goes through a fresh bean so setStatement binds it with the
						// column's own mapping.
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
			// The count query yields one row; with none, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
			
			System.err.println(new Date() + ">> SQL: "  + numResults);
			// Ordered by the primary key (DESC only if sorting asks for it), so pages stay stable.
			sql		= "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			// This uses the same where as the count query, so the binding below must repeat the
			// count's order exactly.
			ps		= c.prepareStatement(sql);
			qp		= 1;
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setString(qp++,	response.getProperty("pos-cd"));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));
			ps.setInt(qp++,		response.getIntProperty("department-no", 1));
			ps.setInt(qp++,		response.getIntProperty("businessunit-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				DPurchaseDln filterObject = new DPurchaseDln();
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
			// Combines the total row count with the requested paging to get the offset and page
			// size applied below.
			Paging		resultPaging	= Paging.getResultPaging(Integer.valueOf(numResults), paging);
			int			offset			= resultPaging.getOffset();
			int			pageSize		= resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			DPurchaseDln	obj;
			SearchResultEntry		sre;
			// Paging is done in Java over the full result. For example, offset 40 and pageSize 20
			// skip rows 0–39, keep rows 40–59, and stop at row 60; a last page with fewer rows
			// simply ends with the result set.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if(cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				obj	= new DPurchaseDln();
				ct.getResult(obj, r, 1);
				sre		= getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// Rethrowing after printing skips respond, so a failed query produces no result.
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
	 * Converts the row to its JS bean and uses its key as id, unique id and display value. The
	 * same bean serves as both detail data and entry data; the method is protected so a subclass
	 * can change the mapping.
	 */
	protected SearchResultEntry getSearchResultEntry(DPurchaseDln obj) {
		GJSDPurchaseDln			jsObj	= GJSDPurchaseDln.toJsDPurchaseDln(obj);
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

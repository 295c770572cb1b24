/*
 * Loads purchase DLN positions as one page of search result entries, for requests that require a
 * session. The base WHERE clause restricts rows to the request's tenant, POS code, company and
 * department. It is followed by equality tests for recognised filterColumns entries and an
 * optional raw addWhere fragment. executeSql runs this clause once as a count, then again to fetch
 * rows, binding identical parameters both times. The count determines the result paging, and only
 * rows within that page are converted by getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DPurchaseDlnPosition;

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
import net.ixvavel.pos.beans.GJSDPurchaseDlnPosition;

public class GLoadJSDPurchaseDlnPositionList extends AbstractJsonSqlTransaction {

	private static final long	serialVersionUID	= 1L;

	private HashMap<String, String>	filter = null;
	/**
	 * Filter keys are bean field names. A key adds a condition only if a DPurchaseDlnPosition
	 * cache column has that field name.
	 */
	private HashMap<String, Object>	filterColumns = null;
	/**
	 * Joined after the existing conditions with a single space, so it must continue the WHERE
	 * clause. Its placeholders come last and are filled by addPSParameter.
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
	 * Subclass hook, invoked only when addWhere contains a ?. It receives the first unused index
	 * and must return the index after the last one it binds; this version binds nothing.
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
			// All table-specific SQL pieces and the row mapping come from the DPurchaseDlnPosition
			// cache table.
			CacheTable ct	= (CacheTable)response.getCache().getCacheTable(DPurchaseDlnPosition.class.getName());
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
			// Filter conditions are appended in the iteration order of the cache column map. The
			// binding loops repeat that iteration, so placeholder positions stay aligned.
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
			// Four scope values occupy positions 1–4, with POS code bound as a string. A first
			// matching filter therefore takes position 5.
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setString(qp++,	response.getProperty("pos-cd"));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));
			ps.setInt(qp++,		response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				DPurchaseDlnPosition filterObject = new DPurchaseDlnPosition();
				cti		= ct.getCacheTableColumns().keySet().iterator();
				while (cti.hasNext()) {
					column = cti.next();
					ctc	= (CacheTableColumn)ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// Binding through a fresh bean lets the column's mapping convert the
						// filter value.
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
			// A count query gives one row; if none is read, the total remains 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);
			
			System.err.println(new Date() + ">> SQL: "  + numResults);
			// Ordered by the primary key (DESC only if sorting asks for it), so pages stay stable.
			sql		= "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			// This shares the where string with the count query, so the same binding sequence must
			// follow.
			ps		= c.prepareStatement(sql);
			qp		= 1;
			ps.setInt(qp++,		response.getIntProperty("tenant-no", 1));
			ps.setString(qp++,	response.getProperty("pos-cd"));
			ps.setInt(qp++,		response.getIntProperty("company-no", 1));
			ps.setInt(qp++,		response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				DPurchaseDlnPosition filterObject = new DPurchaseDlnPosition();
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
			// Paging is derived from the count so the offset and page size match the total number
			// of matching rows.
			Paging		resultPaging	= Paging.getResultPaging(Integer.valueOf(numResults), paging);
			int			offset			= resultPaging.getOffset();
			int			pageSize		= resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			DPurchaseDlnPosition	obj;
			SearchResultEntry		sre;
			// Skipping happens row by row in Java. With offset 0 and pageSize 25, rows 0–24 are
			// added and the loop breaks on row 25; cnt is incremented for skipped rows too, so
			// offset is measured in rows.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if(cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				obj	= new DPurchaseDlnPosition();
				ct.getResult(obj, r, 1);
				sre		= getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		} catch (SQLException ex) {
			// The exception is printed, then rethrown, leaving respond unreached.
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
	 * Protected so a subclass can change the mapping. The converted bean's key serves as id,
	 * unique id and display value, and that one bean is used as both detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DPurchaseDlnPosition obj) {
		GJSDPurchaseDlnPosition			jsObj	= GJSDPurchaseDlnPosition.toJsDPurchaseDlnPosition(obj);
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

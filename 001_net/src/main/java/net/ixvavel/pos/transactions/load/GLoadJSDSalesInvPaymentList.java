/*
 * Loads one page of DSalesInvPayment rows for the session's tenant and POS code and responds with
 * them as a search result. executeSql builds a single WHERE clause from fixed conditions, optional
 * equality filters and an optional extra fragment. It runs that clause first as a count and then
 * as an ordered select, binding the same parameters in the same order both times. Paging is
 * applied while reading rows, and getSearchResultEntry turns each kept row into an entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DSalesInvPayment;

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
import net.ixvavel.pos.beans.GJSDSalesInvPayment;

public class GLoadJSDSalesInvPaymentList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	/**
	 * Keys are bean field names, not column names. Keys that match no table column are ignored,
	 * and a null or empty map adds no filter.
	 */
	private HashMap<String, Object> filterColumns;
	/**
	 * Appended after the fixed and filter conditions, so it must begin with a connective such as
	 * AND; its ? marks are bound by addPSParameter.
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
		return this.sessionHash;
	}
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	// Binds the parameters of addWhere in subclasses; returns the next parameter index.
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			CacheTable ct = response.getCache().getCacheTable(DSalesInvPayment.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			// Adds one "AND column = ?" per table column whose field name is a filter key. The
			// bind loops below walk the same keys in the same order, so each value meets its own
			// placeholder.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}
			if (this.addWhere != null) {
				where += " " + this.addWhere;
			}
			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			// Index 1 holds the tenant number, with 1 passed as the default, and index 2 holds the
			// POS code; filter values follow from index 3.
			int qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// Each filter value is written into a scratch bean, and the column then binds it
				// from that bean.
				DSalesInvPayment filterObject = new DSalesInvPayment();
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			// Called only when the fragment contains a ?. With one filter value it receives 4, and
			// it returns the index after its own values.
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			
			int numResults = 0;
			r = ps.executeQuery();
			// Keeps the value of the last row read; if no row arrives, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);
			// Reuses the count's WHERE text on a new statement, so every parameter is bound again
			// below in the same order. A null sorting passes null to the ORDER BY builder.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				DSalesInvPayment filterObject = new DSalesInvPayment();
				for (final String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			System.err.println(new Date() + ">> SQL: " + sql);
			
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");
			
			int cnt = 0;
			Paging resultPaging = Paging.getResultPaging(numResults,
					this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			// All matching rows are read and paging is applied here. With offset 20 and page size
			// 10, rows 0 to 19 only advance cnt, rows 20 to 29 become entries, and cnt 30 ends the
			// loop.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				DSalesInvPayment obj = new DSalesInvPayment();
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}
			System.err.println(new Date() + ">> SQL: DONE.");
		}
		catch (SQLException ex) {
			ex.printStackTrace();
			throw ex;
		}
		finally {
			close(r);
			close(ps);
			
			close(r2);
			close(ps2);
		}
		response.respond(sr);

	}
	/**
	 * Converts the bean to its JS-side form and runs doubleToString on it. Its key becomes the id,
	 * unique id and display value, and the same object is set as both the detail data and the
	 * entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(DSalesInvPayment obj) {
		GJSDSalesInvPayment jsObj = GJSDSalesInvPayment.toJsDSalesInvPayment(obj);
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
		return this.filterColumns;
	}

	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}

	protected String getAddWhere() {
		return this.addWhere;
	}

	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
}

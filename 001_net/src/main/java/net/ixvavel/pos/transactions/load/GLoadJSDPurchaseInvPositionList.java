/*
 * Returns one page of purchase invoice position rows as a SearchResult for a request that needs a
 * session. executeSql assembles a WHERE clause from four scope columns, which do not include
 * businessunit_no, plus optional filterColumns equality tests and an optional addWhere fragment.
 * It executes the clause as a count and then as the full ordered select, binding both in the same
 * sequence. Paging is applied while reading the second result set, and getSearchResultEntry wraps
 * each kept row.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.DPurchaseInvPosition;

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
import net.ixvavel.pos.beans.GJSDPurchaseInvPosition;

public class GLoadJSDPurchaseInvPositionList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	/**
	 * Maps bean field names to the values to compare with =. Entries whose name matches no cache
	 * column are silently skipped, and null or empty means no filter.
	 */
	private HashMap<String, Object> filterColumns;

	/**
	 * Appended verbatim after the other conditions, so it has to open with AND or OR; its ?
	 * markers are bound through addPSParameter.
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
	 * Receives the index after the last scope and filter marker, and its result becomes the new
	 * index. Here it binds nothing, and executeSql calls it only when addWhere holds a ?.
	 */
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
			CacheTable ct = response.getCache().getCacheTable(DPurchaseInvPosition.class.getName());

			String sql = "select count(*) from " + ct.getTableName();
			// Shared by the count and the row query, so the two binding blocks below must match
			// this marker order.
			String where = "";
			{
				where += "  WHERE tenant_no = ? ";
				where += "  AND pos_cd = ? ";
				where += "  AND company_no = ? ";
				where += "  AND department_no = ? ";
			}

			// Column names go into the SQL while field names are looked up in the filter.
			// Iterating the same column map again during binding keeps each value at its marker.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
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
			int qp = 1;

			// Missing numeric properties default to 1; pos-cd is bound as read, with no default.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// Setting the value on a fresh bean first lets the column bind it with its own
				// type conversion.
				DPurchaseInvPosition filterObject = new DPurchaseInvPosition();

				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			int numResults = 0;
			r = ps.executeQuery();
			// The count query yields one row; if none arrives, numResults stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// Ordered by the primary key, descending only if sorting asks for DESC, so successive
			// pages neither overlap nor skip rows.
			sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);

			// Rebinding starts over at 1 for the new statement, in the same order as the count.
			qp = 1;
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setString(qp++, response.getProperty("pos-cd"));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				DPurchaseInvPosition filterObject = new DPurchaseInvPosition();

				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (this.filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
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
			// For example, offset 20 with page size 10 returns rows 21 to 30 of the ordered
			// result.
			Paging resultPaging = Paging.getResultPaging(numResults, this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// Skipped rows are still fetched from the database and discarded one at a time before
			// the page starts.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;
				DPurchaseInvPosition obj = new DPurchaseInvPosition();
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}

			System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			// After printing the trace the exception propagates, so no response is sent from this
			// method.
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
	 * Uses the converted object's key as id, unique id and display value, and places the same
	 * instance in both the entry and its detail.
	 */
	protected SearchResultEntry getSearchResultEntry(DPurchaseInvPosition obj) {
		GJSDPurchaseInvPosition jsObj = GJSDPurchaseInvPosition.toJsDPurchaseInvPosition(obj);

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

/*
 * Returns one page of customer remarks for the caller's tenant, point of sale and company to a
 * JSON client that must hold a session. A shared WHERE clause drives two queries in turn: a count
 * whose total sets up the result paging, then a select of all mapped columns, ordered by primary
 * key, from which only the current page is turned into entries. Extra equality filters come from
 * filterColumns, matched on the cache table's field names. An optional addWhere fragment follows
 * them, and addPSParameter is the hook that binds its placeholders.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.CustomerRemark;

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
import net.ixvavel.pos.beans.GJSCustomerRemark;

public class GLoadJSCustomerRemarkList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter;

	private HashMap<String, Object> filterColumns;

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
	 * Subclasses that place ? marks in addWhere override this to bind them from index qp onward
	 * and return the index after the last one. By default nothing is bound.
	 */
	protected int addPSParameter(PreparedStatement ps, int qp) {
		return qp;
	}

	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {
		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		try {
			CacheTable ct = response.getCache().getCacheTable(
					CustomerRemark.class.getName());
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND pos_cd = ? ";
			where += "  AND company_no = ? ";

			// A condition is added only for columns whose field name appears as a key in
			// filterColumns. Unknown keys add nothing. Because the binding loops iterate the same
			// map, each value lands on its matching placeholder.
			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			// Appended after all filter conditions, so its placeholders are always numbered last.
			if (this.addWhere != null) {
				where += " " + this.addWhere;
			}

			System.err.println(new Date() + ">> SQL " + sql + where);
			ps = c.prepareStatement(sql + where);
			int qp = 1;

			// Binding follows the clause order: tenant, pos code, company, filters, addWhere.
			// Tenant and company default to 1. The pos code is read as a plain property with no
			// fallback value.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setString(qp++, response.getProperty("pos-cd"));

			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerRemark filterObject = new CustomerRemark();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						ctc.setValue(filterObject, filterColumns.get(ctc
								.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
				qp = this.addPSParameter(ps, qp);
			}
			int numResults = 0;
			r = ps.executeQuery();
			// The count query yields a single row; numResults is 0 when none arrives.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			this.close(ps);
			this.close(r);
			System.err.println(new Date() + ">> SQL: " + numResults);

			// The same where string, followed by an order-by built from the primary key and the
			// optional sort order, keeps this select in line with the count.
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);
			// Fresh statement: indexes start again at 1 and must be bound in the same order as for
			// the count.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

			ps.setString(qp++, response.getProperty("pos-cd"));

			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			if (this.filterColumns != null && this.filterColumns.size() > 0) {
				// there are some passed arguments
				CustomerRemark filterObject = new CustomerRemark();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// we got this column with a value
						ctc.setValue(filterObject, filterColumns.get(ctc
								.getFieldName()));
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
			// Example: if the result paging gives offset 40 and 20 rows per page, the first 40
			// rows only advance cnt. Rows 40 to 59 are mapped, and the 61st row triggers the
			// break.
			Paging resultPaging = Paging.getResultPaging(numResults, this.paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);
			while (r.next()) {
				if (cnt < offset) {
					cnt ++;
					continue;
				}
				if (cnt >= offset + pageSize) {
					break;
				}
				cnt ++;
				CustomerRemark obj = new CustomerRemark();
				// Reads the mapped columns from the row starting at position 1, matching the
				// select's column list.
				ct.getResult(obj, r, 1);
				SearchResultEntry sre = this.getSearchResultEntry(obj);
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
	 * The JS form of the remark, after doubleToString, is attached as both entry data and detail
	 * data. Its key fills the id, the unique id and the display value.
	 */
	protected SearchResultEntry getSearchResultEntry(CustomerRemark obj) {
		GJSCustomerRemark jsObj = GJSCustomerRemark.toJsCustomerRemark(obj);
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

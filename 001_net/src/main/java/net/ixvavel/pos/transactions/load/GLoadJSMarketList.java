/*
 * Answers a list request for markets with one page of rows and the paging data. executeSql scopes
 * the rows by tenant, company and department number, adds the column filters and an optional extra
 * fragment, and counts the matches. It then selects them ordered by primary key and turns each row
 * of the requested page into a search result entry. Paging, sorting, filters and fragment are
 * fields that must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Market;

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
import net.ixvavel.pos.beans.GJSMarket;

/**
 * This Transaction will LOAD the rows of the selected class and return the
 * requested page of them.
 */

public class GLoadJSMarketList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;

	private HashMap<String, String> filter = null;
	/**
	 * Keyed by bean field name. A key naming a field of the market cache table becomes an equality
	 * condition on its column; any other key has no effect.
	 */
	private HashMap<String, Object> filterColumns = null;
	/**
	 * Sits after every other condition, so it must start with a connector such as AND; a ? in it
	 * is bound only by addPSParameter.
	 */
	private String addWhere = null;
	private Paging paging = null;
	private Sorting sorting = null;

	private String sessionHash;

	@Override
	public boolean requiresSession() {
		return true;
	}

	public String getSessionHash() {
		return sessionHash;

	}

	public void setSessionHash(String hashKey) {
		sessionHash = hashKey;

	}

	// hook for subclasses to bind the parameters of addWhere; returns the next position
	protected int addPSParameter(PreparedStatement ps, int qp) {
		return qp;
	}

	@Override
	public void executeSql(Session session, IResponder response, Connection c)
			throws Exception {

		SearchResult sr = new SearchResult();

		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {

			CacheTable ct = response.getCache().getCacheTable(Market.class.getName());

			String sql = "select count(*) from " + ct.getTableName();
			String where = "";

			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			where += "  AND department_no = ? ";

			// Each matching column adds one placeholder. The binding loop below walks the same map
			// in the same order, which is what keeps values aligned with columns.
			if (filterColumns != null && filterColumns.size() > 0) {
				for (Iterator<String> it = ct.getCacheTableColumns().keySet()
						.iterator(); it.hasNext();) {
					String column = it.next();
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

			// The three scope numbers fill positions 1 to 3; filter values follow from 4, and the
			// hook gets the position after the last filter.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				Market filterObject = new Market();

				for (Iterator<String> it = ct.getCacheTableColumns().keySet()
						.iterator(); it.hasNext();) {
					String column = it.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject,
								filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// Without a ? in the fragment the hook is skipped.
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			int numResults = 0;
			r = ps.executeQuery();
			// Reads the single count(*) row; if none is returned the total stays 0.
			while (r.next()) {
				numResults = r.getInt(1);
			}
			close(ps);
			close(r);

			System.err.println(new Date() + ">> SQL: " + numResults);

			// Shares the WHERE string with the count so total and page agree. It appends the
			// primary-key ORDER BY for the requested sort order, or null when sorting is unset.
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

			ps = c.prepareStatement(sql);
			// New statement, so the scope, filter and hook bindings restart at position 1.
			qp = 1;

			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			ps.setInt(qp++, response.getIntProperty("department-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				Market filterObject = new Market();

				for (Iterator<String> it = ct.getCacheTableColumns().keySet()
						.iterator(); it.hasNext();) {
					String column = it.next();
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject,
								filterColumns.get(ctc.getFieldName()));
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

			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();

			sr.setPaging(resultPaging);

			// Rows before the offset only advance the counter. With offset 10 and page size 5,
			// rows 10 to 14 become entries and the row at counter 15 ends the loop.
			while (r.next()) {
				if (cnt < offset) {
					cnt++;
					continue;
				} else if (cnt >= offset + pageSize) {
					break;
				}
				cnt++;

				Market obj = new Market();
				ct.getResult(obj, r, 1);

				SearchResultEntry sre = getSearchResultEntry(obj);
				sr.addData(sre);
			}

			System.err.println(new Date() + ">> SQL: DONE.");

		} catch (SQLException ex) {
			// SQL errors are printed and rethrown. Any exception skips respond, while finally
			// still closes the statements.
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
	 * Subclasses may override this to shape entries. The market's key becomes id, unique id and
	 * display value, and one converted bean is stored as both detail data and entry data.
	 */
	protected SearchResultEntry getSearchResultEntry(Market obj) {
		GJSMarket jsObj = GJSMarket.toJsMarket(obj);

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

	/**
	 * Protected, so only subclasses or this package can supply the fragment that executeSql
	 * appends after a single space.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

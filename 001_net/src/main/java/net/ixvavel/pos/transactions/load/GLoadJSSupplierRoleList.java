package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SupplierRole;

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
import net.ixvavel.pos.beans.GJSSupplierRole;

/**
 * Loads one page of supplier roles for the session's tenant and company, plus the total count used
 * to build the paging info of the search result.
 */
public class GLoadJSSupplierRoleList extends AbstractJsonSqlTransaction {

	private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	private HashMap<String, Object> filterColumns;
	private String addWhere;
	private Paging paging;
	private Sorting sorting;
	private String sessionHash;


	/**
	 * {@inheritDoc}
	 */
	public boolean requiresSession() {
		return true;
	}


	/**
	 * @return the sessionHash
	 */
	public String getSessionHash() {
		return sessionHash;
	}


	/**
	 * @param sessionHash the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}



	/**
	 * 
	 * @param ps
	 * @param pos
	 * @return pos fähig erhöht  
	 */
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}

	/**
	 * {@inheritDoc}
	 */
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {

		SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		PreparedStatement ps2 = null;
		ResultSet r2 = null;

		try {
			CacheTable ct = response.getCache()
					.getCacheTable(SupplierRole.class.getName());

			// Search result from the database ...
			String sql = "select count(*) from " + ct.getTableName();
			String where = "";
			where += "  WHERE tenant_no = ? ";
			where += "  AND company_no = ? ";
			
			// where detail ...
			if (filterColumns != null && filterColumns.size() > 0) {
				// The count query and the data query both walk the column map in the same order.
				// That keeps each " = ? " placeholder in step with the value bound to it later.
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						where += " AND " + ctc.getColumnName() + " = ? ";
					}
				}
			}

			// add where from the actual transaction
			if (addWhere != null) {
				where += " " + addWhere;
			}

			System.err.println(new Date() + ">> SQL " + sql + where);
			// The same where string is reused for the data query, so both queries must get the
			// same parameters in the same order.
			ps = c.prepareStatement(sql + where);

			// set parameter positions ...
			int qp = 1;
			// companyNo and tenant are required...
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			// Tenant is parameter 1 and company is parameter 2, matching the order in the where
			// string. Each falls back to 1 if the property is unset.
			ps.setInt(qp++, response.getIntProperty("company-no", 1));
			
			if (filterColumns != null && filterColumns.size() > 0) {
				SupplierRole filterObject = new SupplierRole();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						// The filter value is first set on a throwaway bean so the column can bind
						// it with its own type.
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}
			
			// let the transaction add it's parameters ...
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			// only execute and count ...
			int numResults = 0;
			r = ps.executeQuery();
			// count(*) returns one row. The loop just reads it and leaves 0 if no row comes back.
			while (r.next()) {
				numResults = r.getInt(1);
			}			

			close(ps);
			close(r);
			
			System.err.println(new Date() + ">> SQL: " + numResults);
			
			sql = "SELECT " + ct.getColumnList(null) + " FROM "
					+ ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
			ps = c.prepareStatement(sql);

			// set parameter positions ...
			qp = 1;
			// Parameters are bound again in the exact order used for the count query, because this
			// statement is prepared fresh.
			ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
			ps.setInt(qp++, response.getIntProperty("company-no", 1));

			if (filterColumns != null && filterColumns.size() > 0) {
				SupplierRole filterObject = new SupplierRole();
				for (String column : ct.getCacheTableColumns().keySet()) {
					CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
					if (filterColumns.containsKey(ctc.getFieldName())) {
						ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
						ctc.setStatement(ps, qp++, filterObject);
					}
				}
			}

			// let the transaction add it's parameters...
			if (addWhere != null && addWhere.indexOf("?") > -1) {
				qp = addPSParameter(ps, qp);
			}

			System.err.println(new Date() + ">> SQL: " + sql);

			// execute the statement
			r = ps.executeQuery();
			System.err.println(new Date() + ">> SQL: execd.");

			// fetch the result...
			int cnt = 0;
			

			// The result paging is derived from the total count and the requested paging, so
			// offset and page size may differ from what the client asked for.
			Paging resultPaging = Paging.getResultPaging(numResults, paging);
			int offset = resultPaging.getOffset();
			int pageSize = resultPaging.getDataPerPage();
			sr.setPaging(resultPaging);

			// move to the correct page...
			while (r.next()) {
				// Paging is done by stepping through the cursor, not in SQL. With offset 20 and
				// page size 10, rows 0 to 19 are skipped, rows 20 to 29 are kept, and the loop
				// stops at row 30.
				if (cnt < offset) {
					// all data from last pages ...
					++cnt;
					continue;
				} else if (cnt < (offset + pageSize)) {
					++cnt;

					// ok, this is an entry for the actual page ...
					SupplierRole obj = new SupplierRole();
					// Reads the columns starting at result index 1, in the order given by
					// getColumnList.
					ct.getResult(obj, r, 1);

					// convert to search result entry ...
					SearchResultEntry sre = getSearchResultEntry(obj);
					sr.addData(sre);
				} else {
					break;
				}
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

		// respond ...
		response.respond(sr);

	}


	/**
	 * gets a search result entry that returns the actual table data
	 * @param obj - the object to make an js object
	 * @return the search result entry for display ...
	 */
	protected SearchResultEntry getSearchResultEntry(SupplierRole obj) {

		// The key serves as id, unique id and display value alike. doubleToString is applied
		// before the object is stored in both the detail and the entry.
		GJSSupplierRole jsObj = GJSSupplierRole.toJsSupplierRole(obj);
		SearchResultEntry sre = new SearchResultEntry();
		SearchResultEntryDetail detail = new SearchResultEntryDetail();
		jsObj.doubleToString();
		sre.setId(jsObj.getKey());
		sre.setUniqueId(jsObj.getKey());
		sre.setDisplayValue(jsObj.getKey());
		detail.setData(jsObj);
		sre.setDetail(detail);
		// add data...
		sre.setData(jsObj);

		return sre;
	}


	/**
	 * @return the paging
	 */
	public Paging getPaging() {
		return paging;
	}

	/**
	 * @param paging the paging to set
	 */
	public void setPaging(Paging paging) {
		this.paging = paging;
	}

	/**
	 * @return - the sorting
	 */
	public Sorting getSorting() {
		return sorting;
	}

	/**
	 * @param sorting the sorting to set
	 */
	public void setSorting(Sorting sorting) {
		this.sorting = sorting;
	}	


	/**
	 * @return the filterColumns
	 */
	public HashMap<String, Object> getFilterColumns() {
		return filterColumns;
	}


	/**
	 * @param filterColumns the filterColumns to set
	 */
	public void setFilterColumns(HashMap<String, Object> filterColumns) {
		this.filterColumns = filterColumns;
	}
	

	/**
	 * @return the addWhere
	 */
	protected String getAddWhere() {
		return addWhere;
	}

	/**
	 * @param addWhere the addWhere to set
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}
	
}

/*
 * Returns a page of SimpleAccount rows, restricted to the tenant, company and department numbers
 * held as responder properties. executeSql builds a single WHERE text from those three values, the
 * optional filterColumns equalities and the optional addWhere text. It uses that text for a count
 * and then for a select ordered by primary key, binding values in the same order both times. The
 * select is read row by row, rows outside the page are skipped, and each kept row is converted by
 * getSearchResultEntry into the SearchResult that is returned. Paging, sorting and filters must be
 * set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SimpleAccount;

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
import net.ixvavel.pos.beans.GJSSimpleAccount;

public class GLoadJSSimpleAccountList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Map from bean field name to wanted value. Only keys that match a cache column's field name
     * take part, each adding one equality and one bind.
     */
    private HashMap<String, Object> filterColumns;
    
    /**
     * Raw SQL added after a space at the end of the fixed conditions, so it needs a leading
     * connector such as AND.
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
     * Runs after all fixed and filter binds, and only if addWhere holds a '?'. It must return the
     * next free index. With no filters pos is 4, which this default returns as is.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        SearchResult sr = new SearchResult();
        PreparedStatement ps = null, ps2 = null;
        ResultSet r = null, r2 = null;
        try {
            // Looks up the cache description of the SimpleAccount table, which supplies its name,
            // columns and key ordering.
            CacheTable ct = response.getCache().getCacheTable(SimpleAccount.class.getName());

            String sql = "select count(*) from " + ct.getTableName(), where = "";
            
            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";

            // The order of the filter clauses comes from iterating the column map. The later
            // binding loops iterate it the same way, so each value lands on its own '?'.
            if (filterColumns != null && filterColumns.size() > 0) {
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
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
            
            // Indexes 1 to 3 take the tenant, company and department numbers, in the order their
            // conditions appear in the where text.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                // A new bean holds each filter value so the matching column binds it from there.
                SimpleAccount filterObject = new SimpleAccount();
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            // A '?' anywhere in addWhere, even inside a literal, triggers the hook.
            if(addWhere != null && addWhere.indexOf("?") > -1) {
            	qp = addPSParameter(ps, qp);
            }

            int numResults = 0;
            r = ps.executeQuery();
            // The single count(*) row gives the total; the total remains 0 when no row arrives.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // The count statement must be released here, because the select reuses ps and r and
            // the finally block closes only their last values.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // The same where text keeps the row set equal to the counted one. Rows are ordered by
            // the primary key, descending only if sorting asks for DESC, so pages stay stable.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            ps = c.prepareStatement(sql);

            // The select needs the identical bind sequence, since it uses the same where text.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                SimpleAccount filterObject = new SimpleAccount();
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            if(addWhere != null && addWhere.indexOf("?") > -1) {
            	qp = addPSParameter(ps, qp);
            }

            System.err.println(new Date() + ">> SQL: " + sql);
            r = ps.executeQuery();

            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;
            // The count and the requested paging decide which slice of rows is kept.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset(), pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            // Skipping happens in Java. With offset 10 and page size 5, rows 0 to 9 are discarded,
            // rows 10 to 14 are kept, and the loop breaks when cnt reaches 15.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;

                SimpleAccount obj = new SimpleAccount();
                // Reads the bean's values from result column 1 onwards, where the cache column
                // list starts in the select.
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // SQL errors are printed and rethrown. Any exception leaves respond unreached.
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        // Sends the filled result only after both queries have succeeded.
        response.respond(sr);
    }

    /**
     * Wraps the account's JS form, with doubles already turned into strings, in a search entry
     * keyed, identified and labelled by its key. The same object is attached as both data and
     * detail data.
     */
    protected SearchResultEntry getSearchResultEntry(SimpleAccount obj) {
        GJSSimpleAccount jsObj = GJSSimpleAccount.toJsSimpleAccount(obj);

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

    /**
     * @return the paging
     */
    public Paging getPaging() {
        return paging;
    }

    /**
     * @param paging
     *            the paging to set
     */
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * @return the sorting
     */
    public Sorting getSorting() {
        return sorting;
    }

    /**
     * @param sorting
     *            the sorting to set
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
     * @param filterColumns
     *            the filterColumns to set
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
		// Protected, so only subclasses or this package set it, overriding addPSParameter for any
		// '?' it contains.
		this.addWhere = addWhere;
	}

}

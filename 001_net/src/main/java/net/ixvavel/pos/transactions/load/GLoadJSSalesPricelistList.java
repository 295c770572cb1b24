/*
 * Answers a paged list request for the table the cache maps to SalesPricelist, limited to the
 * tenant, company and department numbers read from the responder's properties. executeSql builds
 * one WHERE text and runs a count query with it. It then runs the full select with the same text
 * and the same bind order, skips rows up to the page offset, and turns each row of the page into a
 * search entry through getSearchResultEntry. Callers set paging, sorting and filterColumns before
 * executeSql runs; a subclass can add raw conditions with setAddWhere and bind their placeholders
 * in addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesPricelist;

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
import net.ixvavel.pos.beans.GJSSalesPricelist;

public class GLoadJSSalesPricelistList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Keys are compared with each cache column's field name. Every match adds one equality
     * condition and one bound value, and keys that match no column add nothing to the query.
     */
    private HashMap<String, Object> filterColumns;
    
    /**
     * Appended verbatim after one space behind the fixed conditions, so it has to start with its
     * own connector such as AND.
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
     * Called after the fixed and filter values are bound, and only when addWhere contains a '?'.
     * pos is the next free index, and the return value must be the index after the last one bound.
     * With two filters pos arrives as 6, and this default binds nothing and returns 6.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        SearchResult sr = new SearchResult();
        PreparedStatement ps = null, ps2 = null;
        ResultSet r = null, r2 = null;
        try {
            CacheTable ct = response.getCache().getCacheTable(SalesPricelist.class.getName());

            String sql = "select count(*) from " + ct.getTableName(), where = "";
            
            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";

            // Walks the cache table's columns rather than the filter map, so clause order follows
            // the column map. Both binding loops below walk the same map the same way, which keeps
            // each '?' paired with its value.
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
            
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                // A scratch bean carries each filter value, so setStatement reads it back through
                // the column it belongs to.
                SalesPricelist filterObject = new SalesPricelist();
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

            // Any '?' in the text triggers the hook, including one inside a quoted literal.
            if(addWhere != null && addWhere.indexOf("?") > -1) {
            	qp = addPSParameter(ps, qp);
            }

            // count(*) yields one row; if no row came back the count stays 0.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // The count statement and its result are closed here because ps and r are reused for
            // the select, and the finally block closes whatever they hold last.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // This reuses the same where text, so the row query matches the counted set. It is
            // ordered by the primary key, descending only if sorting asks for DESC, so successive
            // pages neither overlap nor skip rows.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            // A new statement needs every value bound again, in exactly the order used for the
            // count.
            ps = c.prepareStatement(sql);

            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                SalesPricelist filterObject = new SalesPricelist();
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
            // The total from the count and the requested paging together decide the offset and
            // page size used below.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset(), pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            // Paging happens while reading. With offset 20 and page size 10, rows 0 to 19 are
            // skipped, rows 20 to 29 become entries, and the loop stops when cnt reaches 30.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;

                SalesPricelist obj = new SalesPricelist();
                // Fills the bean reading from result column 1 onwards, matching a select list made
                // only of the cache table's column list.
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

        // Reached only after both queries have succeeded.
        response.respond(sr);
    }

    /**
     * Converts the bean to its JS form and turns its doubles into strings before it is attached.
     * Its key serves as id, unique id and display value, and the same object is set as both the
     * entry data and the detail data.
     */
    protected SearchResultEntry getSearchResultEntry(SalesPricelist obj) {
        GJSSalesPricelist jsObj = GJSSalesPricelist.toJsSalesPricelist(obj);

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
		// Being protected, extra conditions come only from subclasses or this package, which then
		// bind any '?' in them by overriding addPSParameter.
		this.addWhere = addWhere;
	}

}

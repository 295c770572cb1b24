/*
 * Loads a page of FastInput rows for the caller's tenant and answers with a SearchResult.
 * executeSql assembles one WHERE clause from the tenant number, from filterColumns and from an
 * optional addWhere fragment. It executes that clause as a count(*) and then as the full SELECT
 * ordered by primary key or by the sort order, binding parameters in the same order both times.
 * The count sizes the result paging, and rows inside its window are converted by
 * getSearchResultEntry. Paging, sorting and filterColumns are set before executeSql; subclasses
 * may supply addWhere with an overriding addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.FastInput;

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
import net.ixvavel.pos.beans.GJSFastInput;

public class GLoadJSFastInputList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Maps bean field names to filter values. Only keys that equal a cache table column's field
     * name produce a condition and a binding, and unmatched keys are ignored consistently in both.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Appended verbatim after the generated conditions and ahead of the ORDER BY, so it must start
     * with its own connector.
     */
    private String addWhere;

    private Paging paging;

    private Sorting sorting;

    private String sessionHash;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /* Binds the parameters of addWhere; returns the next parameter position. */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        // Default binds nothing; an override binds its own placeholders starting at pos and
        // returns the following index.
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache().getCacheTable(FastInput.class.getName());

            String sql = "select count(*) from " + ct.getTableName();

            // Shared by the count and the data query so both cover exactly the same rows.
            String where = "";
            where += "  WHERE tenant_no = ? ";
            // Columns are visited in the key order of the cache table's column map, the same walk
            // the binding loops use, which keeps the nth placeholder matched to the nth value.
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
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

            // Parameter 1 is the tenant number, defaulting to 1 when the property is missing, so
            // the first filter value lands on index 2.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                // setValue stores the filter value in this scratch bean so setStatement can bind
                // it the way the column expects.
                FastInput filterObject = new FastInput();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }

            }
            // The hook runs only when addWhere contains a question mark; otherwise qp stays where
            // the filters left it.
            if ((this.addWhere != null) && (this.addWhere.indexOf("?") > -1)) {
                qp = this.addPSParameter(ps, qp);
            }

            int numResults = 0;

            r = ps.executeQuery();

            // count(*) returns a single row; if none came back numResults would remain 0.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Released before ps and r are reused, since the finally block closes only the objects
            // they point to at the end.
            this.close(ps);
            this.close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);

            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                FastInput filterObject = new FastInput();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }

            }
            if ((this.addWhere != null) && (this.addWhere.indexOf("?") > -1)) {
                qp = this.addPSParameter(ps, qp);
            }

            System.err.println(new Date() + ">> SQL: " + sql);
            r = ps.executeQuery();
            System.err.println(new Date() + ">> SQL: execd.");
            int cnt = 0;
            Paging resultPaging = Paging.getResultPaging(numResults, this.paging);

            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Every matching row is fetched and the window is applied here. For offset 10 and page
            // size 5, cnt 0 to 9 are skipped, 10 to 14 are added, and the loop breaks when cnt
            // reaches 15.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;

                FastInput obj = new FastInput();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = this.getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // Logged and rethrown, so response.respond is skipped on a database error.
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

    protected SearchResultEntry getSearchResultEntry(FastInput obj) {
        GJSFastInput jsObj = GJSFastInput.toJsFastInput(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        // The key of the converted object fills id, unique id and display value, and the same
        // object becomes both the detail data and the entry data.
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
        // Stores the given map by reference, so later edits by the caller show up in the next
        // executeSql.
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return this.addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

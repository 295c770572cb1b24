/*
 * Loads a page of Employee rows for the caller's tenant and company and answers with a
 * SearchResult. executeSql builds one WHERE clause from those two numbers, from filterColumns and
 * from an optional addWhere fragment. It runs that clause first as a count(*) and then as the full
 * ordered SELECT, binding parameters the same way both times. The count goes through
 * Paging.getResultPaging, whose offset and page size pick the rows that getSearchResultEntry turns
 * into entries. Paging, sorting and filterColumns are set before executeSql runs; subclasses may
 * set addWhere and override addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Employee;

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
import net.ixvavel.pos.beans.GJSEmployee;

public class GLoadJSEmployeeList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Keys are bean field names as returned by getFieldName. Each key that matches a cache table
     * column adds one "column = ?" condition and one bound value. Keys that match no column are
     * skipped in both places, so placeholders and values stay aligned.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL appended after the generated conditions and before the ORDER BY, so it needs its own
     * leading connector such as AND.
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
        // Binds nothing and returns pos unchanged; a subclass whose addWhere holds placeholders
        // binds from pos upward and returns the index after its last one.
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache().getCacheTable(Employee.class.getName());

            String sql = "select count(*) from " + ct.getTableName();

            // Built once and reused by both queries, so the count and the page are taken over the
            // same conditions.
            String where = "";
            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            // Conditions follow the key order of the cache table's column map; both binding loops
            // below walk that same map the same way, so the nth filter placeholder receives the
            // nth filter value.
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

            // Next 1-based JDBC parameter index: tenant and company take 1 and 2, so the first
            // filter value is bound at 3; both properties fall back to 1 when absent.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                // A scratch Employee lets setValue place the filter value into the field, and
                // setStatement then reads it back and binds it in that column's way.
                Employee filterObject = new Employee();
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

            int numResults = 0;

            r = ps.executeQuery();

            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Closed here because ps and r are reassigned below and the finally block only reaches
            // their last references.
            this.close(ps);
            this.close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);

            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                Employee filterObject = new Employee();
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
            // The SELECT returns every matching row and paging happens here: with offset 20 and
            // page size 10, rows 0 to 19 are skipped, rows 20 to 29 become entries, and the row
            // reached with cnt at 30 ends the loop.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;

                Employee obj = new Employee();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = this.getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // Printed and rethrown, so respond below is never reached and no partial result is
            // sent.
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

    protected SearchResultEntry getSearchResultEntry(Employee obj) {
        GJSEmployee jsObj = GJSEmployee.toJsEmployee(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        // The one converted object is stored as both the detail data and the entry data, and its
        // key serves as id, unique id and display value.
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

    /**
     * Keeps the caller's map itself, so changes made to it before executeSql runs change the
     * query.
     */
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

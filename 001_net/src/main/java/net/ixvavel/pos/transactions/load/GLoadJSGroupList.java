/*
 * Loads a page of Group rows for the caller's tenant and answers with a SearchResult. executeSql
 * composes a WHERE clause from the tenant number, matching filterColumns entries and an optional
 * addWhere fragment. It runs that clause once to count rows and once to select them in primary key
 * or sort order, binding placeholders identically each time. The count drives
 * Paging.getResultPaging, and each row inside the returned window becomes an entry through
 * getSearchResultEntry. Callers set paging, sorting and filterColumns first; subclasses may add
 * SQL through addWhere and bind it in addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Group;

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
import net.ixvavel.pos.beans.GJSGroup;

public class GLoadJSGroupList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Field names from getFieldName mapped to filter values; a key that matches no cache table
     * column adds neither a condition nor a binding.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL placed between the generated conditions and the ORDER BY, so it begins with its own
     * AND or OR.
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
        // Returns pos as is; an override binding addWhere's placeholders starts at pos and returns
        // the next free index.
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache().getCacheTable(Group.class.getName());

            String sql = "select count(*) from " + ct.getTableName();

            // One clause for both statements, so the counted total matches the rows the SELECT can
            // return.
            String where = "";
            where += "  WHERE tenant_no = ? ";
            // Iterates the cache table's columns in map key order; the binding loops iterate
            // identically, so placeholder positions and bound values correspond.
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

            // Index 1 holds the tenant number, defaulting to 1, so filter values start at index 2.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                // The scratch Group receives the filter value through setValue, and setStatement
                // binds it from there.
                Group filterObject = new Group();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }

            }
            // Called only when addWhere contains a placeholder.
            if ((this.addWhere != null) && (this.addWhere.indexOf("?") > -1)) {
                qp = this.addPSParameter(ps, qp);
            }

            int numResults = 0;

            r = ps.executeQuery();

            // A count(*) query yields one row; numResults keeps 0 if it yields none.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Closed before reassignment, because the finally block reaches only the second
            // statement and result set.
            this.close(ps);
            this.close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);

            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if ((this.filterColumns != null) && (this.filterColumns.size() > 0)) {
                Group filterObject = new Group();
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
            // All matching rows are read and paging is done by skipping: offset 0 with page size
            // 25 adds rows 0 to 24 and stops when cnt reaches 25.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;

                Group obj = new Group();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = this.getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // Printed and rethrown, so no response is sent for a failed query.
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

    protected SearchResultEntry getSearchResultEntry(Group obj) {
        GJSGroup jsObj = GJSGroup.toJsGroup(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        jsObj.doubleToString();
        sre.setId(jsObj.getKey());
        sre.setUniqueId(jsObj.getKey());
        // The key serves as id, unique id and display value, and the one converted object is
        // stored as both detail data and entry data.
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
        // Holds the caller's map itself rather than a copy made here, so edits before executeSql
        // affect the filter.
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return this.addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

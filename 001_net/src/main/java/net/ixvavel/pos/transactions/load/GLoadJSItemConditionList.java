/*
 * Returns one page of ItemCondition rows limited to the current tenant, company and department as
 * a SearchResult. Table name, column list and primary key ordering all come from the cache table
 * registered under the ItemCondition class name. executeSql builds a single WHERE from the three
 * scope numbers, an equality test per filterColumns entry that names a column, and an optional raw
 * addWhere fragment, and uses it twice: once for a row count and once for the full select. The
 * count feeds the paging calculation, and the select's rows are skipped up to the offset and read
 * up to the page size before getSearchResultEntry converts each one.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ItemCondition;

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
import net.ixvavel.pos.beans.GJSItemCondition;

public class GLoadJSItemConditionList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Keys are bean field names matched against CacheTableColumn.getFieldName; unknown keys add
     * nothing, and null or an empty map means no column filter.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Appended verbatim after the scope and column tests with a leading space, so it must begin
     * with AND, OR or similar; its ? markers are bound by addPSParameter.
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
    
    /**
     * Hook for subclasses
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        // Gets the first unused placeholder index and must return the one after its last bound
        // value; the default leaves pos as is because it binds nothing.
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
            // first count
            CacheTable ct = response.getCache().getCacheTable(ItemCondition.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";

            where += "  AND company_no = ? ";

            where += "  AND department_no = ? ";

            // Clauses follow the iteration order of getCacheTableColumns, and the binding loops
            // rely on meeting the columns in that same order so each value lands on its own
            // placeholder.
            if (filterColumns != null && filterColumns.size() > 0) {
                for (String column : ct.getCacheTableColumns().keySet()) {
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
            // Each scope number is read from the response with 1 passed as the default, filling
            // placeholders 1, 2 and 3.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // Values pass through a throwaway bean so setStatement can bind them with the type
                // handling of their column.
                ItemCondition filterObject = new ItemCondition();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // Called only if addWhere contains a '?'; with one filter column qp is 5 at this
            // point, so the hook binds from 5.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }         
            int numResults = 0;
            r = ps.executeQuery();
            // count(*) yields a single row; if none arrives numResults keeps 0.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Closed now since ps and r are reassigned for the select and finally closes only the
            // later pair.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // Ordered by the primary key, descending only if sorting asks for DESC, so that
            // successive pages neither overlap nor skip rows.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            // Binding restarts at 1 and repeats the count's order exactly, since the WHERE text is
            // the same.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                ItemCondition filterObject = new ItemCondition();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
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
            // Paging is applied in Java: the full result is read in order, and offset and page
            // size come from the count and the requested paging.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Example: offset 0 and page size 25 take the first 25 rows, and the loop breaks on
            // the 26th without building it.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                ItemCondition obj = new ItemCondition();                

                // Copies the current row into the bean, starting at JDBC column 1 of the column
                // list used in the select.
                ct.getResult(obj, r, 1);

                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            // Printed and rethrown, so respond is skipped; any other exception skips it as well.
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);            
        }
        // Runs only after the try block completes normally; with no rows the result still carries
        // its paging.
        response.respond(sr);
    }

    /**
     * Converts the bean to its JS form and wraps it: the key fills id, unique id and display
     * value, and the same converted object is set as detail data and as entry data.
     */
    protected SearchResultEntry getSearchResultEntry(ItemCondition obj) {
        GJSItemCondition jsObj = GJSItemCondition.toJsItemCondition(obj);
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
        return this.filterColumns;
    }

    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        // Stored by reference and read during executeSql, so later edits to the map change the
        // filter.
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }
}

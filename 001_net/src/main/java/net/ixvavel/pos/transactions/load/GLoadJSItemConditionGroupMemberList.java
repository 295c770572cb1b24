/*
 * Loads one page of ItemConditionGroupMember rows for the current tenant, company and department
 * and answers with a SearchResult. The cache table registered for the bean class supplies the
 * table name, the columns and the primary key order, so the SQL is assembled from that metadata.
 * executeSql first counts the rows matching a WHERE built from the three scope numbers, any
 * filterColumns entries and an optional raw addWhere fragment. It then runs the same WHERE as a
 * full select and skips and takes rows in Java to cut out the requested page. Each kept row
 * becomes a search entry through getSearchResultEntry, and subclasses can extend the query through
 * addWhere and addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ItemConditionGroupMember;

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
import net.ixvavel.pos.beans.GJSItemConditionGroupMember;

public class GLoadJSItemConditionGroupMemberList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Maps bean field names, as CacheTableColumn.getFieldName returns them, to values; each key
     * that matches a column adds one equality test, keys matching no column are ignored, and null
     * or empty adds no column filter.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Raw SQL appended after the built WHERE with one space before it, so it has to start with a
     * connector such as AND; any ? placeholders in it are bound by addPSParameter.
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
        // Receives the index of the next free placeholder after the scope and filter values and
        // must return the index after the last one it binds; this default binds nothing and
        // returns pos unchanged.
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
            CacheTable ct = response.getCache().getCacheTable(ItemConditionGroupMember.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";

            where += "  AND company_no = ? ";

            where += "  AND department_no = ? ";

            // One equality clause per matching column, in the iteration order of
            // getCacheTableColumns; the binding loops below walk the same map the same way, and
            // placeholder positions line up only while both see that order.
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
            // Placeholders 1 to 3 take the scope numbers from response properties, with 1 passed
            // as the default for each.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // A fresh bean takes each filter value through setValue, so setStatement binds it
                // with the column's own conversion rather than binding the map value directly.
                ItemConditionGroupMember filterObject = new ItemConditionGroupMember();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // Runs only when addWhere holds a '?'; with two filter columns qp is 6 here (1, plus
            // three scope values, plus two filters), so the subclass binds from 6.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }         
            int numResults = 0;
            r = ps.executeQuery();
            // count(*) gives one row; numResults stays 0 if none comes back.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Released here because ps and r are reused for the select, and the finally block only
            // sees the latest pair.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // Ordered by the primary key, descending only if sorting asks for DESC, so that
            // successive pages neither overlap nor skip rows.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            // Bound again in the same order, because the select reuses the identical WHERE text.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                ItemConditionGroupMember filterObject = new ItemConditionGroupMember();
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
            // Offset and page size come from the count and the requested paging; the page is cut
            // in Java, not in SQL.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // With offset 20 and page size 10, rows 0 to 19 only raise cnt, rows 20 to 29 become
            // entries, and the row met with cnt at 30 ends the loop before the rest are read.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                ItemConditionGroupMember obj = new ItemConditionGroupMember();                

                // Fills the bean from the current row, starting at JDBC column 1 of the list from
                // getColumnList.
                ct.getResult(obj, r, 1);

                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            // The stack trace is printed and the exception rethrown, so no response is sent; other
            // exception types also skip respond.
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);            
        }
        // Reached only when the try block finished without an exception; an empty page still
        // answers with its paging set.
        response.respond(sr);
    }

    /**
     * Id, unique id and display value all come from the bean's key.
     */
    protected SearchResultEntry getSearchResultEntry(ItemConditionGroupMember obj) {
        GJSItemConditionGroupMember jsObj = GJSItemConditionGroupMember.toJsItemConditionGroupMember(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        jsObj.doubleToString();
        sre.setId(jsObj.getKey());
        sre.setUniqueId(jsObj.getKey());
        sre.setDisplayValue(jsObj.getKey());
        // The same converted object serves as both detail data and entry data.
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

    /**
     * The map is kept by reference and read when executeSql runs, so changes made to it after this
     * call still shape the query.
     */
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

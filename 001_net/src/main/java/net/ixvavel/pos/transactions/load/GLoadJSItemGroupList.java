/*
 * Builds a paged list of ItemGroup rows for the tenant, company and department in the response
 * properties and answers with a SearchResult. Everything about the table, its columns and its
 * primary key ordering is taken from the cache table registered for ItemGroup. executeSql
 * assembles one WHERE from the scope numbers, equality tests for filterColumns entries that match
 * a column, and an optional raw addWhere fragment. It first counts matching rows, then selects
 * them all in key order and keeps only the slice the paging asks for. Subclasses can widen the
 * query through addWhere and addPSParameter and change how rows become entries.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ItemGroup;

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
import net.ixvavel.pos.beans.GJSItemGroup;

public class GLoadJSItemGroupList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Field name to value; each key matching a column's field name adds one equality test, other
     * keys are ignored, and null or empty adds none.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Raw SQL joined after the generated WHERE with one space, so it must open with a connector
     * such as AND; placeholders in it are bound by addPSParameter.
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
        // Called with the next free placeholder index and expected to return the index after the
        // last value it binds; the default binds nothing.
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
            CacheTable ct = response.getCache().getCacheTable(ItemGroup.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";

            where += "  AND company_no = ? ";

            where += "  AND department_no = ? ";

            // Clause order follows getCacheTableColumns; both binding loops below iterate it the
            // same way, which keeps each value on its placeholder.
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
            // Placeholders 1 to 3 get the scope numbers from response properties, each with 1
            // passed as the default.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // Filter values go through a temporary bean so each is bound by its column's
                // setStatement conversion.
                ItemGroup filterObject = new ItemGroup();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // Only when addWhere has a '?'; with no filter columns qp is 4 here, right after the
            // three scope values.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }         
            int numResults = 0;
            r = ps.executeQuery();
            // A count query returns one row; without one numResults remains 0.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Freed before ps and r are reused, since finally only closes whatever they hold at
            // the end.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // Ordered by the primary key (DESC only if sorting asks for it), so pages stay stable.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            // Same bindings in the same order as the count, because the WHERE text is reused
            // unchanged.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                ItemGroup filterObject = new ItemGroup();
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
            // The page is sliced in Java from the full ordered result, using offset and page size
            // derived from the count and the requested paging.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // With offset 10 and page size 5, rows 0 to 9 are skipped, rows 10 to 14 become
            // entries, and the loop stops at the next row.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                ItemGroup obj = new ItemGroup();                

                // Fills the bean from the current row, starting at JDBC column 1 of the select's
                // column list.
                ct.getResult(obj, r, 1);

                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            // Rethrown after printing, so the caller gets the exception and no response is sent.
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);            
        }
        // Only reached after a normal finish of the try block; an empty page still has its paging.
        response.respond(sr);
    }

    /**
     * The key fills id, unique id and display value. The converted object serves
     * as both detail and data.
     */
    protected SearchResultEntry getSearchResultEntry(ItemGroup obj) {
        GJSItemGroup jsObj = GJSItemGroup.toJsItemGroup(obj);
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
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }
}

/*
 * Serves one page of PosTerminalPosDrawer rows, limited to the tenant number and pos code read
 * from the responder, as a SearchResult. executeSql composes one WHERE clause from those fixed
 * predicates, from equality tests for filterColumns entries that name a cache column's field, and
 * from the optional addWhere text. It runs that clause first under count(*) and then under a full
 * column SELECT with a primary-key ORDER BY. Both statements are bound in the same sequence, the
 * count sizes the Paging window, and each row inside the window is turned into an entry by
 * getSearchResultEntry before response.respond sends the result.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosTerminalPosDrawer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import net.ixvavel.pos.beans.GJSPosTerminalPosDrawer;

public class GLoadJSPosTerminalPosDrawerList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;
    /**
     * Maps bean field names to required values; only names equal to a CacheTableColumn field name
     * become "column = ?" tests, and others are skipped.
     */
    private HashMap<String, Object> filterColumns;
    private java.lang.String addWhere;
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
     * Binds the placeholders of addWhere starting at pos and returns the next unused index;
     * executeSql calls it only when addWhere contains a '?', and this default binds none.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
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

            // One CacheTable for PosTerminalPosDrawer provides the table name, column metadata,
            // column list, ordering clause and row mapping for both queries.
            CacheTable ct = response.getCache().getCacheTable(PosTerminalPosDrawer.class.getName());

            String sql = "select count(*) from " + ct.getTableName();
            String where = "";


            where += "  WHERE tenant_no = ? ";
            where += "  AND pos_cd = ? ";

            // Walks the cache column map in its own order; the binding loops below repeat that
            // walk, which is what pairs each '?' with its value.
            if (filterColumns != null && filterColumns.size() > 0) {
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        where += " AND " + ctc.getColumnName() + " = ? ";
                    }
                }
            }

            // Placed after the filter tests, so any '?' in addWhere is numbered after theirs and
            // is bound last through addPSParameter.
            if (addWhere != null) {
                where += " " + addWhere;
            }
            System.err.println(new java.util.Date() + ">> SQL " + sql + where);
            ps = c.prepareStatement(sql + where);

            int qp = 1; // question mark counter
            
            // Tenant takes index 1 and the pos code index 2, so filter values follow from 3.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));

            if (filterColumns != null && filterColumns.size() > 0) {
                // A scratch bean receives each filter value through setValue, and setStatement
                // binds it from there at qp before qp advances.
                PosTerminalPosDrawer filterObject = new PosTerminalPosDrawer();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            if (addWhere != null && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }
        
            int numResults = 0;
            r = ps.executeQuery();
            // Keeps the first column of the last row; a plain count(*) returns one row, so this is
            // the matching total.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // ps and r are reused for the row query, so the count statement is closed first.
            close(ps);
            close(r);
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // Same where text as the count, plus the primary-key ordering with the sorting's sort
            // order, or null when no sorting is set.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            ps = c.prepareStatement(sql);
        
            // Rebinding restarts at 1 and must repeat the count's order exactly.
            qp = 1; // question mark counter
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            
            if (filterColumns != null && filterColumns.size() > 0) {
                PosTerminalPosDrawer filterObject = new PosTerminalPosDrawer();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            if (addWhere != null && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }
            
            System.err.println(new java.util.Date() + ">> SQL: " + sql);
            r = ps.executeQuery();

            System.err.println(new java.util.Date() + ">> SQL: execd.");
            int cnt = 0;

            // Built from the total and the requested paging; this same object is what sr carries
            // back.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Example: with 25 matching rows and a resolved offset of 20 and page size of 10, rows
            // 0 to 19 are skipped, rows 20 to 24 become entries, and the result ends before cnt
            // reaches 30.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                } else if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                PosTerminalPosDrawer obj = new PosTerminalPosDrawer();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // Printing and rethrowing leaves the exception unchanged and skips response.respond
            // below.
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
     * Wraps the converted GJSPosTerminalPosDrawer in an entry whose id, unique id and display
     * value are all its key, with the object as both detail data and entry data.
     */
    protected SearchResultEntry getSearchResultEntry(PosTerminalPosDrawer obj) {
        GJSPosTerminalPosDrawer jsObj = GJSPosTerminalPosDrawer.toJsPosTerminalPosDrawer(obj);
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

    /**
     * Protected, so only subclasses and this package can supply the raw fragment that
     * addPSParameter binds.
     */
    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

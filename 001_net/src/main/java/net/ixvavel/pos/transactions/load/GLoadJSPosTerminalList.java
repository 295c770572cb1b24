/*
 * Answers a session-bound request with one page of PosTerminal rows for the tenant and pos code
 * taken from the responder's properties. executeSql builds a single WHERE text from those two
 * predicates, from filterColumns entries that name a cache column's field, and from the optional
 * addWhere fragment. It uses that text twice: once for a count and once for the ordered row query,
 * binding both statements the same way. The count feeds Paging.getResultPaging, and only rows
 * inside the resulting window go through getSearchResultEntry into the SearchResult passed to
 * response.respond. Paging, sorting and filterColumns are read during executeSql and may each be
 * null.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosTerminal;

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
import net.ixvavel.pos.beans.GJSPosTerminal;

public class GLoadJSPosTerminalList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;
    /**
     * Keys are compared with CacheTableColumn.getFieldName and values are what those columns must
     * equal; a key matching no column adds nothing, and a null or empty map adds no filter at all.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Appended with only a space after the generated predicates in both queries, so it must start
     * with its own connective such as AND; its '?' marks are bound by addPSParameter.
     */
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
     * Called only when addWhere contains '?': it gets the next free 1-based index and must return
     * the index after the last one it binds. This version binds nothing, so a subclass using '?'
     * in addWhere has to override it.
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

            CacheTable ct = response.getCache().getCacheTable(PosTerminal.class.getName());

            String sql = "select count(*) from " + ct.getTableName();
            String where = "";


            where += "  WHERE tenant_no = ? ";
            where += "  AND pos_cd = ? ";

            // Predicates follow the cache column map's iteration order, and both binding loops
            // walk the same map, so the n-th filter '?' gets the n-th matching value; these three
            // loops must stay in step.
            if (filterColumns != null && filterColumns.size() > 0) {
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        where += " AND " + ctc.getColumnName() + " = ? ";
                    }
                }
            }

            if (addWhere != null) {
                where += " " + addWhere;
            }
            System.err.println(new java.util.Date() + ">> SQL " + sql + where);
            ps = c.prepareStatement(sql + where);

            // Index 1 is the tenant and 2 the pos code, so filter values start at 3.
            int qp = 1; // question mark counter
            
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));

            if (filterColumns != null && filterColumns.size() > 0) {
                // Each value is put on a scratch PosTerminal by setValue and bound from that bean
                // by setStatement, leaving the conversion to the column object.
                PosTerminal filterObject = new PosTerminal();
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
            while (r.next()) {
                numResults = r.getInt(1);
            }
            close(ps);
            close(r);
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // Reusing the count's where text keeps the total and the rows over the same set; the
            // order is the primary-key clause with the sorting's sort order, or null when sorting
            // is unset.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            ps = c.prepareStatement(sql);
        
            // The new statement has nothing bound, so every parameter is bound again from index 1
            // in the count's order.
            qp = 1; // question mark counter
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            
            if (filterColumns != null && filterColumns.size() > 0) {
                PosTerminal filterObject = new PosTerminal();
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

            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Paging walks the ordered result: with offset 20 and page size 10, rows 0 to 19 only
            // advance cnt, rows 20 to 29 become entries and the row at cnt 30 breaks the loop; a
            // shorter result ends earlier.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                } else if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                PosTerminal obj = new PosTerminal();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // Printed and rethrown unchanged, so response.respond is skipped and the caller gets
            // the original SQLException.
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
     * The converted GJSPosTerminal's key serves as id, unique id and display value, and that same
     * object is set both as the detail's data and as the entry's data.
     */
    protected SearchResultEntry getSearchResultEntry(PosTerminal obj) {
        GJSPosTerminal jsObj = GJSPosTerminal.toJsPosTerminal(obj);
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

    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

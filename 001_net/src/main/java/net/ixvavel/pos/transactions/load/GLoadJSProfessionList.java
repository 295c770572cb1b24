/*
 * Returns a page of Profession rows restricted to the tenant, company and department numbers read
 * as int properties from the responder. executeSql appends equality tests for matching
 * filterColumns entries and the optional addWhere text to those three predicates. It executes the
 * resulting clause as a count and again as an ordered column query, binding both statements in one
 * fixed sequence. The count and the requested paging give the window of rows that
 * getSearchResultEntry converts into SearchResult entries, and response.respond sends the result
 * only after the statements are closed.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Profession;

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
import net.ixvavel.pos.beans.GJSProfession;

public class GLoadJSProfessionList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;
    /**
     * Field-name keys select which cache columns get a "column = ?" test, and their values fill
     * those placeholders; unmatched keys are ignored.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Appended verbatim after a single space, so it needs a leading connective like AND; it lands
     * in both the count and the row query.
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
     * Receives the first free index after the fixed and filter parameters (4 plus the number of
     * filter tests) and returns the next free one; this default binds nothing.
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

            CacheTable ct = response.getCache().getCacheTable(Profession.class.getName());

            String sql = "select count(*) from " + ct.getTableName();
            String where = "";


            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";

            // Filter tests are added in the cache column map's iteration order, and the two
            // binding loops repeat that order, so all three loops must stay alike.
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

            int qp = 1; // question mark counter
            
            // Indexes 1 to 3 hold tenant, company and department, each read with getIntProperty
            // and 1 as its second argument; filter values start at index 4.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                // For each matching column, the column object stores the value on this scratch
                // Profession and then binds it from there at index qp.
                Profession filterObject = new Profession();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // Runs after the fixed and filter bindings, so addPSParameter starts at the right
            // index.
            if (addWhere != null && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }
        
            int numResults = 0;
            r = ps.executeQuery();
            // Takes the last row's first column; a plain count(*) gives one row, so this is the
            // total, or 0 when no row comes back.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            close(ps);
            close(r);
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // The row query keeps the count's where text, so both cover the same rows, and orders
            // by primary key using the sorting's order or null.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            ps = c.prepareStatement(sql);
        
            // This is a fresh statement, so parameters are bound again from index 1 in the count's
            // order.
            qp = 1; // question mark counter
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            
            if (filterColumns != null && filterColumns.size() > 0) {
                Profession filterObject = new Profession();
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

            // getResultPaging turns the total and the requested paging, which may be null, into
            // the offset and page size used below and returned in sr.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Rows are skipped here rather than in SQL: with offset 0 and page size 10, rows 0 to
            // 9 become entries and the row at cnt 10 stops the loop; rows before offset are read
            // but never converted.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                } else if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                Profession obj = new Profession();
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            // The exception is rethrown after printing, so respond is not reached.
            ex.printStackTrace();
            throw ex;

        } finally {
            // Closes the most recent result set and statement on every exit path.
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }
        response.respond(sr);
    }

    /**
     * The converted GJSProfession's key is used for id, unique id and display value; the converted
     * object is stored twice, as detail data and as entry data.
     */
    protected SearchResultEntry getSearchResultEntry(Profession obj) {
        GJSProfession jsObj = GJSProfession.toJsProfession(obj);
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

/*
 * Returns one page of business units as search result entries. executeSql builds one WHERE clause
 * from several parts: the tenant, plus company, department and business unit for non-planet
 * sessions, the optional column filters, and addWhere. It runs that clause first as a count and
 * then as the full ordered select, binding the parameters in the same order both times. The count
 * goes to Paging.getResultPaging, which supplies the offset and page size used to skip rows and to
 * stop reading. Subclasses can extend the clause with setAddWhere and bind its placeholders by
 * overriding addPSParameter.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Businessunit;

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
import net.ixvavel.pos.beans.GJSBusinessunit;

public class LoadJSBusinessunitList extends AbstractJsonSqlTransaction {

    private static final long              serialVersionUID = 1L;

    private HashMap<String, String>        filter;
    /**
     * Maps bean field names to values; each key that matches a cache column's field name adds an
     * equality condition on that column, and keys that match no column are ignored.
     */
    private HashMap<String, Object>        filterColumns;
    /**
     * Only used for planet sessions, where true adds a leading "Alle" entry; a null value is
     * treated as false.
     */
    private Boolean                          showAll;

    /**
     * Raw SQL appended directly after the generated conditions, so it must supply its own
     * connector such as AND.
     */
    private String                         addWhere;

    /**
     * The requested page, which is resolved against the row count before any rows are read.
     */
    private Paging                         paging;
    private Sorting                        sorting;
    private String                         sessionHash;

    @Override
    public boolean requiresSession() {
        return true;
    }

    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    @Override
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /**
     * Binds the placeholders of addWhere starting at pos and returns the next free position; this
     * base version binds nothing. It is only called when addWhere contains a '?'.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    @Override
    public void executeSql(Session session, IResponder response,
            Connection c) throws Exception {
        if (showAll == null) {
            showAll = new Boolean(false);
        }
        SearchResult sr = new SearchResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;

        // For planet sessions only the tenant condition applies, which changes both the clause and
        // the binding order.
        Boolean isPlanet = response.getProperty("is-planet", new Boolean("false"));
        try {
            CacheTable ct = response.getCache().getCacheTable(Businessunit.class.getName());

            //get count
            String sql = "select count(*) from " + ct.getTableName();
            String where = " where ";
            where += " tenant_no = ? ";
            // These three conditions must stay in the same order as the binds that follow in both
            // queries.
            if (!isPlanet) {
                where += "  AND company_no = ? ";
                where += "  AND department_no = ? ";
                where += "  AND businessunit_no = ? ";
            }
            if (filterColumns != null && filterColumns.size() > 0) { // apply column filters
                // The binding loops below walk the same column map in the same way, so each
                // placeholder added here lines up with its value.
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
            // Missing properties fall back to 1.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if (!isPlanet) {
                ps.setInt(qp++, response.getIntProperty("company-no", 1));
                ps.setInt(qp++, response.getIntProperty("department-no", 1));
                ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
            }
            if (filterColumns != null && filterColumns.size() > 0) {
                // Each filter value is first set into a fresh bean so that the column can bind it
                // using its own SQL type.
                Businessunit filterObject = new Businessunit();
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

            int numResults = 0;
            r = ps.executeQuery();
            // count(*) returns a single row, and its value is the total used for paging.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Both are closed here because the variables are reused for the second query.
            close(ps);
            close(r);
            System.err.println(new Date() + ">> SQL: " + numResults);

            //get result
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            if (!isPlanet) {
                ps.setInt(qp++, response.getIntProperty("company-no", 1));
                ps.setInt(qp++, response.getIntProperty("department-no", 1));
                ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
            }
            if (filterColumns != null && filterColumns.size() > 0) {
                Businessunit filterObject = new Businessunit();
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
            // Example: if the resolved paging has offset 20 and page size 10, rows 0 to 19 are
            // skipped, rows 20 to 29 become entries, and the loop stops when cnt reaches 30.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            // The "Alle" entry comes before the page rows and is not counted by the paging.
            if (isPlanet && showAll) {
                SearchResultEntry sre = new SearchResultEntry();
                sre.setId("---");
                sre.setUniqueId("---");
                sre.setDisplayValue("Alle");
                sr.addData(sre);
            }

            while (r.next()) {
                // Skipped rows are still fetched from the database, because paging is applied here
                // in Java.
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;
                Businessunit obj = new Businessunit();
                ct.getResult(obj, r, 1);

                GJSBusinessunit jsObj = GJSBusinessunit.toJsBusinessunit(obj);

                SearchResultEntry sre = new SearchResultEntry();
                SearchResultEntryDetail detail = new SearchResultEntryDetail();

                jsObj.doubleToString();
                // The JS key serves as both id and unique id.
                sre.setId(jsObj.getKey());
                sre.setUniqueId(jsObj.getKey());
                sre.setDisplayValue(jsObj.getBusinessunitNm());
                detail.setData(jsObj);
                sre.setDetail(detail);
                sre.setData(jsObj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        }
        catch (SQLException ex) {
            // The error is logged and rethrown, so no response is sent for this request.
            ex.printStackTrace();
            throw ex;
        }
        finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        response.respond(sr);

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

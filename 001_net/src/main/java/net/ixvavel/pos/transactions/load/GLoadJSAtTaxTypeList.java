/*
 * Loads one page of AtTaxType rows and answers with a SearchResult that carries the page and its
 * paging data. executeSql builds one WHERE clause from the tenant number read from the responder,
 * an equality term for each filterColumns entry whose key matches a cached column's field name,
 * and the optional raw addWhere fragment. The clause serves first a count query and then a select
 * of all columns ordered by primary key, and the parameters are bound identically for both. Rows
 * before the page offset are skipped during reading, and getSearchResultEntry builds one entry per
 * row of the page.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.AtTaxType;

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
import net.ixvavel.pos.beans.GJSAtTaxType;

public class GLoadJSAtTaxTypeList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Maps bean field names to required values; an entry counts only if some cached column has
     * that field name.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Appended verbatim after the generated conditions, so it needs a leading connector such as
     * AND; placeholders in it are left to addPSParameter.
     */
    private String addWhere;
    /**
     * The requested page; combined with the row count by Paging.getResultPaging to get the offset
     * and page size actually used.
     */
    private Paging paging;
    /**
     * Only getSortOrder is used, and only to pick the direction of the primary-key ordering; when
     * sorting is null, null is passed on.
     */
    private Sorting sorting;

    // optional sessionHash
    private String sessionHash;

    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(final String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /**
     * Hook for subclasses to bind the parameters of addWhere.
     * 
     * @param ps
     * @param pos next parameter position
     * @return the next free parameter position
     */
    protected int addPSParameter(final PreparedStatement ps, final int pos) {
        // Default binds nothing; an override with two placeholders in addWhere that receives pos 2
        // sets positions 2 and 3 and returns 4.
        return pos;
    }

    public void executeSql(final Session session, final IResponder response, final Connection c)
            throws Exception {

        final SearchResult sr = new SearchResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;

        try {

            // Cached metadata for AtTaxType supplies the table name, the column list, the
            // primary-key ordering and the column-to-field mapping.
            final CacheTable ct = response.getCache().getCacheTable(AtTaxType.class.getName());

            String sql = new StringBuilder().append("select count(*) from ")
                    .append(ct.getTableName()).toString();
            // Built once and reused by both queries, so the count matches the rows the page is cut
            // from.
            String where = "";

            where += "  WHERE tenant_no = ? ";

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // The order of conditions comes from the column map; both binding loops walk that
                // same map, so every value meets its own placeholder.
                for (final String column : ct.getCacheTableColumns().keySet()) {

                    final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);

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

            // Only the tenant number scopes this table, so it fills position 1 and filter values
            // start at position 2.
            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // Filter values pass through this scratch bean so each column binds its value from
                // the corresponding field.
                final AtTaxType filterObject = new AtTaxType();

                for (final String column : ct.getCacheTableColumns().keySet()) {

                    final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);

                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            // Called only when addWhere contains a ?, so a fragment without placeholders works
            // without an override.
            if ((addWhere != null) && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }

            int numResults = 0;

            r = ps.executeQuery();

            while (r.next()) {
                // A count returns a single row; if none arrives, numResults remains 0.
                numResults = r.getInt(1);
            }

            // Closed now because ps and r are reassigned for the page query.
            close(ps);
            close(r);

            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // Ordered by the primary key, descending only if sorting asks for DESC, so that
            // successive pages neither overlap nor skip rows.
            sql = new StringBuilder().append("SELECT ").append(ct.getColumnList(null))
                    .append(" FROM ").append(ct.getTableName()).append(where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

            ps = c.prepareStatement(sql);

            // Restarting at 1 with the same sequence is required, since the page query uses the
            // identical WHERE clause.
            qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

            if ((filterColumns != null) && (filterColumns.size() > 0)) {

                final AtTaxType filterObject = new AtTaxType();

                for (final String column : ct.getCacheTableColumns().keySet()) {

                    final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);

                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            if ((addWhere != null) && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }

            System.err.println(new java.util.Date() + ">> SQL: " + sql);

            r = ps.executeQuery();

            System.err.println(new java.util.Date() + ">> SQL: execd.");

            int cnt = 0;

            final Paging resultPaging = Paging.getResultPaging(numResults, paging);
            final int offset = resultPaging.getOffset();
            final int pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            // Paging is done by reading past rows: with offset 10 and page size 10, rows 1 to 10
            // are skipped, rows 11 to 20 are added and row 21 ends the loop; with only 14 rows,
            // rows 11 to 14 are added.
            while (r.next()) {

                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= offset + pageSize) {
                    break;
                }

                cnt++;

                final AtTaxType obj = new AtTaxType();

                // Reads the current row into obj starting at result column 1, in the order of the
                // selected column list.
                ct.getResult(obj, r, 1);

                final SearchResultEntry sre = getSearchResultEntry(obj);

                sr.addData(sre);
            }

            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (final SQLException ex) {

            // Printed and rethrown; finally still closes the statements, and respond below is
            // never reached.
            ex.printStackTrace();
            throw (ex);

        } finally {

            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        response.respond(sr);
        return;

    }

    /**
     * Wraps the JS form of the bean: its key becomes id, unique id and display value, and the same
     * object is set as the detail's data and the entry's data. A subclass can override it to
     * change each row's entry.
     */
    protected SearchResultEntry getSearchResultEntry(final de.mibetix.pos.beans.AtTaxType obj) {

        final GJSAtTaxType jsObj = GJSAtTaxType.toJsAtTaxType(obj);

        final SearchResultEntry sre = new SearchResultEntry();
        final SearchResultEntryDetail detail = new SearchResultEntryDetail();

        jsObj.doubleToString();

        sre.setId(jsObj.getKey());
        sre.setUniqueId(jsObj.getKey());
        sre.setDisplayValue(jsObj.getKey());
        detail.setData(jsObj);
        sre.setDetail(detail);
        sre.setData(jsObj);

        return sre;
    }

    /**
     * @return the paging
     */
    public Paging getPaging() {
        return paging;
    }

    /**
     * @param paging the paging to set
     */
    public void setPaging(final Paging paging) {
        this.paging = paging;
    }

    /**
     * @return the sorting
     */
    public Sorting getSorting() {
        return sorting;
    }

    /**
     * @param sorting the sorting to set
     */
    public void setSorting(final Sorting sorting) {
        this.sorting = sorting;
    }

    /**
     * @return the filterColumns
     */
    public HashMap<String, Object> getFilterColumns() {
        return filterColumns;
    }

    /**
     * @param filterColumns the filterColumns to set
     */
    public void setFilterColumns(final HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }

    /**
     * @return the addWhere
     */
    protected String getAddWhere() {
        return addWhere;
    }

    /**
     * @param addWhere the addWhere to set
     */
    protected void setAddWhere(final String addWhere) {
        this.addWhere = addWhere;
    }

}

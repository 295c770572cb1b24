/*
 * Loads one page of Businessunit rows and answers with a SearchResult that holds the page and its
 * paging data. executeSql builds one WHERE clause from four numbers read from the responder
 * (tenant, company, department and business unit), one equality term per filterColumns entry whose
 * key matches a cached column's field name, and the optional raw addWhere fragment. The same
 * clause feeds a count query and then a select of all columns ordered by primary key, and both
 * statements are bound in the same order. Rows before the page offset are skipped while reading,
 * and getSearchResultEntry turns each row of the page into an entry.
 */
package net.ixvavel.pos.transactions.load;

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

public class GLoadJSBusinessunitList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Field names mapped to the values they must equal; a key adds a condition only when a cached
     * column carries that field name.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Raw SQL placed after all generated conditions, so it must open with a connector such as AND;
     * any ? in it is bound through addPSParameter.
     */
    private String addWhere;
    /**
     * The requested page, which Paging.getResultPaging combines with the row count to give the
     * offset and page size that are applied.
     */
    private Paging paging;
    /**
     * Consulted only for its sort order, which sets the direction of the primary-key ordering;
     * null is passed on when sorting is unset.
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
        // Default binds nothing; an override whose addWhere has one placeholder and receives pos 5
        // sets position 5 and returns 6.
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

            // The cached Businessunit metadata gives the table name, the columns, the primary-key
            // ordering and the mapping of columns to bean fields.
            final CacheTable ct = response.getCache().getCacheTable(Businessunit.class.getName());

            String sql = new StringBuilder().append("select count(*) from ")
                    .append(ct.getTableName()).toString();
            // Used by both the count and the page query, so the total reported in paging matches
            // the rows the page is taken from.
            String where = "";

            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            where += "  AND businessunit_no = ? ";

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // Conditions are added in the column map's order; both binding loops walk that
                // same map, keeping each value aligned with its placeholder.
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

            // The four scoping numbers take positions 1 to 4, filter values start at 5, and
            // addWhere parameters come after them.
            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // Filter values are set on this scratch bean first, and each column then binds its
                // value from that field.
                final Businessunit filterObject = new Businessunit();

                for (final String column : ct.getCacheTableColumns().keySet()) {

                    final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);

                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            // The hook is only called when addWhere contains a ?, so a fragment without
            // placeholders needs no override.
            if ((addWhere != null) && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }

            int numResults = 0;

            r = ps.executeQuery();

            // The count arrives in a single row; numResults is left at 0 if there is none.
            while (r.next()) {
                numResults = r.getInt(1);
            }

            // Closed at this point because ps and r are reassigned for the page query.
            close(ps);
            close(r);

            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // Ordered by the primary key, descending only if sorting asks for DESC, so that
            // successive pages neither overlap nor skip rows.
            sql = new StringBuilder().append("SELECT ").append(ct.getColumnList(null))
                    .append(" FROM ").append(ct.getTableName()).append(where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

            ps = c.prepareStatement(sql);

            // Binding restarts at 1 in exactly the same order, because the page query reuses the
            // same WHERE clause.
            qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

            if ((filterColumns != null) && (filterColumns.size() > 0)) {

                final Businessunit filterObject = new Businessunit();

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

            // Rows are skipped here, not in SQL: with offset 0 and page size 25, rows 1 to 25 are
            // added and row 26 ends the loop; with page size 0 the loop breaks at the first row
            // and the page stays empty.
            while (r.next()) {

                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= offset + pageSize) {
                    break;
                }

                cnt++;

                final Businessunit obj = new Businessunit();

                // Copies the current row into obj starting at result column 1, following the
                // selected column list.
                ct.getResult(obj, r, 1);

                final SearchResultEntry sre = getSearchResultEntry(obj);

                sr.addData(sre);
            }

            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (final SQLException ex) {

            // The error is printed and rethrown; finally still closes the statements, and no
            // response goes out.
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
     * Turns the bean into its JS form, uses that object's key as id, unique id and display value,
     * and sets the same object as both detail data and entry data; subclasses can override it to
     * change what each row returns.
     */
    protected SearchResultEntry
            getSearchResultEntry(final de.mibetix.pos.beans.Businessunit obj) {

        final GJSBusinessunit jsObj = GJSBusinessunit.toJsBusinessunit(obj);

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

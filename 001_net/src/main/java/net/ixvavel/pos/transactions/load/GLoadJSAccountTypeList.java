/*
 * Loads one page of AccountType rows and answers with a SearchResult that holds the page and its
 * paging data. executeSql builds one WHERE clause from three parts: the tenant, company and
 * department numbers read from the responder, one equality term for each filterColumns entry that
 * matches a cached column's field name, and the optional raw addWhere fragment. That clause is
 * used twice, first in a count query and then in a select of all columns ordered by the primary
 * key, with parameters bound in the same order both times. Rows before the page offset are skipped
 * while reading, and getSearchResultEntry turns each row of the page into an entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.AccountType;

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
import net.ixvavel.pos.beans.GJSAccountType;

public class GLoadJSAccountTypeList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;
    private HashMap<String, String> filter;
    /**
     * Keys are bean field names and values are what that field must equal; keys that match no
     * cached column's field name are ignored.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Raw SQL appended after the generated conditions, so it has to start with its own connector
     * such as AND; its placeholders are bound by addPSParameter.
     */
    private String addWhere;
    /**
     * The requested page; together with the row count it goes to Paging.getResultPaging, whose
     * offset and page size decide which rows are returned.
     */
    private Paging paging;
    /**
     * Only its sort order is read, to choose the direction of the primary-key ordering; when it is
     * null, null is passed to getPrimaryKeyOrderBy.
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
        // Binds nothing by default; an override whose addWhere holds two placeholders and receives
        // pos 4 sets positions 4 and 5 and returns 6.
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

            // The table name, column list, primary-key order and column-to-field mapping all come
            // from this cached entry for AccountType.
            final CacheTable ct = response.getCache().getCacheTable(AccountType.class.getName());

            String sql = new StringBuilder().append("select count(*) from ")
                    .append(ct.getTableName()).toString();
            // Shared by the count query and the page query, so both see the same set of rows.
            String where = "";

            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // Conditions follow the order of the column map, not of filterColumns; the binding
                // loops below walk the same map, which keeps each value on its own placeholder.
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

            // Positions 1 to 3 take the scoping numbers, filter values follow from 4, and addWhere
            // parameters come last.
            int qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if ((filterColumns != null) && filterColumns.size() > 0) {

                // Each filter value is first written into this scratch bean, and the column then
                // binds it from that field.
                final AccountType filterObject = new AccountType();

                for (final String column : ct.getCacheTableColumns().keySet()) {

                    final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);

                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            // The hook runs only if addWhere contains a ?, so a fragment without placeholders
            // needs no override.
            if ((addWhere != null) && (addWhere.indexOf("?") > -1)) {
                qp = addPSParameter(ps, qp);
            }

            int numResults = 0;

            r = ps.executeQuery();

            while (r.next()) {
                // count(*) returns one row; numResults stays 0 if no row comes back.
                numResults = r.getInt(1);
            }

            // The count statement is closed here because ps and r are reused for the page query.
            close(ps);
            close(r);

            System.err.println(new java.util.Date() + ">> SQL: " + numResults);

            // Ordered by the primary key, descending only if sorting asks for DESC, so that
            // successive pages neither overlap nor skip rows.
            sql = new StringBuilder().append("SELECT ").append(ct.getColumnList(null))
                    .append(" FROM ").append(ct.getTableName()).append(where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

            ps = c.prepareStatement(sql);

            // Binding starts over at 1 in the same order, since the page query carries the
            // identical WHERE clause.
            qp = 1;

            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));

            if ((filterColumns != null) && (filterColumns.size() > 0)) {

                final AccountType filterObject = new AccountType();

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

            // Rows are skipped in Java, not in SQL: with offset 40 and page size 20, rows 1 to 40
            // are passed over, rows 41 to 60 are added and the loop stops at row 61; a 45-row
            // result adds only rows 41 to 45.
            while (r.next()) {

                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= offset + pageSize) {
                    break;
                }

                cnt++;

                final AccountType obj = new AccountType();

                // Fills obj from the current row starting at result column 1, which matches the
                // column list used in the select.
                ct.getResult(obj, r, 1);

                final SearchResultEntry sre = getSearchResultEntry(obj);

                sr.addData(sre);
            }

            System.err.println(new java.util.Date() + ">> SQL: DONE.");

        } catch (final SQLException ex) {

            // SQL errors are printed and rethrown; finally still closes the statements, and no
            // response is sent.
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
     * Converts the bean to its JS form and uses that object's key as the id, unique id and display
     * value, attaching the same object both as detail data and as entry data; a subclass can
     * override it to shape each row.
     */
    protected SearchResultEntry getSearchResultEntry(final de.mibetix.pos.beans.AccountType obj) {

        final GJSAccountType jsObj = GJSAccountType.toJsAccountType(obj);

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

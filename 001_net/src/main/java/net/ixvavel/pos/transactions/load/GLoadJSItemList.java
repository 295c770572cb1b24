/*
 * Counts and then loads one page of Item rows for the current tenant, company and department, and
 * returns them to the caller as a SearchResult. executeSql builds one where clause from the fixed
 * scope columns, the optional filterColumns map and the optional addWhere fragment. It runs a
 * count query with that clause, then a full select ordered by primary key. Paging happens in Java
 * by skipping rows up to the computed offset, not in SQL. Each kept row is read into an Item and
 * wrapped by getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Item;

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
import net.ixvavel.pos.beans.GJSItem;

public class GLoadJSItemList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Maps Item field names, not database column names, to the values they must equal; keys that
     * match no cached column are silently ignored.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL appended after the generated conditions, so it must carry its own connective such as
     * AND; any '?' in it is bound by addPSParameter.
     */
    private String addWhere;

    private Paging paging;

    private Sorting sorting;

    private String sessionHash;

    @Override
    public boolean requiresSession() {
        return true;
    }

    public String getSessionHash() {
        return this.sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    /**
     * Binds nothing and hands back pos. It runs only when addWhere contains a '?'. An override
     * must bind from pos onward and return the next free index, because qp is replaced by the
     * return value.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    /**
     * Runs two queries on the same connection and responds only after both finish; an SQLException
     * is printed and rethrown, so no response is sent in that case.
     */
    @Override
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache().getCacheTable(Item.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            String where = "";
            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            // Columns are walked in the cache table's key-set order, and both binding passes below
            // walk the same order, which keeps each value on the '?' generated for it.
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
            System.err.println(new java.util.Date() + ">> SQL " + sql + where);
            ps = c.prepareStatement(sql + where);
            int qp = 1;
            // The three scope values fill parameters 1 to 3 and come from the responder
            // properties, with 1 passed as the default for each.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                Item filterObject = new Item();
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        // The raw filter value is first stored on a scratch Item so that
                        // setStatement can bind it through the column's own mapping.
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // With one filter column, qp is 5 here: three scope parameters plus one filter value.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }
            int numResults = 0;
            r = ps.executeQuery();
            // count(*) yields a single row; numResults stays 0 if none comes back.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            this.close(ps);
            this.close(r);
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            // The same where string is reused, so every parameter has to be bound a second time on
            // the new statement. Rows are ordered by the primary key, descending only if sorting
            // asks for DESC, so successive pages neither overlap nor skip rows.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                Item filterObject = new Item();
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
            System.err.println(new java.util.Date() + ">> SQL: " + sql);
            r = ps.executeQuery();
            System.err.println(new java.util.Date() + ">> SQL: execd.");
            int cnt = 0;
            // The result paging is derived from the total count and the requested paging, which
            // may be null; its offset and page size drive the loop below.
            Paging resultPaging = Paging.getResultPaging(numResults, this.paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Example: offset 20 and pageSize 10 skip the first 20 rows, turn rows 20 to 29 into
            // entries and stop when cnt reaches 30. An offset past the last row yields an empty
            // page that still carries the paging.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;
                Item obj = new Item();
                // The select list begins at result column 1, so reading starts there.
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            this.close(r);
            this.close(ps);
            this.close(r2);
            this.close(ps2);
        }
        response.respond(sr);
    }

    /**
     * One converted object becomes both the entry data and its detail data, and its key serves as
     * id, unique id and display value; doubleToString runs before it is attached.
     */
    protected SearchResultEntry getSearchResultEntry(Item obj) {
        GJSItem jsObj = GJSItem.toJsItem(obj);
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
        return this.paging;
    }

    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    public Sorting getSorting() {
        return this.sorting;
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
        return this.addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

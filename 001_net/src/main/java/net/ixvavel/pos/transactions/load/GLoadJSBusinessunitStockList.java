/*
 * Returns one page of BusinessunitStock rows for the tenant, company, department and business unit
 * held in the responder's properties, as a SearchResult sent through response.respond. executeSql
 * builds a single WHERE string from those four scope keys, from any filterColumns entries that
 * match a cache-table field, and from the optional addWhere fragment. It runs that string twice:
 * first as a count that feeds Paging.getResultPaging, then as a full column select whose rows are
 * read until the page is filled. paging, sorting, filterColumns and addWhere are read during
 * executeSql, so they must be set before it runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.BusinessunitStock;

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
import net.ixvavel.pos.beans.GJSBusinessunitStock;

/**
 * Subclasses can narrow the query by pairing setAddWhere with an addPSParameter override, and can
 * reshape each returned row by overriding getSearchResultEntry.
 */
public class GLoadJSBusinessunitStockList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Keys are bean field names, not SQL column names. Each key equal to a cache-table column's
     * field name adds an equality condition, and its value is bound through that column. Keys that
     * match no column add nothing.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL appended after the generated conditions with only a space in between, so it has to
     * begin with its own connector such as AND. Its ? markers are bound only through
     * addPSParameter.
     */
    private String addWhere;

    /**
     * Request paging, passed with the total row count to Paging.getResultPaging. The paging that
     * call returns, not this field, is what is applied and sent back.
     */
    private Paging paging;

    /**
     * Optional; when it is null, getPrimaryKeyOrderBy is called with a null sort order.
     */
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

    // Hook for subclasses to bind the parameters of addWhere; returns the next position.
    protected int addPSParameter(PreparedStatement preparedStatement, int position) {
        // The default binds nothing and returns position unchanged. An override must bind its
        // values from position onward in the order of the ? markers in addWhere, and return the
        // index after the last one.
        return position;
    }

    public void executeSql(Session session, IResponder response, Connection connection)
            throws Exception {
        SearchResult searchResult = new SearchResult();

        PreparedStatement preparedStatement = null;
        ResultSet         resultSet         = null;
        PreparedStatement preparedStatement2 = null;
        ResultSet         resultSet2         = null;
        try {
            // The table name, column list, field-to-column mapping and order clause all come from
            // the cache's description of BusinessunitStock; only the four scope columns are
            // written out here.
            CacheTable cacheTable = response.getCache().getCacheTable(
                    BusinessunitStock.class.getName());
            String selectStmt = "select count(*) from " + cacheTable.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            where += "  AND businessunit_no = ? ";
            // The loop walks the cache-table column map rather than filterColumns. Both binding
            // blocks walk the same map the same way, which keeps each generated ? lined up with
            // the value bound for it.
            if (filterColumns != null && filterColumns.size() > 0) {
                for (String fieldName : cacheTable.getCacheTableColumns().keySet()) {
                    CacheTableColumn cacheTableColumn = (CacheTableColumn) cacheTable
                            .getCacheTableColumns().get(fieldName);
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName()) == true) {
                        where += " AND " + cacheTableColumn.getColumnName() + " = ? ";
                    }
                }
            }

            if (this.addWhere != null) {
                where += " " + this.addWhere;
            }

            System.err.println(new Date() + ">> SQL " + selectStmt + where);

            // The count and the data select share one WHERE string, so the total used for paging
            // describes the same rows the page is cut from.
            preparedStatement = connection.prepareStatement(selectStmt + where);

            int parameters = 1;
            // Each scope value is read with 1 as the fallback argument to getIntProperty.
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("department-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("businessunit-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // Each filter value is first written into a scratch bean with setValue, and
                // setStatement then binds it from that bean at the next index.
                BusinessunitStock obj = new BusinessunitStock();
                for (String fieldName : cacheTable.getCacheTableColumns().keySet()) {
                    CacheTableColumn cacheTableColumn = (CacheTableColumn) cacheTable
                            .getCacheTableColumns().get(fieldName);
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName()) == true) {
                        cacheTableColumn.setValue(obj, filterColumns.get(cacheTableColumn
                                .getFieldName()));
                        cacheTableColumn.setStatement(preparedStatement, parameters++, obj);
                    }
                }
            }
            // Example: with the 4 scope values and 2 matching filters, parameters is 7 here, so
            // the first ? in addWhere is bound at index 7.
            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                parameters = addPSParameter(preparedStatement, parameters);
            }

            int cntData = 0;
            resultSet = preparedStatement.executeQuery();
            // count(*) yields one row. If no row came back, cntData would stay 0.
            while (resultSet.next() == true) {
                cntData = resultSet.getInt(1);
            }

            close(preparedStatement);
            close(resultSet);

            System.err.println(new Date() + ">> SQL: " + cntData);

            selectStmt = "SELECT " + cacheTable.getColumnList(null) + " FROM "
                    + cacheTable.getTableName() + where + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            preparedStatement = connection.prepareStatement(selectStmt);
            // The second statement starts again at index 1 and must repeat the count query's exact
            // binding sequence, because the WHERE text is identical.
            parameters = 1;
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("department-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("businessunit-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                BusinessunitStock obj = new BusinessunitStock();
                for (String fieldName : cacheTable.getCacheTableColumns().keySet()) {
                    CacheTableColumn cacheTableColumn = (CacheTableColumn) cacheTable
                            .getCacheTableColumns().get(fieldName);
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName()) == true) {
                        cacheTableColumn.setValue(obj, filterColumns.get(cacheTableColumn
                                .getFieldName()));
                        cacheTableColumn.setStatement(preparedStatement, parameters++, obj);
                    }
                }
            }
            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                parameters = addPSParameter(preparedStatement, parameters);
            }

            System.err.println(new Date() + ">> SQL: " + selectStmt);
            resultSet = preparedStatement.executeQuery();
            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;

            // The offset and page size of the returned paging drive the skip-and-stop loop below.
            Paging paging = Paging.getResultPaging(Integer.valueOf(cntData), this.paging);

            int offset = paging.getOffset();
            int loadedRecords = paging.getDataPerPage();
            searchResult.setPaging(paging);

            // Rows are skipped on the client side rather than limited in SQL. Example: with offset
            // 20 and 10 per page, the first 20 rows only raise cnt to 20. Rows at cnt 20 to 29 are
            // added, and at cnt 30 the loop breaks. A shorter result set simply ends the loop
            // early.
            while (resultSet.next() == true) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= (offset + loadedRecords)) {
                    break;
                }
                cnt++;

                BusinessunitStock obj = new BusinessunitStock();
                // Fills the bean from the current row, starting at result column 1.
                cacheTable.getResult(obj, resultSet, 1);
                SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
                searchResult.addData(searchResultEntry);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            throw (sqlEx);
        } finally {
            close(resultSet);
            close(preparedStatement);
            close(resultSet2);
            close(preparedStatement2);
        }
        // Reached only after both queries succeed. A zero count still responds, with the paging
        // set and no entries.
        response.respond(searchResult);
    }

    /**
     * Converts the bean to its JSON form and calls doubleToString on it. The bean's key is used as
     * id, unique id and display value, and the same JSON object is attached as both detail data
     * and entry data.
     */
    protected SearchResultEntry getSearchResultEntry(BusinessunitStock obj) {
        GJSBusinessunitStock jsObj      = GJSBusinessunitStock.toJsBusinessunitStock(obj);
        SearchResultEntry    searchResultEntry = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        jsObj.doubleToString();
        searchResultEntry.setId(jsObj.getKey());
        searchResultEntry.setUniqueId(jsObj.getKey());
        searchResultEntry.setDisplayValue(jsObj.getKey());
        detail.setData(jsObj);
        searchResultEntry.setDetail(detail);
        searchResultEntry.setData(jsObj);
        return (searchResultEntry);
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

    /**
     * Returns the stored map itself, so changes a caller makes to it are seen by the next
     * executeSql.
     */
    public HashMap<String, Object> getFilterColumns() {
        return filterColumns;
    }

    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }

    /**
     * Protected so that only subclasses supply the raw fragment; they pair it with addPSParameter.
     */
    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

/*
 * Returns one page of ChildItem rows, scoped by tenant, company and department from the
 * responder's properties, as a SearchResult sent through response.respond. executeSql assembles
 * one WHERE string from the three scope keys, any filterColumns entries matching a cache-table
 * field, and an optional addWhere fragment. It uses that string first for a count that sets the
 * Paging, then for a full select ordered by the cache table's order clause. Rows before the page
 * offset are skipped while reading, and each kept row becomes an entry through
 * getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ChildItem;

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
import net.ixvavel.pos.beans.GJSChildItem;

/**
 * Extension points are setAddWhere with an addPSParameter override for extra conditions, and
 * getSearchResultEntry for the shape of each entry.
 */
public class GLoadJSChildItemList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Maps bean field names to required values. Only keys that equal a cache-table column's field
     * name become conditions; any other key is silently ignored.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Appended verbatim after the generated conditions, so it needs its own leading AND or OR. Any
     * ? in it is bound by addPSParameter.
     */
    private String addWhere;

    /**
     * Requested page; the paging actually used is whatever Paging.getResultPaging returns for the
     * counted total.
     */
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

    // Hook for subclasses to bind the parameters of addWhere; returns the next position.
    protected int addPSParameter(PreparedStatement preparedStatement, int position) {
        // Binds nothing by default. An override binds each ? of addWhere from position upward and
        // returns the next free index.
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
            // All table and column names except the three scope columns come from the cache's
            // description of ChildItem.
            CacheTable cacheTable = response.getCache().getCacheTable(
                    ChildItem.class.getName());
            String selectStmt = "select count(*) from " + cacheTable.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            // Conditions follow the column map's iteration order, not the order of filterColumns.
            // The two binding loops below iterate that same map, keeping markers and values
            // aligned.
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

            // The count and the data select use the same WHERE text, so the total describes
            // exactly the rows being paged.
            preparedStatement = connection.prepareStatement(selectStmt + where);

            int parameters = 1;
            // 1 is the fallback argument for each missing scope property.
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // The scratch bean carries each filter value from setValue to setStatement, which
                // binds it at the next index.
                ChildItem obj = new ChildItem();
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
            // Example: 3 scope values plus 2 matched filters leave parameters at 6, where
            // addWhere's first ? is bound.
            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                parameters = addPSParameter(preparedStatement, parameters);
            }

            int cntData = 0;
            resultSet = preparedStatement.executeQuery();
            // Keeps the value of the last row read; for count(*) that is the single total.
            while (resultSet.next() == true) {
                cntData = resultSet.getInt(1);
            }

            close(preparedStatement);
            close(resultSet);

            System.err.println(new Date() + ">> SQL: " + cntData);

            selectStmt = "SELECT " + cacheTable.getColumnList(null) + " FROM "
                    + cacheTable.getTableName() + where + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            preparedStatement = connection.prepareStatement(selectStmt);
            // The new statement is bound from index 1 in the same sequence as the count, since its
            // WHERE text is the same.
            parameters = 1;
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                ChildItem obj = new ChildItem();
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

            // Its offset and page size define which rows the loop below keeps.
            Paging paging = Paging.getResultPaging(Integer.valueOf(cntData), this.paging);

            int offset = paging.getOffset();
            int loadedRecords = paging.getDataPerPage();
            searchResult.setPaging(paging);

            // Example: with offset 0, 25 per page and 7 matching rows, nothing is skipped, all 7
            // are added, and the loop ends with the result set rather than at the break.
            while (resultSet.next() == true) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= (offset + loadedRecords)) {
                    break;
                }
                cnt++;

                ChildItem obj = new ChildItem();
                // Reads the current row into the bean, starting at result column 1.
                cacheTable.getResult(obj, resultSet, 1);
                SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
                searchResult.addData(searchResultEntry);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            throw (sqlEx);
        } finally {
            // Closes whatever statement and result set are still held when the method leaves.
            close(resultSet);
            close(preparedStatement);
            close(resultSet2);
            close(preparedStatement2);
        }
        response.respond(searchResult);
    }

    /**
     * Turns the bean into its JSON form and calls doubleToString on it. The JSON key becomes id,
     * unique id and display value, and the same object serves as both detail data and entry data.
     */
    protected SearchResultEntry getSearchResultEntry(ChildItem obj) {
        GJSChildItem jsObj      = GJSChildItem.toJsChildItem(obj);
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
     * Returns the stored map itself, not a copy.
     */
    public HashMap<String, Object> getFilterColumns() {
        return filterColumns;
    }

    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }

    /**
     * Subclass-only access to the raw WHERE fragment, used together with addPSParameter.
     */
    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

/*
 * Returns one page of Company rows, scoped by tenant and company from the responder's properties,
 * as a SearchResult sent through response.respond. executeSql builds one WHERE string from those
 * two scope keys, from filterColumns entries matching cache-table fields, and from an optional
 * addWhere fragment. It runs that string as a count to size the Paging and then as a full select.
 * Leading rows are skipped up to the page offset, and the rest, up to the page size, become
 * entries through getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Company;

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
import net.ixvavel.pos.beans.GJSCompany;

/**
 * Subclasses can add conditions through setAddWhere plus addPSParameter and change each entry's
 * shape by overriding getSearchResultEntry.
 */
public class GLoadJSCompanyList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Field name to required value. A key becomes an equality condition only if some cache-table
     * column has that field name.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL placed after the generated conditions, so it must carry its own connector. Its ?
     * markers are bound only through addPSParameter.
     */
    private String addWhere;

    /**
     * Requested page, combined with the count by Paging.getResultPaging to produce the paging
     * applied and returned.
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
        // The default binds nothing. An override binds addWhere's ? markers from position on and
        // returns the index after the last.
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
            // The table, columns and order clause come from the cache's description of Company;
            // only tenant_no and company_no are written here.
            CacheTable cacheTable = response.getCache().getCacheTable(
                    Company.class.getName());
            String selectStmt = "select count(*) from " + cacheTable.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";
            where += "  AND company_no = ? ";
            // Walking the column map in the same way here and in both binding loops keeps each
            // filter's ? and its value at the same index.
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

            // The count and data select share this WHERE text, so the total matches the rows being
            // paged.
            preparedStatement = connection.prepareStatement(selectStmt + where);

            int parameters = 1;
            // getIntProperty is given 1 as the fallback argument for each scope value.
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // Each filter value goes into a scratch bean via setValue, and setStatement binds
                // it from there.
                Company obj = new Company();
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
            // Example: 2 scope values plus 1 matched filter leave parameters at 4, the index of
            // addWhere's first ?.
            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                parameters = addPSParameter(preparedStatement, parameters);
            }

            int cntData = 0;
            resultSet = preparedStatement.executeQuery();
            // count(*) returns one row, so cntData ends as the total, or 0 if no row is read.
            while (resultSet.next() == true) {
                cntData = resultSet.getInt(1);
            }

            close(preparedStatement);
            close(resultSet);

            System.err.println(new Date() + ">> SQL: " + cntData);

            selectStmt = "SELECT " + cacheTable.getColumnList(null) + " FROM "
                    + cacheTable.getTableName() + where + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            preparedStatement = connection.prepareStatement(selectStmt);
            // Rebinding starts at 1 for the new statement and must follow the same sequence as the
            // count query.
            parameters = 1;
            preparedStatement.setInt(parameters++, response.getIntProperty("tenant-no", 1));
            preparedStatement.setInt(parameters++, response.getIntProperty("company-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                Company obj = new Company();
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

            // The offset and page size it returns drive the loop below.
            Paging paging = Paging.getResultPaging(Integer.valueOf(cntData), this.paging);

            int offset = paging.getOffset();
            int loadedRecords = paging.getDataPerPage();
            searchResult.setPaging(paging);

            // Example: with offset 50, 50 per page and 60 rows, the first 50 rows only advance
            // cnt. The remaining 10 are added, and the result set runs out before the break at cnt
            // 100 is reached.
            while (resultSet.next() == true) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }

                if (cnt >= (offset + loadedRecords)) {
                    break;
                }
                cnt++;

                Company obj = new Company();
                // Loads the current row into the bean, starting at result column 1.
                cacheTable.getResult(obj, resultSet, 1);
                SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
                searchResult.addData(searchResultEntry);
            }
            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (SQLException sqlEx) {
            sqlEx.printStackTrace();
            throw (sqlEx);
        } finally {
            // Releases whichever statement and result set the method still holds, on success or on
            // failure.
            close(resultSet);
            close(preparedStatement);
            close(resultSet2);
            close(preparedStatement2);
        }
        response.respond(searchResult);
    }

    /**
     * Builds the JSON form of the company and calls doubleToString on it. Its key is used as id,
     * unique id and display value, and the same object is attached as detail data and as entry
     * data.
     */
    protected SearchResultEntry getSearchResultEntry(Company obj) {
        GJSCompany jsObj      = GJSCompany.toJsCompany(obj);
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
     * Returns the stored map itself, so later changes by the caller affect the next executeSql.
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

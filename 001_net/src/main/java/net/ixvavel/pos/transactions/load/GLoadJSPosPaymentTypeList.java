/*
 * Lists PosPaymentType rows for the session's tenant as one page of search entries, filtered by
 * optional equality conditions and an optional SQL fragment. Unlike the payment listings, the
 * WHERE clause starts with the tenant alone, with no pos code condition. executeSql counts the
 * matches, reruns the same WHERE clause as a sorted select, skips up to the page offset and
 * converts each kept row through getSearchResultEntry. Callers set filterColumns, paging, sorting
 * and addWhere before executeSql, and subclasses bind placeholders in addWhere by overriding
 * addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosPaymentType;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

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
import net.ixvavel.pos.beans.GJSPosPaymentType;

public class GLoadJSPosPaymentTypeList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;
    /**
     * Bean field name to value. A key only becomes a condition when a cached column carries that
     * field name.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * SQL added unchanged after the generated conditions, so it supplies its own connector. Its
     * placeholders follow the filter placeholders.
     */
    private String addWhere;
    /**
     * Requested page, converted into an offset and page size together with the counted total.
     */
    private Paging paging;
    /**
     * A null sorting hands null to the primary-key ORDER BY builder.
     */
    private Sorting sorting;

    private String sessionHash;

    /**
     * Always true, so this listing is declared to need a session.
     */
    public boolean requiresSession() {
        return true;
    }

    /* (non-Javadoc)
     * @see net.rl.obj.json.transaction.AbstractJsonSqlTransaction#getSessionHash()
     */
    @Override
    public String getSessionHash() {
        return sessionHash;
    }

    /**
     * @param sessionHash the sessionHash to set
     */
    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }


    /**
     * Binds placeholders of addWhere starting at paramIndex and returns the next free index. The
     * base version binds nothing and returns paramIndex as is.
     */
    protected int addPSParameter(PreparedStatement statement, int paramIndex) {
        return paramIndex;
    }


    /**
     * Only a completed run reaches respond. A SQLException is printed and rethrown, and other
     * exceptions propagate as well.
     */
    public void executeSql(Session session, IResponder response, Connection connection) throws Exception {

        SearchResult searchResult = new SearchResult();
        PreparedStatement statement = null;
        ResultSet resultSet = null;
        PreparedStatement statement2 = null;
        ResultSet resultSet2 = null;
        
        try {

            // The PosPaymentType metadata gives the table name, the columns with their field
            // names, row loading and the key ordering.
            CacheTable cacheTable = (CacheTable)(response.getCache().getCacheTable(PosPaymentType.class.getName()));
            String sql = "select count(*) from " + cacheTable.getTableName();
            String where = "";

            where += "  WHERE tenant_no = ? ";

            // Each cached column whose field name is a filter key adds one equality condition, in
            // column-map order. Both binding loops below repeat that order so the values line up
            // with their ? marks.
            if (filterColumns != null && filterColumns.size() > 0) {
                for (Iterator<String> it = cacheTable.getCacheTableColumns().keySet().iterator(); it.hasNext();) {
                    String column = it.next();
                    CacheTableColumn cacheTableColumn = 
                    (CacheTableColumn)(cacheTable.getCacheTableColumns().get(column));
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName())) {
                        where += " AND " + cacheTableColumn.getColumnName() + " = ? ";
                    }
                } 
                
            }
            
            if (addWhere != null) {
                where += " " + addWhere;
            }
            
            System.err.println(new Date() + ">> SQL " + sql + where);

            // Example: the tenant takes index 1, so a single matching filter is bound at 2 and an
            // addWhere placeholder would start at 3.
            statement = connection.prepareStatement(sql + where);

            int paramPos = 1;
            
            // The tenant number is read with 1 given as the default argument.
            statement.setInt(paramPos++, response.getIntProperty("tenant-no", 1));
            
            if (filterColumns != null && filterColumns.size() > 0) {
                // Values pass through a scratch bean so the matching column both stores and binds
                // them.
                PosPaymentType filterObject = new PosPaymentType();
                for (Iterator<String> it = cacheTable.getCacheTableColumns().keySet().iterator(); it.hasNext();) {
                    String column = it.next();
                    CacheTableColumn cacheTableColumn = 
                    (CacheTableColumn)(cacheTable.getCacheTableColumns().get(column));
                    
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName())) {
                        cacheTableColumn.setValue(filterObject, filterColumns.get(cacheTableColumn.getFieldName()));
                        cacheTableColumn.setStatement(statement, paramPos++, filterObject);
                    }
                }
            }

            // The hook runs only if the fragment contains a ?.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                paramPos = addPSParameter(statement, paramPos);
            }
            
            int numResults = 0;
            resultSet = statement.executeQuery();
            // Keeps the last row's count, or 0 if no row is returned.
            while (resultSet.next()) {
                numResults = resultSet.getInt(1);
            }
            
            close(statement);
            close(resultSet);

            System.err.println(new Date() + ">> SQL: " + numResults);
            
            // Same where string as the count, so both queries filter identically. The ORDER BY
            // comes from the primary key with the sorting's order, or null.
            sql = "SELECT " + cacheTable.getColumnList(null)                           
                    + " FROM " + cacheTable.getTableName() + where + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            statement = connection.prepareStatement(sql);

            // The new statement needs every parameter again, in the same order, starting at 1.
            paramPos = 1;
            
            statement.setInt(paramPos++, response.getIntProperty("tenant-no", 1));
            
            if (filterColumns != null && filterColumns.size() > 0) {
                PosPaymentType filterObject = new PosPaymentType();
                for (Iterator<String> it = cacheTable.getCacheTableColumns().keySet().iterator(); it.hasNext();) {
                    String column = it.next();
                    CacheTableColumn cacheTableColumn = 
                    (CacheTableColumn)(cacheTable.getCacheTableColumns().get(column));
                    
                    if (filterColumns.containsKey(cacheTableColumn.getFieldName())) {
                        cacheTableColumn.setValue(filterObject, filterColumns.get(cacheTableColumn.getFieldName()));
                        cacheTableColumn.setStatement(statement, paramPos++, filterObject);
                    }
                }
            }
            
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                paramPos = addPSParameter(statement, paramPos);
            }
            
            System.err.println(new Date() + ">> SQL: " + sql);

            resultSet = statement.executeQuery();

            System.err.println(new Date() + ">> SQL: execd.");


            int rowCount = 0;
            // The page is cut from the full ordered result while iterating, not limited in SQL.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            searchResult.setPaging(resultPaging);
            
            // Example: offset 30 and page size 15 skip rows 0 to 29, convert rows 30 to 44, and
            // break once rowCount reaches 45.
            while (resultSet.next()) {
                if (rowCount < offset) {
                    rowCount++;
                    continue;
                }
                if (rowCount >= offset + pageSize) {
                    break;
                }
                rowCount++;
                PosPaymentType obj = new PosPaymentType();
                // Reads the row into the bean from column 1 onward, in select-list order.
                cacheTable.getResult(obj, resultSet, 1);
                SearchResultEntry searchResultEntry = this.getSearchResultEntry(obj);
                searchResult.addData(searchResultEntry);
            }

            System.err.println(new Date() + ">> SQL: DONE.");

        }
        catch (SQLException ex) {
            // Logged and rethrown, so respond is skipped on failure.
            ex.printStackTrace();
            throw ex;
        } 
        finally {
            
            // Closes the select's result set and statement on every exit path.
            close(resultSet);
            close(statement);            
            close(resultSet2);
            close(statement2);            
        }

        response.respond(searchResult);

    }

    /**
     * Converts to the JSON form and calls doubleToString before use. The key fills id, unique id
     * and display value, and the same object becomes both the entry's data and its detail's data.
     */
    protected SearchResultEntry getSearchResultEntry(PosPaymentType obj) {
        GJSPosPaymentType jsObj = GJSPosPaymentType.toJsPosPaymentType(obj);
        SearchResultEntry searchResultEntry = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        jsObj.doubleToString();
        searchResultEntry.setId(jsObj.getKey());
        searchResultEntry.setUniqueId(jsObj.getKey());
        searchResultEntry.setDisplayValue(jsObj.getKey());
        detail.setData(jsObj);
        searchResultEntry.setDetail(detail);
        searchResultEntry.setData(jsObj);
        return searchResultEntry;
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
    public void setPaging(Paging paging) {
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
    public void setSorting(Sorting sorting) {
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
    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        // Keeps a reference to the caller's map, which executeSql reads as it is at call time.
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
    protected void setAddWhere(String addWhere) {
        // A fragment with ? needs an overriding addPSParameter as well, since the base one binds
        // nothing.
        this.addWhere = addWhere;
    }


}

/*
 * Loads one page of rows from the table the cache maps to the DSalesDlnPosWorkRecord bean and
 * responds with them as a SearchResult. Rows are restricted to the caller's tenant_no, pos_cd and
 * company_no, plus optional equality filters and an optional SQL fragment supplied by a subclass.
 * executeSql builds one WHERE text and runs two queries with it: a count(*) that feeds
 * Paging.getResultPaging, then a SELECT with no LIMIT whose rows are skipped or taken in Java to
 * fit the page. Each row that is taken becomes a bean through the CacheTable, and
 * getSearchResultEntry turns it into an entry. The filterColumns, addWhere, paging and sorting
 * fields take effect only if they are set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import net.ixvavel.pos.beans.GJSDSalesDlnPosWorkRecord;

public class GLoadJSDSalesDlnPosWorkRecordList extends AbstractJsonSqlTransaction{

	private static final long serialVersionUID = 1L;
    
    private HashMap<String, String> filter;
    /**
     * Keys are bean field names compared with CacheTableColumn.getFieldName(). Each key that
     * matches adds one "column = ?" condition, and keys that match no column are ignored.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * Raw SQL appended after the fixed and filter conditions and before the ORDER BY, so it must
     * continue the WHERE clause, for example by starting with AND. Any '?' in it is bound by
     * addPSParameter.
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
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

	// Hook for subclasses to bind the parameters of addWhere; returns the next parameter index
	protected int addPSParameter(PreparedStatement ps, int pos){
		return pos;
	}
	
    /**
     * Binds the same parameter sequence for both queries. The method responds only if everything
     * before respond completes without throwing.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache()
                    .getCacheTable(de.mibetix.pos.beans.DSalesDlnPosWorkRecord.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            
            // Both queries reuse this text, so both must bind the same values in the same order:
            // the three fixed values, then one per matched filter column, then those of addWhere.
            String where = "";
            where += "  WHERE tenant_no = ? ";
            where += "  AND pos_cd = ? ";
            where += "  AND company_no = ? ";
            if (filterColumns != null && filterColumns.size() > 0) {
                // The column map is walked here and again while binding. Placeholders line up with
                // values only because both walks visit the same map in the same order.
                Iterator<String> i = ct.getCacheTableColumns().keySet().iterator();
                while (i.hasNext()) {
                    String column = i.next();
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        where += " AND " + ctc.getColumnName() + " = ? ";
                    }
                }
            }
            if (addWhere != null) {
                where += " " + addWhere;
            }
            
            System.err.println(new java.util.Date() + ">> SQL " + (sql + where));
            ps = c.prepareStatement(sql + where);
            
            // qp is the 1-based JDBC parameter position. It is 4 after the three fixed values, and
            // each matched filter column takes the next position.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // A fresh bean receives each filter value through setValue, and setStatement then
                // binds the value from that bean rather than from the raw map entry.
                de.mibetix.pos.beans.DSalesDlnPosWorkRecord filterObject = new de.mibetix.pos.beans.DSalesDlnPosWorkRecord();
                Iterator<String> i = ct.getCacheTableColumns().keySet().iterator();
                while (i.hasNext()) {
                    String column = i.next();
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }
            // The hook runs only when addWhere contains a '?'. It receives the next free position
            // and returns the position after its last bound value.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }
            
            // count(*) yields a single row, so the loop reads one value. If no row came back,
            // numResults would stay 0.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Closing the count statement here lets ps and r be reused for the row query. The
            // finally block closes whatever they hold when the method exits.
            close(ps);
            close(r);

            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            
            // The row query selects every column with no LIMIT, in primary key order (DESC only if
            // sorting asks for it). The page is cut out by skipping rows in Java below.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            
            // Binding restarts at 1 and repeats the count query's sequence exactly, because the
            // same where text is reused.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                de.mibetix.pos.beans.DSalesDlnPosWorkRecord filterObject = new de.mibetix.pos.beans.DSalesDlnPosWorkRecord();
                Iterator<String> i = ct.getCacheTableColumns().keySet().iterator();
                while (i.hasNext()) {
                    String column = i.next();
                    CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get(column);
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
            // The total count and the requested paging together give the offset and page size used
            // in the loop below.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Example: with offset 20 and page size 10, the first 20 rows are skipped, the next 10
            // become entries, and the loop breaks on reading the 31st row. If there are fewer
            // rows, the loop ends when the result set runs out.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;
                de.mibetix.pos.beans.DSalesDlnPosWorkRecord obj = new de.mibetix.pos.beans.DSalesDlnPosWorkRecord();
                // Reads the bean from column 1 onward, in the order of the column list selected
                // above.
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: " + "DONE.");

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        response.respond(sr);
    }

    /**
     * Overridable mapping of a bean to an entry. The converted object's key serves as id, unique
     * id and display value, and the same object is attached as both detail data and entry data.
     */
    protected SearchResultEntry getSearchResultEntry(de.mibetix.pos.beans.DSalesDlnPosWorkRecord obj) {
        GJSDSalesDlnPosWorkRecord jsObj = GJSDSalesDlnPosWorkRecord.toJsDSalesDlnPosWorkRecord(obj);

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

    /**
     * Only the reference is stored, so changes made to the map before executeSql runs affect the
     * query.
     */
    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return addWhere;
    }

    /**
     * Protected, so it can be set only from subclasses or this package. Placeholders in the text
     * need a matching addPSParameter override.
     */
    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

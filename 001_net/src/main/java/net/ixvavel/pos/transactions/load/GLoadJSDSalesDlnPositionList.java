/*
 * Answers a session-bound request with one page of rows from the table the cache maps to the
 * DSalesDlnPosition bean, packed into a SearchResult. The rows are limited to the caller's
 * tenant_no, pos_cd, company_no and department_no, plus optional equality filters and an optional
 * SQL fragment from a subclass. executeSql first counts the matching rows so that
 * Paging.getResultPaging can work out the page. It then selects all matching rows in primary key
 * order and keeps only those that fall inside the page. Each kept row is read into a bean and
 * converted by getSearchResultEntry, which a subclass can override.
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
import net.ixvavel.pos.beans.GJSDSalesDlnPosition;

public class GLoadJSDSalesDlnPositionList extends AbstractJsonSqlTransaction{

	private static final long serialVersionUID = 1L;
    
    private HashMap<String, String> filter;
    /**
     * Maps bean field names to values. Each name that equals a column's field name adds one
     * "column = ?" condition, and names that match no column add nothing.
     */
    private HashMap<String, Object> filterColumns;
    /**
     * SQL text placed after all generated conditions and before the ORDER BY, so it must read as a
     * continuation of the WHERE clause. Any '?' in it is bound by addPSParameter.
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
     * Both queries are bound with the same sequence of values, and respond is called only if every
     * step before it finishes without an exception.
     */
    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
        SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
            CacheTable ct = response.getCache()
                    .getCacheTable(de.mibetix.pos.beans.DSalesDlnPosition.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            
            // This text is shared by the count and the row query. Its placeholder order is four
            // fixed values, then one per matched filter column, then any from addWhere, and both
            // binding blocks must follow that order.
            String where = "";
            where += "  WHERE tenant_no = ? ";
            where += "  AND pos_cd = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            // Walks the same column map that the binding loop walks later. The placeholders match
            // the bound values only because both walks visit the map in the same order.
            if (filterColumns != null && filterColumns.size() > 0) {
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
            
            // Positions are 1-based. After tenant, pos_cd, company and department the next free
            // position is 5, and each matched filter column takes one more.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                // Each filter value is first stored in a fresh bean by setValue, and setStatement
                // binds it from that bean.
                de.mibetix.pos.beans.DSalesDlnPosition filterObject = new de.mibetix.pos.beans.DSalesDlnPosition();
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
            // addPSParameter is skipped when addWhere contains no '?'. Otherwise it gets the next
            // free position and returns the one after its last bound value.
            if (addWhere != null && addWhere.indexOf("?") > -1) {
                qp = addPSParameter(ps, qp);
            }
            
            // The count comes back as a single row. If nothing came back, numResults would remain
            // 0.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // The count statement is closed so that ps and r can hold the row query. The finally
            // block closes whatever they refer to when the method exits.
            close(ps);
            close(r);

            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            
            // The row query has no LIMIT and is ordered by the primary key (DESC only if sorting
            // asks for it). The page is taken by skipping rows in Java.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            
            // Binding starts again at 1 with the same four fixed values, because the row query
            // reuses the where text.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
                de.mibetix.pos.beans.DSalesDlnPosition filterObject = new de.mibetix.pos.beans.DSalesDlnPosition();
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
            // The total and the requested paging together give the offset and page size applied in
            // the loop below.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Example: with offset 0 and page size 25, rows 1 to 25 become entries and the 26th
            // row triggers the break. With only 7 rows, all 7 are taken and the loop ends when the
            // result set is exhausted.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= (offset + pageSize)) {
                    break;
                }
                cnt++;
                de.mibetix.pos.beans.DSalesDlnPosition obj = new de.mibetix.pos.beans.DSalesDlnPosition();
                // Fills the bean from column 1 onward, following the column list selected above.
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
     * The key of the converted object is used as id, unique id and display value. The same object
     * becomes both the detail data and the entry data.
     */
    protected SearchResultEntry getSearchResultEntry(de.mibetix.pos.beans.DSalesDlnPosition obj) {
        GJSDSalesDlnPosition jsObj = GJSDSalesDlnPosition.toJsDSalesDlnPosition(obj);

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
     * Only the reference is stored, and the map is read when executeSql runs.
     */
    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }

    protected String getAddWhere() {
        return addWhere;
    }

    /**
     * Callable only from subclasses or this package. Text with placeholders needs an
     * addPSParameter override that binds them in order.
     */
    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

}

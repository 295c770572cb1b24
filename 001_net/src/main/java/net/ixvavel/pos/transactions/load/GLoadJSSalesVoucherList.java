/*
 * Loads one page of rows from the table the cache maps to SalesVoucher, scoped by tenant_no,
 * pos_cd, company_no, department_no and businessunit_no taken from the responder's properties.
 * executeSql first counts the matching rows, then selects them with the identical WHERE text and
 * bind sequence. It keeps only the rows inside the computed page and wraps each one through
 * getSearchResultEntry into the SearchResult that is sent back. paging, sorting and filterColumns
 * are read when executeSql runs, so they must be set beforehand. Extra raw conditions come from
 * setAddWhere, with their placeholders bound by an override of addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesVoucher;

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
import net.ixvavel.pos.beans.GJSSalesVoucher;

public class GLoadJSSalesVoucherList extends AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;

    /**
     * Each entry whose key equals a cache column's field name becomes one 'column = ?' condition
     * plus one bound value. Other keys are left out of the query.
     */
    private HashMap<String, Object> filterColumns;
    
    private String addWhere;

    private Paging paging;

    /**
     * Only its sort order is read, and it is handed to the primary-key ORDER BY; without a sorting
     * object, null is passed instead.
     */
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

    /**
     * Hook for placeholders inside addWhere, called only when that text contains a '?'. It gets
     * the next free index and returns the one after its last bind. With the five fixed values and
     * one filter, pos is 7, and this default returns 7 untouched.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {

        SearchResult sr = new SearchResult();
        PreparedStatement ps = null, ps2 = null;
        ResultSet r = null, r2 = null;
        try {
            // The cache table supplies the table name, the column mapping used for filters and row
            // reading, and the primary-key ordering.
            CacheTable ct = response.getCache().getCacheTable(SalesVoucher.class.getName());

            // The where text is built once and shared by both queries, so the page is cut from
            // exactly the counted set.
            String sql = "select count(*) from " + ct.getTableName(), where = "";
            
            where += "  WHERE tenant_no = ? ";
            where += "  AND pos_cd = ? ";
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            where += "  AND businessunit_no = ? ";

            // Iterates the column map, not the filter map, and the two binding loops use the same
            // iteration, so placeholders and values stay in step.
            if (filterColumns != null && filterColumns.size() > 0) {
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        where += " AND " + ctc.getColumnName() + " = ? ";
                    }
                }
            }

            if (addWhere != null) {
                where += " " + addWhere;
            }

            System.err.println(new Date() + ">> SQL " + sql + where);

            ps = c.prepareStatement(sql + where);
            
            // JDBC indexes start at 1. The five fixed values take indexes 1 to 5, leaving qp at 6
            // for the first filter value.
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            // pos_cd is bound as a string from getProperty, unlike the other scope values, which
            // are bound with setInt.
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                // Each filter value is written into a fresh bean so that the column can bind it
                // from there.
                SalesVoucher filterObject = new SalesVoucher();
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            // Skipped when addWhere has no '?', so plain extra conditions need no override.
            if(addWhere != null && addWhere.indexOf("?") > -1) {
            	qp = addPSParameter(ps, qp);
            }

            int numResults = 0;
            r = ps.executeQuery();
            // The single count row is read; the count stays 0 if none arrives.
            while (r.next()) {
                numResults = r.getInt(1);
            }
            // Released before ps and r are overwritten by the select, since the finally block only
            // closes what the variables hold at the end.
            close(ps);
            close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);
            // The same where text and the same bind sequence are used, so the rows match the
            // counted set. Rows are ordered by the primary key, descending only if sorting asks for
            // DESC, so successive pages neither overlap nor skip rows.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

            ps = c.prepareStatement(sql);

            // The second statement gets the same sequence: five scope values, then filter values,
            // then the hook.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++, response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));

            if (filterColumns != null && filterColumns.size() > 0) {
                SalesVoucher filterObject = new SalesVoucher();
                Iterator<String> it = ct.getCacheTableColumns().keySet().iterator();
                while (it.hasNext()) {
                    String column = it.next();
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            if(addWhere != null && addWhere.indexOf("?") > -1) {
            	qp = addPSParameter(ps, qp);
            }

            System.err.println(new Date() + ">> SQL: " + sql);
            r = ps.executeQuery();

            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;
            // The count and the requested paging give the offset and page size; the resulting
            // paging object is also returned to the caller.
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset(), pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            // Rows before the offset are read and dropped. For example, with offset 0 and page
            // size 25, rows 0 to 24 are kept and the loop ends at the 26th row, once cnt equals
            // 25.
            while (r.next()) {
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;

                SalesVoucher obj = new SalesVoucher();
                // The bean is filled from result column 1 onwards, the position where the cache
                // table's column list begins in the select.
                ct.getResult(obj, r, 1);
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new Date() + ">> SQL: DONE.");

        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
            close(r);
            close(ps);
            close(r2);
            close(ps2);
        }

        // Runs only when both queries finished without an exception.
        response.respond(sr);
    }

    /**
     * Builds one entry around the JS form of the voucher, after its doubles are turned into
     * strings. The key fills id, unique id and display value, and the same JS object serves as
     * entry data and detail data.
     */
    protected SearchResultEntry getSearchResultEntry(SalesVoucher obj) {
        GJSSalesVoucher jsObj = GJSSalesVoucher.toJsSalesVoucher(obj);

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

    /**
     * @return the paging
     */
    public Paging getPaging() {
        return paging;
    }

    /**
     * @param paging
     *            the paging to set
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
     * @param sorting
     *            the sorting to set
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
     * @param filterColumns
     *            the filterColumns to set
     */
    public void setFilterColumns(HashMap<String, Object> filterColumns) {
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
		// Protected, so only subclasses or this package add raw conditions. Any '?' they add must
		// be bound in an addPSParameter override.
		this.addWhere = addWhere;
	}

}

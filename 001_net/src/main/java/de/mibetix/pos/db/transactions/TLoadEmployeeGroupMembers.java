/*
 * Loads a page of employee group members matching optional filters, together with the name of each
 * member's employee group. executeSQL builds one WHERE clause from filterColumns and addWhere and
 * runs it first as a count to size the paging. It then runs the clause again in a select that
 * left-joins the group table, skips rows up to the page offset and turns each row on the page into
 * a SearchResultEntry via getSearchResultEntry. Subclasses can extend the clause through the
 * protected addWhere setter and bind its placeholders in addPSParameter. The SearchResult is kept
 * in result so that executeCache can return it after executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.EmployeeGroup;
import de.mibetix.pos.beans.EmployeeGroupMember;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSEmployeeGroupMember;

public class TLoadEmployeeGroupMembers extends Transaction {

    private static final long                serialVersionUID    = 1L;

    /**
     * Keys are bean field names, not column names. Keys that match no field of the member table
     * are ignored, and the values are bound as query parameters.
     */
    private HashMap<String, Object>          filterColumns;
    /**
     * Raw SQL fragment appended to the WHERE clause. The count query defines only the alias t, so
     * the fragment may refer to t but not to the joined alias i.
     */
    private String                           addWhere;
    private Paging                           paging;
    /**
     * Passed to Paging.getResultPaging together with paging and the row count to derive the offset
     * and page size.
     */
    private boolean                            ignorePaging          = false;
    private Sorting                          sorting;

    private SearchResult                     result;

    /**
     * 
     * @param ps
     * @param pos
     *          Offset for PreparedStatement
     * @return The last pos
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
        return pos;
    }

    public Serializable executeSQL(final Connection conn, final Cache cache) throws TransactException {

        SearchResult sr = new SearchResult();

        PreparedStatement ps = null;
        ResultSet r = null;
        
        PreparedStatement ps2 = null;
        ResultSet r2 = null;

        try {

            CacheTable ct = cache.getCacheTable(EmployeeGroupMember.class.getName());
            
            String sql = "select count(*) from " + ct.getTableName() + " t " ;
            String where = "";

            if (this.filterColumns != null && this.filterColumns.size() > 0) {

                String sep = " WHERE ";

                // Placeholders are added in the iteration order of the column map. The two binding
                // loops below walk the same map in the same way, which keeps each value at the
                // index of its column.
                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        where += sep + " t." + ctc.getColumnName() + " = ? ";
                        sep = " AND ";
                    }
                }
            }

            // addWhere is appended verbatim as SQL text, joined with AND when a filter matched a
            // column, or starting the WHERE clause when none did.
            if (this.addWhere != null) {
                if (where.length() != 0) {
                    where += " AND ";
                }
                else {
                    where += " WHERE ";
                }
                where += this.addWhere;
            }

            System.err.println(new Date() + ">> SQL " + sql + where);

            //
            // now, select count(*)
            //
            ps = conn.prepareStatement(sql + where);

            // Each filter value goes through a throwaway bean, so the column's own setValue and
            // setStatement apply its type handling. qp ends one past the last filter parameter.
            int qp = 1;
            if (this.filterColumns != null && this.filterColumns.size() > 0) {

                EmployeeGroupMember filterObject = new EmployeeGroupMember();

                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                qp = this.addPSParameter(ps, qp);
            }

            // If the count returned several rows, the last one wins; with none, the total stays 0.
            int numResults = 0;
            r = ps.executeQuery();
            while (r.next()) {
                numResults = r.getInt(1);
            }

            // The count statement and result set are closed here because ps and r are reused for
            // the main query, and the finally block only sees the last ones.
            this.close(ps);
            this.close(r);

            System.err.println(new Date() + ">> SQL: " + numResults);

            CacheTable ctEg = cache.getCacheTable(EmployeeGroup.class.getName());

            String join = "";
            // tenant_no, company_no and employee_group_cd tie a member to its group. The left join
            // keeps members whose group row is missing.
            join += " left join " + ctEg.getTableName() + " i on t.tenant_no = i.tenant_no AND t.company_no = i.company_no AND t.employee_group_cd = i.employee_group_cd  ";
            // The same WHERE text is reused, so its placeholders must be bound again, in the same
            // order, on the new statement.
            sql = "SELECT " + ct.getColumnList("t") + "," + ctEg.getColumnList("i") + " FROM " + ct.getTableName() + "  t " + join + where;

            ps = conn.prepareStatement(sql);

            qp = 1;
            if (this.filterColumns != null && this.filterColumns.size() > 0) {

                EmployeeGroupMember filterObject = new EmployeeGroupMember();

                for (String column : ct.getCacheTableColumns().keySet()) {
                    CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
                    if (this.filterColumns.containsKey(ctc.getFieldName())) {
                        ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
                        ctc.setStatement(ps, qp++, filterObject);
                    }
                }
            }

            if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
                qp = this.addPSParameter(ps, qp);
            }

            System.err.println(new Date() + ">> SQL: " + sql);
            
            r = ps.executeQuery();
            
            System.err.println(new Date() + ">> SQL: execd.");

            int cnt = 0;
            // Paging is applied by reading and discarding rows, because the query itself has no
            // limit. With offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29
            // become entries, and the loop stops on the 31st row.
            Paging resultPaging = Paging.getResultPaging(numResults, this.paging, this.ignorePaging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();

            sr.setPaging(resultPaging);

            while (r.next()) {
                // iterate until offset
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                // or break if no more data needed
                else if (cnt >= offset + pageSize) {
                    break;
                }
                cnt++;

                //
                // build up object
                //
                EmployeeGroupMember obj = new EmployeeGroupMember();
                // getResult fills the bean from the columns starting at the given position and
                // returns the position after them, which is where the group columns begin.
                int pos = ct.getResult(obj, r, 1);

                EmployeeGroup eg = new EmployeeGroup();
                pos = ctEg.getResult(eg, r, pos);
                
                SearchResultEntry sre = this.getSearchResultEntry(obj);
                
                // The group name replaces the code as display value only when a name was read.
                // Otherwise the entry keeps showing the group code.
                if (eg != null && eg.getEmployeeGroupNm() != null) {
                    ((JSEmployeeGroupMember) sre.getData()).setEmployeeGroupNm(eg.getEmployeeGroupNm());
                    sre.setDisplayValue(eg.getEmployeeGroupNm());
                }

                sr.addData(sre);
            }
            
            System.err.println(new Date() + ">> SQL: DONE.");

        }
        catch (SQLException ex) {
            // Database errors and reflection errors from the column mapping are printed and
            // rethrown as TransactException, so no partial result is stored.
            ex.printStackTrace();
            throw new TransactException(ex);
        }
        catch (SecurityException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
        catch (NoSuchMethodException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
        catch (IllegalArgumentException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
        catch (IllegalAccessException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
        catch (InvocationTargetException e) {
            e.printStackTrace();
            throw new TransactException(e);
        }
        finally {
            // Closes whatever statement and result set are still open on every path, including
            // after an exception.
            this.close(r);
            this.close(ps);
            this.close(r2);
            this.close(ps2);
        }

        this.result = sr;

        return result;
    }

    /**
     * Wraps a member in a JSEmployeeGroupMember and uses the employee group code as id, unique id
     * and display value. The same object is attached as both detail data and entry data, so the
     * later name update in executeSQL is seen through both.
     */
    protected SearchResultEntry getSearchResultEntry(EmployeeGroupMember obj) {
        JSEmployeeGroupMember jsObj = new JSEmployeeGroupMember();
        jsObj.setEmployeeGroupMemberValues(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        jsObj.doubleToString();
        sre.setId(jsObj.getEmployeeGroupCd());
        sre.setUniqueId(jsObj.getEmployeeGroupCd());
        sre.setDisplayValue(jsObj.getEmployeeGroupCd());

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
     * @param addWhere
     *            the addWhere to set
     */
    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }

    /**
     * Returns the result of the last executeSQL call, or null before the first one.
     */
    public Serializable executeCache(Cache cache) throws TransactException {
        return this.result;
    }

    /**
     * Close helper that accepts null and discards SQLException, so cleanup cannot hide the
     * exception being thrown.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

    /**
     * @return the ignorePaging
     */
    public boolean isIgnorePaging() {
        return this.ignorePaging;
    }

    /**
     * @param ignorePaging the ignorePaging to set
     */
    public void setIgnorePaging(boolean ignorePaging) {
        this.ignorePaging = ignorePaging;
    }
}

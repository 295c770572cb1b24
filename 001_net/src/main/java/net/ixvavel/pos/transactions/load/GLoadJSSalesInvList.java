/*
 * Counts and then loads one page of SalesInv rows for the tenant, POS code, company, department
 * and business unit taken from the response properties, and responds with a SearchResult. One
 * WHERE clause, extended by optional field filters and a raw addWhere clause, is run first as a
 * count and then as a sorted select of all cached columns. The count fixes the paging window, and
 * only rows inside that window are read into beans and wrapped by getSearchResultEntry. Filters,
 * paging and sorting must be set before executeSql runs. Subclasses bind any placeholders of
 * addWhere by overriding addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesInv;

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
import net.ixvavel.pos.beans.GJSSalesInv;

public class GLoadJSSalesInvList extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;
	private HashMap<String, String>     filter; 
	private HashMap<String, Object>     filterColumns;
	/**
	 * Raw SQL appended after the generated conditions. Each "?" it contains must be bound by an
	 * override of addPSParameter.
	 */
	private String addWhere;
	private Paging paging; 
	/**
	 * When this is null, getPrimaryKeyOrderBy receives a null sort order.
	 */
	private Sorting sorting;
	private String sessionHash;
	
	public boolean requiresSession() {
		return true;
	}
	public String getSessionHash() {
		return sessionHash;
	}
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
	
	protected int addPSParameter(PreparedStatement ps, int pos) {
		return pos;
	}
	
	/**
	 * Runs the count query and the page query on the given connection and responds only if both
	 * succeed. A SQLException is printed and rethrown once the finally block has closed the
	 * statements, so no response is sent in that case.
	 */
	public void executeSql(Session session, IResponder response, Connection c)throws Exception {
		SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
        	// The table name, select list, order-by and field-to-column mapping all come from the
        	// cached description of SalesInv.
        	CacheTable ct = response.getCache().getCacheTable(SalesInv.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            // Five fixed conditions fill parameter slots 1 to 5; filter placeholders start at 6.
            String where = "";
            
            where += "  WHERE tenant_no = ? ";
    		where += "  AND pos_cd = ? "; 
    		where += "  AND company_no = ? "; 
    		where += "  AND department_no = ? ";
    		where += "  AND businessunit_no = ? ";
            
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
            
            
            System.err.println(new java.util.Date() + ">> SQL " + sql+ where );
            ps = c.prepareStatement(sql+ where);
            // set the parameters
            int qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++,response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            // Defaults to 1 like the other integer keys, so an absent "businessunit-no" still
            // restricts the rows to business unit 1.
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
            
            if (filterColumns != null && filterColumns.size() > 0) {
            	SalesInv filterObject = new SalesInv();
            	for (String column : ct.getCacheTableColumns().keySet()) {
            		CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
            		if (filterColumns.containsKey(ctc.getFieldName())) {
            			ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            			ctc.setStatement(ps, qp++, filterObject);
            		}
            	}
            }
            // The hook is called only when addWhere contains a placeholder; qp then continues from
            // the index it returns.
            if(addWhere != null && addWhere.indexOf("?") > -1){
            	qp = addPSParameter(ps, qp);
            	
            }
            int numResults = 0;

            r = ps.executeQuery();

            while (r.next()) {
                numResults = r.getInt(1);
            }

            // The count statement is closed before ps is reassigned, which leaves only the page
            // statement for the finally block.
            close(ps);
            close(r);	
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            
            // Binding restarts at 1 and repeats the count query's exact sequence, because the
            // placeholders are identical.
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++,response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            ps.setInt(qp++, response.getIntProperty("businessunit-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
            	SalesInv filterObject = new SalesInv();
            	for (String column : ct.getCacheTableColumns().keySet()) {
            		CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
            		if (filterColumns.containsKey(ctc.getFieldName())) {
            			ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            			ctc.setStatement(ps, qp++, filterObject);
            		}
            	}
            }
            if(addWhere != null && addWhere.indexOf("?") > -1){
            	qp = addPSParameter(ps, qp);
            	
            }
            System.err.println(new java.util.Date() + ">> SQL: " + sql); 
            r = ps.executeQuery();
            System.err.println(new java.util.Date() + ">> SQL: execd.");
            int cnt = 0;
            // extract the paging data
            Paging resultPaging = Paging.getResultPaging(numResults, paging);
            int offset = resultPaging.getOffset();
            int pageSize = resultPaging.getDataPerPage();
            sr.setPaging(resultPaging);
            // Every matching row is read from the result set, but rows before the offset are
            // discarded without building a bean.
            while (r.next()) {
               // only fetch the objects between the valid range
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                // Stops reading once the page is full instead of draining the rest of the result
                // set.
                if (cnt >= offset + pageSize)break;
                cnt++;
                SalesInv obj = new SalesInv();
                ct.getResult(obj, r, 1);
                
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            // Printed and rethrown unchanged, so the caller still sees the SQLException after the
            // resources are closed.
            ex.printStackTrace();
            throw ex;
        } finally {
////			free the DB ressources                          
			close(r); 
			close(ps);
			close(r2); 
			close(ps2);
        }
        // Reached only on success. The result carries the resolved paging even when the page holds
        // no entries.
        response.respond(sr);
	}
	
	
	protected SearchResultEntry getSearchResultEntry(SalesInv obj) {
        GJSSalesInv jsObj = GJSSalesInv.toJsSalesInv(obj);
        SearchResultEntry sre = new SearchResultEntry();
        SearchResultEntryDetail detail = new SearchResultEntryDetail();

        // Called before the key is read and before the object is attached, so the entry and its
        // detail both see the object after this step.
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
     * @return Returns the paging.
     */
    public Paging getPaging() {
        return paging;
    }
    /**
     * @param paging The paging to set.
     */
    public void setPaging(Paging paging) {
        this.paging = paging;
    }

    /**
     * @return Returns the sorting.
     */
    public Sorting getSorting() {
        return sorting;
    }
    /**
     * @param sorting The sorting to set.
     */
    public void setSorting(Sorting sorting) {
        this.sorting = sorting;
    }
    /**
     * @return Returns the filterColumns.
     */
    public HashMap<String, Object> getFilterColumns() {
        return filterColumns;
    }
    /**
     * @param filterColumns The filterColumns to set.
     */
    public void setFilterColumns(HashMap<String, Object> filterColumns) {
        this.filterColumns = filterColumns;
    }
	protected String getAddWhere() {
		return addWhere;
	}
	/**
	 * Protected, so only subclasses and this package can supply the raw clause.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

/*
 * Counts and then loads one page of SalesInvPayment rows limited to the tenant and POS code from
 * the response properties, with no company or department condition, and responds with a
 * SearchResult. The same WHERE text and parameter sequence serve a count(*) query and a sorted
 * select of all cached columns. The count turns the requested paging into an offset and page size,
 * and the read loop builds beans only for rows inside that window. Optional field filters and a
 * raw addWhere clause extend both queries, and addPSParameter binds the placeholders of addWhere.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesInvPayment;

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
import net.ixvavel.pos.beans.GJSSalesInvPayment;

public class GLoadJSSalesInvPaymentList extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;
	private HashMap<String, String>     filter; 
	private HashMap<String, Object>     filterColumns;
	private String addWhere;
	/**
	 * The requested page, resolved against the row count into the page that is actually served.
	 */
	private Paging paging; 
	private Sorting sorting;
	private String sessionHash;
	
	/**
	 * The transaction runs only within a session.
	 */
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
	
	public void executeSql(Session session, IResponder response, Connection c)throws Exception {
		SearchResult sr = new SearchResult();
        PreparedStatement ps = null;
        ResultSet r = null;
        PreparedStatement ps2 = null;
        ResultSet r2 = null;
        try {
        	CacheTable ct = response.getCache().getCacheTable(SalesInvPayment.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            // Only two fixed conditions here, so filter placeholders begin at parameter slot 3.
            String where = "";
            
            where += "  WHERE tenant_no = ? ";
    		where += "  AND pos_cd = ? "; 
            
            // Adds one "column = ?" per cached column whose field name is a key in filterColumns,
            // in the cached map's order. The binding loops depend on that same order.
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
                        
            if (filterColumns != null && filterColumns.size() > 0) {
            	// Each filter value is set into this bean and read back by setStatement, so the
            	// bound value takes the column's type.
            	SalesInvPayment filterObject = new SalesInvPayment();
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
            int numResults = 0;

            r = ps.executeQuery();

            // The last row read wins. count(*) gives a single row, so this is the total, or 0 if
            // nothing is returned.
            while (r.next()) {
                numResults = r.getInt(1);
            }

            close(ps);
            close(r);	
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            // The ORDER BY is appended after the shared WHERE text, so the sort order never
            // changes which rows are counted.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++,response.getProperty("pos-cd"));
            if (filterColumns != null && filterColumns.size() > 0) {
            	SalesInvPayment filterObject = new SalesInvPayment();
            	for (String column : ct.getCacheTableColumns().keySet()) {
            		CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
            		if (filterColumns.containsKey(ctc.getFieldName())) {
            			ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            			ctc.setStatement(ps, qp++, filterObject);
            		}
            	}
            }
            // Binds the addWhere placeholders after the filter values, matching their position at
            // the end of the WHERE text.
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
            while (r.next()) {
               // only fetch the objects between the valid range
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                // Checked before cnt is incremented, so exactly pageSize rows are built when
                // enough rows exist.
                if (cnt >= offset + pageSize)break;
                cnt++;
                SalesInvPayment obj = new SalesInvPayment();
                // Fills the bean from the current row, starting at result column 1.
                ct.getResult(obj, r, 1);
                
                SearchResultEntry sre = getSearchResultEntry(obj);
                sr.addData(sre);
            }
            System.err.println(new java.util.Date() + ">> SQL: DONE.");
        } catch (SQLException ex) {
            ex.printStackTrace();
            throw ex;
        } finally {
////			free the DB ressources                          
			close(r); 
			close(ps);
			close(r2); 
			close(ps2);
        }
        response.respond(sr);
	}
	
	
	/**
	 * Turns one bean into a search entry. The key of its JS form is used as id, unique id and
	 * display value, and the JS object becomes both the entry data and the detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesInvPayment obj) {
        GJSSalesInvPayment jsObj = GJSSalesInvPayment.toJsSalesInvPayment(obj);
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
	 * Must be set before executeSql, because it is read while the WHERE text is built.
	 */
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

/*
 * Counts and then loads one page of SalesDlnPosition rows that match the tenant, POS code, company
 * and department read from the response properties, and responds with a SearchResult. executeSql
 * builds a single WHERE clause and runs it twice: first under count(*), then under the full column
 * list with an ORDER BY. Both runs bind the same parameters in the same order. The count goes into
 * Paging.getResultPaging, whose offset and page size decide which rows of the second query become
 * entries through getSearchResultEntry. Callers set filterColumns, paging and sorting before
 * execution, and subclasses may add a raw clause with setAddWhere and bind its placeholders in
 * addPSParameter.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesDlnPosition;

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
import net.ixvavel.pos.beans.GJSSalesDlnPosition;

public class GLoadJSSalesDlnPositionList extends AbstractJsonSqlTransaction {
	
	private static final long serialVersionUID = 1L;
	private HashMap<String, String>     filter; 
	/**
	 * Filter values are keyed by bean field name, not by column name. Each key that matches a
	 * field of the cached table adds one equality condition; keys that match none are ignored.
	 */
	private HashMap<String, Object>     filterColumns;
	private String addWhere;
	private Paging paging; 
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
	
	/**
	 * Hook for the placeholders in addWhere. It receives the next free parameter index and must
	 * return the index after the last parameter it binds. This default binds nothing and returns
	 * pos unchanged.
	 */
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
        	CacheTable ct = response.getCache().getCacheTable(SalesDlnPosition.class.getName());
            String sql = "select count(*) from " + ct.getTableName();
            // The fixed conditions always occupy parameter slots 1 to 4, ahead of any filter or
            // addWhere placeholders.
            String where = "";
            
            where += "  WHERE tenant_no = ? ";
    		where += "  AND pos_cd = ? "; 
    		where += "  AND company_no = ? "; 
    		where += "  AND department_no = ? ";
            
            // The loop walks the cached column map rather than filterColumns, so the filter
            // placeholders follow that map's key order. Both binding loops below walk the same
            // map, so each value lands on its own "?".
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
            // A missing integer property falls back to 1; for example, without "company-no" the
            // query tests company_no = 1.
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++,response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
                        
            if (filterColumns != null && filterColumns.size() > 0) {
            	// The value is stored into this throwaway bean through the column and then read
            	// back by setStatement, so it is bound with the column's own type rather than as a
            	// raw Object.
            	SalesDlnPosition filterObject = new SalesDlnPosition();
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

            // count(*) returns one row, so numResults becomes that row's value, or stays 0 if no
            // row comes back.
            while (r.next()) {
                numResults = r.getInt(1);
            }

            close(ps);
            close(r);	
            System.err.println(new java.util.Date() + ">> SQL: " + numResults);
            // The WHERE text is the same as the count query's, so the total and the page are taken
            // from the same row set. The ORDER BY follows every condition, including addWhere.
            sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
            ps = c.prepareStatement(sql);
            
            qp = 1;
            ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
            ps.setString(qp++,response.getProperty("pos-cd"));
            ps.setInt(qp++, response.getIntProperty("company-no", 1));
            ps.setInt(qp++, response.getIntProperty("department-no", 1));
            if (filterColumns != null && filterColumns.size() > 0) {
            	SalesDlnPosition filterObject = new SalesDlnPosition();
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
            while (r.next()) {
               // only fetch the objects between the valid range
                if (cnt < offset) {
                    cnt++;
                    continue;
                }
                if (cnt >= offset + pageSize)break;
                cnt++;
                SalesDlnPosition obj = new SalesDlnPosition();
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
	 * Wraps one bean as a search entry. The key of its JS form serves as id, unique id and display
	 * value, and the same JS object is attached both as entry data and as detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(SalesDlnPosition obj) {
        GJSSalesDlnPosition jsObj = GJSSalesDlnPosition.toJsSalesDlnPosition(obj);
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
	protected void setAddWhere(String addWhere) {
		this.addWhere = addWhere;
	}

}

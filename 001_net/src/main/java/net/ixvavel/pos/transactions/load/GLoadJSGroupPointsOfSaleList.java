/*
 * Loads one page of group point-of-sale rows for the caller's tenant and point of sale and answers
 * with a search result. executeSql builds a WHERE clause from the tenant number, the pos_cd code,
 * equality filters from filterColumns and the optional addWhere text. It first counts the matching
 * rows, then runs a full SELECT with the same clause and an ordering and keeps only the requested
 * page. getSearchResultEntry turns each kept row into an entry. Paging, sorting and filters must
 * be set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.GroupPointsOfSale;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Collection;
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
import net.ixvavel.pos.beans.GJSGroupPointsOfSale;

public class GLoadJSGroupPointsOfSaleList extends
		AbstractJsonSqlTransaction {
    private static final long serialVersionUID = 1L;
	private HashMap<String, String> filter;
	private HashMap<String, Object> filterColumns;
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
    
    /**
     * Subclasses with "?" in addWhere override this to bind their values from pos onward and
     * return the next free index; the default binds nothing. It runs for both statements, so it
     * must bind the same values both times.
     */
    protected int addPSParameter (PreparedStatement ps, int pos) {
	    // for overwriting!
	    return pos;
	}

    public void executeSql(Session session, IResponder response, Connection c) throws Exception {
	    SearchResult sr = new SearchResult();
		PreparedStatement ps = null;
		ResultSet r = null;
		
		PreparedStatement ps2 = null;
		ResultSet r2 = null;
		

		try {
		    CacheTable ct = response.getCache().getCacheTable(GroupPointsOfSale.class.getName());
	        String sql = new StringBuilder().append("select count(*) from ").append( ct.getTableName()).toString();

            // ******************************
            // common query restriction
            // ******************************
			String where = "";
	        

	        
            where += "  WHERE tenant_no = ? ";
            
            
            // ******************************
            // Context restriction for tables with pos_cd
            // ******************************
            where += "  AND pos_cd = ? ";

             // Only filter keys that equal a column's field name add a condition; a null or empty
             // map adds none.
             if (filterColumns != null && filterColumns.size() > 0) {
                 
                 Collection<String> strKeys = ct.getCacheTableColumns().keySet();
                 
                 
		         // The same map is walked here and in both binding blocks; the order of the
		         // conditions and the order of the bound values match only while that walk order
		         // stays the same.
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
		                 
		                 where += " AND " + ctc.getColumnName() + " = ? ";

		                 
	                 }
	                 
	                 
		         }
	
            }
		         
		    // Appended as is after all generated conditions, so it has to begin with its own
		    // connector such as AND.
		    if (addWhere != null) {
		       where += " " + addWhere; 
		    }

            // ********************************
            // Getting Number of results
            // ********************************
				
		    System.err.println(new Date() + ">> SQL " + sql + where);
		    ps = c.prepareStatement(sql + where);
			int qp = 1;

	        // Binding order must mirror the clause: tenant number first (default 1), then the
	        // point-of-sale code, then filter values, then addWhere values.
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));

	        // ******************************
            // Context restriction for tables with pos_cd
            // ********************************
	        ps.setString(qp ++, response.getProperty("pos-cd"));

	         if (filterColumns != null && filterColumns.size() > 0) {
	             
	             // this is a filter Object - modified bei Filter
	             GroupPointsOfSale filterObject = new GroupPointsOfSale();
	             
	             
	             Collection<String> strKeys = ct.getCacheTableColumns().keySet();
	             
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
	                     
	                     // Copying the filter value into a new bean lets the column mapping bind
	                     // it with the column's type.
	                     ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
	                     ctc.setStatement(ps, qp++, filterObject);

	                 }
	                 
	                 
		         }
		         
	
	         }
	         
	         // Runs only when the extra text contains a question mark; its placeholders follow
	         // every filter placeholder.
	         if (addWhere != null && addWhere.indexOf("?")> -1) {
	             qp =  addPSParameter ( ps, qp ) ;
	         }
		         

			int numResults = 0;
			r = ps.executeQuery();
	        
		
			// A plain count query returns one row; numResults stays 0 if none arrives.
			while (r.next()) {
			    numResults = r.getInt(1);
			}
			
			// Closed before ps and r are reused, since the finally block releases only the current
			// ones.
			this.close (ps);
			this.close (r);
			
			
			System.err.println(new Date() + ">> SQL: " + numResults);
			
	        // ********************************
	        // Getting Results from 1-x
	        // ********************************
			
			
			sql = new StringBuilder().append("SELECT ").append( ct.getColumnList(null) ).append(" FROM ").append(ct.getTableName()).append (where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

		    // The page query reuses the where clause, so it needs the very same bindings again on
		    // a new statement; the ordering comes from the primary key and the requested sort
		    // order, or null without sorting.
		    ps = c.prepareStatement(sql);
			qp = 1;
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));

	        // Same position as in the count query: second, directly after the tenant number.
	        ps.setString(qp ++, response.getProperty("pos-cd"));

	         if (filterColumns != null && filterColumns.size() > 0) {

	             // this is a filter Object - modified bei Filter
	             GroupPointsOfSale filterObject = new GroupPointsOfSale();
	             
	             
	             Collection<String> strKeys = ct.getCacheTableColumns().keySet();
	             
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
	                     
	                     ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
	                     ctc.setStatement(ps, qp++, filterObject);

	                 }
	                 
	                 
		         }
	            
	         }
	         if (addWhere != null && addWhere.indexOf("?")> -1) {
	             qp=addPSParameter ( ps, qp);
	         }

	         System.err.println(new Date() + ">> SQL: " +sql);
			r = ps.executeQuery();
	         System.err.println(new Date() + ">> SQL: execd." );

			int cnt = 0;
			



			
	         // Offset and page size come from the result paging computed from the total count and
	         // the requested paging.
	         Paging resultPaging = Paging.getResultPaging(numResults, paging);
	         int offset = resultPaging.getOffset();
	         int pageSize = resultPaging.getDataPerPage();
	         
	         sr.setPaging(resultPaging);

	            
		    // Rows are skipped and cut in Java: with offset 0 and pageSize 25, cnt 0 to 24 are
		    // kept and the loop breaks at cnt 25.
		    while (r.next()) {
		        if (cnt < offset) {
		            cnt ++;
		            continue;
		        } 
		        if (cnt >= offset+pageSize) {
		            break;
		        }
		        cnt++;

	            GroupPointsOfSale obj = new  GroupPointsOfSale();
	            ct.getResult(obj, r, 1);
	                
	                // Transform to JS-Bean
	        	    SearchResultEntry sre = getSearchResultEntry(obj);
	        	    sr.addData(sre);
	                    

			}
	                
	                

	   
	         System.err.println(new Date() + ">> SQL: DONE." );

		}
		catch (SQLException ex) {
		    // The exception is rethrown, so no response is sent for a failed query.
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
			// Releases whichever statement and result set are current, on success and failure
			// alike.
			this.close(r);
			this.close(ps);
			this.close(r2);
			this.close(ps2);
		}
		
		response.respond(sr);
	}

	/**
	 * Builds an entry from the JS form of the bean after doubleToString; its key serves as id,
	 * unique id and display value, and the same object is attached as entry data and detail data.
	 */
	protected SearchResultEntry getSearchResultEntry(GroupPointsOfSale obj) {
        GJSGroupPointsOfSale jsObj = GJSGroupPointsOfSale.toJsGroupPointsOfSale(obj);
        SearchResultEntry sre = new SearchResultEntry();

        
        SearchResultEntryDetail detail = new SearchResultEntryDetail();
        
        jsObj.doubleToString();
        
        sre.setId(jsObj.getKey());
        sre.setUniqueId(jsObj.getKey());
        sre.setDisplayValue (jsObj.getKey());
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

    protected String getAddWhere() {
        return addWhere;
    }

    protected void setAddWhere(String addWhere) {
        this.addWhere = addWhere;
    }
    






	
	
}

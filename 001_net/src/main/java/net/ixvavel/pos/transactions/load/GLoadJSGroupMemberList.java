/*
 * Loads one page of group-member rows for the caller's tenant and answers with a search result.
 * executeSql builds one WHERE clause from the tenant number, any equality filters in filterColumns
 * and the optional addWhere text, runs a count query with it and then a full SELECT with the same
 * clause plus an ordering. Only the rows of the requested page are kept, and getSearchResultEntry
 * turns each one into an entry. Paging, sorting and filters must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.GroupMember;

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
import net.ixvavel.pos.beans.GJSGroupMember;

public class GLoadJSGroupMemberList extends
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
     * Hook for subclasses whose addWhere text holds "?" placeholders: it gets the next free
     * parameter index, binds its own values from there and returns the index after the last one
     * used. This default binds nothing and returns pos unchanged. It runs once for the count query
     * and once for the page query, so it must bind the same values both times.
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
		    CacheTable ct = response.getCache().getCacheTable(GroupMember.class.getName());
	        String sql = new StringBuilder().append("select count(*) from ").append( ct.getTableName()).toString();

            // ******************************
            // common query restriction
            // ******************************
			String where = "";
	        

	        
            where += "  WHERE tenant_no = ? ";
            
            

             // A filter entry counts only if its key equals a column's field name; other keys are
             // dropped, and a null or empty map adds no condition.
             if (filterColumns != null && filterColumns.size() > 0) {
                 
                 Collection<String> strKeys = ct.getCacheTableColumns().keySet();
                 
                 
		         // The column map is walked here and again in each binding block; placeholders and
		         // values line up only because the same unchanged map is walked in the same order
		         // each time.
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
		                 
		                 where += " AND " + ctc.getColumnName() + " = ? ";

		                 
	                 }
	                 
	                 
		         }
	
            }
		         
		    // Appended verbatim after the generated conditions, so the text must continue the
		    // condition itself, for example by starting with AND.
		    if (addWhere != null) {
		       where += " " + addWhere; 
		    }

            // ********************************
            // Getting Number of results
            // ********************************
				
		    System.err.println(new Date() + ">> SQL " + sql + where);
		    ps = c.prepareStatement(sql + where);
			int qp = 1;

	        // The tenant number is always the first placeholder; 1 is used when the responder has
	        // no tenant-no property.
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));


	         if (filterColumns != null && filterColumns.size() > 0) {
	             
	             // this is a filter Object - modified bei Filter
	             GroupMember filterObject = new GroupMember();
	             
	             
	             Collection<String> strKeys = ct.getCacheTableColumns().keySet();
	             
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
	                     
	                     // The filter value is written into a fresh bean so the column mapping can
	                     // bind it with the column's own type.
	                     ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
	                     ctc.setStatement(ps, qp++, filterObject);

	                 }
	                 
	                 
		         }
		         
	
	         }
	         
	         // Extra placeholders come last because addWhere was appended after all filter
	         // conditions.
	         if (addWhere != null && addWhere.indexOf("?")> -1) {
	             qp =  addPSParameter ( ps, qp ) ;
	         }
		         

			int numResults = 0;
			r = ps.executeQuery();
	        
		
			// count(*) without grouping yields one row; if none comes back, numResults stays 0.
			while (r.next()) {
			    numResults = r.getInt(1);
			}
			
			// The count statement is closed here because ps is reused next and the finally block
			// only sees the last statement.
			this.close (ps);
			this.close (r);
			
			
			System.err.println(new Date() + ">> SQL: " + numResults);
			
	        // ********************************
	        // Getting Results from 1-x
	        // ********************************
			
			
			sql = new StringBuilder().append("SELECT ").append( ct.getColumnList(null) ).append(" FROM ").append(ct.getTableName()).append (where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

		    // Same where clause plus the primary key ordering, given the requested sort order or
		    // null when no sorting was set.
		    ps = c.prepareStatement(sql);
			qp = 1;
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));

	         if (filterColumns != null && filterColumns.size() > 0) {

	             // this is a filter Object - modified bei Filter
	             GroupMember filterObject = new GroupMember();
	             
	             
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
			



			
	         // Result paging is derived from the total count and the requested paging and is
	         // returned to the client with the data.
	         Paging resultPaging = Paging.getResultPaging(numResults, paging);
	         int offset = resultPaging.getOffset();
	         int pageSize = resultPaging.getDataPerPage();
	         
	         sr.setPaging(resultPaging);

	            
		    // The page is cut out while reading: with offset 20 and pageSize 10, rows with cnt 0
		    // to 19 are skipped, cnt 20 to 29 are kept, and reading stops when cnt reaches 30.
		    while (r.next()) {
		        if (cnt < offset) {
		            cnt ++;
		            continue;
		        } 
		        if (cnt >= offset+pageSize) {
		            break;
		        }
		        cnt++;

	            GroupMember obj = new  GroupMember();
	            ct.getResult(obj, r, 1);
	                
	                // Transform to JS-Bean
	        	    SearchResultEntry sre = getSearchResultEntry(obj);
	        	    sr.addData(sre);
	                    

			}
	                
	                

	   
	         System.err.println(new Date() + ">> SQL: DONE." );

		}
		catch (SQLException ex) {
		    // Rethrown after printing, so respond is skipped and the caller sees the failure.
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
			this.close(r);
			this.close(ps);
			this.close(r2);
			this.close(ps2);
		}
		
		response.respond(sr);
	}

	/**
	 * Converts the bean to its JS form, calls doubleToString on it, and uses its key as id, unique
	 * id and display value; the same JS object goes on both the entry and its detail.
	 */
	protected SearchResultEntry getSearchResultEntry(GroupMember obj) {
        GJSGroupMember jsObj = GJSGroupMember.toJsGroupMember(obj);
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

/*
 * Loads one page of item-condition-group rows restricted to the caller's tenant, company and
 * department and answers with a search result. executeSql assembles one WHERE clause from those
 * three numbers, equality filters taken from filterColumns and the optional addWhere text. A count
 * query over that clause fixes the total, then a full SELECT with the same clause and an ordering
 * is read and only the requested page is kept. getSearchResultEntry converts each kept row into an
 * entry. Paging, sorting and filters must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.ItemConditionGroup;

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
import net.ixvavel.pos.beans.GJSItemConditionGroup;

public class GLoadJSItemConditionGroupList extends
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
     * Hook for subclasses that put "?" placeholders in addWhere: bind values starting at pos and
     * return the index after the last one bound. The default binds nothing and returns pos. It is
     * called for the count and the page statement, so both calls must bind the same values.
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
		    CacheTable ct = response.getCache().getCacheTable(ItemConditionGroup.class.getName());
	        String sql = new StringBuilder().append("select count(*) from ").append( ct.getTableName()).toString();

            // ******************************
            // common query restriction
            // ******************************
			String where = "";
	        

	        
            where += "  WHERE tenant_no = ? ";
            
            
            // ******************************
            // Context restriction for tables with company_no and department_no
            // ******************************
            where += "  AND company_no = ? ";
            where += "  AND department_no = ? ";
            
            

             // Filter keys are bean field names; a key matching no column's field name is dropped,
             // and a null or empty map leaves only the context conditions.
             if (filterColumns != null && filterColumns.size() > 0) {
                 
                 Collection<String> strKeys = ct.getCacheTableColumns().keySet();
                 
                 
		         // The binding blocks walk this same map again; the values match their
		         // placeholders only while all three walks see the columns in the same order.
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
		                 
		                 where += " AND " + ctc.getColumnName() + " = ? ";

		                 
	                 }
	                 
	                 
		         }
	
            }
		         
		    // Added verbatim after the generated conditions, so the text must carry its own AND.
		    if (addWhere != null) {
		       where += " " + addWhere; 
		    }

            // ********************************
            // Getting Number of results
            // ********************************
				
		    System.err.println(new Date() + ">> SQL " + sql + where);
		    ps = c.prepareStatement(sql + where);
			int qp = 1;

	        // Binding order follows the clause: tenant number, company number, department number,
	        // then filter values, then addWhere values. Example: with two matching filters and no
	        // addWhere, the filters take positions 4 and 5.
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));

           // ******************************
           // Context restriction for tables with company_no and department_no
           // ******************************
	        ps.setInt(qp ++, response.getIntProperty("company-no", 1));
            // Both context numbers fall back to 1 when the responder lacks the property.
            ps.setInt(qp ++, response.getIntProperty("department-no", 1));

	         if (filterColumns != null && filterColumns.size() > 0) {
	             
	             // this is a filter Object - modified bei Filter
	             ItemConditionGroup filterObject = new ItemConditionGroup();
	             
	             
	             Collection<String> strKeys = ct.getCacheTableColumns().keySet();
	             
		         for (String column : strKeys) {
	                
	                 CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
	                 if (filterColumns.containsKey(ctc.getFieldName())) {
	                     
	                     // The filter value passes through a fresh bean so the column mapping
	                     // binds it with the column's type.
	                     ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
	                     ctc.setStatement(ps, qp++, filterObject);

	                 }
	                 
	                 
		         }
		         
	
	         }
	         
	         // Only when the extra text has a question mark; its placeholders come after every
	         // filter placeholder.
	         if (addWhere != null && addWhere.indexOf("?")> -1) {
	             qp =  addPSParameter ( ps, qp ) ;
	         }
		         

			int numResults = 0;
			r = ps.executeQuery();
	        
		
			// A count query without grouping gives one row; numResults keeps 0 if none is
			// returned.
			while (r.next()) {
			    numResults = r.getInt(1);
			}
			
			// Closed now because ps and r are reassigned next and the finally block only releases
			// the current ones.
			this.close (ps);
			this.close (r);
			
			
			System.err.println(new Date() + ">> SQL: " + numResults);
			
	        // ********************************
	        // Getting Results from 1-x
	        // ********************************
			
			
			sql = new StringBuilder().append("SELECT ").append( ct.getColumnList(null) ).append(" FROM ").append(ct.getTableName()).append (where).append(ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null)).toString();

		    // A new statement for the page query, so all bindings are repeated in the same order;
		    // the ordering uses the primary key and the requested sort order, or null when no
		    // sorting was set.
		    ps = c.prepareStatement(sql);
			qp = 1;
	        ps.setInt(qp ++, response.getIntProperty("tenant-no", 1));

	        // ******************************
            // Context restriction for tables with company_no and department_no
            // ********************************
           ps.setInt(qp ++, response.getIntProperty("company-no", 1));
           // Company and department take positions 2 and 3 here as in the count query.
           ps.setInt(qp ++, response.getIntProperty("department-no", 1));

	         if (filterColumns != null && filterColumns.size() > 0) {

	             // this is a filter Object - modified bei Filter
	             ItemConditionGroup filterObject = new ItemConditionGroup();
	             
	             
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
			



			
	         // The paging sent back is computed from the total count and the requested paging and
	         // sets which rows are kept.
	         Paging resultPaging = Paging.getResultPaging(numResults, paging);
	         int offset = resultPaging.getOffset();
	         int pageSize = resultPaging.getDataPerPage();
	         
	         sr.setPaging(resultPaging);

	            
		    // Rows before offset are skipped and reading stops at offset + pageSize: with offset
		    // 10 and pageSize 5, cnt 10 to 14 are kept and the loop breaks at cnt 15.
		    while (r.next()) {
		        if (cnt < offset) {
		            cnt ++;
		            continue;
		        } 
		        if (cnt >= offset+pageSize) {
		            break;
		        }
		        cnt++;

	            ItemConditionGroup obj = new  ItemConditionGroup();
	            // Fills a fresh bean from the current row using the cache table's mapping.
	            ct.getResult(obj, r, 1);
	                
	                // Transform to JS-Bean
	        	    SearchResultEntry sre = getSearchResultEntry(obj);
	        	    sr.addData(sre);
	                    

			}
	                
	                

	   
	         System.err.println(new Date() + ">> SQL: DONE." );

		}
		catch (SQLException ex) {
		    // Printed and rethrown, so respond is not reached on a database error.
		    ex.printStackTrace();
		    throw ex;
		}
		finally {
			// Runs on success and failure and releases the current statement and result set.
			this.close(r);
			this.close(ps);
			this.close(r2);
			this.close(ps2);
		}
		
		// Sends the result only after both queries have completed.
		response.respond(sr);
	}

	/**
	 * Converts the bean to its JS form, calls doubleToString on it, and uses its key as id, unique
	 * id and display value; the same JS object is attached to the entry and to its detail.
	 * Subclasses can override this to shape entries differently.
	 */
	protected SearchResultEntry getSearchResultEntry(ItemConditionGroup obj) {
        GJSItemConditionGroup jsObj = GJSItemConditionGroup.toJsItemConditionGroup(obj);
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

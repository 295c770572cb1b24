/*
 * Loads one page of SalesCreditBalance rows scoped to the current tenant, POS code, company and
 * department, and answers with a SearchResult. executeSql assembles a WHERE clause once and uses
 * it for a count query and then for a full SELECT, binding parameters in the same order both
 * times. The page is cut out in Java while reading the SELECT. Equality filters from filterColumns
 * and a raw tail from addWhere extend the clause, and addPSParameter binds the tail's
 * placeholders. getSearchResultEntry turns each kept row into a GJSSalesCreditBalance entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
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
import net.ixvavel.pos.beans.GJSSalesCreditBalance;

public class GLoadJSSalesCreditBalanceList extends AbstractJsonSqlTransaction
{
   private static final long serialVersionUID = 1L;

   private HashMap<String, String> filter;
   /**
    * Field-name keys are looked up against each column's getFieldName; values are converted per
    * column before binding, and unmatched keys have no effect.
    */
   private HashMap<String, Object> filterColumns;
   /**
    * Inserted verbatim between the generated conditions and the ORDER BY, so it has to extend the
    * WHERE clause.
    */
   private String addWhere;
   private Paging paging;
   /**
    * Its sort order alone reaches getPrimaryKeyOrderBy; without sorting, null is passed.
    */
   private Sorting sorting;

   private String sessionHash;

   public GLoadJSSalesCreditBalanceList()
   {
      super();
   }

   @Override
   public boolean requiresSession()
   {
      return true;
   }

   public String getSessionHash()
   {
      return sessionHash;
   }

   public void setSessionHash(String sessionHash)
   {
      this.sessionHash = sessionHash;
   }

   /**
    * Must bind any placeholders in addWhere starting at index i and return the following index. It
    * binds none here.
    */
   protected int addPSParameter(PreparedStatement ps, int i)
   {
      return i;
   }

   @Override
   public void executeSql(Session session, IResponder response, Connection conn) throws Exception
   {
      SearchResult searchResult = new SearchResult();
      PreparedStatement ps = null;
      ResultSet results = null;
      PreparedStatement ps2 = null;
      ResultSet results2 = null;
      try
      {
         // Table name, columns, field mapping and key ordering all come from the cache entry for
         // SalesCreditBalance's class name.
         CacheTable cacheTable = response.getCache().getCacheTable(SalesCreditBalance.class.getName());
         int i;
         String sql = "select count(*) from " + cacheTable.getTableName();
         String sqlw = "";
         {
            // Tenant, POS code, company and department take indexes 1 to 4 in both queries, ahead
            // of any filter.
            sqlw += "  WHERE tenant_no = ? ";
            sqlw += "  AND pos_cd = ? ";
            sqlw += "  AND company_no = ? ";
            sqlw += "  AND department_no = ? ";
            if (filterColumns != null && filterColumns.size() > 0)
            {
               // Column map order decides the order of the filter conditions, and the binding
               // loops follow the same map. With three matching keys, values fill indexes 5 to 7
               // and addPSParameter begins at 8.
               for (String col : cacheTable.getCacheTableColumns().keySet())
               {
                  CacheTableColumn cacheTableColumn = cacheTable.getCacheTableColumns().get(col);
                  if (filterColumns.containsKey(cacheTableColumn.getFieldName()))
                  {
                     sqlw += " AND " + cacheTableColumn.getColumnName() + " = ? ";
                  }
               }
            }
            if (this.addWhere != null)
            {
               sqlw += " " + this.addWhere;
            }
         }
         System.err.println(new Date() + ">> SQL " + sql + sqlw);
         ps = conn.prepareStatement(sql + sqlw);
         i = 1;
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         // The POS code is read as a plain property, while the three numbers pass 1 as
         // getIntProperty's fallback.
         ps.setString(i++, response.getProperty("pos-cd"));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            // Each matched column writes the filter value onto this scratch bean and then binds
            // the bean's field at the current index.
            SalesCreditBalance tempObj = new SalesCreditBalance();
            for (String col : cacheTable.getCacheTableColumns().keySet())
            {
               CacheTableColumn cacheTableColumn = cacheTable.getCacheTableColumns().get(col);
               if (filterColumns.containsKey(cacheTableColumn.getFieldName()))
               {
                  cacheTableColumn.setValue(tempObj, filterColumns.get(cacheTableColumn.getFieldName()));
                  cacheTableColumn.setStatement(ps, i++, tempObj);
               }
            }
         }
         // Called only when addWhere contains a '?'.
         if (this.addWhere != null && this.addWhere.indexOf("?") > -1)
         {
            i = addPSParameter(ps, i);
         }
         int totalNum = 0;
         results = ps.executeQuery();
         // count(*) gives one row; totalNum would remain 0 if none arrived.
         while (results.next())
         {
            totalNum = results.getInt(1);
         }
         // Released before ps is reused, because the finally block closes only the latest
         // statement and result set.
         close(ps);
         close(results);

         System.err.println(new Date() + ">> SQL: " + totalNum);
         // Reusing sqlw means the bindings must be repeated in the same order; getColumnList(null)
         // defines the column layout that getResult reads.
         sql = "SELECT " + cacheTable.getColumnList(null) + " FROM " + cacheTable.getTableName() + sqlw + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
         ps = conn.prepareStatement(sql);
         i = 1;
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         ps.setString(i++, response.getProperty("pos-cd"));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            SalesCreditBalance tempObj = new SalesCreditBalance();
            for (String col : cacheTable.getCacheTableColumns().keySet())
            {
               CacheTableColumn cacheTableColumn = cacheTable.getCacheTableColumns().get(col);
               if (filterColumns.containsKey(cacheTableColumn.getFieldName()))
               {
                  cacheTableColumn.setValue(tempObj, filterColumns.get(cacheTableColumn.getFieldName()));
                  cacheTableColumn.setStatement(ps, i++, tempObj);
               }
            }
         }
         if (this.addWhere != null && this.addWhere.indexOf("?") > -1)
         {
            i = addPSParameter(ps, i);
         }
         System.err.println(new Date() + ">> SQL: " + sql);
         results = ps.executeQuery();
         System.err.println(new Date() + ">> SQL: execd.");
         int cnt = 0;
         // The effective paging, derived from totalNum and the requested paging, is what the
         // response carries.
         Paging resultPaging = Paging.getResultPaging(totalNum, this.paging);
         int offset = resultPaging.getOffset();
         int max = resultPaging.getDataPerPage();
         searchResult.setPaging(resultPaging);
         // Rows before offset are read and discarded, and reading stops once offset plus max rows
         // are passed. For example, offset 40 with max 20 keeps rows 40 to 59. Rows come in primary
         // key order, descending only if sorting asks for DESC.
         while (results.next())
         {
            if (cnt < offset)
            {
               cnt++;
               continue;
            }
            if (cnt >= (offset + max))
            {
               break;
            }
            SalesCreditBalance obj;

            // Kept rows count too, so the break fires after max rows have been added.
            cnt++;

            obj = new SalesCreditBalance();
            // Reads the current row into obj from column 1, following the SELECT's column list.
            cacheTable.getResult(obj, results, 1);
            SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
            searchResult.addData(searchResultEntry);
         }
         System.err.println(new Date() + ">> SQL: DONE.");
      }
      catch (SQLException ex)
      {
         // Rethrowing means the finally block closes the statements and respond is not called.
         ex.printStackTrace();
         throw ex;
      }
      finally
      {
         close(results);
         close(ps);
         close(results2);
         close(ps2);
      }
      response.respond(searchResult);
   }

   /**
    * The converted bean has its doubles formatted by doubleToString, and its key becomes the id,
    * unique id and display value. The same object is used for detail data and entry data.
    * Subclasses may override this to present rows differently.
    */
   protected SearchResultEntry getSearchResultEntry(SalesCreditBalance obj)
   {
      GJSSalesCreditBalance jsObj = GJSSalesCreditBalance.toJsSalesCreditBalance(obj);
      SearchResultEntry searchResultEntry = new SearchResultEntry();
      SearchResultEntryDetail detail = new SearchResultEntryDetail();
      jsObj.doubleToString();
      searchResultEntry.setId(jsObj.getKey());
      searchResultEntry.setUniqueId(jsObj.getKey());
      searchResultEntry.setDisplayValue(jsObj.getKey());
      detail.setData(jsObj);
      searchResultEntry.setDetail(detail);
      searchResultEntry.setData(jsObj);
      return searchResultEntry;
   }

   public Paging getPaging()
   {
      return paging;
   }

   public void setPaging(Paging paging)
   {
      this.paging = paging;
   }

   public Sorting getSorting()
   {
      return sorting;
   }

   public void setSorting(Sorting sorting)
   {
      this.sorting = sorting;
   }

   /**
    * Returns the live map, so modifications reach the next executeSql.
    */
   public HashMap<String, Object> getFilterColumns()
   {
      return filterColumns;
   }

   public void setFilterColumns(HashMap<String, Object> filterColumns)
   {
      this.filterColumns = filterColumns;
   }

   protected String getAddWhere()
   {
      return addWhere;
   }

   protected void setAddWhere(String addWhere)
   {
      this.addWhere = addWhere;
   }

}

/*
 * Loads one page of PurchaseItemPrice rows for the current tenant, company and department, and
 * returns them through the responder as a SearchResult. executeSql first counts the matching rows,
 * then selects them with the identical WHERE clause and binding order, keeping only the requested
 * window while reading. Extra equality filters come from filterColumns and a raw SQL tail from
 * addWhere, with addPSParameter binding that tail's placeholders. Each kept row is wrapped by
 * getSearchResultEntry around a GJSPurchaseItemPrice.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PurchaseItemPrice;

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
import net.ixvavel.pos.beans.GJSPurchaseItemPrice;

public class GLoadJSPurchaseItemPriceList extends AbstractJsonSqlTransaction
{
   private static final long serialVersionUID = 1L;

   private HashMap<String, String> filter;
   /**
    * Maps bean field names to the values they must equal. A key that matches no cache table column
    * is skipped in the SQL and in binding alike.
    */
   private HashMap<String, Object> filterColumns;
   /**
    * Added word for word after the generated conditions and before the ORDER BY, so it has to read
    * as a continuation of the WHERE clause.
    */
   private String addWhere;
   private Paging paging;
   /**
    * Only getSortOrder is used, to choose the primary-key ordering; null sorting hands null to
    * getPrimaryKeyOrderBy.
    */
   private Sorting sorting;

   private String sessionHash;

   public GLoadJSPurchaseItemPriceList()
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
    * Receives the first free parameter index and must return the next free one after binding
    * addWhere's placeholders. It binds nothing itself.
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
         // Cache metadata for PurchaseItemPrice supplies the table, the columns, the
         // field-to-column mapping and the key ordering used below.
         CacheTable cacheTable = response.getCache().getCacheTable(PurchaseItemPrice.class.getName());
         int i;
         String sql = "select count(*) from " + cacheTable.getTableName();
         String sqlw = "";
         {
            // Only three scope conditions, with no POS code, so the scope values fill indexes 1 to
            // 3 and the first filter value goes to index 4.
            sqlw += "  WHERE tenant_no = ? ";
            sqlw += "  AND company_no = ? ";
            sqlw += "  AND department_no = ? ";
            if (filterColumns != null && filterColumns.size() > 0)
            {
               // Conditions are appended in the column map's order, and both binding loops iterate
               // that same map, so placeholders and values stay paired. With one matching filter
               // key, its value lands at index 4 and addPSParameter starts at 5.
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
         // Each scope value passes 1 as the fallback argument to getIntProperty.
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            // The temporary bean lets each column convert the raw filter value through setValue
            // before setStatement binds it at index i.
            PurchaseItemPrice tempObj = new PurchaseItemPrice();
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
         // The hook is skipped when addWhere has no '?', so a tail without placeholders binds
         // nothing more.
         if (this.addWhere != null && this.addWhere.indexOf("?") > -1)
         {
            i = addPSParameter(ps, i);
         }
         int totalNum = 0;
         results = ps.executeQuery();
         // The single count(*) row sets totalNum; if no row came back it would stay 0.
         while (results.next())
         {
            totalNum = results.getInt(1);
         }
         // Closed before ps is reassigned to the SELECT; the finally block sees only the second
         // statement and result set.
         close(ps);
         close(results);

         System.err.println(new Date() + ">> SQL: " + totalNum);
         // Same sqlw as the count, so the bindings below repeat the count's order exactly; the
         // column list chosen here is what getResult reads from column 1.
         sql = "SELECT " + cacheTable.getColumnList(null) + " FROM " + cacheTable.getTableName() + sqlw + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
         ps = conn.prepareStatement(sql);
         i = 1;
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            PurchaseItemPrice tempObj = new PurchaseItemPrice();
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
         // Combines the total row count with the requested paging to get the offset and page size
         // actually used, and attaches that result to the response.
         Paging resultPaging = Paging.getResultPaging(totalNum, this.paging);
         int offset = resultPaging.getOffset();
         int max = resultPaging.getDataPerPage();
         searchResult.setPaging(resultPaging);
         // Paging happens in Java over the full result set. With offset 20 and max 10, rows 20 to
         // 29 are kept. Rows come in primary key order, descending only if sorting asks for DESC.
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
            PurchaseItemPrice obj;

            // Incrementing cnt for kept rows as well lets the break test stop after max rows past
            // the offset.
            cnt++;
            obj = new PurchaseItemPrice();
            // Copies the current row into obj starting at column 1, in the order of getColumnList.
            cacheTable.getResult(obj, results, 1);
            SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
            searchResult.addData(searchResultEntry);
         }
         System.err.println(new Date() + ">> SQL: DONE.");
      }
      catch (SQLException ex)
      {
         // Rethrown after printing, so respond is skipped and the caller receives the SQLException
         // after the finally block has run.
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
    * The bean is converted and doubleToString is applied before the key is read. That key serves
    * as id, unique id and display value, and the converted object is attached both as detail data
    * and as entry data.
    */
   protected SearchResultEntry getSearchResultEntry(PurchaseItemPrice obj)
   {
      GJSPurchaseItemPrice jsObj = GJSPurchaseItemPrice.toJsPurchaseItemPrice(obj);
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
    * Hands out the stored map, not a copy, so later edits change the filters of the next run.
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

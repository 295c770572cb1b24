/*
 * Loads one page of PurchaseInvPosition rows for the current tenant, POS code, company and
 * department, and sends them as a SearchResult through the responder. executeSql builds one WHERE
 * clause and runs a count query with it. It then runs a full SELECT with the same clause and the
 * same parameter order, and skips or keeps rows in Java to form the page. Optional equality
 * filters come from filterColumns, and an optional SQL tail comes from addWhere, whose
 * placeholders addPSParameter binds. Each kept row passes through getSearchResultEntry, which
 * turns it into a GJSPurchaseInvPosition entry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PurchaseInvPosition;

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
import net.ixvavel.pos.beans.GJSPurchaseInvPosition;

public class GLoadJSPurchaseInvPositionList extends AbstractJsonSqlTransaction
{
   private static final long serialVersionUID = 1L;

   private HashMap<String, String> filter;
   /**
    * Keys are bean field names, as CacheTableColumn.getFieldName returns them, not database column
    * names. Keys that match no column of the cache table add no condition and are not bound.
    */
   private HashMap<String, Object> filterColumns;
   /**
    * Appended verbatim after the generated conditions and before the ORDER BY, so it has to
    * continue the WHERE clause, for example by starting with AND.
    */
   private String addWhere;
   private Paging paging;
   /**
    * Only its sort order is read, and it is passed to getPrimaryKeyOrderBy; a null sorting passes
    * null instead.
    */
   private Sorting sorting;

   private String sessionHash;

   public GLoadJSPurchaseInvPositionList()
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
    * Hook for the placeholders in addWhere: it receives the next free parameter index and returns
    * the index after the last one it bound. Here it binds nothing, so an addWhere containing '?'
    * needs an override.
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
         // Table name, column list, field-to-column mapping and primary key ordering all come from
         // the cache metadata registered under PurchaseInvPosition's class name.
         CacheTable cacheTable = response.getCache().getCacheTable(PurchaseInvPosition.class.getName());
         int i;
         String sql = "select count(*) from " + cacheTable.getTableName();
         String sqlw = "";
         {
            // The four scope conditions always come first, so their values sit at indexes 1 to 4
            // in both the count query and the SELECT.
            sqlw += "  WHERE tenant_no = ? ";
            sqlw += "  AND pos_cd = ? ";
            sqlw += "  AND company_no = ? ";
            sqlw += "  AND department_no = ? ";
            if (filterColumns != null && filterColumns.size() > 0)
            {
               // Conditions follow the column map's iteration order, not filterColumns' order. The
               // binding loops below walk the same map, so the n-th added condition gets the n-th
               // bound value. With two matching filter keys, their values land at indexes 5 and 6,
               // and addPSParameter starts at 7.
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
         // The numeric scope values pass 1 as the fallback to getIntProperty; pos-cd is read with
         // no fallback.
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         ps.setString(i++, response.getProperty("pos-cd"));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            // A fresh bean acts as a carrier: setValue stores the filter value on it through the
            // column, then setStatement binds that column's value at index i.
            PurchaseInvPosition tempObj = new PurchaseInvPosition();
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
         // addPSParameter runs only when addWhere holds a '?', and its result becomes the next
         // index.
         if (this.addWhere != null && this.addWhere.indexOf("?") > -1)
         {
            i = addPSParameter(ps, i);
         }
         int totalNum = 0;
         results = ps.executeQuery();
         // count(*) returns one row, so the loop reads a single value; totalNum stays 0 only if no
         // row comes back.
         while (results.next())
         {
            totalNum = results.getInt(1);
         }
         // The count statement is closed here because ps is reassigned to the SELECT next; the
         // finally block closes only what ps and results hold at that point.
         close(ps);
         close(results);

         System.err.println(new Date() + ">> SQL: " + totalNum);
         // The SELECT reuses sqlw unchanged, so every parameter has to be bound again in exactly
         // the order used for the count query. getColumnList(null) fixes the column order that
         // getResult reads back.
         sql = "SELECT " + cacheTable.getColumnList(null) + " FROM " + cacheTable.getTableName() + sqlw + cacheTable.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
         ps = conn.prepareStatement(sql);
         i = 1;
         ps.setInt(i++, response.getIntProperty("tenant-no", 1));
         ps.setString(i++, response.getProperty("pos-cd"));
         ps.setInt(i++, response.getIntProperty("company-no", 1));
         ps.setInt(i++, response.getIntProperty("department-no", 1));
         if (filterColumns != null && filterColumns.size() > 0)
         {
            PurchaseInvPosition tempObj = new PurchaseInvPosition();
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
         // The effective offset and page size come from the total count and the requested paging,
         // and this effective paging, not the requested one, goes back to the client.
         Paging resultPaging = Paging.getResultPaging(totalNum, this.paging);
         int offset = resultPaging.getOffset();
         int max = resultPaging.getDataPerPage();
         searchResult.setPaging(resultPaging);
         // Paging is done in Java: all matching rows are fetched and rows before offset are
         // skipped. With offset 20 and max 10, rows 20 to 29 (zero-based) are kept and the loop
         // stops at row 30. The SELECT orders by the primary key, descending only if sorting asks
         // for DESC, so successive pages neither overlap nor skip rows.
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
            PurchaseInvPosition obj;

            // Kept rows also advance cnt, so the break test above fires once max rows have been
            // added after the offset.
            cnt++;
            obj = new PurchaseInvPosition();
            // Fills obj from the current row starting at column 1, matching the column list the
            // SELECT asked for.
            cacheTable.getResult(obj, results, 1);
            SearchResultEntry searchResultEntry = getSearchResultEntry(obj);
            searchResult.addData(searchResultEntry);
         }
         System.err.println(new Date() + ">> SQL: DONE.");
      }
      catch (SQLException ex)
      {
         // After the stack trace is printed, the exception is rethrown once the finally block has
         // closed everything, so respond below is never reached on an SQL error.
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
    * Converts the bean, formats its doubles through doubleToString, and uses the converted
    * object's key as id, unique id and display value. The same converted object is set as both
    * detail data and entry data. Being protected, a subclass can override it to change what each
    * entry shows.
    */
   protected SearchResultEntry getSearchResultEntry(PurchaseInvPosition obj)
   {
      GJSPurchaseInvPosition jsObj = GJSPurchaseInvPosition.toJsPurchaseInvPosition(obj);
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
    * Returns the stored map itself, so changes made through it affect the next executeSql call.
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

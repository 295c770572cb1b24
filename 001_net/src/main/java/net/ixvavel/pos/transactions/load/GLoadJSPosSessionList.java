/*
 * Lists session rows for the current tenant and point-of-sale code in pages and replies with a
 * SearchResult. executeSql counts the matching rows, then selects them ordered by primary key. It
 * skips rows before the requested offset and turns each row on the page into an entry through
 * getSearchResultEntry. Filters, an extra WHERE fragment, paging and sorting are set on the
 * instance beforehand. Both queries take their SQL and their bound values from that state in
 * matching order.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosSession;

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
import net.ixvavel.pos.beans.GJSPosSession;

public class GLoadJSPosSessionList extends AbstractJsonSqlTransaction
{
  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Bean field names mapped to filter values. Only keys equal to a cached column's field name
   * produce a condition, one equality test each.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Appended unchanged after the filters with one space before it, so it must start with a
   * connective like AND. Placeholders inside it are bound by addPSParameter.
   */
  private String addWhere;

  private Paging paging;

  /**
   * Its sort order alone sets the primary key ordering direction, and null is passed through to
   * getPrimaryKeyOrderBy.
   */
  private Sorting sorting;
  
  private String sessionHash;
  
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
   * Runs only if addWhere contains a question mark. It takes the next free index and returns the
   * index after the values it bound. This version binds none and returns pos.
   */
  protected int addPSParameter( PreparedStatement ps, int pos )
  {
    return pos;
  }

  /**
   * Both statements share the WHERE text and bind in the same sequence: tenant and point-of-sale
   * code, filter values, then the hook. This keeps indexes consistent between them.
   */
  @Override
  public void executeSql( Session session, IResponder response, Connection c ) throws Exception
  {

    SearchResult sr = new SearchResult();

    PreparedStatement ps = null;
    ResultSet r = null;
    PreparedStatement ps2 = null;
    ResultSet r2 = null;

    try
    {

      CacheTable ct = response.getCache().getCacheTable( PosSession.class.getName() );
      String sql = "select count(*) from " + ct.getTableName();

      String where = "";
      where += "  WHERE tenant_no = ? ";
      where += "  AND pos_cd = ? ";

      // Each matching column contributes one placeholder. The binding loops iterate the same map,
      // so the bound values follow this order.
      if( filterColumns != null && filterColumns.size() > 0 )
      {
        for( String column : ct.getCacheTableColumns().keySet() )
        {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get( column );
          if( filterColumns.containsKey( ctc.getFieldName() ) )
          {
            where += " AND " + ctc.getColumnName() + " = ? ";
          }
        }
      }

      if( addWhere != null )
      {
        where += " " + addWhere;
      }

      System.err.println( new java.util.Date() + ">> SQL " + sql + where );
      ps = c.prepareStatement( sql + where );
      int qp = 1;
      // The tenant number is 1 if the property is absent. Placeholders 1 and 2 are always these
      // two values.
      ps.setInt( qp++ , response.getIntProperty( "tenant-no" , 1 ) );
      ps.setString( qp++ , response.getProperty( "pos-cd" ) );

      if( filterColumns != null && filterColumns.size() > 0 )
      {

        // Values pass through a fresh bean so that setStatement binds them as the column mapping
        // writes them, each at the next index.
        PosSession filterObject = new PosSession();
        for( String column : ct.getCacheTableColumns().keySet() )
        {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get( column );
          if( filterColumns.containsKey( ctc.getFieldName() ) )
          {
            ctc.setValue( filterObject , filterColumns.get( ctc.getFieldName() ) );
            ctc.setStatement( ps , qp++ , filterObject );
          }
        }
      }

      // Without a question mark in addWhere the hook is not called, and qp stays after the final
      // filter value.
      if( addWhere != null && addWhere.indexOf( "?" ) > -1 )
      {
        qp = addPSParameter( ps , qp );
      }

      int numResults = 0;
      // The first column of the last returned row becomes numResults, which stays 0 when the count
      // yields no row.
      r = ps.executeQuery();
      while( r.next() )
      {
        numResults = r.getInt( 1 );
      }
      close( ps );
      close( r );

      System.err.println( new java.util.Date() + ">> SQL: " + numResults + "" );

      // The same WHERE text keeps the total and the page rows consistent. The primary key order,
      // descending only if sorting asks for DESC, decides which rows fall on which page.
      sql = "SELECT " + ct.getColumnList( null ) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy( sorting != null ? sorting.getSortOrder() : null );

      ps = c.prepareStatement( sql );
      qp = 1;
      ps.setInt( qp++ , response.getIntProperty( "tenant-no" , 1 ) );
      ps.setString( qp++ , response.getProperty( "pos-cd" ) );

      if( filterColumns != null && filterColumns.size() > 0 )
      {
        PosSession filterObject = new PosSession();
        for( String column : ct.getCacheTableColumns().keySet() )
        {
          CacheTableColumn ctc = (CacheTableColumn) ct.getCacheTableColumns().get( column );
          if( filterColumns.containsKey( ctc.getFieldName() ) )
          {
            ctc.setValue( filterObject , filterColumns.get( ctc.getFieldName() ) );
            ctc.setStatement( ps , qp++ , filterObject );
          }
        }
      }

      if( addWhere != null && addWhere.indexOf( "?" ) > -1 )
      {
        qp = addPSParameter( ps , qp );
      }

      System.err.println( new java.util.Date() + ">> SQL: " + sql );
      r = ps.executeQuery();
      System.err.println( new java.util.Date() + ">> SQL: execd." );

      // paging, falls erwünscht
      int cnt = 0;
      // Rows outside the page are dropped in the loop below. resultPaging, computed from the total
      // and the requested paging, supplies offset and size and is handed back in the result.
      Paging resultPaging = Paging.getResultPaging( numResults, paging );
      final int offset = resultPaging.getOffset();
      final int pageSize = resultPaging.getDataPerPage();
      sr.setPaging( resultPaging );

      while( r.next() )
      {
        // Example: with offset 0 and page size 25, rows 0 to 24 are mapped and the loop breaks at
        // count 25. With 10 rows in total, all 10 are mapped.
        if( cnt < offset )
        {
          cnt++;
          continue;
        }
        else if( cnt >= offset + pageSize )
        {
          break;
        }
        else
        {
          cnt++;
        }

        PosSession obj = new PosSession();
        ct.getResult( obj , r , 1 );
        // wir verwenden unser eigenes mapping
        SearchResultEntry sre = getSearchResultEntry( obj );
        sr.addData( sre );
      }

      System.err.println( new java.util.Date() + ">> SQL: DONE." );

    }
    catch( SQLException ex )
    {
      // SQL errors are logged and rethrown, and other exceptions propagate directly. The finally
      // block closes resources in both cases, and nothing is responded.
      ex.printStackTrace();
      throw ex;
    }
    finally
    {
      close( r );
      close( ps );
      close( r2 );
      close( ps2 );
    }

    // Only runs after both queries and every row mapping completed.
    response.respond( sr );

  }

  /**
   * Sets id, unique id and display value to the converted object's key, and attaches that object
   * as detail data and as entry data. Being protected, it can be overridden to build entries
   * differently.
   */
  protected SearchResultEntry getSearchResultEntry( PosSession obj )
  {
    GJSPosSession jsObj = GJSPosSession.toJsPosSession( obj );
    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();

    jsObj.doubleToString();

    // wir zeigen einfach nur den Schlüssel an.
    sre.setId( jsObj.getKey() );
    sre.setUniqueId( jsObj.getKey() );
    sre.setDisplayValue( jsObj.getKey() );
    detail.setData( jsObj );
    sre.setDetail( detail );
    sre.setData( jsObj );

    return sre;

  }

  public Paging getPaging()
  {
    return paging;
  }

  public void setPaging( Paging paging )
  {
    this.paging = paging;
  }

  public Sorting getSorting()
  {
    return sorting;
  }

  public void setSorting( Sorting sorting )
  {
    this.sorting = sorting;
  }

  public HashMap<String, Object> getFilterColumns()
  {
    return filterColumns;
  }

  public void setFilterColumns( HashMap<String, Object> filterColumns )
  {
    this.filterColumns = filterColumns;
  }

  protected String getAddWhere()
  {
    return addWhere;
  }

  protected void setAddWhere( String addWhere )
  {
    this.addWhere = addWhere;
  }

}

/*
 * Lists printer rows for the current tenant and point-of-sale code, one page at a time, and
 * replies with a SearchResult. executeSql counts the matching rows first. It then selects them
 * ordered by primary key, skips ahead to the requested page and maps each row through
 * getSearchResultEntry. The filter map, the extra WHERE fragment, paging and sorting must be set
 * before executeSql runs. Both queries build and bind their placeholders from that state in the
 * same order.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosPrinter;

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
import net.ixvavel.pos.beans.GJSPosPrinter;

public class GLoadJSPosPrinterList extends AbstractJsonSqlTransaction
{
  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Keys are bean field names, matched against each cached column's field name. Each match adds
   * one equality condition, and keys that match no column are ignored.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL appended after the filter conditions with only a leading space, so it must supply its
   * own connective such as AND. Any placeholder in it is bound by addPSParameter.
   */
  private String addWhere;

  private Paging paging;

  /**
   * Only its sort order is read, to choose the direction of the primary key ordering. When it is
   * null, getPrimaryKeyOrderBy receives null.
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
   * Called only when addWhere contains a question mark. It gets the next free placeholder index
   * and must return the index after its last bound value. This version binds nothing and returns
   * pos unchanged.
   */
  protected int addPSParameter( PreparedStatement ps, int pos )
  {
    return pos;
  }

  /**
   * The count query and the page query use the same WHERE text and the same three binding steps:
   * tenant and point-of-sale code, then filter values, then the addWhere hook. This keeps their
   * placeholder indexes aligned.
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

      CacheTable ct = response.getCache().getCacheTable( PosPrinter.class.getName() );
      String sql = "select count(*) from " + ct.getTableName();

      String where = "";
      where += "  WHERE tenant_no = ? ";
      where += "  AND pos_cd = ? ";

      // Each matching column adds one placeholder. The binding loops below walk the same column
      // map, so values reach the placeholders in this order.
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
      // The tenant number falls back to 1 when the property is missing. These two values fill the
      // fixed placeholders 1 and 2.
      ps.setInt( qp++ , response.getIntProperty( "tenant-no" , 1 ) );
      ps.setString( qp++ , response.getProperty( "pos-cd" ) );

      if( filterColumns != null && filterColumns.size() > 0 )
      {

        // The filter value is first stored on a scratch bean and then bound from it. This lets the
        // column mapping decide how it is written at the next index.
        PosPrinter filterObject = new PosPrinter();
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

      // Without a question mark the hook is skipped, and qp stays just past the last filter value.
      if( addWhere != null && addWhere.indexOf( "?" ) > -1 )
      {
        qp = addPSParameter( ps , qp );
      }

      int numResults = 0;
      // If the count returns no row, numResults stays 0. Otherwise it holds the first column of
      // the last row read.
      r = ps.executeQuery();
      while( r.next() )
      {
        numResults = r.getInt( 1 );
      }
      close( ps );
      close( r );

      System.err.println( new java.util.Date() + ">> SQL: " + numResults + "" );

      // The page query reuses the same WHERE text, so the count and the rows cover the same set.
      // Rows are ordered by the primary key, descending only if sorting asks for DESC, so that
      // successive pages neither overlap nor skip rows.
      sql = "SELECT " + ct.getColumnList( null ) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy( sorting != null ? sorting.getSortOrder() : null );

      ps = c.prepareStatement( sql );
      qp = 1;
      ps.setInt( qp++ , response.getIntProperty( "tenant-no" , 1 ) );
      ps.setString( qp++ , response.getProperty( "pos-cd" ) );

      if( filterColumns != null && filterColumns.size() > 0 )
      {
        PosPrinter filterObject = new PosPrinter();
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
      // The page is cut while reading rows. The offset and page size come from the total and the
      // requested paging, and the same Paging object is returned to the caller inside the result.
      Paging resultPaging = Paging.getResultPaging( numResults, paging );
      final int offset = resultPaging.getOffset();
      final int pageSize = resultPaging.getDataPerPage();
      sr.setPaging( resultPaging );

      while( r.next() )
      {
        // Example: with offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29 are
        // mapped, and the loop stops when the row at count 30 arrives.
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

        PosPrinter obj = new PosPrinter();
        ct.getResult( obj , r , 1 );
        // wir verwenden unser eigenes mapping
        SearchResultEntry sre = getSearchResultEntry( obj );
        sr.addData( sre );
      }

      System.err.println( new java.util.Date() + ">> SQL: DONE." );

    }
    catch( SQLException ex )
    {
      // Only SQL errors are printed here. Every exception still propagates once the finally block
      // has closed the resources, so no response is sent.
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

    // Reached only after both queries and the row mapping succeed.
    response.respond( sr );

  }

  /**
   * Builds an entry whose id, unique id and display value are all the converted object's key. That
   * object is attached both as detail data and as entry data. Subclasses can override this to
   * change the mapping.
   */
  protected SearchResultEntry getSearchResultEntry( PosPrinter obj )
  {
    GJSPosPrinter jsObj = GJSPosPrinter.toJsPosPrinter( obj );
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

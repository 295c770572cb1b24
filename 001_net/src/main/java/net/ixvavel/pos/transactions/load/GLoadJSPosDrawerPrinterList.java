/*
 * Loads one page of PosDrawerPrinter rows belonging to the tenant and pos code in the response
 * properties, and answers with a SearchResult. executeSql builds a WHERE clause from the fixed
 * tenant and pos conditions, the filterColumns entries and addWhere. It counts the matches with
 * that clause, then selects with the same clause and bindings, ordered by primary key. The count
 * goes into Paging.getResultPaging, whose offset and page size select the rows kept while reading.
 * getSearchResultEntry turns each kept row into an entry, and the paging, sorting, filter and
 * addWhere fields must be set before executeSql is called.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosDrawerPrinter;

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
import net.ixvavel.pos.beans.GJSPosDrawerPrinter;

public class GLoadJSPosDrawerPrinterList 
  extends AbstractJsonSqlTransaction
{

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Field names of the bean mapped to required values; each present key adds one equality
   * condition, and null or empty adds none.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL appended after the generated conditions; a '?' in it needs addPSParameter overridden
   * to bind a value.
   */
  private String addWhere;

  private Paging paging;

  /**
   * Its sort order decides the direction of the primary key ORDER BY; null hands
   * getPrimaryKeyOrderBy a null order.
   */
  private Sorting sorting;

  private String sessionHash;

  @Override
  public boolean requiresSession() {
    return true;
  }

  @Override
  public String getSessionHash() {
    return this.sessionHash;
  }

  @Override
  public void setSessionHash(String hash) {
    this.sessionHash = hash;
  }

  /**
   * Extension point for addWhere parameters: bind from pos on and return the next unused index. It
   * is invoked per query only when addWhere has a '?', and the base implementation binds nothing.
   */
  protected int addPSParameter(PreparedStatement ps, int pos) {
    return pos;
  }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    SearchResult sr = new SearchResult();
      PreparedStatement ps = null;
      ResultSet r = null;
      PreparedStatement ps2 = null;
      ResultSet r2 = null;
      try {
        final CacheTable ct = response.getCache().getCacheTable(PosDrawerPrinter.class.getName());
        String sql = "select count(*) from " + ct.getTableName();
        // Built once for both queries, so both must bind identical values in identical order.
        String where = "";
    		where += "  WHERE tenant_no = ? ";
    		where += "  AND pos_cd = ? ";
        if (filterColumns != null && filterColumns.size() > 0) {
        	// Only columns whose field name appears in filterColumns are added, using their column
        	// name in the SQL. The binding loops walk this same map in the same order to keep the
        	// positions matching.
        	for (String column : ct.getCacheTableColumns().keySet()) {
        		final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
        		if (filterColumns.containsKey(ctc.getFieldName())) {
              		where += " AND " + ctc.getColumnName() + " = ? ";
        		}
        	}
        }
        if (addWhere != null) {
          where += " " + addWhere;
        }
        System.err.println(new Date() + ">> SQL " + sql + where);
        ps = c.prepareStatement(sql + where);
        int qp = 1;
        // Parameters 1 and 2 are always the tenant (default 1) and the pos code. Example: three
        // filter columns take 3 to 5, and addWhere starts at 6.
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
        ps.setString(qp++, response.getProperty("pos-cd"));
        if (filterColumns != null && filterColumns.size() > 0) {
          // A single bean carries the filter values: setValue stores each one and setStatement
          // binds it at the next index.
          final PosDrawerPrinter filterObject = new PosDrawerPrinter();
        	for (String column : ct.getCacheTableColumns().keySet()) {
        		final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
        		if (filterColumns.containsKey(ctc.getFieldName())) {
        			ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
        			ctc.setStatement(ps, qp++, filterObject);
        		}
        	}
        }
        if (addWhere != null && addWhere.indexOf("?") > -1) {
          qp = this.addPSParameter(ps, qp);
        }
        int numResults = 0;
        r = ps.executeQuery();
        // numResults stays 0 if the count returns no row.
        while (r.next()) {
          numResults = r.getInt(1);
        }
        // Released here since ps and r are reassigned and finally closes only the last ones.
        this.close(ps);
        this.close(r);
        System.err.println(new Date() + ">> SQL: " + numResults);
        sql = "SELECT " + ct.getColumnList(null) + 
          " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
        // A new statement has no bound parameters, so the sequence is repeated.
        ps = c.prepareStatement(sql);
        qp = 1;
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
        ps.setString(qp++, response.getProperty("pos-cd"));
        if (filterColumns != null && filterColumns.size() > 0) {
          final PosDrawerPrinter filterObject = new PosDrawerPrinter();
        	for (String column : ct.getCacheTableColumns().keySet()) {
        		final CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
        		if (filterColumns.containsKey(ctc.getFieldName())) {
        			ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
        			ctc.setStatement(ps, qp++, filterObject);
        		}
        	}
        }
        if (addWhere != null && addWhere.indexOf("?") > -1) {
          qp = this.addPSParameter(ps, qp);
        }

        System.err.println(new Date() + ">> SQL: " + sql);
        r = ps.executeQuery();
        System.err.println(new Date() + ">>" +
          " SQL: execd.");
        int cnt = 0;
        // Paging is done by skipping rows in Java. Example: offset 20 and page size 10 return rows
        // 20 to 29 and stop at row 30. Rows come in primary key order, DESC only if sorting asks.
        final Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging);
        final int offset = resultPaging.getOffset();
        final int pageSize = resultPaging.getDataPerPage();
        sr.setPaging(resultPaging);
        // Every row read advances cnt. The stop check precedes the increment, so a page size of 0
        // returns nothing.
        while (r.next()) {
          if (cnt < offset) {
            cnt++;
            continue;
          }
          if (cnt >= offset + pageSize) {
            break;
          }
          cnt++;
          final PosDrawerPrinter obj = new PosDrawerPrinter();
          ct.getResult(obj, r, 1);
          final SearchResultEntry sre = getSearchResultEntry(obj);
          sr.addData(sre);
        }
        System.err.println(new Date() + ">> SQL: DONE.");
      }
      catch (SQLException ex) {
        ex.printStackTrace();
        throw ex;
      }
      finally {
      this.close(r);
      this.close(ps);
      this.close(r2);
      this.close(ps2);
    }
    // Runs only after the try block succeeds, so failures send no response from here.
    response.respond(sr);
  }

  /**
   * Converts the bean to GJSPosDrawerPrinter and calls doubleToString on it, then uses its key for
   * id, unique id and display value. The same object is set as both the data and the detail data.
   */
  protected SearchResultEntry getSearchResultEntry(PosDrawerPrinter obj) {
    final GJSPosDrawerPrinter jsObj = GJSPosDrawerPrinter.toJsPosDrawerPrinter(obj);
    final SearchResultEntry sre = new SearchResultEntry();
    final SearchResultEntryDetail detail = new SearchResultEntryDetail();
    jsObj.doubleToString();

    sre.setId(jsObj.getKey());
    sre.setUniqueId(jsObj.getKey());
    sre.setDisplayValue(jsObj.getKey());
    detail.setData(jsObj);
    sre.setDetail(detail);
    sre.setData(jsObj);
    return sre;
  }

  public Paging getPaging() {
    return this.paging;
  }

  public void setPaging(Paging paging) {
    this.paging = paging;
  }

  public Sorting getSorting() {
    return this.sorting;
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


  /**
   * Protected accessors, so only subclasses or this package can supply the raw SQL fragment.
   */
  protected String getAddWhere() {
    return this.addWhere;
  }

  protected void setAddWhere(String addWhere) {
    this.addWhere = addWhere;
  }

}

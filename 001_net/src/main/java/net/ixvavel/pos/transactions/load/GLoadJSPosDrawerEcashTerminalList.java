/*
 * Loads one page of PosDrawerEcashTerminal rows for the tenant and pos code read from the response
 * properties, and sends them back as a SearchResult. executeSql first runs a count(*) whose WHERE
 * clause combines the fixed tenant and pos conditions, the filterColumns entries and addWhere. It
 * then runs a SELECT with the same clause and the same parameter sequence, ordered by primary key.
 * The count goes into Paging.getResultPaging, whose offset and page size decide which rows are
 * kept while reading, and getSearchResultEntry wraps each kept row. paging, sorting, filterColumns
 * and addWhere are read directly by executeSql, so they must be set before it runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosDrawerEcashTerminal;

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
import net.ixvavel.pos.beans.GJSPosDrawerEcashTerminal;

public class GLoadJSPosDrawerEcashTerminalList 
  extends AbstractJsonSqlTransaction
{

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Keys are bean field names, not SQL column names; each entry adds an equality condition, and a
   * null or empty map adds none.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL text appended after all generated conditions in both queries; any '?' in it has to be
   * bound by an override of addPSParameter.
   */
  private String addWhere;

  private Paging paging;

  /**
   * Only its sort order is used, to choose the direction of the primary key ORDER BY; when null,
   * getPrimaryKeyOrderBy receives a null order.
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
   * Hook for the '?' placeholders of addWhere: it gets the next free parameter index and must
   * return the index after the last one it bound. It runs once per query, and only when addWhere
   * contains '?'. The base version binds nothing and returns pos unchanged.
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
        final CacheTable ct = response.getCache().getCacheTable(PosDrawerEcashTerminal.class.getName());
        String sql = "select count(*) from " + ct.getTableName();
        // The clause is built once and shared by the count and the select, so both queries must
        // bind the same values in the same order.
        String where = "";
    		where += "  WHERE tenant_no = ? ";
    		where += "  AND pos_cd = ? ";
        if (filterColumns != null && filterColumns.size() > 0) {
        	// Keeps the columns whose field name is a key of filterColumns; keys that match no
        	// field are ignored. The binding loops below walk the same map in the same order,
        	// which keeps placeholders and values aligned.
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
        // Positions 1 and 2 always hold the tenant and the pos code, and tenant-no falls back to
        // 1. Example: with two matching filter columns, those take 3 and 4 and addWhere parameters
        // start at 5.
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
        ps.setString(qp++, response.getProperty("pos-cd"));
        if (filterColumns != null && filterColumns.size() > 0) {
          // One bean serves all filters: each value is stored on it with setValue and then bound
          // from it by setStatement at the next position.
          final PosDrawerEcashTerminal filterObject = new PosDrawerEcashTerminal();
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
        // The last row read wins; if no row comes back, numResults stays 0.
        while (r.next()) {
          numResults = r.getInt(1);
        }
        // The count statement is closed here because ps is reassigned next and the finally block
        // only sees the last statement.
        this.close(ps);
        this.close(r);
        System.err.println(new Date() + ">> SQL: " + numResults);
        sql = "SELECT " + ct.getColumnList(null) + 
          " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
        // A new statement starts with no parameters, so the whole binding sequence is repeated.
        ps = c.prepareStatement(sql);
        qp = 1;
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
        ps.setString(qp++, response.getProperty("pos-cd"));
        if (filterColumns != null && filterColumns.size() > 0) {
          final PosDrawerEcashTerminal filterObject = new PosDrawerEcashTerminal();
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
        // Paging is applied in Java by skipping rows, not in SQL. Example: offset 20 and page size
        // 10 read and discard rows 0 to 19, keep rows 20 to 29, and stop at row 30. Rows come in
        // primary key order, descending only if sorting asks for DESC.
        final Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging);
        final int offset = resultPaging.getOffset();
        final int pageSize = resultPaging.getDataPerPage();
        sr.setPaging(resultPaging);
        // cnt counts every row read, skipped or kept. The end test runs before the increment, so a
        // page size of 0 stops at the first row after offset and returns an empty page.
        while (r.next()) {
          if (cnt < offset) {
            cnt++;
            continue;
          }
          if (cnt >= offset + pageSize) {
            break;
          }
          cnt++;
          final PosDrawerEcashTerminal obj = new PosDrawerEcashTerminal();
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
    // Reached only when the try block completes, so a failure sends no partial result.
    response.respond(sr);
  }

  /**
   * Converts the bean to its JSON form and calls doubleToString on it, then uses its key as id,
   * unique id and display value. The same object is both the entry data and the detail data.
   */
  protected SearchResultEntry getSearchResultEntry(PosDrawerEcashTerminal obj) {
    final GJSPosDrawerEcashTerminal jsObj = GJSPosDrawerEcashTerminal.toJsPosDrawerEcashTerminal(obj);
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
   * Protected, so only subclasses and classes in this package can set the raw SQL fragment.
   */
  protected String getAddWhere() {
    return this.addWhere;
  }

  protected void setAddWhere(String addWhere) {
    this.addWhere = addWhere;
  }

}

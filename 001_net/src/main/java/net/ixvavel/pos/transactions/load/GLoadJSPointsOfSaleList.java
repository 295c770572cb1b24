/*
 * Lists point-of-sale records as one page of a search result, for the tenant and point-of-sale
 * code taken from the responder properties. executeSql builds a single WHERE clause from those two
 * values, any matching filterColumns entries and an optional raw addWhere fragment. It runs that
 * clause first as a count and then as an ordered select, binding the parameters in the same order
 * both times. Rows before the page offset are read and skipped on the client side. Each row on the
 * page becomes an entry through getSearchResultEntry, and the finished SearchResult goes back
 * through the responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PointsOfSale;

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
import net.ixvavel.pos.beans.GJSPointsOfSale;

public class GLoadJSPointsOfSaleList extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Keys are bean field names as reported by each CacheTableColumn's getFieldName, not database
   * column names; a key that matches no column adds no condition and is ignored.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL appended after the generated conditions, so it must start with its own AND or OR; only
   * subclasses can set it.
   */
  private String addWhere;

  private Paging paging;

  private Sorting sorting;

  private String sessionHash;

  public boolean requiresSession() {
    return true;
  }

  public String getSessionHash() {
    return this.sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  // Hook for subclasses to bind the parameters of their additional where clause
  protected int addPSParameter(PreparedStatement ps, int pos) {
    // Returns the next free parameter index; an overriding version must bind each '?' in addWhere
    // starting at pos and return the index after the last one it bound.
    return pos;
  }

  public void executeSql(Session session, IResponder response, Connection c) throws Exception {

    SearchResult sr = new SearchResult();
    PreparedStatement ps = null;
    ResultSet r = null;
    PreparedStatement ps2 = null;
    ResultSet r2 = null;
    try {
      CacheTable ct = response.getCache()
          .getCacheTable(PointsOfSale.class.getName());

      String sql = "select count(*) from " + ct.getTableName();

      // Both queries reuse this clause, so every placeholder added here must be bound identically
      // before each execute.
      String where = "";
      where += "  WHERE tenant_no = ? ";

      where += "  AND pos_cd = ? ";

      if (filterColumns != null && filterColumns.size() > 0) {
        // Walks the cache table's column map; the two binding loops walk the same map again, which
        // keeps placeholder order and bind order aligned as long as the map is not changed in
        // between.
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ((CacheTableColumn) ct
              .getCacheTableColumns().get(column));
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

      // Placeholder 1 is tenant_no, falling back to tenant 1 when the responder has no tenant-no
      // property; placeholder 2 is pos_cd.
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PointsOfSale filterObject = new PointsOfSale();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ((CacheTableColumn) ct
              .getCacheTableColumns().get(column));
          if (filterColumns.containsKey(ctc.getFieldName())) {
            // The filter value is first stored on a throwaway bean so that the column's own
            // setStatement does the type conversion when binding it.
            ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      // The hook is called only when addWhere contains a question mark, so a fragment without
      // placeholders needs no override.
      if (addWhere != null && addWhere.indexOf("?") > -1) {
        qp = addPSParameter(ps, qp);
      }

      // Keeps the value of the last row read; if the count query returns no row, the total stays
      // 0.
      int numResults = 0;
      r = ps.executeQuery();
      while (r.next()) {
        numResults = r.getInt(1);
      }

      close(ps);
      close(r);

      System.err.println(new Date() + ">> SQL: " + numResults);
      // Same WHERE clause, now with the full column list and an ORDER BY from
      // getPrimaryKeyOrderBy, given the requested sort order or null when no sorting is set.
      sql = "SELECT " + ct.getColumnList(null) + " FROM "
          + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

      ps = c.prepareStatement(sql);

      // Bindings on the count statement do not carry over, so the index restarts at 1 and every
      // value is bound again in the same order.
      qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PointsOfSale filterObject = new PointsOfSale();
        for (String column : ct.getCacheTableColumns().keySet()) {

          CacheTableColumn ctc = ((CacheTableColumn) ct
              .getCacheTableColumns().get(column));

          if (filterColumns.containsKey(ctc.getFieldName())) {
            ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      if (addWhere != null && addWhere.indexOf("?") > -1) {
        qp = addPSParameter(ps, qp);
      }

      System.err.println(new Date() + ">> SQL: " + sql);

      r = ps.executeQuery();

      System.err.println(new Date() + ">> SQL: execd.");

      int cnt = 0;
      // Offset and page size come from the paging worked out against the total, not straight from
      // the requested paging.
      Paging resultPaging = Paging.getResultPaging(numResults, paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();

      sr.setPaging(resultPaging);

      // Paging happens while reading: with offset 20 and page size 10, rows 0 to 19 only advance
      // cnt, rows 20 to 29 become entries, and the loop stops when cnt reaches 30.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;

        PointsOfSale obj = new PointsOfSale();
        ct.getResult(obj, r, 1);

        SearchResultEntry sre = getSearchResultEntry(obj);

        sr.addData(sre);
      }

      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (SQLException ex) {
      // SQL errors are printed and rethrown, so respond is skipped; other exceptions propagate
      // without being printed.
      ex.printStackTrace();
      throw ex;
    } finally {
      // Closes the select's result set and statement whether the method succeeded or threw.
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }

    response.respond(sr);
  }

  /**
   * Wraps one row: the converted bean's key serves as id, unique id and display value, and the
   * same bean is attached both as entry data and as detail data.
   */
  protected SearchResultEntry getSearchResultEntry(PointsOfSale obj) {

    GJSPointsOfSale jsObj = GJSPointsOfSale.toJsPointsOfSale(obj);
    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    // Called before the key is read and before the bean is attached, so both uses see the state it
    // leaves.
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

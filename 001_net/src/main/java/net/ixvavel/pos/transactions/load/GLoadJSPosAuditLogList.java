/*
 * Lists PosAuditLog records as one page of a search result, for the tenant and point-of-sale code
 * found in the responder properties. executeSql builds a single WHERE clause from those two
 * values, any filterColumns entries that match a column, and an optional raw addWhere fragment.
 * The clause serves first a count query and then an ordered select, with parameters bound in the
 * same sequence for each. Rows before the page offset are skipped while reading, each row on the
 * page becomes an entry through getSearchResultEntry, and the SearchResult is sent through the
 * responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosAuditLog;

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
import net.ixvavel.pos.beans.GJSPosAuditLog;

public class GLoadJSPosAuditLogList extends AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Keyed by bean field name from CacheTableColumn.getFieldName; entries whose key matches no
   * column are ignored rather than rejected.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Appended verbatim after the generated conditions, so it needs its own leading AND or OR;
   * settable only from subclasses.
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
    // Must return the index after the last parameter bound; this version binds nothing and hands
    // pos back unchanged.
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
          .getCacheTable(PosAuditLog.class.getName());

      String sql = "select count(*) from " + ct.getTableName();

      // Shared by the count and the select, so the placeholders built here must be bound the same
      // way for both statements.
      String where = "";
      where += "  WHERE tenant_no = ? ";

      where += "  AND pos_cd = ? ";

      if (filterColumns != null && filterColumns.size() > 0) {
        // The same column map is iterated again when binding, which keeps the order of conditions
        // and the order of bound values in step.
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

      // tenant_no is parameter 1, defaulting to 1 when no tenant-no property is present, and
      // pos_cd is parameter 2.
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PosAuditLog filterObject = new PosAuditLog();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ((CacheTableColumn) ct
              .getCacheTableColumns().get(column));
          if (filterColumns.containsKey(ctc.getFieldName())) {
            // Setting the value on a fresh bean lets setStatement read it back with the column's
            // own type handling.
            ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      // Without a question mark in addWhere the hook is skipped, so a placeholder-free fragment
      // works with the base class as is.
      if (addWhere != null && addWhere.indexOf("?") > -1) {
        qp = addPSParameter(ps, qp);
      }

      // The last row read wins; an empty result leaves the total at 0.
      int numResults = 0;
      r = ps.executeQuery();
      while (r.next()) {
        numResults = r.getInt(1);
      }

      close(ps);
      close(r);

      System.err.println(new Date() + ">> SQL: " + numResults);
      // Adds the full column list and an ORDER BY built by getPrimaryKeyOrderBy, using the sort
      // order when sorting is set and null otherwise.
      sql = "SELECT " + ct.getColumnList(null) + " FROM "
          + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

      ps = c.prepareStatement(sql);

      // The new statement starts unbound, so binding restarts at index 1 in the same order as for
      // the count.
      qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PosAuditLog filterObject = new PosAuditLog();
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
      // The page window is taken from paging computed against the total, which may differ from
      // what was requested.
      Paging resultPaging = Paging.getResultPaging(numResults, paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();

      sr.setPaging(resultPaging);

      // With offset 40 and page size 20, rows 0 to 39 are read and skipped, rows 40 to 59 become
      // entries, and reading stops once cnt reaches 60.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;

        PosAuditLog obj = new PosAuditLog();
        ct.getResult(obj, r, 1);

        SearchResultEntry sre = getSearchResultEntry(obj);

        sr.addData(sre);
      }

      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (SQLException ex) {
      // The SQL error is printed and rethrown, so no response is sent; other exceptions pass
      // through unprinted.
      ex.printStackTrace();
      throw ex;
    } finally {
      // Releases the select's result set and statement on both the normal and the exceptional
      // path.
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }

    response.respond(sr);
  }

  /**
   * Uses the converted bean's key as id, unique id and display value, and attaches the same bean
   * as the entry data and as the detail data.
   */
  protected SearchResultEntry getSearchResultEntry(PosAuditLog obj) {

    GJSPosAuditLog jsObj = GJSPosAuditLog.toJsPosAuditLog(obj);
    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
    // Runs before the key is read and before the bean is attached to the entry.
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

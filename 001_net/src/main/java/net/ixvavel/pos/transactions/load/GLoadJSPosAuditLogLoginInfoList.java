/*
 * Lists PosAuditLogLoginInfo records as one page of a search result, restricted to the tenant and
 * point-of-sale code from the responder properties. executeSql combines those two values,
 * filterColumns entries that match a cached column, and an optional raw addWhere fragment into one
 * WHERE clause. It executes that clause first as a count and then as an ordered select, rebinding
 * the same parameters in the same order. Rows ahead of the page offset are read and discarded,
 * each row on the page is wrapped by getSearchResultEntry, and the result is handed to the
 * responder.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.PosAuditLogLoginInfo;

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
import net.ixvavel.pos.beans.GJSPosAuditLogLoginInfo;

public class GLoadJSPosAuditLogLoginInfoList extends
    AbstractJsonSqlTransaction {

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Field names, not column names, are the keys; each is looked up against
   * CacheTableColumn.getFieldName, and an unmatched key contributes nothing to the query.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL placed after all generated conditions, so it must carry its own connective such as
   * AND; only subclasses can set it.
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
    // The returned index is where binding continues; overrides bind addWhere's placeholders from
    // pos onward and return the next unused index.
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
          .getCacheTable(PosAuditLogLoginInfo.class.getName());

      String sql = "select count(*) from " + ct.getTableName();

      // The count and the select both use this clause, so each '?' added here is bound twice, once
      // per statement, in the same order.
      String where = "";
      where += "  WHERE tenant_no = ? ";

      where += "  AND pos_cd = ? ";

      if (filterColumns != null && filterColumns.size() > 0) {
        // Binding later re-iterates this same column map, so condition order and bind order match
        // as long as the map stays unchanged between the loops.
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

      // Index 1 binds tenant_no, with 1 as the default when tenant-no is absent, and index 2 binds
      // pos_cd.
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PosAuditLogLoginInfo filterObject = new PosAuditLogLoginInfo();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ((CacheTableColumn) ct
              .getCacheTableColumns().get(column));
          if (filterColumns.containsKey(ctc.getFieldName())) {
            // The value goes onto a scratch bean first so that setStatement binds it using the
            // column's own conversion.
            ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      // The hook runs only when addWhere contains a '?', so fragments without placeholders need no
      // override.
      if (addWhere != null && addWhere.indexOf("?") > -1) {
        qp = addPSParameter(ps, qp);
      }

      // Only the last row's value is kept; with no row returned the total remains 0.
      int numResults = 0;
      r = ps.executeQuery();
      while (r.next()) {
        numResults = r.getInt(1);
      }

      close(ps);
      close(r);

      System.err.println(new Date() + ">> SQL: " + numResults);
      // Selects the full column list and appends an ORDER BY from getPrimaryKeyOrderBy, passing
      // the sort order or null when sorting is unset.
      sql = "SELECT " + ct.getColumnList(null) + " FROM "
          + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

      ps = c.prepareStatement(sql);

      // Parameters must be bound again on the new statement, starting from 1 in the same order as
      // before.
      qp = 1;

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

      ps.setString(qp++, response.getProperty("pos-cd"));

      if (filterColumns != null && filterColumns.size() > 0) {
        PosAuditLogLoginInfo filterObject = new PosAuditLogLoginInfo();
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
      // Offset and page size come from the paging derived from the total, not directly from the
      // request.
      Paging resultPaging = Paging.getResultPaging(numResults, paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();

      sr.setPaging(resultPaging);

      // For offset 10 and page size 5, rows 0 to 9 are skipped, rows 10 to 14 are added, and the
      // loop breaks when cnt reaches 15.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;

        PosAuditLogLoginInfo obj = new PosAuditLogLoginInfo();
        ct.getResult(obj, r, 1);

        SearchResultEntry sre = getSearchResultEntry(obj);

        sr.addData(sre);
      }

      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (SQLException ex) {
      // Printing and rethrowing means the responder gets nothing; non-SQL exceptions propagate
      // without the stack trace being printed here.
      ex.printStackTrace();
      throw ex;
    } finally {
      // Closes the select's result set and statement on every exit from the try block.
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }

    response.respond(sr);
  }

  /**
   * Builds one entry from a row: the converted bean's key is used as id, unique id and display
   * value, and that same bean is attached as both the entry data and the detail data.
   */
  protected SearchResultEntry getSearchResultEntry(
      PosAuditLogLoginInfo obj) {

    GJSPosAuditLogLoginInfo jsObj = GJSPosAuditLogLoginInfo
        .toJsPosAuditLogLoginInfo(obj);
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

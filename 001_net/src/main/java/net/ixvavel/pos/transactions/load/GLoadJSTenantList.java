/*
 * Returns one page of tenant records as a search result, matching the session's tenant number,
 * optional field filters and optional extra SQL. executeSql assembles the WHERE clause once and
 * reuses it for a count query and for a select ordered by primary key. Each query is bound in the
 * same sequence: tenant number, filter values, then the addWhere hook. The count decides the
 * paging. The select is then scanned from the start, skipping to the offset and converting rows
 * through getSearchResultEntry until the page size is reached. Filters, paging and sorting are
 * fields read during execution, so they are set before it runs.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Tenant;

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
import net.ixvavel.pos.beans.GJSTenant;

public class GLoadJSTenantList extends AbstractJsonSqlTransaction {

  @Override
  public boolean requiresSession() {
    return true;
  }

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Maps bean field names to required values. Only keys equal to some cached column's field name
   * turn into conditions; the rest are silently ignored.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Appended verbatim after the generated conditions and ahead of the ORDER BY, so it must read as
   * a continuation of the WHERE clause. Its '?' placeholders are left to addPSParameter.
   */
  private String addWhere;

  private Paging paging;

  private Sorting sorting;

  private String sessionHash;

  public String getSessionHash() {
    return sessionHash;
  }

  public void setSessionHash(String sessionHash) {
    this.sessionHash = sessionHash;
  }

  /**
   * Extension point for addWhere placeholders. It gets the first unused index and must return the
   * next unused one. Here it binds nothing, and it is invoked only if addWhere contains a '?'.
   */
  protected int addPSParameter(PreparedStatement ps, int pos) {
    return pos;
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    SearchResult sr = new SearchResult();
    PreparedStatement ps = null;
    ResultSet r = null;
    PreparedStatement ps2 = null;
    ResultSet r2 = null;
    try {
      CacheTable ct = response.getCache().getCacheTable(Tenant.class.getName());
      String sql = "select count(*) from " + ct.getTableName();
      String where = "";
      where += "  WHERE tenant_no = ? ";
      // Both binding loops below iterate this same column map, which keeps placeholder order
      // identical to condition order. Example: one matching filter key puts tenant at index 1 and
      // the filter at 2, and addPSParameter starts at 3.
      if (filterColumns != null && filterColumns.size() > 0) {
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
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

      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      if (filterColumns != null && filterColumns.size() > 0) {
        Tenant filterObject = new Tenant();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
          if (filterColumns.containsKey(ctc.getFieldName())) {
            // The filter value is set on a fresh Tenant because setStatement reads the value from
            // the bean.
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
      // A count query returns a single row; with no row the total remains 0.
      while (r.next()) {
        numResults = r.getInt(1);
      }
      // Closed early because ps and r are reassigned for the select, and the finally block sees
      // only their final values.
      close(ps);
      close(r);
      System.err.println(new Date() + ">> SQL: " + numResults);
      // Same WHERE text as the count, so the binding below repeats the same order. Rows are
      // ordered by the primary key, descending only if sorting asks for DESC.
      sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
      sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

      ps = c.prepareStatement(sql);
      qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      if (filterColumns != null && filterColumns.size() > 0) {
        Tenant filterObject = new Tenant();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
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
      System.err.println(new Date() + ">> SQL: execd.");
      int cnt = 0;
      // The derived paging, built from the total and the requested paging, supplies offset and
      // page size and is also sent back in the result.
      Paging resultPaging = Paging.getResultPaging(numResults, paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      sr.setPaging(resultPaging);
      // Rows before the offset are read and discarded. For a total of 45 with offset 40 and page
      // size 10, rows 40 to 44 are returned and the loop ends with the result set.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;
        Tenant obj = new Tenant();
        ct.getResult(obj, r, 1);
        SearchResultEntry sre = this.getSearchResultEntry(obj);
        sr.addData(sre);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw ex;
    } finally {
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }
    response.respond(sr);
  }

  /**
   * Builds the client entry from the converted GJSTenant. Its key is used as id, unique id and
   * display value, and the one object is shared as data by the entry and its detail.
   * doubleToString is applied first.
   */
  protected SearchResultEntry getSearchResultEntry(Tenant obj) {
    GJSTenant jsObj = GJSTenant.toJsTenant(obj);
    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();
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

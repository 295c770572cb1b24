/*
 * Serves one page of tax records for the session's tenant and company as a search result.
 * executeSql builds a single WHERE clause from the tenant and company numbers, the filterColumns
 * entries and the raw addWhere text. It runs that clause twice: once as a count and once as a full
 * select ordered by primary key, binding the same parameters in the same order both times. Rows of
 * the select are skipped up to the page offset and converted through getSearchResultEntry until
 * the page is full. The collected SearchResult then goes to the responder. paging, sorting and
 * filterColumns are read during execution, so they must be set beforehand.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Tax;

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
import net.ixvavel.pos.beans.GJSTax;

public class GLoadJSTaxList extends AbstractJsonSqlTransaction {

  @Override
  public boolean requiresSession() {
    return true;
  }

  private static final long serialVersionUID = 1L;

  private HashMap<String, String> filter;

  /**
   * Keys are bean field names, matched against each cached column's field name. Keys that match no
   * column are ignored, and each matching value becomes an equality condition bound through a
   * throwaway Tax object.
   */
  private HashMap<String, Object> filterColumns;

  /**
   * Raw SQL placed after the generated conditions and before the ORDER BY, so it has to continue
   * the WHERE clause. Any '?' in it is bound by addPSParameter.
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
   * Hook for binding placeholders inside addWhere: it receives the next free parameter index and
   * returns the index after its last bound one. As shown it binds nothing, and it is called only
   * when addWhere contains a '?'.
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
      CacheTable ct = response.getCache().getCacheTable(Tax.class.getName());
      String sql = "select count(*) from " + ct.getTableName();
      String where = "";
      where += "  WHERE tenant_no = ? ";
      where += "  AND company_no = ? ";
      // Conditions follow the column map's key order, and both binding loops walk the same map, so
      // placeholder positions line up. Example: filterColumns {name=X} gives tenant at 1, company
      // at 2 and name at 3, and addPSParameter then starts at 4.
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
      ps.setInt(qp++, response.getIntProperty("company-no", 1));
      if (filterColumns != null && filterColumns.size() > 0) {
        Tax filterObject = new Tax();
        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
          if (filterColumns.containsKey(ctc.getFieldName())) {
            // setStatement takes the value from the bean rather than from the map, so it is copied
            // onto filterObject first.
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
      // count(*) yields one row; if none came back, the total stays 0.
      while (r.next()) {
        numResults = r.getInt(1);
      }
      // Closing here lets ps and r be reassigned for the select, since the finally block only
      // closes whatever they hold last.
      close(ps);
      close(r);
      System.err.println(new Date() + ">> SQL: " + numResults);
      // Reuses the exact WHERE text, so the binding below must repeat the count query's order. Rows
      // are ordered by the primary key, descending only if sorting asks for DESC.
      sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName();
      sql += where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);

      ps = c.prepareStatement(sql);
      qp = 1;
      ps.setInt(qp++, response.getIntProperty("tenant-no", 1));
      ps.setInt(qp++, response.getIntProperty("company-no", 1));
      if (filterColumns != null && filterColumns.size() > 0) {
        Tax filterObject = new Tax();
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
      // Offset and page size come from the Paging derived from the total and the requested paging,
      // and that derived Paging is what the client receives.
      Paging resultPaging = Paging.getResultPaging(numResults, paging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();
      sr.setPaging(resultPaging);
      // Paging walks the full result set. With offset 20 and page size 10, rows 0 to 19 are
      // skipped, rows 20 to 29 become entries, and the loop breaks when cnt reaches 30.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue;
        }
        if (cnt >= offset + pageSize) {
          break;
        }
        cnt++;
        Tax obj = new Tax();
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
   * Wraps one record for the client. The converted GJSTax's key serves as id, unique id and
   * display value, and the same object is attached as data to both the entry and its detail.
   * doubleToString runs before anything reads the object.
   */
  protected SearchResultEntry getSearchResultEntry(Tax obj) {
    GJSTax jsObj = GJSTax.toJsTax(obj);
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

/*
 * Answers a session-bound request with one page of tenant-scoped Country rows from the table that
 * the response cache maps to that bean. executeSql builds one WHERE clause from the tenant number,
 * optional field filters and optional raw SQL. It runs that clause first as a count and then as a
 * full select, binding the same parameters in the same order both times. The select is paged in
 * Java, and each kept row becomes a search entry through getSearchResultEntry.
 */
package net.ixvavel.pos.transactions.load;

import de.mibetix.pos.beans.Country;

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
import net.ixvavel.pos.beans.GJSCountry;

/**
 * Loads a List.
 */
public class GLoadJSCountryList extends AbstractJsonSqlTransaction {

    private static final long serialVersionUID = 1L;

    private HashMap<String, String> filter;
    /**
     * Keys are bean field names; only keys matching a field of the cached table add an equality
     * clause, and any other key is ignored.
     */
    private HashMap<String, Object> filterColumns;

    /**
     * Raw SQL appended after the filter clauses and before the ORDER BY, so it needs its own
     * leading connective such as AND.
     */
    private String addWhere;
    private Paging paging;
    private Sorting sorting;

    private String sessionHash;

    @Override
    public boolean requiresSession() {
      return true;
    }

    public String getSessionHash() {
      return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
      this.sessionHash = sessionHash;
    }

    /**
     * Binds the placeholders of addWhere starting at the next free index and returns the index
     * after the last one set; the default binds nothing.
     */
    protected int addPSParameter(PreparedStatement ps, int pos) {
      // überschreiben um ein PS zu füllen.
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

        CacheTable ct = response.getCache().getCacheTable(Country.class.getName());

        // COUNT ermitteln
        // ------------------------------------------------
        String sql = "select count(*) from " + ct.getTableName();
        String where = "";
        where += "  WHERE tenant_no = ? ";

        // set custom filter
        if (filterColumns != null && filterColumns.size() > 0) {
          // Clauses follow key-set order; the binding loops below walk the same key set, so each
          // value meets its own placeholder.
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
        // The tenant is always parameter 1; its number comes from the response property,
        // defaulting to 1.
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

        // set custom filter
        if (filterColumns != null && filterColumns.size() > 0) {
          Country filterObject = new Country();
          for (String column : ct.getCacheTableColumns().keySet()) {
            CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
            if (filterColumns.containsKey(ctc.getFieldName())) {
              // The value passes through a fresh bean so the column binds it with its own
              // conversion.
              ctc.setValue(filterObject, filterColumns.get(ctc.getFieldName()));
              ctc.setStatement(ps, qp++, filterObject);
            }
          }
        }

        if (addWhere != null && addWhere.indexOf("?") > -1) {
          qp = addPSParameter(ps, qp);
        }

        int numResults = 0;

        r = ps.executeQuery();
        // Only the last row counts; with no row the total stays 0.
        while (r.next()) {
          numResults = r.getInt(1);
        }
        // Closed now because ps and r are reassigned for the data query, which the finally block
        // then closes.
        close(ps);
        close(r);

        System.err.println(new Date() + ">> SQL: " + numResults);


        // Daten ermitteln
        sql = "SELECT " + ct.getColumnList(null) + " FROM " + ct.getTableName() + where + ct.getPrimaryKeyOrderBy(sorting != null ? sorting.getSortOrder() : null);
        ps = c.prepareStatement(sql);
        qp = 1;
        // Binding restarts at index 1 in the count query's order, since both statements share the
        // where placeholders.
        ps.setInt(qp++, response.getIntProperty("tenant-no", 1));

        // set custom filter
        if (filterColumns != null && filterColumns.size() > 0) {
          Country filterObject = new Country();
          for (String column : ct.getCacheTableColumns().keySet()) {
            CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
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
        // Offset and page size come from the total and the requested paging, not from the request
        // alone.
        Paging resultPaging = Paging.getResultPaging(numResults, paging);
        int offset = resultPaging.getOffset();
        int pageSize = resultPaging.getDataPerPage();
        sr.setPaging(resultPaging);
        // With offset 20 and page size 10, rows 0 to 19 are skipped, rows 20 to 29 are mapped and
        // row 30 ends the loop.
        while (r.next()) {
          if (cnt < offset) {
            cnt++;
            continue;
          } else if (cnt >= offset + pageSize)
            break;

          cnt++;

          Country obj = new Country();

          ct.getResult(obj, r, 1);

          SearchResultEntry sre = getSearchResultEntry(obj);
          sr.addData(sre);
        }

        System.err.println(new Date() + ">> SQL: DONE.");
      } catch (SQLException ex) {
        // Printed and rethrown, so respond below is never reached on a SQL error.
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
     * The key becomes id, unique id and display value, and the same object serves as both entry
     * data and detail data.
     */
    protected SearchResultEntry getSearchResultEntry(Country obj) {
      GJSCountry jsObj = GJSCountry.toJsCountry(obj);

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

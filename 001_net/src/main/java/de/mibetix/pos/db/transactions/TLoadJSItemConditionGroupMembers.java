/*
 * Loads one page of item condition group members, each paired with the name of its item.
 * executeSQL first runs a count query built from the filter map and the optional extra where text.
 * It then reruns the same where clause on a select that left-joins the item table, skipping and
 * cutting rows in memory to match the computed paging. Each kept row becomes a search result entry
 * through getSearchResultEntry, and the finished result is stored so executeCache can hand it back
 * later. Subclasses can supply an extra where clause and bind its placeholders through
 * addPSParameter.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.Item;
import de.mibetix.pos.beans.ItemConditionGroupMember;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.ixvavel.common.beans.Paging;
import net.ixvavel.common.beans.SearchResult;
import net.ixvavel.common.beans.SearchResultEntry;
import net.ixvavel.common.beans.SearchResultEntryDetail;
import net.ixvavel.common.beans.Sorting;
import net.mibetix.pos.beans.JSItemConditionGroupMember;

public class TLoadJSItemConditionGroupMembers extends Transaction {

  private static final long serialVersionUID = 1L;

  /**
   * Maps bean field names to the values they must equal; keys that match no column field name are
   * silently left out of the where clause.
   */
  private HashMap<String, Object> filterColumns;
  /**
   * Raw SQL appended with AND, or with WHERE when no filter matched; any ? placeholders in it must
   * be bound by an override of addPSParameter.
   */
  private String addWhere;
  private Paging paging;
  private boolean ignorePaging = false;
  private Sorting sorting;
  /**
   * Holds the result of the last executeSQL run; executeCache returns it, and it stays null until
   * then.
   */
  private SearchResult result;

  /**
   * Hook for binding the placeholders of addWhere: it receives the next free parameter index and
   * must return the index after the last one it bound. The base version binds nothing and returns
   * pos unchanged; it is called once per prepared statement, so twice per run.
   */
  protected int addPSParameter(final PreparedStatement ps, final int pos) {
    return pos;
  }

  public Serializable executeSQL(final Connection connection, final Cache cache)
      throws TransactException {

    SearchResult sr = new SearchResult();
    PreparedStatement ps = null;
    ResultSet r = null;
    PreparedStatement ps2 = null;
    ResultSet r2 = null;

    try {
      // get the CacheTable for ItemConditionGroupMember
      CacheTable ct = cache.getCacheTable(ItemConditionGroupMember.class.getName());

      String sql = "select count(*) from " + ct.getTableName() + " t ";

      // get the where statement...
      String where = "";

      // Only filter keys equal to a column's field name add a condition; each adds one
      // placeholder, joined with AND after the first.
      if (this.filterColumns != null && this.filterColumns.size() > 0) {
        // Filter has to look like: Hashmap<fieldname,value>
        String sep = " WHERE ";

        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())) {
            where += sep + " t." + ctc.getColumnName() + " = ? ";
            sep = " AND ";
          }
        }
      }

      // additional filter not related to FieldNames of the CacheTableColumns
      if (this.addWhere != null) {
        // addWhere starts with WHERE only when no filter key matched a column.
        if (where.length() == 0) {
          where += " WHERE ";
        } else {
          where += " AND ";
        }
        where += this.addWhere;
      }

      System.err.println(new Date() + ">> SQL " + sql + where);
      // Get the total rowcount for the searchresult
      ps = connection.prepareStatement(sql + where);

      int qp = 1;

      // Binding walks the column map exactly as the where loop did, so each value lands on the
      // placeholder its condition created; this relies on the map yielding the same order both
      // times.
      if (this.filterColumns != null && this.filterColumns.size() > 0) {
        // We have filters...

        // Reset the filter object to get it JavaBean
        ItemConditionGroupMember filterObject = new ItemConditionGroupMember();

        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())) {
            // The value is set on the throwaway bean, and the column then binds it from there with
            // its own type handling; qp advances once per matched column.
            ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      // additional filter not related to FieldNames of the CacheTableColumns
      if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
        qp = this.addPSParameter(ps, qp);
      }

      // receive the total numer of found entries...
      int numResults = 0;
      // count(*) yields a single row; the loop keeps its value as the total used for paging.
      r = ps.executeQuery();
      while (r.next()) {
        numResults = r.getInt(1);
      }
      // The count statement is closed here because ps and r are reused for the main query, and the
      // finally block closes only the last ones.
      close(ps);
      close(r);

      // Now the item condition group members with the item name

      CacheTable ctItem = cache.getCacheTable(Item.class.getName());
      System.err.println(new Date() + ">> SQL: " + numResults);
      // create the sql
      String join = "";
      // The left join keeps members that have no matching item, giving them null item columns;
      // rows match on tenant, company, department and item code.
      join +=
          " left join "
          + ctItem.getTableName()
          + " i on t.tenant_no = i.tenant_no AND t.company_no = i.company_no AND t.department_no = i.department_no AND t.item_cd = i.item_cd ";

      // Reuses the where text built for the count, so both queries see the same rows and the same
      // placeholders, which are bound again below from index 1.
      sql =
          "SELECT " + ct.getColumnList("t") + "," + ctItem.getColumnList("i") + " FROM "
          + ct.getTableName() + " t " + join + where;

      ps = connection.prepareStatement(sql);

      qp = 1;

      if (this.filterColumns != null && this.filterColumns.size() > 0) {
        // We have filters...
        // Reset the filter object to get it JavaBean
        ItemConditionGroupMember filterObject = new ItemConditionGroupMember();

        for (String column : ct.getCacheTableColumns().keySet()) {
          CacheTableColumn ctc = ct.getCacheTableColumns().get(column);
          if (this.filterColumns.containsKey(ctc.getFieldName())) {
            ctc.setValue(filterObject, this.filterColumns.get(ctc.getFieldName()));
            ctc.setStatement(ps, qp++, filterObject);
          }
        }
      }

      // additional filter not related to FieldNames of the CacheTableColumns
      if (this.addWhere != null && this.addWhere.indexOf("?") > -1) {
        qp = this.addPSParameter(ps, qp);
      }

      System.err.println(new Date() + ">> SQL: " + sql);
      // make the query and receive the result
      r = ps.executeQuery();
      System.err.println(new Date() + ">> SQL: execd.");
      int cnt = 0;

      // Offset and page size come from the total count, the requested paging and ignorePaging; the
      // resulting paging is also stored on the result.
      Paging resultPaging = Paging.getResultPaging(Integer.valueOf(numResults), this.paging,
          this.ignorePaging);
      int offset = resultPaging.getOffset();
      int pageSize = resultPaging.getDataPerPage();

      sr.setPaging(resultPaging);

      // Paging happens in memory: for offset 20 and page size 10, rows 0 to 19 are only counted,
      // rows 20 to 29 become entries, and the loop stops when cnt reaches 30.
      while (r.next()) {
        if (cnt < offset) {
          cnt++;
          continue; // Row offset...
        }
        if (cnt >= offset + pageSize) {
          break; // we have reached the desired pagesize...
        }
        cnt++;

        ItemConditionGroupMember obj = new ItemConditionGroupMember();

        // Fills the member from the t columns starting at column 1 and returns the first column
        // index after them, where the item's i columns begin.
        int pos = ct.getResult(obj, r, 1);

        Item item = new Item();
        ctItem.getResult(item, r, pos);

        SearchResultEntry sre = getSearchResultEntry(obj);
        // check the item name

        if (item != null && item.getItemNm() != null) {
          // only if a matching item was found
          ((JSItemConditionGroupMember) sre.getData()).setItemNm(item.getItemNm());
        }

        sr.addData(sre);
      }
      System.err.println(new Date() + ">> SQL: DONE.");
    } catch (SQLException ex) {
      ex.printStackTrace();
      throw new TransactException(ex);
    } catch (SecurityException e) {
      e.printStackTrace();
      throw new TransactException(e);
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
      throw new TransactException(e);
    } catch (IllegalArgumentException e) {
      e.printStackTrace();
      throw new TransactException(e);
    } catch (IllegalAccessException e) {
      e.printStackTrace();
      throw new TransactException(e);
    } catch (InvocationTargetException e) {
      e.printStackTrace();
      throw new TransactException(e);
    } finally {
      close(r);
      close(ps);
      close(r2);
      close(ps2);
    }

    this.result = sr;

    return this.result;
  }

  /**
   * Wraps a member in its JS form and builds an entry whose id, unique id and display value are
   * all the JS object's key. The same JS object is set as detail data and as entry data, which
   * executeSQL relies on when it casts getData() to set the item name.
   */
  protected SearchResultEntry getSearchResultEntry(ItemConditionGroupMember obj) {
    JSItemConditionGroupMember jsObj = new JSItemConditionGroupMember();
    jsObj.setItemConditionGroupMemberValues(obj);

    SearchResultEntry sre = new SearchResultEntry();
    SearchResultEntryDetail detail = new SearchResultEntryDetail();

    // get the IDs
    jsObj.doubleToString();

    sre.setId(jsObj.getKey());
    sre.setUniqueId(jsObj.getKey());
    sre.setDisplayValue(jsObj.getKey());

    // Add the object to the details
    detail.setData(jsObj);
    // Add the details object to the sre
    sre.setDetail(detail);

    // Add the obj to the sre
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
    return this.filterColumns;
  }

  public void setFilterColumns(HashMap<String, Object> filterColumns) {
    this.filterColumns = filterColumns;
  }

  protected String getAddWhere() {
    return this.addWhere;
  }

  protected void setAddWhere(String addWhere) {
    this.addWhere = addWhere;
  }

  /**
   * Returns the result of the last executeSQL without touching the database.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.result;
  }

  /**
   * Close helpers accept null and swallow close errors so they can run in finally blocks.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
        // ignore..
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
        // ignore..
      }
    }
  }

  public boolean isIgnorePaging() {
    return this.ignorePaging;
  }

  public void setIgnorePaging(boolean ignorePaging) {
    this.ignorePaging = ignorePaging;
  }
}

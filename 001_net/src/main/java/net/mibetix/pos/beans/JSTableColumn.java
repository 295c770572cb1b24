/*
 * Groups values into lists by string key. addColumnRow creates the map and each key's list on
 * first use and appends, so repeated keys accumulate entries in insertion order.
 */
package net.mibetix.pos.beans;

import java.util.HashMap;
import java.util.Vector;

public class JSTableColumn {
  /**
   * Null until the first addColumnRow or setColumnRows call, so getColumnRows may return null.
   */
  private HashMap<String, Vector<Object>> columnRows;

  public void addColumnRow (String key, Object columnRow) {
    if (this.columnRows == null) {
      this.columnRows = new HashMap<String, Vector<Object>>();
    }

    Vector<Object> entries = this.columnRows.get(key);
    if (entries == null) {
      entries = new Vector<Object>();
      this.columnRows.put(key, entries);
    }

    entries.add(columnRow);
  }

  /**
   * @return the columnRows
   */
  public HashMap<String, Vector<Object>> getColumnRows() {
    return this.columnRows;
  }

  /**
   * @param columnRows the columnRows to set
   */
  public void setColumnRows(HashMap<String, Vector<Object>> columnRows) {
    this.columnRows = columnRows;
  }

}

/*
 * Holds one table row as a map from column key to value, created on the first addRowColumn; adding
 * an existing key replaces its value.
 */
package net.mibetix.pos.beans;

import java.util.HashMap;

public class JSTableRow {
  /**
   * Null until the first add or set call, so getRowColumns may return null.
   */
  private HashMap<String, Object> rowColumns;

  /**
   * @return the rowColumns
   */
  public HashMap<String, Object> getRowColumns() {
    return this.rowColumns;
  }

  /**
   * @param rowColumns the rowColumns to set
   */
  public void setRowColumns(HashMap<String, Object> rowColumns) {
    this.rowColumns = rowColumns;
  }

  public void addRowColumn(String key, Object rowColumn) {
    if (this.rowColumns == null) {
      this.rowColumns = new HashMap<String, Object>();
    }

    this.rowColumns.put(key, rowColumn);
  }
}

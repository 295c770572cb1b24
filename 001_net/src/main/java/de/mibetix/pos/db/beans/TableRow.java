/*
 * A serializable result row that the transaction layer keys by its position, carrying the row's
 * column data in a map that keeps insertion order.
 */
package de.mibetix.pos.db.beans;

import java.util.LinkedHashMap;

import net.taldatec.transaction.TRow;

public class TableRow extends TRow {

  private int pos;
  private LinkedHashMap<Integer, ResultSetColumnData> columns;

  private static final long serialVersionUID = 1L;

  /**
   * The key is the position as decimal text, so pos 3 gives "3" and two rows with equal positions
   * share a key.
   */
  @Override
  public String getKey() {
    return "" + pos;
  }

  public LinkedHashMap<Integer, ResultSetColumnData> getColumns() {
    return columns;
  }

  public void setColumns(LinkedHashMap<Integer, ResultSetColumnData> columns) {
    this.columns = columns;
  }

  public int getPos() {
    return pos;
  }

  public void setPos(int pos) {
    this.pos = pos;
  }

}

package net.mibetix.pos.beans;

import java.util.Vector;

/**
 * Table of headers and rows; both lists stay null until set or first added to.
 */
public class JSTable {

  private Vector<JSTableHeader> headers;

  private Vector<JSTableRow> rows;

  /**
   * @return the headers
   */
  public Vector<JSTableHeader> getHeaders() {
    return this.headers;
  }

  /**
   * @param headers the headers to set
   */
  public void setHeaders(Vector<JSTableHeader> headers) {
    this.headers = headers;
  }

  /**
   * @param header the header to add to set of headers
   */
  public void addHeader(JSTableHeader header) {
    // Created lazily, so getHeaders returns null while no header has been added.
    if (this.headers == null) {
      this.headers = new Vector<JSTableHeader>();
    }

    this.headers.add(header);
  }

  /**
   * @return the rows
   */
  public Vector<JSTableRow> getRows() {
    return this.rows;
  }

  /**
   * @param rows the rows to set
   */
  public void setRows(Vector<JSTableRow> rows) {
    this.rows = rows;
  }

  /**
   * @param row the row to add to list of rows
   */
  public void addRow(JSTableRow row) {
    // Created lazily, so getRows returns null while no row has been added.
    if (this.rows == null) {
      this.rows = new Vector<JSTableRow>();
    }

    this.rows.add(row);
  }
}

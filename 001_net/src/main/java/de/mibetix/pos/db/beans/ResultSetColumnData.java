/*
 * Serializable pair of one column value of any type, which may be null, and its int position; the
 * position is 0 until setColumnPosition is called.
 */
package de.mibetix.pos.db.beans;

import java.io.Serializable;

public class ResultSetColumnData implements Serializable {

    private static final long serialVersionUID = 1L;

    private Object columnValue;

    private int columnPosition;

    public Object getColumnValue() {
        return this.columnValue;
    }

    public void setColumnValue(Object o) {
        this.columnValue = o;
    }

    public int getColumnPosition() {
        return this.columnPosition;
    }

    public void setColumnPosition(int columnPosition) {
        this.columnPosition = columnPosition;
    }

}

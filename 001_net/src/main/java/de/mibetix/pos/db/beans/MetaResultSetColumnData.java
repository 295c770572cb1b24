package de.mibetix.pos.db.beans;

import java.io.Serializable;

/**
 * Description of one result column: its position, name, SQL type and a sample value of its Java type.
 */
public class MetaResultSetColumnData implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Stored as given; nothing here checks that it matches the column's place in a result.
     */
    private int columnPosition;

    private String columnName;

    /**
     * A java.sql.Types code.
     */
    private int columnSqlType;

    /**
     * A sample value whose class stands for the column's Java type (Integer, Date or String).
     */
    private Object columnJavaType;

    public int getColumnPosition() {
        return this.columnPosition;
    }

    public void setColumnPosition(int columnPosition) {
        this.columnPosition = columnPosition;
    }

    public String getColumnName() {
        return this.columnName;
    }

    public void setColumnName(String columnName) {
        this.columnName = columnName;
    }

    public int getColumnSqlType() {
        return this.columnSqlType;
    }

    /**
     * Any int is accepted; nothing checks it against the java.sql.Types constants.
     */
    public void setColumnSqlType(int columnSqlType) {
        this.columnSqlType = columnSqlType;
    }

    public Object getColumnJavaType() {
        return this.columnJavaType;
    }

    /**
     * Only the class of this value is meant to be read. The value itself carries no column data.
     */
    public void setColumnJavaType(Object columnJavaType) {
        this.columnJavaType = columnJavaType;
    }

}

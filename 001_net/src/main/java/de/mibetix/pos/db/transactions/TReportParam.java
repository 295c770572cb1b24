package de.mibetix.pos.db.transactions;

import java.io.Serializable;

/**
 * One parameter of a report SQL statement: its name (with the leading "@"), its java.sql.Types
 * code and its value. The type code decides how TReportSQL binds the value; the default 0 is
 * Types.NULL.
 */
public class TReportParam implements Serializable {

  private static final long serialVersionUID = 1L;

  private String name;

  /**
   * Must match the class of value, since TReportSQL picks the binding from this code and not from
   * the value.
   */
  private int sqlType;

  /**
   * A String, Double, Integer, Long or Date matching the type code, or null.
   */
  private Object value;

  public String getName() {
    return name;
  }

  public void setName(String name) {
    this.name = name;
  }

  public int getSqlType() {
    return sqlType;
  }

  public void setSqlType(int sqlType) {
    this.sqlType = sqlType;
  }

  public Object getValue() {
    return value;
  }

  public void setValue(Object value) {
    this.value = value;
  }

  public String toString() {
    return "TReportParam[" + name + ", type " + sqlType + ", value " + value + "]";
  }

}

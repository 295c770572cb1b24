/*
 * Describes one column with a name, a SqlType and a nullable flag, and renders it either as an
 * XML-like element or as a DDL column definition.
 */
package de.mibetix.catalog;

public class TableColumn extends AbstractColumn {

    private static final long serialVersionUID = 1L;

    private boolean nullable;

    private SqlType sqlType;

    public TableColumn(String name, SqlType sqlType, boolean nullable) {
	super(name);
	this.sqlType = sqlType;
	this.setNullable(nullable);
    }

    /**
     * This constructor leaves sqlType null and marks the column as nullable.
     */
    public TableColumn(String name) {
	super(name);
	this.setNullable(true);
    }

    public boolean isNullable() {
	return this.nullable;
    }

    public void setNullable(boolean nullable) {
	this.nullable = nullable;
    }

    public SqlType getSqlType() {
	return this.sqlType;
    }

    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer();
	// The type text always uses dialect 1, whatever dialect the DDL uses.
	buf.append("<column name=\"" + this.getName() + "\" sqlType=\"" + this.getSqlType().toSqlString(1) + "\"/>\n");
	return buf.toString();
    }

    public String getDDLCreate(int dialect) {
	StringBuffer buf = new StringBuffer();
	// Example: a column that is not nullable yields "name TYPE NOT NULL"; a nullable column gets
	// no suffix.
	buf.append(this.getName() + " " + this.getSqlType().toSqlString(dialect) + (this.nullable ? "" : " NOT NULL"));
	return buf.toString();
    }
}

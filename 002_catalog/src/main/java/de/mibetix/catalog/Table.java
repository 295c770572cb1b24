/*
 * Holds one table's schema: columns, indices, its own foreign keys, foreign keys of other tables
 * that point at it, named constants and a replication setting. Each is kept in an
 * insertion-ordered map keyed by name, so the order in which columns are declared fixes the column
 * order in the text output, in CREATE TABLE and in the restore INSERT. Builders fill the table
 * through the add methods, which reject a repeated name with an Exception. solveReferences then
 * hands the catalog to each foreign key. Afterwards the table emits DDL, streams its rows to a
 * backup writer, and supplies a RestoreWriter that inserts rows back in column order.
 */
package de.mibetix.catalog;

import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 
 * A Database Table
 * 
 */
public class Table implements Serializable {

    private static final long serialVersionUID = 1L;

    private String name;

    /**
     * Foreign keys declared on this table, keyed by foreign key name.
     */
    private LinkedHashMap<String, ForeignKey> foreignKeys = new LinkedHashMap<String, ForeignKey>();

    private LinkedHashMap<String, Index> indices = new LinkedHashMap<String, Index>();

    private LinkedHashMap<String, TableColumn> tableColumns = new LinkedHashMap<String, TableColumn>();

    /**
     * Foreign keys of other tables that reference this one; the outer key is the referencing
     * table's name and the inner key is the foreign key name. The map is filled only by
     * addChildRef.
     */
    private LinkedHashMap<String, LinkedHashMap<String, ForeignKey>> childRefs = new LinkedHashMap<String, LinkedHashMap<String, ForeignKey>>();

    /**
     * A repeated constant name overwrites the earlier value, since addConstant does no check.
     */
    private LinkedHashMap<String, String> constants = new LinkedHashMap<String, String>();

    private String replication;

    public Table(String name) {
	super();
	setName(name);
    }

    public String getName() {
	return this.name;
    }

    public void setName(String name) {
	this.name = name;
    }

    /**
     * Rejects a second column with the same name. The first column keeps its place in the ordered
     * map.
     */
    public TableColumn addTableColumn(TableColumn tableColumn) throws Exception {
	if (this.tableColumns.get(tableColumn.getName()) != null) {
	    throw new Exception("table " + this.getName() + " column already specified: " + tableColumn.getName());
	}
	this.tableColumns.put(tableColumn.getName(), tableColumn);
	return tableColumn;
    }

    public ForeignKey addForeignKey(ForeignKey foreignKey) throws Exception {
	if (this.foreignKeys.get(foreignKey.getName()) != null) {
	    throw new Exception("table " + foreignKey.getTable().getName() + " duplicate foreign key " + foreignKey.getName());
	}
	this.foreignKeys.put(foreignKey.getName(), foreignKey);
	return foreignKey;
    }

    public Index addIndex(Index index) throws Exception {
	if (this.indices.get(index.getName()) != null) {
	    throw new Exception("table " + this.getName() + " duplicate index " + index.getName());
	}
	this.indices.put(index.getName(), index);
	return index;
    }

    /**
     * Records a foreign key of another table that references this table. Every referenced column
     * must exist here and be a PrimaryKeyColumn. All columns are checked before any map is
     * touched, so a failing key leaves nothing recorded. Adding the same key name again for the
     * same child table replaces the earlier entry.
     */
    public void addChildRef(ForeignKey foreignKey) throws Exception {
	ForeignKeyColumn fkc;
	TableColumn tc;
	String tcn;
	for (Iterator<String> it = foreignKey.getForeignKeyColumns().keySet().iterator(); it.hasNext();) {
	    tcn = it.next();
	    fkc = foreignKey.getForeignKeyColumns().get(tcn);
	    // The lookup uses the referenced name, which is the parent-side column on this table, not
	    // the child's column name.
	    tc = this.tableColumns.get(fkc.getReferencedName());
	    if (tc == null) {
		throw new Exception("table " + foreignKey.getTable().getName() + " foreign key " + this.name + ": invalid column: " + foreignKey.getRefTable().getName() + "." + fkc.getReferencedName());
	    }
	    if (!(tc instanceof PrimaryKeyColumn)) {
		throw new Exception("table " + foreignKey.getTable().getName() + " foreign key " + this.name + ": not a primary key member: " + foreignKey.getRefTable().getName() + "." + fkc.getReferencedName());
	    }
	}

	// The bucket for a child table is created the first time that table references this one.
	LinkedHashMap<String, ForeignKey> fks = this.childRefs.get(foreignKey.getTable().getName());
	if (fks == null) {
	    fks = new LinkedHashMap<String, ForeignKey>();
	    this.childRefs.put(foreignKey.getTable().getName(), fks);
	}
	fks.put(foreignKey.getName(), foreignKey);
    }

    /**
     * The foreign keys are resolved in declaration order, and the first one that throws stops the
     * loop.
     */
    public void solveReferences(Catalog catalog) throws Exception {
	ForeignKey fk;
	for (String fkn : this.getForeignKeys().keySet()) {
	    fk = this.getForeignKeys().get(fkn);
	    fk.solveReferences(catalog);
	}
    }

    /**
     * The field map itself is returned, so changes made by callers alter this table.
     */
    public LinkedHashMap<String, ForeignKey> getForeignKeys() {
	return this.foreignKeys;
    }

    @Override
    public String toString() {
	StringBuffer buf = new StringBuffer();
	buf.append("<table name=\"" + this.name + "\">\n");
	String tcn;
	TableColumn tc;
	for (Iterator<String> it = this.tableColumns.keySet().iterator(); it.hasNext();) {
	    tcn = it.next();
	    tc = this.tableColumns.get(tcn);
	    buf.append(tc);
	}
	buf.append("</table>\n");
	return buf.toString();
    }

    public TableColumn getTableColumn(String name) {
	return this.tableColumns.get(name);
    }

    /**
     * Emits one line per column from TableColumn.getDDLCreate, joined by a comma and CRLF, and
     * then a PRIMARY KEY clause that lists the PrimaryKeyColumn members in declaration order.
     * Example: with columns id (pk) and name, the output is CREATE TABLE t (id ..., name ...,
     * PRIMARY KEY (id)), with CRLF line breaks. The dialect is only passed on to the columns.
     */
    public String getDDLCreate(int dialect) {
	StringBuffer buf = new StringBuffer();
	String sep = "";
	TableColumn tc;
	StringBuffer pk = new StringBuffer();
	String pkSep = "";
	buf.append("CREATE TABLE " + this.name + " (\r\n");
	for (String tcn : this.tableColumns.keySet()) {
	    tc = this.tableColumns.get(tcn);
	    if (tc instanceof PrimaryKeyColumn) {
		pk.append(pkSep + tc.getName());
		pkSep = ", ";
	    }
	    buf.append(sep + tc.getDDLCreate(dialect));
	    // After the first column, sep stays non-empty, so the PRIMARY KEY clause is preceded by a
	    // comma whenever the table has at least one column.
	    sep = ",\r\n";
	}
	buf.append(sep + "PRIMARY KEY (" + pk.toString() + ")\r\n)");
	return buf.toString();
    }

    public LinkedHashMap<String, Index> getIndices() {
	return this.indices;
    }

    /**
     * The dialect has no effect here; every dialect gets the same statement.
     */
    public String getDDLDrop(int dialect) {
	return "DROP TABLE " + this.name;
    }

    /**
     * Passes the result metadata to the writer once, then each row in the order the database
     * returns them. With SELECT *, the column order comes from the database, not from
     * tableColumns. try-with-resources closes the result set and the statement even when the
     * writer throws.
     */
    public void backup(Connection connection, IBackupWriter writer, PrintWriter debug) throws SQLException, IOException {
	String sql = "SELECT * FROM " + this.name;
	try (Statement statement = connection.createStatement()) {
	    try (ResultSet resultSet = statement.executeQuery(sql)) {
		writer.writeMetadata(resultSet.getMetaData());
		while (resultSet.next()) {
		    writer.writeRow(resultSet);
		}
	    }
	}
    }

    /**
     * Inserts backup rows into this table. prepare must run first to build the statement. Each
     * writeRow binds one parameter per table column and executes. close releases the statement.
     */
    private class RestoreWriter implements IRestoreWriter {

	/**
	 * Stays null until prepare runs, and is reused for every row.
	 */
	private PreparedStatement ps = null;

	@Override
	public void prepare(Connection c) throws SQLException {
	    StringBuffer buf = new StringBuffer();
	    StringBuffer cols = new StringBuffer();
	    StringBuffer vars = new StringBuffer();
	    String sep = "";
	    buf.append("INSERT INTO " + Table.this.name + " (");
	    for (String tcn : Table.this.tableColumns.keySet()) {
		TableColumn tc = Table.this.tableColumns.get(tcn);
		cols.append(sep + tc.getName());
		vars.append(sep + "?");
		sep = ",";
	    }
	    buf.append(cols);
	    buf.append(") VALUES (");
	    buf.append(vars);
	    buf.append(")");
	    this.ps = c.prepareStatement(buf.toString());
	}

	@Override
	@SuppressWarnings("boxing")
	public void writeRow(LinkedHashMap<String, Integer> fieldNames, LinkedHashMap<Integer, Object> values) throws SQLException, IOException {
	    // JDBC parameter indexes start at 1.
	    int p = 1;
	    for (String tcn : Table.this.tableColumns.keySet()) {
		TableColumn tc = Table.this.tableColumns.get(tcn);
		Integer pos = fieldNames.get(tc.getName());
		Object value = null;
		if (pos != null) {
		    value = values.get(pos);
		}
		if (value == null) {
		    this.ps.setString(p++, null);
		} else {
		    // Classifies the Java value. Any class not listed, such as String or BigDecimal, stays
		    // VARCHAR.
		    int jType = java.sql.Types.VARCHAR;
		    if (value instanceof Integer) {
			jType = java.sql.Types.INTEGER;
		    } else if (value instanceof Long) {
			jType = java.sql.Types.BIGINT;
		    } else if (value instanceof Integer) {
			jType = java.sql.Types.INTEGER;
		    } else if (value instanceof Short) {
			jType = java.sql.Types.SMALLINT;
		    } else if (value instanceof Byte) {
			jType = java.sql.Types.TINYINT;
		    } else if (value instanceof Boolean) {
			jType = java.sql.Types.BOOLEAN;
		    } else if (value instanceof Double) {
			jType = java.sql.Types.DOUBLE;
		    }
		    // A value is bound only when its Java class matches the column's declared SQL type
		    // (an Integer is also accepted for SMALLINT and TINYINT columns); for example a Long
		    // value on an INTEGER column binds nothing and the
		    // parameter index is not advanced, shifting all later columns.
		    switch (tc.getSqlType().getType()) {
		    case Types.VARCHAR:
			switch (jType) {
			case Types.VARCHAR:
			    this.ps.setString(p++, (String) value);
			    break;
			}
			break;
		    case Types.SMALLINT:
			switch (jType) {
			case Types.SMALLINT:
			    this.ps.setShort(p++, (Short) value);
			    break;
			case Types.INTEGER:
			    this.ps.setInt(p++, (Integer) value);
			    break;
			}
			break;
		    case Types.TINYINT:
			switch (jType) {
			case Types.TINYINT:
			    this.ps.setInt(p++, (Byte) value);
			    break;
			case Types.INTEGER:
			    this.ps.setInt(p++, (Integer) value);
			    break;
			}
			break;
		    case Types.INTEGER:
			switch (jType) {
			case Types.INTEGER:
			    this.ps.setInt(p++, (Integer) value);
			    break;
			}
			break;
		    case Types.BIGINT:
			switch (jType) {
			case Types.BIGINT:
			    this.ps.setLong(p++, (Long) value);
			    break;
			}
			break;
		    case Types.DOUBLE:
			switch (jType) {
			case Types.DOUBLE:
			    this.ps.setDouble(p++, (Double) value);
			    break;
			}
			break;
		    // Columns of any SQL type not listed above are bound to null, whatever the value.
		    default:
			this.ps.setString(p++, null);
			break;
		    }
		}
	    }
	    // Each call inserts one row at once. The next row's bindings overwrite these parameters.
	    this.ps.execute();
	}

	@Override
	public void close() {
	    if (this.ps != null) {
		try {
		    this.ps.close();
		} catch (SQLException e) {
		}
	    }
	}

    }

    /**
     * Each call returns a new writer with its own statement.
     */
    public IRestoreWriter getRestoreWriter() {
	return new RestoreWriter();
    }

    public LinkedHashMap<String, TableColumn> getTableColumns() {
	return this.tableColumns;
    }

    public void addConstant(String name, String value) {
	this.constants.put(name, value);
    }

    public LinkedHashMap<String, String> getConstants() {
	return this.constants;
    }

    public String getReplication() {
	return this.replication;
    }

    public void setReplication(String replication) {
	this.replication = replication;
    }

}

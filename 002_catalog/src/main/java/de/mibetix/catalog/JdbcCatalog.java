/*
 * Reads the views, tables, columns, primary keys and foreign keys of one database through JDBC
 * DatabaseMetaData and builds a Catalog named after that database. load runs one getTables query
 * per object kind. Each query has its own try/finally, so its result set is closed even when a
 * later step throws. For every table it then calls getPrimaryKeys, getColumns and getImportedKeys
 * with the catalog and schema that getTables reported for that table. Names are lowercased before
 * they enter the model, but the raw table name is what the follow-up metadata calls receive. When
 * every table is built, catalog.solveReferences() is called once.
 */
package de.mibetix.catalog;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;

public class JdbcCatalog {

    /**
     * dialect picks the catalog and schema filter and is also passed to SqlType for each column.
     * Any driver exception, or a ParseException from SqlType for an unsupported column type,
     * propagates and aborts the whole load.
     */
    public Catalog load(Connection connection, int dialect, String database) throws Exception {
        DatabaseMetaData dbmd = connection.getMetaData();
        
        Catalog catalog = new Catalog(database);

System.err.println ("XXX/");

        // dialect 2: no catalog and schema "APP"; otherwise the database as catalog and schema "dbo"
        ResultSet rs=null;
        try { 
        	// The null type filter returns objects of every kind. Rows from this pass only go to
        	// standard error, and nothing from it enters the catalog.
        	rs = dbmd.getTables(dialect == 2 ? null : database, dialect == 2 ? "APP" : "dbo", null, null);
        	
        	ResultSetMetaData rsmd = rs.getMetaData();
        	
        	// Dump everything getTables() returns
        	System.err.println ("XX/");
            while (rs.next()) {
            	// JDBC result set columns are 1-based, so index i reads column i+1.
            	for (int i=0; i<rsmd.getColumnCount(); i++) {
            		System.err.println (">> " + i + " " + rsmd.getColumnName(i+1) + "=" + rs.getString(i+1));
            	}
            }
            System.err.println ("/XX");
	            
        } finally {
        if (rs!= null) { rs.close(); }
        }

System.err.println ("/XXX");

        ResultSet resultSet=null;
        try { 
        
        // Fetch views
        resultSet = dbmd.getTables(dialect == 2 ? null : database, dialect == 2 ? "APP" : "dbo", null, new String[] { "VIEW" });
        ResultSetMetaData rsmd = resultSet.getMetaData();
        while (resultSet.next()) {
            String rawViewName = resultSet.getString("TABLE_NAME");
            String viewName = rawViewName.toLowerCase();
            
            // The check runs after lowercasing, so the name sysdiagrams is skipped in any letter
            // case.
            if (viewName.equals("sysdiagrams")) continue;

            View view = new View(viewName);
            
            // add to catalog
            catalog.addView(view);
        }
        
        
        } finally {
        if (resultSet!= null) { resultSet.close(); }
        }

        resultSet=null;
        try { 
        
        // Fetch tables
        resultSet = dbmd.getTables(dialect == 2 ? null : database, dialect == 2 ? "APP" : "dbo", null, new String[] { "TABLE" });
        
        ResultSetMetaData rsmd = resultSet.getMetaData();

        while (resultSet.next()) {
        	// Define variables for convenience
        	String rawTableName = resultSet.getString("TABLE_NAME");
            String tableName = rawTableName.toLowerCase();
            
            if (tableName.equals("sysdiagrams")) continue;
            
            Table table = new Table(tableName);
            // The table is registered before its columns and keys are read, and the same Table
            // object is filled in afterwards.
            catalog.addTable(table);
            
            // Fetch primary keys (rs: 1. keySeq, 2. columnName)
            String srcCat = resultSet.getString("TABLE_CAT");
            String srcScem = resultSet.getString("TABLE_SCHEM");
            // primaryKeySeqs is sorted by KEY_SEQ to give column order, and primaryKeyColumnSeqs
            // serves as a lookup of which lowercased names belong to the key.
            TreeMap<Integer, String> primaryKeySeqs = new TreeMap<Integer, String>();
            Hashtable<String, Integer> primaryKeyColumnSeqs = new Hashtable<String, Integer>();
            ResultSet resultSet2=null;
            try {
            	resultSet2 = dbmd.getPrimaryKeys(srcCat, srcScem, rawTableName);
            	rsmd = resultSet2.getMetaData();
	            while (resultSet2.next()) {
	                Integer keySeq = resultSet2.getInt("KEY_SEQ");
	                String columnName = resultSet2.getString("COLUMN_NAME").toLowerCase();
	                primaryKeySeqs.put(new Integer(keySeq), columnName);
	                primaryKeyColumnSeqs.put(columnName, new Integer(keySeq));
	            }
            } finally {
            if (resultSet2!= null) { resultSet2.close(); }
            }
            
            // Fetch all columns (rs: 1. type, 2. name, 3. size, 4. precision of this table)
            TreeMap<String, TableColumn> primaryKeyColumns = new TreeMap<String, TableColumn>();
            TreeMap<Integer, TableColumn> tableColumns = new TreeMap<Integer, TableColumn>();
            resultSet2=null;
            try {
            	resultSet2 = dbmd.getColumns(srcCat, srcScem, rawTableName, null);
            	rsmd = resultSet2.getMetaData();
	            while (resultSet2.next()) {
	                Integer colSeq = resultSet2.getInt("ORDINAL_POSITION");
	                String colName = resultSet2.getString("COLUMN_NAME").toLowerCase();
	                int jdbcType = resultSet2.getInt("DATA_TYPE");
	                int length = resultSet2.getInt("COLUMN_SIZE");
	                int precision = resultSet2.getInt("DECIMAL_DIGITS");
	                
	                SqlType sqlType = new SqlType(dialect, jdbcType, length, precision);
	                // Only columnNullable (1) counts as nullable. columnNoNulls (0) and
	                // columnNullableUnknown (2) both give false.
	                boolean nullable = resultSet2.getInt("NULLABLE") == 1;
	                
	                // Key membership is tested by lowercased name. Key columns ignore NULLABLE and
	                // are keyed by name, not by ordinal, because the key order comes from KEY_SEQ
	                // instead.
	                if (primaryKeyColumnSeqs.get(colName) != null) {
	                    TableColumn tableColumn = new PrimaryKeyColumn(colName, sqlType);
	                    primaryKeyColumns.put(tableColumn.getName(), tableColumn);
	                } else {
	                    TableColumn tableColumn = new TableColumn(colName, sqlType, nullable);
	                    
	                    tableColumns.put(new Integer(colSeq), tableColumn);
	                }
	            }
            } finally {
            if (resultSet2!= null) { resultSet2.close(); }
            }

            // Add the primary key columns in key order
            for (Iterator<Integer> iter = primaryKeySeqs.keySet().iterator(); iter.hasNext();) {
                Integer seq = iter.next();
                String colname = primaryKeySeqs.get(seq);
                TableColumn column = (TableColumn) primaryKeyColumns.get(colname);
                table.addTableColumn(column);
            }
            
            // Add the remaining columns in ordinal order
            for (Iterator<Integer> iter = tableColumns.keySet().iterator(); iter.hasNext();) {
                Integer seq = iter.next();
                TableColumn column = (TableColumn) tableColumns.get(seq);
                table.addTableColumn(column);
            }

            // fetch all foreign keys
            LinkedHashMap<String, String> foreignKeys = new LinkedHashMap<String, String>();
            LinkedHashMap<String, LinkedHashMap<String, String>> foreignKeyColumns = new LinkedHashMap<String, LinkedHashMap<String, String>>();
            resultSet2=null;
            try {
            	resultSet2 = dbmd.getImportedKeys(srcCat, srcScem, rawTableName);
            	ResultSetMetaData rsmd2 = resultSet2.getMetaData();
	            while (resultSet2.next()) {
	            	
	            	// Every column of every imported-key row is printed to standard error before
	            	// it is read.
	            	System.err.println ("***********************************\n")   ;
	            	for (int i=0; i<rsmd2.getColumnCount(); i++) {
	            		String columnLabel=rsmd2.getColumnName(i+1);
	            		String columnValue=resultSet2.getString(i+1);
	            		System.err.println (columnLabel + "=" + columnValue + "\n");
	            	}
	            	
	                // JDBC column labels are matched case-insensitively, so "fk_name" reads the
	                // FK_NAME column.
	                String fkName = resultSet2.getString("fk_name").toLowerCase();
	                String pkTableName = resultSet2.getString("pktable_name").toLowerCase();
	                
                    // A multi-column key yields one row per column. Only the first row of each
                    // constraint sets its referenced table.
                    if (foreignKeys.get(fkName) == null) {
                        foreignKeys.put(fkName, pkTableName);
                    }                
                    String fkColumnName = resultSet2.getString("fkcolumn_name").toLowerCase(); 
                    String pkColumnName = resultSet2.getString("pkcolumn_name").toLowerCase(); 
                    
                    LinkedHashMap<String, String> fkColumns = foreignKeyColumns.get(fkName);
                    if (fkColumns == null) {
                        fkColumns = new LinkedHashMap<String, String>();
                        foreignKeyColumns.put(fkName, fkColumns);
                    }
                    // Each entry maps a local column to the column it references. If a local
                    // column name repeats, put replaces the target but keeps its first position.
                    fkColumns.put(fkColumnName, pkColumnName);
	               }
            } finally {
            if (resultSet2!= null) { resultSet2.close(); }
            }
            
            // Build the foreign keys
            for (Iterator<String> iter = foreignKeys.keySet().iterator(); iter.hasNext();) {
                String fkName = iter.next();
                String pkTableName = foreignKeys.get(fkName);
                
                // The referenced table is passed by name only.
                ForeignKey foreignKey = new ForeignKey(table, fkName, pkTableName);
                
                LinkedHashMap<String, String> fkColumns = foreignKeyColumns.get(fkName);
                for (Iterator<String> iter2 = fkColumns.keySet().iterator(); iter2.hasNext();) {
                    String fkColumnName = iter2.next();
                    String pkColumnName = fkColumns.get(fkColumnName);
                    ForeignKeyColumn fkColumn = new ForeignKeyColumn(fkColumnName, pkColumnName);
                    foreignKey.addForeignKeyColumn(fkColumn);
                }
                
                // add foreign key to table
                table.addForeignKey(foreignKey);
            }
        }
        
        // This runs after the loop, once every table and its foreign keys are in the catalog.
        catalog.solveReferences();
        
        } finally {
        	// This closes the last table result set. Each inner result set was closed by its own
        	// finally.
        	if (resultSet != null) { resultSet.close(); }
        }
        
        return catalog;
    }

}

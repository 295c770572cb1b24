package net.taldatec.transaction;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A foreign key of a cache table: its columns and the columns of the referenced table they point
 * to, in declaration order.
 */
public class CacheForeignKey implements Serializable
{
    /**
     * Kept fixed because CacheForeignKey is serialized.
     */
    private static final long serialVersionUID = 1L;

    private String name;
    private CacheTable cacheTable;
    private CacheTable refCacheTable;
    private String replication;

    /**
     * Column name to referenced column name.
     */
    private LinkedHashMap<String, String> columns = new LinkedHashMap<String, String>();

    /**
     * Only classes of this package create foreign keys.
     */
    CacheForeignKey(String name, CacheTable cacheTable, CacheTable refCacheTable)
    {
        this.name = name;
        this.cacheTable = cacheTable;
        this.refCacheTable = refCacheTable;
    }

    public void setReplication(String replication)
    {
        this.replication = replication;
    }

    public void addForeignKeyColumn(String columnName, String referencedColumnName)
    {
        // put order defines the column pairing; adding a column again replaces its referenced
        // column and keeps its place.
        columns.put(columnName, referencedColumnName);
    }

    /**
     * ALTER TABLE statement adding the constraint. Fails with a NullPointerException when the
     * referenced table was not found.
     */
    public String getCreateSQL()
    {
        StringBuilder cols = new StringBuilder();
        StringBuilder refCols = new StringBuilder();
        for (Map.Entry<String, String> e : columns.entrySet())
        {
            // Both lists get the separator together, so column and referenced column stay paired:
            // {a→x, b→y} gives (a, b) and (x, y).
            if (cols.length() > 0)
            {
                cols.append(", ");
                refCols.append(", ");
            }
            cols.append(e.getKey());
            refCols.append(e.getValue());
        }
        // With no columns added both lists stay empty and the statement reads FOREIGN KEY ().
        return "ALTER TABLE " + cacheTable.getTableName() + " ADD CONSTRAINT " + name + " FOREIGN KEY (" + cols
                + ") REFERENCES " + refCacheTable.getTableName() + " (" + refCols + ")";
    }
}

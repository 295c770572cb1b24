/*
 * Describes one index of a cache table by its name, table, column list and uniqueness, and renders
 * it as SQL; only classes in this package can create one.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.util.List;

/**
 * An index over columns of a cache table.
 */
public class CacheTableIndex implements Serializable
{
    private static final long serialVersionUID = 1L;

    private String name;
    private CacheTable cacheTable;
    private List<String> columnNames;
    private boolean unique;

    CacheTableIndex(String name, CacheTable cacheTable, List<String> columnNames, boolean unique)
    {
        this.name = name;
        this.cacheTable = cacheTable;
        this.columnNames = columnNames;
        this.unique = unique;
    }

    /**
     * CREATE INDEX statement.
     */
    public String getCreateSQL()
    {
        // For example, name ix_a on table items with columns [a, b] and unique set gives CREATE
        // UNIQUE INDEX ix_a ON items (a, b).
        return "CREATE " + (unique ? "UNIQUE " : "") + "INDEX " + name + " ON " + cacheTable.getTableName() + " ("
                + String.join(", ", columnNames) + ")";
    }
}

/*
 * Looks up the cache table by the row's runtime class name; executeSQL writes the row to the
 * database, and executeCache puts it into that table's memory.
 */
package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Inserts one row through its cache table and returns the stored row.
 */
public class TInsert extends Transaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Null until setRow is called; both execute methods call row.getClass(), so they throw
     * NullPointerException if it was never set.
     */
    private TRow row = null;

    public TInsert()
    {
        super();
    }

    @Override
    public Serializable executeSQL(Connection c, Cache cache) throws TransactException
    {
        return cache.getCacheTable(row.getClass().getName()).insert(c, row, true);
    }

    @Override
    public Serializable executeCache(Cache cache) throws TransactException
    {
        // A null first argument marks the row as new, whereas TUpdate passes the row it replaces.
        cache.getCacheTable(row.getClass().getName()).putCachedRow(null, row);
        return row;
    }

    public TRow getRow()
    {
        return row;
    }

    public void setRow(TRow row)
    {
        this.row = row;
    }
}

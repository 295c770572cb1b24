package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Reads one row by its primary key. The key bean carries the key fields, the row bean (of the
 * same class, possibly the same object) receives the columns. The server does not call
 * executeCache for reads.
 */
public class TRead extends Transaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Both must be set before execution. The table is chosen by the key bean's class, so the row
     * bean must be of that class for its columns to fit.
     */
    private TRow key = null;
    private TRow row = null;

    public TRead()
    {
        super();
    }

    /**
     * Reads the row from the database into the row bean and returns it; a missing row gives a
     * TransactException with code 11 (from CacheTable.read).
     */
    @Override
    public Serializable executeSQL(Connection c, Cache cache) throws TransactException
    {
        return cache.getCacheTable(key.getClass().getName()).read(c, key, row);
    }

    /**
     * Returns the row with the key from the cache's memory, or null when the table does not keep
     * its rows or has no such row.
     */
    @Override
    public Serializable executeCache(Cache cache) throws TransactException
    {
        // Looks up by the key text, so the key bean must render its members as the cached rows do,
        // e.g. "1;A1".
        return cache.getCacheTable(key.getClass().getName()).getCachedRow(key.getKey());
    }

    public TRow getKey()
    {
        return key;
    }

    public void setKey(TRow key)
    {
        this.key = key;
    }

    public void setRow(TRow row)
    {
        this.row = row;
    }
}

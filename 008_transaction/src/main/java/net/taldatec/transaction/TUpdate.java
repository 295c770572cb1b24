package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Updates one row through its cache table. The old row names the stored row (its key may differ
 * from the new row's); the new row carries the values. Returns the new row.
 */
public class TUpdate extends Transaction
{
    private static final long serialVersionUID = 1L;

    private TRow row = null;
    private TRow oldRow = null;

    public TUpdate()
    {
        super();
    }

    @Override
    public Serializable executeSQL(Connection c, Cache cache) throws TransactException
    {
        // New row first, old row second. The test relies on this order: swapping them would write
        // the old values back.
        return cache.getCacheTable(row.getClass().getName()).update(c, row, oldRow);
    }

    @Override
    public Serializable executeCache(Cache cache) throws TransactException
    {
        // Both rows go to the cache because the key may have changed; the new row alone would name
        // only the new key.
        cache.getCacheTable(row.getClass().getName()).putCachedRow(oldRow, row);
        return row;
    }

    public void setRow(TRow newRow)
    {
        this.row = newRow;
    }

    public void setOldRow(TRow oldRow)
    {
        this.oldRow = oldRow;
    }
}

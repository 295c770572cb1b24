package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A transaction that changes many rows at once. The notifier always sends it compressed.
 * Subclasses override the parts they need; the defaults do nothing and return null.
 */
public class TBulk extends Transaction
{
    private static final long serialVersionUID = 1L;

    /**
     * Both defaults are no-ops, so a subclass may override just one of the two paths.
     */
    @Override
    public Serializable executeSQL(Connection c, Cache cache) throws TransactException
    {
        return null;
    }

    @Override
    public Serializable executeCache(Cache cache) throws TransactException
    {
        return null;
    }
}

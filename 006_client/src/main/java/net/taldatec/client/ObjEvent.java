package net.taldatec.client;

import java.util.EventObject;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.Transaction;

/**
 * Event of the TransactionHandler. Types: 1 connected, 2 stream ended, 4 cache received,
 * 5 busy (start or end of work, or keep-alive), 6 transaction applied to the cache.
 */
public class ObjEvent extends EventObject
{
    private static final long serialVersionUID = 1L;

    /**
     * One of the codes in the class comment; the constructors do not check it.
     */
    private int type;

    /**
     * Null for events built with the two-argument constructor.
     */
    private Cache cache;

    /**
     * Set only through the four-argument constructor.
     */
    private Transaction transaction;

    public ObjEvent(Object src, int type)
    {
        this(src, type, null, null);
    }

    public ObjEvent(Object src, int type, Cache cache)
    {
        this(src, type, cache, null);
    }

    public ObjEvent(Object src, int type, Cache cache, Transaction transaction)
    {
        super(src);
        this.type = type;
        this.cache = cache;
        this.transaction = transaction;
    }

    public int getType()
    {
        return type;
    }

    public Cache getCache()
    {
        return cache;
    }

    public Transaction getTransaction()
    {
        return transaction;
    }
}

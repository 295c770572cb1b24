package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The schema of the database as cache tables, keyed by the class name of their row beans. Tables
 * registered as cached also keep their rows in memory; populate loads them and the transactions
 * keep them current. The server sends a clone to every notifier client, which then replays the
 * broadcast transactions on it.
 */
public class Cache implements Serializable, Cloneable
{
    /**
     * Clones are serialized to notifier clients; both sides must use the same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Bean class name to cache table, in registration order.
     */
    private LinkedHashMap<String, CacheTable> cacheTables = new LinkedHashMap<String, CacheTable>();

    public Cache()
    {
    }

    /**
     * Returns the cache table for a bean class name, or null if there is none.
     */
    public CacheTable getCacheTable(String beanClassName)
    {
        return cacheTables.get(beanClassName);
    }

    public Map<String, CacheTable> getCacheTables()
    {
        // The live map, not a copy; changes to it change this cache.
        return cacheTables;
    }

    /**
     * Registers the table tableName with rows of the bean class className.
     * 
     * @param cached keep the table's rows in memory (the one caller always passes false, so this
     *            reading is the plainest, not a confirmed one)
     */
    protected CacheTable addCacheTable(String className, String tableName, boolean cached)
    {
        CacheTable ct = new CacheTable(className, tableName, cached);
        // A second table for the same class name replaces the first but keeps its position in the
        // iteration order.
        cacheTables.put(className, ct);
        return ct;
    }

    /**
     * Loads the rows of all cached tables; tables with a tenant column only the rows of tenant
     * clientId (all rows when clientId is null).
     */
    public void populate(Connection c, Integer clientId) throws TransactException
    {
        // Tables are loaded in registration order.
        for (CacheTable ct : cacheTables.values())
        {
            ct.populate(c, clientId);
        }
    }

    /**
     * Snapshot for a notifier client: the table map and the in-memory rows are copied, so later
     * changes on the server do not reach a snapshot that is still being sent.
     */
    public Object clone() throws CloneNotSupportedException
    {
        // super.clone() copies only the reference to the map; it is replaced below so the clone
        // does not share it with this cache.
        Cache cache = (Cache) super.clone();
        cache.cacheTables = new LinkedHashMap<String, CacheTable>();
        for (Map.Entry<String, CacheTable> e : cacheTables.entrySet())
        {
            // Keys are kept as they are, so lookups by bean class name work the same on the clone.
            cache.cacheTables.put(e.getKey(), (CacheTable) e.getValue().clone());
        }
        return cache;
    }
}

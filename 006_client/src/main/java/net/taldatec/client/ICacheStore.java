package net.taldatec.client;

import net.taldatec.transaction.Cache;

/**
 * Keeps a copy of the client cache; the TransactionHandler hands it the cache when one arrives or
 * a transaction was applied, and with the final flag set when the stream has ended.
 */
public interface ICacheStore
{
    public boolean isSaveCache();

    /**
     * last is true only for the final call of a stream; no cache follows it.
     */
    public void saveCache(Cache cache, boolean last);
}

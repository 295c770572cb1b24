package net.taldatec.transaction;

import java.sql.Connection;

/**
 * An asynchronous search over the document index; the server runs executeSearch instead of
 * executeSQL.
 */
public abstract class TFulltextSearch extends AsyncTransaction
{
    /**
     * Keep this value fixed; changing it makes subclass instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Searches the index and passes each hit to l until l asks to stop.
     */
    public abstract void executeSearch(IIndexer indexer, IDocStore docStore, Connection c, Cache cache,
            IAsyncResultListener l) throws TransactException;
}

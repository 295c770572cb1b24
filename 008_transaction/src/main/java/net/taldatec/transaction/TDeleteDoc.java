package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * Deletes a stored document; the server calls the executeSQL variant with the document store
 * instead of the plain one.
 */
public abstract class TDeleteDoc extends Transaction
{
    /**
     * Keep this value fixed; changing it makes subclass instances serialized earlier unreadable.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Deletes the document from the store and its records from the database.
     */
    public abstract Serializable executeSQL(Connection c, Cache cache, IDocStore docStore) throws TransactException;
}

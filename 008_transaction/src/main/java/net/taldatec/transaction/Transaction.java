package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A unit of work sent from a client to the server. The server calls executeSQL with a connection,
 * then (for all but TRead) executeCache, commits, and broadcasts the transaction to the other
 * sessions when isNotify() is set; they replay it with executeCache on their own cache.
 */
public abstract class Transaction implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * These fields travel with the transaction to the server and, when notify is set, to the other
     * sessions. Replays there run executeCache only, so it may rely on nothing but these fields
     * and the given cache.
     */
    private TSession session = null;

    /**
     * Broadcast to the other sessions after the commit; off by default.
     */
    private boolean notify = false;

    /**
     * Whether the transaction may also run on the client; setClient(false) keeps it server-side.
     */
    private boolean client = true;

    /**
     * Runs the database part on the server.
     */
    public abstract Serializable executeSQL(Connection c, Cache cache) throws TransactException;

    /**
     * Applies the transaction to a cache; for write transactions its result goes back to the
     * caller.
     */
    public abstract Serializable executeCache(Cache cache) throws TransactException;

    public TSession getSession()
    {
        return session;
    }

    /**
     * Null until set; the server checks the sender from this session.
     */
    public void setSession(TSession session)
    {
        this.session = session;
    }

    public boolean isNotify()
    {
        return notify;
    }

    /**
     * Must be set before sending; the server reads it only after the commit.
     */
    public void setNotify(boolean notify)
    {
        this.notify = notify;
    }

    public void setClient(boolean client)
    {
        this.client = client;
    }
}

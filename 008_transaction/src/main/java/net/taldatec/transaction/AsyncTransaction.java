package net.taldatec.transaction;

import java.io.Serializable;
import java.sql.Connection;

/**
 * A transaction whose results are streamed one by one to an IAsyncResultListener instead of
 * being returned at once. It is a separate hierarchy from Transaction (the callers allow both), so
 * a notifier client never mistakes it for a cache replay.
 */
public abstract class AsyncTransaction implements Serializable
{
    /**
     * Instances are serialized between client and server; both must use the same value.
     */
    private static final long serialVersionUID = 1L;

    /**
     * Null until setSession is called.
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
     * Runs on the server and passes each result to l until l asks to stop.
     */
    public abstract void executeSQL(Connection c, Cache cache, IAsyncResultListener l) throws TransactException;

    /**
     * Runs against a cache and passes each result to l until l asks to stop.
     */
    public abstract void executeCache(Cache cache, IAsyncResultListener l) throws TransactException;

    public TSession getSession()
    {
        return session;
    }

    public void setSession(TSession session)
    {
        this.session = session;
    }

    public boolean isNotify()
    {
        return notify;
    }

    public void setNotify(boolean notify)
    {
        this.notify = notify;
    }

    /**
     * True by default; false keeps the transaction on the server.
     */
    public void setClient(boolean client)
    {
        this.client = client;
    }
}

package net.taldatec.client;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Stream over the notifier answer; after shutDown() every read ends with end of stream, so the
 * reading thread of the TransactionHandler stops. A read blocked in the socket is ended by
 * aborting the http method.
 */
public class MonitorInputStream extends FilterInputStream
{
    /**
     * Volatile, so a shutDown from another thread is seen by the reading thread without locking.
     */
    private volatile boolean shutDown = false;

    public MonitorInputStream(InputStream in)
    {
        super(in);
    }

    /** Makes all further reads return end of stream; the underlying stream is left to close(),
     * because closing a http answer stream reads it to its end.
     */
    public void shutDown()
    {
        shutDown = true;
    }

    public int read() throws IOException
    {
        if (shutDown)
            return -1;
        int b = super.read();
        // Checked again after the read, so data returned after shutDown is dropped and the caller
        // sees end of stream.
        return shutDown ? -1 : b;
    }

    /**
     * FilterInputStream.read(byte[]) calls this method, so that form is covered too.
     */
    public int read(byte[] b, int off, int len) throws IOException
    {
        if (shutDown)
            return -1;
        int n = super.read(b, off, len);
        return shutDown ? -1 : n;
    }
}

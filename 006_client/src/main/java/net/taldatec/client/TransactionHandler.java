/*
 * Runs as a background thread that sends one HTTP POST, reads serialized objects from the response
 * and keeps a local Cache in step with them. A received Cache replaces the held one. A Transaction
 * is applied to the cache while holding a lock on it. A Byte only produces an event. Each step is
 * reported as an ObjEvent to listeners, and some event types also make the optional cache store
 * save the cache. shutdown sets a flag and aborts the request so the read loop ends, after which
 * run sends a final type 2 event.
 */
package net.taldatec.client;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import javax.swing.SwingUtilities;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CompressedObjectBuffer;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;

public class TransactionHandler extends Thread
{
    /**
     * Stays null until a Cache arrives from the stream or setReadOnlyCache is called; the execute
     * methods and the transaction branch of run synchronize on it, and doing that on null throws
     * NullPointerException.
     */
    private Cache cache = null;
    /**
     * The loop in run reads this only before each readUnshared call, so a read that is already
     * blocked ends only through the stream shutdown or request abort done in shutdown.
     */
    private boolean stop = false;

    private MonitorInputStream in;
    private ObjectInputStream oin = null;

    private HttpClient client;

    private PostMethod method;
    
    private Vector<IObjEventListener> objEventListeners = new Vector<IObjEventListener>();
    /**
     * Listeners here are called only when useSwing is true; otherwise they are kept but never
     * invoked.
     */
    private Vector<IObjEventListener> objEventListenersSwing = new Vector<IObjEventListener>();
    
    private boolean useSwing = false;
    
    private ICacheStore cacheStore;

    /**
     * Unlike addObjEventListener this does not check for duplicates, so a listener added twice
     * receives each event twice.
     */
    public void addObjEventListenerSwing(IObjEventListener l)
    {
        synchronized(objEventListenersSwing)
        {
            objEventListenersSwing.add(l);
        }
    }
    
    public void addObjEventListener(IObjEventListener l)
    {
        // The calling thread picks the list: a call from the Swing event dispatch thread registers
        // a listener that later gets its events through invokeLater, and any other thread
        // registers a direct one.
        if (SwingUtilities.isEventDispatchThread())
        {
            synchronized(objEventListenersSwing)
            {
                if (!objEventListenersSwing.contains(l))
                    objEventListenersSwing.add(l);
            }
        }
        else
        {
            synchronized(objEventListeners)
            {
                if (!objEventListeners.contains(l))
                    objEventListeners.add(l);
            }
        }
    }

    /**
     * Removes from both lists, so it works whichever thread registered the listener.
     */
    public void removeObjEventListener(IObjEventListener l)
    {
        synchronized(objEventListeners)
        {
            objEventListeners.remove(l);
        }
        synchronized(objEventListenersSwing)
        {
            objEventListenersSwing.remove(l);
        }
    }

    /**
     * Carries one listener and one event onto the Swing event thread; hasInterestIn was already
     * checked when the task was queued.
     */
    private class ObjEventInvoker implements Runnable
    {
        private ObjEvent e;

        private IObjEventListener l;

        public ObjEventInvoker(IObjEventListener l, ObjEvent e)
        {
            this.l = l;
            this.e = e;
        }

        public void run()
        {
            l.processObjEvent(e);
        }
    }

    /**
     * Direct listeners run on the calling thread, usually the reader, while their list is locked,
     * so a slow listener delays reading and blocks other threads that add or remove listeners.
     */
    private void fireObjEvent(ObjEvent e)
    {
        synchronized(objEventListeners)
        {
            Iterator<IObjEventListener> i = objEventListeners.iterator();
            while (i.hasNext())
            {
                IObjEventListener l = i.next();
                if (l.hasInterestIn(e))
                {
                    l.processObjEvent(e);
                }
            }
        }
        
        if (useSwing)
        {
            synchronized(objEventListenersSwing)
            {
                Iterator<IObjEventListener> i = objEventListenersSwing.iterator();
                while (i.hasNext())
                {
                    IObjEventListener l = i.next();
                    if (l.hasInterestIn(e))
                    {
                        SwingUtilities.invokeLater(new ObjEventInvoker(l, e));
                    }
                }
            }
        }
        // Type 2 saves with true, types 4 and 6 save with false, and any other type saves nothing.
        if (cacheStore != null && cacheStore.isSaveCache())
            switch (e.getType())
            {
                case 2:
                {
                    cacheStore.saveCache(e.getCache(), true);
                    break;
                }
                case 4:
                case 6:
                {
                    cacheStore.saveCache(e.getCache(), false);
                    break;
                }
            }
    }

    public void dumpObjEventListeners()
    {
        synchronized(objEventListeners)
        {
            System.err.println(objEventListeners);
        }
        synchronized(objEventListenersSwing)
        {
            System.err.println(objEventListenersSwing);
        }
    }
    
    /** Clears all current event listeners; the swing ones only if swing is used.
     */
    public void clear()
    {
        synchronized(objEventListeners)
        {
            objEventListeners.clear();
        }
        // When useSwing is false the Swing list is left as it is.
        if (useSwing) 
        synchronized(objEventListenersSwing)
        {
            objEventListenersSwing.clear();
        }
    }
    
    public TransactionHandler(HttpClient client, PostMethod method, IObjEventListener l, ICacheStore cacheStore, boolean useSwing)
    {
        this.client = client;

        this.method = method;

        this.cacheStore = cacheStore;
        
        this.useSwing = useSwing;
        
        // The initial listener goes into the list chosen by the constructing thread, as in
        // addObjEventListener.
        addObjEventListener(l);
    }

    public void setReadOnlyCache(Cache cache)
    {
        this.cache = cache;
    }

    /**
     * Sends the same start events, 1 and then 4, that a network load would, for a cache given
     * through setReadOnlyCache; with no cache set, event 4 carries null.
     */
    public void initReadOnlyCache()
    {
        fireObjEvent(new ObjEvent(this, 1));
        fireObjEvent(new ObjEvent(this, 4, cache));
    }

    public void run()
    {
        try
        {
            long tsStart = System.currentTimeMillis();
            int statusCode = client.executeMethod(method);
            if (statusCode != HttpStatus.SC_OK)
            {
                // Any status other than 200 becomes error code 15 with the status as its message,
                // caught below, so the thread still ends with a type 2 event.
                throw new TransactException(15,
                    statusCode + "");
            }

            in = new MonitorInputStream(method.getResponseBodyAsStream());
            // Constructing an ObjectInputStream reads the stream header, so this blocks until the
            // server starts sending.
            oin = new ObjectInputStream(in);

            // Type 1 is sent only after the request succeeded and the stream header was read.
            fireObjEvent(new ObjEvent(this, 1));

            while (!stop)
            {
                Object o;
                // Blocks until the next object arrives; end of stream throws EOFException, which
                // the IOException handler below catches.
                o = oin.readUnshared();
                
                if (o == null)
                	continue;
                Vector<Serializable> vo = new Vector<Serializable>();
                // A CompressedObjectBuffer expands into several objects, which are then handled in
                // order as if each had arrived alone.
                if (o instanceof CompressedObjectBuffer)
                    ((CompressedObjectBuffer)o).getObjects(vo);
                else
                    vo.add((Serializable)o);
                
                Iterator<Serializable> io = vo.iterator();
                while (io.hasNext())
                {
                    o = io.next();
	                if (o instanceof Cache)
	                {
	                    cache = (Cache) o;
	                    fireObjEvent(new ObjEvent(this, 4,
	                        cache));
	                    long tsStop = System.currentTimeMillis();
	                }
	                else if (o instanceof Transaction)
	                {
	                        // Two type 5 events surround every transaction whether it succeeds or
	                        // not; a type 6 event is sent only when executeCache returns normally.
	                        fireObjEvent(new ObjEvent(this,
	                            5, null, null));
	                        tsStart = System.currentTimeMillis();
	                        Transaction t = (Transaction) o;
	                        
	                        try
	                        {
	                            // The cache is locked only while the transaction is applied to it
	                            synchronized (cache)
	                            {
	                                t.executeCache(cache);
	                            }
	                            fireObjEvent(new ObjEvent(this,
	                                6, cache, t));
	                        }
	                        catch (TransactException e)
	                        {
	                            // A failed transaction is only printed and does not stop the loop.
	                            e.printStackTrace();
	                        }
	                        long tsStop = System.currentTimeMillis();
	                        fireObjEvent(new ObjEvent(this,
	                            5, null, null));
	                }
	                else if (o instanceof Byte)
	                {
	                	// A Byte contributes no data here and only produces a type 5 event.
	                	fireObjEvent(new ObjEvent(this,
	                            5, null, null));
	                    
	                }
	                else
	                    System.err.println("Unknown:" + o);
                }
            }
        }
        catch (IOException e)
        {
            System.err.println(e.getMessage());
            e.printStackTrace();
        }
        catch (ClassNotFoundException e)
        {
            e.printStackTrace();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            // Closing is attempted even when setup failed partway, and shutdown may already have
            // aborted the request and set method to null.
            if (oin != null)
            {
                try
                {
                    oin.close();
                }
                catch (Exception e)
                {
                }
            }
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (IOException e)
                {
                }
            }
            if (method != null)
            {
            	method.abort();
            	method = null;
            }
        }

        // Reached after the loop ends or after any caught exception, and through fireObjEvent it
        // saves the cache with true.
        fireObjEvent(new ObjEvent(this, 2));
    }

    /**
     * Locks the cache like run does, so caller-side transactions never interleave with ones
     * arriving from the stream.
     */
    public void execute(AsyncTransaction t, IAsyncResultListener l)
            throws TransactException
    {
        synchronized (cache)
        {
            t.executeCache(cache, l);
        }
    }

    public Serializable execute(Transaction t) throws TransactException
    {
        synchronized (cache)
        {
            return t.executeCache(cache);
        }
    }

    public Cache getCache()
    {
        return cache;
    }

    /**
     * Meant to be called from another thread: shutting down the monitor stream and aborting the
     * request makes a blocked read fail, so run reaches its cleanup and sends the type 2 event.
     */
    public void shutdown()
    {
        System.err.println(new Date()+" telling transactionhandler to shut down");
        
        stop = true;
        if (in != null)
            in.shutDown();
        if (method != null)
        {
        	method.abort();
        	method = null;
        }
        System.err.println(new Date()+" th shutdown() left");
        
    }

    /**
     * Only logs that the handler was collected.
     */
    public void finalize() throws Throwable
    {
        super.finalize();
        System.out.println("--TransactionHandler");
    }
}

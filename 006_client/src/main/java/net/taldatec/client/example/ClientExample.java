package net.taldatec.client.example;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.net.InetAddress;
import java.util.Base64;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import de.mibetix.pos.beans.User;

import net.taldatec.client.IObjEventListener;
import net.taldatec.client.ObjEvent;
import net.taldatec.client.TransactionHandler;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.Transaction;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Example for the client library: logs in with func=login, follows the notifier (func=notify) with
 * a TransactionHandler until the cache has arrived, prints the cache's table names, reads the
 * user's own row with a TRead through func=transact, and logs out with func=logout.
 * Arguments: service URL (default http://localhost:8080/pos), user name, password.
 */
public class ClientExample
{
    public static void main(String[] args) throws Exception
    {
        // Each argument falls back to its default when missing.
        String url = args.length > 0 ? args[0] : "http://localhost:8080/pos";
        String userName = args.length > 1 ? args[1] : "admin";
        String password = args.length > 2 ? args[2] : "admin";

        // the notifier keeps its connection open while the other requests run
        HttpClient client = new HttpClient(new MultiThreadedHttpConnectionManager());

        // login: the answer is the serialized session, which stays pending for 60 s
        PostMethod login = new PostMethod(url);
        login.addParameter("func", "login");
        login.addParameter("userType", "1");
        login.addParameter("userName", userName);
        login.addParameter("password", password);
        login.addParameter("computerName", InetAddress.getLocalHost().getHostName());
        login.addParameter("javaVersion", System.getProperty("java.version"));
        TSession session;
        try
        {
            int status = client.executeMethod(login);
            if (status != HttpStatus.SC_OK)
            {
                System.err.println("login failed: HTTP " + status);
                return;
            }
            // The body is a Java-serialized TSession; any other object fails the cast.
            session = (TSession) new ObjectInputStream(login.getResponseBodyAsStream()).readUnshared();
        }
        finally
        {
            // Returns the connection to the manager on every path, the early return included.
            login.releaseConnection();
        }
        System.out.println("session " + session.getSessionId() + " of " + session.getUserName());

        // notifier: the first object on the stream is the cache (event 4); 2 means the stream ended
        PostMethod notify = new PostMethod(url);
        notify.addParameter("func", "notify");
        notify.addParameter("sessionId", session.getSessionId());
        // Counted down on event 4 or 2, so the wait ends on the cache or on the end of the stream.
        final CountDownLatch cacheArrived = new CountDownLatch(1);
        TransactionHandler handler = new TransactionHandler(client, notify, new IObjEventListener()
        {
            public boolean hasInterestIn(ObjEvent e)
            {
                return e.getType() == 4 || e.getType() == 2;
            }

            public void processObjEvent(ObjEvent e)
            {
                cacheArrived.countDown();
            }
        }, null, false);
        handler.start();
        try
        {
            // When the stream ended without a cache, getCache() is still null and the example
            // stops.
            if (!cacheArrived.await(60, TimeUnit.SECONDS) || handler.getCache() == null)
            {
                System.err.println("no cache from the notifier");
                return;
            }
            for (CacheTable ct : handler.getCache().getCacheTables().values())
            {
                System.out.println("table " + ct.getTableName());
            }

            // transact: accepted only while the notifier of the session runs
            User key = new User();
            // Tenant and login name together form the key of the row to read.
            key.setTenantNo(session.getClientNo());
            key.setLoginNm(userName);
            TRead read = new TRead();
            read.setKey(key);
            read.setRow(new User());
            read.setSession(session);
            Object result = transact(client, url, read);
            // A TransactException from the server arrives as the result and is printed by the else
            // branch.
            if (result instanceof User)
            {
                System.out.println("read user " + ((User) result).getKey());
            }
            else
            {
                System.out.println("read answered " + result);
            }
        }
        finally
        {
            // In the finally block, so the session is logged out on the no-cache return as well.
            PostMethod logout = new PostMethod(url);
            logout.addParameter("func", "logout");
            logout.addParameter("sessionId", session.getSessionId());
            try
            {
                System.out.println("logout: HTTP " + client.executeMethod(logout));
            }
            finally
            {
                logout.releaseConnection();
            }
            handler.shutdown();
        }
    }

    /**
     * Sends the transaction as Base64 of its serialized form and returns the serialized answer:
     * the result, or the TransactException the server caught.
     */
    private static Object transact(HttpClient client, String url, Transaction t) throws IOException, ClassNotFoundException
    {
        ByteArrayOutputStream bout = new ByteArrayOutputStream();
        ObjectOutputStream oout = new ObjectOutputStream(bout);
        oout.writeUnshared(t);
        // Closed before toByteArray so all buffered serialization data is in the array.
        oout.close();
        PostMethod method = new PostMethod(url);
        method.addParameter("func", "transact");
        // Base64 lets the binary serialized form travel as a form parameter.
        method.addParameter("transaction", Base64.getEncoder().encodeToString(bout.toByteArray()));
        try
        {
            int status = client.executeMethod(method);
            if (status != HttpStatus.SC_OK)
            {
                throw new IOException("transact: HTTP " + status);
            }
            // The answer is read before releaseConnection, which ends the body stream.
            return new ObjectInputStream(method.getResponseBodyAsStream()).readUnshared();
        }
        finally
        {
            method.releaseConnection();
        }
    }
}

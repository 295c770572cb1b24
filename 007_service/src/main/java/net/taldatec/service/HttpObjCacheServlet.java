/*
 * Serves a small binary protocol over HTTP. The "func" parameter selects login, a long-lived
 * notify stream, transactions that are synchronous, asynchronous, download or multipart upload,
 * logout, and two statistics views. Transactions are Base64-encoded serialized objects that run
 * against a pooled JDBC connection and a shared in-memory Cache. Committed transactions that ask
 * to notify are pushed to every open notify stream and every registered listener. A client first
 * logs in, which parks a TSession as a pending login. It must then open func=notify with that
 * session id within about a minute, and only then are its transaction requests accepted. The inner
 * TransactionManager thread owns the notifier and pending-login maps, sends heartbeats and expires
 * stale logins, while per-class timing figures collect in a shared map.
 */
package net.taldatec.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InvalidClassException;
import java.io.ObjectInputFilter;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.SecureRandom;
import java.sql.Connection;
import java.sql.SQLException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import javax.naming.NamingException;
import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import lombok.Getter;
import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CompressedObjectBuffer;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.IDocStore;
import net.taldatec.transaction.IIndexer;
import net.taldatec.transaction.ITransactionListener;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TDeleteDoc;
import net.taldatec.transaction.TDownload;
import net.taldatec.transaction.TFulltextSearch;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.TUpload;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.fileupload.FileItemIterator;
import org.apache.commons.fileupload.FileItemStream;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.fileupload.util.Streams;

/**
 * Subclasses supply the cache and the credential check through the two abstract methods. If a
 * subclass also implements ITrustProvider, it is handed to transactions that implement
 * ITrustConsumer.
 */
public abstract class HttpObjCacheServlet extends HttpObjServlet {
	private static final long serialVersionUID = 1L;
	/**
	 * Milliseconds between heartbeats. Because TransactionManager.run only checks after each 100
	 * ms sleep, the real spacing is roughly 1000 to 1100 ms.
	 */
	private static final long HEARTBEAT = 1000;
	/**
	 * Allow-list for the objects a client sends (parameter transaction of func=transact, async, down
	 * and of the upload form): the project's transactions and beans, the JDK value types they hold
	 * (including the formatters and time zone some of them keep in fields); any other class is
	 * refused before it is read.
	 */
	private static final ObjectInputFilter REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
			"net.taldatec.**;net.ixvavel.**;net.rl.**;de.mibetix.**;net.mibetix.**;"
			+ "java.lang.*;java.util.*;java.math.*;java.sql.Timestamp;java.sql.Date;java.sql.Time;"
			+ "java.text.Format;java.text.DateFormat;java.text.SimpleDateFormat;java.text.DateFormatSymbols;"
			+ "java.text.NumberFormat;java.text.DecimalFormat;java.text.DecimalFormatSymbols;"
			+ "sun.util.calendar.ZoneInfo;!*");
	/**
	 * Created and started at the end of init and set back to null in destroy. Every request
	 * handler dereferences it without a check, so they depend on init having completed.
	 */
	protected TransactionManager transactionManager = null;
	private @Getter Cache cache;
	/**
	 * Tenant number stamped on every created session and passed to cache.populate.
	 */
	private @Getter Integer clientId = null;
	/**
	 * Left null in this class. Uploads are only processed when it is non-null, and it is passed to
	 * TDeleteDoc, TFulltextSearch and TDownload.
	 */
	protected IDocStore docStore = null;
	protected IIndexer indexer = null;
	
	/**
	 * Reads the tenant number, builds the cache, loads it once from the database and then starts
	 * the background manager, in that order, so the first notifier already gets a populated cache
	 * clone.
	 */
	@Override
	public void init(ServletConfig config) throws ServletException {
		super.init(config);
		// "tenant-no" wins over "client-id", and "client-id" falls back to 1. A non-numeric value
		// throws NumberFormatException out of init.
		String tenantNo = super.getProperty("tenant-no");
		if (tenantNo!=null) {
			clientId = new Integer(tenantNo);
		} else {
			clientId = new Integer(super.getProperty("client-id", "1"));	
		}
		
		try {
			// A failure here is wrapped in ServletException so the container marks the servlet as
			// failed instead of running it without a cache.
			cache = createCache();
		} catch (TransactException ex) {
			ex.printStackTrace();
			throw new ServletException(ex);
		}
		// If loading fails, initialize only prints the error, and login, transact, async, down and
		// logout call it again later.
		initialize();
		transactionManager = new TransactionManager();
		transactionManager.start();
	}
	
	/**
	 * Stops the manager before super.destroy so no heartbeat or pending-login sweep runs
	 * afterwards.
	 */
	@Override
	public void destroy() {
		if (transactionManager!=null) {
			log("stopping transaction manager");
			// shutdown sets the stop flag and closes all notifiers. The loop below then polls
			// every 100 ms until the thread leaves its run loop, which takes at most about one
			// sleep period.
			transactionManager.shutdown();
			while (transactionManager.isAlive()) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {}
			}
			log("transaction manager down");
			transactionManager = null;
		}
		super.destroy();
	}
	
	/**
	 * Cache erzeugen
	 * @return Cahe
	 * @throws TransactException
	 */
	protected abstract Cache createCache() throws TransactException;
	
	/**
	 * User authentifizieren
	 * @param userType Nutzertyp
	 * @param userName Nutzername
	 * @param password Passwort
	 * @param computerName Rechnername
	 * @return
	 */
	protected abstract LoginInfo authenticate(Integer userType, String userName, String password, String computerName) throws TransactException;
	
  /**
   * Becomes true only after populate succeeds, so a failed load is retried on the next call.
   */
  protected boolean initialized = false;
	protected void initialize() {
		if (!initialized && cache!=null) {
			Connection c = null;
			try {
				c = getConnection(getProperty("datasource-name"));
				// Auto-commit is switched off so populate runs inside one database transaction.
				// The finally block closes the connection whether or not loading worked.
				c.setAutoCommit(false);
				cache.populate(c, clientId);
				initialized = true;
			} catch (SQLException ex) {
				ex.printStackTrace();
			} catch (NamingException ex) {
				ex.printStackTrace();	
			} catch (TransactException ex) {
				ex.printStackTrace();
			} finally {
				closeConnection(c);
			}
		}
	}
	
	/**
	 * Runs a transaction for in-process callers with the same steps as func=transact but without
	 * HTTP. For a non-TRead transaction the steps are: SQL phase, cache phase whose result
	 * replaces the SQL result, commit, then optional notification. A TransactException rolls back
	 * and is rethrown. SQLException and NamingException are wrapped in a TransactException. The
	 * connection is closed in every case.
	 */
	public Serializable executeAgent(Transaction transaction) throws TransactException {
		Serializable result = null;
		Connection c = null;
		try {
			c = getConnection(getProperty("datasource-name"));
			c.setAutoCommit(false);
			// Timing marks: ts2 to ts3 covers the SQL phase and ts4 to ts5 the notification. Marks
			// that are never reached keep the ts1 value, so a TDeleteDoc records an SQL time of 0.
			long ts1 = System.currentTimeMillis();
			long ts2 = ts1;
			long ts3 = ts1;
			long ts4 = ts1;
			long ts5 = ts1;
			String tname = transaction.getClass().getName();
			try {
				// The trust provider is injected only when both sides implement the matching
				// interfaces.
				if (transaction instanceof ITrustConsumer && this instanceof ITrustProvider) {
			  	((ITrustConsumer)transaction).setTrustProvider((ITrustProvider)this);
			  }
				// TDeleteDoc uses the overload that also receives the document store.
				if (transaction instanceof TDeleteDoc) {
					result = ((TDeleteDoc)transaction).executeSQL(c, cache, docStore);
				} else {
					ts2 = System.currentTimeMillis();
					result = transaction.executeSQL(c, cache);
					ts3 = System.currentTimeMillis();
				}
				// TRead answers from the SQL phase alone: the cache is not touched and nothing is
				// committed.
				if (!(transaction instanceof TRead)) {
			  	result = transaction.executeCache(cache);
			  	c.commit();
			  	ts4 = System.currentTimeMillis();
			  	// Notification comes after the commit, so listeners and clients only receive
			  	// transactions whose database changes are already committed.
			  	if (transaction.isNotify()) {
			      transactionManager.notifySessions(transaction);
			      ts5 = System.currentTimeMillis();
			  	}
				}
				addTransactionStatistics(tname, ts2, ts3, ts4, ts5);
			} catch (TransactException ex) {
				ex.printStackTrace();
				// If the rollback itself throws SQLException, the outer catch wraps that one
				// instead of rethrowing the original TransactException.
				c.rollback();
				throw ex;
			}
		} catch (SQLException ex) {
			ex.printStackTrace();
			throw new TransactException(ex);
		} catch (NamingException ex) {
			ex.printStackTrace();
			throw new TransactException(ex);
		} finally {
			closeConnection(c);
		}
		return result;
	}
	
	/**
	 * Führt eine Readtransaktion im Cache aus
	 * @param transaction
	 * @return Rückgabewert Serializable
	 * @throws TransactException
	 */
	protected Serializable executeCacheRead(Transaction transaction) throws TransactException {
		// Uses no database connection at all, so only transactions that can answer from cache data
		// alone fit here.
		return transaction.executeCache(cache);
	}
	
/**
 * Runs only the SQL phase of an asynchronous transaction, which hands its results to the listener
 * l instead of returning them. There is no cache phase, commit or notification here, and the
 * method always returns true unless it throws. ts4 and ts5 both stay at ts1, so the recorded send
 * time is 0.
 */
public boolean executeAgentAsync(AsyncTransaction transaction, IAsyncResultListener l) throws TransactException {
	Connection c = null;
	try {
		String tname = transaction.getClass().getName();
		c = getConnection(getProperty("datasource-name"));
		c.setAutoCommit(false);
		long ts1 = System.currentTimeMillis();
		long ts2 = ts1;
		long ts3 = ts1;
		long ts4 = ts1;
		long ts5 = ts1;
		ts2 = System.currentTimeMillis();
		try {
			transaction.executeSQL(c, cache, l);
		} catch (TransactException ex) {
			c.rollback();
			throw ex;
		}
		ts3 = System.currentTimeMillis();
		addTransactionStatistics(tname, ts2, ts3, ts4, ts5);
	} catch (SQLException ex) {
		ex.printStackTrace();
		throw new TransactException(ex);
	} catch (NamingException ex) {
		ex.printStackTrace();
		throw new TransactException(ex);
	} finally {
		closeConnection(c);
	}
	return true;
}
	
	/**
	 * Background thread that ticks every 100 ms. On each tick it posts a heartbeat when due and
	 * drops pending logins older than a minute. Its three collections are each guarded by their
	 * own monitor, and createSession uses the manager itself as its lock.
	 */
	public class TransactionManager extends Thread {
		
		/**
		 * Written by shutdown on another thread and read by the run loop.
		 */
		private boolean stop;
		/**
		 * Incremented inside the synchronized createSession, so the middle part of a session id
		 * differs for every session created by this manager.
		 */
		private long sessionId = 0;
		/**
		 * Adds 128 random bits to each session id, so an id cannot be rebuilt from the time and
		 * the counter alone.
		 */
		private final SecureRandom random = new SecureRandom();
		
		/**
		 * Innere Klasse zur Verwaltung einen Notifier-Sessions
		 *
		 */
		private class SessionNotifier {
			/**
			 * Set by shutdown. The writer loop in run sees it within one 100 ms wait, or
			 * immediately after the notifyAll in shutdown.
			 */
			private boolean stop = false;
			private TSession session;
			private HttpServletResponse response;
			/**
			 * FIFO of objects waiting to go to one client. Its own monitor guards it and also
			 * serves as the wait condition for the writer.
			 */
			private Vector<Serializable> queue = new Vector<Serializable>();
			
			public SessionNotifier(TSession session, HttpServletResponse response) {
				this.session = session;
				this.response = response;
			}
			
			/**
			 * Called from request threads and from the heartbeat thread. notifyAll wakes a writer
			 * blocked in pokeV.
			 */
			public void post(Serializable o) {
				synchronized (queue) {
					queue.add(o);
					queue.notifyAll();
				}
			}
			
			/**
			 * Waits up to timeout only when the queue is empty, then takes at most one object. It
			 * returns null if nothing arrived or the wait was interrupted.
			 */
			public Serializable poke(long timeout) {
				Serializable o = null;
				int waitCount = 0;
				synchronized (queue) {
					if (queue.size()==0) {
						try {
							queue.wait(timeout);
						} catch (InterruptedException ex) {
							// Exception ignorieren
						}
					}
					if (queue.size()>0) {
						o = queue.remove(0);
					}
				}
				return o;
			}
			
			/**
			 * Moves queued objects into vo and reports whether the batch should be compressed.
			 * That is the case for more than one object, or for any Cache or TBulk, which are
			 * typically large.
			 */
			public boolean pokeV(long timeout, Vector<Serializable> vo) {
				Serializable o = null;
				int waitCount = 0;
				boolean compress = false;
				synchronized (queue) {
					if (queue.size()==0) {
						try {
							queue.wait(timeout);
						} catch (InterruptedException ex) {
							// Exception ignorieren
						}
					}
					if (queue.size()>1) {
						compress = true;
					}
					// The loop removes index 0 while i grows and the size shrinks, so it drains
					// about half the queue per call. With four objects queued it takes two (i=0
					// with size 4 to 3, i=1 with size 3 to 2, then 2<2 ends the loop). The rest
					// are sent on the next call, which does not wait because the queue is
					// non-empty.
					for (int i=0;i<queue.size();i++) {
						o = queue.remove(0);
						// A posted null is consumed without being sent and ends this batch.
						if (o==null) { 
							break;
						}
						if (o instanceof Cache) {
							compress = true;
						} else if (o instanceof TBulk) {
							compress = true;
						}
						vo.add(o);
					}
				}
				if (vo.size()>1) {
					compress = true;
				}
				return compress;
			}
			
			/**
			 * Blocks the notify request thread and writes to the response until stopped. An
			 * IOException, such as the client having gone away, leaves the method and lets
			 * runNotifier unregister this notifier.
			 */
			public void run() throws IOException {
				ObjectOutputStream oout = new ObjectOutputStream(response.getOutputStream());
				while (!stop) {
					Vector<Serializable> vo = new Vector<Serializable>();
					// The 100 ms timeout bounds how late the stop flag is seen when nothing is
					// queued.
					boolean compress = pokeV(100, vo);
					if (vo.size()>0) {
						// Byte 1 closes every batch so the reader knows where a group of objects
						// ends. With heartbeats, an idle stream carries the pair 33, 1 about once
						// per second.
						vo.add(new Byte((byte)1)); // Marker anhängen
						// A compressed batch, marker included, goes out as a single
						// CompressedObjectBuffer object. Otherwise each object is written on its
						// own.
						if (compress) {
							CompressedObjectBuffer cb = new CompressedObjectBuffer();
							cb.setObject(vo, true);
							oout.writeUnshared(cb);
							oout.flush();
						} else {
							Iterator<Serializable> io = vo.iterator();
							while (io.hasNext()) {
								oout.writeUnshared(io.next());
							}
							oout.flush();
						}
					}
				}
				log("notifier down "+
						session.getIpAddress()+" "+
						session.getUserName()+" "+
						session.getSessionId()+" "+
						session.getLoginTs()+
						" client="+session.getClientNo());
			}
			
			/**
			 * @return the session
			 */
			public TSession getSession() {
				return session;
			}
			
			/**
			 * Sets stop and then wakes the writer so it does not sit out its 100 ms wait.
			 */
			public void shutdown() {
				log("stopping notifier "+
						session.getIpAddress()+" "+
						session.getUserName()+" "+
						session.getSessionId()+" "+
						session.getLoginTs()+
						" client="+session.getClientNo());
				
				stop = true;
				synchronized (queue) {
					queue.notifyAll();
				}
			}
			
			/**
			 * SimpleDateFormat is not thread-safe. Each notifier has its own, and dump only
			 * reaches it while the manager holds the sessionNotifiers lock.
			 */
			private SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss SSS");
			
			/**
			 * Appends one CRLF-terminated line:
			 * user;loginTs;;ip;computer;sessionId;client;javaVersion. The third field is always
			 * empty, and a missing login time leaves the second field empty.
			 */
			public void dump(StringBuffer buf) {
				buf.append(session.getUserName()+";"+
							(session.getLoginTs()==null? "" : sdf.format(session.getLoginTs()))+";"+
							";"+
							session.getIpAddress()+";"+
							session.getComputerName()+";"+
							session.getSessionId()+";"+
							session.getClientNo()+";"+
							session.getJavaVersion()+
							"\r\n");
			}
			
		}
		
		/**
		 * Benachrichtigt alle momentanen Sessions
		 * @param o
		 */
		public void notifySessions(Serializable o) {
			// Posts to every open notifier and then calls every listener, each under its own lock.
			// A RuntimeException from a listener reaches the caller and skips the remaining
			// listeners.
			synchronized (sessionNotifiers) {
				Iterator<String> i = sessionNotifiers.keySet().iterator();
				while (i.hasNext()) {
					sessionNotifiers.get(i.next()).post(o);
				}
			}
			synchronized (transactionListeners) {
				Iterator<ITransactionListener> i = transactionListeners.iterator();
				while (i.hasNext()) {
					i.next().processTransaction(o);
				}
			}
		}
		
		/**
		 * Receive the same objects as the notifiers, including the heartbeat bytes.
		 * removeAllNotifiers clears this list.
		 */
		private Vector<ITransactionListener> transactionListeners = new Vector<ITransactionListener>();
		
		public void addTransactionListener(ITransactionListener l) {
			synchronized (transactionListeners) {
				transactionListeners.add(l);
			}
		}
		
		public void removeTransactionListener(ITransactionListener l) {
			synchronized (transactionListeners) {
				transactionListeners.remove(l);
			}
		}
		
		/**
		 * Hash-Table mit allen Notifier-Sessions
		 */
		private LinkedHashMap<String, SessionNotifier> sessionNotifiers = new LinkedHashMap<String, SessionNotifier>();
		
		
		/**
		 * Neue Session erzeugen
		 */
		public synchronized TSession createSession(Integer userId, String userName, String computerName, String ipAddress, String javaVersion, Integer uiVersion) {
			// Session ids look like "<millis>.<counter>.<hex>". The hex part is a 128-bit random
			// number printed without leading zeros, so it has up to 32 digits.
			TSession tSession = new TSession();
			tSession.setComputerName(computerName);
			tSession.setUserName(userName);
			tSession.setLoginTs(new Date());
			tSession.setSessionId(System.currentTimeMillis()+"."+(sessionId++)+"."+new BigInteger(128, random).toString(16));
			tSession.setUserId(userId);
			tSession.setClientNo(clientId);
			tSession.setIpAddress(ipAddress);
			tSession.setJavaVersion(javaVersion);
			tSession.setUiVersion(uiVersion);
			// The new session counts as logged in but not running. runNotifier must claim it
			// within about 60 s before removeOveragedPendingLogins drops it.
			synchronized (pendingLogins) {
				pendingLogins.put(tSession.getSessionId(), tSession);
			}
			return tSession;
		}
		
		
		/**
		 * In dieser HashTable sind alle Sessions enthalten, bei denen der Login erfolgreich ausgeführt
		 * wurde, die jedoch noch nicht den Notifier aufgerufen haben.. Sie werden nach Ablauf einer Minute
		 * wieder entfernt
		 */
		private LinkedHashMap<String, TSession> pendingLogins = new LinkedHashMap<String, TSession>();
		
		/**
		 * Verbindet einen vorher erzeugen Login mit einer ObjectOutputStream-Instanz und
		 * startet die Benachrichtigung
		 * @param sessionId Session-ID
		 * @param response HttpServletResponse für den Notifier
		 * @throws CloneNotSupportedException 
		 */
		public void runNotifier(String sessionId, HttpServletResponse response) throws IOException, CloneNotSupportedException {
			// Claims the pending login by removing it, so each session id can open exactly one
			// notifier. An unknown or expired id gets 408.
			TSession session = null;
			//TODO: Prüfen, ob dieses Prinzip nicht zu einem Konflikt führt, wenn ein Client recht schnell hintereinander zwei Sessions öffnet
			synchronized (pendingLogins) {
				session = pendingLogins.get(sessionId);
				if (session!=null) {
					pendingLogins.remove(sessionId);
				}
			}
			if (session==null) {
				response.sendError(408);
				return;
			}
			SessionNotifier sessionNotifier = new SessionNotifier(session, response);
			// Die Session muss in der gleichen Exklusivzone wie der Cache stehen, um Kollisionen auszuschließen.
			synchronized (sessionNotifiers) {
				// The snapshot and the registration happen inside the lock that notifySessions
				// holds while posting. So the clone is always the first object queued, and no
				// notification can slip in between taking it and registering the notifier.
				Cache c = (Cache)cache.clone();
				sessionNotifier.post(c);
				sessionNotifiers.put(sessionNotifier.getSession().getSessionId(), sessionNotifier);
			}
			try {
				// Holds this request thread for the whole life of the session.
				sessionNotifier.run();
			} catch (IOException ex) {
				ex.printStackTrace();
				throw ex;
			} finally {
				log("notifier remove "+
						session.getIpAddress()+" "+
						session.getUserName()+" "+
						session.getSessionId()+" "+
						session.getLoginTs()+
						" client="+session.getClientNo());
				// Always unregisters, even if removeNotifier or removeAllNotifiers already removed
				// this entry, in which case the remove does nothing.
				synchronized (sessionNotifiers) {
					sessionNotifiers.remove(sessionNotifier.getSession().getSessionId());	
				}
				log("notifier removed "+
						session.getIpAddress()+" "+
						session.getUserName()+" "+
						session.getSessionId()+" "+
						session.getLoginTs()+
						" client="+session.getClientNo());
			}
		}
		
		/**
		 * Entfernt alle momentanen Notifier-Sessions, beendet sie und entfernt alle TransactionListener
		 */
		public void removeAllNotifiers() {
			// Shuts each notifier down and clears the map while holding the lock. The writer
			// threads then end and their own removal finds nothing. Listeners are cleared as well,
			// so later notifications reach nobody.
			Vector<SessionNotifier> v = new Vector<SessionNotifier>();
			synchronized (sessionNotifiers) {
				v.addAll(sessionNotifiers.values());
				Iterator<SessionNotifier> i = v.iterator();
				while (i.hasNext()) {
					i.next().shutdown();
				}
				sessionNotifiers.clear();
			}
			synchronized (transactionListeners) {
				transactionListeners.clear();
			}
		}
		
		/**
		 * Schreibt die Liste der laufenden Sessions mit Login-Timestamp
		 * in buf
		 */
		public void dump(StringBuffer buf) {
			Vector<String> v = new Vector<String>();
			synchronized (sessionNotifiers) {
				Iterator<String> i = sessionNotifiers.keySet().iterator();
				while (i.hasNext()) {
					SessionNotifier sn = sessionNotifiers.get(i.next());
					sn.dump(buf);
				}
			}
		}
		
		/**
		 * Prüft, ob die Session noch läuft
		 * @param sessionId Session-ID
		 */
		public boolean isSession(String sessionId) {
			// Only ids with an open notify stream count. A session that has logged in but not yet
			// called func=notify is rejected by the transaction handlers.
			SessionNotifier s = null;
			synchronized (sessionNotifiers) {
				s = sessionNotifiers.get(sessionId);
			}
			if (s != null) {
				return true;
			}
			return false;
		}

		/**
		 * Prüft, ob die Session noch läuft
		 * @param sessionId Session-ID
		 */
		public boolean isSession(String sessionId, String ipAddress) {
			// Also requires the session's recorded login address to equal the given one. Only the
			// download handler uses this stricter check.
			SessionNotifier s = null;
			synchronized (sessionNotifiers) {
				s = sessionNotifiers.get(sessionId);
			}
			if (s != null) {
				TSession session = s.getSession();
				if (ipAddress.equals(session.getIpAddress())) {
					return true;
				}
			}
			return false;
		}
		
		/**
		 * Entfernt eine Notifier-Session und beendet sie.
		 * 
		 * @param sessionId Session-ID
		 */
		public void removeNotifier(String sessionId) {
			// An unknown id is ignored. shutdown runs outside the lock, and the notify request
			// thread finishes on its own soon after.
			SessionNotifier s = null;
			synchronized (sessionNotifiers) {
				s = sessionNotifiers.get(sessionId);
				if (s != null) {
					sessionNotifiers.remove(sessionId);
				}
			}
			if (s != null) {
				s.shutdown();
			}
		}
		
		/**
		 * Entfernt alle pendingLogins, die älter als eine Minute sind.
		 */
		public void removeOveragedPendingLogins() {
			// Keys are collected first and removed afterwards, because removing while iterating
			// keySet would throw ConcurrentModificationException. A login made at time T is
			// dropped on the first sweep after T+60000 ms.
			Vector<String> v = new Vector<String>();
			long overAged = System.currentTimeMillis()-60*1000; 
			synchronized (pendingLogins) {
				Iterator<String> i = pendingLogins.keySet().iterator();
				while (i.hasNext()) {
					String sessionId = i.next();
					TSession session =  pendingLogins.get(sessionId);
					if (session.getLoginTs().getTime()<overAged) {
						v.add(sessionId);
					}
				}
				Iterator<String> i1 = v.iterator();
				while (i1.hasNext()) {
					pendingLogins.remove(i1.next());
				}
			}
		}
		
		/**
		 * nextBeat starts at the current time, so the first heartbeat goes out on the first tick
		 * after 100 ms. After that, each beat schedules the next one HEARTBEAT ms later. The
		 * pending-login sweep runs on every tick.
		 */
		public void run() {
			long nextBeat = System.currentTimeMillis();
			while (!stop) {
				try {
					Thread.sleep(100);
				} catch (InterruptedException ex) {}
				if (nextBeat<System.currentTimeMillis()) {
					notifySessions(new Byte((byte)33));
					nextBeat = System.currentTimeMillis()+HEARTBEAT;
				}
				removeOveragedPendingLogins();
			}
		}
		
		/**
		 * Closing the notifiers here ends their request threads while the run loop exits on its
		 * next tick.
		 */
		public void shutdown() {
			stop = true;
			removeAllNotifiers();
		}
	}
	
	/**
	 * Notifier
	 * @param request
	 * @param response
	 */
	protected boolean serviceNotifier(HttpServletRequest request, HttpServletResponse response) throws IOException, CloneNotSupportedException {
		// Handles func=notify. It sets the binary content type before runNotifier writes anything
		// and returns true whenever the func matches. A missing sessionId gets 400.
		String f = request.getParameter("func");
		if (f!=null && f.equals("notify")) {
			String sessionId = request.getParameter("sessionId");
			if (sessionId!=null) {
				response.setContentType("application/octet-stream");
				transactionManager.runNotifier(sessionId, response);
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Login
	 * @param request
	 * @param response
	 */
	protected boolean serviceLogin(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles func=login. userType must parse as an integer, so a non-numeric value ends up as
		// null, and userName and password must be present, otherwise the answer is 400. A null
		// LoginInfo from authenticate gives 403 and a TransactException gives 500. On success the
		// serialized TSession is the whole response body, and the client uses its session id for
		// func=notify.
		String f = request.getParameter("func");
		if (f!=null && f.equals("login")) {
			String s = request.getParameter("userType");
			Integer userType = null;
			if (s!=null) {
				try {
					userType = new Integer(s);
				} catch (NumberFormatException ex) {}
			}
			if (userType!=null) {
				String userName = request.getParameter("userName");
				if (userName!=null) {
					String password = request.getParameter("password");
					if (password!=null) {
						String computerName = request.getParameter("computerName");
						String javaVersion = request.getParameter("javaVersion");
				    try {
				    	// Loads the cache if that has not yet succeeded, so no session starts
				    	// against an empty cache.
				    	initialize();
				    	LoginInfo loginInfo = new LoginInfo();
				    	if ((loginInfo=authenticate(userType, userName, password, computerName))!=null) {
				        TSession session = transactionManager.createSession(loginInfo.getUserId(), loginInfo.getUserNm(), computerName, request.getRemoteAddr(), javaVersion, loginInfo.getUiVersion());
				        response.setContentType("application/octet-stream");
				        ObjectOutputStream oout = new ObjectOutputStream(response.getOutputStream());
				        oout.writeUnshared(session);
				        oout.flush();
				        oout.close();
				      } else {
				      	response.sendError(403);
				      }
				    } catch (TransactException ex) {
				    	ex.printStackTrace();
				    	response.sendError(500);
				    }
				    return true;
					}
				}
			}
			response.sendError(400);
			return true;
		}
		return false;
	}
	
	/**
	 * Transaktion
	 * @param request
	 * @param response
	 */
	protected boolean serviceTransaction(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles two kinds of request. Any multipart request is treated as an upload and always
		// returns true, even when docStore is null and nothing is written. Otherwise func=transact
		// is handled. A FileUploadException is printed and control falls through to the func check
		// below.
		Connection c = null;
		try {
	    boolean isMultipart = ServletFileUpload.isMultipartContent(request);	    
	    if (isMultipart) {
	    	if (docStore != null) {
		    	
		    	Hashtable<String, String> formVars = new Hashtable<String, String>();
	    		// Uses the streaming API, so each part must be consumed before moving to the next
	    		// one.
	    		ServletFileUpload upload = new ServletFileUpload();
		    	
		      // Parse the request
		      FileItemIterator iter = upload.getItemIterator(request);
		      InputStream uploadInputStream = null;
		      String remoteFileName = null;
		      while (iter.hasNext()) {
		          FileItemStream item = iter.next();
		          String name = item.getFieldName();
		          InputStream stream = item.openStream();
		          if (item.isFormField()) {
		          	// Die Formularvariablen werden zwischengepuffert
		          	if (name!=null) {
			            String value = Streams.asString(stream);
			            if (value!=null) {
			                formVars.put(name, value);
			            }
		          	}
		          } else {
		        		if (name!=null && name.equals("file")) {
		        			remoteFileName = item.getName();
		        			// The "transaction" form field must come before the "file" part. It is
		        			// looked up from the fields buffered so far, and a field sent after
		        			// the file is never seen.
		        			String s = formVars.get("transaction");
		        			if (s!=null) {
		        				byte[] b1 = s.getBytes("UTF-8");
		  		        	byte[] b2 = Base64.decodeBase64(b1);
		  			        ByteArrayInputStream bin = new ByteArrayInputStream(b2);
		  			        ObjectInputStream oin = new ObjectInputStream(bin);
		  			        oin.setObjectInputFilter(REQUEST_FILTER);
		  			        Object o = null;
		  			        try {
		  			        	// Upload transactions are sent uncompressed, and only TUpload
		  			        	// objects are accepted. Anything else, an unknown session or a
		  			        	// failure leaves the response without a result object, and
		  			        	// failures are only printed.
		  			        	if ((o=oin.readUnshared())!=null && o instanceof TUpload) {
		  				        	TUpload transaction = (TUpload)o;
		  				        	TSession session = transaction.getSession();
		  				        	if (transactionManager.isSession(session.getSessionId())) {
		  				        		try {
		  				        			c = getConnection(getProperty("datasource-name"));
		  				      				c.setAutoCommit(false);
		  				        			ObjectOutputStream oout = new ObjectOutputStream(response.getOutputStream());
		  				        			
		  				        			response.setContentType("application/octet-stream");
		  				        			
		  				        			try {
		  				        				// Bestimme den MIME-Type anhand des Dateinamens
		  				        				String mimeType = "application/octet-stream";
		  				        				// The MIME type comes from the part's file name
		  				        				// extension through the servlet context. For example
		  				        				// "Scan.PDF" is looked up as ".pdf". A name without
		  				        				// a dot, ending in a dot, or with an unknown
		  				        				// extension keeps application/octet-stream.
		  				        				int dot = remoteFileName.lastIndexOf('.');
		  				        				if (dot>=0) {
		  				        					int len = remoteFileName.length();
		  				        					if (len>dot+1) {
		  				        						String fileType = remoteFileName.substring(dot+1);
		  				        						String mt = getServletContext().getMimeType("."+fileType.toLowerCase());
		  				        						if (mt!=null) {
		  				        							mimeType = mt;
		  				        						}
		  				        					}
		  				        				}
		  				        				
			  				        			// The part's stream is passed on unread, so
			  				        			// executeSQL consumes the file content straight from
			  				        			// the request.
			  				        			Serializable result = transaction.executeSQL(c, cache, docStore, stream, mimeType);
			  				        			c.commit();
			  				        			if (transaction.isNotify()) {
					  				        		transactionManager.notifySessions(transaction);
					  				        	}
			  				        			oout.writeUnshared(result);
			  				        			oout.flush();
										        } catch (Exception ex) {
										        	ex.printStackTrace();
										        	c.rollback();
										        }
		  				        		} catch (Exception ex) {
		  				        			ex.printStackTrace();
		  				        		}
		  				        	}
		  				        }
		  			        } catch (Exception ex) {
		  			        	ex.printStackTrace();
		  			        }
		        			}
		        		}
		          }
		      }
		      return true;
	    	}
	    	return true;
	    }
		} catch (FileUploadException ex) {
			ex.printStackTrace();
		} finally {
			closeConnection(c);
		}
		
		
		// func=transact: comp=1 means the serialized bytes were deflate-compressed before Base64
		// encoding.
		String f = request.getParameter("func");
		if (f!=null && f.equals("transact")) {
			boolean compressed = false;
			String comp = request.getParameter("comp");
			if (comp!=null && comp.equals("1")) {
				compressed = true;
			}
			String s = request.getParameter("transaction");
			if (s!=null) {
				initialize();
				byte[] b1 = s.getBytes("UTF-8");
	        	byte[] b2 = Base64.decodeBase64(b1);
		        ObjectInputStream oin = null;
		        InflaterInputStream iin = null;
		        Object o = null;
		        try {
		        	ByteArrayInputStream bin = new ByteArrayInputStream(b2);
		        	if (compressed) {
		        		iin = new InflaterInputStream(bin);
		        		oin = new ObjectInputStream(iin);
		        	} else {
		        		oin = new ObjectInputStream(bin);
		        	}
		        	// Classes outside REQUEST_FILTER raise InvalidClassException, which is
		        	// answered with 400 below. Other malformed input raises other IOExceptions,
		        	// which leave the method.
		        	oin.setObjectInputFilter(REQUEST_FILTER);
		        	if ((o=oin.readUnshared())!=null && o instanceof Transaction) {
		        		long ts1 = System.currentTimeMillis();
		        		long ts2 = ts1;
		        		long ts3 = ts1;
		        		long ts4 = ts1;
		        		long ts5 = ts1;
		        		Transaction transaction = (Transaction)o;
			        	String tname = transaction.getClass().getName();
			        	TSession session = transaction.getSession();
			        	// Only a session with an open notify stream may run transactions. Any
			        	// other session gets 403.
			        	if (transactionManager.isSession(session.getSessionId())) {
			        		try {
			        			c = getConnection(getProperty("datasource-name"));
			        			c.setAutoCommit(false);
			        			ObjectOutputStream oout = new ObjectOutputStream(response.getOutputStream());
			        			
			        			response.setContentType("application/octet-stream");
			        			
					        	try {
						        	if (transaction instanceof ITrustConsumer && this instanceof ITrustProvider) {
						        		((ITrustConsumer)transaction).setTrustProvider((ITrustProvider)this);
						        	}
						        	//TODO: Eine Ebene im Vererbungsbaum auslassen
						        	Serializable result;
						        	if (transaction instanceof TDeleteDoc) {
						        		result = ((TDeleteDoc)transaction).executeSQL(c, cache, docStore);
						        	} else {
						        		ts2 = System.currentTimeMillis();
						        		result = transaction.executeSQL(c, cache);
						        		ts3 = System.currentTimeMillis();
						        	}
						        	// The same phase order as executeAgent: SQL, then for
						        	// non-TRead the cache phase, commit and notification.
						        	if (!(transaction instanceof TRead)) {
							        	result = transaction.executeCache(cache);
							        	c.commit();
							        	if (transaction.isNotify()) {
							        		transactionManager.notifySessions(transaction);
							        	}
							        }
						        	// Here ts4 and ts5 bracket the writing of the result, so the
						        	// recorded send time measures serializing the answer to the
						        	// client.
						        	ts4 = System.currentTimeMillis();
						        	oout.writeUnshared(result);
				        		ts5 = System.currentTimeMillis();
						        	addTransactionStatistics(tname, ts2, ts3, ts4, ts5);
					        	} catch (TransactException ex) {
					        		ex.printStackTrace();
					        		c.rollback();
					        		// A failed transaction still answers normally, with the
					        		// TransactException object as the body, so the client has to
					        		// inspect the type of what it reads.
					        		oout.writeUnshared(ex);
					        	} finally {
					        		oout.flush();
					        		oout.close();
					        	}
			        	} catch (SQLException ex) {
			  		      ex.printStackTrace();
			  		      response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			        } catch (NamingException ex) {
			    	    ex.printStackTrace();
			    	    response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			    	  } finally {
			    		  closeConnection(c);
			    	  }
			      } else {
			        	response.sendError(403);
			      }
			    } else {
			      response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			    }
			  } catch (ClassNotFoundException | InvalidClassException ex2) {
			  	ex2.printStackTrace();
			  	response.sendError(400);
			  } finally {
			  	if (oin!=null) {
			      try {
			        oin.close();
			      } catch (IOException ex3) {}
			    }
			    if (iin!=null) {
			      try {
			      	iin.close();
			      } catch (IOException ex3) {}
			    }
			  }
			} else {
			  response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Running count, total, minimum and maximum of SQL execution time and send time in
	 * milliseconds for one transaction class. It is not synchronized itself, and callers lock the
	 * map that holds it.
	 */
	protected class TransactionStatistics {
		private long count;
		private long totalExec;
		private long minExec;
		private long maxExec;
		private long totalSend;
		private long minSend;
		private long maxSend;
		
		public void add(long exec, long send) {
			count++;
			totalExec = totalExec+exec;
			totalSend = totalSend+send;
			// The first sample seeds the minimums and maximums. Otherwise the minimums would stay
			// at their initial 0.
			if (count==1) {
				minExec = exec; maxExec = exec; minSend = send; maxSend = send;
			} else {
				if (minExec>exec) {
					minExec = exec;
				}
				if (maxExec<exec) {
					maxExec = exec;
				}
				if (minSend>send) {
					minSend = send;
				}
				if (maxSend<send) {
					maxSend = send;
				}
			}
		}
		
		/**
		 * Rückgabe als Json-Array
		 * @return
		 */
		public String toJSon() {
			// Fixed order [count, totalExec, minExec, maxExec, totalSend, minSend, maxSend]. For
			// example, add(5,2) followed by add(3,7) gives [2,8,3,5,9,2,7].
			return "["+count+","+totalExec+","+minExec+","+maxExec+","+totalSend+","+minSend+","+maxSend+"]";
		}
	}
	
	
	/**
	 * Keyed by transaction class name. The TreeMap makes the JSON output come out in alphabetical
	 * order.
	 */
	private TreeMap<String, TransactionStatistics> transactionStatistics = new TreeMap<String, TransactionStatistics>(); 
	
	/**
	 * Creates the entry on first use. exec is ts3-ts2 and send is ts5-ts4.
	 */
	private void addTransactionStatistics(String tname, long ts2, long ts3, long ts4, long ts5) {
		synchronized (transactionStatistics) {
			TransactionStatistics ts = transactionStatistics.get(tname);
			if (ts==null) {
				ts = new TransactionStatistics();
				transactionStatistics.put(tname, ts);
			}
			ts.add(ts3-ts2, ts5-ts4);
		}
	}
	
	/**
	 * Schreibt die Transaktionsstatistik im JSon-Format
	 * in einen Writer.
	 * 
	 * @param w
	 */
	public void writeTransactionStatistics(PrintWriter w) {
		w.println("{");
		synchronized (transactionStatistics) {
			// The separator starts as a bare line break and then becomes comma plus line break, so
			// commas appear only between entries. With no entries the output is just the braces.
			String sep = "\r\n";
			for (String tname : transactionStatistics.keySet()) {
				TransactionStatistics ts = transactionStatistics.get(tname);
				w.print(sep+"\""+tname+"\" : "+ts.toJSon());
				sep = ",\r\n";
			}
		}
		w.println("}");
	}
	
	/**
	 * Schreibt die Resultate einer asynchronen Transaktion direkt in den ObjectOutputStream.
	 */
	private class AsyncResultProcessor implements IAsyncResultListener {
		/**
		 * Each result is written as soon as the transaction produces it, so the client can read
		 * results before the transaction ends.
		 */
		private ObjectOutputStream oout;
		
		public AsyncResultProcessor(ObjectOutputStream oout) {
			this.oout = oout;
		}
		
		/**
		 * This listener always answers false; the meaning of that value belongs to the
		 * IAsyncResultListener contract.
		 */
		@Override
		public boolean processResult(Serializable result) throws IOException {
			oout.writeUnshared(result);
			return false;
		}
		
	}
	
	/**
	 * Führt eine Transaktion asynchron aus und schreibt das Resultat direkt in die Response.
	 * @param request
	 * @param response
	 */
	protected boolean serviceAsyncTransaction(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles func=async. The request payload is never compressed. Any value of comp, not only
		// "1", deflates the response. The status codes match func=transact: 400, 403 or 500.
		String f = request.getParameter("func");
		if (f!=null && f.equals("async")) {
			String s = request.getParameter("transaction");
			if (s!=null) {
				initialize();
				byte[] b1 = s.getBytes("UTF-8");
	    		// Mit Base64 dekodieren
	    		byte[] b2 = Base64.decodeBase64(b1);
		        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(b2));
		        oin.setObjectInputFilter(REQUEST_FILTER);
		        Object o = null;
		        try {
					if ((o=oin.readUnshared())!=null && o instanceof AsyncTransaction) {
						long ts1 = System.currentTimeMillis();
						long ts2 = ts1;
						long ts3 = ts1;
						long ts4 = ts1;
						long ts5 = ts1;
						AsyncTransaction transaction = (AsyncTransaction)o;
						TSession session = transaction.getSession();
						if (transactionManager.isSession(session.getSessionId())) {
							Connection c = null;
							try {
								c = getConnection(getProperty("datasource-name"));
								c.setAutoCommit(false);
								String comp = request.getParameter("comp");
								ObjectOutputStream oout = null;
								DeflaterOutputStream dout = null;
								if (comp!=null) {
									dout = new DeflaterOutputStream(response.getOutputStream());
									oout = new ObjectOutputStream(dout);
								} else {
									oout = new ObjectOutputStream(response.getOutputStream());
								}
								response.setContentType("application/octet-stream");
								try {
									// A full-text search runs through executeSearch with the
									// indexer and document store, and its time is not measured, so
									// exec stays 0.
									if (transaction instanceof TFulltextSearch) {
										((TFulltextSearch)transaction).executeSearch(indexer, docStore, c, cache, new AsyncResultProcessor(oout));
									} else {
										ts2 = System.currentTimeMillis();
										transaction.executeSQL(c, cache, new AsyncResultProcessor(oout));
										ts3 = System.currentTimeMillis();
									}
									c.commit();
									if (transaction.isNotify()) {
										ts4 = System.currentTimeMillis();
										transactionManager.notifySessions(transaction);
										ts5 = System.currentTimeMillis();
									}
									addTransactionStatistics(transaction.getClass().getName(), ts2, ts3, ts4, ts5);
								} catch (TransactException ex) {
									c.rollback();
								} finally {
									oout.flush();
									oout.close();
									if (dout!=null) {
										dout.flush();
										dout.close();
									}
								}
							} catch (SQLException ex) {
								ex.printStackTrace();
								response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
							} catch (NamingException ex) {
								ex.printStackTrace();
								response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
							} finally {
								closeConnection(c);
							}
						} else {
							response.sendError(403);
						}
					} else {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					}
				} catch (ClassNotFoundException | InvalidClassException ex2) {
					ex2.printStackTrace();
					response.sendError(400);
				}
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return true;
		}
		return false;
	}

	
	/**
	 * Download-Transaktionen werden hier bearbeitet
	 * @param request
	 * @param response
	 * @throws IOException
	 */
	protected boolean serviceDownload(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles func=down. The session must be running and the request must come from the
		// address recorded at login. The transaction writes the file itself straight to the
		// response.
		String f = request.getParameter("func");
		if (f!=null && f.equals("down")) {
			String s = request.getParameter("transaction");
			if (s!=null) {
				initialize();
				byte[] b1 = s.getBytes("UTF-8");
	    		// Mit Base64 dekodieren
	    		byte[] b2 = Base64.decodeBase64(b1);
		        ObjectInputStream oin = new ObjectInputStream(new ByteArrayInputStream(b2));
		        oin.setObjectInputFilter(REQUEST_FILTER);
		        Object o = null;
		        try {
					if ((o=oin.readUnshared())!=null && o instanceof TDownload) {
						TDownload transaction = (TDownload)o;
						TSession session = transaction.getSession();
						if (transactionManager.isSession(session.getSessionId(), request.getRemoteAddr())) {
							Connection c = null;
							try {
								c = getConnection(getProperty("datasource-name"));
								// Auto-commit is on because this path neither commits nor rolls
								// back.
								c.setAutoCommit(true);
								try {
									// Properties and metadata are prepared before the content type
									// is taken from the transaction, and the headers are set
									// before any body bytes, since they cannot change once the
									// response is committed.
									transaction.initProperties(this);
							  	transaction.prepareMetadata(c, cache);
									// Mimetype setzen
						    	response.setContentType(transaction.getMimeType());
						    	response.addHeader("cache-control", "no-cache");
						    	transaction.executeDownload(c, cache, docStore, response.getOutputStream());
								} catch (TransactException ex) {
									ex.printStackTrace();
									// Once streaming has started, the status can no longer change
									// and the client simply receives a truncated body.
									if (!response.isCommitted()) {
										response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
									}
								}
							} catch (SQLException ex) {
								ex.printStackTrace();
								response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
							} catch (NamingException ex) {
								ex.printStackTrace();
								response.sendError(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
							} finally {
								closeConnection(c);
							}
						} else {
							response.sendError(403);
						}
					} else {
						response.sendError(HttpServletResponse.SC_BAD_REQUEST);
					}
				} catch (ClassNotFoundException | InvalidClassException ex2) {
					ex2.printStackTrace();
					response.sendError(400);
				}
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return true;
		}
		return false;
	}
	
	
	/**
	 * Logout
	 * @param request
	 * @param response
	 */
	protected boolean serviceLogout(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles func=logout. Removing the notifier ends the client's notify request within one
		// wait period. An unknown session id is still answered with status 200.
		String f = request.getParameter("func");
		if (f!=null && f.equals("logout")) {
			initialize();
			String sessionId = request.getParameter("sessionId");
			if (sessionId!=null) {
				transactionManager.removeNotifier(sessionId);
				response.sendError(200);
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}
			return true;
		}
		return false;
	}
	
	/**
	 * Statistik
	 * @param request
	 * @param response
	 */
	protected boolean serviceStatistics(HttpServletRequest request, HttpServletResponse response) throws IOException {
		String f = request.getParameter("func");
		if (f!=null && f.equals("stat")) {
			// names the users, addresses and session ids of all sessions: only to a running session
			String sessionId = request.getParameter("sessionId");
			if (sessionId==null || !transactionManager.isSession(sessionId)) {
				response.sendError(403);
				return true;
			}
			// One line per open notify stream, in the format written by SessionNotifier.dump.
			response.setContentType("text/plain");
	    PrintWriter w = response.getWriter();
	    StringBuffer buf = new StringBuffer();
	    transactionManager.dump(buf);
	    w.println(buf.toString());
	    w.flush();
	    return true;
		}
		return false;
	}
	
	/**
	 * Transaktionsstatistik
	 * @param request
	 * @param response
	 */
	protected boolean serviceTransactionStatistics(HttpServletRequest request, HttpServletResponse response) throws IOException {
		// Handles func=transstat, which answers with the JSON object from
		// writeTransactionStatistics.
		String f = request.getParameter("func");
		if (f!=null && f.equals("transstat")) {
			response.setContentType("application/json");
	    PrintWriter w = response.getWriter();
	    StringBuffer buf = new StringBuffer();
	    writeTransactionStatistics(w);
	    w.println(buf.toString());
	    w.flush();
	    return true;
		}
		return false;
	}
	
	/**
	 * (non-Javadoc)
	 * @see javax.servlet.http.HttpServlet#service(javax.servlet.http.HttpServletRequest, javax.servlet.http.HttpServletResponse)
	 */
	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response)	throws ServletException, IOException {
		// getContentLength reports -1 when the length is unknown.
		log("request "+request.getContentLength());
		// serviceTransaction goes first because it claims every multipart request regardless of
		// func. Each handler returns true once it has answered, and a func no handler claims goes
		// to the parent class.
		if (serviceTransaction(request, response)) {
			return;
		}
		if (serviceAsyncTransaction(request, response)) {
			return;
		}
		if (serviceDownload(request, response)) {
			return;
		}
		if (serviceLogin(request, response)) {
			return;
		}
		if (serviceLogout(request, response)) {
			return;
		}
		try {
			if (serviceNotifier(request, response)) {
				return;
			}
			if (serviceStatistics(request, response)) {
				return;
			}
			if (serviceTransactionStatistics(request, response)) {
				return;
			}
		} catch (CloneNotSupportedException ex) {
			// cache.clone in runNotifier can throw CloneNotSupportedException, which is wrapped
			// here because service may only throw ServletException or IOException.
			throw new ServletException(ex);
		}
		
		super.service(request, response);
	}
	
	/**
	 * Hängt einen TransactionListener ein.
	 * @param l Listener
	 */
	public void addTransactionListener(ITransactionListener l) {
		// Only works between init and destroy. The listener receives every notified transaction
		// and every heartbeat byte, and is dropped when the manager shuts down.
		transactionManager.addTransactionListener(l);
	}
	
	/**
	 * Hängt einen TransactionListener aus.
	 * @param l Listener
	 */
	public void removeTransactionListener(ITransactionListener l) {
		transactionManager.removeTransactionListener(l);
	}
	
}

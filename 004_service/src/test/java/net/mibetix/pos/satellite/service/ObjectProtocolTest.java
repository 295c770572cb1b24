package net.mibetix.pos.satellite.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.google.gson.JsonObject;

import de.mibetix.pos.beans.Profession;
import de.mibetix.pos.beans.User;
import de.mibetix.pos.db.beans.TableRow;
import de.mibetix.pos.db.transactions.TReadPaymentStatistics2;
import de.mibetix.pos.db.transactions.TSqlSelect;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.nio.charset.StandardCharsets;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import net.taldatec.client.IObjEventListener;
import net.taldatec.client.ObjEvent;
import net.taldatec.client.TransactionHandler;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IDocStore;
import net.taldatec.transaction.IPropertySource;
import net.taldatec.transaction.TDownload;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TSession;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.MultiThreadedHttpConnectionManager;
import org.apache.commons.httpclient.methods.PostMethod;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.Timeout;
import org.junit.jupiter.api.extension.ExtendWith;

/**
 * The Java-object protocol through the client library: func=login gives a session, the
 * TransactionHandler follows func=notify (cache first, then the transactions of other clients),
 * func=transact / async / down run while the notifier runs, func=stat and func=transstat report,
 * and func=logout ends the notifier and with it the session.
 */
@ExtendWith(PosServerExtension.class)
@Timeout(60)
class ObjectProtocolTest {

	private static PosServer pos;
	private static String url;
	private static final HttpClient http = new HttpClient(new MultiThreadedHttpConnectionManager());

	@BeforeAll
	static void boot(PosServer server) {
		pos = server;
		// set by PosServer for jetty-env.xml
		url = "http://127.0.0.1:" + System.getProperty("jetty.http.port") + "/pos";
	}

	/** A logged-in client: its session, its notifier handler and the events the handler fired. */
	private record Client(TSession session, TransactionHandler handler, BlockingQueue<ObjEvent> events) {
	}

	@Test
	void notifierCarriesTheCacheAndOtherClientsTransactions() throws Exception {
		Client a = connect();
		Client b = connect();
		try {
			assertNotNull(a.handler().getCache().getCacheTable(Profession.class.getName()));

			// a reads its user through func=transact
			TRead read = adminRead(a.session());
			User user = assertInstanceOf(User.class, transact(a.session(), read));
			assertEquals("admin", user.getPassword());

			// a stores a row with notify: it is in the database, and b's notifier brings the transaction
			Profession p = new Profession();
			p.setTenantNo(1);
			p.setCompanyNo(1);
			p.setDepartmentNo(1);
			p.setProfessionNo(2001);
			p.setProfessionNm("Barista");
			TInsert insert = new TInsert();
			insert.setRow(p);
			insert.setNotify(true);
			assertInstanceOf(Profession.class, transact(a.session(), insert));
			ObjEvent e = next(b, 6);
			Profession replayed = (Profession) ((TInsert) e.getTransaction()).getRow();
			assertEquals("Barista", replayed.getProfessionNm());

			TRead again = new TRead();
			Profession pk = new Profession();
			pk.setTenantNo(1);
			pk.setCompanyNo(1);
			pk.setDepartmentNo(1);
			pk.setProfessionNo(2001);
			again.setKey(pk);
			again.setRow(new Profession());
			assertEquals("Barista", ((Profession) transact(b.session(), again)).getProfessionNm());
			// storing it twice fails: the server answers with the TransactException, free of the driver's classes
			PostMethod dup = post("transact", insert);
			assertEquals(200, dup.getStatusCode());
			byte[] answer = dup.getResponseBody();
			dup.releaseConnection();
			assertFalse(new String(answer, StandardCharsets.ISO_8859_1).contains("org.apache.derby"));
			assertInstanceOf(TransactException.class, new ObjectInputStream(new ByteArrayInputStream(answer)).readUnshared());

			// func=stat lists both running notifiers, to a running session
			String stat = pos.post("func", "stat", "sessionId", a.session().getSessionId()).body();
			assertTrue(stat.contains(";" + a.session().getSessionId() + ";") && stat.contains(";" + b.session().getSessionId() + ";"), stat);
		} finally {
			logout(b);
			logout(a);
		}
		// after logout the notifier stream ends (event 2) and the session is gone
		next(a, 2);
		assertEquals(403, status("transact", a.session(), new TRead()));
	}

	@Test
	void asyncStreamsRowsAndDownloadStreamsADocument() throws Exception {
		Client a = connect();
		try {
			TSqlSelect select = new TSqlSelect();
			select.setSql("select login_nm, tenant_no from users where login_nm = 'admin'");
			select.setSession(a.session());
			List<Object> rows = readAll(post("async", select));
			assertEquals(1, rows.size(), rows.toString());
			TableRow row = (TableRow) rows.get(0);
			assertEquals("admin", row.getColumns().get(0).getColumnValue());
			assertEquals(1, row.getColumns().get(1).getColumnValue());

			UserDownload down = new UserDownload();
			down.setSession(a.session());
			PostMethod m = post("down", down);
			try {
				assertEquals("text/plain", m.getResponseHeader("Content-Type").getValue().split(";")[0]);
				assertEquals("user admin", new String(m.getResponseBody(), StandardCharsets.UTF_8));
			} finally {
				m.releaseConnection();
			}

			// func=transstat counts the finished transactions by class
			JsonObject stats = pos.post("func", "transstat").json().getAsJsonObject();
			assertTrue(stats.getAsJsonArray(TSqlSelect.class.getName()).get(0).getAsInt() >= 1, stats.toString());
		} finally {
			logout(a);
		}
	}

	@Test
	void refusesBadLoginsAndUnknownSessions() throws Exception {
		assertEquals(403, pos.post("func", "login", "userType", "1", "userName", "admin", "password", "wrong").status());
		assertEquals(400, pos.post("func", "login", "userName", "admin", "password", "admin").status());
		// a login whose notifier never ran may not transact, and its notifier may run only once
		TSession pending = login();
		TRead read = new TRead();
		assertEquals(403, status("transact", pending, read));
		assertEquals(408, pos.post("func", "notify", "sessionId", "unknown").status());
		// func=stat names the sessions: only to a running one
		assertEquals(403, pos.post("func", "stat").status());
		assertEquals(403, pos.post("func", "stat", "sessionId", "unknown").status());
		assertEquals(403, pos.post("func", "stat", "sessionId", pending.getSessionId()).status());
	}

	@Test
	void refusesObjectsOutsideTheAllowList() throws Exception {
		Client a = connect();
		try {
			// the transactions of a running session, each with a java.io.File more in its serialized
			// form: the server refuses the stream at the File, before any of it runs
			TSession carrying = new CarryingSession(a.session(), new File("x"));
			TRead read = adminRead(a.session());
			assertEquals(400, status("transact", carrying, read));
			TSqlSelect select = new TSqlSelect();
			select.setSql("select login_nm from users where login_nm = 'admin'");
			select.setSession(carrying);
			PostMethod async = post("async", select);
			async.releaseConnection();
			assertEquals(400, async.getStatusCode());
			assertEquals(400, status("down", carrying, new UserDownload()));

			// the same read in the plain session runs, and so does a transaction holding JDK formatters
			assertInstanceOf(User.class, transact(a.session(), read));
			TransactException noTenant = assertInstanceOf(TransactException.class, transact(a.session(), new TReadPaymentStatistics2()));
			assertTrue(noTenant.getMessage().contains("no tenantNo given"), noTenant.getMessage());
		} finally {
			logout(a);
		}
	}

	/** A read of the user admin in the tenant of session. */
	private static TRead adminRead(TSession session) {
		TRead read = new TRead();
		User key = new User();
		key.setTenantNo(session.getClientNo());
		key.setLoginNm("admin");
		read.setKey(key);
		read.setRow(new User());
		return read;
	}

	/** func=login as the client library does; the session it answers. */
	private static TSession login() throws Exception {
		PostMethod login = new PostMethod(url);
		login.addParameter("func", "login");
		login.addParameter("userType", "1");
		login.addParameter("userName", "admin");
		login.addParameter("password", "admin");
		login.addParameter("computerName", "test");
		try {
			assertEquals(200, http.executeMethod(login));
			return (TSession) new ObjectInputStream(login.getResponseBodyAsStream()).readUnshared();
		} finally {
			login.releaseConnection();
		}
	}

	/** Logs in and runs the notifier in a TransactionHandler until the cache has arrived. */
	private static Client connect() throws Exception {
		TSession session = login();
		PostMethod notify = new PostMethod(url);
		notify.addParameter("func", "notify");
		notify.addParameter("sessionId", session.getSessionId());
		BlockingQueue<ObjEvent> events = new LinkedBlockingQueue<ObjEvent>();
		// the notifier keeps its connection: one client of its own
		TransactionHandler handler = new TransactionHandler(new HttpClient(), notify, new IObjEventListener() {
			public boolean hasInterestIn(ObjEvent e) {
				return e.getType() != 5;
			}

			public void processObjEvent(ObjEvent e) {
				events.add(e);
			}
		}, null, false);
		handler.setDaemon(true);
		handler.start();
		Client c = new Client(session, handler, events);
		assertNotNull(next(c, 4).getCache());
		return c;
	}

	/** The next event of the type, skipping others; fails after 10 s. */
	private static ObjEvent next(Client c, int type) throws InterruptedException {
		long end = System.currentTimeMillis() + 10000;
		ObjEvent e;
		while ((e = c.events().poll(end - System.currentTimeMillis(), TimeUnit.MILLISECONDS)) != null) {
			if (e.getType() == type) {
				return e;
			}
		}
		throw new AssertionError("no event " + type);
	}

	private static void logout(Client c) throws Exception {
		assertEquals(200, pos.post("func", "logout", "sessionId", c.session().getSessionId()).status());
	}

	/** func=transact of t in the session; the object the server answered. */
	private static Object transact(TSession session, Transaction t) throws Exception {
		t.setSession(session);
		PostMethod m = post("transact", t);
		try {
			assertEquals(200, m.getStatusCode());
			return new ObjectInputStream(m.getResponseBodyAsStream()).readUnshared();
		} finally {
			m.releaseConnection();
		}
	}

	private static int status(String func, TSession session, Transaction t) throws Exception {
		t.setSession(session);
		PostMethod m = post(func, t);
		m.releaseConnection();
		return m.getStatusCode();
	}

	/** Posts func with the transaction as Base64 of its serialized form; the executed method. */
	private static PostMethod post(String func, Serializable t) throws IOException {
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		try (ObjectOutputStream oout = new ObjectOutputStream(bout)) {
			oout.writeUnshared(t);
		}
		PostMethod m = new PostMethod(url);
		m.addParameter("func", func);
		m.addParameter("transaction", Base64.getEncoder().encodeToString(bout.toByteArray()));
		http.executeMethod(m);
		return m;
	}

	/** Every object of the answer until the stream ends. */
	private static List<Object> readAll(PostMethod m) throws Exception {
		List<Object> l = new ArrayList<Object>();
		try (InputStream in = m.getResponseBodyAsStream(); ObjectInputStream oin = new ObjectInputStream(in)) {
			while (true) {
				l.add(oin.readUnshared());
			}
		} catch (EOFException end) {
			return l;
		} finally {
			m.releaseConnection();
		}
	}

	/** A copy of a session whose serialized form holds one object more. */
	static class CarryingSession extends TSession {
		private static final long serialVersionUID = 1L;
		private final Serializable carried;

		CarryingSession(TSession session, Serializable carried) {
			setSessionId(session.getSessionId());
			setLoginTs(session.getLoginTs());
			setIpAddress(session.getIpAddress());
			setClientNo(session.getClientNo());
			setUserName(session.getUserName());
			setComputerName(session.getComputerName());
			setUserId(session.getUserId());
			this.carried = carried;
		}
	}

	/** A download of the tenant's user admin as text, read in prepareMetadata. */
	static class UserDownload extends TDownload {
		private static final long serialVersionUID = 1L;
		private String loginNm;

		public void initProperties(IPropertySource props) {
		}

		public void prepareMetadata(Connection c, Cache cache) throws TransactException {
			try (PreparedStatement ps = c.prepareStatement("select login_nm from users where tenant_no=? and login_nm=?")) {
				ps.setInt(1, getSession().getClientNo());
				ps.setString(2, "admin");
				try (ResultSet r = ps.executeQuery()) {
					loginNm = r.next() ? r.getString(1) : null;
				}
			} catch (SQLException ex) {
				throw new TransactException(ex);
			}
		}

		public String getMimeType() {
			return "text/plain";
		}

		public void executeDownload(Connection c, Cache cache, IDocStore docStore, OutputStream out) throws IOException {
			out.write(("user " + loginNm).getBytes(StandardCharsets.UTF_8));
		}

		public Serializable executeSQL(Connection c, Cache cache) {
			return null;
		}

		public Serializable executeCache(Cache cache) {
			return null;
		}
	}
}

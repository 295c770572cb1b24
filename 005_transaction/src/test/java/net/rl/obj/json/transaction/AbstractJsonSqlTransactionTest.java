/*
 * Checks AbstractJsonSqlTransaction.execute against a named in-memory Derby database, without the
 * webapp. TInsertNote inserts one row and then throws the exception it was built with, if it has
 * one. DerbyResponder opens plain connections and records each one handed back. Every test starts
 * on an emptied notes table and afterwards counts rows on a separate connection, so only committed
 * rows are seen. The tests pass null as the session, which TInsertNote never reads.
 */
package net.rl.obj.json.transaction;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.Transaction;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Runs a small transaction against an in-memory Derby: its insert is committed when executeSql
 * returns, rolled back when it throws, and the connection is handed back either way.
 */
class AbstractJsonSqlTransactionTest {

	/**
	 * create=true lets the first connection create the in-memory database; every connection in the
	 * class reaches that same database by this name.
	 */
	private static final String URL = "jdbc:derby:memory:jsonsql;create=true";

	/** Inserts one row, then fails if asked to. */
	static class TInsertNote extends AbstractJsonSqlTransaction {
		private static final long serialVersionUID = 1L;
		/**
		 * Null for a normal run; otherwise it is thrown after the insert, leaving an uncommitted
		 * row for execute to roll back.
		 */
		private final Exception failure;

		TInsertNote(Exception failure) {
			this.failure = failure;
		}

		@Override
		public void executeSql(Session session, IResponder responder, Connection connection) throws Exception {
			PreparedStatement ps = null;
			try {
				ps = connection.prepareStatement("insert into notes (note_nm) values (?)");
				ps.setString(1, "n1");
				ps.executeUpdate();
			} finally {
				// The statement is closed before the failure is thrown, so only the rollback is
				// left for execute to do.
				close(ps);
			}
			if (failure != null) {
				throw failure;
			}
		}

		@Override
		public boolean requiresSession() {
			// No session is needed, since the tests call execute with a null session.
			return false;
		}

		@Override
		public String getSessionHash() {
			return null;
		}

		@Override
		public void setSessionHash(String hash) {
		}
	}

	/** Opens Derby connections and records the ones handed back. */
	static class DerbyResponder implements IResponder {
		/**
		 * Every connection passed to closeConnection, in call order; both tests expect exactly
		 * one.
		 */
		final List<Connection> closed = new ArrayList<Connection>();

		public Connection openConnection() throws SQLException {
			return DriverManager.getConnection(URL);
		}

		public void closeConnection(Connection connection) {
			closed.add(connection);
			try {
				connection.close();
			} catch (SQLException ex) {
				// Derby refuses to close a connection with an open transaction; the test sees it
				// as a connection that is still open.
			}
		}

		/**
		 * The remaining members are not used by execute and answer null, the given default, or
		 * nothing.
		 */
		public String getProperty(String key) { return null; }
		public String getProperty(String key, String dflt) { return dflt; }
		public Boolean getProperty(String key, Boolean dflt) { return dflt; }
		public int getIntProperty(String key, int dflt) { return dflt; }
		public void respond(Object obj) { }
		public Cache getCache() { return null; }
		public Serializable executeAgent(Transaction trans) { return null; }
		public Serializable executeAgentAsync(AsyncTransaction trans, IAsyncResultListener listener) { return null; }
		public InputStream getResourceContent(String resource) { return null; }
		public OutputStream getResponseStream(String string) { return null; }
		public void setHeader(HashMap<String, String> hdrInfo) { }
	}

	@BeforeAll
	static void createTable() throws SQLException {
		// An uncommitted row would otherwise block the count for a minute.
		System.setProperty("derby.locks.waitTimeout", "2");
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement()) {
			st.execute("create table notes (note_nm varchar(20))");
		}
	}

	@BeforeEach
	void emptyTable() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement()) {
			// Each test starts with no rows, so the counts of 1 and 0 belong to that test alone.
			st.execute("delete from notes");
		}
	}

	private static int countNotes() throws SQLException {
		try (Connection c = DriverManager.getConnection(URL); Statement st = c.createStatement();
				ResultSet rs = st.executeQuery("select count(*) from notes")) {
			// count(*) always answers exactly one row.
			rs.next();
			return rs.getInt(1);
		}
	}

	@Test
	void commitsWhenExecuteSqlReturns() throws Exception {
		DerbyResponder responder = new DerbyResponder();
		// A null failure lets executeSql return, so execute must commit and hand back its one
		// connection.
		new TInsertNote(null).execute(null, responder);

		assertEquals(1, responder.closed.size());
		// Derby refuses to close a connection while a transaction is open, so a closed connection
		// also shows that the commit ended the transaction.
		assertTrue(responder.closed.get(0).isClosed());
		assertEquals(1, countNotes());
	}

	@Test
	void rollsBackAndRethrowsWhenExecuteSqlFails() throws Exception {
		DerbyResponder responder = new DerbyResponder();
		Exception failure = new IllegalStateException("no drawer");

		// execute must rethrow the very same exception object, not a wrapper.
		Exception thrown = assertThrows(Exception.class, () -> new TInsertNote(failure).execute(null, responder));

		assertSame(failure, thrown);
		assertEquals(1, responder.closed.size());
		assertTrue(responder.closed.get(0).isClosed());
		// Zero rows shows the insert was rolled back before the connection was handed back.
		assertEquals(0, countNotes());
	}
}

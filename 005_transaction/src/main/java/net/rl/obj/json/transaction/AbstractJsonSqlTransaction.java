package net.rl.obj.json.transaction;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

/**
 * Base of the JSON transactions that work on the database: execute opens a connection from the
 * responder, runs executeSql in one database transaction and hands the connection back.
 */
public abstract class AbstractJsonSqlTransaction implements IJsonTransaction {
	private static final long serialVersionUID = 1L;

	/**
	 * Does the work of the transaction on the given connection; auto-commit is off, the commit is
	 * done by execute.
	 */
	public abstract void executeSql(Session session, IResponder responder, Connection connection) throws Exception;

	/**
	 * Commits when executeSql returns normally; on an exception the work is rolled back and the
	 * exception is passed on to the caller.
	 */
	@Override
	public void execute(Session session, IResponder responder) throws Exception {
		Connection c = null;
		try {
			c = responder.openConnection();
			// With auto-commit off, every statement of executeSql is committed or rolled back
			// together.
			c.setAutoCommit(false);
			executeSql(session, responder, c);
			c.commit();
		} catch (Exception ex) {
			if (c != null) {
				try {
					// A failing rollback is only printed, so the caller still gets the original
					// exception.
					c.rollback();
				} catch (SQLException rex) {
					rex.printStackTrace();
				}
			}
			throw ex;
		} finally {
			// c is null when openConnection threw; nothing is handed back then.
			if (c != null) {
				responder.closeConnection(c);
			}
		}
	}

	/**
	 * Null is ignored and a failing close is only printed, so these can run in a finally block
	 * without hiding an earlier exception.
	 */
	protected void close(PreparedStatement o) {
		if (o != null) try {
			o.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	protected void close(ResultSet o) {
		if (o != null) try {
			o.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}
}

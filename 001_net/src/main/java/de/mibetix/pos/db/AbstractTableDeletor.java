/*
 * Deletes the rows of one cache table that a table implementation selects: deleteRows looks up the
 * cache table by class name, appends the implementation's unprefixed where clause after WHERE,
 * binds its parameters from index 1 and executes the statement.
 */
package de.mibetix.pos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;

public abstract class AbstractTableDeletor {

	private Cache cache;

	private String className;

	private ITableImpl tableImpl;

	/**
	 * @param cache
	 * @param className
	 * @param tableImpl
	 */
	public AbstractTableDeletor(Cache cache, String className, ITableImpl tableImpl) {
		super();
		this.cache = cache;
		this.className = className;
		this.tableImpl = tableImpl;
	}

	/**
	 * @param con
	 */
	public void deleteRows(Connection con) throws TransactException {

		CacheTable ct = cache.getCacheTable(className);

		// No space follows WHERE here, so the clause must begin with one, as the company-level
		// clause does; passing null leaves column names unprefixed.
		String sql = "DELETE FROM " + ct.getTableName() + " WHERE" + tableImpl.getWhereClause(null);
		PreparedStatement ps = null;
		try {
			System.err.println(sql);

			ps = con.prepareStatement(sql);
			int qp = 1;
			qp = tableImpl.setParameters(ps, qp);

			ps.executeUpdate();
		} catch (SQLException e) {
			throw new TransactException(e);
		} catch (SecurityException e) {
			throw new TransactException(e);
		} catch (IllegalArgumentException e) {
			throw new TransactException(e);
		} finally {
			close(ps);
		}
	}

	/**
	 * Close a statement
	 * 
	 * @param ps
	 *            the statement to close
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null) {
			try {
				ps.close();
			} catch (SQLException e) {
			}
		}
	}

}

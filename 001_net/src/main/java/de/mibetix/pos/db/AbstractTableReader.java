/*
 * Reads the rows of one cache table that a table implementation selects and hands each row to
 * processRow. getRows builds a SELECT over the table aliased t, using the implementation's where
 * clause prefixed with that alias, and binds the parameters. For each result row it fills a fresh
 * object from makeRow before passing it on.
 */
package de.mibetix.pos.db;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;

public abstract class AbstractTableReader {

	private Cache cache;

	private String className;

	private ITableImpl tableImpl;

	/**
	 * @param cache
	 * @param className
	 * @param tableImpl
	 */
	public AbstractTableReader(Cache cache, String className, ITableImpl tableImpl) {
		super();
		this.cache = cache;
		this.className = className;
		this.tableImpl = tableImpl;
	}

	/**
	 * Return true to stop reading; getRows then returns true at once, and the finally block still
	 * closes the result set and statement.
	 */
	public abstract boolean processRow(TRow row);

	/**
	 * @param con
	 * @return true, falls die Verarbeitung vorzeitig durch processRow beendet wurde. sonst false.
	 */
	public boolean getRows(Connection con) throws TransactException {

		CacheTable ct = cache.getCacheTable(className);

		String sql = "SELECT " + ct.getColumnList("t") + " FROM " + ct.getTableName() + " t WHERE" + tableImpl.getWhereClause("t");
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			System.err.println("*****************************************************************************************************");
			System.err.println(sql);

			ps = con.prepareStatement(sql);
			int qp = 1;
			qp = tableImpl.setParameters(ps, qp);

			rs = ps.executeQuery();
			while (rs.next()) {

				TRow row = tableImpl.makeRow();
				// Columns are read into the row starting at result column 1, in the order of the
				// column list used in the SELECT.
				ct.getResult(row, rs, 1);

				if (processRow(row)) {

					// die Verarbeitung ist vorzeitig abgebrochen
					return true;

				}

			}
			// Reached only when every row was processed without a stop request, including when no
			// row matched.
			return false;
		} catch (SQLException e) {
			throw new TransactException(e);
		} catch (SecurityException e) {
			throw new TransactException(e);
		} catch (IllegalArgumentException e) {
			throw new TransactException(e);
		} catch (NoSuchMethodException e) {
			throw new TransactException(e);
		} catch (IllegalAccessException e) {
			throw new TransactException(e);
		} catch (InvocationTargetException e) {
			throw new TransactException(e);
		} finally {
			close(rs);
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

	/**
	 * Close a result set
	 * 
	 * @param rs
	 *            the result set to close
	 */
	protected void close(ResultSet rs) {
		if (rs != null) {
			try {
				rs.close();
			} catch (SQLException e) {
			}
		}
	}

}

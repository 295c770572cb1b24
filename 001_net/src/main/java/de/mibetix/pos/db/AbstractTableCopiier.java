package de.mibetix.pos.db;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.CacheTableColumn;
import net.taldatec.transaction.TransactException;

/**
 * Copies rows from the source cache table into the sink cache table with one INSERT ... SELECT
 * statement, filtered by the subclass where clause.
 */
public abstract class AbstractTableCopiier {

	private Cache cache;

	private String srcClassName;

	private String sinkClassName;

	private Vector<String> valueNames = new Vector<String>();

	/**
	 * @param cache
	 * @param srcClassName
	 * @param sinkClassName
	 */
	public AbstractTableCopiier(Cache cache, String srcClassName, String sinkClassName) {
		super();
		this.cache = cache;
		this.srcClassName = srcClassName;
		this.sinkClassName = sinkClassName;
	}

	/**
	 * Returns a source-side SQL expression for a sink column, or null to copy the column of the
	 * same key from the source.
	 */
	protected abstract String getAlternateName(String columnName);

	protected abstract String getWhereClause();

	/**
	 * Binds the parameters needed by the alternate expression for valueName, starting at qp, and
	 * returns the next free index.
	 */
	protected abstract int setValue(PreparedStatement ps, int qp, String valueName) throws SQLException;

	protected abstract int setParameters(PreparedStatement ps, int qp) throws SQLException;

	/**
	 * Always returns false when it completes; any SQL failure is rethrown as TransactException.
	 */
	public boolean copy(Connection con) throws TransactException {

		CacheTable srcCt = cache.getCacheTable(srcClassName);
		CacheTable sinkCt = cache.getCacheTable(sinkClassName);

		String srcList = "";
		String srcSep = "";
		String sinkList = "";
		String sinkSep = "";

		// The list is cleared on every call because the instance may copy more than once and the
		// names must match this call's statement.
		valueNames.clear();

		for (String cn : sinkCt.getCacheTableColumns().keySet()) {

			CacheTableColumn sinkCol = sinkCt.getCacheTableColumns().get(cn);

			// hat die Spalte einen alternativen Namen?
			String altName = this.getAlternateName(sinkCol.getColumnName());

			if (altName != null) {

				// fülle mit der alternativen Spalte
				sinkList += sinkSep + sinkCol.getColumnName();
				sinkSep = ",";
				srcList += srcSep + altName;
				srcSep = ",";

				// merke diesen Spaltennamen 
				valueNames.add(sinkCol.getColumnName());

			} else {

				// suche den Column Namen in der Quelltabelle
				CacheTableColumn srcCol = srcCt.getCacheTableColumns().get(cn);

				// Sink columns with no alternate name and no source column of the same key are
				// left out of both lists, so the database fills them with its own defaults.
				if (srcCol == null) {

					// die Spalte ist nicht in der Quelltabelle - ignoriere sie
					continue;

				}

				// fülle mit "dem einfachen" Namem
				sinkList += sinkSep + sinkCol.getColumnName();
				sinkSep = ",";
				srcList += srcSep + srcCol.getColumnName();
				srcSep = ",";

			}

		}

		String sql = "INSERT INTO " + sinkCt.getTableName() + "(" + sinkList + ") SELECT " + srcList + " FROM " + srcCt.getTableName() + " WHERE " + this.getWhereClause();
		PreparedStatement ps = null;
		ResultSet rs = null;
		try {
			System.err.println(sql);

			ps = con.prepareStatement(sql);
			int qp = 1;
			// erst mal die speziellen Values
			for (String valueName : valueNames) {
				qp = this.setValue(ps, qp, valueName);
			}

			// dann die Parameter Werte
			qp = this.setParameters(ps, qp);

			ps.executeUpdate();
			return false;
		} catch (SQLException e) {
			throw new TransactException(e);
		} catch (SecurityException e) {
			throw new TransactException(e);
		} catch (IllegalArgumentException e) {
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

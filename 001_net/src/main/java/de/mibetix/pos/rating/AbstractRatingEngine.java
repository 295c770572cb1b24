/*
 * Runs as a background thread that rebuilds a rater and a stats object from the database about
 * once a minute and swaps them in for readers. Each pass builds fresh instances through the
 * subclass factories, populates them over one connection from the servlet provider, and installs
 * each through the replace methods, which register the new object as a transaction listener and
 * drop the old one. reload() and shutDown() wake the thread early through the loadSem monitor,
 * while other threads read the current objects through getRater() and getStats().
 */
package de.mibetix.pos.rating;

import de.mibetix.pos.db.ITableImpl;

import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TRow;
import net.taldatec.transaction.TransactException;

public abstract class AbstractRatingEngine extends Thread {

    /**
     * Checked at the top of each loop pass; once shutDown() sets it, the thread finishes its
     * current pass, clears rater and stats, and exits.
     */
    private boolean stop = false;

    private Object loadSem = new Object();

    /**
     * Records a wake request under loadSem, so a reload() that arrives while a rebuild is running
     * is not lost: the next wait is skipped instead.
     */
    private boolean wakePending = false;

    private IServletProvider servlet;

    protected Cache cache;

    /**
     * One-element holder that also serves as the lock for reading and swapping the current rater;
     * aStats works the same way for stats.
     */
    private AbstractRater[] aRaters = new AbstractRater[1];

    private AbstractStats[] aStats = new AbstractStats[1];

    public AbstractRatingEngine(IServletProvider servlet) {
        this.servlet = servlet;
        this.cache = servlet.getCache();
        // These first instances are stored without being registered as transaction listeners,
        // because registration happens only in replaceRater and replaceStats. Both factories run
        // here, before any subclass constructor has assigned its own fields.
        synchronized (this.aRaters) {
            this.aRaters[0] = this.createRater();
        }
        synchronized (this.aStats) {
            this.aStats[0] = this.createStats();
        }
    }

    /**
     * Closes quietly: null is ignored and a SQLException from close is swallowed, so cleanup in a
     * finally block cannot hide the original exception.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException sq_ex) {
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException sq_ex) {
            }
        }
    }

    public Vector<TRow> getRows(Connection c, CacheTable ct, ITableImpl tableImpl, String sql)
        throws SQLException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, TransactException {
        Vector<TRow> rows = new Vector<TRow>();

        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            System.err.println(sql);
            ps = c.prepareStatement(sql);
            int qp = 1;
            // Binds the table's parameters starting at index 1; the next index it returns is not
            // used afterwards.
            qp = tableImpl.setParameters(ps, qp);
            r = ps.executeQuery();
            while (r.next()) {
                TRow row = tableImpl.makeRow();
                // Fills each row from column 1 of the result set; a query with no rows yields an
                // empty vector, not null.
                ct.getResult(row, r, 1);
                rows.add(row);
            }
        } finally {
            this.close(r);
            this.close(ps);
        }

        return rows;
    }

    public Vector<TRow> getRows(Connection c, String className, ITableImpl tableImpl)
        throws SQLException, SecurityException, IllegalArgumentException, NoSuchMethodException, IllegalAccessException, InvocationTargetException, TransactException {
        CacheTable ct = this.cache.getCacheTable(className);
        // WHERE is appended with no trailing space, so the text from getWhereClause must start
        // with whitespace and be non-empty for the SQL to parse.
        String sql =
            new StringBuilder("SELECT ").append(ct.getColumnList("t")).append(" FROM ").append(ct.getTableName()).append(" t WHERE")
                .append(tableImpl.getWhereClause(null)).toString();
        return this.getRows(c, ct, tableImpl, sql);
    }

    protected abstract AbstractStats createStats();

    public AbstractStats getStats() {
        AbstractStats stats = null;
        synchronized (this.aStats) {
            stats = this.aStats[0];
        }
        return stats;
    }

    public void replaceStats(AbstractStats stats) {
        synchronized (this.aStats) {
            // The new listener is added before the old one is removed, all under the holder lock,
            // so getStats() returns either the old object or the new one.
            this.servlet.addTransactionListener(stats);
            if (this.aStats[0] != null) {
                this.servlet.removeTransactionListener(this.aStats[0]);
            }
            this.aStats[0] = stats;
        }
    }

    protected abstract AbstractRater createRater();

    public AbstractRater getRater() {
        AbstractRater rater = null;
        synchronized (this.aRaters) {
            rater = this.aRaters[0];
        }
        return rater;
    }

    public void replaceRater(AbstractRater rater) {
        synchronized (this.aRaters) {
            this.servlet.addTransactionListener(rater);
            if (this.aRaters[0] != null) {
                this.servlet.removeTransactionListener(this.aRaters[0]);
            }
            this.aRaters[0] = rater;
        }

    }

    /**
     * Requests an immediate rebuild; several calls made while one rebuild runs collapse into a
     * single extra pass.
     */
    public void reload() {
        synchronized (loadSem) {
            this.wakePending = true;
            loadSem.notifyAll();
        }
    }

    public void run() {

        while (!this.stop) {
            if (!this.stop) {
                // Fresh objects are built on every pass, and the installed ones stay in use until
                // the new ones are populated.
                AbstractRater rater = this.createRater();
                AbstractStats stats = this.createStats();

                Connection c = null;
                try {

                    c = this.servlet.getConnection();
                    rater.populate(c);
                    // Each object is swapped in only after its own populate succeeds. If
                    // stats.populate throws, the new rater is already live, the old stats remain,
                    // and the error is only printed.
                    this.replaceRater(rater);
                    stats.populate(c);
                    this.replaceStats(stats);
                } catch (Exception ex) {
                    ex.printStackTrace();
                } finally {
                    // Runs even when getConnection threw, in which case c is still null.
                    this.servlet.closeConnection(c);
                }
            }
            // rebuild once a minute, or earlier when reload() or shutDown() wakes us
            synchronized (loadSem) {
                try {
                    // A pending wake skips the wait. An InterruptedException is swallowed and the
                    // loop goes on, and the flag is cleared however the wait ended.
                    if (!this.wakePending) {
                        loadSem.wait(60000);
                    }
                } catch (InterruptedException e) {
                }
                this.wakePending = false;
            }

        }
        // Once the loop ends, the current rater and stats are deregistered and set to null, so
        // getRater() and getStats() then return null.
        synchronized (this.aRaters) {
            if (this.aRaters[0] != null) {
                this.servlet.removeTransactionListener(this.aRaters[0]);
            }
            this.aRaters[0] = null;
        }

        synchronized (this.aStats) {
            if (this.aStats[0] != null) {
                this.servlet.removeTransactionListener(this.aStats[0]);
            }
            this.aStats[0] = null;
        }
    }

    public void shutDown() {
        // stop is set before the thread is woken, so the loop ends at its next check; a rebuild
        // already in progress completes first.
        this.stop = true;
        synchronized (loadSem) {
            this.wakePending = true;
            loadSem.notifyAll();
        }
    }

}

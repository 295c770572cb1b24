/*
 * Streams the rows of a caller-supplied query to an IAsyncResultListener as TableRow objects. Each
 * row holds a zero-based row position and a map from zero-based column position to
 * ResultSetColumnData. Values are typed by JDBC column type: INTEGER gives an Integer, TIMESTAMP a
 * Timestamp, and every other type its string form. execute, the JSON entry point, only responds
 * with a fixed message, and executeCache only logs one. Rows are therefore produced only through
 * executeSQL.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.beans.ResultSetColumnData;
import de.mibetix.pos.db.beans.TableRow;

import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.LinkedHashMap;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TSqlSelect extends AsyncTransaction implements IJsonTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private String sql;

    public TSqlSelect() {
    }

    public String getSessionHash() {
        return sessionHash;
    }

    public void setSessionHash(String sessionHash) {
        this.sessionHash = sessionHash;
    }

    public boolean requiresSession() {
        return true;
    }

    @Override
    public void executeSQL(Connection connection, Cache cache, IAsyncResultListener l) throws TransactException {
        PreparedStatement ps = null;
        ResultSet rs = null;
        try {
            System.err.println(sql);
            LinkedHashMap<Integer, ResultSetColumnData> columns = null;
            ps = connection.prepareStatement(sql);
            rs = ps.executeQuery();
            ResultSetMetaData rmd = rs.getMetaData();
            // Numbers rows in delivery order starting at 0, so the third row gets pos 2.
            int cnt = 0;
            while (rs.next()) {
                TableRow row = new TableRow();
                row.setPos(cnt++);
                // A fresh column map for each row, so a listener that keeps earlier rows does not
                // see them overwritten.
                columns = new LinkedHashMap<Integer, ResultSetColumnData>();
                row.setColumns(columns);
                for (int c = 0; c < rmd.getColumnCount(); c++) {
                    ResultSetColumnData rscd = new ResultSetColumnData();
                    columns.put(new Integer(c), rscd);
                    int sqlType = rmd.getColumnType(c + 1);
                    rscd.setColumnPosition(new Integer(c));
                    // getObject tests for SQL null first, because getInt would return 0 for a
                    // null. A null column keeps its position entry but gets no value.
                    if (rs.getObject(c + 1) != null) {
                        switch (sqlType) {
                        case java.sql.Types.INTEGER:
                            rscd.setColumnValue(new Integer(rs.getInt(c + 1)));
                            break;
                        case java.sql.Types.TIMESTAMP:
                            rscd.setColumnValue(rs.getTimestamp(c + 1));
                            break;
                        default:
                            rscd.setColumnValue(rs.getString(c + 1));
                            break;
                        }
                    }
                }
                // Unlike TReportSQL, the listener's return value is ignored, so every row is
                // delivered.
                l.processResult(row);
            }
        } catch (SQLException e) {
            throw new TransactException(e);
        } catch (SecurityException e) {
            throw new TransactException(e);
        } catch (IllegalArgumentException e) {
            throw new TransactException(e);
        } catch (IOException e) {
            throw new TransactException(e);
        } finally {
            this.close(rs);
            this.close(ps);
        }
    }

    public void executeCache(Cache cache, IAsyncResultListener l) throws TransactException {
        System.err.println("not implemented");
    }

    @Override
    public void execute(Session session, IResponder response) throws Exception {
        response.respond("not implemented");

    }

    protected void close(PreparedStatement ps) {
        if (ps != null)
            try {
                ps.close();
            } catch (SQLException e) {
            }
    }

    protected void close(ResultSet r) {
        if (r != null)
            try {
                r.close();
            } catch (SQLException e) {
            }
    }

    public String getSql() {
        return sql;
    }

    public void setSql(String sql) {
        this.sql = sql;
    }

}

/*
 * Runs a caller-supplied query only to describe its result columns, returning a map from
 * zero-based column position to MetaResultSetColumnData. Each entry records the position, JDBC
 * type code and column name, plus a Java value whose class marks the type. INTEGER maps to an
 * Integer, TIMESTAMP to a Date and every other type to a String. As in TSql, execute routes
 * through the responder's executeAgent and requires a session. No rows are read.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.beans.MetaResultSetColumnData;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.Date;
import java.util.LinkedHashMap;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TSqlHeaderSelect extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private String sql;

    public TSqlHeaderSelect() {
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
    public void execute(Session session, IResponder response) throws Exception {
        Object result = response.executeAgent(this);
        response.respond(result);
    }

    /**
     * Map keys start at 0 while JDBC metadata is 1-based, so map key c describes metadata column c
     * + 1; a three-column query gives keys 0, 1 and 2. A SQLException is returned as its message
     * string instead of being thrown, so the result is either a map or a String.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            System.err.println(sql);
            LinkedHashMap<Integer, MetaResultSetColumnData> row = null;
            ps = connection.prepareStatement(sql);
            r = ps.executeQuery();
            ResultSetMetaData rmd = r.getMetaData();
            row = new LinkedHashMap<Integer, MetaResultSetColumnData>();
            for (int c = 0; c < rmd.getColumnCount(); c++) {
                MetaResultSetColumnData rscd = new MetaResultSetColumnData();
                row.put(new Integer(c), rscd);
                rscd.setColumnPosition(new Integer(c));
                rscd.setColumnSqlType(rmd.getColumnType(c + 1));
                rscd.setColumnName(rmd.getColumnName(c + 1));
                int sqlType = rmd.getColumnType(c + 1);
                switch (sqlType) {
                case java.sql.Types.INTEGER:
                    rscd.setColumnJavaType(new Integer(0));
                    break;
                case java.sql.Types.TIMESTAMP:
                    rscd.setColumnJavaType(new Date());
                    break;
                // BIGINT, DECIMAL, DATE and all remaining types fall into this branch, so callers
                // see them as String columns.
                default:
                    rscd.setColumnJavaType(new String(""));
                    break;
                }
            }
            // setNotify(true) is set before returning the column map, as in TSql.
            super.setNotify(true);
            return row;
        } catch (SQLException e) {
            return new String(e.getMessage()) + "";
        } catch (SecurityException e) {
            throw new TransactException(e);
        } catch (IllegalArgumentException e) {
            throw new TransactException(e);
        } finally {
            this.close(r);
            this.close(ps);
        }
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

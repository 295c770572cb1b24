/*
 * Executes an update statement supplied through setSql and returns the number of affected rows, on
 * behalf of a JSON session client. execute passes this transaction to the responder's executeAgent
 * and sends back whatever result comes out. requiresSession returns true.
 */
package de.mibetix.pos.db.transactions;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TRead;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class TSql extends TRead implements IJsonTransaction {

    private static final long serialVersionUID = 1L;
    private String sessionHash;
    private String sql;

    public TSql() {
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
     * On success the change is committed here and setNotify(true) is set. The result is the
     * Integer count, for example 3 when three rows changed. A SQLException is not thrown but
     * returned as its message text, so a caller must tell a String result from an Integer one. The
     * ResultSet is never opened, so closing it does nothing.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        PreparedStatement ps = null;
        ResultSet r = null;
        try {
            System.err.println(sql);
            ps = connection.prepareStatement(sql);
            int i = ps.executeUpdate();
            connection.commit();
            super.setNotify(true);
            return new Integer(i);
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

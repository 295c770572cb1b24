/*
 * Loads the terminal rows for one tenant and point-of-sale code and returns them as a Vector of
 * PosTerminal beans. The caller sets tenantNo and posCd before executeSQL runs. executeSQL builds
 * the query from the cache table's column list and table name, then maps each row onto a new bean.
 * It stores the list in returnValue, so a later executeCache call returns that same list without
 * touching the database. terminalCd is held and exposed but takes no part in the query.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosTerminal;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public class TReadTerminals extends Transaction {

    private Integer tenantNo;

    private String posCd;

    private String terminalCd;

    private Serializable returnValue = null;

    private static final long serialVersionUID = 1L;

    public TReadTerminals() {
    }

    /**
     * Both keys are required: a null tenantNo or posCd aborts with error code 14 before any
     * statement is prepared. Table and column names come from the CacheTable registered under the
     * PosTerminal class name, aliased "t". The two keys are bound as parameters in order, 1 for
     * the tenant and 2 for the pos code. No matching rows yield an empty Vector, not null.
     */
    public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
        if (this.getTenantNo() == null) {
            throw new TransactException(14, "no tenantNo given");
        }
        if (this.getPosCd() == null) {
            throw new TransactException(14, "no posCd given");
        }
        PreparedStatement ps = null;
        ResultSet r = null;
        int qp;
        PosTerminal pD = null;
        Vector<PosTerminal> terminals = new Vector<PosTerminal>();
        try {
            CacheTable ct = cache.getCacheTable(PosTerminal.class.getName());
            String sql = " select " + ct.getColumnList("t");
            sql += " from " + ct.getTableName() + " t";
            sql += " where tenant_no = ? ";
            sql += " and pos_cd = ? ";
            System.err.println("SQL: "+sql);
            ps = connection.prepareStatement(sql);
            qp = 1;
            ps.setInt(qp++, this.getTenantNo());
            ps.setString(qp++, this.getPosCd());
            r = ps.executeQuery();
            while (r.next()) {
                pD = new PosTerminal();
                // Maps the current row onto the bean starting at result column 1, matching the
                // column list placed first in the select.
                ct.getResult(pD, r, 1);
                terminals.add(pD);
            }

            System.err.println(new Date() + ">> SQL: DONE.");
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransactException(14, "reading terminals failed: " + ex);
        } finally {
            this.close(r);
            this.close(ps);
        }
        // Kept so executeCache can hand back the last result; before a successful executeSQL it is
        // null.
        returnValue = terminals;
        return terminals;
    }

    /**
     * A null statement is skipped and close errors are swallowed, so cleanup in a finally block
     * cannot replace an exception already in flight.
     */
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

    public Integer getTenantNo() {
        return tenantNo;
    }

    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Serializable executeCache(Cache cache) throws TransactException {
        return returnValue;
    }

    public String getTerminalCd() {
        return terminalCd;
    }

    public void setTerminalCd(String terminalCd) {
        this.terminalCd = terminalCd;
    }

}

/*
 * Inserts a sales credit balance row after giving it the next free id within its tenant and POS.
 * executeSQL reads the row bean from the inherited getRow and computes the id with getNextId on
 * the same connection. It stores the id on the bean and then hands over to the inherited TInsert
 * logic to write the row. A failure while reading the id is wrapped in TransactException, and the
 * insert is not attempted.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TInsert;
import net.taldatec.transaction.TransactException;

public class TInsertSalesCreditBalance extends TInsert {

    private static final long serialVersionUID = 1L;

    @Override
    public Serializable executeSQL(final Connection conn, final Cache cache) throws TransactException {

        SalesCreditBalance scb = (SalesCreditBalance) getRow();
        try {
            // The id sequence is counted per tenant and POS pair, so different POS codes can reuse
            // the same id values.
            scb.setSalesCreditBalanceId(getNextId(conn, "select max(sales_credit_balance_id) from sales_credit_balance where tenant_no=? and pos_cd=?", scb.getTenantNo(), scb.getPosCd()));
        }
        catch (SQLException e) {
            throw new TransactException(e);
        }

        return super.executeSQL(conn, cache);

    }

    /**
     * Runs the given max query with tenantNo and posCd as its two parameters and returns max plus
     * one. When no row matches, max yields SQL NULL, getInt reads it as 0 and the result is 1; a
     * maximum of 41 gives 42. tenantNo must not be null, because setInt unboxes it.
     */
    protected Integer getNextId(final Connection conn, final String sql, final Integer tenantNo, final String posCd) throws SQLException {

        PreparedStatement ps = null;
        ResultSet r = null;

        try {

            ps = conn.prepareStatement(sql);
            ps.setInt(1, tenantNo);
            ps.setString(2, posCd);
            r = ps.executeQuery();

            // Default that is kept if the query returns no row at all.
            Integer nextId = new Integer(1);
            if (r.next()) nextId = new Integer(r.getInt(1) + 1);

            return nextId;

        }
        finally {
            // The result set is closed before its statement. Each close ignores its own errors, so
            // the id or the original exception still reaches the caller.
            this.close(r);
            this.close(ps);
        }
    }

    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            }
            catch (SQLException e) {
                // swallow
            }
        }
    }

}

/*
 * Restricts the inherited PosChildren query to a single sales_inv_id and yields SalesInv rows,
 * extending the parent's where clause and parameter binding in the same order.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesInv;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class SalesInvImpl extends PosChildren {

    private Integer salesInvId;

    public SalesInvImpl(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider);
        this.salesInvId = salesInvId;
    }

    public TRow makeRow() {
        return new SalesInv();
    }

    public String getWhereClause(String tableAlias) {
        // With alias "s" this adds " and s.sales_inv_id=?". A null alias leaves the column
        // unqualified.
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "sales_inv_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, salesInvId);
        return queryPos;
    }
}

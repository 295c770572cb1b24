/*
 * Restricts the inherited PosChildren query to a single purchase_dln_id and yields PurchaseDln
 * rows. The where clause and the parameter binding both extend the parent's, in the same order.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PurchaseDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class PurchaseDlnImpl extends PosChildren {

    private Integer purchaseDlnId;

    public PurchaseDlnImpl(IPosContextProvider posContextProvider, Integer purchaseDlnId) {
        super(posContextProvider);
        this.purchaseDlnId = purchaseDlnId;
    }

    public TRow makeRow() {
        return new PurchaseDln();
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "purchase_dln_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        // The id is unboxed here, so it must not be null. The returned position is where the next
        // parameter, if any, goes.
        stmt.setInt(queryPos++, purchaseDlnId);
        return queryPos;
    }

}

/*
 * Restricts the inherited PosChildren query to a single purchase_inv_id and yields PurchaseInv
 * rows, extending the parent's where clause and parameter binding in the same order.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PurchaseInv;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class PurchaseInvImpl extends PosChildren {

    private Integer purchaseInvId;

    public PurchaseInvImpl(IPosContextProvider posContextProvider, Integer purchaseInvId) {
        super(posContextProvider);
        this.purchaseInvId = purchaseInvId;
    }

    public TRow makeRow() {
        return new PurchaseInv();
    }

    public String getWhereClause(String tableAlias) {
        // With alias "i" this adds " and i.purchase_inv_id=?". With a null alias the column stays
        // unqualified.
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "purchase_inv_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, purchaseInvId);
        return queryPos;
    }
}

/*
 * Base for record types tied to one purchase invoice. It adds a purchase_inv_id condition to the
 * parent's where clause and binds that id after the parent's parameters, so subclasses only choose
 * the row type.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class PurchaseInvChildren extends PosChildren {

    private Integer purchaseInvId;

    public PurchaseInvChildren(IPosContextProvider posContextProvider, Integer purchaseInvId) {
        super(posContextProvider);
        this.purchaseInvId = purchaseInvId;
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "purchase_inv_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, purchaseInvId);
        return queryPos;
    }

}

/*
 * Base for record types tied to one sales invoice. It appends a sales_inv_id condition to the
 * parent's where clause and binds that id right after the parent's parameters, so subclasses
 * choose only the row type.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class SalesInvChildren extends PosChildren {

    private Integer salesInvId;

    public SalesInvChildren(IPosContextProvider posContextProvider, Integer salesInvId) {
        super(posContextProvider);
        this.salesInvId = salesInvId;
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "sales_inv_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, salesInvId);
        return queryPos;
    }

}

/*
 * Base for record types tied to one sales delivery note. It appends a sales_dln_id condition to
 * the parent's where clause and binds that id after the parent's parameters, so subclasses supply
 * only the row type.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class SalesDlnChildren extends PosChildren {

    private Integer salesDlnId;

    public SalesDlnChildren(IPosContextProvider posContextProvider, Integer salesDlnId) {
        super(posContextProvider);
        this.salesDlnId = salesDlnId;
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "sales_dln_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, salesDlnId);
        return queryPos;
    }

}

/*
 * Base for record types tied to one stock delivery note. It appends a stock_dln_id condition to
 * the parent's where clause and binds that id after the parent's parameters, so subclasses supply
 * only the row type.
 */
package de.mibetix.pos.db;

import java.sql.PreparedStatement;
import java.sql.SQLException;

public abstract class StockDlnChildren extends PosChildren {

    private Integer stockDlnId;

    public StockDlnChildren(IPosContextProvider posContextProvider, Integer stockDlnId) {
        super(posContextProvider);
        this.stockDlnId = stockDlnId;
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "stock_dln_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        stmt.setInt(queryPos++, stockDlnId);
        return queryPos;
    }

}

/*
 * Restricts the inherited PosChildren query to a single stock_dln_id and yields StockDln rows,
 * extending the parent's where clause and parameter binding in the same order.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.StockDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class StockDlnImpl extends PosChildren {

    private Integer stockDlnId;

    public StockDlnImpl(IPosContextProvider posContextProvider, Integer stockDlnId) {
        super(posContextProvider);
        this.stockDlnId = stockDlnId;
    }

    public TRow makeRow() {
        return new StockDln();
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "stock_dln_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        // stockDlnId is unboxed, so it must not be null. The returned index is where any further
        // parameter is bound.
        stmt.setInt(queryPos++, stockDlnId);
        return queryPos;
    }
}

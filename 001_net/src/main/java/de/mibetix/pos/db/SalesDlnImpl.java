/*
 * Restricts the inherited PosChildren query to a single sales_dln_id and yields SalesDln rows,
 * extending the parent's where clause and parameter binding in the same order.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesDln;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class SalesDlnImpl extends PosChildren {

    private Integer salesDlnId;

    public SalesDlnImpl(IPosContextProvider posContextProvider, Integer salesDlnId) {
        super(posContextProvider);
        this.salesDlnId = salesDlnId;
    }

    public TRow makeRow() {
        return new SalesDln();
    }

    public String getWhereClause(String tableAlias) {
        return super.getWhereClause(tableAlias) + " and " + (tableAlias == null ? "" : tableAlias + ".") + "sales_dln_id=?";
    }

    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        // Unboxing means salesDlnId must be non-null. The incremented position is returned for any
        // later binding.
        stmt.setInt(queryPos++, salesDlnId);
        return queryPos;
    }
}

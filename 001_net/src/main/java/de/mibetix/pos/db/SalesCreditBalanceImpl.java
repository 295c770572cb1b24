/*
 * Builds an optional-filter query for SalesCreditBalance rows on top of the PosChildren
 * conditions. Each non-null field adds one coalesce-wrapped equality to the where clause, and
 * setParameters binds the same non-null fields in the same order, so the two methods must change
 * together. The two constructors set separate field groups: one filters by the selling and using
 * sales invoice, the other by session, payment and drawer.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.SalesCreditBalance;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class SalesCreditBalanceImpl extends PosChildren {

    Integer soldBySalesInvId;
    Integer usedBySalesInvId;
    Integer posSessionId; 
    Integer posPaymentId; 
    Integer drawerNo;

    public SalesCreditBalanceImpl(IPosContextProvider posContextProvider, Integer soldBySalesInvId, Integer usedBySalesInvId) {
        super(posContextProvider);
        this.usedBySalesInvId = usedBySalesInvId;
        this.soldBySalesInvId = soldBySalesInvId;
    }

    public SalesCreditBalanceImpl(IPosContextProvider posContextProvider, Integer posSessionId,
            Integer posPaymentId, Integer drawerNo) {
        super(posContextProvider);
        this.posSessionId = posSessionId;
        this.posPaymentId = posPaymentId;
        this.drawerNo = drawerNo;
    }

    /**
     * Null columns compare as 0, or as -1 for drawer_no, so passing 0 or -1 also matches rows
     * where that column is empty. Example: soldBy 7, usedBy null and alias "c" add " AND
     * coalesce(c.sold_by_sales_inv_id,0)=?".
     */
    public String getWhereClause(String tableAlias) {
        String addWhere = ""; String sep = "";
        if (soldBySalesInvId != null) {
            addWhere += sep + "coalesce(" + (tableAlias == null ? "" : tableAlias + ".") + "sold_by_sales_inv_id,0)=?";
            sep = " AND ";
        }
        if (usedBySalesInvId != null) {
            addWhere += sep + "coalesce(" + (tableAlias == null ? "" : tableAlias + ".") + "used_by_sales_inv_id,0)=?";
            sep = " AND ";
        }
        if (posSessionId != null) {
            addWhere += sep + "coalesce(" + (tableAlias == null ? "" : tableAlias + ".") + "pos_session_id,0)=?";
            sep = " AND ";
        }
        if (posPaymentId != null) {
            addWhere += sep + "coalesce(" + (tableAlias == null ? "" : tableAlias + ".") + "pos_payment_id,0)=?";
            sep = " AND ";
        }
        if (drawerNo != null) {
            addWhere += sep + "coalesce(" + (tableAlias == null ? "" : tableAlias + ".") + "drawer_no,-1)=?";
            sep = " AND ";
        }
        // sep is non-empty only once a filter was added, so it also joins the parent's clause to
        // the first extra condition. With every field null the parent's clause is returned
        // unchanged.
        return super.getWhereClause(tableAlias) + sep + addWhere;
    }


    public int setParameters(PreparedStatement stmt, int queryPos) throws SQLException {
        queryPos = super.setParameters(stmt, queryPos);
        if (soldBySalesInvId != null) {
            stmt.setInt(queryPos++, soldBySalesInvId);
        }
        if (usedBySalesInvId != null) {
            stmt.setInt(queryPos++, usedBySalesInvId);
        }
        if (posSessionId != null) {
            stmt.setInt(queryPos++, posSessionId);
        }
        if (posPaymentId != null) {
            stmt.setInt(queryPos++, posPaymentId);
        }
        if (drawerNo != null) {
            stmt.setInt(queryPos++, drawerNo);
        }
        return queryPos;
    }

    public TRow makeRow() {
        return new SalesCreditBalance();
    }


}

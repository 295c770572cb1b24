/*
 * Loads PosPayment beans for the tenant and point-of-sale code. Each of session, payment id and
 * drawer number adds a condition only when it is non-null. getWhereClause and setParameters test
 * the same fields in the same order, so every placeholder gets its value.
 */
package de.mibetix.pos.db;

import de.mibetix.pos.beans.PosPayment;

import java.sql.PreparedStatement;
import java.sql.SQLException;

import net.taldatec.transaction.TRow;

public class PosPaymentImpl extends PosChildren {

  private Integer posSessionId;

  private Integer drawerNo;

  private Integer posPaymentId;

  /**
   * Any of the three ids may be null to leave that column unfiltered. The argument order here
   * differs from the clause order.
   */
  public PosPaymentImpl(IPosContextProvider posContextProvider, Integer posSessionId, Integer drawerNo, Integer posPaymentId) {
    super(posContextProvider);
    this.posSessionId = posSessionId;
    this.posPaymentId = posPaymentId;
    this.drawerNo = drawerNo;
  }

  @Override
  public String getWhereClause(String prefix) {
    String addWhere = "";
    String sep = "";
    // The first condition gets an empty separator, and later ones get " AND ". sep ends as " AND "
    // only if some condition was added, so it joins the list to the base clause.
    if (posSessionId != null) {
      addWhere += sep + (prefix == null ? "" : prefix + ".") + "pos_session_id=?";
      sep = " AND ";
    }
    if (posPaymentId != null) {
      addWhere += sep + (prefix == null ? "" : prefix + ".") + "pos_payment_id=?";
      sep = " AND ";
    }
    if (drawerNo != null) {
      addWhere += sep + (prefix == null ? "" : prefix + ".") + "drawer_no=?";
      sep = " AND ";
    }

    // For example, with session 5, a null payment id and drawer 2, the result is base + " AND
    // pos_session_id=? AND drawer_no=?". With all three null it is the base clause alone.
    return super.getWhereClause(prefix) + sep + addWhere;
  }

  @Override
  public int setParameters(PreparedStatement ps, int qp) throws SQLException {
    qp = super.setParameters(ps, qp);
    // The values are bound in the same session, payment, drawer order as the clause. In the
    // example above, qp 1 binds 5 at index 3 and 2 at index 4, then returns 5.
    if (posSessionId != null)
      ps.setInt(qp++, posSessionId);
    if (posPaymentId != null)
      ps.setInt(qp++, posPaymentId);
    if (drawerNo != null)
      ps.setInt(qp++, drawerNo);
    return qp;
  }

  @Override
  public TRow makeRow() {
    return new PosPayment();
  }

}

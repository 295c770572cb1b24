/*
 * Prepares a sales credit balance before GStoreJSSalesCreditBalance.executeSql stores it. It
 * stamps the tenant and POS code from the responder and the selling employee's name and id from
 * the session. On insert it assigns the next balance id within that tenant and POS.
 */
package net.ixvavel.pos.transactions;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.pos.transactions.store.GStoreJSSalesCreditBalance;

public class StoreJSSalesCreditBalance extends GStoreJSSalesCreditBalance {

  private static final long serialVersionUID = 1L;

  public StoreJSSalesCreditBalance() {
  }

  @Override
  public void executeSql(Session session, IResponder response, Connection c) throws Exception {
    // There is no missing-action check here; a null action only skips the id step.
    Integer tenantNo = response.getIntProperty("tenant-no", 1);
    String posCd = response.getProperty("pos-cd");
    this.getJsSalesCreditBalance().setTenantNo(tenantNo);
    this.getJsSalesCreditBalance().setPosCd(posCd);
    this.getJsSalesCreditBalance().setSoldByEmployeeNm(session.getEmployeeNm());
    this.getJsSalesCreditBalance().setSoldByEmployeeNo(session.getEmployeeId());
    // Only action 2 gets a new id. Example: if the highest existing id for this tenant and POS is
    // 41, the balance gets 42.
    if (this.getAction() != null && this.getAction() == 2) {
      Integer newId = this.getNextId(c, "SELECT max(sales_credit_balance_id) FROM sales_credit_balance WHERE tenant_no=? AND pos_cd = ? ", tenantNo, posCd);
      this.getJsSalesCreditBalance().setSalesCreditBalanceId(newId);
    }
    super.executeSql(session, response, c);
  }

  /**
   * Returns one more than the first column of the query, or 1 when no row comes back. Example:
   * with no balances, max() yields SQL NULL, getInt reads 0, and the result is 1.
   */
  private Integer getNextId(Connection connection, String sql, Integer tenantNo, String posCd) throws SQLException {
    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      ps = connection.prepareStatement(sql);
      ps.setInt(1, tenantNo);
      ps.setString(2, posCd);
      r = ps.executeQuery();
      Integer nextId = new Integer(1);
      while (r.next()) {
        nextId = new Integer(r.getInt(1) + 1);
      }
      return nextId;
    }
    finally {
      this.close(r);
      this.close(ps);
    }
  }

}

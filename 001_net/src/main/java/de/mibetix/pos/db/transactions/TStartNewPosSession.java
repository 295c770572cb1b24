/*
 * Checks tenant and POS, then asks TCheckForOpenPosSession for the drawer's session, reusing the
 * connection and cache. Only when no open session comes back does it take the next session id
 * after the highest one for the tenant and POS, and insert a new PosSession through the cache
 * table. Whatever the run produced is kept in returnValue, so executeCache returns the same
 * object, or null if executeSQL has not run yet. SQL failures become TransactException code 14.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosSession;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

/**
 * Opens a new cash session for a drawer and returns it. A drawer whose latest session is still
 * open keeps that session, which is returned instead. Without a drawer the message code
 * "-noDrawer" is returned.
 */
public class TStartNewPosSession extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer drawerNo;

  /**
   * Shared between executeSQL and executeCache; it holds a PosSession or the message code.
   */
  private Serializable returnValue = null;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    // Tenant and POS are hard requirements, while a missing drawer is answered with a message code
    // instead of an exception.
    if (tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (posCd == null) {
      throw new TransactException(14, "no posCd given");
    }
    // Reset first, so a reused instance never hands back the previous run's result.
    returnValue = null;
    if (drawerNo == null) {
      returnValue = "-noDrawer";
      return returnValue;
    }

    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(posCd);
    tCheck.setTenantNo(tenantNo);
    tCheck.setDrawerNo(drawerNo);
    PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);
    // A session that has no end timestamp is still open and is returned unchanged. A missing
    // session, or one already closed, falls through to create a new one.
    if (existingPosSession != null && existingPosSession.getSessionEndTs() == null) {
      returnValue = existingPosSession;
      return returnValue;
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosSession.class.getName());
      // Session ids run over all drawers of the POS, so an id names one session.
      String sql = "select max(pos_session_id) from " + ct.getTableName() + " where tenant_no = ? AND pos_cd = ? ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      r = ps.executeQuery();
      // The aggregate always yields one row. Over no rows max() is SQL NULL, which getInt reads as
      // 0, so the first session also gets id 1. A maximum of 7 gives 8.
      Integer newPosSessionId = new Integer(1);
      if (r.next()) {
        newPosSessionId = new Integer(r.getInt(1) + 1);
      }

      PosSession posSession = new PosSession();
      posSession.setTenantNo(tenantNo);
      posSession.setPosCd(posCd);
      posSession.setDrawerNo(drawerNo);
      posSession.setPosSessionId(newPosSessionId);
      // The code joins POS, drawer and id, so POS "K1", drawer 2 and id 8 give "K1-2-8".
      posSession.setPosSessionCd(posCd + "-" + drawerNo + "-" + newPosSessionId);
      posSession.setSessionStartTs(new Date());
      returnValue = ct.insert(connection, posSession, false);
    } catch (SQLException e) {
      throw new TransactException(14, e);
    } finally {
      // The result set is closed before its statement; the helpers ignore close failures.
      close(r);
      close(ps);
    }
    return returnValue;
  }

  /**
   * Returns the session (or message code) left by executeSQL.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return returnValue;
  }

  /**
   * Close failures are swallowed so that cleanup in finally cannot replace an exception already
   * being thrown.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null)
      try {
        ps.close();
      } catch (SQLException e) {
      }
  }

  protected void close(ResultSet r) {
    if (r != null)
      try {
        r.close();
      } catch (SQLException e) {
      }
  }

  public Integer getTenantNo() {
    return tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

}

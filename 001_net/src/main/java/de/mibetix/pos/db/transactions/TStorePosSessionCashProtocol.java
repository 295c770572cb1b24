/*
 * Runs three writes in order on one connection. First it deletes every snapshot of the session and
 * drawer, then it inserts the given list with ids 1, 2, 3 and adds up their amounts, then it
 * stores that sum on the PosSession. Deleting first lets the numbering restart at 1 without
 * clashing with rows already stored. An audit entry closes the run. Nothing is kept between calls,
 * and both executeSQL and executeCache return null.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.PosSessionCashSnapshot;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.tools.AuditLog;

/**
 * Stores the counted cash of a session and drawer: the given snapshots replace the stored ones,
 * numbered from 1, and their sum becomes the session's cash protocol amount.
 */
public class TStorePosSessionCashProtocol extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer posSessionId;
  private Integer drawerNo;
  private Session jsSession;
  /**
   * May be null or empty: all snapshots are then removed and the session amount becomes 0.
   */
  private Vector<PosSessionCashSnapshot> cashProtocolList;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (posCd == null) {
      throw new TransactException(14, "no posCd given");
    }
    if (posSessionId == null) {
      throw new TransactException(14, "no posSessionId given");
    }
    if (drawerNo == null) {
      throw new TransactException(14, "no drawerNo given");
    }

    // The delete covers the session and drawer pair, so only the snapshots of this drawer are
    // replaced.
    PreparedStatement ps = null;
    try {
      CacheTable ct = cache.getCacheTable(PosSessionCashSnapshot.class.getName());
      String sql = "delete from " + ct.getTableName() + " where tenant_no = ? AND pos_cd = ? AND pos_session_id = ? AND drawer_no = ? ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setInt(qp++, posSessionId);
      ps.setInt(qp++, drawerNo);
      ps.executeUpdate();
    } catch (SQLException e) {
      throw new TransactException(14, e);
    } finally {
      close(ps);
    }

    // Looked up again because the earlier reference exists only inside the try block.
    CacheTable ct = cache.getCacheTable(PosSessionCashSnapshot.class.getName());
    // Starts at 0, so an empty or null list stores a cash protocol amount of 0.
    Double sum = new Double(0d);
    int snapshotId = 1;
    if (cashProtocolList != null) {
      for (PosSessionCashSnapshot pscs : cashProtocolList) {
        // Key fields of each snapshot are overwritten, so values set by the caller are ignored.
        pscs.setTenantNo(tenantNo);
        pscs.setPosCd(posCd);
        pscs.setPosSessionId(posSessionId);
        pscs.setDrawerNo(drawerNo);
        pscs.setPosCashSnapshotId(new Integer(snapshotId++));
        ct.insert(connection, pscs, false);
        sum = DoubleUtils.add(sum, pscs.getCashAmount(), 100L);
      }
    }

    CacheTable ctps = cache.getCacheTable(PosSession.class.getName());
    PosSession key = new PosSession();
    key.setTenantNo(tenantNo);
    key.setPosCd(posCd);
    key.setDrawerNo(drawerNo);
    key.setPosSessionId(posSessionId);
    // The session is read by its full key of tenant, POS, drawer and session id.
    PosSession oldPosSession = (PosSession) ctps.read(connection, key, new PosSession());
    try {
      // The clone is the changed copy, and the unchanged read object is passed as the old state to
      // update.
      PosSession newPosSession = (PosSession) oldPosSession.clone();
      newPosSession.setCashProtocolAmount(sum);
      ctps.update(connection, newPosSession, oldPosSession);
    } catch (CloneNotSupportedException e) {
      throw new TransactException(14, e);
    }

    // The key is "drawer.session", and the sum is the detail text. Drawer 2, session 8 and a sum
    // of 150.5 give "2.8" and "150.5".
    AuditLog.writeAuditLog(jsSession, cache, connection, tenantNo, posCd, 0, 0, ct.getTableName(), drawerNo + "." + posSessionId, "cash_protocol", "" + sum);
    return null;
  }

  /**
   * No state is kept, so there is nothing to return.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return null;
  }

  protected void close(PreparedStatement ps) {
    if (ps != null)
      try {
        ps.close();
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

  public Integer getPosSessionId() {
    return posSessionId;
  }

  public void setPosSessionId(Integer posSessionId) {
    this.posSessionId = posSessionId;
  }

  public Integer getDrawerNo() {
    return drawerNo;
  }

  public void setDrawerNo(Integer drawerNo) {
    this.drawerNo = drawerNo;
  }

  public Session getJsSession() {
    return jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  public Vector<PosSessionCashSnapshot> getCashProtocolList() {
    return cashProtocolList;
  }

  public void setCashProtocolList(Vector<PosSessionCashSnapshot> cashProtocolList) {
    this.cashProtocolList = cashProtocolList;
  }

}

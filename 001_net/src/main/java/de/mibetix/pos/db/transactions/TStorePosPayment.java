/*
 * Checks its four required inputs, then uses TCheckForOpenPosSession to find the drawer's session
 * and stops with a message code unless that session is open. For an open session it numbers the
 * payment after the highest payment id in that session, fills in its key fields, time and employee
 * name, inserts it and writes an "add" audit entry. The caller's posPayment object is changed in
 * place. returnValue passes null (stored) or the message code on to executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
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
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

/**
 * Stores a payment without a note (cash in or out) directly in the open session of the drawer.
 * Returns null when stored and "-noPosSession" when the drawer has no open session.
 */
public class TStorePosPayment extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer tenantNo;
  private String posCd;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer drawerNo;
  /**
   * Optional; when set it supplies the employee name and is handed to the audit log.
   */
  private Session jsSession;
  private PosPayment posPayment;

  /**
   * Shared with executeCache: null after a stored payment, otherwise the message code.
   */
  private Serializable returnValue = null;

  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }
    if (posCd == null) {
      throw new TransactException(14, "no posCd given");
    }
    // All four inputs are checked before any database access, so a missing one leaves nothing
    // written.
    if (posPayment == null) {
      throw new TransactException(14, "no posPayment given");
    }
    if (drawerNo == null) {
      throw new TransactException(14, "no drawerNo given");
    }
    // Reset so a reused instance never reports the previous run's outcome.
    returnValue = null;

    TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
    tCheck.setPosCd(posCd);
    tCheck.setTenantNo(tenantNo);
    tCheck.setDrawerNo(drawerNo);
    PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);
    // A session with an end timestamp is closed and cannot take payments.
    if (existingPosSession == null || existingPosSession.getSessionEndTs() != null) {
      returnValue = "-noPosSession";
      return returnValue;
    }

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
      // Payment ids are counted per tenant, POS, drawer and session, so each session's payments
      // start again at 1.
      String sql = "select max(pos_payment_id) from " + ct.getTableName()
          + " where tenant_no = ? AND pos_cd = ? AND drawer_no = ? AND pos_session_id = ? ";
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setInt(qp++, drawerNo);
      ps.setInt(qp++, existingPosSession.getPosSessionId());
      r = ps.executeQuery();
      // With no payments yet, max() is NULL and getInt reads it as 0, giving id 1. A maximum of 3
      // gives 4.
      Integer newPosPaymentId = new Integer(1);
      if (r.next()) {
        newPosPaymentId = new Integer(r.getInt(1) + 1);
      }

      // Whatever key values the caller put on the payment are overwritten with this transaction's
      // values and the open session's id.
      posPayment.setTenantNo(tenantNo);
      posPayment.setPosCd(posCd);
      posPayment.setDrawerNo(drawerNo);
      posPayment.setPosSessionId(existingPosSession.getPosSessionId());
      posPayment.setPosPaymentId(newPosPaymentId);
      // The payment time is set here, at the moment of storing, not taken from the caller.
      posPayment.setPaymentTs(new Date());
      // Without a session the employee name stays as the caller set it.
      if (jsSession != null) {
        posPayment.setEmployeeNm(jsSession.getEmployeeNm());
      }
      // The object returned by insert, not the input, supplies the audit values.
      PosPayment newPosPayment = (PosPayment) ct.insert(connection, posPayment, false);

      // The audit key is "sessionId.paymentId".
      AuditLog.writeAuditLog(jsSession, cache, connection, newPosPayment.getTenantNo(), newPosPayment.getPosCd(), 0, 0, ct.getTableName(),
          newPosPayment.getPosSessionId() + "." + newPosPayment.getPosPaymentId(), "add", "");
    } catch (SQLException e) {
      throw new TransactException(14, e);
    } finally {
      close(r);
      close(ps);
    }
    // Still null here, so a stored payment returns null.
    return returnValue;
  }

  /**
   * Returns the value left by executeSQL: null when stored, else the message code.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return returnValue;
  }

  /**
   * Close failures are ignored so cleanup cannot hide an earlier exception.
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

  public Integer getCompanyNo() {
    return companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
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

  public PosPayment getPosPayment() {
    return posPayment;
  }

  public void setPosPayment(PosPayment posPayment) {
    this.posPayment = posPayment;
  }

}

/*
 * Deletes one sales invoice payment and then rechecks the voucher payments of its invoice.
 * executeSQL requires tenantNo, posCd and salesInvPayment. It stamps the POS code and tenant onto
 * the given payment and deletes it through the SalesInvPayment cache table. It then hands the
 * company, department and business unit numbers to a DNoteWorker and runs checkVoucherPayments
 * with salesInvId on the same connection and cache. When a session is set, an audit entry is
 * written from the row the delete returned.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class TDeleteSalesInvPayment extends Transaction {

  /**
   * Param
   */
  private Integer           tenantNo;

  /**
   * Param
   */
  private String            posCd;

  /**
   * Param
   */
  private Session           jsSession;

  /**
   * Param
   */
  private Integer           salesInvId;

  /**
   * Param
   */
  private Integer           companyNo;

  /**
   * Param
   */
  private Integer           departmentNo;

  /**
   * Param
   */
  private Integer           businessunitNo;

  /**
   * Param
   */
  private SalesInvPayment   salesInvPayment;

  /**
   * result
   */
  private Serializable      returnValue      = null;

  private static final long serialVersionUID = 1L;


  @SuppressWarnings("unchecked")
  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {

    // Only these three fields are checked. salesInvId, companyNo, departmentNo and businessunitNo
    // may be null and are passed on unchanged.
    if (this.tenantNo == null) {
      throw new TransactException(14, "no tenantNo given");
    }

    if (this.posCd == null) {
      throw new TransactException(14, "no posCd given");
    }

    if (this.salesInvPayment == null) {
      throw new TransactException(14, "no salesInvPayment given");
    }

    java.sql.PreparedStatement ps = null;
    java.sql.ResultSet r = null;
    try {
      // The caller's bean is changed in place. The transaction's posCd and tenantNo replace
      // whatever the bean held before it is used as the delete key.
      salesInvPayment.setPosCd(posCd);
      salesInvPayment.setTenantNo(tenantNo);

      // The object returned by delete is cast to SalesInvPayment. The audit step reads its tenant,
      // POS code and ids from this returned object, not from the bean passed in.
      SalesInvPayment newsipay = (SalesInvPayment) cache.getCacheTable(SalesInvPayment.class.getName())
          .delete(conn, this.salesInvPayment);

      DNoteWorker dNoteWorker = new DNoteWorker();
      dNoteWorker.setTenantNo(tenantNo);
      dNoteWorker.setPosCd(posCd);
      dNoteWorker.setCompanyNo(companyNo);
      dNoteWorker.setDepartmentNo(departmentNo);
      dNoteWorker.setBusinessunitNo(businessunitNo);

      // Runs only after the delete has returned, with the same connection, cache and salesInvId.
      // An exception here still leaves the delete call already made.
      dNoteWorker.checkVoucherPayments(conn, cache, this.salesInvId);

      // Without a session no audit entry is written, but the delete and the voucher check have
      // still run.
      if (this.jsSession != null) {

        // The record key joins invoice id and payment id with a dot, so ids 17 and 2 give "17.2".
        // The table name comes from the SalesInvPayment cache table, the action is "delete", and
        // the two zeros and the empty string are passed as they stand.
        AuditLog.writeAuditLog(this.jsSession, cache, conn, newsipay.getTenantNo(), newsipay.getPosCd(), 0, 0, cache
            .getCacheTable(SalesInvPayment.class.getName()).getTableName(), newsipay.getSalesInvId() + "."
            + newsipay.getSalesInvPaymentId(), "delete", "");
      }

    }
    catch (SQLException e) {
      // Any SQLException from the calls above is wrapped with code 14, the same code used for the
      // missing-parameter errors.
      throw new TransactException(14, e);
    }
    finally {
      close(r);
      close(ps);

    }

    return null;
  }


  /**
   * Closes a statement when one is given and returns at once on null. An SQLException from close
   * is swallowed, so cleanup in a finally block cannot replace the exception already being thrown.
   */
  protected void close(java.sql.PreparedStatement ps) {
    if (ps == null) {
      return;
    }
    try {
      ps.close();
    }
    catch (SQLException e) {}
  }


  /**
   * Same handling for a result set: null is ignored and a failing close is swallowed.
   */
  protected void close(java.sql.ResultSet r) {
    if (r == null) {
      return;
    }
    try {
      r.close();
    }
    catch (SQLException e) {}
  }


  /**
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return tenantNo;
  }


  /**
   * @param tenantNo
   *          the tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }


  /**
   * @return the posCd
   */
  public String getPosCd() {
    return posCd;
  }


  /**
   * @param posCd
   *          the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }


  /**
   * @return the jsSession
   */
  public Session getJsSession() {
    return jsSession;
  }


  /**
   * @param jsSession
   *          the jsSession to set
   */
  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }


  /**
   * Returns returnValue, which this class never assigns, so the result is null.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.returnValue;
  }


  /**
   * @return the salesInvId
   */
  public Integer getSalesInvId() {
    return salesInvId;
  }


  /**
   * @param salesInvId
   *          the salesInvId to set
   */
  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }


  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return companyNo;
  }


  /**
   * @param companyNo
   *          the companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }


  /**
   * @return the departmentNo
   */
  public Integer getDepartmentNo() {
    return departmentNo;
  }


  /**
   * @param departmentNo
   *          the departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }


  /**
   * @return the businessunitNo
   */
  public Integer getBusinessunitNo() {
    return businessunitNo;
  }


  /**
   * @param businessunitNo
   *          the businessunitNo to set
   */
  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }


  /**
   * @return the salesInvPayment
   */
  public SalesInvPayment getSalesInvPayment() {
    return salesInvPayment;
  }


  /**
   * @param salesInvPayment
   *          the salesInvPayment to set
   */
  public void setSalesInvPayment(SalesInvPayment salesInvPayment) {
    this.salesInvPayment = salesInvPayment;
  }

}

package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.db.DNoteWorker;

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
 * Same flow as the DSalesInvPayment transaction but for SalesInvPayment, calling
 * checkVoucherPayments instead of checkDVoucherPayments.
 */
public class TAddSalesInvPayment extends Transaction {

  private Integer tenantNo;
  private String posCd;
  private Session jsSession;
  private Integer salesInvId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private SalesInvPayment salesInvPayment;

  private Serializable returnValue = null;
  private static final long serialVersionUID = 1L;

  /**
   * Requires tenantNo, posCd and salesInvPayment; a null salesInvId fails with a
   * NullPointerException when it is unboxed for the query. Always returns null.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (tenantNo == null) throw new TransactException(14, "no tenantNo given");
    if (posCd == null) throw new TransactException(14, "no posCd given");
    if (salesInvPayment == null) throw new TransactException(14, "no dSalesInvPayment given");

    PreparedStatement ps = null;
    ResultSet r = null;
    try {

      CacheTable ct = cache.getCacheTable(SalesInvPayment.class.getName());

      String sql = new StringBuilder("select max(sales_inv_payment_id) from ").append(ct.getTableName())
              .append(" where tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ").toString();
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setInt(qp++, salesInvId);

      r = ps.executeQuery();
      // max() gives SQL NULL when the invoice has no payments; getInt reads this as 0, so the
      // first id is 1. With existing ids 1 and 2 the next one is 3.
      Integer newSalesInvPaymentId = new Integer(1);
      if (r.next()) {
        newSalesInvPaymentId = new Integer(r.getInt(1) + 1);
      }
      // Released before the insert; closing them again in the finally block is harmless.
      close(r);
      close(ps);

      // These values overwrite the caller's values for the key fields and the timestamp.
      salesInvPayment.setPosCd(posCd);
      salesInvPayment.setTenantNo(tenantNo);
      salesInvPayment.setPaymentTs(new Date());
      salesInvPayment.setSalesInvId(salesInvId);
      salesInvPayment.setSalesInvPaymentId(newSalesInvPaymentId);

      SalesInvPayment newsipay = (SalesInvPayment) cache.getCacheTable(SalesInvPayment.class.getName()).insert(connection, salesInvPayment, false);

      DNoteWorker dNoteWorker = new DNoteWorker();
      dNoteWorker.setTenantNo(tenantNo);
      dNoteWorker.setPosCd(posCd);
      dNoteWorker.setCompanyNo(companyNo);
      dNoteWorker.setDepartmentNo(departmentNo);
      dNoteWorker.setBusinessunitNo(businessunitNo);
      // Runs after the insert so the check sees the new payment.
      dNoteWorker.checkVoucherPayments(connection, cache, salesInvId);

      // Audit key format is "invoiceId.paymentId".
      AuditLog.writeAuditLog(jsSession, cache, connection, //
              newsipay.getTenantNo(), //
              newsipay.getPosCd(), //
              0, //
              0, //
              ct.getTableName(), //
              newsipay.getSalesInvId() + "." + newsipay.getSalesInvPaymentId(), //
              "add", "");

    } catch (SQLException e) {
      throw new TransactException(14, e);
    } finally {
      close(r);
      close(ps);
    }
    return null;
  }

  /**
   * Errors on close are ignored so they cannot mask an earlier exception.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
      }
    }
  }

  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
      }
    }
  }

  /**
   * Returns the tenantNo.
   * @return Integer
   */
  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * Sets the tenantNo.
   * @param tenantNo The tenantNo to set
   */
  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  /**
   * Returns the posCd.
   * @return String
   */
  public String getPosCd() {
    return posCd;
  }

  /**
   * Sets the posCd.
   * @param posCd The posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  /**
   * Returns the jsSession.
   * @return Session
   */
  public Session getJsSession() {
    return jsSession;
  }

  /**
   * Sets the jsSession.
   * @param jsSession The jsSession to set
   */
  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  /**
   * Always returns null; returnValue is never assigned.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return returnValue;
  }

  /**
   * Returns the salesInvId.
   * @return Integer
   */
  public Integer getSalesInvId() {
    return salesInvId;
  }

  /**
   * Sets the salesInvId.
   * @param salesInvId The salesInvId to set
   */
  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  /**
   * Returns the salesInvPayment.
   * @return SalesInvPayment
   */
  public SalesInvPayment getSalesInvPayment() {
    return salesInvPayment;
  }

  /**
   * Sets the salesInvPayment.
   * @param salesInvPayment The salesInvPayment to set
   */
  public void setSalesInvPayment(SalesInvPayment salesInvPayment) {
    this.salesInvPayment = salesInvPayment;
  }

  /**
   * Returns the companyNo.
   * @return Integer
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * Sets the companyNo.
   * @param companyNo The companyNo to set
   */
  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  /**
   * Returns the departmentNo.
   * @return Integer
   */
  public Integer getDepartmentNo() {
    return departmentNo;
  }

  /**
   * Sets the departmentNo.
   * @param departmentNo The departmentNo to set
   */
  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  /**
   * Returns the businessunitNo.
   * @return Integer
   */
  public Integer getBusinessunitNo() {
    return businessunitNo;
  }

  /**
   * Sets the businessunitNo.
   * @param businessunitNo The businessunitNo to set
   */
  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

}

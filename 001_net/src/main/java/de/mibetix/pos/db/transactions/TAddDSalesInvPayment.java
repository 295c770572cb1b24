package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPayment;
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
 * Transaction that stores one payment for a sales invoice, numbering it after the highest existing
 * payment id of that invoice, then runs the voucher payment check and writes an audit entry.
 */
public class TAddDSalesInvPayment extends Transaction {

  private Integer tenantNo;
  private String posCd;
  private Session jsSession;
  private Integer salesInvId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private DSalesInvPayment dSalesInvPayment;

  private Serializable returnValue = null;
  private static final long serialVersionUID = 1L;

  /**
   * Requires tenantNo, posCd and dSalesInvPayment; salesInvId is not checked here, but a null
   * value fails with a NullPointerException when it is unboxed for the query. Always returns null.
   */
  public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
    if (tenantNo == null) throw new TransactException(14, "no tenantNo given");
    if (posCd == null) throw new TransactException(14, "no posCd given");
    if (dSalesInvPayment == null) throw new TransactException(14, "no dSalesInvPayment given");

    PreparedStatement ps = null;
    ResultSet r = null;
    try {

      CacheTable ct = cache.getCacheTable(DSalesInvPayment.class.getName());

      // The next id is the per-invoice maximum plus one, scoped by tenant, POS and invoice.
      String sql = new StringBuilder("select max(sales_inv_payment_id) from ").append(ct.getTableName())
              .append(" where tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ").toString();
      ps = connection.prepareStatement(sql);
      int qp = 1;
      ps.setInt(qp++, tenantNo);
      ps.setString(qp++, posCd);
      ps.setInt(qp++, salesInvId);

      r = ps.executeQuery();
      // An aggregate query always returns one row, so this default of 1 is not what covers an
      // invoice without payments: max() is then SQL NULL, getInt gives 0, and the id becomes 0 + 1
      // = 1. With payments 1, 2 and 3 stored, the new id is 4.
      Integer newSalesInvPaymentId = new Integer(1);
      if (r.next()) {
        newSalesInvPaymentId = new Integer(r.getInt(1) + 1);
      }
      // Closed early so the statement is released before the insert; the finally block closes them
      // again, which the null-tolerant close methods permit.
      close(r);
      close(ps);

      // These values overwrite whatever the caller put into the bean, so the key and the timestamp
      // always come from this transaction.
      dSalesInvPayment.setPosCd(posCd);
      dSalesInvPayment.setTenantNo(tenantNo);
      dSalesInvPayment.setPaymentTs(new Date());
      dSalesInvPayment.setSalesInvId(salesInvId);
      dSalesInvPayment.setSalesInvPaymentId(newSalesInvPaymentId);

      DSalesInvPayment newsipay = (DSalesInvPayment) cache.getCacheTable(DSalesInvPayment.class.getName()).insert(connection, dSalesInvPayment, false);

      DNoteWorker dNoteWorker = new DNoteWorker();
      dNoteWorker.setTenantNo(tenantNo);
      dNoteWorker.setPosCd(posCd);
      dNoteWorker.setCompanyNo(companyNo);
      dNoteWorker.setDepartmentNo(departmentNo);
      dNoteWorker.setBusinessunitNo(businessunitNo);
      // Runs after the insert so the check sees the new payment row.
      dNoteWorker.checkDVoucherPayments(connection, cache, salesInvId);

      // The record key is written as "invoiceId.paymentId", for example "17.4".
      AuditLog.writeAuditLog(jsSession, cache, connection, //
              newsipay.getTenantNo(), //
              newsipay.getPosCd(), //
              0, //
              0, //
              ct.getTableName(), //
              newsipay.getSalesInvId() + "." + newsipay.getSalesInvPaymentId(), //
              "add", "");

    } catch (SQLException e) {
      // SQL failures are rethrown with code 14, the same code used for missing input.
      throw new TransactException(14, e);
    } finally {
      close(r);
      close(ps);
    }
    return null;
  }

  /**
   * Closing errors are swallowed so cleanup never hides the original exception.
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
   * Returns the dSalesInvPayment.
   * @return DSalesInvPayment
   */
  public DSalesInvPayment getdSalesInvPayment() {
    return dSalesInvPayment;
  }

  /**
   * Sets the dSalesInvPayment.
   * @param dSalesInvPayment The dSalesInvPayment to set
   */
  public void setdSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
    this.dSalesInvPayment = dSalesInvPayment;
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

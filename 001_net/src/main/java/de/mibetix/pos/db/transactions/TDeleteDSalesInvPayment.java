/*
 * Deletes one payment of a sales note through the tenant cache and then has DNoteWorker recheck
 * the voucher payments of that note. Tenant, POS and the payment are required. The payment's
 * tenant and POS are overwritten with the transaction's own before the delete. The worker is set
 * up with company, department and business unit, and an audit entry follows only when a session is
 * present. executeSQL always returns null, and an SQLException is wrapped as a TransactException
 * with code 14.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class TDeleteDSalesInvPayment extends Transaction {
  private Integer tenantNo;
  private String posCd;
  private Session jsSession;
  private Integer salesInvId;
  private Integer companyNo;
  private Integer departmentNo;
  private Integer businessunitNo;
  private DSalesInvPayment dSalesInvPayment;

  /**
   * executeCache returns this field; it starts as null and executeSQL never assigns it.
   */
  private Serializable returnValue = null;

  private static final long serialVersionUID = 1L;

  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // Tenant, POS and the payment are checked up front; salesInvId, company, department and
    // business unit are passed on without a check.
    if (this.tenantNo == null) throw new TransactException(14, "no tenantNo given");
    if (this.posCd == null) throw new TransactException(14, "no posCd given");
    if (this.dSalesInvPayment == null) throw new TransactException(14, "no dSalesInvPayment given");

    PreparedStatement ps = null;
    ResultSet r = null;
    try {
      // The bean's own tenant and POS are replaced, so the delete always uses this transaction's
      // tenant and POS, whatever values the caller left on it.
      this.dSalesInvPayment.setPosCd(this.posCd); // für cacheTable;
      this.dSalesInvPayment.setTenantNo(this.tenantNo);// für cacheTable;

      // The cache table's delete returns an object that is cast to DSalesInvPayment; its fields,
      // not those of the input bean, feed the audit key below.
      DSalesInvPayment newsipay = (DSalesInvPayment) tenantCache.getCacheTable(DSalesInvPayment.class.getName()).delete(tenantCon, this.dSalesInvPayment);

      DNoteWorker dNoteWorker = new DNoteWorker();
      dNoteWorker.setTenantNo(this.tenantNo);
      dNoteWorker.setPosCd(this.posCd);
      dNoteWorker.setCompanyNo(this.companyNo);
      dNoteWorker.setDepartmentNo(this.departmentNo);
      dNoteWorker.setBusinessunitNo(this.businessunitNo);
      // The voucher check runs only after the payment has been deleted, so it sees the note's
      // payments without this one.
      dNoteWorker.checkDVoucherPayments(tenantCon, tenantCache, this.salesInvId);

      // Without a session no audit row is written; the deletion still stands.
      if (this.jsSession != null) {
        // The table name comes from the cache table, and the key joins note id and payment id with
        // a dot; for note 42 and payment 3 it is "42.3".
        AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, newsipay.getTenantNo(), newsipay.getPosCd(), 0, 0, tenantCache.getCacheTable(DSalesInvPayment.class.getName()).getTableName(), newsipay.getSalesInvId() + "."
                        + newsipay.getSalesInvPaymentId(), "delete", "");
      }

    } catch (SQLException e) {
      // Any SQLException from the delete, the voucher check or the audit write surfaces as
      // TransactException code 14 with the original as cause.
      throw new TransactException(14, e);
    } finally {
      close(r);
      close(ps);
    }
    return null;
  }

  /**
   * Closing errors are swallowed so that cleanup in finally never replaces an exception already on
   * its way out; a null argument is skipped.
   */
  protected void close(PreparedStatement ps) {
    if (ps != null) {
      try {
        ps.close();
      } catch (SQLException e) {
        // ignore
      }
    }
  }

  /**
   * Same pattern as the statement close: null is skipped and any SQLException on close is ignored.
   */
  protected void close(ResultSet r) {
    if (r != null) {
      try {
        r.close();
      } catch (SQLException e) {
        // ignore
      }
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

  /**
   * @return the jsSession
   */
  public Session getJsSession() {
    return jsSession;
  }

  /**
   * @param jsSession the jsSession to set
   */
  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  /**
   * every work is done on sql level
   * 
   */
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    // Gives back returnValue, which stays null because executeSQL does not set it.
    return this.returnValue;
  }

  /**
   * @return the salesInvId
   */
  public Integer getSalesInvId() {
    return salesInvId;
  }

  /**
   * @param salesInvId the salesInvId to set
   */
  public void setSalesInvId(Integer salesInvId) {
    this.salesInvId = salesInvId;
  }

  /**
   * @return the dSalesInvPayment
   */
  public DSalesInvPayment getdSalesInvPayment() {
    return dSalesInvPayment;
  }

  /**
   * @param dSalesInvPayment the dSalesInvPayment to set
   */
  public void setdSalesInvPayment(DSalesInvPayment dSalesInvPayment) {
    this.dSalesInvPayment = dSalesInvPayment;
  }

  /**
   * @return the companyNo
   */
  public Integer getCompanyNo() {
    return companyNo;
  }

  /**
   * @param companyNo the companyNo to set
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
   * @param departmentNo the departmentNo to set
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
   * @param businessunitNo the businessunitNo to set
   */
  public void setBusinessunitNo(Integer businessunitNo) {
    this.businessunitNo = businessunitNo;
  }

}

package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * Transaction that deletes one sales note, identified by salesInvId, with a required reason, and
 * records the deletion in the audit log.
 */
public class TDeleteDNote extends Transaction {

  private static final long serialVersionUID = 1L;

  private Integer salesInvId;
  private Integer tenantNo;
  private String posCd;
  private Integer companyNo;
  private Integer businessunitNo;
  private Integer departmentNo;
  private String deleteReason;
  private Session jsSession;

  @Override
  public Serializable executeSQL(Connection tenantCon, Cache tenantCache) throws TransactException {
    // Error code 14 is used for every input check in these transactions. A missing id fails here
    // before any database work.
    if (this.salesInvId == null) throw new TransactException(14, "no salesInvId");
    // A reason made only of whitespace counts as missing, so "   " is rejected just like null.
    if (this.deleteReason == null || this.deleteReason.trim().isEmpty()) throw new TransactException(14, "no deleteReason");
    // The worker is scoped by tenant, point of sale, company, department and business unit. Fields
    // left unset reach it as null.
    DNoteWorker w = new DNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    w.setDepartmentNo(this.departmentNo);
    w.setBusinessunitNo(this.businessunitNo);
    VRDSalesInv vrdSalesInv = new VRDSalesInv();
    // The note must be read into vrdSalesInv first. The delete call and the audit entry both take
    // their data from it.
    w.readNote(tenantCon, tenantCache, vrdSalesInv, this.salesInvId);
    // delete note
    w.deleteNote(tenantCon, tenantCache, vrdSalesInv, deleteReason);
    // Tenant and posCd for the audit entry come from the loaded note, not from this transaction's
    // fields. The two int arguments are passed as 0.
    AuditLog.writeAuditLog(this.jsSession, tenantCache, tenantCon, vrdSalesInv.getDSalesInv().getTenantNo(), vrdSalesInv.getDSalesInv().getPosCd(), 0, 0, "d_sales_inv", "" + vrdSalesInv.getDSalesInv().getSalesInvId(), "delete", "");
    return vrdSalesInv;
  }

  /**
   * every work is done on sql level
   * 
   */
  @Override
  public Serializable executeCache(Cache tenantCache) throws TransactException {
    // Nothing is kept in the cache for this transaction, so it returns null.
    return null;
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
   * @return the tenantNo
   */
  public Integer getTenantNo() {
    return tenantNo;
  }

  /**
   * @param tenantNo the tenantNo to set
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
   * @param posCd the posCd to set
   */
  public void setPosCd(String posCd) {
    this.posCd = posCd;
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
   * @return the deleteReason
   */
  public String getDeleteReason() {
    return deleteReason;
  }

  /**
   * @param deleteReason the deleteReason to set
   */
  public void setDeleteReason(String deleteReason) {
    this.deleteReason = deleteReason;
  }

}

/*
 * Creates a purchase draft from an existing purchase invoice given by cPurchaseInvId, in one of
 * two modes. A PurchaseNoteWorker set up with this transaction's tenant, POS code and company
 * first reads the invoice. Then either the worker copies the whole invoice into a draft, or a new
 * DPurchaseInv header carrying only the invoice's supplier is inserted through a nested
 * TCreateDPurchaseNote on the same connection and cache. The new draft id is kept in
 * newDPurchaseInvId and returned by both executeSQL and executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRPurchaseInv;

public class TCreateDraftFromPurchaseInv extends Transaction {

  private static final long serialVersionUID = 1L;

  private Session jsSession;

  private Integer tenantNo;

  private String posCd;

  private Integer cPurchaseInvId;

  /**
   * False copies the invoice completely, while true creates a header-only draft that takes just
   * the supplier from the invoice.
   */
  private boolean createEmptyDraft;

  private Integer departmentNo;

  private Integer businessUnitNo;

  private Integer companyNo;

  /**
   * Result of executeSQL. It stays null until executeSQL runs, and also stays null if the nested
   * create returns null.
   */
  private Integer newDPurchaseInvId = null;

  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {
    // Both modes need the source invoice id, so it is checked before any database work.
    if (this.cPurchaseInvId == null) {
      throw new TransactException(14, "cSalesInvId must not be null");
    }

    PurchaseNoteWorker w = new PurchaseNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    VRPurchaseInv cPurchaseInv = null;
    cPurchaseInv = new VRPurchaseInv();
    // The invoice is read in both modes, though only the empty-draft branch uses the loaded
    // header.
    w.readNote(conn, cache, cPurchaseInv, this.cPurchaseInvId);

    Date now = new Date();

    if (this.createEmptyDraft == false) {
      // Rechnung vollständig als Entwurf kopieren
      newDPurchaseInvId = w.copyPurchaseInvToDPurchaseInv(conn, cache, this.cPurchaseInvId, now);
    } else {
      // Leeren DPurchaseInv mit Lieferant der Rechnung erzeugen
      DPurchaseInv dPurchaseInv = new DPurchaseInv();
      // Organisational fields come from this transaction's setters, not from the source invoice,
      // so the draft can be placed in another department or business unit.
      dPurchaseInv.setTenantNo(this.tenantNo);
      dPurchaseInv.setCompanyNo(this.companyNo);
      dPurchaseInv.setDepartmentNo(this.departmentNo);
      dPurchaseInv.setBusinessunitNo(this.businessUnitNo);
      dPurchaseInv.setPosCd(this.posCd);
      dPurchaseInv.setSupplierNo(cPurchaseInv.getPurchaseInv().getSupplierNo());
      dPurchaseInv.setSupplierContactNm(cPurchaseInv.getPurchaseInv().getSupplierContactNm());
  
      // Empty drafts get purchase invoice type 1 whatever the source invoice's type is.
      dPurchaseInv.setPurchaseInvType(new Integer(1));
      TCreateDPurchaseNote tB = new TCreateDPurchaseNote();
      tB.setJsSession(this.jsSession);
      VRDPurchaseInv vr = new VRDPurchaseInv();
      vr.setDPurchaseInv(dPurchaseInv);
      tB.setVRDPurchaseInv(vr);
      // Runs the nested transaction's SQL step directly with this connection and cache, so its
      // insert and audit entry share the enclosing work.
      Object r = tB.executeSQL(conn, cache);
      if (r != null) {
        vr = (VRDPurchaseInv) r;
        newDPurchaseInvId = vr.getDPurchaseInv().getPurchaseInvId();
      }
    }

    return this.newDPurchaseInvId;
  }

  public Serializable executeCache(Cache cache) throws TransactException {
    return this.newDPurchaseInvId;
  }

  public Session getJsSession() {
    return this.jsSession;
  }

  public void setJsSession(Session jsSession) {
    this.jsSession = jsSession;
  }

  public Integer getTenantNo() {
    return this.tenantNo;
  }

  public void setTenantNo(Integer tenantNo) {
    this.tenantNo = tenantNo;
  }

  public String getPosCd() {
    return this.posCd;
  }

  public void setPosCd(String posCd) {
    this.posCd = posCd;
  }

  public Integer getCompanyNo() {
    return this.companyNo;
  }

  public void setCompanyNo(Integer companyNo) {
    this.companyNo = companyNo;
  }

  public Integer getDepartmentNo() {
    return this.departmentNo;
  }

  public void setDepartmentNo(Integer departmentNo) {
    this.departmentNo = departmentNo;
  }

  public Integer getBusinessUnitNo() {
    return this.businessUnitNo;
  }

  public void setBusinessUnitNo(Integer businessUnitNo) {
    this.businessUnitNo = businessUnitNo;
  }

  public boolean isCreateEmptyDraft() {
    return this.createEmptyDraft;
  }

  public void setCreateEmptyDraft(boolean createEmptyDraft) {
    this.createEmptyDraft = createEmptyDraft;
  }

  public Integer getcPurchaseInvId() {
    return this.cPurchaseInvId;
  }

  public void setcPurchaseInvId(Integer cPurchaseInvId) {
    this.cPurchaseInvId = cPurchaseInvId;
  }

  public Integer getNewDPurchaseInvId() {
    return this.newDPurchaseInvId;
  }

  public void setNewDPurchaseInvId(Integer newDPurchaseInvId) {
    this.newDPurchaseInvId = newDPurchaseInvId;
  }

}

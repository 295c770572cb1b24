/*
 * A DNoteWorker set up with this transaction's tenant, POS code and company reads the source sales
 * invoice. The copy path then delegates to copySalesInvToDSalesInv, while the empty path fills a
 * DSalesInv and inserts it through a nested TCreateDNote. If the source was canceled,
 * TAddDSalesInvPayment adds the canceling invoice's outgoing credit-note payment to the new draft
 * as an incoming one. All nested calls share one connection and cache, and the new id is kept in
 * newDSalesInvId for executeSQL and executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.DSalesInvPayment;
import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.taldatec.util.DateUtils;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Erzeugt aus einer cSI einen Entwurf (dSI), entweder als Kopie oder leer mit den Kopfdaten der cSI.
 */
public class TCreateDraftFromSalesInv extends Transaction {

  private static final long serialVersionUID = 1L;

  private Session jsSession;

  private Integer tenantNo;

  private String posCd;

  private Integer cSalesInvId;

  /**
   * False makes a full copy, while true builds a draft from the header fields only.
   */
  private boolean createEmptyDraft;

  private Integer departmentNo;

  private Integer businessUnitNo;

  private Integer companyNo;

  private Integer newDSalesInvId = null;

  /**
   * Optional, and null is treated as false. When true, the empty-draft path turns type 1 into 2
   * and any other type into 1, and the copy path passes it on to copySalesInvToDSalesInv.
   */
  private Boolean changeInvType;

  public Serializable executeSQL(Connection conn, Cache cache) throws TransactException {
    if (this.cSalesInvId == null) {
      throw new TransactException(14, "cSalesInvId must not be null");
    }
    // Defaulted and written back to the field so the unboxing at the type swap cannot hit null.
    // Afterwards getChangeInvType returns false rather than null.
    if (changeInvType == null) {
      changeInvType = false;
    }

    DNoteWorker w = new DNoteWorker();
    w.setTenantNo(this.tenantNo);
    w.setPosCd(this.posCd);
    w.setCompanyNo(this.companyNo);
    VRSalesInv cSalesInv = null;
    cSalesInv = new VRSalesInv();
    // The invoice is loaded in both modes because the cancellation check after the branch needs
    // its header.
    w.readNote(conn, cache, cSalesInv, this.cSalesInvId);

    // One timestamp serves both the copy and the payment time of any carried-over credit note.
    Date now = new Date();

    if (this.createEmptyDraft == false) {
      // Rechnung vollständig als Entwurf kopieren
      newDSalesInvId = w.copySalesInvToDSalesInv(conn, cache, this.cSalesInvId, now, changeInvType);
    } else {
        // 1a. DSalesInv erzeugen
      Integer salesInvType = cSalesInv.getSalesInv().getSalesInvType();
      // Example: a source of type 1 with changeInvType true gives a draft of type 2, and a source
      // of type 2 or 3 gives type 1. With changeInvType false the source type is kept.
      if (changeInvType) {
        if (salesInvType == 1) {
          salesInvType = new Integer(2);
        } else {
          salesInvType = new Integer(1);
        }
      }

      // Tenant, company, department, business unit and POS code come from this transaction's
      // setters rather than from the source invoice.
      DSalesInv dSalesInv = new DSalesInv();
      dSalesInv.setTenantNo(this.tenantNo);
      dSalesInv.setCompanyNo(this.companyNo);
      dSalesInv.setDepartmentNo(this.departmentNo);
      dSalesInv.setBusinessunitNo(this.businessUnitNo);
      dSalesInv.setPosCd(this.posCd);
      
      SalesInv cSi = cSalesInv.getSalesInv();
      // The price timestamp is today's date with the time stripped, not the source invoice's price
      // date.
      dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));
      dSalesInv.setPriceTs(DateUtils.stripTime(new Date()));
      dSalesInv.setSalesInvType(salesInvType);
      
      // Condition-card fields are copied so the draft keeps the same card and validity window.
      dSalesInv.setCcConditionCardNm(cSi.getCcConditionCardNm());
      dSalesInv.setCcConditionCardNo(cSi.getCcConditionCardNo());
      dSalesInv.setCcConditionItemConditionCd(cSi.getCcConditionItemConditionCd());
      dSalesInv.setCcConditionSalesCreditCd(cSi.getCcConditionSalesCreditCd());
      dSalesInv.setCcConditionSalesPricelistId(cSi.getCcConditionSalesPricelistId());
      dSalesInv.setCcConditionValidFrom(cSi.getCcConditionValidFrom());
      dSalesInv.setCcConditionValidTo(cSi.getCcConditionValidTo());
      
      dSalesInv.setCustomerContractNo(cSi.getCustomerContractNo());
      dSalesInv.setCustomerContractNm(cSi.getCustomerContractNm());
      dSalesInv.setCustomerNo(cSi.getCustomerNo());
      dSalesInv.setCustomerContactNm(cSi.getCustomerContactNm());
      dSalesInv.setCustomerFirstNm(cSi.getCustomerFirstNm());
      dSalesInv.setCustomerSalutation(cSi.getCustomerSalutation());
      dSalesInv.setCustomerTitle(cSi.getCustomerTitle());
      dSalesInv.setCustomerStreet(cSi.getCustomerStreet());
      dSalesInv.setCustomerFirstNm(cSi.getCustomerFirstNm());
      dSalesInv.setCustomerCountryCd(cSi.getCustomerCountryCd());
      dSalesInv.setCustomerPostalCd(cSi.getCustomerPostalCd());
      dSalesInv.setCustomerCity(cSi.getCustomerCity());
      dSalesInv.setMarketNo(cSi.getMarketNo());
      
      // Partei
      dSalesInv.setBuNm1(cSi.getBuNm1());
      dSalesInv.setBuNm2(cSi.getBuNm2());
      dSalesInv.setBuStreet(cSi.getBuStreet());
      dSalesInv.setBuPostalCd(cSi.getBuPostalCd());
      dSalesInv.setBuCountryCd(cSi.getBuCountryCd());
      dSalesInv.setBuCity(cSi.getBuCity());
      dSalesInv.setBuPhone(cSi.getBuPhone());
      dSalesInv.setBuEmail(cSi.getBuEmail());
      dSalesInv.setBuWeb(cSi.getBuWeb());
      dSalesInv.setBuTaxId(cSi.getBuTaxId());
      dSalesInv.setBuEuTaxId(cSi.getBuEuTaxId());
      dSalesInv.setBuBankNm(cSi.getBuBankNm());
      dSalesInv.setBuIban(cSi.getBuIban());
      dSalesInv.setBuBic(cSi.getBuBic());
      dSalesInv.setBuBankAcctHolder(cSi.getBuBankAcctHolder());
      dSalesInv.setBuLogoUrl(cSi.getBuLogoUrl());
      dSalesInv.setBuNoteFormUrl(cSi.getBuNoteFormUrl());
      dSalesInv.setBuNoteTxt(cSi.getBuNoteTxt());
      
      // Inserts the header, including its audit entry, through the same path as a direct draft
      // creation on this connection.
      TCreateDNote tB = new TCreateDNote();
      tB.setJsSession(this.jsSession);
      VRDSalesInv vr = new VRDSalesInv();
      vr.setDSalesInv(dSalesInv);
      tB.setVRDSalesInv(vr);
      Object r = tB.executeSQL(conn, cache);
      if (r != null) {
        vr = (VRDSalesInv) r;
        // newDSalesInvId stays null if the nested call returns null.
        newDSalesInvId = vr.getDSalesInv().getSalesInvId();
      }
    }


    // Wurde die Rechnung storniert, eine ausgehende Zahlung vom Typ 7 der Stornorechnung als eingehende Zahlung übernehmen
    if (cSalesInv.getSalesInv().getCanceledBySalesInvId() != null) {
      VRSalesInv creditNoteSalesInv = new VRSalesInv();
      w.readSalesInvPosPayments(conn, cache, creditNoteSalesInv, cSalesInv.getSalesInv().getCanceledBySalesInvId());
      PosPayment foundCreditNoteVoucherEntry = null;
      // Takes the first outgoing credit-note payment in the map's iteration order. The break means
      // at most one payment is carried over.
      for (String ppId : creditNoteSalesInv.getPosPayments().keySet()) {
        PosPayment pp = creditNoteSalesInv.getPosPayments().get(ppId);
        if (pp.getPaymentDirection() == PosPaymentType.OUT && pp.getPaymentType() == PosPaymentType.CREDITNOTE) {
          foundCreditNoteVoucherEntry = pp;
          break;
        }
      }
      if (foundCreditNoteVoucherEntry != null) {
        DSalesInvPayment dSalesInvPayment = new DSalesInvPayment();
        // The payment is turned round, keeping amount and reference but with direction IN,
        // currency EUR and this call's timestamp. Example: an outgoing credit note of 25.00 on the
        // canceling invoice becomes an incoming credit note of 25.00 on the draft.
        dSalesInvPayment.setCurrencyCd("EUR");
        dSalesInvPayment.setPayment(foundCreditNoteVoucherEntry.getPayment());
        dSalesInvPayment.setPaymentDirection(PosPaymentType.IN);
        dSalesInvPayment.setPaymentTs(now);
        dSalesInvPayment.setPaymentType(PosPaymentType.CREDITNOTE);
        dSalesInvPayment.setPaymentRef(foundCreditNoteVoucherEntry.getPaymentRef());
        TAddDSalesInvPayment addSalesInvPayment = new TAddDSalesInvPayment();
        addSalesInvPayment.setJsSession(this.jsSession);
        addSalesInvPayment.setPosCd(this.posCd);
        addSalesInvPayment.setTenantNo(this.tenantNo);
        // Targets the new draft, so this must run after either branch has set newDSalesInvId.
        addSalesInvPayment.setSalesInvId(this.newDSalesInvId);
        addSalesInvPayment.setBusinessunitNo(this.businessUnitNo);
        addSalesInvPayment.setCompanyNo(this.companyNo);
        addSalesInvPayment.setDepartmentNo(this.departmentNo);
        addSalesInvPayment.setdSalesInvPayment(dSalesInvPayment);
        addSalesInvPayment.executeSQL(conn, cache);
      }
    }

    return this.newDSalesInvId;
  }

  /**
   * Returns what executeSQL stored, or null if it has not run on this instance.
   */
  public Serializable executeCache(Cache cache) throws TransactException {
    return this.newDSalesInvId;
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

  public Integer getcSalesInvId() {
    return this.cSalesInvId;
  }

  public void setcSalesInvId(Integer cSalesInvId) {
    this.cSalesInvId = cSalesInvId;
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

  public Boolean getChangeInvType() {
    return changeInvType;
  }

  public void setChangeInvType(Boolean changeInvType) {
    this.changeInvType = changeInvType;
  }

}

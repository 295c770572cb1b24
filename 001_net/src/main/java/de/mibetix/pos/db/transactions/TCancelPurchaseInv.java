/*
 * Cancels a purchase invoice and creates its cancellation invoice. executeSQL requires a cancel
 * reason and sets up a PurchaseNoteWorker with tenant, POS and company.
 * cancelPurchaseInvToPurchaseInv returns the new invoice id, after which two audit entries are
 * written: one marks the original as canceled and one records the new invoice with the reason. It
 * finally reads the original invoice's POS payments into a fresh VRPurchaseInv, and it returns the
 * new id, which it also keeps for executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRPurchaseInv;
import net.mibetix.tools.AuditLog;

/**
 * Einkaufsrechnung stornieren und die Storno-Rechnung anlegen.
 */
public class TCancelPurchaseInv extends Transaction {

   
    private static final long serialVersionUID = 1L;

    private Session jsSession;


    private Integer tenantNo;
    private String posCd;
    private Integer purchaseInvId;
    private String cancelReason;
    private Integer cancelType;
    
    
    private Integer companyNo;
    

    /**
     * Id of the cancellation invoice; null until executeSQL has succeeded.
     */
    private Integer creditNote_purchaseInvId = null;
    
    

    

    public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

        // Only the reason is checked; tenantNo, posCd, purchaseInvId and companyNo are passed to
        // the worker as they are, nulls included.
        if(cancelReason == null){
            throw new TransactException(14, "cancelReason must not be null");
        }
        
        PurchaseNoteWorker w = new PurchaseNoteWorker();
        w.setTenantNo(tenantNo);
        w.setPosCd(posCd);
        w.setCompanyNo(companyNo);
        
        // One timestamp fills both date arguments so that they are equal; the four trailing
        // arguments are passed as null.
        Date now = new Date();
        
        creditNote_purchaseInvId = w.cancelPurchaseInvToPurchaseInv(connection, cache, purchaseInvId, now, now, cancelReason, null, null, null, null);

        // The ids are joined to strings, so a null id shows up in the audit log as "null".
        AuditLog.writeAuditLog(jsSession, cache, connection, tenantNo, posCd, 0, 0, "purchase_inv", purchaseInvId + "", "canceled", "");
        AuditLog.writeAuditLog(jsSession, cache, connection, tenantNo, posCd, 0, 0, "purchase_inv", creditNote_purchaseInvId + "", "created_by_cancel", cancelReason + "");
        VRPurchaseInv cPurchaseInv = new VRPurchaseInv();
        // Runs after the cancellation, so the payments are read from the original invoice once its
        // cancellation invoice exists.
        w.readPurchaseInvPosPayments(connection, cache, cPurchaseInv, purchaseInvId);
        
        return creditNote_purchaseInvId;
    }

    /**
     * ID der Storno-Rechnung zurück geben.<br>
     * 
     * @return the result of this transaction<br>
     *         id of the created cancellation invoice<br>
     *         otherwise null<br>
     * 
     */
    public Serializable executeCache(Cache cache) throws TransactException {
        return creditNote_purchaseInvId;
    }

    public Session getJsSession() {
        return jsSession;
    }

    public void setJsSession(Session jsSession) {
        this.jsSession = jsSession;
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

    public Integer getPurchaseInvId() {
        return purchaseInvId;
    }

    public void setPurchaseInvId(Integer purchaseInvId) {
        this.purchaseInvId = purchaseInvId;
    }
    
    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getCancelType() {
        return cancelType;
    }

    public void setCancelType(Integer cancelType) {
        this.cancelType = cancelType;
    }

    
}

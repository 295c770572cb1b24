/*
 * Cancels one POS payment inside the drawer's open POS session. executeSQL checks tenant, POS,
 * payment and drawer, finds the open session through TCheckForOpenPosSession and reads the stored
 * payment row, using the supplied payment bean as its key. DNoteWorker.cancelPosPayment then
 * receives that row together with the sales invoice id, the cancel reason, the session's id and
 * drawer and the new payment type, and returns the cancelling payment. An audit entry links the
 * old payment to the new one when a session object was supplied, and when no open session exists
 * the result is the string "-noPosSession", kept in returnValue for executeCache.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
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

public class TCancelPosPayment extends Transaction {

    private Integer tenantNo;
    private String posCd;
    private Integer drawerNo;
    private Session jsSession;
    private PosPayment posPayment;
    // ID des Sales Inv...
    private Integer salesInvId;
    //Standardnummern
    private Integer companyNo;
    private Integer departmentNo;
    private Integer businessunitNo;
    // Cancel Reason
    private String cancelReason;
    
   
    /**
     * Reset at the start of each executeSQL so that a result from an earlier run on the same
     * instance is not returned again.
     */
    private Serializable returnValue = null;

    /**
     * Passed unchanged to DNoteWorker.cancelPosPayment as the type for the cancelling payment.
     */
    private Integer newNotePaymentType;
    private static final long serialVersionUID = 1L;

    public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

        // Missing keys fail with code 14 here; companyNo, departmentNo, businessunitNo, salesInvId
        // and cancelReason are not checked.
        if (tenantNo == null) {
            throw new TransactException(14, "no tenantNo given");
        }

        if (posCd == null) {
            throw new TransactException(14, "no posCd given");
        }

        if (posPayment == null) {
            throw new TransactException(14, "no posPayment given");
        }
        
        if (drawerNo == null) {
            throw new TransactException(14, "no drawerNo given");
        }

        returnValue = null;

        TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
        tCheck.setPosCd(posCd);
        tCheck.setTenantNo(tenantNo);
        tCheck.setDrawerNo(drawerNo);

        PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);
        // A session with an end timestamp counts as closed, so the cancellation is refused with
        // "-noPosSession".
        if(existingPosSession != null && existingPosSession.getSessionEndTs() != null){
            existingPosSession = null;
        }

        if (existingPosSession != null) {

            DNoteWorker dNoteWorker = new DNoteWorker();
            dNoteWorker.setTenantNo(tenantNo);
            dNoteWorker.setPosCd(posCd);
            dNoteWorker.setCompanyNo(this.companyNo);
            dNoteWorker.setDepartmentNo(this.departmentNo);
            dNoteWorker.setBusinessunitNo(businessunitNo);
            
            CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
            
            // Forces this transaction's tenant and POS onto the caller's bean, so the key used for
            // the read below always carries them.
            posPayment.setTenantNo(tenantNo);
            posPayment.setPosCd(posCd);

            
            PosPayment oldPos = new PosPayment();
            // posPayment acts as the key and oldPos as the target that receives the stored row.
            oldPos = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).read(connection, posPayment, oldPos);

            
            // Session id and drawer come from the open session, not from the payment being
            // cancelled, so the counter-payment is booked in the current session.
            PosPayment newPosPayment = dNoteWorker.cancelPosPayment(connection, cache, salesInvId, oldPos, new Date(), cancelReason, existingPosSession.getPosSessionId(), existingPosSession.getDrawerNo(), newNotePaymentType);
            
            boolean reopened = false;
            // The audit key is the cancelled payment's sessionId.paymentId, and the text names the
            // id of the cancelling payment.
            if (jsSession != null) {

                AuditLog.writeAuditLog(jsSession, cache, connection, oldPos.getTenantNo(), oldPos.getPosCd(), 0, 0, ct.getTableName(), 
                        oldPos.getPosSessionId() + "." + oldPos.getPosPaymentId(), "canceled by " + newPosPayment.getPosPaymentId(), "");
            }
            if (reopened) {
                returnValue =  newPosPayment;
            }
        } else {
            returnValue = "-noPosSession";
        }

        return returnValue;
    }

    /**
     * close a PreparedStatement
     * 
     * @param ps
     *            the PreparedStatement to close
     */
    protected void close(PreparedStatement ps) {
        // Ignores null and swallows SQLException so that closing never throws.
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



	/**
	 * Returns the value left by the last executeSQL.
	 */
	@Override
	public Serializable executeCache(Cache cache) throws TransactException {
		return returnValue;
	}

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getSalesInvId() {
        return salesInvId;
    }

    public void setSalesInvId(Integer salesInvId) {
        this.salesInvId = salesInvId;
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

    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public String getCancelReason() {
        return cancelReason;
    }

    public void setCancelReason(String cancelReason) {
        this.cancelReason = cancelReason;
    }

    public Integer getNewNotePaymentType() {
        return newNotePaymentType;
    }

    public void setNewNotePaymentType(Integer newNotePaymentType) {
        this.newNotePaymentType = newNotePaymentType;
    }

    
}

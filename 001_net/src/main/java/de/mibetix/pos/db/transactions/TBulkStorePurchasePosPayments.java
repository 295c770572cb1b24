/*
 * Records a batch of POS payments against a purchase invoice inside the drawer's open POS session,
 * as one bulk transaction step. executeSQL first checks the required keys and looks up the open
 * session for tenant, POS and drawer through TCheckForOpenPosSession. It then resolves the target
 * invoice id: for note type 0 PurchaseNoteWorker copies the purchase note into a new purchase
 * invoice, and for type 1 the note id is used directly. If close is set, the invoice's booking
 * state is set to 5, and then every queued payment is inserted with consecutive ids after the
 * session's current maximum, each followed by an audit entry. The setters must be called before
 * executeSQL, and the resolved id stays in a field so executeCache can return it afterwards.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.PurchaseNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;
import net.mibetix.tools.AuditLog;

public class TBulkStorePurchasePosPayments extends TBulk {

    private static final long serialVersionUID = 1L;
    private Integer tenantNo;
    private String posCd;
    /**
     * Not validated, yet used both for the session lookup and as a bound int in
     * getNextPosPaymentId; a null there fails on unboxing and surfaces as TransactException code
     * 14.
     */
    private Integer drawerNo;
    private Integer companyNo;
    private Integer departmentNo;
    private Integer purchaseNoteId;
    private Integer purchaseNoteType;
    private Session jsSession;
    

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    /**
     * When true, executeSQL sets booking state 5 on the resolved purchase invoice before it writes
     * the payments; false by default.
     */
    private Boolean close = new Boolean(false);

    /**
     * Payments queued for insertion; executeSQL overwrites their keys, timestamp, id, session and
     * invoice in place. An empty vector still resolves, copies and optionally closes the invoice,
     * but inserts nothing.
     */
    private Vector<PosPayment> newPosPayments = new Vector<PosPayment>();    
    
    /**
     * Result of executeSQL; it stays null when purchaseNoteType is neither 0 nor 1, and then no
     * invoice is closed and no payment is written.
     */
    private Integer purchaseInvId = null;
  

    public Serializable executeSQL(final Connection connection, final Cache cache) throws TransactException {

        // Each missing key fails with code 11; companyNo, departmentNo and drawerNo are not
        // checked here.
        if (tenantNo == null) {
            throw new TransactException(11, "no tenantNo");
        }

        if (posCd == null) {
            throw new TransactException(11, "no posCd");
        }

        if (purchaseNoteId == null) {
            throw new TransactException(11, "no purchaseNoteId");
        }

        if (purchaseNoteType == null) {
            throw new TransactException(11, "no purchaseNoteType");
        }

        TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
        tCheck.setPosCd(posCd);
        tCheck.setTenantNo(tenantNo);
        tCheck.setDrawerNo(drawerNo);

        PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);

        // A session that already has an end timestamp counts as closed and is treated like no
        // session, so the step ends with code 13 below.
        if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
            existingPosSession = null;
        }

            
        if(existingPosSession != null){
            
            Integer posSessionId = existingPosSession.getPosSessionId();
                        

            // Type 0 means the note must first become an invoice: the worker copies it with
            // tenant, POS, company and department and returns the new invoice id. Type 1 means the
            // note id already is the invoice id.
            if (new Integer(0).equals(purchaseNoteType)) {
                
                PurchaseNoteWorker noteWorker = new PurchaseNoteWorker();
                noteWorker.setTenantNo(tenantNo);
                noteWorker.setPosCd(posCd);
                noteWorker.setCompanyNo(companyNo);
                noteWorker.setDepartmentNo(departmentNo);
               
                
                
                purchaseInvId = noteWorker.copyDPurchaseInvToPurchaseInv(connection, cache, purchaseNoteId);
                
                System.err.println(new Date() +" CopyDSalesInvToSalesInv: dSalesInvIs : " + purchaseNoteId + " newPurchaseInvId: " + purchaseInvId);
                
            } else if (new Integer(1).equals(purchaseNoteType)) {
                purchaseInvId = purchaseNoteId;
            }

            if (purchaseInvId != null) {
                
                if (close) {
                    CacheTable ctSi = cache.getCacheTable(PurchaseInv.class.getName());
                    // The key bean carries tenant, POS, invoice id and the current time; the
                    // stored row is read through the cache table into siOld.
                    PurchaseInv siKey = new PurchaseInv();
                    siKey.setTenantNo(tenantNo);
                    siKey.setPosCd(posCd);
                    siKey.setPurchaseInvId(purchaseInvId);
                    siKey.setBookingTs(new Date());

                    PurchaseInv siOld = new PurchaseInv();
                    siOld = (PurchaseInv) ctSi.read(connection, siKey, siOld);

                    PurchaseInv siNew = new PurchaseInv();
                    try {
                        // The clone of the read row is copied into siNew so that the row read and
                        // the row to write are separate objects, and the update gets both;
                        // CloneNotSupportedException becomes code 14.
                        siOld.copy(siNew, (PurchaseInv) siOld.clone());
                    } catch (CloneNotSupportedException e) {
                        e.printStackTrace();
                        throw new TransactException(14, e);
                    }
                    siNew.setBookingState(5);

                    ctSi.update(connection, siNew, siOld);
                }
             
              
                
                //PosPayments fortschreiben
                Integer newPosPaymentId = getNextPosPaymentId(connection, cache, purchaseInvId, posSessionId);
               
                PreparedStatement ps = null;
                ResultSet r = null;

                try {
                   
                    // The first id comes from getNextPosPaymentId and is raised by one per
                    // payment: with a stored maximum of 4 and three queued payments, the ids are
                    // 5, 6 and 7.
                    CacheTable ct = cache.getCacheTable(PosPayment.class.getName());

                    for (PosPayment posPayment : newPosPayments) {
                        
                        posPayment.setTenantNo(this.tenantNo);
                        posPayment.setPosCd(this.posCd);
                        posPayment.setDrawerNo(drawerNo);
                        
                        // Each payment gets its own current timestamp, while all of them share the
                        // same session and invoice id.
                        posPayment.setPaymentTs(new Date());
                        posPayment.setPosPaymentId(newPosPaymentId);
                        posPayment.setPosSessionId(posSessionId);
                        posPayment.setPurchaseInvId(purchaseInvId);

                        // The row returned by insert supplies the audit key, built as
                        // salesInvId.posPaymentId.purchaseInvId.
                        PosPayment newsipay = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).insert(connection, posPayment, false);

                        AuditLog.writeAuditLog(jsSession, cache, connection, newsipay.getTenantNo(), newsipay.getPosCd(), 0, 0, ct.getTableName(), newsipay.getSalesInvId()
                                + "." + newsipay.getPosPaymentId() + "." + newsipay.getPurchaseInvId(), "add purchase payment", "");
                        newPosPaymentId = new Integer(newPosPaymentId.intValue() + 1);
                    }

                } catch (Exception tex) {
                    // Any failure in the loop, the audit write included, stops the remaining
                    // payments and is rethrown as code 14.
                    tex.printStackTrace();
                    throw new TransactException(14, tex);
                } finally {
                    close(r);
                    close(ps);
                }
                
            }
        } else {
            // No open session for this tenant, POS and drawer: code 13.
            throw new TransactException(13, "no PosSession");
        }
        
        return purchaseInvId;
    }

    /**
     * Returns the invoice id stored by executeSQL, or null if executeSQL has not run or resolved
     * nothing.
     */
    @Override
    public Serializable executeCache(Cache cache) throws TransactException {
        return purchaseInvId;
    }

    /**
     * Reads the highest payment id for tenant, POS, drawer and session and adds one. With no
     * matching rows, max yields SQL NULL and getInt returns 0, so numbering starts at 1; a maximum
     * of 7 gives 8.
     */
    private Integer getNextPosPaymentId(Connection c, Cache cache, Integer salesInvId, Integer posSessionId) throws TransactException {
        PreparedStatement ps = null;
        ResultSet r = null;
        Integer newPosPaymentId = new Integer(1);
        try {
            CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
            String sql = new StringBuilder("select max(pos_payment_id) from ").append(ct.getTableName()).append(" where tenant_no = ? AND pos_cd = ? and drawer_no = ? AND pos_session_id = ? ")
                    .toString();

            ps = c.prepareStatement(sql);
            int qp = 1;

            // The Integer fields are unboxed here, so a null drawerNo or posSessionId throws and
            // becomes code 14.
            ps.setInt(qp++, tenantNo);
            ps.setString(qp++, posCd);
            ps.setInt(qp++, drawerNo);
            ps.setInt(qp++, posSessionId);

            r = ps.executeQuery();

            newPosPaymentId = new Integer(1);

            if (r.next()) {
                newPosPaymentId = new Integer(r.getInt(1) + 1);
            }

            close(r);
            close(ps);

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransactException(14, ex);
        } finally {
            close(ps);
        }
        return newPosPaymentId;
    }

    /**
     * close a PreparedStatement
     * 
     * @param ps
     *            the PreparedStatement to close
     */
    protected void close(PreparedStatement ps) {
        // Ignores null and swallows SQLException, so cleanup in a finally block never replaces the
        // exception already in flight.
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

    /**
     * Returns the live vector, so changes made by a caller change what executeSQL inserts.
     */
    public Vector<PosPayment> getNewPosPayments() {
        return newPosPayments;
    }

    public void addNewPosPayment(PosPayment newPosPayment) {
        this.newPosPayments.add(newPosPayment);
    }
    
    /**
     * A null vector makes the loop in executeSQL throw once a session is found, which is reported
     * as code 14.
     */
    public void setNewPosPayments(Vector<PosPayment> newPosPayments){
        this.newPosPayments = newPosPayments;
    }

    public Session getJsSession() {
        return jsSession;
    }

    public void setJsSession(Session jsSession) {
        this.jsSession = jsSession;
    }

    public Boolean getClose() {
        return close;
    }

    public void setClose(Boolean close) {
        this.close = close;
    }

    public Integer getPurchaseNoteId() {
        return purchaseNoteId;
    }

    public void setPurchaseNoteId(Integer purchaseNoteId) {
        this.purchaseNoteId = purchaseNoteId;
    }

    public Integer getPurchaseNoteType() {
        return purchaseNoteType;
    }

    public void setPurchaseNoteType(Integer purchaseNoteType) {
        this.purchaseNoteType = purchaseNoteType;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }


}

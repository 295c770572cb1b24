/*
 * Books a point-of-sale note's payments in one transaction step. executeSQL checks the required
 * keys and that the drawer has an open POS session. It then either copies a draft note into a
 * sales invoice (noteType 0) or takes the note as an existing invoice and inserts its vouchers
 * (noteType 1). For the resulting invoice it can set booking state 5, moves the invoice's stored
 * payments into POS payment rows, and marks incoming voucher payments as used. It then inserts the
 * caller's extra payments with ids that continue after the moved ones, booking a negative credit
 * balance for a sales-credit-points payment, and keeps the invoice id so executeCache can return
 * it too.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosPaymentType;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.beans.SalesCredit;
import de.mibetix.pos.beans.SalesCreditBalance;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.beans.SalesInvPayment;
import de.mibetix.pos.beans.SalesVoucher;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.CacheTable;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TBulk;
import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * All keys must be set through the setters before execution: tenantNo, posCd, noteId and noteType
 * are checked, drawerNo is bound into queries, and jsSession supplies employee data and the audit
 * context.
 */
public class TBulkStorePosPayments extends TBulk implements ITrustConsumer {

    private static final long serialVersionUID = 1L;

    private Integer tenantNo;

    private String posCd;

    private Integer drawerNo;

    private Integer companyNo;

    private Integer businessunitNo;

    private Integer departmentNo;

    /**
     * Passed together with salesCredit to the draft copy, which happens only when noteType is 0.
     */
    private Integer soldSalesCreditPoints;

    /**
     * Balance consumed by a sales-credit-points payment; a points payment without it fails, and it
     * without a points payment fails too.
     */
    private SalesCreditBalance usedSalesCreditBalance;

    private SalesCredit salesCredit;

    private ITrustProvider trustProvider;

    /**
     * For noteType 0 the id of the draft note to copy; for noteType 1 it is used directly as the
     * sales invoice id.
     */
    private Integer noteId;

    private Integer noteType;

    /**
     * Gives employee id and name to the invoice copy, vouchers and credit balance, and is passed
     * to every audit entry; it is dereferenced whenever noteType is 0 or 1.
     */
    private Session jsSession;

    public ITrustProvider getTrustProvider() {
        return trustProvider;
    }

    public void setTrustProvider(ITrustProvider trustProvider) {
        this.trustProvider = trustProvider;
    }

    public Integer getCompanyNo() {
        return companyNo;
    }

    public void setCompanyNo(Integer companyNo) {
        this.companyNo = companyNo;
    }

    public Integer getBusinessunitNo() {
        return businessunitNo;
    }

    public void setBusinessunitNo(Integer businessunitNo) {
        this.businessunitNo = businessunitNo;
    }

    public Integer getDepartmentNo() {
        return departmentNo;
    }

    public void setDepartmentNo(Integer departmentNo) {
        this.departmentNo = departmentNo;
    }

    /**
     * When true, the invoice gets booking state 5 before its payments are moved; it is unboxed in
     * executeSQL, so it must not be null.
     */
    private Boolean close = new Boolean(false);

    /**
     * Payments supplied by the caller, stored after the invoice's own payments; executeSQL
     * overwrites their keys, timestamp and id.
     */
    private Vector<PosPayment> newPosPayments = new Vector<PosPayment>();

    // ergebnis
    private Integer salesInvId = null;

    /**
     * Returns the booked sales invoice id; for a noteType other than 0 or 1 no payment work is
     * done and salesInvId is returned as it stands, null on a fresh instance.
     */
    public Serializable executeSQL(Connection c, Cache cache) throws TransactException {

        // Missing keys fail with code 11 before any database work; drawerNo is not checked here,
        // although the payment move later unboxes it.
        if (tenantNo == null) {
            throw new TransactException(11, "no tenantNo");
        }

        if (posCd == null) {
            throw new TransactException(11, "no posCd");
        }

        if (noteId == null) {
            throw new TransactException(11, "no noteId");
        }

        if (noteType == null) {
            throw new TransactException(11, "no noteType");
        }

        TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
        tCheck.setPosCd(posCd);
        tCheck.setTenantNo(tenantNo);
        tCheck.setDrawerNo(drawerNo);
        PosSession existingPosSession = (PosSession) tCheck.executeSQL(c, cache);
        // A session with an end timestamp is already closed, so it counts as no session and the
        // step fails with code 13.
        if (existingPosSession != null && existingPosSession.getSessionEndTs() != null) {
            existingPosSession = null;
        }

        if (existingPosSession == null) {
            throw new TransactException(13, "no PosSession");
        }

        Integer posSessionId = existingPosSession.getPosSessionId();

        // The worker carries the tenant, POS and organisational keys for every note operation
        // below.
        DNoteWorker noteWorker = new DNoteWorker();
        noteWorker.setTenantNo(tenantNo);
        noteWorker.setPosCd(posCd);
        noteWorker.setCompanyNo(companyNo);
        noteWorker.setDepartmentNo(departmentNo);
        noteWorker.setBusinessunitNo(businessunitNo);
        noteWorker.setTrustProvider(trustProvider);

        if (new Integer(0).equals(noteType)) {
            // copy the draft note into a sales invoice

            Date now = new Date();
            // The same timestamp is passed twice; the copy returns the new invoice id, which
            // replaces the draft id from here on.
            this.salesInvId = noteWorker.copyDSalesInvToSalesInv(c, cache, noteId, now, now, jsSession.getEmployeeId(),
                    jsSession.getEmployeeNm(), drawerNo, salesCredit, soldSalesCreditPoints);
            System.err.println(new Date() + " CopyDSalesInvToSalesInv: dSalesInvIs : " + noteId + " newSalesInvId: "
                    + salesInvId);

        } else if (new Integer(1).equals(noteType)) {

            // A note of type 1 is already a sales invoice, so its id is used as is and only its
            // vouchers are inserted; SQL errors are wrapped with code 14.
            salesInvId = noteId;
            Date now = new Date();
            try {
                noteWorker.insertSalesVouchers(c, cache, salesInvId, now, jsSession.getEmployeeId(), jsSession
                        .getEmployeeNm());

            } catch (SQLException ex) {
                throw new TransactException(14, ex);
            }

        }

        if (salesInvId != null) {

            // now close it if necessary
            if (close) {
                // The row read through tenant, POS and invoice id is the old state handed to
                // update, beside a copy that carries the new booking state.
                CacheTable ctSi = cache.getCacheTable(SalesInv.class.getName());
                SalesInv siKey = new SalesInv();
                siKey.setTenantNo(tenantNo);
                siKey.setPosCd(posCd);
                siKey.setSalesInvId(this.salesInvId);
                siKey.setBookingTs(new Date());

                SalesInv siOld = new SalesInv();
                siOld = (SalesInv) ctSi.read(c, siKey, siOld);

                SalesInv siNew = new SalesInv();
                try {
                    // A CloneNotSupportedException is reported as code 14.
                    siOld.copy(siNew, (SalesInv) siOld.clone());
                } catch (CloneNotSupportedException e) {
                    e.printStackTrace();
                    throw new TransactException(14, e);
                }

                siNew.setBookingState(5);

                ctSi.update(c, siNew, siOld);

            }

            // move the invoice payments into pos payments
            Integer newPosPaymentId = moveSalesInvPaymentsToPosPayments(c, cache, salesInvId, posSessionId);

            // The note is read after the payment move; its posPayments map, keyed by strings,
            // drives the voucher updates below.
            VRSalesInv vr = new VRSalesInv();
            noteWorker.readNote(c, cache, vr, salesInvId);

            // update the vouchers that were used as incoming payments
            for (Iterator i = vr.getPosPayments().keySet().iterator(); i.hasNext();) {
                String key = (String) i.next();
                PosPayment sipayment = (PosPayment) vr.getPosPayments().get(key);
                // Only incoming payments of type VOUCHER or GENERATEDVOUCHER are handed to the
                // worker's voucher update, with the invoice id and the session's employee.
                if (sipayment.getPaymentDirection().intValue() == PosPaymentType.IN
                        && (sipayment.getPaymentType().intValue() == PosPaymentType.VOUCHER || sipayment.getPaymentType().intValue() == PosPaymentType.GENERATEDVOUCHER)) {

                    noteWorker.updateSalesVoucher(c, cache, sipayment, salesInvId, jsSession.getEmployeeNm(), jsSession
                            .getEmployeeId(), false, null);

                }
            }

            PreparedStatement ps = null;
            ResultSet r = null;
            try {
                CacheTable ct = cache.getCacheTable(PosPayment.class.getName());

                boolean foundSalesCreditPointsPayment = false;
                // Each caller payment gets the session keys, a fresh timestamp and the next id,
                // continuing after the moved ones: if the move returned 7, two payments get 7 and
                // 8.
                for (Iterator i = newPosPayments.iterator(); i.hasNext();) {
                    PosPayment posPayment = (PosPayment) i.next();

                    posPayment.setTenantNo(tenantNo);
                    posPayment.setPosCd(posCd);
                    posPayment.setDrawerNo(drawerNo);
                    posPayment.setPaymentTs(new Date());
                    posPayment.setPosPaymentId(newPosPaymentId);
                    posPayment.setPosSessionId(posSessionId);
                    posPayment.setSalesInvId(this.salesInvId);

                    PosPayment newsipay = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).insert(c,
                            posPayment, false);

                    // The audit key joins invoice id and payment id with a dot, for example 12.7.
                    AuditLog.writeAuditLog(jsSession, cache, c, newsipay.getTenantNo(), newsipay.getPosCd(), 0, 0, ct
                            .getTableName(), "" + newsipay.getSalesInvId() + "." + newsipay.getPosPaymentId(), "add", "");

                    // payment type 10: paid with sales credit points
                    if (newsipay.getPaymentType().intValue() == PosPaymentType.SALESCREDITPOINTS
                            && usedSalesCreditBalance == null) {
                        // A points payment with no balance to charge is rejected; its row and
                        // audit entry have already been written by this point.
                        throw new TransactException(14, "missing usedSalesCreditBalance");
                    }

                    if (newsipay.getPaymentType().intValue() == PosPaymentType.SALESCREDITPOINTS
                            && usedSalesCreditBalance != null) {
                        // The used points are booked negated, so a balance of 50 points is stored
                        // as -50, with the used balance's value and rates and a link to this
                        // payment's id, session and drawer.
                        noteWorker.insertSalesCreditBalance(c, cache, vr.getSalesInv(), jsSession.getEmployeeId(),
                                jsSession.getEmployeeNm(), new Integer(-1 * usedSalesCreditBalance
                                        .getSalesCreditPoints().intValue()), usedSalesCreditBalance
                                        .getSalesCreditValue(), false, usedSalesCreditBalance.getCreditPerPoint(),
                                usedSalesCreditBalance.getPointsPerRevenue(), posSessionId,
                                newsipay.getPosPaymentId(), drawerNo);
                        foundSalesCreditPointsPayment = true;
                    }

                    newPosPaymentId = new Integer(newPosPaymentId.intValue() + 1);

                }

                // A balance given without any points payment in the list is rejected as well, so
                // both must be supplied together.
                if (foundSalesCreditPointsPayment == false && usedSalesCreditBalance != null) {
                    throw new TransactException(14, "missing PosPayment.SALESCREDITPOINTS");
                }

            } catch (Exception tex) {
                // Every exception in this block, including the TransactExceptions thrown above
                // with their own text, is wrapped again in a new one with code 14.
                tex.printStackTrace();
                throw new TransactException(14, tex);
            } finally {
                close(r);
                close(ps);
            }

        }

        return salesInvId;
    }

    /**
     * Does no work of its own; returns the id set by executeSQL, or null if that has not run on
     * this instance.
     */
    public Serializable executeCache(Cache cache) throws TransactException {
        return salesInvId;
    }

    /**
     * Looks up a voucher by the payment's reference code and marks it as used by the given
     * invoice, recording the accepting employee and this POS and writing an audit entry. When no
     * voucher matches, nothing changes; any failure is wrapped with code 14.
     */
    private void updateSalesVoucher(Connection c, Cache cache, PosPayment sipayment, SalesInv si, DNoteWorker noteWorker)
            throws TransactException {

        PreparedStatement ps = null;
        ResultSet r = null;

        try {
            // lese den gutschein und setzte gegebenenfalls die beiden werte
            CacheTable ctSVoucher = cache.getCacheTable(SalesVoucher.class.getName());
            String sql = "select " + ctSVoucher.getColumnList("t") + " from " + ctSVoucher.getTableName()
                    + " t where  sales_voucher_cd = ? ";

            ps = c.prepareStatement(sql);

            int qp = 1;

            System.err.println(new Date() + " updateSalesVoucher: " + sql);

            ps.setString(qp++, sipayment.getPaymentRef());
            r = ps.executeQuery();

            // Only the first matching row is used.
            if (r.next() == true) {

                SalesVoucher sVoucher = new SalesVoucher();

                ctSVoucher.getResult(sVoucher, r, 1);

                // The voucher is left untouched when its id equals the invoice id by this test and
                // it already names a using invoice.
                if (sVoucher.getSalesVoucherId() == si.getSalesInvId() && sVoucher.getUsedBySalesInvId() != null) {
                    // ok - keine buchung
                    return;
                }

                SalesVoucher newSVoucher = new SalesVoucher();

                sVoucher.copy(newSVoucher, (SalesVoucher) sVoucher.clone());
                newSVoucher.setAcceptedByEmployeeNm(jsSession.getEmployeeNm());
                newSVoucher.setAcceptedByEmployeeNo(jsSession.getEmployeeId());
                newSVoucher.setUsedByPosCd(this.posCd);
                newSVoucher.setUsedBySalesInvId(si.getSalesInvId());

                // The update receives the changed copy and the row as read, and its result
                // replaces the copy.
                newSVoucher = (SalesVoucher) cache.getCacheTable(SalesVoucher.class.getName()).update(c, newSVoucher,
                        sVoucher);

                System.err.println(new Date() + " updateSalesVoucher found and updated voucher: "
                        + newSVoucher.getSalesVoucherCd());

                AuditLog.writeAuditLog(jsSession, cache, c, newSVoucher.getTenantNo(), newSVoucher.getPosCd(), 0, 0,
                        ctSVoucher.getTableName(), "" + newSVoucher.getSalesVoucherId(), "used voucher "
                                + newSVoucher.getSalesVoucherCd(), "");

            }

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransactException(14, ex);
        } finally {
            close(ps);
        }

    }

    /**
     * Continues the POS payment numbering of the drawer's session and turns every stored payment
     * of the invoice into a POS payment, deleting the invoice payment it came from. Returns the
     * next free id: with a highest id of 4 and two invoice payments, they get 5 and 6 and 7 is
     * returned.
     */
    private Integer moveSalesInvPaymentsToPosPayments(Connection c, Cache cache, Integer salesInvId, Integer posSessionId)
            throws TransactException {

        PreparedStatement ps = null;
        ResultSet r = null;

        Integer newPosPaymentId = new Integer(1);

        try {
            // get max pos payment id into newPosPayment
            CacheTable ct = cache.getCacheTable(PosPayment.class.getName());
            String sql = "select max(pos_payment_id) from " + ct.getTableName()
                    + " where tenant_no = ? AND pos_cd = ? AND drawer_no=? AND pos_session_id = ? ";

            ps = c.prepareStatement(sql);
            int qp = 1;

            ps.setInt(qp++, tenantNo.intValue());
            ps.setString(qp++, posCd);
            ps.setInt(qp++, drawerNo.intValue());
            ps.setInt(qp++, posSessionId.intValue());

            r = ps.executeQuery();
            newPosPaymentId = new Integer(1);

            // max over no rows gives SQL NULL, which getInt reads as 0, so an empty session starts
            // at id 1.
            if (r.next() == true) {
                newPosPaymentId = new Integer(r.getInt(1) + 1);
            }

            // The first statement is closed before ps is reused for the payment query.
            close(r);
            close(ps);

            CacheTable ctSipay = cache.getCacheTable(SalesInvPayment.class.getName());
            sql = "select " + ctSipay.getColumnList("t") + " from " + ctSipay.getTableName()
                    + " t where tenant_no = ? AND pos_cd = ? AND sales_inv_id = ? ";

            ps = c.prepareStatement(sql);
            qp = 1;

            ps.setInt(qp++, tenantNo.intValue());
            ps.setString(qp++, posCd);
            ps.setInt(qp++, salesInvId.intValue());

            r = ps.executeQuery();

            while (r.next() == true) {
                SalesInvPayment siPay = new SalesInvPayment();

                ctSipay.getResult(siPay, r, 1);

                PosPayment posPay = new PosPayment();

                posPay.setCurrencyCd(siPay.getCurrencyCd());
                posPay.setPayment(siPay.getPayment());
                posPay.setPaymentRef(siPay.getPaymentRef());
                posPay.setPaymentTs(siPay.getPaymentTs());
                posPay.setPaymentType(siPay.getPaymentType());
                posPay.setPaymentDirection(siPay.getPaymentDirection());
                // Amount, reference, type, direction and voucher links come from the invoice
                // payment, while id, session and drawer come from the current booking.
                posPay.setPosPaymentId(newPosPaymentId);
                posPay.setSalesVoucherId(siPay.getSalesVoucherId());
                posPay.setSalesVoucherPosCd(siPay.getSalesVoucherPosCd());
                posPay.setPosCd(siPay.getPosCd());
                posPay.setPosSessionId(posSessionId);
                posPay.setSalesInvId(siPay.getSalesInvId());
                posPay.setTenantNo(siPay.getTenantNo());
                posPay.setDrawerNo(drawerNo);

                PosPayment newPosPay = (PosPayment) cache.getCacheTable(PosPayment.class.getName()).insert(c, posPay,
                        false);
                // Deleting after the insert moves the payment instead of duplicating it; both run
                // on the same connection.
                SalesInvPayment newSiPay = (SalesInvPayment) cache.getCacheTable(SalesInvPayment.class.getName())
                        .delete(c, siPay);

                // The audit entry is written under the POS payment table name, keyed as invoice id
                // dot payment id.
                AuditLog.writeAuditLog(jsSession, cache, c, newPosPay.getTenantNo(), newPosPay.getPosCd(), 0, 0, ct
                        .getTableName(), "" + newPosPay.getSalesInvId() + "." + posPay.getPosPaymentId(),
                        "moved from salesInvPayment", "");

                newPosPaymentId = new Integer(newPosPaymentId.intValue() + 1);
            }

            return newPosPaymentId;

        } catch (Exception ex) {
            ex.printStackTrace();
            throw new TransactException(14, ex);
        } finally {
            close(ps);
        }

    }

    /**
     * Closes quietly: null is ignored and a SQLException on close is swallowed, so cleanup in
     * finally blocks does not replace the error being thrown.
     */
    protected void close(PreparedStatement ps) {
        if (ps != null) {
            try {
                ps.close();
            } catch (SQLException t) {
                // dont care
            }
        }
    }

    /**
     * The same null-tolerant close for result sets, which also swallows SQLException.
     */
    protected void close(ResultSet r) {
        if (r != null) {
            try {
                r.close();
            } catch (SQLException t) {
                // dont care
            }
        }
    }

    /**
     * @return Returns the tenantNo.
     */
    public Integer getTenantNo() {
        return tenantNo;
    }

    /**
     * @param tenantNo
     *            The tenantNo to set.
     */
    public void setTenantNo(Integer tenantNo) {
        this.tenantNo = tenantNo;
    }

    public String getPosCd() {
        return posCd;
    }

    public void setPosCd(String posCd) {
        this.posCd = posCd;
    }

    public Integer getNoteId() {
        return noteId;
    }

    public void setNoteId(Integer noteId) {
        this.noteId = noteId;
    }

    public Integer getNoteType() {
        return noteType;
    }

    public void setNoteType(Integer noteType) {
        this.noteType = noteType;
    }

    public Vector<PosPayment> getNewPosPayments() {
        return newPosPayments;
    }

    /**
     * Appends to the current list, which may be one passed to setNewPosPayments.
     */
    public void addNewPosPayment(PosPayment newPosPayment) {
        this.newPosPayments.add(newPosPayment);
    }

    public void setNewPosPayments(Vector<PosPayment> newPosPayments) {
        // Replaces the list entirely; executeSQL iterates it once an invoice id is set, so it must
        // not be null then.
        this.newPosPayments = newPosPayments;
    }

    public Session getJsSession() {
        return jsSession;
    }

    public void setJsSession(Session jsSession) {
        this.jsSession = jsSession;
    }

    /**
     * @return Returns the close.
     */
    public Boolean getClose() {
        return close;
    }

    /**
     * @param close
     *            The close to set.
     */
    public void setClose(Boolean close) {
        this.close = close;
    }

    public Integer getDrawerNo() {
        return drawerNo;
    }

    public void setDrawerNo(Integer drawerNo) {
        this.drawerNo = drawerNo;
    }

    public SalesCreditBalance getUsedSalesCreditBalance() {
        return usedSalesCreditBalance;
    }

    public void setUsedSalesCreditBalance(SalesCreditBalance usedSalesCreditBalance) {
        this.usedSalesCreditBalance = usedSalesCreditBalance;
    }

    public SalesCredit getSalesCredit() {
        return salesCredit;
    }

    public void setSalesCredit(SalesCredit voucherSalesCredit) {
        this.salesCredit = voucherSalesCredit;
    }

    public Integer getSoldSalesCreditPoints() {
        return soldSalesCreditPoints;
    }

    public void setSoldSalesCreditPoints(Integer soldSalesCreditPoints) {
        this.soldSalesCreditPoints = soldSalesCreditPoints;
    }

}

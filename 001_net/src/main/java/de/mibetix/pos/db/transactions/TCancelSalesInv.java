/*
 * Cancels a sales invoice at a point of sale and reverses its payments, all within one executeSQL
 * call on a shared connection and cache. It first requires an open POS session for the configured
 * drawer, which it finds through TCheckForOpenPosSession. DNoteWorker then creates the cancelling
 * credit note, and two audit entries are written. Afterwards the original invoice's POS payments
 * are read, and a TCancelPosPayment runs for each one that is neither a cancellation itself nor
 * already cancelled. The credit note id is kept in a field, so executeCache can return it after
 * executeSQL has run.
 */
package de.mibetix.pos.db.transactions;

import de.mibetix.pos.beans.PosPayment;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.db.DNoteWorker;

import java.io.Serializable;
import java.sql.Connection;
import java.util.Date;
import java.util.Hashtable;

import net.taldatec.transaction.Cache;
import net.taldatec.transaction.ITrustConsumer;
import net.taldatec.transaction.ITrustProvider;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.tools.AuditLog;

/**
 * jsSession must be set before executeSQL, because its employee id and name are read there with no
 * null check. A null tenantNo, posCd or drawerNo is rejected by the session lookup with code 14.
 */
public class TCancelSalesInv extends Transaction implements ITrustConsumer {

	private static final long     serialVersionUID     = 1L;
	private Session               jsSession;
	private Integer               tenantNo;
	private Integer               departmentNo;
	private Integer               businessunitNo;
	private String                posCd;
	private Integer               salesInvId;
	private String                cancelReason;
	private Integer               cancelType;
	private Integer               drawerNo;
	private Integer               companyNo;
	/**
	 * Id of the credit note created by the last executeSQL. It is null until then, and both
	 * executeSQL and executeCache return it.
	 */
	private Integer               creditNote_salesInvId = null;
	private ITrustProvider        trustProvider;

	public TCancelSalesInv() {

	}

	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {

		// Checked before any work, so a missing reason fails with code 14 before the session
		// lookup or any write.
		if (this.cancelReason == null)
			throw new TransactException(14, "cancelReason must not be null");

		// The worker gets the same tenant, POS, company, business unit, department and trust
		// provider as this transaction, so the credit note and the payment reads below share that
		// scope.
		DNoteWorker w = new DNoteWorker();
		w.setTenantNo(this.tenantNo);
		w.setPosCd(this.posCd);
		w.setCompanyNo(this.companyNo);
		w.setBusinessunitNo(this.businessunitNo);
		w.setDepartmentNo(this.departmentNo);
		w.setTrustProvider(trustProvider);

		// One timestamp is passed for both date arguments of the cancellation, so the two values
		// match exactly.
		Date now = new Date();

		TCheckForOpenPosSession tCheck = new TCheckForOpenPosSession();
		tCheck.setPosCd(posCd);
		tCheck.setTenantNo(this.tenantNo);
		tCheck.setDrawerNo(this.drawerNo);
		// The lookup returns the newest session of the drawer even if it has ended. A set
		// sessionEndTs is treated as no session, so cancelling needs an open session and otherwise
		// fails with code 14.
		PosSession existingPosSession = (PosSession) tCheck.executeSQL(connection, cache);
		if (existingPosSession != null && existingPosSession.getSessionEndTs() != null)
			existingPosSession = null;
		if (existingPosSession == null)
			throw new TransactException(14, "no posSession");

		// The credit note is booked against the currently open session and its drawer, not the
		// original invoice's session, and is attributed to the session's employee.
		this.creditNote_salesInvId = w.cancelSalesInvToSalesInv(connection, cache, this.salesInvId, now, now, this.cancelReason, this.jsSession.getEmployeeId(),
				this.jsSession.getEmployeeNm(), existingPosSession.getPosSessionId(), existingPosSession.getDrawerNo());

		// The first entry marks the original invoice as canceled. The second records the new
		// credit note id together with the cancel reason.
		AuditLog.writeAuditLog(this.jsSession, cache, connection, this.tenantNo, this.posCd, 0, 0, "sales_inv", salesInvId + "", "canceled", "");
		AuditLog.writeAuditLog(this.jsSession, cache, connection, this.tenantNo, this.posCd, 0, 0, "sales_inv", creditNote_salesInvId + "", "created_by_cancel", cancelReason + "");

		// --------- pos Payments
		VRSalesInv cSalesInv = new VRSalesInv();
		// Payments are read for the original invoice after the credit note exists, into a fresh
		// VRSalesInv that serves only as a holder.
		w.readSalesInvPosPayments(connection, cache, cSalesInv, this.salesInvId);
		// Used as a set. Each payment that cancels another adds the key
		// drawerNo;posSessionId;posPaymentId of the payment it cancels; for example, drawer 2,
		// session 15, payment 40 gives 2;15;40. The value is always 1.
		Hashtable<String, Integer> canceledPosPayments = new Hashtable<String, Integer>();
		for (String key : cSalesInv.getPosPayments().keySet()) {
			PosPayment dsip = cSalesInv.getPosPayments().get(key);
			if (dsip.getCancelForPosPaymentId() != null) {
				String cancelKey = dsip.getCancelForDrawerNo() + ";" + dsip.getCancelForPosSessionId() + ";" + dsip.getCancelForPosPaymentId();
				canceledPosPayments.put(cancelKey, new Integer(1));
			}
		}
		for (String ppId : cSalesInv.getPosPayments().keySet()) {
			PosPayment dsip = cSalesInv.getPosPayments().get(ppId);
			// The same key format built from a payment's own ids. A hit means another payment
			// already cancels this one, so it is skipped rather than reversed twice.
			String cancelKey = dsip.getDrawerNo() + ";" + dsip.getPosSessionId() + ";" + dsip.getPosPaymentId();
			if (!canceledPosPayments.containsKey(cancelKey)) {
				// Payments that are themselves cancellations are not reversed again.
				if (dsip.getCancelForPosPaymentId() == null) {
					TCancelPosPayment tcancelPosPayment = new TCancelPosPayment();
					PosPayment copyPos = new PosPayment();
					try {
						// The cancel transaction receives copyPos, built through PosPayment.copy
						// from dsip and a clone of it. A CloneNotSupportedException aborts the
						// whole cancellation with code 14 instead of skipping this payment.
						dsip.copy(copyPos, (PosPayment)dsip.clone());
					} catch (CloneNotSupportedException e) {
						throw new TransactException(14, e);
					}
					tcancelPosPayment.setTenantNo(tenantNo);
					tcancelPosPayment.setPosCd(posCd);
					tcancelPosPayment.setCompanyNo(companyNo);
					tcancelPosPayment.setDepartmentNo(departmentNo);
					tcancelPosPayment.setBusinessunitNo(businessunitNo);
					// The reversal uses this transaction's drawer and the original invoice id.
					// Each TCancelPosPayment runs on the same connection and cache, so its
					// exceptions propagate out of this method.
					tcancelPosPayment.setDrawerNo(drawerNo);
					tcancelPosPayment.setSalesInvId(salesInvId);
					tcancelPosPayment.setCancelReason(cancelReason);
					tcancelPosPayment.setPosPayment(copyPos);
					tcancelPosPayment.executeSQL(connection, cache);
				}
			}
		}

		return creditNote_salesInvId;

	}

	/**
	 * Returns the id stored by the last executeSQL, or null if it has not run.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return creditNote_salesInvId;
	}

	/**
	 * @return the jsSession
	 */
	public Session getJsSession() {
		return this.jsSession;
	}

	/**
	 * @param jsSession
	 *            the jsSession to set
	 */
	public void setJsSession(Session jsSession) {
		this.jsSession = jsSession;
	}

	/**
	 * @return the tenantNo
	 */
	public Integer getTenantNo() {
		return this.tenantNo;
	}

	/**
	 * @param tenantNo
	 *            the tenantNo to set
	 */
	public void setTenantNo(Integer tenantNo) {
		this.tenantNo = tenantNo;
	}

	/**
	 * @return the posCd
	 */
	public String getPosCd() {
		return this.posCd;
	}

	/**
	 * @param posCd
	 *            the posCd to set
	 */
	public void setPosCd(String posCd) {
		this.posCd = posCd;
	}

	/**
	 * @return the salesInvId
	 */
	public Integer getSalesInvId() {
		return this.salesInvId;
	}

	/**
	 * @param salesInvId
	 *            the salesInvId to set
	 */
	public void setSalesInvId(Integer salesInvId) {
		this.salesInvId = salesInvId;
	}

	/**
	 * @return the companyNo
	 */
	public Integer getCompanyNo() {
		return this.companyNo;
	}

	/**
	 * @param companyNo
	 *            the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * @return the cancelReason
	 */
	public String getCancelReason() {
		return this.cancelReason;
	}

	/**
	 * @param cancelReason
	 *            the cancelReason to set
	 */
	public void setCancelReason(String cancelReason) {
		this.cancelReason = cancelReason;
	}

	/**
	 * @return the cancelType
	 */
	public Integer getCancelType() {
		return this.cancelType;
	}

	/**
	 * @param cancelType
	 *            the cancelType to set
	 */
	public void setCancelType(Integer cancelType) {
		this.cancelType = cancelType;
	}

	/**
	 * @return the drawerNo
	 */
	public Integer getDrawerNo() {
		return this.drawerNo;
	}

	/**
	 * @param drawerNo
	 *            the drawerNo to set
	 */
	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	/**
	 * @return the departmentNo
	 */
	public Integer getDepartmentNo() {
		return this.departmentNo;
	}

	/**
	 * @param departmentNo
	 *            the departmentNo to set
	 */
	public void setDepartmentNo(Integer departmentNo) {
		this.departmentNo = departmentNo;
	}

	/**
	 * @return the businessunitNo
	 */
	public Integer getBusinessunitNo() {
		return this.businessunitNo;
	}

	/**
	 * @param businessunitNo
	 *            the businessunitNo to set
	 */
	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

	/**
	 * @return the trustProvider
	 */
	public ITrustProvider getTrustProvider() {
		return this.trustProvider;
	}

	/**
	 * @param trustProvider
	 *            the trustProvider to set
	 */
	public void setTrustProvider(ITrustProvider trustProvider) {
		this.trustProvider = trustProvider;
	}

}

/*
 * Runs a voucher payment check for one sales invoice by handing it to
 * DNoteWorker.checkDVoucherPayments. executeSQL first requires tenant, POS, company, department,
 * business unit and invoice id to be set. It then configures the worker with the first five of
 * these and passes the invoice id. It returns nothing; any effect or rejection comes from the
 * worker, and a SQLException from the worker is wrapped as a TransactException.
 */
package de.mibetix.pos.db.transactions;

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

public class TCheckDVoucherPayments extends Transaction {

	private Integer      tenantNo;
	private String       posCd;
	private Session      jsSession;
	private Integer      salesInvId;
	private Integer      companyNo;
	private Integer      departmentNo;
	private Integer      businessunitNo;
	/**
	 * The value handed back by executeCache. It starts as null, and executeSQL does not change it.
	 */
	private Serializable returnValue = null;

	private static final long    serialVersionUID        = 1L;

	public Serializable executeSQL(Connection connection, Cache cache) throws TransactException {
		
		// The checks run in this order, and the first missing value decides the message; all use
		// code 14. For example, with both tenantNo and salesInvId null, the message is no tenantNo
		// given.
		if (this.tenantNo == null) {
			throw new TransactException(14, "no tenantNo given");
		}
		if (this.posCd == null) {
			throw new TransactException(14, "no posCd given");
		}
		
		if (this.companyNo == null) {
			throw new TransactException(14, "no companyNo given");
		}
		if (this.departmentNo == null) {
			throw new TransactException(14, "no departmentNo given");
		}
		if (this.businessunitNo == null) {
			throw new TransactException(14, "no businessunitNo given");
		}

		if (this.salesInvId == null) {
			throw new TransactException(14, "no salesInvId given");
		}
		
		PreparedStatement ps = null;
		ResultSet r = null;
		try {

			// A new worker is created on each call, scoped to this transaction's tenant, POS,
			// company, department and business unit.
			DNoteWorker dNoteWorker = new DNoteWorker();
			dNoteWorker.setTenantNo(this.tenantNo);
			dNoteWorker.setPosCd(this.posCd);
			dNoteWorker.setCompanyNo(this.companyNo);
			dNoteWorker.setDepartmentNo(this.departmentNo);
			dNoteWorker.setBusinessunitNo(this.businessunitNo);
			
			// Only SQLException is caught and wrapped here; a TransactException or runtime
			// exception from the worker leaves this method unchanged.
			dNoteWorker.checkDVoucherPayments(connection, cache, this.salesInvId);
			
		} catch (SQLException ex) {
			throw new TransactException(14, ex);
		} finally {
			close(r);
			close(ps);
		}

		// The caller always gets null on success; success is signalled only by the absence of an
		// exception.
		return null;

	}

	/**
	 * SQLException on close is ignored, so cleanup in finally never replaces an exception already
	 * being thrown.
	 */
	protected void close(PreparedStatement ps) {
		if (ps != null)
			try {
				ps.close();
			} catch (SQLException e) {
			}
	}

	protected void close(ResultSet r) {
		if (r != null)
			try {
				r.close();
			} catch (SQLException e) {
			}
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
	 * Returns returnValue, which stays null as this class sets it.
	 */
	public Serializable executeCache(Cache cache) throws TransactException {
		return this.returnValue;
	}

	/**
	 * @return the salesInvId
	 */
	public Integer getSalesInvId() {
		return this.salesInvId;
	}

	/**
	 * @param salesInvId the salesInvId to set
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
	 * @param companyNo the companyNo to set
	 */
	public void setCompanyNo(Integer companyNo) {
		this.companyNo = companyNo;
	}

	/**
	 * @return the departmentNo
	 */
	public Integer getDepartmentNo() {
		return this.departmentNo;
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
		return this.businessunitNo;
	}

	/**
	 * @param businessunitNo the businessunitNo to set
	 */
	public void setBusinessunitNo(Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

}

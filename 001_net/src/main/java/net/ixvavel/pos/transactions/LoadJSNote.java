/*
 * Loads one stored sales note by its id and answers the request with it as a JSNote whose currency
 * fields come from the department's currency. executeSql first settles the company, department,
 * business unit and POS code that key every lookup: in "is-planet" mode the request must supply
 * them, otherwise they come from responder properties. A noteType of 0 or null reads through
 * ReadVRDSalesInv, any other value through ReadVRSalesInv. Both read helpers build their key from
 * those same fields and turn a TransactException into null. executeSql then answers with a string
 * starting with "-" and stops.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DSalesInv;
import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRDSalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.util.Date;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNote;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.VRDSalesInv;
import net.mibetix.pos.beans.VRSalesInv;
import net.mibetix.tools.AuditLog;

public class LoadJSNote extends AbstractJsonSqlTransaction {

	private Integer companyNo;
	private Integer departmentNo;
	private Integer businessunitNo;
	private String posCd;
	
	/**
	 * Set from the "is-planet" property at the start of each executeSql call; no shown code writes
	 * it elsewhere.
	 */
	private Boolean isPlanet;

	private Integer noteType;
	private Integer noteId;

	private String sessionHash;
	private static final long serialVersionUID = 1L;

	
	/**
	 * @return the noteType
	 */
	public Integer getNoteType() {
		return noteType;
	}

	/**
	 * @param noteType the noteType to set
	 */
	public void setNoteType(final Integer noteType) {
		this.noteType = noteType;
	}

	/* (non-Javadoc)
	 * @see net.rl.obj.json.transaction.AbstractJsonSqlTransaction#requiresSession()
	 */
	@Override
	public boolean requiresSession () {
		return true;
	}

    public String getSessionHash () {
        return this.sessionHash;
    }



    public void setSessionHash (final String sessionHash) {
        this.sessionHash = sessionHash;
    }

	@Override
	public void executeSql (final Session session, final IResponder response, final Connection c) throws Exception {
		// An absent property yields false, so by default the key fields are read from responder
		// properties rather than checked for presence.
		this.isPlanet = response.getProperty("is-planet", new Boolean(false));
		if (this.isPlanet) {
			if (this.companyNo == null) {
				response.respond("-noCompanyNo");
				return;
			}
			if (this.departmentNo == null) {
				response.respond("-noDepartmentNo");
				return;
			}
			if (this.businessunitNo == null) {
				response.respond("-noBusinessunitNo");
				return;
			}
			if (this.posCd  == null) {
				response.respond("-noPosCd");
				return;
			}
		} else {
			// In this mode any company, department or business unit number set on the request is
			// overwritten, and a missing property gives 0; posCd is only filled when the request
			// left it null.
			this.companyNo =  response.getIntProperty("company-no", 0);
			this.departmentNo =  response.getIntProperty("department-no", 0);
			this.businessunitNo =  response.getIntProperty("businessunit-no", 0);
			if (this.posCd  == null) {
				this.posCd = response.getProperty("pos-cd");
			}
		}
		System.err.println(new Date() + " LoadJSNote noteId: " + noteId + " " + noteType);
		// The id is checked after the key fields, so in planet mode a request missing both a
		// company number and an id answers "-noCompanyNo".
		if (noteId == null) {
			response.respond("-err");
			return;
		}

		JSNote jsNote = new JSNote();
		// A null type is stored back as 0, so getNoteType reports 0 after this call.
		if (noteType == null) {
			noteType = new Integer(0);
		} 
		// For example noteType 0 reads the record through readDSalesInv, while 1 or -1 read it
		// through readSalesInv.
		if (noteType.intValue() == 0) {
			final VRDSalesInv vr = readDSalesInv (response, noteId);
			if (vr == null) {
				response.respond("-err");
				return;
			}
			jsNote = vr.getJSNote();
		} else {
			final VRSalesInv vr = readSalesInv (response, noteId);
			if (vr == null) {
				response.respond("-err");
				return;
			}

			jsNote = vr.getJSNote();
			// The flag ends up equal to getIsCreditNote: true for a credit note, false otherwise.
			jsNote.setCreditVoucherIsUsed(false);
			if (jsNote.getIsCreditNote()) {
				jsNote.setCreditVoucherIsUsed(true);
			}
		}

		// When this lookup fails or finds nothing, the note keeps whatever currency fields the
		// loaded record gave it.
		final Currency departmentCurrency = readDepartmentCurrency(response);

		if (departmentCurrency != null) {
			jsNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
			jsNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
			jsNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
		}

		// Runs after the department override, so every payment carries the same currency as the
		// note itself.
		for (final JSNotePayment payment : jsNote.getJsNotePayments()) {
			payment.setCurrencyCd(jsNote.getCurrencyCd());
			payment.setCurrencyNm(jsNote.getCurrencyNm());
			payment.setCurrencySymbol(jsNote.getCurrencySymbol());
		}
		// Called only after every field, payments included, has its final value, just before the
		// note is sent.
		jsNote.convertAllDoubleToString();
		response.respond(jsNote);
	}

	private Currency readDepartmentCurrency (final IResponder response) {
		final TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		// The tenant defaults to 1 here but to 0 in both sales-invoice reads. Without a
		// "tenant-no" property, the currency and the note are looked up under different tenant
		// numbers.
		tr.setTenantNo(response.getIntProperty("tenant-no", 1));
		tr.setCompanyNo(this.companyNo);
		tr.setDepartmentNo(this.departmentNo);
		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (Currency) r;
		} catch (final TransactException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * The key uses the instance fields resolved in executeSql, so this must run after them. A null
	 * result or a caught TransactException both give null, which executeSql answers with "-err".
	 */
	private VRSalesInv readSalesInv (final IResponder response, final Integer salesInvId) {
		final ReadVRSalesInv tr = new ReadVRSalesInv();
		final SalesInv si = new SalesInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(this.posCd);
		si.setCompanyNo(this.companyNo);
		si.setBusinessunitNo(this.businessunitNo);
		si.setDepartmentNo(this.departmentNo);
		si.setSalesInvId(salesInvId);
		tr.setKey(si);
		tr.setRow(new SalesInv());

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (net.mibetix.pos.beans.VRSalesInv) r;
		} catch (final TransactException e) {
			e.printStackTrace();
			return null;
		}
	}


	private VRDSalesInv readDSalesInv (final IResponder response, final Integer salesInvId) {
		final ReadVRDSalesInv tr = new ReadVRDSalesInv();
		final DSalesInv si = new DSalesInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(this.posCd);
		si.setCompanyNo(this.companyNo);
		si.setBusinessunitNo(this.businessunitNo);
		si.setDepartmentNo(this.departmentNo);
		si.setSalesInvId(salesInvId);
		tr.setKey(si);
		// The complete key is logged before the read, so a failed lookup can be matched to the
		// values it used.
		AuditLog.dumpBean(si);
		tr.setRow(new DSalesInv());

		try {
			final Object r = response.executeAgent(tr);
			if (r == null) {
				return null;
			}
			return (net.mibetix.pos.beans.VRDSalesInv) r;
		} catch (final TransactException e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * @return the noteId
	 */
	public Integer getNoteId() {
		return noteId;
	}

	/**
	 * @param noteId the noteId to set
	 */
	public void setNoteId(final Integer noteId) {
		this.noteId = noteId;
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
	public void setCompanyNo(final Integer companyNo) {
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
	public void setDepartmentNo(final Integer departmentNo) {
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
	public void setBusinessunitNo(final Integer businessunitNo) {
		this.businessunitNo = businessunitNo;
	}

}

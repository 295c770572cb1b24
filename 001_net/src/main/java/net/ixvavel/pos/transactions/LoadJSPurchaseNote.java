/*
 * Loads one purchase note by id and answers with it as a JSPurchaseNote. A purchaseNoteType of 0
 * or null reads through ReadVRDPurchaseInv; any other value reads through ReadVRPurchaseInv. Both
 * reads use a key built from the responder's tenant, POS code and company plus the id. After the
 * read, the department currency is set on the note, each payment's currency code is resolved to
 * its code, name and symbol, and doubles are turned into strings before responding. purchaseNoteId
 * must be set before executeSql runs.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.DPurchaseInv;
import de.mibetix.pos.beans.PurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRDPurchaseInv;
import de.mibetix.pos.db.transactions.ReadVRPurchaseInv;
import de.mibetix.pos.db.transactions.TReadCurrencies;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;

import java.sql.Connection;
import java.util.Date;
import java.util.HashMap;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.JSPurchaseNote;
import net.mibetix.pos.beans.VRDPurchaseInv;
import net.mibetix.pos.beans.VRPurchaseInv;

public class LoadJSPurchaseNote extends AbstractJsonSqlTransaction {

	/**
	 * Selects the source: 0 or null uses the D variant, and any other value uses the plain
	 * purchase invoice.
	 */
	private Integer purchaseNoteType;
	private Integer purchaseNoteId;

	private String sessionHash;
	
public boolean requiresSession() {
	return true;
}

	public String getSessionHash() {
		return this.sessionHash;
	}
	
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


	@Override
	public void executeSql(Session session, IResponder response, Connection connection) throws Exception {
		System.err.println(new Date() + " LoadJSNote noteId: " + purchaseNoteId + " " + purchaseNoteType);
		JSPurchaseNote jsPurchaseNote = new JSPurchaseNote();
		// A null type is written back as 0, so the field keeps 0 after this call.
		if(purchaseNoteType == null) {
			purchaseNoteType = new Integer(0);
		}
		if(purchaseNoteType.intValue() == 0) {
			VRDPurchaseInv vr = readDPurchaseInv(response, this.purchaseNoteId);
			jsPurchaseNote = vr.getJSPurchaseNote();
		}
		else {
			VRPurchaseInv vr = readPurchaseInv(response, this.purchaseNoteId);
			jsPurchaseNote = vr.getJSPurchaseNote();
		}
		
		// Reads with tenant-no (default 1), company-no and department-no (both default 0). When
		// the result is null, the note keeps the currency it was loaded with.
		Currency departmentCurrency = readDepartmentCurrency(response);
		if(departmentCurrency != null) {
			jsPurchaseNote.setCurrencyCd(departmentCurrency.getCurrencyCd());
			jsPurchaseNote.setCurrencyNm(departmentCurrency.getCurrencyNm());
			jsPurchaseNote.setCurrencySymbol(departmentCurrency.getCurrencySymbol());
		}
		
		// dann noch die Währungen
		TReadCurrencies trCur = new TReadCurrencies();
		trCur.setTenantNo(response.getIntProperty("tenant-no", 1));
		// The map is keyed by currency code. Payments whose codes are not found keep their own
		// values.
		@SuppressWarnings("unchecked")
		HashMap<String, de.mibetix.pos.beans.Currency> currencies = (HashMap<String, de.mibetix.pos.beans.Currency>) trCur.executeSQL(connection, response.getCache());
		if(currencies != null) {
			for (JSNotePayment jsNotePayment : jsPurchaseNote.getJsNotePayments()) {
				de.mibetix.pos.beans.Currency currency = currencies.get(jsNotePayment.getCurrencyCd());
				if(currency != null) {
					jsNotePayment.setCurrencyCd(currency.getCurrencyCd());
					jsNotePayment.setCurrencyNm(currency.getCurrencyNm());
					jsNotePayment.setCurrencySymbol(currency.getCurrencySymbol());
				}
			}
		}

		
		// Runs after all currency fields are set, so the response contains their final values.
		jsPurchaseNote.convertAllDoubleToString();
		response.respond(jsPurchaseNote);
	}

	/**
	 * Returns null when the agent returns null or throws a TransactException, which is printed.
	 */
	private Currency readDepartmentCurrency(IResponder response) {
		TReadDepartmentCurrency tr = new TReadDepartmentCurrency();
		tr.setTenantNo(response.getIntProperty("tenant-no", 1));
		tr.setCompanyNo(response.getIntProperty("company-no", 0));
		tr.setDepartmentNo(response.getIntProperty("department-no", 0));

		try {
			Object result = response.executeAgent(tr);
			if (result == null) {
				return null;
			} else {
				return (Currency) result;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		return null;
	}
	
	
	/**
	 * The key uses tenant-no defaulting to 0, unlike the currency reads above, which default to 1.
	 * Returns null on a null result or on a printed TransactException.
	 */
	private VRPurchaseInv readPurchaseInv(IResponder response, Integer purchaseInvId) {
		ReadVRPurchaseInv tr = new ReadVRPurchaseInv();

		PurchaseInv si = new PurchaseInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setCompanyNo(response.getIntProperty("company-no", 0));
		si.setPurchaseInvId(purchaseInvId);
		tr.setKey(si);
		tr.setRow(new PurchaseInv());

		try {
			Object result = response.executeAgent(tr);
			if (result == null) {
				return null;
			} else {
				return (VRPurchaseInv) result;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		return null;

	}


	/**
	 * Builds the same key as readPurchaseInv but on a DPurchaseInv, and returns null in the same
	 * cases.
	 */
	private VRDPurchaseInv readDPurchaseInv(IResponder response, Integer purchaseInvId) {
		ReadVRDPurchaseInv tr = new ReadVRDPurchaseInv();

		DPurchaseInv si = new DPurchaseInv();
		si.setTenantNo(response.getIntProperty("tenant-no", 0));
		si.setPosCd(response.getProperty("pos-cd"));
		si.setCompanyNo(response.getIntProperty("company-no", 0));
		si.setPurchaseInvId(purchaseInvId);
		tr.setKey(si);
		tr.setRow(new PurchaseInv());

		try {
			Object result = response.executeAgent(tr);
			if (result == null) {
				return null;
			} else {
				return (VRDPurchaseInv) result;
			}
		} catch (TransactException e1) {
			e1.printStackTrace();
		}

		return null;

	}

	public Integer getPurchaseNoteId() {
		return this.purchaseNoteId;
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



	private static final long serialVersionUID = 1L;
}

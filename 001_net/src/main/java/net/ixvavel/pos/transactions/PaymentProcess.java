/*
 * Forwards a note payment request from the client to a TDoPaymentProcess agent and answers with
 * whatever the agent returns. execute requires a noteId. The agent receives the tenant, POS,
 * company, department, business unit and drawer context from the responder and session, plus the
 * request fields, and does all the payment work. readSalesInv loads a sales invoice view through a
 * ReadVRSalesInv agent keyed by tenant, POS code, company and invoice id.
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.SalesInv;
import de.mibetix.pos.db.transactions.ReadVRSalesInv;
import de.mibetix.pos.db.transactions.TDoPaymentProcess;

import java.util.Vector;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.mibetix.pos.beans.JSNotePayment;
import net.mibetix.pos.beans.VRSalesInv;

/**
 * Sammeltransaction zum Erledigen aller Zahlungen von JavaScript
 * 
 * 
 */
public class PaymentProcess implements IJsonTransaction {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	private String sessionHash;
	/**
	 * Required: without it execute answers "-err" and does nothing else.
	 */
	private Integer noteId;
	/**
	 * Not passed to the payment agent by execute.
	 */
	private Integer purchaseInvId;
	private Integer usedCreditPoints;
	private Integer noteType;
	private Boolean confirmed;
	private Integer level;

	/**
	 * The individual payments of the note; replaced with an empty vector when null before being
	 * handed to the agent.
	 */
	private Vector<JSNotePayment> jsNotePayments;

	/*
	 * (non-Javadoc)
	 * 
	 * @see net.rl.obj.json.transaction.IJsonTransaction#requiresSession()
	 */
	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public void execute(Session session, IResponder response) throws Exception {

		// The note id is the only field checked here; all others are forwarded as they are, even
		// when null.
		if (noteId != null) {
			// Ensures the agent always receives a non-null payment list.
			if (jsNotePayments == null) {
				jsNotePayments = new Vector<JSNotePayment>();
			}

			TDoPaymentProcess paymentP = new TDoPaymentProcess();
			paymentP.setTenantNo(response.getIntProperty("tenant-no", 0));
			paymentP.setPosCd(response.getProperty("pos-cd"));
			paymentP.setCompanyNo(response.getIntProperty("company-no", 0));
			paymentP.setDepartmentNo(response.getIntProperty("department-no", 0));
			paymentP.setBusinessunitNo(response.getIntProperty("businessunit-no", 0));
			paymentP.setDrawerNo(session.getDrawerNo());
			paymentP.setConfirmed(confirmed);
			paymentP.setJsNotePayments(jsNotePayments);
			paymentP.setJsSession(session);
			paymentP.setLevel(level);
			paymentP.setNoteId(noteId);
			paymentP.setNoteType(noteType);
			paymentP.setUsedCreditPoints(usedCreditPoints);

			// The agent's return value is sent back unchanged, so its type and content define the
			// response; agent exceptions propagate out of execute.
			response.respond(response.executeAgent(paymentP));

		} else {
			// Sent when no note id was supplied.
			response.respond("-err");
		}

	}

	@SuppressWarnings("unused")
	private VRSalesInv readSalesInv(IResponder response, Integer salesInvId) {
		ReadVRSalesInv transaction = new ReadVRSalesInv();
		SalesInv salesInv = new SalesInv();
		salesInv.setTenantNo(response.getIntProperty("tenant-no", 0));
		salesInv.setPosCd(response.getProperty("pos-cd"));
		salesInv.setCompanyNo(response.getIntProperty("company-no", 0));
		salesInv.setSalesInvId(salesInvId);
		transaction.setKey(salesInv);
		transaction.setRow(new SalesInv());

		Object result;
		try {
			result = response.executeAgent(transaction);
			if (null == result) {
				return null;
			} else {
				return (VRSalesInv) result;
			}
		} catch (TransactException e) {
			// A TransactException is printed and null is returned, the same value as for a missing
			// invoice.
			e.printStackTrace();
		}

		return null;

	}

	/**
	 * @return the sessionHash
	 */
	public String getSessionHash() {
		return sessionHash;
	}

	/**
	 * @param sessionHash
	 *            the sessionHash to set
	 */
	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	/**
	 * @return the noteId
	 */
	public Integer getNoteId() {
		return noteId;
	}

	/**
	 * @param noteId
	 *            the noteId to set
	 */
	public void setNoteId(Integer noteId) {
		this.noteId = noteId;
	}

	/**
	 * @return the noteType
	 */
	public Integer getNoteType() {
		return noteType;
	}

	/**
	 * @param noteType
	 *            the noteType to set
	 */
	public void setNoteType(Integer noteType) {
		this.noteType = noteType;
	}

	/**
	 * @return the jsNotePayments
	 */
	public Vector<JSNotePayment> getJsNotePayments() {
		return jsNotePayments;
	}

	/**
	 * @param jsNotePayments
	 *            the jsNotePayments to set
	 */
	public void setJsNotePayments(Vector<JSNotePayment> jsNotePayments) {
		this.jsNotePayments = jsNotePayments;
	}

	/**
	 * @return the level
	 */
	public Integer getLevel() {
		return level;
	}

	/**
	 * @param level
	 *            the level to set
	 */
	public void setLevel(Integer level) {
		this.level = level;
	}

	/**
	 * @return the purchaseInvId
	 */
	public Integer getPurchaseInvId() {
		return purchaseInvId;
	}

	/**
	 * @param purchaseInvId
	 *            the purchaseInvId to set
	 */
	public void setPurchaseInvId(Integer purchaseInvId) {
		this.purchaseInvId = purchaseInvId;
	}

	/**
	 * @return the usedCreditPoints
	 */
	public Integer getUsedCreditPoints() {
		return usedCreditPoints;
	}

	/**
	 * @param usedCreditPoints
	 *            the usedCreditPoints to set
	 */
	public void setUsedCreditPoints(Integer usedCreditPoints) {
		this.usedCreditPoints = usedCreditPoints;
	}

	/**
	 * @return the confirmed
	 */
	public Boolean getConfirmed() {
		return confirmed;
	}

	/**
	 * @param confirmed
	 *            the confirmed to set
	 */
	public void setConfirmed(Boolean confirmed) {
		this.confirmed = confirmed;
	}

}

/*
 * Handles two drawer-payment requests depending on calcPaymentValue. In calculation mode it looks
 * up the open POS session of the session's drawer, reads its payment statistics, and answers with
 * the cash left after a requested withdrawal, or with a message code. Otherwise it parses the
 * payment amount and runs a TMoveDrawerPayment agent that moves the payment to another drawer,
 * using the department currency when one is found. Missing required fields raise an exception. Any
 * other failure is answered with "-err".
 */
package net.ixvavel.pos.transactions;

import de.mibetix.pos.beans.Currency;
import de.mibetix.pos.beans.PosSession;
import de.mibetix.pos.db.transactions.TCheckForOpenPosSession;
import de.mibetix.pos.db.transactions.TMoveDrawerPayment;
import de.mibetix.pos.db.transactions.TReadDepartmentCurrency;
import de.mibetix.pos.db.transactions.TReadPaymentSessionStatistics;

import java.io.Serializable;
import java.sql.Connection;
import java.text.ParseException;

import net.taldatec.transaction.TransactException;
import net.taldatec.util.Utils;
import net.rl.obj.json.transaction.AbstractJsonSqlTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.JSResult;
import net.ixvavel.tools.DoubleUtils;
import net.mibetix.pos.beans.JSPosSession;
import net.mibetix.pos.beans.PaymentStatisticReport;

/**
 * <h1>MoveDrawerPayment </h1>
 *
 */
public class MoveDrawerPayment extends AbstractJsonSqlTransaction {

	/**
	 * serialVersionUID
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Target drawer for the move; required even in calculation mode.
	 */
	private Integer moveToDrawerNo;
	/**
	 * Payment amount as text, parsed by DoubleUtils; required even in calculation mode.
	 */
	private String paymentDesc;
	private String paymentRef;
	/**
	 * Selects calculation mode when true; null is treated as false.
	 */
	private Boolean calcPaymentValue;
	/**
	 * Withdrawal amount as text, compared against the session's end cash in calculation mode.
	 */
	private String remainingChangeValueDesc;
	private String sessionHash;

	/**
	 * @see net.rl.obj.json.transaction.IJsonTransaction#requiresSession()
	 */
	@Override
	public boolean requiresSession() {
		return true;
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

	@Override
	public void executeSql(Session session, IResponder response, Connection c) throws Exception {

		// These checks run outside the try block, so their exceptions reach the caller instead of
		// producing "-err".
		if (moveToDrawerNo == null) {
			throw new Exception("no moveToDrawerNo");
		}

		if (paymentDesc == null) {
			throw new Exception("no paymentDesc");
		}

		if (paymentRef == null) {
			throw new Exception("no paymentRef");
		}

		try {
			if (calcPaymentValue == null) {
				calcPaymentValue = new Boolean(false);
			}

			if (calcPaymentValue) {

				TCheckForOpenPosSession tOpenSession = new TCheckForOpenPosSession();
				tOpenSession.setDrawerNo(session.getDrawerNo());
				tOpenSession.setPosCd(response.getProperty("pos-cd"));
				tOpenSession.setTenantNo(response.getIntProperty("tenant-no", 0));

				JSResult result = new JSResult();
				// A null result means the drawer has no open POS session and leads to the
				// "noPosSession" message.
				PosSession posSession = (PosSession) response.executeAgent(tOpenSession);

				if (posSession != null) {
					TReadPaymentSessionStatistics trSessionData = new TReadPaymentSessionStatistics();
					trSessionData.setPosCd(posSession.getPosCd());
					trSessionData.setDrawerNo(posSession.getDrawerNo());
					trSessionData.setCompanyNo(response.getIntProperty("company-no", 1));
					trSessionData.setDepartmentNo(response.getIntProperty("department-no", 1));
					trSessionData.setPosSessionId(posSession.getPosSessionId());
					trSessionData.setTenantNo(posSession.getTenantNo());
					JSPosSession jsPosSession = new JSPosSession();
					jsPosSession = JSPosSession.posSessionToJSPosSession(posSession);
					// This statistics read runs directly on the given connection, unlike the other
					// transactions, which go through response.executeAgent.
					PaymentStatisticReport psr = (PaymentStatisticReport) trSessionData.executeSQL(c, response.getCache());
					jsPosSession.setCalcSessionData(psr);

					try {
						// Example: end cash 150 and a requested 30.50 give 119.50 after rounding;
						// a request above 150 yields "cashOutToHigh", and unparsable text yields
						// "invalidNumberInput".
						double value = DoubleUtils.defaultIfNull(remainingChangeValueDesc, new Double(0d));
						double cashEnd = Utils.coalesce(jsPosSession.getCashEnd(), new Double(0d));
						if (value <= cashEnd) {
							result.setData(DoubleUtils.defaultIfNull(new Double(DoubleUtils.round(cashEnd - value, 100L)), "0,00"));
						} else {
							result.setMessageCd("cashOutToHigh");
						}
					} catch (ParseException e) {
						result.setMessageCd("invalidNumberInput");
					}
				} else {
					result.setMessageCd("noPosSession");
				}
				response.respond(result);
			} else {

				// Yields null when no currency is found or the lookup fails, in which case no
				// currency code is set on the move.
				Currency departmentCurrency = readDepartmentCurrency(response);

				try {
					TMoveDrawerPayment tMoveDrawerPayment = new TMoveDrawerPayment();
					tMoveDrawerPayment.setPosCd(response.getProperty("pos-cd"));
					tMoveDrawerPayment.setTenantNo(response.getIntProperty("tenant-no", 0));
					tMoveDrawerPayment.setEmployeeNm(session.getEmployeeNm());
					tMoveDrawerPayment.setMoveToDrawerNo(moveToDrawerNo);
					// An unparsable amount throws ParseException, which is answered with
					// "invalidNumberInput"; a null amount becomes 0.
					tMoveDrawerPayment.setPayment(DoubleUtils.defaultIfNull(paymentDesc, Double.valueOf(0d)));
					tMoveDrawerPayment.setPaymentRef(paymentRef);
					tMoveDrawerPayment.setDrawerNo(session.getDrawerNo());
					tMoveDrawerPayment.setCompanyNo(response.getIntProperty("company-no", 1));
					tMoveDrawerPayment.setDepartmentNo(response.getIntProperty("department-no", 1));

					if (departmentCurrency != null) {
						tMoveDrawerPayment.setCurrencyCd(departmentCurrency.getCurrencyCd());
					}

					// A zero or negative amount answers "+ok" without running the move.
					if (tMoveDrawerPayment.getPayment() > 0) {
						Serializable returnValue = response.executeAgent(tMoveDrawerPayment);
						// A null agent result means success; a String result is passed through
						// unchanged; any other result is reported as "-noPosSession".
						if (returnValue == null) {
							response.respond("+ok");
						} else {
							if (returnValue instanceof String) {
								response.respond(returnValue);
							} else {
								response.respond("-noPosSession");
							}
						}
					} else {
						response.respond("+ok");
					}
				} catch (ParseException e) {
					JSResult result = new JSResult();
					result.setMessageCd("invalidNumberInput");
					response.respond(result);
				}
			}
		} catch (Exception tex) {
			// Catches every remaining failure, including agent exceptions, and answers with
			// "-err".
			tex.printStackTrace();
			response.respond("-err");
		}

	}

	/**
	 * Reads the department's currency through an agent; returns null on no result and also when a
	 * TransactException occurs, after printing its trace.
	 */
	private Currency readDepartmentCurrency(IResponder response) {
		TReadDepartmentCurrency transaction = new TReadDepartmentCurrency();
		transaction.setTenantNo(response.getIntProperty("tenant-no", 1));
		transaction.setCompanyNo(response.getIntProperty("company-no", 1));
		transaction.setDepartmentNo(response.getIntProperty("department-no", 1));

		Object result;
		try {
			result = response.executeAgent(transaction);
			if (null == result) {
				return null;
			} else {
				return (Currency) result;
			}
		} catch (TransactException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * @return the calcPaymentValue
	 */
	public Boolean getCalcPaymentValue() {
		return calcPaymentValue;
	}

	/**
	 * @param calcPaymentValue
	 *            the calcPaymentValue to set
	 */
	public void setCalcPaymentValue(Boolean calcPaymentValue) {
		this.calcPaymentValue = calcPaymentValue;
	}

	/**
	 * @return the remainingChangeValueDesc
	 */
	public String getRemainingChangeValueDesc() {
		return remainingChangeValueDesc;
	}

	/**
	 * @param remainingChangeValueDesc
	 *            the remainingChangeValueDesc to set
	 */
	public void setRemainingChangeValueDesc(String remainingChangeValueDesc) {
		this.remainingChangeValueDesc = remainingChangeValueDesc;
	}
}

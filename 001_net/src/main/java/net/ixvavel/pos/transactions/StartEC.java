/*
 * A request for a card payment step that carries drawer, terminal code and payment value fields.
 * Executing it only sets paymentValue and answers with a fixed text.
 */
package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.tools.DoubleUtils;

public class StartEC implements IJsonTransaction {

	private String sessionHash;
	/**
	 * drawerNo and ecashTerminalCd are only stored; execute does not read them.
	 */
	private Integer drawerNo;
	private String ecashTerminalCd;
	private String paymentValueDesc;
	private Double paymentValue;

	private static final long serialVersionUID = 1L;

	public Double getPaymentValue() {
		return paymentValue;
	}

	public String getPaymentValueDesc() {
		return paymentValueDesc;
	}

	public void setPaymentValueDesc(String paymentValueDesc) {
		this.paymentValueDesc = paymentValueDesc;
	}

	public void setPaymentValue(Double paymentValue) {
		this.paymentValue = paymentValue;
	}

	public Integer getDrawerNo() {
		return drawerNo;
	}

	public void setDrawerNo(Integer drawerNo) {
		this.drawerNo = drawerNo;
	}

	public String getEcashTerminalCd() {
		return ecashTerminalCd;
	}

	public void setEcashTerminalCd(String ecashTerminalCd) {
		this.ecashTerminalCd = ecashTerminalCd;
	}

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}

	@Override
	public boolean requiresSession() {
		return true;
	}

	@Override
	public void execute(Session session, IResponder response) throws Exception {

		// paymentValue is replaced by what DoubleUtils.defaultIfNull gives for paymentValueDesc,
		// with 0.0 as the default, so a value sent in paymentValue itself is overwritten.
		paymentValue = DoubleUtils.defaultIfNull(paymentValueDesc, Double.valueOf(0.0));

		// The client receives the literal text "transactionId".
		response.respond("transactionId");
	}
}

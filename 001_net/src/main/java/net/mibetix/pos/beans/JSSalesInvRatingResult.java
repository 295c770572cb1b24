/*
 * Returns the outcome of rating a sales invoice: the rated note, an okay flag with message code,
 * an alternate-tax switch, the contract conditions on offer and a level.
 */
package net.mibetix.pos.beans;

import java.util.Vector;

public class JSSalesInvRatingResult {
	
	private JSNote 	salesInv;
	/**
	 * A Boolean wrapper, so it is null, distinct from false, until setOkay is called.
	 */
	private Boolean okay;
	private String  messageCd;
	
	private Boolean enableAlternateTax;
	
	/**
	 * No constructor creates this Vector, so it stays null until setAvailableCccs is called.
	 */
	private Vector<JSCustomerContractCondition> availableCccs;

	private Integer level;

	public JSNote getSalesInv() {
		return salesInv;
	}

	public void setSalesInv(JSNote salesInv) {
		this.salesInv = salesInv;
	}

	public Integer getLevel() {
		return level;
	}

	public void setLevel(Integer level) {
		this.level = level;
	}

	public Boolean getOkay() {
		return okay;
	}

	public void setOkay(Boolean okay) {
		this.okay = okay;
	}

	public String getMessageCd() {
		return messageCd;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	public Vector<JSCustomerContractCondition> getAvailableCccs() {
		return availableCccs;
	}

	public void setAvailableCccs(Vector<JSCustomerContractCondition> availableCccs) {
		this.availableCccs = availableCccs;
	}

	public Boolean getEnableAlternateTax() {
		return enableAlternateTax;
	}

	public void setEnableAlternateTax(Boolean enableAlternateTax) {
		this.enableAlternateTax = enableAlternateTax;
	}

}

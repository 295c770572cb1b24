package net.mibetix.pos.beans;

/**
 * Result of storing an item group, with a message code for the outcome.
 */
public class JSStoreJSItemGroupResult {
	private Boolean stored;
	private Integer action;
	private String messageCd;

	/**
	 * @return the stored
	 */
	public Boolean getStored() {
		return this.stored;
	}

	/**
	 * @param stored
	 *            the stored to set
	 */
	public void setStored(Boolean stored) {
		this.stored = stored;
	}

	public String getMessageCd() {
		return this.messageCd;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	/**
	 * @param action
	 *            the action to set
	 */
	public void setAction(Integer action) {
		this.action = action;
	}

	public Integer getAction() {
		return this.action;
	}
}

package net.ixvavel.common.beans;

import java.io.Serializable;

/**
 * General answer of a transaction: error flag with message code, the data and a context that
 * lets the client match the answer to its request; every field stays null until set.
 */
public class JSResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private Boolean error;
	private String messageCd;
	private Object data;
	private Object context;

	/**
	 * This may return null. Unboxing it into a boolean then throws a NullPointerException.
	 */
	public Boolean getError() {
		return error;
	}

	public void setError(Boolean error) {
		this.error = error;
	}

	public String getMessageCd() {
		return messageCd;
	}

	public void setMessageCd(String messageCd) {
		this.messageCd = messageCd;
	}

	public Object getData() {
		return data;
	}

	public void setData(Object data) {
		this.data = data;
	}

	public Object getContext() {
		return context;
	}

	public void setContext(Object context) {
		this.context = context;
	}

}

package net.rl.obj.json.transaction;

import java.io.Serializable;

/**
 * Error answer sent to the client as {"message": ...}.
 */
public class ErrorMessage implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setMessage is called.
	 */
	private String message;

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}

/*
 * Serializable holder for a single session hash string, read and written through its getter and
 * setter.
 */
package net.rl.obj.json.transaction;

import java.io.Serializable;

public class SessionHash implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sessionHash;

	public String getSessionHash() {
		return sessionHash;
	}

	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}
}

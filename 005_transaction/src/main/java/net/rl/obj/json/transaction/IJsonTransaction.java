/*
 * Serializable transaction contract that carries a session hash, states whether it needs a
 * session, then executes.
 */
package net.rl.obj.json.transaction;

import java.io.Serializable;

public interface IJsonTransaction extends Serializable{
	public String getSessionHash();
	public void setSessionHash(String hash);
	public boolean requiresSession();
	public void execute(Session session, IResponder responder) throws Exception;	
}

/*
 * Declares the rights check that takes a session id, a page configuration and a session, and
 * returns a page configuration.
 */
package net.ixvavel.common.beans;

import net.taldatec.transaction.TransactException;
import net.rl.obj.json.transaction.Session;

public interface ICheckRights {

	public PageConfig checkRights(String sessionId, PageConfig rights,
			Session session) throws TransactException;

}

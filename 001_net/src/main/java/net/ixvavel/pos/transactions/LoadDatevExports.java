/*
 * Serves a directory listing through the inherited loadFileSystemDirectory and is available only
 * to callers with a session; the session hash is simply stored and returned.
 */
package net.ixvavel.pos.transactions;

import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;

public class LoadDatevExports extends DirectoryLoader implements IJsonTransaction
{
	private String sessionHash;
	
	private static final long serialVersionUID = 1L;


	public String getSessionHash()
	{
		return sessionHash;
	}
	
	public void setSessionHash(String arg)
	{
		this.sessionHash = arg;
	}


	@Override
	public boolean requiresSession()
	{
		return true;
	}


	@Override
	public void execute(Session session, IResponder response) throws Exception
	{
		// The loader answers with the listing of the DATEV export directory.
		this.loadFileSystemDirectory(response);
	}

	
	
}

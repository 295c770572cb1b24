/*
 * Services a transaction can call while it executes: JDBC connections to open and close, typed
 * configuration lookups with defaults, a cache, synchronous and asynchronous agent calls, resource
 * input, and output back to the client as an object, a raw stream or headers.
 */
package net.rl.obj.json.transaction;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.SQLException;
import java.util.HashMap;

import javax.naming.NamingException;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;

public interface IResponder {	
	
	public Connection openConnection() throws SQLException, NamingException, ClassNotFoundException;
	public void closeConnection(Connection connection);
	
	public String getProperty(String key);
	public String getProperty(String key, String dflt);
	/**
	 * The overloads differ by the type of the default, so passing a Boolean default selects this
	 * one instead of the String form.
	 */
	public Boolean getProperty(String key, Boolean dflt);
	public int getIntProperty(String key, int dflt);
	
	public void respond(Object obj) throws IOException;
	public Cache getCache();
	public Serializable executeAgent(Transaction trans) throws TransactException;
	public Serializable executeAgentAsync(AsyncTransaction trans, IAsyncResultListener listener) throws TransactException;

	public InputStream getResourceContent(String resource) throws IOException;
	public OutputStream getResponseStream(String string) throws IOException;
	public void setHeader(HashMap<String,String> hdrInfo) throws IOException;	
}

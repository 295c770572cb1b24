/*
 * Serves JSON-based transactions over HTTP and keeps the login sessions they run under, then hands
 * every request it does not handle to the parent servlet. service() reads the cmd parameter:
 * "json" turns the posted JSON into a transaction class named by a parameter and runs it, and the
 * login, logout, check and cashier commands create, look up or drop sessions in a shared
 * SessionManager thread. That thread is started in init() and stopped in destroy(), so sessions
 * live only as long as the servlet instance. Configuration values and JDBC data sources come from
 * JNDI under java:comp/env. Responders built by subclasses serialize results back as JSON, with
 * dates written as epoch milliseconds.
 */
package net.taldatec.service;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.TreeMap;
import java.util.Vector;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletContext;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.TransactException;
import net.taldatec.transaction.Transaction;
import net.rl.obj.json.transaction.ErrorMessage;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.rl.obj.json.transaction.SessionHash;

/**
 * Subclasses supply getServletResponder and override the authenticate overloads they need. The
 * base versions throw, and the login commands catch that and answer with an error message.
 */
public abstract class HttpJsonObjCacheServlet extends HttpObjCacheServlet {
	private static final long	serialVersionUID	= 1L;

	/****************************************************************************
	 * JsonDateDeserializer
	 ****************************************************************************/
	protected class JsonDateDeserializer implements JsonDeserializer<Date> {
		@Override
		public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context)
			throws JsonParseException
		{
			return json == null ? null : new Date(json.getAsLong());
		}
	}

	/****************************************************************************
	 * JsonDateSerializer
	 ****************************************************************************/
	protected class JsonDateSerializer implements JsonSerializer<Date> {
		@Override
		public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
			return src == null ? null : new JsonPrimitive(src.getTime());
		}
	}

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#init()
	 */
	@Override
	public void init() throws ServletException
	{
		// The parent is initialised first, and only then does the session sweeper start.
		super.init();
		this.sessionManager = new SessionManager();
		// start() runs SessionManager.run on its own thread, which sweeps expired sessions until
		// shutdown().
		this.sessionManager.start();
	}

	/* (non-Javadoc)
	 * @see javax.servlet.GenericServlet#destroy()
	 */
	@Override
	public void destroy()
	{
		super.destroy();
		// The null check covers a destroy after init failed before the manager was created.
		if (this.sessionManager != null) this.sessionManager.shutdown();
	}

	/**
	 * Looks the key up in the java:comp/env JNDI context and returns the value's toString(). It
	 * returns the default when the environment is not a Context, when the value is null, or on any
	 * NamingException, such as a missing name.
	 */
	@Override
	public String getProperty(String key, String defaultValue) {
		try {
			InitialContext c = new InitialContext();
			Object o = c.lookup("java:comp/env");
			if (!(o instanceof Context)) return defaultValue;
			Object value = ((Context) o).lookup(key);
			if (value == null) return defaultValue;
			return value.toString();
		}
		catch (NamingException ex) {
			ex.printStackTrace();
		}
		return defaultValue;
	}

	@Override
	public String getProperty(String key) {
		return getProperty(key, null);
	}

	/**
	 * Falls back to the default on a missing or unparsable value: "42" gives 42, but "abc" or
	 * "4.2" gives defaultValue.
	 */
	@Override
	public int getIntProperty(String key, int defaultValue) {
		String s = getProperty(key);
		if (s != null) try {
			return Integer.parseInt(s);
		}
		catch (Exception ex) {
			// do nothing
		}
		return defaultValue;
	}

	/**
	 * Matches only the exact lowercase strings "true" and "false"; "TRUE", "yes" or "1" return
	 * defaultValue.
	 */
	public Boolean getBooleanProperty(String key, Boolean defaultValue) {
		String s = getProperty(key);
		if (s != null) try {
			if ("true".equals(s)) return new Boolean(true);
			if ("false".equals(s)) return new Boolean(false);
		}
		catch (Exception ex) {
			// do nothing
		}
		return defaultValue;
	}

	/**
	 * Resolves java:comp/env/jdbc/<dataSourceName>, so "main" looks up jdbc/main, and takes a new
	 * connection from that pool. The caller owns it and should release it through closeConnection.
	 */
	@Override
	public Connection getConnection(String dataSourceName) throws SQLException, NamingException {
		Context initCtx = new InitialContext();
		Context envCtx = (Context) initCtx.lookup("java:comp/env");
		DataSource ds = (DataSource) envCtx.lookup("jdbc/" + dataSourceName);
		return ds.getConnection();
	}

	public Connection getConnection() throws SQLException, NamingException {
		return getConnection(getProperty("datasource-name"));
	}

	/**
	 * Each close helper accepts null and prints and swallows SQLException, so callers can call
	 * them in finally blocks without another try.
	 */
	@Override
	public void close(ResultSet o) {
		if (o != null) try {
			o.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void close(Statement o) {
		if (o != null) try {
			o.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void close(PreparedStatement o) {
		if (o != null) try {
			o.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	@Override
	public void closeConnection(Connection connection) {
		if (connection != null) try {
			connection.close();
		}
		catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Resolves the path against the web application through the ServletContext. It returns null
	 * for a null name, a missing context or a resource that does not exist.
	 */
	public InputStream getResourceContent(String content){
		if(content != null){
			ServletContext context = this.getServletContext();
			if(context != null){
				return context.getResourceAsStream(content);
			}
		}
		return null;
	}
	
	/**
	 * Called once per reply in service(), so each responder writes only to the response it was
	 * created with.
	 */
	public abstract IResponder getServletResponder(HttpServletResponse response);

	/**
	 * Ties a transaction to one HTTP response and, through the outer instance, to its
	 * configuration, database connections, agent execution and resources.
	 */
	protected abstract class AbstractHttpObjJsonServletResponder implements IResponder {
		private HttpServletResponse	response;

		public AbstractHttpObjJsonServletResponder(HttpServletResponse response) {
			this.response = response;
		}

		/**
		 * Builds a Gson with the millisecond Date serializer on each call and writes the result as
		 * one UTF-8 text/plain line.
		 */
		@Override
		public void respond(Object src) throws IOException {
			// Gson
			Gson gson = new GsonBuilder()
				.registerTypeAdapter(Date.class, new JsonDateSerializer())
				.create();
			String json = gson.toJson(src);
			this.response.setContentType("text/plain");
			this.response.setCharacterEncoding("UTF-8");
			this.response.getWriter().println(json);
		}

		/**
		 * For binary output. Under the servlet API a response that has used getOutputStream cannot
		 * also use getWriter, so respond() and this stream must not both be used on one response.
		 */
		public OutputStream getResponseStream(String mimeType) throws IOException {
			this.response.setContentType(mimeType);
			return this.response.getOutputStream();
		}
		
		/**
		 * setHeader replaces any header already set with the same name; a null map writes nothing.
		 */
		public void setHeader(HashMap<String, String> header) throws IOException{
			if(header != null){
				for(String key : header.keySet()){
					this.response.setHeader(key, header.get(key));
				}
			}
		}

		/**
		 * Uses the datasource-name property, the same source as the outer no-argument
		 * getConnection().
		 */
		public Connection openConnection() throws SQLException, NamingException {
			return HttpJsonObjCacheServlet.this.getConnection(getProperty("datasource-name"));
		}

		public void closeConnection(Connection c) {
			HttpJsonObjCacheServlet.this.closeConnection(c);
		}

		public String getProperty(String key) {
			return HttpJsonObjCacheServlet.this.getProperty(key);
		}

		public String getProperty(String key, String defaultValue) {
			return HttpJsonObjCacheServlet.this.getProperty(key, defaultValue);
		}

		/**
		 * Because a String overload also exists, a bare null default does not compile here; it has
		 * to be cast to Boolean.
		 */
		public Boolean getProperty(String key, Boolean defaultValue) {
			return HttpJsonObjCacheServlet.this.getBooleanProperty(key, defaultValue);
		}

		public int getIntProperty(String key, int defaultValue) {
			return HttpJsonObjCacheServlet.this.getIntProperty(key, defaultValue);
		}

		/**
		 * Runs the transaction through the inherited agent machinery of the outer servlet.
		 */
		public Serializable executeAgent(Transaction transaction) throws TransactException {
			return HttpJsonObjCacheServlet.this.executeAgent(transaction);
		}

		public Serializable executeAgentAsync(AsyncTransaction transaction, IAsyncResultListener l)
			throws TransactException
		{
			return HttpJsonObjCacheServlet.this.executeAgentAsync(transaction, l);
		}

		public InputStream getResourceContent(String contentName) throws IOException {
			return HttpJsonObjCacheServlet.this.getResourceContent(contentName);
		}
	}
	/**
	 * Created and started in init(), shut down in destroy().
	 */
	private SessionManager	sessionManager	= null;

	/*****************************************************************************
	 * Keeps the logged-in sessions by their session hash and drops overaged
	 * sessions in the background.
	 *****************************************************************************/
	public class SessionManager extends Thread {
		/**
		 * Set by shutdown() and read by run() after each 100 ms sleep.
		 */
		private boolean										stop			= false;
		/**
		 * Ids start at 1 and go up by one with each addSession, so they are never reused while
		 * this manager lives.
		 */
		private long										nextSessionId	= 1;
		/**
		 * Keyed by the URL-encoded session hash that clients send back as the sessionHash field or
		 * parameter. Every access takes the map's own monitor.
		 */
		private LinkedHashMap<String, Session>	sessions		= new LinkedHashMap<String, Session>();

		/**
		 * Stamps the id, login time and an equal access time, and builds the hash from the
		 * credentials, login time, id, employee, pin and drawer. The hash is URL-encoded so it can
		 * travel as a request parameter. If the encoding fails, the session comes back without a
		 * hash and is not stored.
		 */
		public synchronized Session addSession(Session session) {
			session.setSessionId(this.nextSessionId++);
			session.setLoginTs(new Date());
			session.setAccessTs(session.getLoginTs());
			String sessionHash;
			try {
				sessionHash = URLEncoder.encode(Encrypt.encryptStatelessSession(
					session.getLoginNm(), 
					session.getPassword(), 
					session.getLoginTs(), 
					session.getSessionId(),
					session.getEmployeeId(),
					session.getPin(),
					session.getDrawerNo()
					), "UTF8");
				System.err.println("ADD SESSION ID="+session.getSessionId());
				session.setSessionHash(sessionHash);
				synchronized(this.sessions){
					this.sessions.put(sessionHash, session);
				}
			}
			catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}			
			return session;
		}

		public void removeAllSessions() {
			synchronized(this.sessions){
				this.sessions.clear();			
			}
		}

		public void dump(StringBuffer buf){
			synchronized(this.sessions){
				buf.append(this.sessions.toString());			
			}
		}
		
		/**
		 * Goes through getSession, so a successful check also refreshes the access time and keeps
		 * the session alive.
		 */
		public boolean isSession(String sessionHash) {
			if(getSession(sessionHash) != null) return true;
			return false;
		}
		
		/**
		 * Looks the hash up under the map lock and refreshes the access time outside it. An
		 * unknown or null hash gives null.
		 */
		public Session getSession(String sessionHash) {
			Session session = null;
			synchronized(this.sessions){
				System.err.println("SESSIONS: "+this.sessions.size());
				session = this.sessions.get(sessionHash);
			}
			if (session != null) {
				session.setAccessTs(new Date());
				System.err.println("SESSION: "+session.getSessionId());
				return session;
			}
			return null;
		}

		/**
		 * An unknown hash is ignored.
		 */
		public void removeSession(String sessionHash) {
			Session s = null;
			synchronized(this.sessions){
				s = this.sessions.get(sessionHash);
				if (s != null) {
					this.sessions.remove(sessionHash);
				}
			}
		}

		/**
		 * The cutoff is now minus 900000 ms, i.e. 15 minutes. A session last used 901000 ms ago is
		 * dropped, while one used 899000 ms ago stays. Keys are collected first and removed
		 * afterwards, because removing while iterating keySet would throw
		 * ConcurrentModificationException.
		 */
		public void removeOveragedLogins() {
			Vector<String> v = new Vector<String>();
			long overAged = System.currentTimeMillis() - (15 * 60 * 1000);
			synchronized(this.sessions){
				Iterator<String> i = this.sessions.keySet().iterator();
				Session session;
				while (i.hasNext()) {
					String sessionHash = i.next();
					session = this.sessions.get(sessionHash);
					if (session.getAccessTs().getTime() < overAged) {
						v.add(sessionHash);
					}
				}
				for (String sessionHash : v) {
					this.sessions.remove(sessionHash);
				}
			}
		}

		/**
		 * nextBeat starts at now, so the first sweep runs after the first 100 ms sleep and then
		 * about every 30 s. A session is therefore dropped between 15 and about 15.5 minutes after
		 * its last access. Interrupts are ignored; only the stop flag ends the loop.
		 */
		@Override
		public void run() {
			long nextBeat = System.currentTimeMillis();
			while (!this.stop) {
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {}
				// control session overage every 30 seconds
				if (nextBeat < System.currentTimeMillis()) {
					removeOveragedLogins();
					nextBeat = System.currentTimeMillis() + (1000 * 30);
				}
			}
		}

		/**
		 * Clears all sessions at once; the thread leaves its loop the next time it checks the
		 * flag.
		 */
		public void shutdown() {
			this.stop = true;
			removeAllSessions();
		}
	}

	@Override
	protected void service(HttpServletRequest request, HttpServletResponse response) 
		throws ServletException, IOException
	{
		// A missing or unrecognised cmd falls through to super.service at the end.
		String cmd = request.getParameter("cmd");
		if (cmd != null) {
			if (cmd.equals("json")) {
				String gsonS = request.getParameter("json");
				if (gsonS != null) {
					// Gson
					Gson gson = new GsonBuilder()
						.registerTypeAdapter(Date.class, new JsonDateDeserializer())
						.create();
					String name = request.getParameter("name");
					if (name != null) {
						System.err.println("NAME="+name);
						// The class name is bean-path plus "." plus name, so bean-path "a.b" and
						// name "Foo" resolve to a.b.Foo.
						String cls = getProperty("bean-path", "de.mibetix.pos") + "." + name;
						System.err.println("CLASSNAME="+cls);
						try {
							// Loads the class without initialising it, so static initialisers run
							// only for classes accepted below.
							Class<?> c = Class.forName(cls, false, HttpJsonObjCacheServlet.class.getClassLoader());
							// Only IJsonTransaction implementations are built from the JSON; any
							// other class leaves o null and ends in 406.
							Object o = IJsonTransaction.class.isAssignableFrom(c) ? gson.fromJson(gsonS, c) : null;
							if (o != null && o instanceof IJsonTransaction) {
								long ts1;
								long ts2;
								long ts3;
								long ts4;
								long ts5;
								ts1 = ts2 = ts3 = ts4 = ts5 = System.currentTimeMillis();
								IJsonTransaction jt = (IJsonTransaction) o;
								String tname = jt.getClass().getName();
								Session session = null;
								// A transaction that needs a session gets 401 when its hash is
								// unknown or has expired.
								if (jt.requiresSession()) {
									System.err.println("SESSION HASH IS " + (jt.getSessionHash() != null ? "SET" : "NOT SET"));
									session = this.sessionManager.getSession(jt.getSessionHash());
									if (session == null) {
										response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
										return;
									}
									System.err.println("SESSION IS " + session.getLoginNm());
								}
								// The statistics time starts here, so deserialisation and session
								// lookup are not counted.
								ts2 = System.currentTimeMillis();
								try {
									jt.execute(session, getServletResponder(response));
								}
								catch (Exception e) {
									e.printStackTrace();
									ErrorMessage errMsg = new ErrorMessage();
									errMsg.setMessage("Verarbeitungsfehler");															
									getServletResponder(response).respond(errMsg);
								}
								ts3 = System.currentTimeMillis();
								addJSTransactionStatistics(tname, ts2, ts3, ts4, ts5);
								return;
							}
						}
						catch (ClassNotFoundException e) {
							e.printStackTrace();
							ErrorMessage errMsg = new ErrorMessage();
							errMsg.setMessage("Verarbeitungsfehler");															
							getServletResponder(response).respond(errMsg);
						}
					}
				}
				// Reached when json or name is missing or the class is not a transaction.
				response.sendError(HttpServletResponse.SC_NOT_ACCEPTABLE);
				return;
			}
			else if (cmd.equals("login")) {
				String uid = request.getParameter("uid");
				if (uid != null) {
					String pwd = request.getParameter("pwd");
					if (pwd != null) {
						try {
							String dTerminalCd = request.getParameter("dTCd");
							String dNo = request.getParameter("dNo");
							Integer drawerNo = null;
							try{
								// A missing or non-numeric dNo makes the Integer constructor
								// throw, leaving drawerNo null.
								drawerNo = new Integer(dNo);
							}
							catch(Exception ex){
							}
							// A null session from authenticate means bad credentials and ends in
							// 401; success returns the new hash as a SessionHash object.
							Session session = authenticate(uid, pwd, dTerminalCd, drawerNo);
							if (session != null) {
								this.sessionManager.addSession(session);
								IResponder r = getServletResponder(response);
								SessionHash sh = new SessionHash();
								sh.setSessionHash(session.getSessionHash());
								r.respond(sh);
								return;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							ErrorMessage errMsg = new ErrorMessage();
							errMsg.setMessage("Verarbeitungsfehler");															
							getServletResponder(response).respond(errMsg);
						}
					}
				}
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			else if (cmd.equals("logout")) {
				String sessionHash = request.getParameter("sessionHash");
				if (sessionHash != null) this.sessionManager.removeSession(sessionHash);
				// Answers status 200 whether or not the hash was known.
				response.sendError(HttpServletResponse.SC_OK);
				return;
			}
			else if (cmd.equals("check")) {
				String sessionHash = request.getParameter("sessionHash");
				if (sessionHash != null) {
					System.err.println(">check");
					if (this.sessionManager.isSession(sessionHash)) {
						IResponder r = getServletResponder(response);
						System.err.println("OK!>check");
						String[] result = new String[1];
						result[0] = "ok";
						// Serializes to the one-element JSON array ["ok"].
						r.respond(result);
						return;
					}
				}
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			else if (cmd.equals("cashierLogin")) {
				String uid = request.getParameter("uid");
				if (uid != null) {
					String pwd = request.getParameter("pwd");
					if (pwd != null) {
						try {
							// The terminal's existing session supplies the login name, password,
							// terminal and drawer; the cashier adds only an employee id (uid) and
							// a pin (pwd).
							Session mainSession = this.sessionManager.getSession(request.getParameter("sessionHash"));
							Integer employeeId = null;
							try {
								// A non-numeric uid leaves employeeId null.
								employeeId = new Integer(uid);
							}
							catch(Exception ex){
							}
							Session session = authenticate(
								mainSession.getLoginNm(), 
								mainSession.getPassword(),
								employeeId, 
								pwd,
								mainSession.getTerminalCd(),
								mainSession.getDrawerNo()
								);
							if (session != null) {
								// The cashier session is stored next to the main session, which
								// stays valid.
								this.sessionManager.addSession(session);
								IResponder r = getServletResponder(response);
								SessionHash sh = new SessionHash();
								sh.setSessionHash(session.getSessionHash());
								r.respond(sh);
								return;
							}
						}
						catch (Exception e) {
							e.printStackTrace();
							ErrorMessage errMsg = new ErrorMessage();
							errMsg.setMessage("No Login");															
							getServletResponder(response).respond(errMsg);
						}
					}
				}
				response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
				return;
			}
			else if (cmd.equals("cashierLogout")) {
				String sessionHash = request.getParameter("sessionHash");
				try {
					if(sessionHash == null) return;
					// Logging out a cashier drops that session and authenticates again with the
					// credentials it holds. This issues a fresh main session with a new id and
					// hash.
					Session session = this.sessionManager.getSession(sessionHash);
					Session mainSession = authenticate(
						session.getLoginNm(),
						session.getPassword(),
						session.getTerminalCd(),
						session.getDrawerNo()
						);
					this.sessionManager.removeSession(sessionHash);
					if(mainSession == null) return;
					this.sessionManager.addSession(mainSession);
					IResponder r = getServletResponder(response);
					SessionHash sh = new SessionHash();
					sh.setSessionHash(mainSession.getSessionHash());
					r.respond(sh);
					return;
				}
				catch (Exception e) {
					e.printStackTrace();
					response.sendError(HttpServletResponse.SC_UNAUTHORIZED);
					return;
				}
			}
			else if (cmd.equals("jstransstat")) {
				// Writes one JSON object keyed by transaction class name; the values come from
				// TransactionStatistics.toJSon().
				response.setContentType("application/json");
				PrintWriter w = response.getWriter();
				StringBuffer buf = new StringBuffer();
				writeJSTransactionStatistics(w);
				w.println(buf.toString());
				w.flush();
				return;
			}
		}
		super.service(request, response);
	}
	/**
	 * A TreeMap so the statistics output is sorted by class name; every access takes this map's
	 * monitor.
	 */
	private TreeMap<String, TransactionStatistics>	jsTransactionStatistics	= new TreeMap<String, TransactionStatistics>();

	/**
	 * Creates the entry on the first call for a name, then adds the measured durations to it.
	 */
	private void addJSTransactionStatistics(String tname, long ts2, long ts3, long ts4, long ts5) {
		synchronized(this.jsTransactionStatistics){
			TransactionStatistics ts = this.jsTransactionStatistics.get(tname);
			if(ts == null){
				ts = new TransactionStatistics();
				this.jsTransactionStatistics.put(tname, ts);
			}
			ts.add(ts3 - ts2, ts5 - ts4);
		}
	}

	public void writeJSTransactionStatistics(PrintWriter w) {
		w.println("{");
		synchronized(this.jsTransactionStatistics){
			String sep = "\r\n";
			// The separator sets a comma before every entry but the first. Entries a.A and b.B
			// print as "\r\n\"a.A\" : ..." then ",\r\n\"b.B\" : ...".
			for(String tname : this.jsTransactionStatistics.keySet()){
				TransactionStatistics ts = this.jsTransactionStatistics.get(tname);
				w.print(sep + "\"" + tname + "\" : " + ts.toJSon());
				sep = ",\r\n";
			}
		}
		w.println("}");
	}
	
	/**
	 * Each authenticate overload throws unless a subclass overrides it, and the login commands
	 * report that exception as an error.
	 */
	protected Session authenticate(String userName, String password) throws Exception {
		throw new Exception("not implemented");
	}

	protected Session authenticate(String userName, String password, String terminalCd, Integer drawerNo) throws Exception {
		throw new Exception("not implemented");
	}

	protected Session authenticate(String userName, String password, Integer id, String pin) throws Exception {
		throw new Exception("not implemented");
	}

	protected Session authenticate(String userName, String password, Integer id, String pin, String terminalCd, Integer drawerNo) throws Exception {
		throw new Exception("not implemented");
	}
}

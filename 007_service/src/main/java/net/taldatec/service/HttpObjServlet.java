/*
 * Base servlet that routes requests by their parameters and gives subclasses configuration and
 * JDBC helpers. service tries a Base64-encoded XML call (func=xml), then a Base64-encoded JSON
 * call (func=json), then a JNLP launch file (jnlp=name), and falls back to standard HttpServlet
 * dispatch only when none of these claims the request. Decoded payloads go to processXMLRequest or
 * processJSONRequest, which are empty in this class. Settings and data sources are looked up in
 * the java:comp/env JNDI context.
 */
package net.taldatec.service;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.sql.DataSource;

import net.taldatec.transaction.IPropertySource;
import net.taldatec.transaction.XMLData;
import net.taldatec.util.Utils;

import org.apache.commons.codec.binary.Base64;

public class HttpObjServlet extends HttpServlet implements IPropertySource {

	private static final long serialVersionUID = 1L;

	/**
	 * Launch descriptions keyed by name; a later description with the same name replaces the
	 * earlier one.
	 */
	private Hashtable<String, JNLPDescription> jnlpDescriptions = new Hashtable<String, JNLPDescription>();

	/**
	 * Vraca property di nije setovan koristi default
	 * 
	 * @param name
	 *            naziv property-a
	 * @param def
	 *            default property
	 * @return vrednost pronadjenog property-a ili default
	 */
	@Override
    public String getProperty(String name, String def) {
		// Every failure yields def: an env entry that is not a Context, a null result, or any
		// NamingException, including an unbound name.
		try {
			InitialContext c = new InitialContext();

			Object o = c.lookup("java:comp/env");
			if (!(o instanceof Context))
				return def;

			Object value = ((Context) o).lookup(name);

			if (value == null)
				return def;

			return value.toString();
		} catch (NamingException ex) {
			ex.printStackTrace();
			return def;
		}
	}

	/**
	 * Vraca property di nije setovan ili je prazan koristi default
	 * 
	 * @param name
	 *            naziv property-a
	 * @param def
	 *            default property
	 * @return vrednost pronadjenog property-a ili default
	 */
	public String getPropertyNotEmpty(String name, String def) {
		try {
			InitialContext c = new InitialContext();

			Object o = c.lookup("java:comp/env");
			if (!(o instanceof Context))
				return def;

			Object value = ((Context) o).lookup(name);

			if (value == null)
				return def;

			String s = value.toString();
			// Unlike getProperty, a whitespace-only value also falls back to def.
			if (s.trim().isEmpty())
				return def;

			return s;
		} catch (NamingException ex) {
			ex.printStackTrace();
			return def;
		}
	}

	/**
	 * 
	 * Vraca property samo i samo ako postoji ne vraca nista u suprotnom. Bez
	 * defaultne vrednosti.
	 * 
	 * @param name
	 *            naziv property-a
	 * @return vrednost pronadjenog property-a
	 */

	@Override
    public String getProperty(String name) {
		return getProperty(name, null);
	}

	/**
	 * 
	 * Vraca property kao int, di nije setovan koristi default.
	 * 
	 * @param name
	 *            naziv property-a
	 * @param def
	 *            default property
	 * @return vrednost pronadjenog property-a ili default
	 */
	public int getIntProperty(String name, int def) {
		// The default travels as text so one parse covers both cases: def 30 with no entry gives
		// "30", which parses to 30. A non-numeric entry throws NumberFormatException to the
		// caller.
		String s = getProperty(name, "" + def);
		return Integer.parseInt(s);
	}

	/**
	 * 
	 * Vraca true ako je property setovan na "true", u suprotnom default.
	 * 
	 * @param name
	 *            naziv property-a
	 * @param def
	 *            default property
	 * @return true ili default
	 */
	public boolean getBooleanProperty(String name, boolean def) {
		String s = getProperty(name, "" + def);
		// Only a case-insensitive "true" gives true; any other value returns def, so with def true
		// the result is always true.
		if (s != null && s.equalsIgnoreCase("true"))
			return true;

		return def;
	}

	/**
	 * 
	 * Vraca property kao long, di nije setovan koristi default.
	 * 
	 * @param name
	 *            naziv property-a
	 * @param def
	 *            default property
	 * @return vrednost pronadjenog property-a ili default
	 */
	public long getLongProperty(String name, long def) {
		String s = getProperty(name, "" + def);
		return Long.parseLong(s);
	}

	/**
	 * Returns a new connection from the data source bound as jdbc/<name>; the caller owns it and
	 * must close it.
	 */
	public Connection getConnection(String name) throws SQLException,
			NamingException {
		Context initCtx = new InitialContext();
		Context envCtx = (Context) initCtx.lookup("java:comp/env");

		DataSource ds = (DataSource) envCtx.lookup("jdbc/" + name);

		String useDatabase = getProperty("use-database", "").trim();

		Connection c = ds.getConnection();

		// If use-database is configured, a USE statement switches the connection to that database
		// before it is returned.
		if (!Utils.equals(useDatabase, "")) {
			Statement s = null;
			try {
				String sql = "USE " + useDatabase;
				log("getConnection: " + sql);
				s = c.createStatement();
				s.execute(sql);
			} catch (SQLException ex) {
				// Closing before rethrowing keeps a failed USE from leaking the connection.
				closeConnection(c);
				throw ex;
			} finally {
				close(s);
			}
		}

		return c;
	}
	
    
    /**
     * This and the close overloads below ignore null and only print a failing close, so they can
     * run in finally blocks without hiding an earlier exception.
     */
    public void closeConnection( Connection connection ) {
		if ( connection == null )
			return;
		
		try {
			connection.close();
		}
		catch( SQLException ex ) {
			ex.printStackTrace();
		}
	}

	public void close(ResultSet r) {
		if (r == null)
			return;

		try {
			r.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void close(Statement s) {
		if (s == null)
			return;

		try {
			s.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	public void close(PreparedStatement s) {
		if (s == null)
			return;

		try {
			s.close();
		} catch (SQLException ex) {
			ex.printStackTrace();
		}
	}

	protected void addJNLPDescription(JNLPDescription jnlpDescription) {
		jnlpDescriptions.put(jnlpDescription.getName(), jnlpDescription);
	}

	protected JNLPDescription getJNLPDescription(String name) {
		return jnlpDescriptions.get(name);
	}

	/**
	 * Any jnlp parameter claims the request: a known name writes its launch file, an unknown one
	 * gets 400, and both return true.
	 */
	protected boolean serviceJNLP(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String jnlp = request.getParameter("jnlp");

		if (jnlp != null) {
			JNLPDescription jnlpDescription = getJNLPDescription(jnlp);
			if (jnlpDescription != null) {
				jnlpDescription.print(response);
			} else {
				response.sendError(HttpServletResponse.SC_BAD_REQUEST);
			}

			return true;
		}

		return false;
	}

	/**
	 * Empty in this class; called only when the XML parsed to a non-null result.
	 */
	protected void processXMLRequest(HttpServletRequest request,
			XMLData xmlRequest, HttpServletResponse response)
			throws IOException {
	}

	protected boolean serviceXMLRequest(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String f = request.getParameter("func");
		// func=xml always claims the request, even with a missing or unparseable xml parameter, so
		// no later handler runs.
		if (f != null && f.equals("xml")) {
			String s = request.getParameter("xml");
			if (s != null) {
				// The parameter holds Base64 text; decoding its bytes yields the raw XML bytes
				// parsed below.
				byte[] b1 = s.getBytes("UTF-8");
				byte[] b2 = Base64.decodeBase64(b1);

				XMLData xmlRequest = XMLData.parse(new ByteArrayInputStream(b2));
				
				if (xmlRequest != null) {
					processXMLRequest(request, xmlRequest, response);
				}
			}

			return true;
		}
		return false;
	}

	protected void processJSONRequest(HttpServletRequest request, String json, HttpServletResponse response)
			throws IOException {
	}

	protected boolean serviceJSONRequest(HttpServletRequest request,
			HttpServletResponse response) throws IOException {
		String f = request.getParameter("func");
		if (f != null && f.equals("json")) {
			String s = request.getParameter("json");
			// Logs the still-encoded value, before the null check.
			log("JSON FUNC " + s);
			if (s != null) {
				byte[] b1 = s.getBytes("UTF-8");
				byte[] b2 = Base64.decodeBase64(b1);

				// The decoded bytes are read back as UTF-8 text.
				processJSONRequest(request, new String(b2, "UTF-8"), response);
			}

			return true;
		}
		return false;
	}

	@Override
	protected void service(HttpServletRequest request,
			HttpServletResponse response) throws ServletException, IOException {
		log("REQUEST "+ request.toString());
		
		// Order matters: func=xml or func=json wins over a jnlp parameter, and doGet-style
		// dispatch runs only when none applies.
		if (serviceXMLRequest(request, response)) {
			return;
		}

		if (serviceJSONRequest(request, response)) {
			return;
		}

		if (serviceJNLP(request, response)) {
			return;
		}

		super.service(request, response);
	}

	
	@Override
    public void log(String message) {
		super.log(message);
	}

	
	@Override
    public void log(String message, Throwable t) {
		super.log(message, t);
	}

	
	@Override
    public void destroy() {
		super.destroy();
	}

	

}

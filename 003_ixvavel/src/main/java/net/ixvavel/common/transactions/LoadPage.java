/*
 * Resolves the configuration of a named page for a JSON request and sends it back to the client as
 * a JS page config. The caller fills pageName (and sessionHash) through the setters before execute
 * runs. The config comes from LoadPageConfig, may then be replaced or cleared by a responder that
 * also implements ICheckRights, and a null result is swapped for the error.json config or a
 * built-in error config.
 */
package net.ixvavel.common.transactions;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Date;

import net.common.spa.transactions.LoadPageConfig;
import net.rl.obj.json.transaction.IJsonTransaction;
import net.rl.obj.json.transaction.IResponder;
import net.rl.obj.json.transaction.Session;
import net.ixvavel.common.beans.ICheckRights;
import net.ixvavel.common.beans.JSPageConfig;
import net.ixvavel.common.beans.PageConfig;

public class LoadPage implements IJsonTransaction {

	private String pageName;
	private String sessionHash;
	
	private static final long serialVersionUID = 1L;

	@Override
	public boolean requiresSession() {
		
		System.err.println("pageName: " + pageName);
		
		// Only the page named login may load without a session; a null name still requires one,
		// and execute then rejects it.
		if (pageName != null && pageName.equals("login")) {
			return false;
		}
		return true;
	}

	
	@Override
	public void execute(Session session, IResponder response) throws Exception {
		
		// The name is checked before the lookup, so LoadPageConfig never sees null; this exception
		// goes to the caller instead of producing an error page.
		if (pageName == null) {
			throw new Exception("Load Page: no page given");
		}
		
		LoadPageConfig loadPageConfig = new LoadPageConfig();
		PageConfig pageConfig = loadPageConfig.execute(session, response, pageName);
		try {
			// The rights check runs only for responders that implement ICheckRights; a returned
			// null or a thrown exception both clear the config and lead to the error page below.
			if (response instanceof ICheckRights) {
				pageConfig = ((ICheckRights)response).checkRights(pageName, pageConfig, session);
			}
		} catch(Exception ex) {
			ex.printStackTrace();
			pageConfig = null;
		}
		
		InputStreamReader isr = null;
		InputStream in = null;
		// Null here means the lookup or the rights check gave nothing; error.json is then parsed
		// and tagged with errorMsg.
		if (pageConfig == null) {						
			try {
				in = response.getResourceContent("/WEB-INF/config/page/error.json");
				isr = new InputStreamReader(in);
				
				Gson g = new Gson();
				pageConfig = g.fromJson(isr, PageConfig.class);
				pageConfig.getSettings().put("errorMsg", "error");
				
			} catch(Exception ex) {
				
				// Any failure while reading or parsing the resource, including a null settings
				// map, falls back to a hard-coded Error controller so the client still receives a
				// page.
				System.err.println(new Date() + " error.json could not be loaded: " + ex.getMessage());
				
				pageConfig = new PageConfig();
				
				pageConfig.setController("Error");
				pageConfig.setPage("errorPage.html");
				pageConfig.getSettings().put("errorMsg", "error");
				
			} finally {
				// Each close is tried separately and its failure ignored, so neither can stop the
				// response.
				if (in != null) {
					try { in.close(); } catch(Exception ex) {};
				}
				if (isr != null) {
					try { isr.close(); } catch(Exception ex) {};
				}
			}
			
		}
		
		JSPageConfig jsPageConfig = JSPageConfig.toJsPageConfig(pageConfig);
				
		response.respond(jsPageConfig);

	}

	public String getSessionHash() {
		return sessionHash;
	}


	public void setSessionHash(String sessionHash) {
		this.sessionHash = sessionHash;
	}


	public String getPageName() {
		return pageName;
	}

	public void setPageName(String pageName) {
		this.pageName = pageName;
	}
}

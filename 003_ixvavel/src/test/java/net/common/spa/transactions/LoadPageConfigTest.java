/*
 * Runs LoadPageConfig against a responder that reads resources from the test class path, so
 * customers.json must sit under WEB-INF/config/page in the test resources. It checks the
 * controller, the page and one transaction permission read from that JSON, and expects null for a
 * page with no JSON file.
 */
package net.common.spa.transactions;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;

import net.ixvavel.common.beans.PageConfig;
import net.rl.obj.json.transaction.IResponder;
import net.taldatec.transaction.AsyncTransaction;
import net.taldatec.transaction.Cache;
import net.taldatec.transaction.IAsyncResultListener;
import net.taldatec.transaction.Transaction;

import org.junit.jupiter.api.Test;

/**
 * Loads a page configuration from the test resources, which stand in for the web application,
 * and checks that an unknown page gives null.
 */
class LoadPageConfigTest {

	/** Serves resources from the test class path, like the servlet context does from the webapp. */
	static class ResourceResponder implements IResponder {
		/**
		 * With a leading slash, getResourceAsStream resolves from the class-path root rather than
		 * this test's package, matching the absolute path LoadPageConfig builds; a missing
		 * resource gives null.
		 */
		public InputStream getResourceContent(String resource) {
			return LoadPageConfigTest.class.getResourceAsStream(resource);
		}

		/**
		 * LoadPageConfig calls only getResourceContent, so the remaining members just return null
		 * or the given default, or do nothing.
		 */
		public Connection openConnection() { return null; }
		public void closeConnection(Connection connection) { }
		public String getProperty(String key) { return null; }
		public String getProperty(String key, String dflt) { return dflt; }
		public Boolean getProperty(String key, Boolean dflt) { return dflt; }
		public int getIntProperty(String key, int dflt) { return dflt; }
		public void respond(Object obj) { }
		public Cache getCache() { return null; }
		public Serializable executeAgent(Transaction trans) { return null; }
		public Serializable executeAgentAsync(AsyncTransaction trans, IAsyncResultListener listener) { return null; }
		public OutputStream getResponseStream(String string) { return null; }
		public void setHeader(HashMap<String, String> hdrInfo) { }
	}

	@Test
	void readsPageJson() throws Exception {
		PageConfig pageConfig = new LoadPageConfig().execute(null, new ResourceResponder(), "customers");

		assertEquals("Customers", pageConfig.getController());
		assertEquals("customers.html", pageConfig.getPage());
		// transactionPermissions is a map keyed by transaction name; its load entry must name
		// LoadJSCustomerList.
		assertEquals("LoadJSCustomerList", pageConfig.getPermissionSettings().getTransactionPermissions()
				.get("load").getTransactionClassNm());
	}

	@Test
	void unknownPageGivesNull() throws Exception {
		// No nosuchpage.json exists on the test class path, so getResourceContent returns null and
		// execute returns null without parsing.
		assertNull(new LoadPageConfig().execute(null, new ResourceResponder(), "nosuchpage"));
	}
}
